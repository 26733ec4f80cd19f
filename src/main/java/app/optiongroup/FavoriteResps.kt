package app.optiongroup

import app.bond.option.FavoriteDefaultGroupPage
import app.bond.option.FavoriteGroup
import app.bond.option.FavoriteMember
import com.melretra.qeubee.network.response.BasePagedListResp
import com.melretra.qeubee.network.response.BaseResp

// The responses of FavoriteGroupRepository, with their content mapped to the app's favourite models.

typealias FavoriteDefaultGroupResp = BaseResp<FavoriteGroup?>

typealias FavoriteBaseResp = BaseResp<FavoriteDefaultGroupPage?>

typealias FavoriteGroupListResp = BaseResp<List<FavoriteGroup>?>

typealias FavoriteItemPageResp = BaseResp<BasePagedListResp<FavoriteMember>?>

/** Content: the keys of the groups the item belongs to. */
typealias FavoriteItemBelongResp = BaseResp<List<String>?>

/** Content: each item code with the keys of the groups it belongs to. */
typealias FavoriteMultiBelongResp = BaseResp<Map<String, List<String>>?>

typealias FavoriteDeleteResp = BaseResp<Boolean>
