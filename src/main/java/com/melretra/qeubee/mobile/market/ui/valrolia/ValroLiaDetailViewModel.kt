/*
 * Drives a detail screen that shows a paged list of quotation items and, only when bankType is
 * "1", a chart that is either a time-share line or a day-price series. Every load first fetches
 * holiday data to find the trading day, then starts the quotation and chart loads, each in its own
 * job. Each load carries a generation number, so a finished job that is no longer the latest
 * changes nothing. Socket pushes that arrive during a load are kept in a temporary buffer and
 * merged in when the load completes. The list block and the chart block are then combined into one
 * page body state.
 */
package com.melretra.qeubee.mobile.market.ui.valrolia

import androidx.compose.runtime.internal.StabilityInferred
import com.melretra.base.http.req.DayPriceReqBean
import com.melretra.base.http.req.HolidayReqBean
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.api.req.BillPagingArgs
import com.melretra.qeubee.mobile.market.api.req.BillPriceDetailCondition
import com.melretra.qeubee.mobile.market.api.req.BillPriceDetailReq
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillChartData
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCombineDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeItemBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.detachedCopy
import com.melretra.qeubee.mobile.market.ui.capital.bean.getListByTerm
import com.melretra.qeubee.mobile.market.ui.capital.bean.getTimeShareChartData
import com.melretra.qeubee.mobile.market.ui.capital.bean.handTimeShareDetail
import com.melretra.qeubee.mobile.market.ui.capital.bean.socketDataToRealBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.toChartEntryByPrice
import com.melretra.qeubee.mobile.market.ui.capital.bean.upsertRealTimeData
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.websocket.consumer.data.resp.BillLineSocketBean
import mn.ResubscribeEvent
import eventbus.EventBus
import app.subscription2.SubscriptionHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withTimeout
import app.market.MarketApiClient
import specs.SubscriptionSpecs
import app.snapshot.CacheMode
import app.snapshot.CacheResult
import app.snapshot.KeyedSnapshotPolicy
import app.snapshot.SnapshotCache
import app.snapshot.SnapshotCachePolicy
import app.snapshot.SnapshotContentPolicy
import app.snapshot.SnapshotRequest
import socketdata.findLineByTerm
import subscription.SubscriptionBinder
import app.util.CommonUtils
import kotlin.time.Duration.Companion.seconds

/**
 * Must be set up through initialize before refresh, retry or loadMore do anything. Visibility
 * changes from WebSocketViewModel decide whether data is reloaded on resume.
 */
@StabilityInferred(parameters = 0)
class ValroLiaDetailViewModel : WebSocketViewModel() {
    private companion object {
        /**
         * Used both as the page size in each request and as the threshold in the hasMore check.
         */
        const val PAGE_SIZE = 20
        /**
         * Segment key that loadTimeShareChart passes to both invalidate and load on billCache.
         */
        const val SEGMENT = "bill_refresh"
    }

    private val repository by lazy { MarketApiClient() }

    // ── 聚合 UI 状态 ──

    private val pageBodyStateFlow = MutableStateFlow<PageState2>(PageState2.ContentState(Unit))
    val pageBodyState: StateFlow<PageState2> = pageBodyStateFlow.asStateFlow()

    private val quotationContentFlow = MutableStateFlow<PageState<List<AskBidItem>>>(PageState.IdleState)
    val quotationContent: StateFlow<PageState<List<AskBidItem>>> = quotationContentFlow.asStateFlow()

    private val chartContentFlow = MutableStateFlow<PageState<BillChartData>>(PageState.IdleState)
    val chartContent: StateFlow<PageState<BillChartData>> = chartContentFlow.asStateFlow()

    private val refreshingFlow = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = refreshingFlow.asStateFlow()

    private val loadingMoreFlow = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = loadingMoreFlow.asStateFlow()

    private val hasMoreFlow = MutableStateFlow(true)
    val hasMore: StateFlow<Boolean> = hasMoreFlow.asStateFlow()

