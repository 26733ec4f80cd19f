/*
 * Holds the 票据 page's sections as PageState flows, each filled by load or loadResp under a JobKey;
 * starting a key cancels that key's running job, and the last value stays visible. The selected
 * mode decides which sections refreshSelectedMode reloads and which jobs refreshByUser waits on.
 * The rediscount lists are cached per tab with their last page number, and a result is dropped
 * when the query changed while it was requested. Pushed bill quotes and line points merge into the
 * matrix and the line snapshot only while syncSubscriptions has marked the page selected;
 * onCleared releases the bindings.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import androidx.lifecycle.viewModelScope
import app.activation.PageWorkState
import app.log.Logger
import app.market.MarketApiClient
import app.paging.RefreshState
import app.subscription2.SubscriptionHandle
import app.util.CommonUtils
import app.util.SessionManager
import app.util3.RequestTimeouts
import com.melretra.base.http.req.HolidayReqBean
import com.melretra.base.http.resp.BillTPSHBean
import com.melretra.qeubee.mobile.market.api.req.BillUserAuthzReq
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.mobile.market.bean.BillDiscountBean
import com.melretra.qeubee.mobile.market.bean.mergeQuote
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillAuthBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCombineDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDemandManageBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDiscountReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteSentimentBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.Condition
import com.melretra.qeubee.mobile.market.ui.capital.bean.DirectPasteMarketTrendBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.PagingArgs
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeItemBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean
import feature.FeatureToggle
import specs.SubscriptionSpecs
import subscription.SubscriptionBinder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The 票据 page's data: modes 0 TPSH (auth, full), 1 bill market (matrix, line snapshot, sentiment),
 * 2 direct bill (trend of a term, market), 3 rediscount (bid and ask lists, own demands).
 */
class BillViewModel : BaseViewModelN() {
    /**
     * The jobs map keeps one running job per key; USER_REFRESH is the pull-to-refresh waiter, not
     * a request.
     */
    enum class JobKey { AUTH, FULL, HOLIDAY, DEMAND_MANAGE, MATRIX, QUOTE_INFO, SENTIMENT, DIRECT_TREND, DIRECT_MARKET, REDISCOUNT, PUBLISH, USER_REFRESH }

    /**
     * loadRediscount compares whole queries through data-class equality over all fields, to notice
     * a query that changed during a request.
     */
    data class RediscountQuery(
        val tab: Int = 0,
        val sortIndex: Int = 0,
        val collectionOn: Boolean = false,
        val cdFilters: List<String> = emptyList(),
        val txFilters: List<String> = emptyList(),
        val termFilters: List<String> = emptyList(),
        val order: List<String> = PagingArgs().order,
        val sort: List<String> = PagingArgs().sort,
    )

    /**
     * A snapshot of the inputs a polling decision needs, taken by pollingEligibility.
     */
    data class PollingEligibility(
        val workState: PageWorkState,
        val mode: Int,
        val pollingEnabled: Boolean,
        val fullEnabled: Boolean,
    )

    data class PublishDemandEvent(val quoteId: String, val revoked: Boolean)

    data class BillWorkState(val page: PageWorkState, val index: Int, val gesturing: Boolean, val accepted: Boolean)

