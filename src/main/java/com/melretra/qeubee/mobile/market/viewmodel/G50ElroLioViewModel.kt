package com.melretra.qeubee.mobile.market.viewmodel

import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50ElroLioDataBean
import com.melretra.qeubee.network.response.BaseResp
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.market.MarketApiClient
import app.subscription2.SubscriptionHandle
import app.creditrate.TypeRef
import subscription.SubscriptionBinder

class G50ElroLioViewModel : WebSocketViewModel() {

    /**
     * The client is built on first use, and SYNCHRONIZED ensures concurrent first calls share one
     * instance.
     */
    private val driveClient: MarketApiClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createDriveClient() }

    private fun createDriveClient() = MarketApiClient()

    /**
     * A null value means the last request failed. Every answer is delivered, one equal to the last
     * too, so a pull to refresh always hears its end; the last is replayed to a new collector.
     */
    private val driveState = MutableSharedFlow<BaseResp<G50ElroLioDataBean>?>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val elroLioData: SharedFlow<BaseResp<G50ElroLioDataBean>?> = driveState.asSharedFlow()

    private fun onDriveSuccess(it: BaseResp<G50ElroLioDataBean>) {
        driveState.tryEmit(it)
    }

    private fun onDriveError(it: Throwable) {
        // Clearing the value means observers never keep showing a response from before the
        // failure.
        driveState.tryEmit(null)
    }

    fun requestElroLioData() {
        launchRequest(
            block = { driveClient.g50ElroLioData() },
            onSuccess = { onDriveSuccess(it) },
            onError = { onDriveError(it) }
        )
    }

    private var tradesSubscription: SubscriptionHandle? = null

    fun subscribeTrades() {
        // Repeat calls are no-ops, so only one trades binding is ever made.
        if (tradesSubscription != null) {
            return
        }
        tradesSubscription = SubscriptionBinder.bindTyped(workEvents, TypeRef.G50_TRADES)
    }
}
