package app.optiongroup

import app.bond.option.FavoriteAddItem
import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.toQueryReq
import app.favorite.FavoriteBelongMapper
import app.favorite.FavoriteGroupMapper
import app.favorite.FavoriteItemPageMapper
import app.favorite.FavoriteMultiBelongMapper
import app.network.NetworkClient
import com.melretra.qeubee.mobile.option.data.api.OptionApiService
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteAddItemsToGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteDeleteGroupCategoryReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteDeleteGroupItemsReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteDeleteItemByGroupsReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupCreateReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupDeleteReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupItemOrderReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupItemsQueryReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteGroupUpdateReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteItemBelongReq
import com.melretra.qeubee.mobile.option.data.api.req.FavoriteItemMultiBelongReq
import com.melretra.qeubee.mobile.option.data.api.resp.mapBaseResp

/**
 * The service defaults to the shared network client; passing one in lets tests supply a fake.
 */
class FavoriteGroupRepository(
    private val optionApi: OptionApiService =
        NetworkClient.instance.createService(OptionApiService::class.java),
) {

    /**
     * Only the success flag is kept; any message or data in the response is dropped.
     */
    suspend fun createGroup(groupName: String): Boolean {
        val resp = optionApi.createFavoriteGroup(FavoriteGroupCreateReq(groupName))
        return resp.success
    }

    /**
     * This returns the service response as is, so the caller has to check success.
     */
    suspend fun addItemsToGroups(
        groupIds: List<String>,
        items: List<FavoriteAddItem>,
    ) = optionApi.addFavoriteItemsToGroups(
            FavoriteAddItemsToGroupsReq(
                groupIds = groupIds,
                commodityParamsList = items.map {
                    // The arguments are positional, so they must stay in the constructor's order
                    // of itemId, prodType, itemName, or values land in the wrong fields.
                    FavoriteAddItemsToGroupsReq.ItemParamsReq(
                        it.itemId,
                        it.prodType,
                        it.itemName,
                    )
                },
            )
        )

    suspend fun deleteGroupCategory(groupId: String, category: String): Boolean {
        // A single group ID is wrapped in a list, because the request takes many groups.
        val resp = optionApi.deleteFavoriteGroupCategory(
            FavoriteDeleteGroupCategoryReq(listOf(groupId), category)
        )
        return resp.success
    }

    suspend fun deleteGroup(groupId: String): Boolean {
        // The ID is wrapped in a list because the endpoint deletes in bulk; this sends exactly
        // one.
        val resp = optionApi.deleteFavoriteGroups(FavoriteGroupDeleteReq(listOf(groupId)))
        return resp.success
    }

    suspend fun deleteGroupItems(itemIds: List<String>): Boolean {
        val resp = optionApi.deleteFavoriteGroupItems(FavoriteDeleteGroupItemsReq(itemIds))
        return resp.success
    }

    suspend fun queryDefaultGroup(query: FavoriteGroupQueryInput): FavoriteDefaultGroupResp {
        val baseResp = optionApi.requestFavoriteDefaultGroup(query.toQueryReq())
        return FavoriteGroupMapper.mapGroupResp(baseResp)
    }

    suspend fun queryDefaultGroupItems(query: FavoriteGroupQueryInput): FavoriteBaseResp {
        return mapBaseResp(optionApi.requestFavoriteDefaultGroupItems(query.toQueryReq()))
    }

    suspend fun queryGroupDirectory(query: FavoriteGroupQueryInput): FavoriteGroupListResp {
        val baseResp = optionApi.requestFavoriteGroupDirectory(query.toQueryReq())
        return FavoriteGroupMapper.mapGroupListResp(baseResp)
    }

    suspend fun queryGroupItems(
        groupId: String,
        pageNum: Int,
        pageSize: Int,
        prodType: String,
    ): FavoriteItemPageResp {
        val baseResp = optionApi.requestFavoriteGroupItems(
            FavoriteGroupItemsQueryReq(
                groupId = groupId,
                pageNum = pageNum,
                pageSize = pageSize,
                prodType = prodType,
            )
        )
        return FavoriteItemPageMapper.mapItemPageResp(baseResp)
    }

    suspend fun queryItemBelongGroups(itemId: String, prodType: String? = null): FavoriteItemBelongResp {
        val baseResp = optionApi.requestFavoriteItemBelongGroups(
            FavoriteItemBelongReq(itemId = itemId, prodType = prodType)
        )
        return FavoriteBelongMapper.mapBelongResp(baseResp)
    }

    suspend fun queryItemsBelongGroups(groupIds: List<String>, prodType: String? = null): FavoriteMultiBelongResp {
        val baseResp = optionApi.requestFavoriteItemsBelongGroups(
            FavoriteItemMultiBelongReq(groupIds = groupIds, prodType = prodType)
        )
        return FavoriteMultiBelongMapper.mapMultiBelongResp(baseResp)
    }

    suspend fun updateGroupRemark(groupId: String, remark: String): Boolean {
        // Only editRemark is passed, so groupName takes the request's default on this shared
        // update call.
        val resp = optionApi.updateFavoriteGroup(
            FavoriteGroupUpdateReq(groupId = groupId, editRemark = remark)
        )
        return resp.success
    }

    /**
     * These IDs are Long, while every other call here takes String IDs. Callers must convert them.
     */
    suspend fun moveGroupItem(itemId: Long, groupId: Long): Boolean {
        val resp = optionApi.moveFavoriteGroupItem(
            FavoriteGroupItemOrderReq(itemId = itemId, groupId = groupId)
        )
        return resp.success
    }

    suspend fun deleteItemByGroups(groupIds: List<String>, itemId: String, category: String): FavoriteDeleteResp {
        // The category is sent as prodType. The response is returned unmapped, so the caller has
        // to check success itself.
        return optionApi.deleteFavoriteItemByGroups(
            FavoriteDeleteItemByGroupsReq(
                groupIds = groupIds,
                itemId = itemId,
                prodType = category,
            )
        )
    }

    suspend fun renameGroup(groupId: String, newName: String): Boolean {
        // This shares the update call with updateGroupRemark; only groupName is passed here, so
        // editRemark takes the request's default.
        val resp = optionApi.updateFavoriteGroup(
            FavoriteGroupUpdateReq(groupId = groupId, groupName = newName)
        )
        return resp.success
    }
}
