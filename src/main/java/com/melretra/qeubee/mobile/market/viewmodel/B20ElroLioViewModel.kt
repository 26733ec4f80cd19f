/*
 * Fetches B20ElroLio data through a lazily built market client and publishes each answer on a
 * replaying shared flow, with null on failure; it also binds at most one trades subscription.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.B20ElroLioDataBean
import com.melretra.qeubee.network.response.BaseResp
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.market.MarketApiClient
import app.subscription2.SubscriptionHandle
import subscription.SubscriptionBinder
import app.creditrate.TypeRef

class B20ElroLioViewModel : WebSocketViewModel() {
    /**
     * Built on first use of api; SYNCHRONIZED makes concurrent first uses share one client.
     */
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createApi() }
    private val api: MarketApiClient by apiLazy
    /**
     * Every answer is delivered, one equal to the last too, so a pull to refresh always hears its
     * end; the last is replayed to a new collector.
     */
    private val dataState = MutableSharedFlow<BaseResp<B20ElroLioDataBean>?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val elroLioData: SharedFlow<BaseResp<B20ElroLioDataBean>?> = dataState.asSharedFlow()
    var tradesSubscription: SubscriptionHandle? = null

    private fun createApi() = MarketApiClient()

    private fun applyResponse(resp: BaseResp<B20ElroLioDataBean>) {
        // With DROP_OLDEST, tryEmit never suspends or fails; the oldest value is dropped instead.
        dataState.tryEmit(resp)
    }

    private fun applyError(e: Throwable) {
        // Collectors must read null as failure; the throwable is not kept.
        dataState.tryEmit(null)
    }

    fun requestElroLioData() {
        launchRequest(
            { api.b20ElroLioData() },
            { applyResponse(it) },
            { applyError(it) },
        )
    }

    fun subscribeTrades() {
        // A second call keeps the existing handle; setting tradesSubscription to null allows
        // binding again.
        if (tradesSubscription != null) return

        tradesSubscription = SubscriptionBinder.bindTyped(workEvents, TypeRef.CB20_TRADES)
    }
}
