/*
 * Converts one page of a favourite group's items, keeping the paging fields and mapping each item
 * through toMember.
 */
package app.favorite

import app.bond.option.FavoriteMember
import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteGroupItemResp
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * Maps a page of group items to [FavoriteMember]s; an item without a code is dropped.
 */
object FavoriteItemPageMapper {

    fun mapItemPageResp(resp: BaseResp<BasePagedListResp<FavoriteGroupItemResp>?>): BaseResp<BasePagedListResp<FavoriteMember>?> =
        resp.mapContent { page ->
            page?.let {
                // total keeps the server's count, so it can exceed list.size once items are
                // dropped.
                BasePagedListResp(it.total, it.pageNum, it.pageSize, it.list.mapNotNull { item -> item.toMember() })
            }
        }

    private fun FavoriteGroupItemResp.toMember(): FavoriteMember? {
        // A blank code such as "  " is dropped just like a null one.
        val code = item?.takeUnless { it.isBlank() } ?: return null
        // A null itemName becomes an empty string.
        return FavoriteMember(itemId, code, itemName.orEmpty(), category, order)
    }
}
