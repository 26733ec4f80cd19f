package com.melretra.qeubee.mobile.home.viewmodel

import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.home.api.HomeApiRepository
import app.home.matrix.MimeVoCacheKey
import app.home.matrix.MimeVoCurveCacheEntry
import app.market.MarketApiClient
import app.mimevo.MimeVoRequestState
import app.mimevo.MimeVoSelection
import app.mimevo.MimeVoTableUiState
import app.mimevo.ViewMode
import app.mimevo.toCacheIdentity
import app.snapshot.SwrCache
import app.subscription2.BatchSubscription
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.home.bean.HomeMatrixUiState
import com.melretra.qeubee.mobile.home.bean.toDisplayState
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.base.http.req.HolidayReqBean
import com.melretra.qeubee.ui.page.state.KeyedPageLoader
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.websocket.consumer.data.resp.NBHomeMatrixSocketBean
import eventbus.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.viewModelScope
import mn.ResubscribeEvent
import specs.SubscriptionSpecs
import subscription.SubscriptionBinder
import subscription.SubscriptionOwner
import trading.timeline.BondTypes.BondType
import app.util.CommonUtils

/**
 * 首页"债市"页的 ViewModel: the deal matrix card's matrix of the chosen tab and its pushes, and the credit-spread card's
 * date, selection and data (its table or curves), kept by date and selection ([chartCache]).
 */
class BondMarketViewModel : WebSocketViewModel() {

    private val repository = HomeApiRepository()

    private val marketClient by lazy { MarketApiClient() }

    fun getRepository(): HomeApiRepository = repository

    // ---- 成交矩阵 ----

    /** The bond tab's matrix (its bond type and matrix, null when none came), the credit tab's with the chosen terms. */
    val matrixFlow = MutableStateFlow<HomeMatrixUiState?>(null)

    /** The credit tab's terms as its setting keeps them (empty shows every term). */
    var creditTerms: List<String> = emptyList()
        private set

    /** The bond tab's matrix as it came, before the credit terms filter it. */
    private var loadedMatrix: HomeMatrixUiState? = null

    /** The bill tab's quotes. */
    val billFlow = MutableStateFlow<BillBean?>(null)

    /** The latest batch of matrix pushes ([MatrixValuesCollector]). */
    val creditSocketBatchFlow = MutableStateFlow<List<NBHomeMatrixSocketBean>>(emptyList())

    private var matrixTab = 0
    private var creditSubTab = 0
    private var matrixJob: Job? = null
    private var matrixSubscription: BatchSubscription? = null
    private val pageOwner = SubscriptionOwner.ofPage("bond_market@${System.identityHashCode(this)}")

    /** Each distinct push is its own batch entry, so none is lost; identical pushes in one batch count once. */
    private val matrixCollector = BatchProcessor<NBHomeMatrixSocketBean>(
        "bond_market_matrix",
        BatchConfig(batchSize = 20, minInterval = 300L, maxDelay = 1000L),
        viewModelScope,
    ) {
        MatrixValuesCollector(this@BondMarketViewModel).collectMatrixValues(this)
    }

    // ---- 利差矩阵 ----

    /** The spread card's date (yyyy-MM-dd), as the server last gave it or the user chose it. */
    var mimeVoDate: String = ""

    /** Set when a new date came: the data of other dates is dropped on the next load. */
    var spreadDateChanged = false

    /** Set while a refresh from the server's date is under way: its failure shows the loading state, not the cache. */
    var creditRefreshPending = false

    /** The server's latest spread date ([DateMatrixLoader]). */
    internal val spreadDateLoader = KeyedPageLoader<Unit, String>(viewModelScope)

    /** What the credit-spread card shows. */
    val mimeVoFlow = MutableStateFlow<MimeVoRequestState?>(null)

    /** The curves by date, selection and mode, with their labels and the label shown. */
    internal val chartCache = SwrCache<MimeVoCacheKey, MimeVoCurveCacheEntry>(SPREAD_CACHE_SIZE, Long.MAX_VALUE)

    private val tableCache = SwrCache<MimeVoCacheKey, MimeVoTableUiState>(SPREAD_CACHE_SIZE, Long.MAX_VALUE)

    /** One spread load at a time: a newer selection replaces the one still loading. */
    private val spreadRunner = ScopedLoader(viewModelScope)

    init {
        launchRequest {
            runRequestCatching { repository.fetchCreditMatrixSetting() }.getOrNull()?.content?.credit?.selected
                ?.let(::applyCreditTerms)
        }
        launch { EventBus.observe(NBHomeMatrixSocketBean::class.java).collect(MatrixUpdateCollector(this@BondMarketViewModel)) }
        launch { EventBus.observe(ResubscribeEvent::class.java).collect(ReSubscribeCollector(this@BondMarketViewModel)) }
    }

