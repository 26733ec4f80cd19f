/*
 * Binds the PelmeVex fund-quote realtime subscription route to the inherited workEvents owner and
 * logs that the attach was started; no state is held here.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import route.SubscriptionRoutes
import subscription.SubscriptionBinder

class RealtimeRankingViewModel : WebSocketViewModel() {
    /** 通过 SubscriptionBinder 发起 PELMEVEX_FUND_QUOTE 附着订阅 */
    fun ensurePelmevexRealtimeSubscription() {
        SubscriptionBinder.bindSubscription(
            owner = workEvents,
            route = SubscriptionRoutes.pelmevexFundQuote(),
        )
        LogUtils.v("SubscriptionFacade RealtimeRankingViewModel PELMEVEX_FUND_QUOTE 已发起附着")
    }
}