    /**
     * The client is built on first use, and only once even if threads race.
     */
    private val serviceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }
    internal val jobs = mutableMapOf<JobKey, Job>()
    /**
     * Both prefetchPage and loadInitial set this, so a prefetch runs at most once and never after
     * loadInitial.
     */
    private var prefetched = false
    /**
     * deferMarketRefresh sets this and refreshMarket clears it; refreshOnPageActive reloads the
     * market while it is set in mode 1.
     */
    private var marketDeferred = false
    /**
     * Gate for the merge methods: true only between syncSubscriptions(true) and
     * releaseSubscriptions.
     */
    private var pushesAccepted = false
    /**
     * The identity hash makes the owner ids differ between instances of this view model.
     */
    private val subscriptionKey = "${BillViewModel::class.java.name}@${System.identityHashCode(this)}"
    private var quotationSession: SubscriptionHandle? = null
    private var lineSession: SubscriptionHandle? = null
    /**
     * The last loaded page and the merged list for each rediscount tab, so switching tabs can show
     * the cached list at once.
     */
    private val rediscountPages = mutableMapOf<Int, Int>()
    private val rediscountContents = mutableMapOf<Int, BillDiscountBean>()

    private val refreshStateFlow = MutableStateFlow(RefreshState.IDLE)
    val refreshState: StateFlow<RefreshState> = refreshStateFlow.asStateFlow()
    private val modeState = MutableStateFlow(0)
    val selectedMode: StateFlow<Int> = modeState.asStateFlow()
    /**
     * The direct bill trend starts on the 1M term.
     */
    private val termState = MutableStateFlow("1M")
    val selectedDirectBillTerm: StateFlow<String> = termState.asStateFlow()
    private val queryState = MutableStateFlow(RediscountQuery())
    val rediscountQueryState: StateFlow<RediscountQuery> = queryState.asStateFlow()

    /**
     * hasFullPermission reads the auth response held here.
     */
    private val authState = MutableStateFlow<PageState<BaseResp<BillAuthBean>>>(PageState.IdleState)
    val authBean = authState.asStateFlow()
    private val fullState = MutableStateFlow<PageState<BaseResp<BillTPSHBean>>>(PageState.IdleState)
    val fullBean = fullState.asStateFlow()
    private val holidayState = MutableStateFlow<PageState<BaseResp<List<String>>>>(PageState.IdleState)
    val holidayBean = holidayState.asStateFlow()
    private val matrixState = MutableStateFlow<PageState<BaseResp<BillBean>>>(PageState.IdleState)
    val billMatrixBean = matrixState.asStateFlow()
    private val quoteInfoState = MutableStateFlow<PageState<BillCombineDataBean>>(PageState.IdleState)
    val reDiscountQuoteInfoBean = quoteInfoState.asStateFlow()
    private val sentimentState =
        MutableStateFlow<PageState<BaseResp<BillReDiscountQuoteSentimentBean>>>(PageState.IdleState)
    val reDiscountQuoteSentimentBean = sentimentState.asStateFlow()
    private val rediscountState = MutableStateFlow<PageState<BillDiscountBean>>(PageState.IdleState)
    val billRedisCountBean = rediscountState.asStateFlow()
    private val demandManageState =
        MutableStateFlow<PageState<BaseResp<List<BillDemandManageBean>>>>(PageState.IdleState)
    val billDemandManageBean = demandManageState.asStateFlow()
    private val publishState = MutableStateFlow<PageState<BaseResp<List<QuotationVoBean>>>>(PageState.IdleState)
    val billPublishBean = publishState.asStateFlow()
    private val directTrendState =
        MutableStateFlow<PageState<BaseResp<DirectPasteMarketTrendBean>>>(PageState.IdleState)
    val directPasteMarketTrendBean = directTrendState.asStateFlow()
    private val directMarketState =
        MutableStateFlow<PageState<BaseResp<DirectPasteMarketTrendBean>>>(PageState.IdleState)
    val directPasteMarketBean = directMarketState.asStateFlow()
    /**
     * Up to eight revoke outcomes are buffered, so emit does not wait on a slow collector.
     */
    private val publishDemandFlow = MutableSharedFlow<PublishDemandEvent>(extraBufferCapacity = 8)
    val publishDemandEvent: SharedFlow<PublishDemandEvent> = publishDemandFlow.asSharedFlow()

    internal fun marketApiClient(): MarketApiClient = serviceLazy.value

    /** Runs block; a failure other than cancellation is logged and dropped. */
    internal suspend fun guard(block: suspend () -> Unit) {
        try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Logger.logInfo("bill: ${error.message}")
        }
    }

    // Loads one section: the previous value stays shown while loading and after a failure.
    private fun <T> load(
        key: JobKey,
        state: MutableStateFlow<PageState<T>>,
        showLoading: Boolean = true,
        fetch: suspend () -> T?,
    ): Job {
        // A running job of the same key is cancelled first; its cancellation is rethrown below
        // rather than recorded as an error.
        jobs[key]?.cancel()
        // While the request runs, the state becomes LoadedState holding the previous value; with
        // showLoading false this step is skipped and the old state stays until the result arrives.
        if (showLoading) state.update { PageState.LoadedState(it.value) }
        // The also below stores the launched job under its key, where refreshSelectedMode,
        // isModeLoading and refreshByUser find it.
        return viewModelScope.launch {
            try {
                // The request is bounded at 30 000 ms; a null result means there is no usable
                // data.
                val value = RequestTimeouts.withTimeout(30_000L) { runRequest { fetch() } }
                // A value becomes RefreshingState with the new data; null becomes ErrorState
                // holding the previous value.
                state.update { if (value != null) PageState.RefreshingState(value) else PageState.ErrorState(it.value) }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                state.update { PageState.ErrorState(it.value, error) }
            }
        }.also { jobs[key] = it }
    }

    /**
     * An unsuccessful BaseResp counts as no data, so it ends in ErrorState just like a null
     * result.
     */
    private fun <T> loadResp(
        key: JobKey,
        state: MutableStateFlow<PageState<BaseResp<T>>>,
        showLoading: Boolean = true,
        fetch: suspend () -> BaseResp<T>,
    ): Job = load(key, state, showLoading) { fetch().takeIf { it.success } }

    fun prefetchPage() {
        if (prefetched) return
        prefetched = true
        loadInitial()
    }

    fun loadInitial() {
        prefetched = true
        // Holidays load once: the load is skipped while a holiday job runs or once a value is
        // held.
        if (jobs[JobKey.HOLIDAY]?.isActive != true && holidayState.value.value == null) {
            loadResp(JobKey.HOLIDAY, holidayState) {
                marketApiClient().holiday(HolidayReqBean(CommonUtils.getTodayDate(), "", ""))
            }
        }
        // The demand-management permission reloads on every call, without a loading state.
        loadResp(JobKey.DEMAND_MANAGE, demandManageState, showLoading = false) {
            marketApiClient().getUserAuthz(BillUserAuthzReq(codes = listOf(DEMAND_PERMISSION_CODE)))
        }
        refreshSelectedMode()
    }

    fun hasFullPermission(): Boolean = authState.value.value?.content?.hasAuth == true

    private fun loadAuth(): Job = loadResp(JobKey.AUTH, authState) {
        marketApiClient().getAuth(SessionManager.getUserId())
    }

    private fun loadFull(showLoading: Boolean) {
        loadResp(JobKey.FULL, fullState, showLoading) { marketApiClient().getFull(SessionManager.getUserId()) }
    }

    /** Loads the full TPSH data on the shown TPSH mode, only for a user whose auth allows it. */
    fun requestFullIfEligible(state: PageWorkState) {
        // Runs only for a visible page in mode 0 with auth granted, and not while a full load is
        // running.
        if (!state.visibleWorkAllowed || modeState.value != 0 || !hasFullPermission()) return
        if (jobs[JobKey.FULL]?.isActive == true) return
        // The loading state is shown only when no full data is held yet.
        loadFull(fullState.value.value == null)
    }

    fun refreshMarket() {
        // Clearing the flag here means refreshOnPageActive will not reload a market that was
        // refreshed directly.
        marketDeferred = false
        loadResp(JobKey.MATRIX, matrixState) {
            marketApiClient().getBillMatrix(HolidayReqBean(CommonUtils.getTodayDate(), "", ""))
        }
        load(JobKey.QUOTE_INFO, quoteInfoState) {
            // Only a successful snapshot's content counts; anything else becomes null, and so an
            // error.
            marketApiClient().getBillLineSnapShot(CommonUtils.getTodayDate()).let { if (it.success) it.content else null }
        }
        getReDiscountQuoteSentiment(true)
    }

    fun deferMarketRefresh() {
        marketDeferred = true
    }

    fun getReDiscountQuoteSentiment(showLoading: Boolean) {
        loadResp(JobKey.SENTIMENT, sentimentState, showLoading) { marketApiClient().getReDiscountQuoteSentiment() }
    }

    fun selectDirectBillTerm(term: String) {
        // Choosing the current term again does not reload.
        if (termState.value == term) return
        termState.value = term
        loadDirectTrend(true)
    }

    private fun loadDirectTrend(showLoading: Boolean): Job = loadResp(JobKey.DIRECT_TREND, directTrendState, showLoading) {
        marketApiClient().getDirectPasteMarketTrend(termState.value)
    }

    fun refreshDirectBill(showLoading: Boolean = true) {
        loadDirectTrend(showLoading)
        loadResp(JobKey.DIRECT_MARKET, directMarketState, showLoading) { marketApiClient().getDirectPasteMarket() }
    }

    fun selectMode(mode: Int) {
        modeState.value = mode
    }

    fun selectRediscountTab(tab: Int) {
        if (queryState.value.tab == tab) return
        queryState.update { it.copy(tab = tab) }
        // The new tab's cached list shows at once, or Idle when it has none.
        rediscountState.value = rediscountContents[tab]?.let { PageState.RefreshingState(it) } ?: PageState.IdleState
        // The running list load belongs to the old tab and is cancelled.
        jobs[JobKey.REDISCOUNT]?.cancel()
        // Tab 2 is the own-demand list and loads through getPublish instead.
        if (tab == 2) getPublish() else ensureRediscountLoaded()
    }

    fun updateRediscountFilters(cdFilters: List<String>?, txFilters: List<String>?, termFilters: List<String>?) {
        // A null filter list is stored as empty, which the request then sends as null.
        queryState.update {
            it.copy(cdFilters = cdFilters.orEmpty(), txFilters = txFilters.orEmpty(), termFilters = termFilters.orEmpty())
        }
        refreshRediscount()
    }

    fun updateRediscountSort(index: Int, order: List<String>, sort: List<String>) {
        queryState.update { it.copy(sortIndex = index, order = order, sort = sort) }
        refreshRediscount()
    }

    fun updateRediscountCollection(collectionOn: Boolean) {
        queryState.update { it.copy(collectionOn = collectionOn) }
        refreshRediscount()
    }

    fun currentRediscountContent(): BillDiscountBean? = rediscountState.value.value

    fun ensureRediscountLoaded() {
        val tab = queryState.value.tab
        if (tab == 2) {
            if (publishState.value.value == null) getPublish()
        } else if (rediscountContents[tab] == null && jobs[JobKey.REDISCOUNT]?.isActive != true) {
            refreshRediscount()
        }
    }

    fun refreshRediscount() = loadRediscount(0)

    /**
     * Asks for the page after the tab's last loaded one; a tab with no page recorded asks for page
     * 1.
     */
    fun loadMoreRediscount() = loadRediscount((rediscountPages[queryState.value.tab] ?: 0) + 1)

    // Page 0 replaces the tab's list; a later page is appended to it.
    private fun loadRediscount(pageNum: Int) {
        val query = queryState.value
        if (query.tab == 2) {
            getPublish()
            return
        }
        // Empty filter lists go out as null; tab 0 asks for bids and the other tabs for asks.
        val request = BillDiscountReqBean(
            Condition(
                acpBankType = query.cdFilters.ifEmpty { null },
                discountBankType = query.txFilters.ifEmpty { null },
                orientation = if (query.tab == 0) "bid" else "ask",
                securityTerm = query.termFilters.ifEmpty { null },
                collection = query.collectionOn,
            ),
            PagingArgs(order = query.order, pageNum = pageNum, sort = query.sort),
        )
        // Only the first page shows the loading state, so loading more keeps the list on screen.
        load(JobKey.REDISCOUNT, rediscountState, showLoading = pageNum == 0) {
            val response = marketApiClient().discount(request)
            val content = response.content.takeIf { response.success } ?: return@load null
            // A later page is appended to the same tab's cached list: 20 cached quotes plus 20 new
            // ones give 40.
            val merged = if (pageNum == 0) content else content.copy(
                quotationVoList = rediscountContents[query.tab]?.quotationVoList.orEmpty() + content.quotationVoList.orEmpty()
            )
            // If the query changed while the request ran, the result is dropped and neither cache
            // is touched; load then records an ErrorState holding the previous value.
            if (queryState.value != query) return@load null
            // The page counter moves only for a kept result, so the next loadMoreRediscount asks
            // again for a page that was dropped or failed.
            rediscountPages[query.tab] = pageNum
            rediscountContents[query.tab] = merged
            merged
        }
    }

    /** A pushed quote replaces the listed quote with its id; one not listed reloads the list. */
    fun applyRediscountQuote(bean: QuotationVoBean) {
        // Only the shown tab is updated, and a tab with no cached list ignores the push.
        val tab = queryState.value.tab
        val current = rediscountContents[tab] ?: return
        val list = current.quotationVoList.orEmpty()
        // Entries without a quote id never match, so a push for such an entry reloads the list.
        val index = list.indexOfFirst { it?.quoteId != null && it.quoteId == bean.quoteId }
        if (index < 0) {
            refreshRediscount()
            return
        }
        // The quote replaces the listed one in place, and the page counter is unchanged.
        val merged = current.copy(quotationVoList = list.toMutableList().also { it[index] = bean })
        rediscountContents[tab] = merged
        rediscountState.value = PageState.RefreshingState(merged)
    }

    fun getPublish() {
        loadResp(JobKey.PUBLISH, publishState) { marketApiClient().getPublish() }
    }

    fun collection(bean: BillCollectReqBean) {
        viewModelScope.launch {
            runGuarded {
                // The list reloads from page 0 only when the collect request reports true.
                if (runRequest { collectBills(bean) }) refreshRediscount()
            }
        }
    }

    /** Revokes an own demand; the page is told the outcome and the demand list reloads on success. */
    fun publishDemand(quoteId: String) {
        viewModelScope.launch {
            var revoked = false
            // revoked stays false unless the revoke request returns true.
            runGuarded { revoked = runRequest { revokeDemand(quoteId) } }
            // The outcome is emitted whether or not the revoke succeeded.
            publishDemandFlow.emit(PublishDemandEvent(quoteId, revoked))
            if (revoked) getPublish()
        }
    }

    /**
     * Starts the selected mode's loads and returns their jobs for refreshByUser to wait on; any
     * mode above 2 is treated as the rediscount mode.
     */
    fun refreshSelectedMode(showLoading: Boolean = true): List<Job> = when (modeState.value) {
        // Mode 0 reloads only the auth; the full data follows through requestFullIfEligible or
        // refreshByUser once auth is known.
        0 -> listOf(loadAuth())
        1 -> {
            refreshMarket()
            listOfNotNull(jobs[JobKey.MATRIX], jobs[JobKey.QUOTE_INFO], jobs[JobKey.SENTIMENT])
        }
        2 -> {
            // Only the direct bill mode passes showLoading on; the market and rediscount loads use
            // their own loading rule.
            refreshDirectBill(showLoading)
            listOfNotNull(jobs[JobKey.DIRECT_TREND], jobs[JobKey.DIRECT_MARKET])
        }
        else -> {
            refreshRediscount()
            listOfNotNull(jobs[if (queryState.value.tab == 2) JobKey.PUBLISH else JobKey.REDISCOUNT])
        }
    }

    /** A pull-to-refresh: REFRESHING until the selected mode's requests end. */
    fun refreshByUser() {
        jobs[JobKey.USER_REFRESH]?.cancel()
        refreshStateFlow.value = RefreshState.REFRESHING
        val started = refreshSelectedMode(showLoading = false)
        // The waiter ends in a finally that resets IDLE, also when it is cancelled; cancelling it
        // does not cancel the section loads.
        jobs[JobKey.USER_REFRESH] = viewModelScope.launch {
            try {
                started.forEach { it.join() }
                // The full load starts after the joins because hasFullPermission reads the auth
                // result that mode 0 has just reloaded.
                if (modeState.value == 0 && hasFullPermission()) {
                    loadFull(false)
                    jobs[JobKey.FULL]?.join()
                }
            } finally {
                refreshStateFlow.value = RefreshState.IDLE
            }
        }
    }

    fun cancelUserRefresh() {
        // Removing the waiter and cancelling it leaves the section requests running.
        jobs.remove(JobKey.USER_REFRESH)?.cancel()
        refreshStateFlow.value = RefreshState.IDLE
    }

    fun refreshOnPageActive() {
        // A deferred market refresh runs on activation in mode 1; otherwise a mode reloads only
        // when it holds no usable content.
        if (marketDeferred && modeState.value == 1) {
            refreshMarket()
        } else if (!hasUsableContent(modeState.value)) {
            refreshSelectedMode()
        }
    }

    fun hasUsableContent(mode: Int): Boolean = when (mode) {
        // Mode 0 counts as usable only with full data, not with auth alone.
        0 -> fullState.value.value?.content != null
        1 -> matrixState.value.value?.content != null
        2 -> directMarketState.value.value?.content != null
        else -> if (queryState.value.tab == 2) publishState.value.value != null else currentRediscountContent() != null
    }

    /**
     * The tab is passed in rather than read from the query, so a caller can ask about any tab.
     */
    fun isModeLoading(mode: Int, tab: Int): Boolean = when (mode) {
        0 -> listOf(JobKey.AUTH, JobKey.FULL)
        1 -> listOf(JobKey.MATRIX, JobKey.QUOTE_INFO, JobKey.SENTIMENT)
        2 -> listOf(JobKey.DIRECT_TREND, JobKey.DIRECT_MARKET)
        else -> listOf(if (tab == 2) JobKey.PUBLISH else JobKey.REDISCOUNT)
    }.any { jobs[it]?.isActive == true }

    /** The selected mode's content as a has-content state, for the page's loading and empty views. */
    fun initialContent(mode: Int, tab: Int): PageState<Boolean> {
        val state: PageState<Any?> = when (mode) {
            // Mode 0 reports the full data once auth is held and grants it; otherwise it reports
            // the auth state itself.
            0 -> if (authState.value.value != null && hasFullPermission()) fullState.value else authState.value
            1 -> matrixState.value
            2 -> directMarketState.value
            else -> if (tab == 2) publishState.value else rediscountState.value
        }
        // A response counts only with non-null content, and list content only when it is not
        // empty; a rediscount bean needs at least one quote.
        val hasContent = when (val value = state.value) {
            is BaseResp<*> -> value.content.let { it != null && (it !is List<*> || it.isNotEmpty()) }
            is BillDiscountBean -> !value.quotationVoList.isNullOrEmpty()
            else -> value != null
        }
        // A loading or error state with no value yet maps to a null flag: for example, an
        // ErrorState with no earlier value gives ErrorState(null).
        return when (state) {
            PageState.IdleState -> PageState.IdleState
            is PageState.LoadedState -> PageState.LoadedState(hasContent.takeIf { state.value != null })
            is PageState.RefreshingState -> PageState.RefreshingState(hasContent)
            is PageState.ErrorState -> PageState.ErrorState(hasContent.takeIf { state.value != null }, state.error)
        }
    }

    fun pollingEligibility(state: PageWorkState): PollingEligibility = PollingEligibility(
        workState = state,
        mode = modeState.value,
        pollingEnabled = FeatureToggle.isMarketPollingEnabled,
        fullEnabled = hasFullPermission(),
    )

    /** The bill quotes and line are subscribed, and their pushes merged, only while the page is the selected one. */
    fun syncSubscriptions(selected: Boolean) {
        if (!selected) {
            releaseSubscriptions()
            return
        }
        pushesAccepted = true
        // Existing handles are kept, so calling this again while selected binds each topic once.
        quotationSession = quotationSession
            ?: SubscriptionBinder.bindByOwnerId("$subscriptionKey.quotation", SubscriptionSpecs.quotationTopic())
        lineSession = lineSession ?: SubscriptionBinder.bindByOwnerId("$subscriptionKey.line", SubscriptionSpecs.billLineTopic())
    }

    fun releaseSubscriptions() {
        pushesAccepted = false
        quotationSession?.release()
        quotationSession = null
        lineSession?.release()
        lineSession = null
    }

    /** A socket reconnect binds the subscriptions again when the page is selected. */
    fun resubscribeIfVisible(state: PageWorkState) {
        // Releasing first makes a selected page bind fresh handles after the reconnect; an
        // unselected page is only released.
        if (state.navigationSelected) releaseSubscriptions()
        syncSubscriptions(state.navigationSelected)
    }

    override fun onCleared() {
        releaseSubscriptions()
        super.onCleared()
    }

    /** A pushed ask or bid lands in its bank type's row (1..4) and its term's column of the matrix. */
    fun mergeMarketQuote(item: AskBidItem) {
        // Pushes are dropped until syncSubscriptions(true) and while no matrix response is held.
        if (!pushesAccepted) return
        val response = matrixState.value.value ?: return
        val matrix = response.content ?: return
        val merged = matrix.mergeQuote(item)
        // State is emitted only when mergeQuote returns a new object; a push that gives back the
        // same instance emits nothing.
        if (merged !== matrix) matrixState.value = PageState.RefreshingState(response.copy(content = merged))
    }

    /** Pushed line points replace the point with their id in their term's curve, or are appended to it. */
    fun mergeMarketLine(bean: BillLineSocketBean) {
        if (!pushesAccepted) return
        val combined = quoteInfoState.value.value ?: return
        // A push may carry one line, a list of lines, or both; null entries are dropped.
        val lines = listOfNotNull(bean.data?.line) + bean.data?.lines.orEmpty().filterNotNull()
        if (lines.isEmpty()) return
        // pointsOf swaps the copied bean's term lists for new mutable copies, so the lists in the
        // current state are not edited in place.
        val realTime = combined.realTimeBean.copy()
        for (line in lines) {
            // Lines for terms other than 0M to 6M are skipped.
            val points = realTime.pointsOf(line.term) ?: continue
            val point = RealTimeItemBean(line.id, line.term, line.price, line.dateTime?.toString())
            // Points without ids never match, so a line without an id is appended.
            val index = points.indexOfFirst { it?.id != null && it.id == line.id }
            if (index >= 0) points[index] = point else points.add(point)
        }
        quoteInfoState.value = PageState.RefreshingState(combined.copy(realTimeBean = realTime))
    }

    /**
     * Replaces the bean's list for the term with a mutable copy, or an empty list when it was
     * null, and returns that list.
     */
    private fun RealTimeBean.pointsOf(term: String?): MutableList<RealTimeItemBean?>? = when (term) {
        "0M" -> (m0?.toMutableList() ?: mutableListOf()).also { m0 = it }
        "1M" -> (m1?.toMutableList() ?: mutableListOf()).also { m1 = it }
        "2M" -> (m2?.toMutableList() ?: mutableListOf()).also { m2 = it }
        "3M" -> (m3?.toMutableList() ?: mutableListOf()).also { m3 = it }
        "4M" -> (m4?.toMutableList() ?: mutableListOf()).also { m4 = it }
        "5M" -> (m5?.toMutableList() ?: mutableListOf()).also { m5 = it }
        "6M" -> (m6?.toMutableList() ?: mutableListOf()).also { m6 = it }
        else -> null
    }

    private companion object {
        /** The permission function whose value "1" lets a user manage own demands. */
        const val DEMAND_PERMISSION_CODE = "bill_demand_manage"
    }
}
