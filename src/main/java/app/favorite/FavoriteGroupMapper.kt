package app.favorite

import app.bond.option.FavoriteGroup
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteGroupResp
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * Maps the user-data group responses to [FavoriteGroup]; a group without a key or name is dropped.
 */
object FavoriteGroupMapper {

    // The qb-default query answers with the default group alone.
    fun mapGroupResp(resp: BaseResp<FavoriteGroupResp?>): BaseResp<FavoriteGroup?> =
        resp.mapContent { it?.toFavoriteGroup(isDefault = true) }

    // In the directory the default group is the one the server tags with a group enum.
    fun mapGroupListResp(resp: BaseResp<BasePagedListResp<FavoriteGroupResp>?>): BaseResp<List<FavoriteGroup>?> =
        resp.mapContent { page -> page?.list?.mapNotNull { it.toFavoriteGroup(!it.groupEnum.isNullOrBlank()) } }

    private fun FavoriteGroupResp.toFavoriteGroup(isDefault: Boolean): FavoriteGroup? {
        val key = groupId?.takeUnless { it.isBlank() } ?: return null
        val name = groupName?.takeUnless { it.isBlank() } ?: return null
        return FavoriteGroup(key, name, order, isDefault, itemCount, intId)
    }
}