    // ── 时间分时/收盘价 ──

    private val timeShareFlow = MutableStateFlow(true)
    val isTimeShare: StateFlow<Boolean> = timeShareFlow.asStateFlow()

    private val closePriceFlow = MutableStateFlow(false)
    val isClosePrice: StateFlow<Boolean> = closePriceFlow.asStateFlow()

    private val timeShareDetailFlow = MutableStateFlow<List<Triple<String, String, Int>>>(emptyList())
    val timeShareDetail: StateFlow<List<Triple<String, String, Int>>> = timeShareDetailFlow.asStateFlow()

    /**
     * Snapshot cache keyed by trading day and filled by repository::getBillLineSnapShot. Its
     * content policy compares beans by their hashCode string.
     */
    private val billCache by lazy {
        SnapshotCache.create<String, BillCombineDataBean>(
            KeyedSnapshotPolicy(
                SnapshotCachePolicy(2, 0L),
                SnapshotContentPolicy<BillCombineDataBean>({ it.hashCode().toString() }),
            ),
            repository::getBillLineSnapShot,
        )
    }

    // ── 内部状态 ──

    private var visible = false
    /**
     * Tells the first time the screen becomes visible apart from a later resume, which triggers a
     * refresh.
     */
    private var wasVisible = false
    /**
     * Raised by each loadInitial call. Results and finally blocks from older holiday requests are
     * ignored.
     */
    private var loadGeneration = 0L
    /**
     * Lets isRefreshing stay true until all jobs of one refresh round have finished, and is
     * cleared by updateRefreshing.
     */
    private var refreshRequested = false

    // 加载期间收到的推送先缓存，加载完成后合并
    private var tempQuotationList: MutableList<AskBidItem>? = null
    /**
     * Both buffers are non-null only while their load is in flight. The socket collectors add
     * pushes to them so the load can replay those pushes on top of the fetched snapshot.
     */
    private var tempRealTimeList: MutableList<RealTimeItemBean>? = null

    private var initialized = false
    /**
     * Zero-based index of the last quotation page that was merged into the list.
     */
    private var currentPage = 0
    private var initialJob: Job? = null
    private var quotationJob: Job? = null
    private var chartJob: Job? = null
    /**
     * Separate counters for the quotation and chart loads. They work like loadGeneration, one
     * level down.
     */
    private var quotationGeneration = 0L
    private var chartGeneration = 0L
    /**
     * Latest time-share bean with socket updates applied. It stays null until loadTimeShareChart
     * succeeds.
     */
    private var combinedData: BillCombineDataBean? = null
    private var lineSubscription: SubscriptionHandle? = null
    private var quotationSubscription: SubscriptionHandle? = null

    /**
     * Date of the last successful holiday lookup. refresh compares it with today to decide whether
     * tradingDay can be reused.
     */
    private var lastRequestDate: String = ""
    private var bankType: String = ""
    private var term: String = ""
    private var tradingDay: String = ""

