/*
 * Loads snapshot data for a global market home section through MarketApiClient (indices, forex and
 * commodity overviews, ARR and CFETS rates, treasury bond terms and spreads, a government yield
 * chart and a PELMEVEX ranking preview) and publishes each in its own StateFlow. After the first
 * index and market loads, their codes are registered in importantKeys and subscribed, and socket
 * messages from EventBus are filtered, queued in one of three BatchProcessors and merged in
 * batches back into the published lists. importantKeys decides which quotes are accepted and which
 * list a batch goes to, treasuryCellCache holds the current bond cells, and globalPelmevexItems is
 * the source of the fund preview. Snapshots have to load before socket data is used, because each
 * merge path returns early while its list is still empty or null.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import android.view.Gravity
import androidx.lifecycle.viewModelScope
import app.batch.BatchProcessor
import app.batch.BatchConfig
import app.batch.FlushPolicy
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.subscription2.BatchSubscription
import app.subscription2.GatewaySubscription
import zn.EventArgs
import app.chart3.RealtimeLineChartData
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.base.http.resp.DtoList
import com.melretra.base.http.resp.toChartData
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.home.bean.GlobalArrBean
import com.melretra.qeubee.mobile.home.bean.GlobalCFETSBean
import com.melretra.qeubee.mobile.home.bean.GlobalIndexBean
import com.melretra.qeubee.mobile.home.bean.GlobalPelmevexPreviewBean
import com.melretra.qeubee.mobile.home.bean.MarketDataBean
import com.melretra.qeubee.mobile.home.bean.TreasuryBondSpreadBean
import com.melretra.qeubee.mobile.home.bean.getIndexIcS
import com.melretra.qeubee.mobile.home.bean.mergeThreeDataSources
import com.melretra.qeubee.mobile.home.bean.toBeans
import com.melretra.qeubee.mobile.home.bean.toIndexBeans
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRReqBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBItemBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBReqBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.applyToTreasuryCell
import com.melretra.qeubee.mobile.market.ui.fe.bean.foreignBondSubscriptionKeys
import com.melretra.qeubee.mobile.market.ui.fe.bean.updateWithCellMap
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.ForeignBondDealBean
import com.melretra.qeubee.websocket.consumer.data.resp.JrScreenSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.MarketOverviewSocketResp
import com.melretra.qeubee.websocket.consumer.data.resp.RealtimeQuotation
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import mn.ResubscribeEvent
import eventbus.EventBus
import eventbus.PageTopics
import net.prilenor.PayloadJsonConfig
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.table2.TableConfig
import app.market.MarketApiClient
import quote.DataSource
import rank.RankMetric
import pelmevex.realtime.PelmevexRealtimeField
import pelmevex.realtime.applyRealtimeUpdates
import pelmevex.realtime.formatMetric
import pelmevex.realtime.getFormattedTradePrice
import pelmevex.realtime.getPctChangeStatus
import pelmevex.realtime.getPelmevexCodeOrDash
import pelmevex.realtime.getPelmevexShortNameOrDash
import pelmevex.realtime.getRoundedAmplitude
import pelmevex.realtime.getStatus
import route.SubscriptionRoutes
import app.resources.StringIds
import specs.SubscriptionSpecs
import subscription.SubscriptionBinder
import subscription.SubscriptionOwner
import app.table.TableConfigFactory
import app.table3.createHeaderCells
import app.keyboard.ResourceUtils
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.bean.IndexData
import com.melretra.qeubee.mobile.home.model.Updatable
import com.melretra.qeubee.mobile.market.ui.fe.bean.toTableCellMap
import com.melretra.qeubee.mobile.market.ui.fe.bean.toTreasuryBondTable
import app.market4.toUpdatable
import com.melretra.qeubee.mobile.home.bean.toUpdatable
import app.market4.updateList
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * pageId scopes the jrscreen EventBus topic and owns every subscription bound here; resubscribe
 * does nothing when it is empty.
 */
