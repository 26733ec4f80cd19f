/*
 * Fetches the NCD page only while the session started at sessionTime is still valid; otherwise it
 * returns null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.network.response.BaseResp

/**
 * 会话校验后拉取 NCD 页面数据，会话已失效时返回 null。
 */
internal suspend fun NcdViewModel.checkSessionAndFetchNcdPage(sessionTime: Long): BaseResp<*>? {
    if (!isSessionValid(sessionTime)) {
        return null
    }
    return repository.fetchNcdPage()
}