    /**
     * Restarts the whole load chain: holiday lookup, then refreshVisibleData. Any quotation or
     * chart load still running is cancelled first.
     */
    private fun loadInitial() {
        val generation = ++loadGeneration
        initialJob?.cancel()
        // Raising both counters makes the finally blocks of the cancelled jobs skip their cleanup,
        // so they cannot clear the new state.
        quotationGeneration++
        chartGeneration++
        quotationJob?.cancel()
        quotationJob = null
        chartJob?.cancel()
        chartJob = null
        tempQuotationList = null
        tempRealTimeList = null
        loadingMoreFlow.value = false
        refreshRequested = true
        refreshingFlow.value = true
        // LoadedState marks a block as in progress but keeps its old value. A finally block that
        // still finds LoadedState treats the load as failed, because a successful load sets
        // RefreshingState.
        setQuotationContent(PageState.LoadedState(quotationContentFlow.value.value))
        if (bankType == "1") {
            setChartContent(PageState.LoadedState(chartContentFlow.value.value))
        }
        // Offset 0 from getDateDaysAgo is used for all three holiday request fields. If it returns
        // null, the date is empty and the load counts as failed.
        val requestDate = CommonUtils.getDateDaysAgo(0) ?: ""
        initialJob = launchJob {
            var loaded = false
            try {
                // If the timeout fires, the exception is not caught here. The finally block runs
                // with loaded still false, so both blocks are marked as errors.
                val resp = withTimeout(30.seconds) {
                    runRequestCatching {
                        repository.holiday(HolidayReqBean(requestDate, requestDate, requestDate))
                    }.getOrNull()
                }
                // 代次不一致说明已有更新的请求，丢弃本次结果
                if (generation != loadGeneration) return@launchJob
                // The request must report success and return a non-empty content list;
                // getNextTradingDay then turns that list into the trading day. Any missing step
                // gives an empty string.
                val day = resp?.takeIf { it.success }
                    ?.content
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { CommonUtils.getNextTradingDay(it.toTypedArray()) }
                    ?: ""
                if (requestDate.isNotEmpty() && day.isNotEmpty()) {
                    lastRequestDate = requestDate
                    tradingDay = day
                    loaded = true
                    refreshVisibleData()
                }
            } finally {
                // Only the newest generation clears initialJob and reports failure. The refreshing
                // flag is recomputed because the quotation or chart jobs may still be running.
                if (generation == loadGeneration) {
                    initialJob = null
                    if (!loaded) {
                        setQuotationContent(PageState.ErrorState(quotationContentFlow.value.value))
                        if (bankType == "1") {
                            setChartContent(PageState.ErrorState(chartContentFlow.value.value))
                        }
                    }
                    updateRefreshing()
                }
            }
        }
    }

    /**
     * Binds only once. Later calls, including the ones triggered by ResubscribeEvent, do nothing
     * while a handle exists.
     */
    private fun ensureQuotationSubscription() {
        if (quotationSubscription == null) {
            quotationSubscription = SubscriptionBinder.bindSubscription(workEvents, SubscriptionSpecs.quotationTopic())
        }
    }

    private fun ensureLineSubscription() {
        if (lineSubscription == null) {
            lineSubscription = SubscriptionBinder.bindSubscription(workEvents, SubscriptionSpecs.billLineTopic())
        }
    }

    /**
     * Reloads the chart in whichever mode is selected. Pushes received meanwhile are collected
     * into a fresh buffer that is handed to loadTimeShareChart.
     */
    private fun loadChart() {
        if (bankType != "1") return
        val generation = ++chartGeneration
        chartJob?.cancel()
        chartJob = null
        val buffer = ArrayList<RealTimeItemBean>()
        tempRealTimeList = buffer
        val showTimeShare = timeShareFlow.value
        val closePrice = closePriceFlow.value
        // Time-share mode needs a trading day. Without one the buffer is dropped and no job
        // starts.
        if (showTimeShare && tradingDay.isEmpty()) {
            tempRealTimeList = null
            // If initialJob is still running, its finally block will report the failure. Here the
            // chart is marked as an error only when no initial load is running and the chart was
            // in progress.
            if (initialJob == null && chartContentFlow.value is PageState.LoadedState) {
                setChartContent(PageState.ErrorState(chartContentFlow.value.value))
            }
            updateRefreshing()
            return
        }
        setChartContent(PageState.LoadedState(chartContentFlow.value.value))
        chartJob = launchJob {
            try {
                // loadTimeShareChart and loadDayPriceChart can both return early without setting
                // content. In that case the finally block below turns the leftover LoadedState
                // into ErrorState.
                withTimeout(30.seconds) {
                    if (showTimeShare) {
                        loadTimeShareChart(generation, buffer)
                    } else {
                        loadDayPriceChart(generation, closePrice)
                    }
                }
            } finally {
                if (generation == chartGeneration) {
                    chartJob = null
                    tempRealTimeList = null
                    if (chartContentFlow.value is PageState.LoadedState) {
                        setChartContent(PageState.ErrorState(chartContentFlow.value.value))
                    }
                    updateRefreshing()
                }
            }
        }
    }

