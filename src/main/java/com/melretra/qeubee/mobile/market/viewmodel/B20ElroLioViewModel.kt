package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.B20ElroLioDataBean
import com.melretra.qeubee.network.response.BaseResp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.market.MarketApiClient
import app.subscription2.SubscriptionHandle
import subscription.SubscriptionBinder
import app.creditrate.TypeRef

class B20ElroLioViewModel : WebSocketViewModel() {
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createApi() }
    private val api: MarketApiClient by apiLazy
    private val dataState = MutableStateFlow<BaseResp<B20ElroLioDataBean>?>(null)

    val elroLioData: StateFlow<BaseResp<B20ElroLioDataBean>?> = dataState.asStateFlow()
    var tradesSubscription: SubscriptionHandle? = null

    private fun createApi() = MarketApiClient()

    private fun applyResponse(resp: BaseResp<B20ElroLioDataBean>) {
        dataState.value = resp
    }

    /**
     * Errors clear the last response to null, so observers never keep showing stale data after a
     * failed request.
     */
    private fun applyError(e: Throwable) {
        dataState.value = null
    }

    fun requestElroLioData() {
        launchRequest(
            { api.b20ElroLioData() },
            { applyResponse(it) },
            { applyError(it) },
        )
    }

    fun subscribeTrades() {
        // Returns early once bound, so repeated calls keep the one existing session instead of
        // binding a second one.
        if (tradesSubscription != null) return

        tradesSubscription = SubscriptionBinder.bindTyped(workEvents, TypeRef.CB20_TRADES)
    }
}
