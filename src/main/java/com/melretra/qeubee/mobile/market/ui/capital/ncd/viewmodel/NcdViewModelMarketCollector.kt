/*
 * Applies a pushed market update only while the page's visible work is allowed; otherwise the push
 * is dropped.
 */
package com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel

import com.melretra.qeubee.websocket.consumer.data.resp.NcdMarketBean

/**
 * 消费实时市场推送；页面工作态未激活时忽略推送。
 */
internal suspend fun NcdViewModel.handleMarketUpdate(bean: NcdMarketBean) {
    if (!pageWorkState.visibleWorkAllowed) {
        return
    }
    applyMarketUpdate(bean)
}