    /**
     * Fetches today's day prices for the current term and turns them into chart entries.
     * closePrice selects which price the entries use.
     */
    private suspend fun loadDayPriceChart(generation: Long, closePrice: Boolean) {
        if (term.isEmpty()) return
        // The term "0M" is sent to the price request as a fixed label rather than as the term
        // code.
        val priceTerm = if (term == "0M") "\u6258\u6536" else term
        val request = DayPriceReqBean(
            CommonUtils.getTodayDateSlash().orEmpty(),
            CommonUtils.getTodayDate(),
            listOf(priceTerm),
        )
        val resp = runRequestCatching { repository.dayPrice(request) }.getOrNull() ?: return
        if (generation != chartGeneration) return
        val content = resp.takeIf { it.success }?.content ?: return
        val chartData = content.getListByTerm(priceTerm).toChartEntryByPrice(closePrice)
        // An empty result does not replace a chart that already has data. It is shown only when
        // there is nothing to show yet.
        if (chartData.entryList.isNotEmpty() || chartContentFlow.value.value == null) {
            setChartContent(PageState.RefreshingState(chartData))
        }
    }

    /**
     * A refresh requests page 0. Loading more requests the page after currentPage, so with
     * currentPage 2 the request is for page 3.
     */
    private fun loadQuotations(refresh: Boolean) {
        val generation = ++quotationGeneration
        quotationJob?.cancel()
        val buffer = ArrayList<AskBidItem>()
        tempQuotationList = buffer
        val page = if (refresh) 0 else 1 + currentPage
        // The loading-more indicator is only for appended pages. A refresh is reported through
        // isRefreshing instead.
        loadingMoreFlow.value = !refresh
        setQuotationContent(PageState.LoadedState(quotationContentFlow.value.value))
        val request = BillPriceDetailReq(
            BillPriceDetailCondition(bankType, tradingDay, term),
            BillPagingArgs(page, PAGE_SIZE),
        )
        quotationJob = launchJob {
            try {
                val quotationList = withTimeout(30.seconds) {
                    runRequestCatching { repository.priceDetail(request) }.getOrNull()
                        ?.takeIf { it.success }
                        ?.content
                        ?.quotationVoList
                        ?.filterNotNull()
                }
                if (generation == quotationGeneration && quotationList != null) {
                    var mergedList = quotationContentFlow.value.value ?: emptyList()
                    if (refresh) {
                        if (quotationList.isNotEmpty()) {
                            // On refresh, buffered pushes come first and newest first, matching
                            // the collector's prepend order; buffer [a, b] becomes [b, a] +
                            // fetched. An empty refresh result keeps the current list.
                            mergedList = buffer.asReversed() + quotationList.distinct()
                        }
                    } else {
                        // Duplicates are removed only inside the new page, not across pages that
                        // are already shown.
                        mergedList = mergedList + quotationList.distinct()
                    }
                    setQuotationContent(PageState.RefreshingState(mergedList))
                    currentPage = page
                    // A refresh always re-enables paging. An appended page keeps it enabled only
                    // when it is full: 20 items keep it on, 7 turn it off.
                    hasMoreFlow.value = refresh || quotationList.size >= PAGE_SIZE
                    if (refresh || quotationList.isNotEmpty()) {
                        ensureQuotationSubscription()
                    }
                }
            } finally {
                if (generation == quotationGeneration) {
                    quotationJob = null
                    tempQuotationList = null
                    if (quotationContentFlow.value is PageState.LoadedState) {
                        setQuotationContent(PageState.ErrorState(quotationContentFlow.value.value))
                    }
                    loadingMoreFlow.value = false
                    updateRefreshing()
                }
            }
        }
    }

