/*
 * Keeps foreign bond quotes and term lists as state flows, filled by REST requests and kept
 * current by pushed deals from the event bus. A snapshot request replaces the quote list and then
 * subscribes to deals, whose keys come from the current bond type and the loaded terms. Each
 * incoming deal is merged into the list, and a resubscribe event re-sends the keys.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import subscription.SubscriptionBinder
import eventbus.EventBus
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBItemBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBReqBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.applyForeignBondDeal
import com.melretra.qeubee.mobile.market.ui.fe.bean.foreignBondSubscriptionKeys
import com.melretra.qeubee.websocket.consumer.data.resp.ForeignBondDealBean
import mn.ResubscribeEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.market.MarketApiClient
import specs.SubscriptionSpecs
import app.subscription2.GatewaySubscription
import zn.EventArgs
import trading.timeline.BondTypes

/**
 * Foreign bond quote ViewModel.
 */
class ForeignBondViewModel : WebSocketViewModel() {

    /**
     * The client is built on first use under a synchronized lazy guard.
     */
    private val marketRepositoryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }
    private val marketRepository: MarketApiClient get() = marketRepositoryLazy.value

    val ftbTermFlow = MutableStateFlow<List<String>>(emptyList())
    val ftbTermBean = ftbTermFlow.asStateFlow()

    val ftbFlow = MutableStateFlow<List<FTBItemBean>>(emptyList())
    val ftbBean = ftbFlow.asStateFlow()

    /**
     * Stays null until keys are first non-empty, then is reused and only re-keyed.
     */
    private var subscription: GatewaySubscription? = null

    init { subscribeStreams() }

    private fun subscribeStreams() {
        launch {
            // After a ResubscribeEvent, the keys are rebuilt and re-sent through the same
            // subscription.
            EventBus.observe(ResubscribeEvent::class.java).collect {
                resubscribe()
            }
        }
        launchDefaultDispatcher {
            // update retries its compare-and-set, so a deal merged here cannot overwrite a
            // concurrent snapshot write.
            EventBus.observe(ForeignBondDealBean::class.java).collect { deal ->
                ftbFlow.update { it.applyForeignBondDeal(deal) }
            }
        }
    }

    private fun resubscribe() {
        subjectTreasuryBond()
    }

    fun ftbSnapshot(ftbReqBean: FTBReqBean) {
        launchRequest({
            marketRepository.ftbSnapshot(ftbReqBean).content?.result?.filterNotNull() ?: emptyList()
        }, { list ->
            ftbFlow.value = list
            // Subscribing after the list is set means deals merge into the new snapshot.
            subjectTreasuryBond()
        }, {
            // On failure the list is cleared, not left stale.
            ftbFlow.value = emptyList()
        })
    }

    fun ftbTerm() {
        launchRequest({
            marketRepository.ftbTerm().content?.result?.filterNotNull() ?: emptyList()
        }, {
            ftbTermFlow.value = it
        }, {
            ftbTermFlow.value = emptyList()
        })
    }

    fun subjectTreasuryBond() {
        // Keys reflect whatever terms ftbTerm last stored.
        val subjects = foreignBondSubscriptionKeys(BondTypes.current(), ftbTermBean.value)
        // Empty keys still reach an existing subscription as an update.
        if (subjects.isEmpty() && subscription == null)
            return
        // The subscription is created lazily on first use and then only updated with new keys
        val current = subscription
            ?: SubscriptionBinder.bindGateway(workEvents, SubscriptionSpecs.foreignBondDealSpec(), EventArgs(subjects)).also { subscription = it }
        // This also runs straight after creation, with the same keys.
        current.update(EventArgs(subjects))
    }
}
