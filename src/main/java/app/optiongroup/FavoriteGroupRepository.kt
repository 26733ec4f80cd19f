/*
 * Wraps the option API's favorite-group endpoints: creating, renaming, reordering and deleting
 * groups, adding and removing items, and querying groups, their items and which groups hold an
 * item. Most methods build one request object from their arguments, await the suspend API call,
 * and then return the success flag, pass the response through a mapper object, or return it
 * unchanged. The only state the methods share is the injected service, and no call depends on an
 * earlier one. loadGroupMembers builds on queryGroupItems, paging through one group until it has
 * every member or meets a stop condition.
 */
package app.optiongroup

import app.bond.option.FavoriteAddItem
import app.bond.option.FavoriteGroupQueryInput
import app.bond.option.FavoriteMember
import app.bond.option.TorteMexMembersLoadResult
import app.bond.option.toOptionItems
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
 * The service defaults to one created from the shared NetworkClient instance; passing another
 * OptionApiService redirects every call this class makes.
 */
class FavoriteGroupRepository(
    private val optionApi: OptionApiService =
        NetworkClient.instance.createService(OptionApiService::class.java),
) {

    /**
     * Returns only the server's success flag; nothing else from the response is read.
     */
    suspend fun createGroup(groupName: String): Boolean {
        val resp = optionApi.createFavoriteGroup(FavoriteGroupCreateReq(groupName))
        return resp.success
    }

    /**
     * Returns the raw API response. Each FavoriteAddItem becomes one entry, with itemId sent as
     * item and prodType as category, so three items give three entries, all sent to every listed
     * group in a single request.
     */
    suspend fun addItemsToGroups(
        groupIds: List<String>,
        items: List<FavoriteAddItem>,
    ) = optionApi.addFavoriteItemsToGroups(
            FavoriteAddItemsToGroupsReq(
                groupIds = groupIds,
                items = items.map {
                    FavoriteAddItemsToGroupsReq.ItemParamsReq(
                        item = it.itemId,
                        itemName = it.itemName,
                        category = it.prodType,
                    )
                },
            )
        )

    /**
     * The request takes a list, so the single key is wrapped in a one-element list; deleteGroup
     * below does the same.
     */
    suspend fun deleteGroupCategory(groupId: String, category: String): Boolean {
        val resp = optionApi.deleteFavoriteGroupCategory(
            FavoriteDeleteGroupCategoryReq(listOf(groupId), category)
        )
        return resp.success
    }

    suspend fun deleteGroup(groupId: String): Boolean {
        val resp = optionApi.deleteFavoriteGroups(FavoriteGroupDeleteReq(listOf(groupId)))
        return resp.success
    }

    suspend fun deleteGroupItems(itemIds: List<String>): Boolean {
        // Every key is converted with toLong before the call, so a non-numeric key such as "abc"
        // throws NumberFormatException and no request is sent.
        val resp = optionApi.deleteFavoriteGroupItems(FavoriteDeleteGroupItemsReq(itemIds.map { it.toLong() }))
        return resp.success
    }

    /**
     * Shares the toQueryReq conversion with queryGroupDirectory; they differ only in the endpoint
     * and the FavoriteGroupMapper function applied.
     */
    suspend fun queryDefaultGroup(query: FavoriteGroupQueryInput): FavoriteDefaultGroupResp {
        val baseResp = optionApi.requestFavoriteDefaultGroup(query.toQueryReq())
        return FavoriteGroupMapper.mapGroupResp(baseResp)
    }

    suspend fun queryDefaultGroupItems(query: FavoriteGroupQueryInput): FavoriteBaseResp {
        // Unlike the other queries, this one is shaped by the generic mapBaseResp extension rather
        // than a Favorite mapper object.
        return optionApi.requestFavoriteDefaultGroupItems(query.toQueryReq()).mapBaseResp()
    }

    suspend fun queryGroupDirectory(query: FavoriteGroupQueryInput): FavoriteGroupListResp {
        val baseResp = optionApi.requestFavoriteGroupDirectory(query.toQueryReq())
        return FavoriteGroupMapper.mapGroupListResp(baseResp)
    }

    /**
     * prodType is sent as the request's category. pageNum and pageSize pass through unchanged;
     * loadGroupMembers starts pageNum at 1.
     */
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
                category = prodType,
            )
        )
        return FavoriteItemPageMapper.mapItemPageResp(baseResp)
    }

    suspend fun queryItemBelongGroups(itemId: String, prodType: String? = null): FavoriteItemBelongResp {
        val baseResp = optionApi.requestFavoriteItemBelongGroups(
            FavoriteItemBelongReq(item = itemId)
        )
        return FavoriteBelongMapper.mapBelongResp(baseResp)
    }

    suspend fun queryItemsBelongGroups(groupIds: List<String>, prodType: String? = null): FavoriteMultiBelongResp {
        val baseResp = optionApi.requestFavoriteItemsBelongGroups(
            FavoriteItemMultiBelongReq(items = groupIds)
        )
        return FavoriteMultiBelongMapper.mapMultiBelongResp(baseResp)
    }

    suspend fun updateGroupRemark(groupId: String, remark: String): Boolean {
        // The remark is the key of the group this one moves after; groupName stays unsent.
        val resp = optionApi.updateFavoriteGroup(
            FavoriteGroupUpdateReq(groupId = groupId, afterGroupId = remark)
        )
        return resp.success
    }

    suspend fun moveGroupItem(itemId: Long, groupId: Long): Boolean {
        val resp = optionApi.moveFavoriteGroupItem(
            FavoriteGroupItemOrderReq(itemId = itemId, afterItemId = groupId)
        )
        return resp.success
    }

    suspend fun deleteItemByGroups(groupIds: List<String>, itemId: String, category: String): FavoriteDeleteResp {
        // The response is returned unmapped, so the caller has to check success itself.
        return optionApi.deleteFavoriteItemByGroups(
            FavoriteDeleteItemByGroupsReq(
                groupIds = groupIds,
                item = itemId,
                category = category,
            )
        )
    }

    suspend fun renameGroup(groupId: String, newName: String): Boolean {
        // This shares the update call with updateGroupRemark; only groupName is passed here, so
        // afterGroupId goes as null.
        val resp = optionApi.updateFavoriteGroup(
            FavoriteGroupUpdateReq(groupId = groupId, groupName = newName)
        )
        return resp.success
    }

    /**
     * The overseas-bond group's members in the server's order, 1000 a page; a capped load takes
     * the first page only. A failed page ends the load with what arrived and the failure.
     */
    internal suspend fun loadGroupMembers(groupId: String, capped: Boolean): TorteMexMembersLoadResult {
        // members keeps every page so far, and total is refreshed from each page, so it stays 0 if
        // the first page fails.
        val members = ArrayList<FavoriteMember>()
        var total = 0L
        var pageNum = 1
        while (true) {
            val resp = queryGroupItems(groupId, pageNum, 1000, "USD_BOND")
            val page = resp.content
            // On failure, members from earlier pages are still returned, with false as the third
            // argument and the server message inside the exception.
            if (!resp.success || page == null) {
                return TorteMexMembersLoadResult(
                    members.toOptionItems(), total, false, IllegalStateException(resp.message)
                )
            }
            total = page.total
            members.addAll(page.list)
            // There are three exits: a capped load, an empty page, or enough members to reach
            // total. The empty-page check ends the loop when the server reports a larger total
            // than it delivers. With a total of 2500, for example, pages of 1000, 1000 and 500
            // arrive, and the loop stops after page 3 with 2500 members.
            if (capped || page.list.isEmpty() || members.size >= total) break
            pageNum++
        }
        // The flag is true once the count reaches total, so an empty group with total 0 counts as
        // fully loaded, while a capped load of a 2500-member group returns 1000 members and false.
        return TorteMexMembersLoadResult(members.toOptionItems(), total, members.size >= total, null)
    }
}