    private suspend fun loadTimeShareChart(generation: Long, buffer: List<RealTimeItemBean>) {
        val key = tradingDay
        // The entry for this trading day is invalidated first, so the REVALIDATE load goes back to
        // getBillLineSnapShot.
        billCache.invalidate(key, SEGMENT)
        val result = billCache.load(key, SnapshotRequest(SEGMENT, CacheMode.REVALIDATE))
        if (generation != chartGeneration) return
        val bean = when (result) {
            is CacheResult.Fresh -> result.value
            is CacheResult.Unchanged -> result.value
            is CacheResult.Updated -> result.value
            is CacheResult.Failure -> {
                // A failure carries the cache's error and reason into ErrorState and keeps the
                // previous chart value.
                setChartContent(
                    PageState.ErrorState(
                        chartContentFlow.value.value,
                        result.error,
                        reason = result.reason,
                    )
                )
                return
            }
            else -> return
        }
        // Upserts are applied to the result of detachedCopy, not to the bean returned by the
        // cache.
        var copy = bean.detachedCopy()
        val listByTerm = copy.realTimeBean.getListByTerm(term)
        // Pushes buffered during the load are replayed in arrival order before the result is
        // published. Empty term data is used only when no chart is shown yet.
        if (!listByTerm.isNullOrEmpty() || chartContentFlow.value.value == null) {
            for (item in buffer) {
                copy = copy.upsertRealTimeData(term, item)
            }
            combinedData = copy
            updateTimeShareData()
            val chartData = chartContentFlow.value.value
            if (chartData != null) {
                setChartContent(PageState.RefreshingState(chartData))
            }
            ensureLineSubscription()
        }
    }

    /**
     * Starts three collectors that live as long as the view model. initialize starts them once,
     * before the first load.
     */
    private fun startSocketCollectors() {
        launchJob {
            EventBus.events(AskBidItem::class.java).collect { item ->
                if (item.securityTerm == term) {
                    tempQuotationList?.add(item)
                    // Matching pushes are prepended, so the list stays newest first. While a
                    // quotation or initial load runs, the block stays in LoadedState so the load's
                    // finally logic still applies.
                    val mergedList = listOf(item) + (quotationContentFlow.value.value ?: emptyList())
                    setQuotationContent(
                        if (quotationJob == null && initialJob == null) {
                            PageState.RefreshingState(mergedList)
                        } else {
                            PageState.LoadedState(mergedList)
                        }
                    )
                }
            }
        }
        launchJob {
            EventBus.events(BillLineSocketBean::class.java).collect { bean ->
                if (term.isNotEmpty() && timeShareFlow.value) {
                    val realTimeItem = findLineByTerm(bean, term)?.socketDataToRealBean()
                    if (realTimeItem != null) {
                        tempRealTimeList?.add(realTimeItem)
                        // Before the first snapshot arrives, combinedData is null and remains so;
                        // the push only survives in tempRealTimeList if a chart load is in flight.
                        combinedData = combinedData?.detachedCopy()?.upsertRealTimeData(term, realTimeItem)
                        updateTimeShareData()
                    }
                }
            }
        }
        launchJob {
            EventBus.events(ResubscribeEvent::class.java).collect {
                ensureQuotationSubscription()
            }
        }
    }

    /**
     * Rebuilds the detail triples and the chart entries from combinedData. The state chosen,
     * Loaded or Refreshing, depends on whether a chart load is still running.
     */
    private fun updateTimeShareData() {
        val bean = combinedData ?: return
        timeShareDetailFlow.value = bean.handTimeShareDetail(term)
        val chartData = bean.realTimeBean.getListByTerm(term).getTimeShareChartData()
        setChartContent(
            if (chartJob != null) PageState.LoadedState(chartData) else PageState.RefreshingState(chartData)
        )
    }

    /**
     * Reuses the known trading day and restarts the list load, plus the chart load when bankType
     * is "1", without a new holiday lookup.
     */
    private fun refreshVisibleData() {
        refreshRequested = true
        refreshingFlow.value = true
        loadQuotations(true)
        if (bankType == "1") {
            loadChart()
        }
    }

