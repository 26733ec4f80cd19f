package app.favorite

import com.melretra.qeubee.mobile.option.data.api.resp.FavoriteItemMultiBelongResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent

/**
 * Maps the groups of several items to a map from item code to its group keys.
 */
object FavoriteMultiBelongMapper {

    fun mapMultiBelongResp(resp: BaseResp<List<FavoriteItemMultiBelongResp?>?>): BaseResp<Map<String, List<String>>?> =
        resp.mapContent { list ->
            list?.filterNotNull()?.filter { !it.item.isNullOrBlank() }?.associate { entry ->
                entry.item!! to entry.belongGroups.orEmpty().mapNotNull { it?.groupId?.takeUnless(String::isBlank) }
            }
        }
}