    /**
     * Loads the matrix card's tab (0 rate, 1 local, 2 credit, 3 NCD, 4 bill; [subTab] the credit tab's issuer kind) and
     * subscribes its pushes; a load still running for another tab is dropped.
     */
    fun loadDealMatrix(tab: Int = matrixTab, subTab: Int = creditSubTab) {
        matrixTab = tab
        creditSubTab = subTab
        matrixJob?.cancel()
        val type = MATRIX_TYPES.getOrNull(tab)
        val items = listOfNotNull(type?.code())
        matrixSubscription?.replace(items)
            ?: run { matrixSubscription = SubscriptionBinder.bindList(pageOwner, SubscriptionSpecs.nbMatrixSpec(), items) }
        matrixJob = launchRequest {
            if (type == null) {
                billFlow.value = runRequestCatching {
                    marketClient.getBillMatrix(HolidayReqBean(CommonUtils.getTodayDate(), "", ""))
                }.getOrNull()?.content
                return@launchRequest
            }
            val matrix = runRequestCatching { repository.fetchHomeDealMatrix(type.code(), subTab) }.getOrNull()?.content
            loadedMatrix = HomeMatrixUiState(type.name, matrix)
            matrixFlow.value = loadedMatrix?.toDisplayState(creditTerms)
        }
    }

    /** The terms chosen in the credit matrix setting: the credit tab shows only their columns. */
    fun applyCreditTerms(terms: List<String>) {
        creditTerms = terms
        matrixFlow.value = loadedMatrix?.toDisplayState(terms)
    }

    /** A matrix push, applied with the others of its batch. */
    suspend fun handleCreditSocket(bean: NBHomeMatrixSocketBean) {
        matrixCollector.addItem(bean, bean)
    }

    /** After the socket logged in again: the matrix pushes are subscribed anew and the shown matrix reloaded, as pushes may have been missed. */
    fun reSubscribe() {
        matrixSubscription?.release()
        matrixSubscription = null
        loadDealMatrix()
    }

    /**
     * Loads the spread card's data for [selection]: with [refresh], the server's latest date first, else the date held;
     * [forceReload] asks again for what the cache holds.
     */
    fun refreshSpread(selection: MimeVoSelection, refresh: Boolean, forceReload: Boolean = false) {
        if (refresh) creditRefreshPending = true
        spreadRunner.startTask(value = selection) { handle ->
            MatrixRefreshAction(refresh, this, forceReload, selection, forceReload).invokeOnState(handle)
        }
    }

    /** Shows the curves of [label] for the card's selection, built from the curves already loaded. */
    fun selectCurveLabel(selection: MimeVoSelection, label: String) {
        val date = mimeVoFlow.value?.date ?: return
        val key = cacheKey(selection, date)
        val entry = chartCache.peek(key)?.value ?: return
        spreadRunner.startTask(value = key to label) { handle ->
            MatrixStateUpdater(entry.response, selection, label, this, date, key).invokeOnState(handle)
        }
    }

    fun showSpreadLoadingState(selection: MimeVoSelection) {
        mimeVoFlow.value = MimeVoRequestState(selection, mimeVoDate, isLoading = true)
    }

    /** Shows what the cache holds for [selection] on [date], or that there is no data. */
    fun showSpreadCache(selection: MimeVoSelection, date: String) {
        val key = cacheKey(selection, date)
        val table = tableCache.peek(key)?.value
        val curve = chartCache.peek(key)?.value
        mimeVoFlow.value = MimeVoRequestState(
            selection = selection,
            date = date,
            tableState = table,
            curveLabels = curve?.labels.orEmpty(),
            selectedCurveLabel = curve?.selectedLabel,
            curveState = curve?.curveState,
            errorMessage = if (table == null && curve == null) NO_DATA else null,
        )
    }

    /** Loads the table or the curves of [selection] on [date] unless cached (or [forceReload]), then shows them. */
    internal suspend fun loadMimeVo(handle: ScopedLoader.LoadHandle, selection: MimeVoSelection, date: String, forceReload: Boolean) {
        if (spreadDateChanged) {
            spreadDateChanged = false
            tableCache.keys().filter { it.date != date }.forEach(tableCache::remove)
            chartCache.keys().filter { it.date != date }.forEach(chartCache::remove)
        }
        val key = cacheKey(selection, date)
        if (selection.displayMode == ViewMode.TABLE) {
            if (forceReload || tableCache.peek(key) == null) {
                val table = TableMatrixLoader(repository.fetchMimeVoTable(date, selection.key, selection.termLabel), selection)()
                handle.complete(true) {
                    if (table != null) tableCache.put(key, table, date) else tableCache.remove(key)
                    showSpreadCache(selection, date)
                }
                return
            }
        } else if (forceReload || chartCache.peek(key) == null) {
            val resp = repository.fetchMimeVoCurve(date, selection.key, selection.termLabel)
            val summary = ListMatrixLoader(resp, selection, null)()
            handle.complete(true) {
                if (summary == null) {
                    chartCache.remove(key)
                } else {
                    val entry = MimeVoCurveCacheEntry(resp.content as List<Any?>, summary.labels, summary.selectedLabel, summary.state)
                    chartCache.put(key, entry, date)
                }
                showSpreadCache(selection, date)
            }
            return
        }
        handle.complete(true) { showSpreadCache(selection, date) }
    }

    private fun cacheKey(selection: MimeVoSelection, date: String) =
        MimeVoCacheKey(date, selection.toCacheIdentity(), selection.displayMode)

    override fun onCleared() {
        matrixSubscription?.release()
        matrixSubscription = null
        spreadRunner.cancel()
        super.onCleared()
    }

    companion object {
        /** The matrix card's bond tabs in order; the tab after them is the bills'. */
        private val MATRIX_TYPES = listOf(BondType.RATE_BOND, BondType.LLB, BondType.CREDIT_BOND, BondType.NCD)
        private const val SPREAD_CACHE_SIZE = 24
        private const val NO_DATA = "暂无数据"
    }
}