class GlobalNewsViewModel(
    private val pageId: String,
) : WebSocketViewModel() {

    /**
     * Created on first use by getIndexSubscription and reused afterwards; released and cleared in
     * onCleared.
     */
    private var indexSubscription: BatchSubscription? = null

    /**
     * Bound the first time subjectTreasuryBond has keys, then updated in place on later calls
     * rather than bound again.
     */
    private var treasurySubscription: GatewaySubscription? = null

    private val pageTopic = PageTopics.pageTopic(pageId)

    val marketRepository: MarketApiClient by lazy { MarketApiClient() }
    /**
     * The same country list is sent in the ftbSnapshot request, used to build subscription keys,
     * used to reject deals for other countries and passed to the table builders, so changing it
     * changes all four together.
     */
    private val countries = listOf(
        "CN",
        "US",
        "JP",
        "UK",
        "DE"
    )

    /**
     * Keys that name the BatchProcessors created in init.
     */
    private val jrScreenKey = "global_jrscreen"
    private val treasuryBondKey = "treasury_bond"

    /**
     * Assigned in init before startSocketCollectors runs, since the socket handlers read these
     * processors.
     */
    private lateinit var globalCollector: BatchProcessor<RealtimeQuotation>
    private lateinit var treasuryBondCollector: BatchProcessor<ForeignBondDealBean>
    private val pelmevexRealtimeKey = "global_pelmevex_realtime"

    /**
     * Maps each subscribed code to the source that registered it. A code that is missing here
     * makes handleJrScreenSocketData drop the message, and the stored value decides the routing in
     * routeBatchData. If both sources register the same code, the later putAll overwrites the
     * value.
     */
    private val importantKeys = ConcurrentHashMap<String, DataSource>()
    /**
     * Holds the current cell for each treasury batch key. TableCellMapUpdater fills it and
     * updateTreasuryBondCells reads it; deals whose key is not in the map are ignored.
     */
    private val treasuryCellCache = ConcurrentHashMap<String, TableCell>()

    // ==================== Private MutableStateFlow（内部可写）====================

    private val _indexList = MutableStateFlow<List<GlobalIndexBean>>(emptyList())
    val indexList: StateFlow<List<GlobalIndexBean>> = _indexList.asStateFlow()

    private val _treasuryBondSpreadBean = MutableStateFlow<TreasuryBondSpreadBean?>(null)
    val treasuryBondSpreadBean: StateFlow<TreasuryBondSpreadBean?> =
        _treasuryBondSpreadBean.asStateFlow()

    private val _importantBean = MutableStateFlow<List<MarketDataBean>>(emptyList())
    val importantBean: StateFlow<List<MarketDataBean>> = _importantBean.asStateFlow()

    /**
     * Built lazily because the column titles come from app string resources.
     */
    private val tabs by lazy {
        createDefaultTabs()
    }

    private val pelmevexTableConfig by lazy {
        TableConfigFactory.buildCompactTable(tabs)
    }

    fun getGlobalPelmevexTableConfig(): TableConfig = pelmevexTableConfig

    /**
     * The full PELMEVEX list that the preview is derived from. It is replaced on load, on error
     * and by each quote merge that changes something.
     */
    private var globalPelmevexItems: List<DtoList> = emptyList()

    /**
     * Serializes quote merges, so two overlapping batches cannot both start from the same list and
     * overwrite each other's changes.
     */
    private val pelmevexMergeLock = Mutex()

    private val _globalPelmevexPreview = MutableStateFlow<GlobalPelmevexPreviewBean?>(null)
    val globalPelmevexPreview: StateFlow<GlobalPelmevexPreviewBean?> = _globalPelmevexPreview.asStateFlow()

    private val _arrBean = MutableStateFlow<List<GlobalArrBean>>(emptyList())
    val arrBean: StateFlow<List<GlobalArrBean>> = _arrBean.asStateFlow()

    private val _cfetsBean = MutableStateFlow<List<GlobalCFETSBean>>(emptyList())
    val cfetsBean: StateFlow<List<GlobalCFETSBean>> = _cfetsBean.asStateFlow()

    private val _ftbTermList = MutableStateFlow<List<String>>(emptyList())
    val ftbTermList: StateFlow<List<String>> = _ftbTermList.asStateFlow()

    private val _govYieldListData = MutableStateFlow<RealtimeLineChartData?>(null)
    val govYieldListData: StateFlow<RealtimeLineChartData?> = _govYieldListData.asStateFlow()

    /**
     * Each flag goes true after its first request finishes, whether it succeeded or failed, so
     * isFirstLoading cannot stay true forever after an error.
     */
    private val isFirstIndexLoaded = MutableStateFlow(false)
    private val isFirstTreBondLoaded = MutableStateFlow(false)

    // Stays true until both the index data and the treasury bond data have loaded once
    val isFirstLoading: StateFlow<Boolean> =
        combine(
            isFirstIndexLoaded,
            isFirstTreBondLoaded
        ) { indexLoaded, treBondLoaded ->
            !(indexLoaded && treBondLoaded)
        }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), true)

    /**
     * Set by ensurePelmevexRealtimeSubscription and never reset; resubscribe reads it.
     */
    private var pelmevexSubscribed: Boolean = false

    /**
     * Once true, requestGovYield skips the network unless it is called with isFocusRequest.
     */
    private var chartLoaded = false

    private lateinit var pelmevexRealtimeCollector: BatchProcessor<PelmevexFundQuoteSocketBean>

    init {
        // Index and market quotes are batched 10 at a time with a 2000 ms minimum interval and a
        // 5000 ms maximum delay. Batch keys are the indexIc values passed to addItem.
        globalCollector = BatchProcessor(
            jrScreenKey,
            BatchConfig(batchSize = 10, minInterval = 2000L, maxDelay = 5000L, flushPolicy = FlushPolicy.DISCARD),
            viewModelScope
        ) {
            // The batch receiver is cast to a map whose keys come from addItem and whose values
            // are the quotes queued under each key.
            @Suppress("UNCHECKED_CAST")
            MapFlowCollector(this@GlobalNewsViewModel)(this as Map<String, List<RealtimeQuotation>>)
        }
        // Bond deals use the same timing as index quotes, and each key has the form country_term.
        treasuryBondCollector = BatchProcessor(
            treasuryBondKey,
            BatchConfig(batchSize = 10, minInterval = 2000L, maxDelay = 5000L, flushPolicy = FlushPolicy.DISCARD),
            viewModelScope
        ) {
            @Suppress("UNCHECKED_CAST")
            TreasuryBondBatchCollector(this@GlobalNewsViewModel)(this as Map<String, List<ForeignBondDealBean>>)
        }
        // PELMEVEX quotes use larger, faster batches: 20 items, a flush every 300 ms and at most
        // 1000 ms of waiting.
        pelmevexRealtimeCollector = BatchProcessor(
            pelmevexRealtimeKey,
            BatchConfig(batchSize = 20, minInterval = 300L, maxDelay = 1000L, flushPolicy = FlushPolicy.DISCARD),
            viewModelScope
        ) {
            // Keys here are fund codes taken from secUniCode or from sec_uni_code.
            @Suppress("UNCHECKED_CAST")
            PelmevexQuoteBatchCollector(this@GlobalNewsViewModel)(this as Map<String, List<PelmevexFundQuoteSocketBean>>)
        }
        // Called last, because the handlers it starts use all three processors, and reading a
        // lateinit property before it is assigned throws.
        startSocketCollectors()
    }

    /**
     * Two right-aligned, unsorted columns with indices 0 and 1, matching the price cell and the
     * pct change cell that buildPelmevexRow creates for each row.
     */
    private fun createDefaultTabs(): List<HeaderCellItem> = listOf(
        HeaderCellItem(
            ResourceUtils.getStringFromApp(StringIds.priceColumnTitle),
            0,
            TabSortOrder.NONE,
            false,
            Gravity.END
        ),
        HeaderCellItem(
            ResourceUtils.getStringFromApp(StringIds.pctChangeColumnTitle),
            1,
            TabSortOrder.NONE,
            false,
            Gravity.END
        )
    )


    /**
     * The whole result is wrapped in a single GlobalIndexBean. Only the first load registers codes
     * as INDEX and subscribes, so later reloads replace the displayed list but keep the key set
     * from that first load.
     */
    private fun onIndexDataLoaded(isFirst: Boolean, indexData: List<IndexData>) {
        _indexList.value = listOf(GlobalIndexBean(indexData))
        if (isFirst) {
            val indexKeys = indexData.getIndexIcS()
            importantKeys.putAll(indexKeys.associateWith { DataSource.INDEX })
            subscribeIndexKeys(indexKeys, source = DataSource.INDEX)
            // Set even when no codes were found, so first loading can still finish.
            isFirstIndexLoaded.value = true
        }
    }

    /**
     * Clears the list, and the first attempt still counts as loaded so isFirstLoading can turn
     * false.
     */
    private fun onIndexDataError(isFirst: Boolean, e: Throwable) {
        _indexList.value = emptyList()
        if (isFirst) {
            isFirstIndexLoaded.value = true
        }
    }

    private fun onArrLoaded(arrBean: List<GlobalArrBean>) {
        _arrBean.value = arrBean
    }

    private fun clearArrOnError(e: Throwable) {
        _arrBean.value = emptyList()
    }

    /**
     * Any of the three lists may be null; the result is always published as a one-item list.
     */
    private fun onCfetsLoaded(
        oneMonthCiborList: List<ARRBean>?,
        oneMonthIborList: List<ARRBean>?,
        oneMonthDbsList: List<ARRBean>?
    ) {
        val cfetsBean = mergeThreeDataSources(
            oneMonthCiborList,
            oneMonthIborList,
            oneMonthDbsList
        )
        _cfetsBean.value = listOf(cfetsBean)
    }

    private fun clearCfetsOnError(e: Throwable) {
        _cfetsBean.value = emptyList()
    }

    /**
     * Publishes two groups, the primary title with the forex data first and the secondary title
     * with the commodity data second. A null list stays null inside its bean, and MarketDataMerger
     * passes such a bean through unchanged. This path sets no first-loaded flag.
     */
    private fun onMarketDataLoaded(
        isFirst: Boolean,
        dtoListOne: List<HomeMarketOverviewBean>?,
        dtoListTwo: List<HomeMarketOverviewBean>?
    ) {
        val marketDataList = listOf(
            MarketDataBean(
                dtoListOne,
                ResourceUtils.getStringFromApp(StringIds.primaryMarketTitle)
            ),
            MarketDataBean(
                dtoListTwo,
                ResourceUtils.getStringFromApp(StringIds.secondaryMarketTitle)
            )
        )
        _importantBean.value = marketDataList
        if (isFirst) {
            // Codes from both groups are joined, and a null group adds none; for example, 3 codes
            // and 4 codes give 7 keys registered as IMPORTANT.
            val indexKeys =
                (dtoListOne?.getIndexIcS() ?: emptyList()) + (dtoListTwo?.getIndexIcS()
                    ?: emptyList())
            importantKeys.putAll(indexKeys.associateWith { DataSource.IMPORTANT })
            subscribeIndexKeys(indexKeys, source = DataSource.IMPORTANT)

        }
    }

    private fun clearMarketDataOnError(e: Throwable) {
        _importantBean.value = emptyList()
    }

    /**
     * Terms are stored first, because the table config, TableCellMapUpdater, subjectTreasuryBond
     * and the deal filter all read _ftbTermList.value.
     */
    private fun onTreasuryBondDataLoaded(
        isFirst: Boolean,
        terms: List<String>,
        spreadData: List<FTBItemBean>
    ) {
        _ftbTermList.value = terms
        val tabs = getTreasuryBondTabConfig(terms)
        // The table is built through launchRequest. updateTreasuryBondCells ignores batches until
        // a non-empty table has been published, so the subscription made next can safely start
        // first.
        processTreasuryBondRaw(tabs, spreadData)
        subjectTreasuryBond()
        if (isFirst) {
            isFirstTreBondLoaded.value = true
        }
    }

    /**
     * Clearing the terms also makes handleGlobalBondSocketData reject every deal until the next
     * successful load.
     */
    private fun onTreasuryBondDataError(isFirst: Boolean, e: Throwable) {
        _treasuryBondSpreadBean.value = null
        _ftbTermList.value = emptyList()
        if (isFirst) {
            isFirstTreBondLoaded.value = true
        }
    }

    /**
     * indexIcList is only checked for emptiness. The subscription is replaced with every key in
     * importantKeys, so index codes and market codes share one subscription, and registering the
     * second source keeps the first source's codes.
     */
    private fun subscribeIndexKeys(indexIcList: List<String>, source: DataSource) {
        if (indexIcList.isEmpty()) return
        getIndexSubscription().replace(importantKeys.keys.toList())
    }

    /**
     * Returns the cached subscription if there is one, otherwise binds a jrscreen list
     * subscription owned by this page and caches it.
     */
    private fun getIndexSubscription(): BatchSubscription {
        indexSubscription?.let { return it }
        return SubscriptionBinder.bindList(
            owner = SubscriptionOwner.ofPage(pageId),
            spec = SubscriptionSpecs.jrScreenSpec()
        ).also { indexSubscription = it }
    }

    /**
     * Starts four collectors. Resubscribe events and jrscreen messages are handled, the jrscreen
     * messages only from this page's topic. Bond deals and fund quotes are observed by class, not
     * by page, and each collector forwards to the matching handler.
     */
    private fun startSocketCollectors() {
        launch {
            EventBus.observe(ResubscribeEvent::class.java).collect(ResubscribeCollector(this@GlobalNewsViewModel))
        }
        launchDefault(block = {
            EventBus.observeByKey<JrScreenSocketBean>(pageTopic).collect(JrScreenSocketCollector(this@GlobalNewsViewModel))
        })
        launchDefault(block = {
            EventBus.observe(ForeignBondDealBean::class.java).collect(ForeignBondDealCollector(this@GlobalNewsViewModel))
        })
        launchDefault(block = {
            EventBus.observe(PelmevexFundQuoteSocketBean::class.java).collect(PelmevexFundQuoteCollector(this@GlobalNewsViewModel))
        })
    }


    /**
     * Takes the first six forex and the first six commodity entries. A null content gives a null
     * group instead of an error, while any failure clears both groups.
     */
    fun requestImportantSnapshot(isFirstRequest: Boolean = false) {
        requestBoth(
            request1 = {
                marketRepository.forex().content?.take(6)?.toBeans(false)
            },
            request2 = {
                marketRepository.commodity().content?.take(6)?.toBeans(false)
            },
            onSuccess = { tBeans, sBean ->
                onMarketDataLoaded(isFirstRequest, tBeans, sBean)
            },
            onError = { e ->
                clearMarketDataOnError(e)
            }
        )
    }

    /**
     * Takes the first nine index entries. Null content gives an empty list, which still counts as
     * success and publishes one bean with an empty list.
     */
    fun requestIndexData(isFirstRequest: Boolean = false) {
        launchRequest(
            block = {
                marketRepository.index().content?.take(9)?.toIndexBeans() ?: emptyList()
            },
            onSuccess = { result ->
                onIndexDataLoaded(isFirstRequest, result)
            },
            onError = { e -> onIndexDataError(isFirstRequest, e) }
        )
    }

    /**
     * Null entries are dropped. A null or empty result publishes an empty list rather than a
     * titled bean with no rows.
     */
    fun requestArrSnapshot(arrReqBean: ARRReqBean) {
        launchRequest(
            block = {
                marketRepository.requestARRSnapshot(arrReqBean).content?.result?.filterNotNull()
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { arrBeanList ->
                        listOf(
                            GlobalArrBean(
                                ResourceUtils.getStringFromApp(StringIds.arrTitle),
                                arrBeanList
                            )
                        )
                    } ?: emptyList()
            },
            onSuccess = { data -> onArrLoaded(data) },
            onError = { e -> clearArrOnError(e) }
        )

    }

    /**
     * Three ARR requests for USD with different instrument codes; each result can be null, and a
     * failure clears the CFETS list.
     */
    fun requestCFETSSnapshot() {
        requestTriple(
            request1 = {
                marketRepository.requestARRSnapshot(ARRReqBean(listOf("USD"), "FCUSDCIROR"))
                    .content?.result?.filterNotNull()
            },
            request2 = {
                marketRepository.requestARRSnapshot(ARRReqBean(listOf("USD"), "FCUSDIBLOR"))
                    .content?.result?.filterNotNull()
            },
            request3 = {
                marketRepository.requestARRSnapshot(ARRReqBean(listOf("USD"), "FCUSDDBLOR"))
                    .content?.result?.filterNotNull()
            },
            onSuccess = { ciborList, iborList, dbsList ->
                onCfetsLoaded(ciborList, iborList, dbsList)
            },
            onError = { e ->
                clearCfetsOnError(e)
            }

        )
    }

    /**
     * Builds keys from the countries and the current terms. It returns only when there are no keys
     * and nothing is bound yet; once bound, even an empty key set is pushed through update. On the
     * first call with keys, the subscription is bound with them.
     */
    fun subjectTreasuryBond() {
        val subscriptionKeys = foreignBondSubscriptionKeys(
            countries,
            _ftbTermList.value
        )
        if (subscriptionKeys.isEmpty() && treasurySubscription == null) {
            return
        }
        if (treasurySubscription == null) {
            treasurySubscription = SubscriptionBinder.bindGateway(
                owner = SubscriptionOwner.ofPage(pageId),
                spec = SubscriptionSpecs.foreignBondDealSpec(),
                args = EventArgs(subscriptionKeys)
            )
        } else {
            treasurySubscription?.update(EventArgs(subscriptionKeys))
        }
    }

    /**
     * Both responses drop null entries and turn a null content into an empty list, so a successful
     * call always passes two lists.
     */
    fun requestTreasuryBondData(isFirstRequest: Boolean = false) {
        requestBoth(
            request1 = {
                val res = marketRepository.ftbTerm().content
                res?.result?.filterNotNull() ?: emptyList()
            },
            request2 = {
                val res = marketRepository.ftbSnapshot(FTBReqBean(countries)).content
                res?.result?.filterNotNull() ?: emptyList()
            },
            onSuccess = {terms,spreadData ->
                onTreasuryBondDataLoaded(isFirstRequest, terms, spreadData)
            },
            onError = {e ->
                onTreasuryBondDataError(isFirstRequest, e)
            }
        )
    }

    /**
     * Builds one header cell for each term, so the column count equals the number of terms.
     */
    fun getTreasuryBondTabConfig(termList: List<String>): TableConfig {
        return TableConfigFactory.buildCompactTable(termList.createHeaderCells())
    }

    /**
     * The table is built by TableCellMapUpdater, which also seeds treasuryCellCache, and the
     * resulting pair is published in onSuccess.
     */
    private fun processTreasuryBondRaw(tabs: TableConfig, socketList: List<FTBItemBean>) {
        launchRequest(
            block = {
                TableCellMapUpdater(
                    entryRows = socketList,
                    model = this@GlobalNewsViewModel,
                    entryTableConfig = tabs
                )()
            },
            onSuccess = { pair ->
                onTreasuryBondSpreadLoaded(pair)
            }
        )
    }

    /**
     * Drops the message when its subcategory is not a registered key or its content is blank.
     * Content that fails to decode is logged and dropped. Otherwise each quotation is queued under
     * the decoded indexIc, not under the subcategory.
     */
    suspend fun handleJrScreenSocketData(marketBean: JrScreenSocketBean) {
        if (importantKeys[marketBean.subcategory] == null) return
        if (marketBean.content.isBlank()) return
        val collector = globalCollector
        val socketResp = try {
            if (marketBean.content.isEmpty()) {
                null
            } else {
                PayloadJsonConfig.json().decodeFromString(MarketOverviewSocketResp.serializer(), marketBean.content)
            }
        } catch (e: Exception) {
            LogUtils.e(e)
            null
        } ?: return

        // A decoded message with no quotations adds nothing to the batch.
        if (socketResp.realtimeQuotation.isEmpty()) return
        val indexIc = socketResp.indexIc
        socketResp.realtimeQuotation.forEach { quotation -> collector.addItem(indexIc, quotation) }

    }

    /**
     * The third constructor argument is always null here.
     */
    private fun onTreasuryBondSpreadLoaded(tableCellProcessorBean: Pair<TableConfig, List<TableRow>>) {
        val (tableConfig, treasuryBondTabList) = tableCellProcessorBean
        _treasuryBondSpreadBean.value = TreasuryBondSpreadBean(tableConfig, treasuryBondTabList, null)
    }

    /**
     * The key joins country and term with an underscore; for example, country US with a listed
     * term T is queued as "US_T", the same form used for treasuryCellCache keys.
     */
    suspend fun handleGlobalBondSocketData(deal: ForeignBondDealBean) {
        val factor = "${deal.country}_${deal.term}"
        //提前防御，限制添加数据范围，配置的国家，和找到的期限
        if (!countries.contains(deal.country) || !_ftbTermList.value.contains(deal.term)) return
        treasuryBondCollector.addItem(factor, deal)
    }

    /**
     * Splits the batch by the source stored for each key: IMPORTANT goes to the market groups, and
     * anything else, including INDEX, IMPORTANT_INDEX or an unregistered key, goes to the index
     * list. For example, with A registered as IMPORTANT and B as INDEX, the batch {A, B} sends {A}
     * to dispatchMarketDataBatch and {B} to dispatchIndexBatch. The local lists shadow the field,
     * which is why the field is read through this.
     */
    private suspend fun routeBatchData(batchData: Map<String, List<RealtimeQuotation>>) {
        val importantKeys = mutableListOf<String>()
        val secondaryKeys = mutableListOf<String>()
        batchData.keys.forEach { key ->
            if (this.importantKeys[key] == DataSource.IMPORTANT) importantKeys.add(key) else secondaryKeys.add(
                key
            )
        }

        if (importantKeys.isNotEmpty()) {
            val subMap =
                batchData.filterKeys { it in importantKeys }
            dispatchMarketDataBatch(subMap)
        }

        if (secondaryKeys.isNotEmpty()) {
            val subMap =
                batchData.filterKeys { it in secondaryKeys }
            dispatchIndexBatch(subMap)
        }
    }

    /**
     * A batch is dropped while no market snapshot is published. The list captured here is both the
     * merge input and the baseline for the change check.
     */
    private fun dispatchMarketDataBatch(factorMap: Map<String, List<RealtimeQuotation>>) {
        val oldList = _importantBean.value
        if (oldList.isEmpty()) return
        launchRequest(
            block = { MarketDataMerger(oldList, factorMap).merge() },
            onSuccess = { updateMarketDataIfChanged(oldList, it) }
        )
    }


    /**
     * The list is republished only when the merge result is not equal to the captured list, which
     * avoids emitting the same data again.
     */
    private fun updateMarketDataIfChanged(
        oldList: List<MarketDataBean>?,
        newList: List<MarketDataBean>
    ) {
        // 数据内容是否发生变化
        if (newList != oldList) _importantBean.value = newList
    }

    /**
     * A batch is dropped while the index list is empty; otherwise it is merged against the
     * captured list.
     */
    private fun dispatchIndexBatch(factorMap: Map<String, List<RealtimeQuotation>>) {
        val oldList = _indexList.value
        if (oldList.isEmpty()) return
        launchRequest(
            block = { IndexListMerger(oldList, factorMap).merge() },
            onSuccess = { updateIndexDataIfChanged(oldList, it) }
        )
    }

    private fun updateIndexDataIfChanged(
        oldList: List<GlobalIndexBean>?,
        newList: List<GlobalIndexBean>
    ) {
        // 数据内容是否发生变化
        if (newList != oldList) _indexList.value = newList
    }

    /**
     * Needs a published, non-empty table. For each cached key, all deals are folded in arrival
     * order, so three deals give apply(apply(apply(old, d1), d2), d3). Only cells that end up
     * different are written back to the cache and collected, and then the table is patched once.
     */
    private fun updateTreasuryBondCells(keyList: Map<String, List<ForeignBondDealBean>>) {
        val current = _treasuryBondSpreadBean.value?.treasuryBondTabList
        if (current.isNullOrEmpty()) return
        val cellUpdates = mutableMapOf<String, TableCell>()
        keyList.forEach { (key, dealList) ->
            val oldCell = treasuryCellCache[key] ?: return@forEach
            val newCell = dealList.fold(oldCell) { cell, deal -> deal.applyToTreasuryCell(cell) }
            if (newCell != oldCell) {
                treasuryCellCache[key] = newCell
                cellUpdates[key] = newCell
            }
        }
        if (cellUpdates.isNotEmpty()) {
            // update applies the change atomically to whatever bean is current; a null bean stays
            // null.
            _treasuryBondSpreadBean.update { treasuryBondSpreadBean ->
                treasuryBondSpreadBean?.copy(
                    treasuryBondTabList = treasuryBondSpreadBean.treasuryBondTabList.updateWithCellMap(
                        cellUpdates,
                        _ftbTermList.value
                    )
                )
            }
        }
    }

    /**
     * An error clears the chart but leaves chartLoaded unchanged, so a chart that loaded earlier
     * still blocks requests without isFocusRequest.
     */
    fun requestGovYield(isFocusRequest: Boolean = false) {
        if (!isFocusRequest && chartLoaded) {
            LogUtils.i("Chart data already loaded, skip request")
            return
        }
        launchRequest(
            block = { marketRepository.getGovYield().content?.toChartData() },
            onSuccess = { data ->
                _govYieldListData.value = data
                chartLoaded = true
            },
            onError = { _ ->
                _govYieldListData.value = null
            }
        )
    }

    /**
     * A null content counts as an empty list, and refreshGlobalPelmevexPreview then publishes a
     * null preview.
     */
    fun requestGlobalPelmevexPreview() {
        launchRequest(
            block = { marketRepository.sectionComponentList(PelmevexRankListReq()).content ?: emptyList() },
            onSuccess = { data -> onGlobalPelmevexLoaded(data) },
            onError = { e -> onGlobalPelmevexError(e) }
        )
    }

    private fun onGlobalPelmevexLoaded(data: List<DtoList>) {
        globalPelmevexItems = data
        refreshGlobalPelmevexPreview()
    }

    /**
     * Clears both the source list and the preview, so quote batches are ignored until the next
     * load.
     */
    private fun onGlobalPelmevexError(e: Throwable) {
        globalPelmevexItems = emptyList()
        _globalPelmevexPreview.value = null
    }

    /**
     * Sorts by pct change parsed as a double, from highest to lowest. Values that do not parse
     * become null and sort last, so 2.5, null and -1.0 become 2.5, -1.0, null, and the first five
     * are shown.
     */
    fun refreshGlobalPelmevexPreview() {
        if (globalPelmevexItems.isEmpty()) {
            _globalPelmevexPreview.value = null
            return
        }
        launchRequest(
            block = {
                val rows = globalPelmevexItems
                    .sortedByDescending { it.formatMetric(RankMetric.PCT_CHANGE).toDoubleOrNull() }
                    .take(5)
                    .map { item -> buildPelmevexRow(item) }
                if (rows.isEmpty()) null else GlobalPelmevexPreviewBean(rows)
            },
            onSuccess = { preview -> _globalPelmevexPreview.value = preview }
        )
    }

    /**
     * The code is both the row id and the prefix of the cell ids. The price cell takes its status
     * from pct change, so price and change show the same direction.
     */
    private fun buildPelmevexRow(item: DtoList): TableRow {
        val code = item.getPelmevexCodeOrDash()
        return TableRow(
            rowId = code,
            rowTitle = RowTitleItem(
                id = code,
                mainTitle = code,
                subTitle = item.getPelmevexShortNameOrDash()
            ),
            cells = listOf(
                TableCell(
                    id = "${code}_price",
                    mainText = item.getFormattedTradePrice(),
                    bp = item.getPctChangeStatus()
                ),
                TableCell(
                    id = "${code}_pct_change",
                    mainText = item.formatMetric(RankMetric.PCT_CHANGE),
                    bp = item.getStatus(RankMetric.PCT_CHANGE)
                )
            )
        )
    }

    /**
     * The flag lets resubscribe attach the PELMEVEX strategy again after a reconnect.
     */
    fun ensurePelmevexRealtimeSubscription() {
        pelmevexSubscribed = true
        SubscriptionBinder.bindSubscription(
            owner = SubscriptionOwner.ofPage(pageId),
            route = SubscriptionRoutes.pelmevexFundQuote(),
        )
    }

    /**
     * Returns null for a null or blank code; otherwise it returns the first item whose code, read
     * with the same accessor as the row ids, matches.
     */
    fun findGlobalPelmevexItem(code: String?): DtoList? {
        if (code.isNullOrBlank()) return null
        return globalPelmevexItems.firstOrNull { it.getPelmevexCodeOrDash() == code }
    }

    /**
     * Only the latest quote in each code's list is applied. Updates are chained, so each fund is
     * patched on the result of the previous one. The merge returns null when nothing changed,
     * which skips the refresh.
     */
    fun onPelmevexQuoteBatch(batch: Map<String, List<PelmevexFundQuoteSocketBean>>) {
        // Quotes that arrive before the list has loaded are dropped rather than held.
        if (globalPelmevexItems.isEmpty()) return
        launchRequest(
            block = {
                pelmevexMergeLock.withLock {
                    // The working list is read inside the lock, so each merge starts from the
                    // result of the one before it.
                    var working: List<DtoList> = globalPelmevexItems
                    var changed = false
                    batch.values.forEach { quotes ->
                        quotes.lastOrNull()?.let {
                            val updated = working.applyRealtimeUpdates(
                                it,
                                importantFields
                            )
                            if (updated != null) {
                                working = updated
                                changed = true
                            }
                        }
                    }
                    // globalPelmevexItems is written only when a quote changed something, and the
                    // non-null result tells onSuccess to rebuild the preview.
                    if (changed) {
                        globalPelmevexItems = working
                        working
                    } else null
                }
            },
            onSuccess = { result -> if (result != null) refreshGlobalPelmevexPreview() }
        )
    }

    /**
     * A null list leaves the current items and preview untouched.
     */
    private fun updateGlobalPelmevexItems(items: List<DtoList>?) {
        if (items == null) return
        globalPelmevexItems = items
        refreshGlobalPelmevexPreview()
    }

    /**
     * Nothing is resubscribed when pageId is empty. Treasury keys are always refreshed. Index
     * keys, and the PELMEVEX strategy when it was attached, are restored only if some keys were
     * registered.
     */
    fun resubscribe() {
        LogUtils.i("resubscribe")
        if (pageId.isEmpty()) return
        subjectTreasuryBond()
        val indexKeys = importantKeys.keys.toList()
        if (indexKeys.isNotEmpty()) {
            // replace sends every key in importantKeys, so index and market codes are restored
            // together.
            subscribeIndexKeys(indexKeys, DataSource.IMPORTANT_INDEX)
            if (pelmevexSubscribed) {
                ensurePelmevexRealtimeSubscription()
            }
        }
    }

    /** 暂停所有 Collector */
    fun pauseAllCollectors() {
        globalCollector.requestFlush()
        treasuryBondCollector.requestFlush()
        pelmevexRealtimeCollector.requestFlush()
        LogUtils.i("所有 Collector 已暂停")
    }


    /** 恢复所有 Collector */
    fun resumeAllCollectors() {
        // The three resume calls run in order inside a coroutine launched here.
        launch {
            globalCollector.resume()
            treasuryBondCollector.resume()
            pelmevexRealtimeCollector.resume()
        }
        LogUtils.i("所有 Collector 已恢复")
    }

    /**
     * Both subscriptions are released and cleared, and the caches are emptied, before
     * super.onCleared runs.
     */
    override fun onCleared() {
        indexSubscription?.release()
        indexSubscription = null
        treasurySubscription?.release()
        treasurySubscription = null
        globalPelmevexItems = emptyList()
        importantKeys.clear()
        treasuryCellCache.clear()
        super.onCleared()
    }

    /**
     * Applies a quote batch to every GlobalIndexBean. When a bean changed, its changedIndexMap is
     * rebuilt from only the entries whose content differs, keyed by indexIc; for example, in [A,
     * B, C] a quote that changes B gives {B.indexIc: B'}. An unchanged bean is returned as it is
     * and keeps its earlier map.
     */
    class IndexListMerger(
        private val dataList: List<GlobalIndexBean>,
        private val dataMap: Map<String, List<RealtimeQuotation>>
    ) {
        fun merge(): List<GlobalIndexBean> {
            return this.dataList.map { bean: GlobalIndexBean ->
                val (changedList, hasChanged) = updateList(bean.indexList, this.dataMap) { this.toUpdatable(it) }
                if (hasChanged) {
                    val updatedSequence = changedList.asSequence()
                    val originalSequence = bean.indexList.asSequence()
                    // zip pairs entries by position, which assumes updateList keeps the order and
                    // length of the original list.
                    val zipped = (updatedSequence zip originalSequence)
                    // Only entries whose content changed end up in the diff map
                    val filtered = zipped.filter { (updated, old) ->
                        !updated.areContentsEqual(old)
                    }
                    val mapped = filtered.map { (updated, _) ->
                        updated.indexIc to updated
                    }
                    val associated = mapped.associate { (key, value) ->
                        key to value
                    }
                    bean.copy(indexList = changedList, changedIndexMap = associated)
                } else {
                    bean
                }
            }
        }

        private fun toUpdatable(data: IndexData): Updatable<IndexData> {
            return data.toUpdatable()
        }
    }

    /**
     * Applies a quote batch to each market group in order. Null groups and unchanged groups are
     * returned as they are, and no diff map is built.
     */
    class MarketDataMerger(
        private val dataList: List<MarketDataBean>,
        private val dataMap: Map<String, List<RealtimeQuotation>>
    ) {
        fun merge(): List<MarketDataBean> {
            val updatedList: ArrayList<MarketDataBean> = ArrayList<MarketDataBean>()
            for (element in dataList) {
                // This local shadows the constructor property of the same name and holds the
                // group's own entries.
                val dataList = element.dataList
                val updatedBean = if (dataList != null) {
                    val (processedList, hasChanges) = updateList(dataList, dataMap) { this.toUpdatable(it) }
                    if (hasChanges) {
                        element.copy(dataList = processedList)
                    } else {
                        element
                    }
                } else {
                    element
                }
                updatedList.add(updatedBean)
            }
            return updatedList
        }

        private fun toUpdatable(bean: HomeMarketOverviewBean): Updatable<HomeMarketOverviewBean> {
            return bean.toUpdatable()
        }
    }

    /**
     * invoke ignores its map and returns at once.
     */
    class NoOpCollectorOne {
        suspend operator fun invoke(dataMap: Map<String, Any>) {}
    }

    /**
     * invoke ignores its map and returns at once.
     */
    class NoOpCollectorTwo {
        suspend operator fun invoke(dataMap: Map<String, Any>) {}
    }

    /**
     * invoke ignores its map and returns at once.
     */
    class NoOpCollectorThree {
        suspend operator fun invoke(dataMap: Map<String, Any>) {}
    }

    /**
     * Returns true unless both inputs are true, so (true, false) gives true; this is the same rule
     * the isFirstLoading lambda uses.
     */
    class EitherFalseCombiner {
        operator fun invoke(first: Boolean, second: Boolean): Boolean {
            return !first || !second
        }
    }

    /**
     * Adapts the index BatchProcessor's callback to routeBatchData.
     */
    class MapFlowCollector(
        model: GlobalNewsViewModel
    ) {
        private val model: GlobalNewsViewModel = model

        suspend operator fun invoke(dataMap: Map<String, List<RealtimeQuotation>>) {
            this.model.routeBatchData(dataMap)
        }
    }

    /**
     * Adapts the PELMEVEX BatchProcessor's callback to onPelmevexQuoteBatch.
     */
    class PelmevexQuoteBatchCollector(
        model: GlobalNewsViewModel
    ) {
        private val model: GlobalNewsViewModel = model

        suspend operator fun invoke(dataMap: Map<String, List<PelmevexFundQuoteSocketBean>>) {
            this.model.onPelmevexQuoteBatch(dataMap)
        }
    }

    /**
     * Adapts the treasury BatchProcessor's callback to updateTreasuryBondCells.
     */
    class TreasuryBondBatchCollector(
        model: GlobalNewsViewModel
    ) {
        private val model: GlobalNewsViewModel = model

        suspend operator fun invoke(dataMap: Map<String, List<ForeignBondDealBean>>) {
            this.model.updateTreasuryBondCells(dataMap)
        }
    }

    /**
     * The arguments are swapped, so sorting with this comparator puts the largest rounded
     * amplitude first.
     */
    class DtoListDescComparator : Comparator<DtoList> {
        override fun compare(dtoList1: DtoList, dtoList2: DtoList): Int {
            return compareValues(dtoList2.getRoundedAmplitude(), dtoList1.getRoundedAmplitude())
        }
    }

    /**
     * Resubscribes on every ResubscribeEvent.
     */
    class ResubscribeCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<ResubscribeEvent> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: ResubscribeEvent) {
            this.model.resubscribe()
        }
    }

    /**
     * Forwards each jrscreen message on this page's topic to handleJrScreenSocketData.
     */
    class JrScreenSocketCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<JrScreenSocketBean> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: JrScreenSocketBean) {
            this.model.handleJrScreenSocketData(value)
        }
    }

    /**
     * Forwards each bond deal to handleGlobalBondSocketData, which applies the country and term
     * filter.
     */
    class ForeignBondDealCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<ForeignBondDealBean> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: ForeignBondDealBean) {
            this.model.handleGlobalBondSocketData(value)
        }
    }

    class PelmevexFundQuoteCollector(
        model: GlobalNewsViewModel
    ) : FlowCollector<PelmevexFundQuoteSocketBean> {
        private val model: GlobalNewsViewModel = model

        override suspend fun emit(value: PelmevexFundQuoteSocketBean) {
            var secUniCode: String = value.columnValueMap.secUniCode ?: ""
            // Falls back to sec_uni_code when secUniCode is blank; quotes without a code are skipped
            if (secUniCode.isBlank()) {
                val mSecUniCode: String? = value.columnValueMap.sec_uni_code
                secUniCode = mSecUniCode ?: ""
                if (secUniCode.isBlank()) {
                    return
                }
            }
            // Queues under the fund code, so a batch groups quotes by fund and
            // onPelmevexQuoteBatch can apply the last quote for each fund.
            this.model.pelmevexRealtimeCollector.addItem(secUniCode, value)
        }
    }

    /**
     * Builds the cell map and the table rows from the same snapshot rows, countries and terms.
     * putAll adds or overwrites cells in treasuryCellCache but never removes keys from an earlier
     * snapshot. The config passed in is returned unchanged alongside the rows.
     */
    class TableCellMapUpdater(
        val entryRows: List<FTBItemBean>,
        val model: GlobalNewsViewModel,
        val entryTableConfig: TableConfig
    ) {
        suspend operator fun invoke(): Pair<TableConfig, List<TableRow>> {
            val localSymbolGroupMappingConfig = this.model.countries
            val ftbTermList = this.model.ftbTermList.value
            val localResult = entryRows.toTableCellMap(localSymbolGroupMappingConfig, ftbTermList)
            this.model.treasuryCellCache.putAll(localResult)
            val rows = entryRows
            val mappingConfig = this.model.countries
            val termList = this.model.ftbTermList.value
            return Pair(entryTableConfig, rows.toTreasuryBondTable(mappingConfig, termList))
        }
    }

    private companion object {
        /**
         * Realtime quotes update only these three fields of a PELMEVEX item.
         */
        val importantFields: Set<PelmevexRealtimeField> = setOf(
            PelmevexRealtimeField.SHORT_NAME,
            PelmevexRealtimeField.TRADE_PRICE,
            PelmevexRealtimeField.PCT_CHANGE
        )
    }
}
