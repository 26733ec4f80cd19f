/*
 * Drives a government bond issuance page. It loads the bond list, filter options, issuance
 * statistics and the user's deal messages through KeyedPageLoaders, which are exposed as
 * StateFlows, and it keeps a websocket bond trade subscription that matches the listed deals.
 * loadInitial and refresh start the list, filters and statistics loads. A successful statistics
 * load chains a deals load when one is needed, and a finished deals load calls
 * refreshSubscription. govListReq holds the current date and filter enums, and both the list
 * loader and the selected* getters use it. pageWorkState gates the subscription, so keys are
 * registered only while navigation is selected.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel

import app.activation.PageWorkState
import androidx.lifecycle.viewModelScope
import com.melretra.base.http.resp.DealMsgBean
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.api.req.IssuanceGovListReq
import com.melretra.qeubee.mobile.market.api.req.IssuanceStatisticsReq
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceCreditStatisticBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterBean
import com.melretra.qeubee.ui.page.state.KeyedPageLoader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.state.mapResponse
import com.melretra.qeubee.websocket.subscription.data.api.req.BondTradeSubscribeReq
import app.device.DeviceInfoProvider
import mn.ResubscribeEvent
import eventbus.EventBus
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.LoadType
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.util.CommonUtils
import app.util.SessionManager
import app.websocket.PlatformHolder

class NewGovBondPredictViewModel : WebSocketViewModel() {
    private var horizontal: Boolean = false
    /**
     * The client is built on the first read of the repository getter, not when the ViewModel is
     * created.
     */
    private val repositoryLazy = lazy { createRepository() }

    /**
     * Holds the UI's remembered filter choices per key as copies. They are not read when building
     * requests.
     */
    private val filterSelections = mutableMapOf<SliverPersistentHeaderCard.FilterKey, List<String>>()

    /**
     * Holds the current list request, which starts with today's date. It is also the key for
     * govListState and the source of the selected* getters.
     */
    private var govListReq = IssuanceGovListReq(
        date = CommonUtils.getTodayDateSlash()
    )

    /**
     * Keyed by the whole request, so a changed date or filter makes needsLoad true again.
     */
    private val govListState = KeyedPageLoader<IssuanceGovListReq, List<BondWrapper>>(viewModelScope)

    private val filtersState = KeyedPageLoader<Unit, IssuanceGovFilterBean>(viewModelScope)

    /**
     * Statistics are keyed by date string, and deals are keyed by user id.
     */
    private val statisticsState = KeyedPageLoader<String, IssuanceCreditStatisticBean>(viewModelScope)

    private val dealsState = KeyedPageLoader<String, List<DealMsgBean?>>(viewModelScope)

    private val repository: MarketApiClient
        get() = repositoryLazy.value
    val bonds: StateFlow<PageState<List<BondWrapper>?>> = govListState.flow()

    val deals: StateFlow<PageState<List<DealMsgBean?>?>> = dealsState.flow()

    val filters: StateFlow<PageState<IssuanceGovFilterBean?>> = filtersState.flow()

    val statistics: StateFlow<PageState<IssuanceCreditStatisticBean?>> = statisticsState.flow()

    private var pageWorkState: PageWorkState = PageWorkState()
    // Identifies this instance's websocket subscription.
    private val visitorId = "${NewGovBondPredictViewModel::class.java.name}@${System.identityHashCode(this)}"
    private val wsSubscription = ScopedLoader(viewModelScope)
    /**
     * Holds the keys of the last subscription the server confirmed, so an unforced refresh can
     * skip resubscribing. Unsubscribing clears it.
     */
    private var subscribedKeys: List<String> = emptyList()

    init {
        viewModelScope.launch {
            // Each ResubscribeEvent forces a re-send, even when the deal keys have not changed.
            EventBus.observe(ResubscribeEvent::class.java).collect {
                refreshSubscription(force = true)
            }
        }
    }

    private fun createRepository() = MarketApiClient()

    /**
     * A response that is not successful is stored as null content.
     */
    private fun loadFilters(): ActionHandler = filtersState.load(key = Unit) {
        val resp = repository.issuanceFilter()
        if (resp.success) resp.content else null
    }

    private fun loadGovList(): ActionHandler {
        // The request is captured first, so the fetch uses the same request as its key even if
        // govListReq is later replaced.
        val req = govListReq
        return govListState.loadMapped(key = req) {
            // Null content becomes an empty list.
            repository.issuanceGovList(req).mapResponse { it?.bondWrappers ?: emptyList() }
        }
    }

    fun refresh() {
        requestLaunch(LoadType.REFRESH) {
            // All three loads are created before any of them is awaited, and the refresh finishes
            // only after the statistics job, including any chained deals load, has joined.
            withContext(Dispatchers.Main.immediate) {
                val govListLoad = loadGovList()
                val filtersLoad = loadFilters()
                // Falls back to today's date when no date is selected.
                val date = selectedDate ?: CommonUtils.getTodayDateSlash().orEmpty()
                val statisticsLoad = getIssuanceStatistics(date)
                govListLoad.handle()
                filtersLoad.handle()
                statisticsLoad.join()
            }
        }
    }

    fun getIssuanceGovList(
        date: String? = null,
        bondTypeEnums: List<String> = emptyList(),
        bondPropertyEnums: List<String> = emptyList(),
        bondTermEnums: List<String> = emptyList()
    ) {
        // The lists are copied so that later changes by the caller cannot alter the stored request
        // or its loader key.
        govListReq = IssuanceGovListReq(
            date = date,
            bondTypeEnums = bondTypeEnums.toList(),
            bondPropertyEnums = bondPropertyEnums.toList(),
            bondTermEnums = bondTermEnums.toList()
        )
        loadGovList()
    }

    /**
     * Cancels any pending subscribe task, forgets the confirmed keys and unregisters this visitor
     * from the trade channel.
     */
    fun unsubscribeBondTrades() {
        wsSubscription.cancel()
        subscribedKeys = emptyList()
        PlatformHolder.getInstance()?.unregister("visitor_ws_url", visitorId, "qbmobilebond_trade")
    }

    fun refreshSubscription(force: Boolean = false) {
        // Does nothing while the page's navigation is not selected.
        if (!pageWorkState.navigationSelected) return
        val data = deals.value.value

        // Subscription keys are "bondkey.listedMarket" of the listed deals.
        val keys = data
            ?.mapNotNull { deal ->
                if (deal?.bondkey.isNullOrEmpty() || deal?.listedMarket.isNullOrEmpty()) {
                    null
                } else {
                    "${deal?.bondkey}.${deal?.listedMarket}"
                }
            }
            .orEmpty()
        // With no usable keys, the current subscription is left untouched.
        if (keys.isEmpty()) return
        if (!force) {
            // An unforced call stops here if a task for the same keys is already active, or if the
            // same keys are confirmed and still registered.
            if (wsSubscription.activeValue() == keys) return
            if (subscribedKeys == keys && PlatformHolder.getInstance()?.isRegistered("visitor_ws_url", visitorId, "qbmobilebond_trade") == true) return
        }

        // Any earlier task is cancelled so that only one subscribe request is in flight.
        wsSubscription.cancel()
        val req = BondTradeSubscribeReq(
            keys,
            DeviceInfoProvider.getDeviceInfo().mac,
            SessionManager.getToken()
        )
        wsSubscription.startTask(keys) { handle ->
            try {
                val response = withContext(Dispatchers.IO) { repository.dealSubscribe(req) }
                // Keys are recorded and the channel is registered only when the server returns
                // true and the page is still selected at completion.
                handle.complete(response.content == true) {
                    if (pageWorkState.navigationSelected && response.content == true) {
                        subscribedKeys = keys
                        PlatformHolder.getInstance()?.register("visitor_ws_url", visitorId, "qbmobilebond_trade")
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handle.complete(false)
            }
        }
    }

    fun loadDeals(): Job {
        // The user id is the cache key, so a different user makes needsLoad true.
        val accountId = SessionManager.getUserId()
        val load = dealsState.load(key = accountId) {
            val resp = repository.dealMsg(accountId)
            if (resp.success) resp.content else null
        }
        // The subscription is refreshed after the deals load, because the keys come from the
        // deals.
        return viewModelScope.launch {
            load.handle()
            refreshSubscription()
        }
    }

    fun getIssuanceStatistics(date: String): Job {
        val load = statisticsState.loadMapped(key = date) {
            repository.issuanceStatistics(IssuanceStatisticsReq(date, "ENTCOR")).mapResponse { it }
        }
        return viewModelScope.launch {
            val success = load.handle()
            // Deals load only after statistics succeed and only if the current user has no deals
            // loaded yet. The join keeps the returned job open until the deals load ends.
            if (success && dealsState.needsLoad(SessionManager.getUserId())) {
                loadDeals().join()
            }
        }
    }

    fun loadInitial() {
        // Starts only the loads whose current key still needs data, so it is cheap to call
        // repeatedly.
        if (govListState.needsLoad(govListReq)) {
            loadGovList()
        }
        if (filtersState.needsLoad(Unit)) {
            loadFilters()
        }
        val date = selectedDate ?: CommonUtils.getTodayDateSlash().orEmpty()
        // Returns early because the statistics job chains the deals load itself.
        if (statisticsState.needsLoad(date)) {
            getIssuanceStatistics(date)
            return
        }
        // When statistics are already present, deals are loaded directly if the user still needs
        // them.
        if (
            statistics.value.value != null &&
            dealsState.needsLoad(SessionManager.getUserId())
        ) {
            loadDeals()
        }
    }
    override fun onCleared() {
        // Unsubscribes before the scope is cleared, so the channel registration does not outlive
        // the ViewModel.
        unsubscribeBondTrades()
        super.onCleared()
    }

    fun onPageReactivated() {
        // Checks for deal content before loadInitial. If content existed, deals are reloaded
        // unless a refresh is already running, and then the subscription is forced.
        val hadDealsContent = deals.value.value != null
        loadInitial()
        if (hadDealsContent && deals.value !is PageState.RefreshingState<*>) {
            loadDeals()
        }
        refreshSubscription(force = true)
    }

    val selectedDate: String?
        get() = govListReq.date

    /**
     * Returns a copy, so callers cannot change the stored selections.
     */
    val selectedFilters: Map<SliverPersistentHeaderCard.FilterKey, List<String>>
        get() = filterSelections.toMap()

    val selectedBondPropertys: List<String>
        get() = govListReq.bondPropertyEnums

    val selectedBondTerms: List<String>
        get() = govListReq.bondTermEnums

    val selectedBondTypes: List<String>
        get() = govListReq.bondTypeEnums

    val selectedHorizontal: Boolean
        get() = horizontal

    fun rememberFilterSelection(key: SliverPersistentHeaderCard.FilterKey, values: List<String>) {
        filterSelections[key] = values.toList()
    }

    fun rememberHorizontalStyle(value: Boolean) {
        horizontal = value
    }

    /**
     * Moving from selected to unselected unsubscribes, while any selected state refreshes the
     * subscription without forcing it. Staying unselected does nothing.
     */
    fun updatePageWorkState(state: PageWorkState) {
        val wasSelected = pageWorkState.navigationSelected
        pageWorkState = state
        if (!state.navigationSelected && wasSelected) {
            unsubscribeBondTrades()
        } else if (state.navigationSelected) {
            refreshSubscription()
        }
    }
}
