/*
 * Adds or removes one favorite in a focus group, keyed by the group's key, but only while the
 * session started at sessionTime is still valid; otherwise it returns null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.mobile.market.ui.capital.bean.NMItemBean
import com.melretra.qeubee.network.response.BaseResp
import app.ncd.NcdFocusGroup
import app.ncd.NcdFocusMember

/**
 * 按会话校验后加载焦点组或收藏状态，会话已失效时返回 null。
 */
internal suspend fun NcdViewModel.loadFocusOrFavorite(
    sessionTime: Long,
    isFocus: Boolean,
    group: NcdFocusGroup,
    favoriteId: String?,
    bean: NMItemBean
): BaseResp<*>? {
    if (!isSessionValid(sessionTime)) {
        return null
    }
    val groupName = group.key
    return if (isFocus) {
        // A null favoriteId or issuer name is sent as an empty string.
        repository.addToFocusGroup(groupName, NcdFocusMember(favoriteId.orEmpty(), bean.issuerName.orEmpty()))
    } else {
        repository.removeFromFocusGroup(groupName, favoriteId.orEmpty())
    }
}
