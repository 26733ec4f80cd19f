/*
 * Fetches one NCD page range for sessionId, with 100 as the second argument, and returns null once
 * the session is invalid.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.network.response.BaseResp

/**
 * 会话校验后拉取页面范围数据，会话已失效时返回 null。
 */
internal suspend fun NcdViewModel.fetchPageRangeIfSessionValid(
    sessionTime: Long,
    sessionId: Int
): BaseResp<*>? {
    if (!isSessionValid(sessionTime)) {
        return null
    }
    return repository.fetchNcdPageRange(sessionId, 100)
}
