package app.favorite

import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteItemBelongResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * Maps the groups one item belongs to, to their group keys.
 */
object FavoriteBelongMapper {

    fun mapBelongResp(resp: BaseResp<List<FavoriteItemBelongResp>?>): BaseResp<List<String>?> =
        resp.mapContent { list -> list?.mapNotNull { it.groupId?.takeUnless(String::isBlank) } }
}