    private fun setChartContent(content: PageState<BillChartData>) {
        chartContentFlow.value = content
        updatePageBodyState()
    }

    private fun setQuotationContent(content: PageState<List<AskBidItem>>) {
        quotationContentFlow.value = content
        updatePageBodyState()
    }

    /**
     * isRefreshing is true only while a refresh was requested and at least one relevant job is
     * running. The chart job counts only when bankType is "1".
     */
    private fun updateRefreshing() {
        refreshingFlow.value = refreshRequested &&
            (initialJob != null || quotationJob != null || bankType == "1" && chartJob != null)
        if (!refreshingFlow.value) {
            refreshRequested = false
        }
    }

    // 两块内容都失败且均无数据时才显示整页错误
    private fun updatePageBodyState() {
        val quotation = quotationContentFlow.value
        val chart = chartContentFlow.value
        val withChart = bankType == "1"
        // When bankType is "1", a non-empty chart alone keeps the page in content mode even if the
        // quotation list is empty and has failed.
        val hasContent = !quotation.value.isNullOrEmpty() ||
            withChart && chart.value?.entryList?.isNotEmpty() == true
        val allFailed = quotation is PageState.ErrorState && (!withChart || chart is PageState.ErrorState)
        pageBodyStateFlow.value = if (!hasContent && allFailed) {
            PageState2.ErrorState
        } else {
            PageState2.ContentState(Unit)
        }
    }

    /**
     * One-shot: later calls with other arguments are ignored.
     */
    fun initialize(bankType: String, term: String) {
        if (initialized) return
        initialized = true
        this.bankType = bankType
        this.term = term
        startSocketCollectors()
        loadInitial()
    }

    /**
     * Loading more is skipped until a trading day is known, while a quotation job is active,
     * during a refresh and once hasMore is false.
     */
    fun loadMore() {
        if (tradingDay.isEmpty()) return
        if (quotationJob?.isActive == true) return
        if (!refreshingFlow.value && hasMoreFlow.value) {
            loadQuotations(false)
        }
    }

    /**
     * Hiding the screen cancels only the holiday lookup. The first show does nothing, because
     * initialize already loads. A resume restarts an active lookup, or otherwise refreshes.
     */
    override fun onVisibleWorkChanged(active: Boolean) {
        super.onVisibleWorkChanged(active)
        if (visible == active) return
        visible = active
        if (!active) {
            initialJob?.cancel()
            return
        }

        val isResume = wasVisible
        wasVisible = true
        if (initialized && isResume) {
            if (initialJob?.isActive == true) {
                loadInitial()
                return
            }
            refresh()
        }
    }

    /**
     * tradingDay is reused only if it was found on today's date. Otherwise the holiday lookup runs
     * again so the trading day can change.
     */
    fun refresh() {
        if (!initialized) return
        if (initialJob?.isActive == true) return
        if (tradingDay.isNotEmpty() && lastRequestDate == (CommonUtils.getDateDaysAgo(0) ?: "")) {
            refreshVisibleData()
            return
        }
        loadInitial()
    }

    /**
     * Ignored while any relevant job is active. If the trading day was never found, the holiday
     * lookup runs again.
     */
    fun retry() {
        if (!initialized) return
        if (initialJob?.isActive == true) return
        if (quotationJob?.isActive == true) return
        if (bankType == "1" && chartJob?.isActive == true) return
        if (tradingDay.isEmpty()) {
            loadInitial()
            return
        }
        refresh()
    }

    /**
     * The close-price switch applies only to the day-price chart, so it is ignored in time-share
     * mode.
     */
    fun selectClosePrice(closePrice: Boolean) {
        if (timeShareFlow.value) return
        closePriceFlow.value = closePrice
        loadChart()
    }

    /**
     * Leaving time-share mode also resets close price to false before the chart reloads.
     */
    fun selectTimeShare(showTimeShare: Boolean) {
        timeShareFlow.value = showTimeShare
        if (!showTimeShare) closePriceFlow.value = false
        loadChart()
    }
}
