/*
 * Drives a futures detail screen, holding the pan kou header, target figures, up/down text, time
 * line, K line, minute chart and a paged trade-detail list as StateFlows. These are filled by REST
 * calls through ApiServiceFutures and by websocket ticks. quotesFirstRequest loads the REST data
 * and then calls sub, which routes each FutureItem from EventBus through SocketItemCollector into
 * a BatchProcessor. Each batch reaches updateDataFromSocket, which folds ticks into per-minute
 * buckets and appends finished minutes to the chart. requestTimeLine replaces that chart
 * wholesale, the socket path extends it, and the collector drops ticks not newer than its last
 * bar.
 */
package com.melretra.qeubee.mobile.commonpage.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.live.util.ToastHelper
import app.log.Logger
import app.network.NetworkClient
import subscription.SubscriptionBinder
import app.subscription2.SubscriptionHandle
import eventbus.EventBus
import state.LoadType
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.commonpage.api.ApiServiceFutures
import com.melretra.qeubee.mobile.commonpage.model.FutureKLineData
import com.melretra.qeubee.mobile.commonpage.model.FutureTradeDetailListItem
import com.melretra.qeubee.mobile.commonpage.model.FuturesMinuteAggregatedModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesPanKouHeaderModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTargetModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTimeChartModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTimeLineModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesUpDownModel
import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import format.NumberFormatter
import format.formatNumber
import format.formatPercentString
import format.formatScaledDouble
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BrinoToViewModel(savedStateHandle: SavedStateHandle): WebSocketViewModel() {
    /**
     * The service is created on the first access of apiService, not when the view model is built.
     */
    private val apiServiceLazy = lazy { createApiService() }
    private fun createApiService(): ApiServiceFutures = NetworkClient.createService(ApiServiceFutures::class.java)
    private val apiService: ApiServiceFutures by apiServiceLazy

    /**
     * A missing key gives an empty string, and that value is still sent to every request and to
     * the subscription binding.
     */
    private val futureKey: String = savedStateHandle["futureKey"] ?: ""
    private val futureCode: String = savedStateHandle["futureCode"] ?: ""
    val title = "国债期货合约$futureCode"

    private val selectedTabIndexState = 0
    private val _selectedTabIndexState = MutableStateFlow<Int>(selectedTabIndexState)
    val currentSelectedTabIndex:StateFlow<Int> = _selectedTabIndexState.asStateFlow()

    /**
     * Selecting the tab that is already current changes nothing, so collectors see no repeated
     * emission.
     */
    fun refreshTabIndex(selected: Int){
        if (_selectedTabIndexState.value == selected) return
        _selectedTabIndexState.value = selected
    }

    private val _panKouHeaderState = MutableStateFlow(
        FuturesPanKouHeaderModel()
    )
    val panKouData: StateFlow<FuturesPanKouHeaderModel> = _panKouHeaderState.asStateFlow()

    private val _targetState = MutableStateFlow(
        FuturesTargetModel()
    )
    val targetData: StateFlow<FuturesTargetModel> = _targetState.asStateFlow()

    private val _timeLineState = MutableStateFlow(
        FuturesTimeLineModel()
    )
    val timeLineData: StateFlow<FuturesTimeLineModel> = _timeLineState.asStateFlow()


    private val _kLineState = MutableStateFlow<List<FutureKLineData>>(
        emptyList()
    )

    val kLineData: StateFlow<List<FutureKLineData>> = _kLineState.asStateFlow()

    // 切换 分时，日K 的tab
    private val quotesTabIndexState = 0
    private val _quotesTabIndexState = MutableStateFlow<Int>(quotesTabIndexState)
    val currentQuotesTabIndex:StateFlow<Int> = _quotesTabIndexState.asStateFlow()

    /**
     * Index 0 loads the time line and any other index loads the daily K line; reselecting the
     * current tab sends no request.
     */
    fun refreshQuoteTabIndex(selected: Int){
        if (_quotesTabIndexState.value == selected) return
        _quotesTabIndexState.value = selected

        if (selected == 0) requestTimeLine() else requestKLine()
    }

    // 切换大单，时点成交，委托
    private val tradeDetailTabIndexState = 0
    private val _tradeDetailTabIndexState = MutableStateFlow<Int>(tradeDetailTabIndexState)
    val currentTradeDetailTabIndex:StateFlow<Int> = _tradeDetailTabIndexState.asStateFlow()

    /**
     * A real tab change resets the cursor to 0, so the request below is treated as a first page
     * and replaces the list instead of appending to it.
     */
    fun refreshTradeDetailTabIndex(selected: Int){
        if (_tradeDetailTabIndexState.value == selected) return
        _tradeDetailTabIndexState.value = selected
        tradeDetailCursor = 0
        requestTradeDetailList()
    }

    private val _tradeDetailListState = MutableStateFlow<List<FutureTradeDetailListItem>>(emptyList())
    val tradeDetailData: StateFlow<List<FutureTradeDetailListItem>> = _tradeDetailListState.asStateFlow()

    private val _tradeDetailTipState = MutableStateFlow<String>("")
    val tradeDetailTip: StateFlow<String> = _tradeDetailTipState.asStateFlow()


    private val _upDownState = MutableStateFlow(FuturesUpDownModel())
    val upDown: StateFlow<FuturesUpDownModel> = _upDownState.asStateFlow()

    private val _timeChartState = MutableStateFlow<List<FuturesTimeChartModel>>(emptyList())
    val timeChartData: StateFlow<List<FuturesTimeChartModel>> = _timeChartState.asStateFlow()


    /**
     * Holds the id of the last trade-detail row received and is sent as the paging cursor; 0 means
     * the first page.
     */
    private var tradeDetailCursor = 0
    private var subscription: SubscriptionHandle? = null
    /**
     * The subscription binding is made only on the first call, but each call builds a new
     * BatchProcessor and launches another EventBus collector.
     */
    fun sub(){
        if (subscription == null)  subscription = SubscriptionBinder.bindFutures(workEvents, futureKey)
        // Items are cached under timeCacheKey with their ts as the key, and the finished batch
        // arrives as `this`, a map of key to items.
        batchCollector = BatchProcessor(
            timeCacheKey,
            // 时间到达触发1分钟
            BatchConfig(batchSize = 10, minInterval = 3_000L, maxDelay = 60_000L, initialDelay = 3_000L),
            viewModelScope
        ) {
            // The batch map is captured before launching, so updateDataFromSocket runs on
            // viewModelScope with exactly this batch.
            val batchData = this
            viewModelScope.launch {
                updateDataFromSocket(batchData)
            }
        }
        // Every FutureItem on the bus goes to SocketItemCollector, which filters it before it
        // reaches the batch processor.
        launchDefault({
            EventBus.observe(FutureItem::class.java).collect(SocketItemCollector(this@BrinoToViewModel))
        })
    }

    /**
     * Stays null until sub runs; until then the collector's addItem calls are skipped by the safe
     * call.
     */
    private var batchCollector: BatchProcessor<FutureItem>? = null
    private val timeCacheKey = "FUTURES_DETAIL_TIME"

    // 分钟聚合桶：按 ts/60 分组
    private val minuteBuckets = mutableMapOf<Long, FuturesMinuteAggregatedModel>()

    /**
     * 接入websocket数据
     */
    fun updateDataFromSocket(dataMap: Map<Any, List<FutureItem>>) {
        // Items from all batch keys are merged and sorted by their ts string before any filtering.
        val incomingList = dataMap.values.flatten()
            .sortedWith(compareBy { it.ts.orEmpty() })
        // An empty batch changes neither the chart nor the quotes.
        if (incomingList.isEmpty()) return

        val existingTimeChart = _timeChartState.value
        // The chart's last bar is turned into a minute index, for example ts 659 gives minute 10.
        val existingLastTs = existingTimeChart.lastOrNull()?.ts
            ?.toLongOrNull()
            ?.div(60)

        // associateBy keeps the last item per ts, dropping duplicates. Items with no ts, with a ts
        // that does not parse, or whose minute is earlier than the chart's last bar are removed.
        val dedupedItems = incomingList
            .filter { item -> item.ts != null }
            .associateBy { it.ts!! }
            .values
            .sortedBy { it.ts.orEmpty() }
            .filter { item ->
                val minuteTs = item.ts.orEmpty().toLongOrNull()?.div(60) ?: return@filter false
                // The same minute as the last bar is kept on purpose, so late ticks can still
                // rebuild that bar.
                existingLastTs == null || minuteTs >= existingLastTs
            }

        // When every tick was filtered out, only the header quotes are refreshed from the newest
        // raw item.
        if (dedupedItems.isEmpty()) {
            val latestItem = incomingList.lastOrNull()
            if (latestItem != null) {
                updateQuotesFromItem(latestItem)
            }
            return
        }

        // 判断新数据是否与图表最后一根处于同一分钟
        val lastMinuteTs = existingTimeChart.lastOrNull()?.ts?.toLongOrNull()?.div(60)
        val firstDedupTs = dedupedItems.firstOrNull()?.ts?.toLongOrNull()?.div(60)

        val itemsToAggregate = mutableListOf<FutureItem>()

        // When the new ticks start in the last bar's minute, that bar is turned back into a
        // FutureItem and aggregated first. This happens only if no bucket for that minute exists
        // yet, so a bar already merged into an open bucket is not merged twice.
        if (existingTimeChart.lastOrNull() != null && lastMinuteTs == firstDedupTs &&
            minuteBuckets.keys.none { it == lastMinuteTs }) {
            // 同一分钟时，把图表最后一根的数据一并放入聚合
            val cachedLast = existingTimeChart.last()
            itemsToAggregate.add(
                FutureItem(
                    realTimePrice = cachedLast.price,
                    dealCount = cachedLast.volumes,
                    openInterest = cachedLast.openInterest,
                    ts = cachedLast.ts
                )
            )
        }
        // Seeded bar first, then ticks in ts order, so aggregateIntoBucket ends with the latest
        // price in each bucket.
        itemsToAggregate.addAll(dedupedItems)

         // 聚合新数据到对应的分钟桶中
        for (item in itemsToAggregate) {
            // Ticks with an unparseable price or ts are skipped and add no volume.
            val price = item.realTimePrice?.toDoubleOrNull() ?: continue
            val ts = item.ts?.toLongOrNull() ?: continue
            val minuteTs = ts / 60
            val bucket = minuteBuckets.getOrPut(minuteTs) {
                FuturesMinuteAggregatedModel(minuteTs = minuteTs * 60)
            }
            aggregateIntoBucket(bucket, item, price)
        }

        // 找到最大的 minuteTs，排除未完结的最后一个分钟桶
        val maxTs = dedupedItems.maxOf { it.ts?.toLongOrNull()?.div(60) ?: 0L }

        // 提取已完结的分钟（minuteTs < maxTs）
        val completedMinutes = mutableListOf<FuturesMinuteAggregatedModel>()
        // Keys are gathered first and removed after the loop, because the map cannot be changed
        // while it is being iterated.
        val entriesToRemove = mutableListOf<Long>()

        // Example: new ticks at 610, 650 and 665 give maxTs 11. Bucket 10 (600–659) is finished,
        // while bucket 11 stays open for later ticks.
        for ((minuteTs, bucket) in minuteBuckets) {
            if (minuteTs < maxTs) {
                // 比最大分钟早的，必然已经完结
                completedMinutes.add(bucket)
                entriesToRemove.add(minuteTs)
            }
        }

        // 从桶中移除已完结的条目
        entriesToRemove.forEach { minuteBuckets.remove(it) }

        // The open minute stays in minuteBuckets and is completed by a later batch whose ticks
        // reach a newer minute.
        if (completedMinutes.isEmpty()) {
            // 没有完成的分钟，继续等待
            incomingList.lastOrNull()?.let(::updateQuotesFromItem)
            return
        }


        // Bucket minuteTs holds seconds (minute×60), so it is divided by 60 before comparing. If
        // the earliest finished minute is the chart's last minute, that bar is rebuilt instead of
        // duplicated.
        val replacesLast = lastMinuteTs == completedMinutes.minOf { it.minuteTs } / 60
        // The running average must not count the bar that is about to be replaced.
        val historyChart = if (replacesLast) existingTimeChart.dropLast(1) else existingTimeChart
        // Sums the prices of the bars kept, so each new bar's average continues from them. For
        // example, history prices 10 and 12 plus a new lastPrice of 14 give (22+14)/3 = 12.
        var lastPriceTimeChart = historyChart.sumOf { it.price.toDoubleOrNull() ?: 0.0 }
        val historyCount = historyChart.size

        // New bars take ts minuteTs+59, the last second of their minute; for example bucket 600
        // becomes "659".
        val newChartItems = completedMinutes.sortedBy { it.minuteTs }
            .mapIndexed { index, bucket ->
                lastPriceTimeChart += bucket.lastPrice
                val accumulatedPrice = lastPriceTimeChart
                FuturesTimeChartModel(
                    price = bucket.lastPrice.toString(),
                    volumes = bucket.volume.toString(),
                    ts = (bucket.minuteTs + 59).toString(),
                    averagePrice = (accumulatedPrice /  (historyCount + index + 1)).formatNumber(3),
                    openInterest = bucket.openInterest
                )
            }

        // Completed bars are appended; a chart bar in the same minute as the first completed bar is replaced.
        _timeChartState.update { current -> (if (replacesLast) current.dropLast(1) else current) + newChartItems }

        // The header quotes always follow the newest incoming item, even if it was dropped from
        // the chart.
        incomingList.lastOrNull()?.let(::updateQuotesFromItem)
    }

    /**
     * 将一条数据聚合到对应的分钟桶中
     */
    private fun aggregateIntoBucket(
        bucket: FuturesMinuteAggregatedModel,
        item: FutureItem,
        price: Double,
    ) {
        // 更新最后价格（后来的ts更大，所以直接覆盖）
        bucket.lastPrice = price
        // Volume adds up the dealCount of every tick in the minute; a missing or non-integer count
        // adds 0.
        bucket.volume += item.dealCount.orEmpty().toIntOrNull() ?: 0
        // Open interest is overwritten, so the bucket keeps the last tick's value, or "0" when it
        // is null.
        bucket.openInterest = item.openInterest ?: "0"
    }

    /**
     * Empty out/inin values keep the previous sell and buy prices, while the volumes are
     * overwritten even when empty.
     */
    private fun updateQuotesFromItem(lastBean: FutureItem) {
        _panKouHeaderState.update {
            it.copy(
                price = lastBean.realTimePrice.orEmpty(),
                volume = lastBean.vol.orEmpty(),
                openInterest = lastBean.openInterest ?: "0",
                sellPrice = lastBean.out.orEmpty().ifEmpty { it.sellPrice },
                sellVolume = lastBean.outcount.orEmpty(),
                buyPrice = lastBean.inin.orEmpty().ifEmpty { it.buyPrice },
                buyVolume = lastBean.incount.orEmpty()
            )
        }

        // The percent text is computed once and used both in the up/down string and as the
        // target's udbp.
        val increaseText =
            formatPercentString(lastBean.udbp.orEmpty(), 2, keepPlus = true)
        _upDownState.update {
            it.copy(
                valueStr = "${NumberFormatter.formatChange(lastBean.udValue.orEmpty(), 3, true)}($increaseText)",
                value = lastBean.udValue.orEmpty()
            )
        }

        // Reads the header state just updated above, so zonshou and chicang mirror the tick.
        // zengcang keeps whatever requestTarget last stored in increase.
        _targetState.update {
            it.copy(
                udbp = increaseText,
                zonshou = _panKouHeaderState.value.volume,
                chicang = _panKouHeaderState.value.openInterest,
                zengcang = _panKouHeaderState.value.increase,
            )
        }
    }

    /**
     * Loads the three quote sources and then starts the socket pipeline; sub is not repeated on
     * resume.
     */
    fun quotesFirstRequest(){
        requestPanKou()
        requestTimeLine()
        requestTarget()
        sub()
    }

    /**
     * The first onQuotesResume call only clears this flag; every later call reloads pan kou, time
     * line and target.
     */
    private var skipNextQuotesResume = true
    fun onQuotesResume(){
        if (skipNextQuotesResume) {
            skipNextQuotesResume = false
            return
        }
        requestPanKou()
        requestTimeLine()
        requestTarget()
    }

    /**
     * Same pattern for the trade tab: the first resume is ignored, and later ones reload the first
     * page of trade details.
     */
    private var skipNextTradeResume = true
    fun onTradeResume(){
        if (skipNextTradeResume) {
            skipNextTradeResume = false
            return
        }
        tradeDetailCursor = 0
        requestTradeDetailList()
    }

    fun onQuotesRefresh(){
        requestPanKou(LoadType.REFRESH)
        requestTimeLine()
        requestTarget()
    }

    fun onTradeDetailLoadMore(){
        // No extra page is requested while a load is running, when the last page was short, or
        // before a first page exists.
        if (uiState.value.isLoading || !uiState.value.hasMore || _tradeDetailListState.value.isEmpty()) return
        requestTradeDetailList(LoadType.LOAD_MORE)
    }

    fun onTradeDetailRefresh(){
        tradeDetailCursor = 0
        requestTradeDetailList(LoadType.REFRESH)
    }

    /**
     * The whole K-line list is replaced; a null content leaves the old data in place.
     */
    fun requestKLine() = requestLaunch(
        block = { apiService.requestFuturesDailyKLine(futureKey, futureCode) },
        onSuccess = { response ->
            response.content?.let {
                _kLineState.value = it.lineData
            }
        }
    )

    /**
     * Only the header's price, order book and high/low fields are overwritten; volume and open
     * interest come from requestTarget and the socket.
     */
    fun requestPanKou(loadType: LoadType = LoadType.NONE) = requestLaunch(
        loadType = loadType,
        block = { apiService.requestFuturesPanKou(futureCode) },
        onSuccess = { response ->
            response.content?.let { item ->
                _panKouHeaderState.update {
                    it.copy(
                        price = item.lastPrice,
                        sellPrice = item.panKouOut,
                        sellVolume = item.outcount,
                        buyPrice = item.panKouIn,
                        buyVolume = item.incount,
                        highPrice = item.highPrice,
                        lowPrice = item.lowPrice,
                    )
                }
            }
        }
    )

    /**
     * Replaces the target model wholesale and then copies some of its fields into the header, so
     * both flows agree after a load.
     */
    fun requestTarget()  = requestLaunch(
        block = { apiService.requestFuturesTarget(futureKey, futureCode) },
        onSuccess = { response ->
            response.content?.let { item ->
                _targetState.value = item
                // The header's openPrice is filled from impliedRate.
                _panKouHeaderState.update {
                    it.copy(
                        openPrice = item.impliedRate,
                        volume = item.zonshou,
                        openInterest = item.chicang,
                        increase = item.zengcang,
                    )
                }
            }
        }
    )

    /**
     * An empty lineDataTime updates only the time-line model, leaving the up/down text and the
     * minute chart as they were.
     */
    fun requestTimeLine() = requestLaunch(
        block = { apiService.requestFuturesTime(futureKey, futureCode) },
        onSuccess = { response ->
            response.content?.let { item ->
                _timeLineState.value = item
                if (item.lineDataTime.isNotEmpty()) {
                    val last = item.lineDataTime.last()
                    _upDownState.update { current->
                        current.copy(
                            valueStr = "${NumberFormatter.formatChange(last.udValue, 3, true)}(${formatPercentString(last.udbp, 2, keepPlus = true)})",
                            value = last.udValue
                        )
                    }

                    // 将每条数据更新为 几分钟的平均值
                    var accumulator = 0.0
                    // Rebuilds the whole minute chart, dropping any bars added from the socket.
                    // Each averagePrice is a running mean of prices, so 10, 12 and 14 give 10, 11
                    // and 12; a price that does not parse counts as 0 in both the price and the
                    // mean.
                    _timeChartState.value = item.lineDataTime.mapIndexed { index, bean ->
                        accumulator += bean.realTimePriceNew.toDoubleOrNull() ?: 0.0
                        val averagePrice = accumulator / (index + 1)

                        FuturesTimeChartModel(
                            price = (bean.realTimePriceNew.toDoubleOrNull() ?: 0.0).toString(),
                            volumes = bean.volumes,
                            ts = bean.ts,
                            averagePrice = averagePrice.formatNumber(3),
                            openInterest = bean.openInterest
                        )

                    }
                }
            }
        }
    )

    /**
     * Tab and cursor are read before launching, so the response is applied against the values it
     * was requested with.
     */
    fun requestTradeDetailList(loadingType: LoadType = LoadType.NONE) {
        val tabIndex = _tradeDetailTabIndexState.value
        val cursor = tradeDetailCursor
        requestLaunch(
            loadType = loadingType,
            block = { apiService.requestFuturesTradeDetail(futureKey, tabIndex,  futureCode, cursor, 30) },
            onError = { Logger.logWtf("detailFu========${it.message},${it.cause}") },
            onSuccess = { response ->
                response.content?.let { item ->
                    if (item.blockDealCount > 0) _tradeDetailTipState.value = "大单${item.blockDealCount}笔 ${item.blockXianshouSum}手 占总手${formatScaledDouble(item.blockXianshouPercentage, 2, keepTrailingZeros = true)}%"

                    val list = item.listTrade

                    // Cursor 0 replaces the list; any other cursor appends to a copy, so a new
                    // list instance is emitted.
                    _tradeDetailListState.update {
                        // 第一页，则列表替换
                        if (cursor == 0) item.listTrade else ArrayList(it).apply {
                            addAll(list)
                        }
                    }

                    // Pages hold 30 rows, so a full page suggests more remain and a shorter one
                    // stops load-more.
                    updateUiState { it.copy(hasMore = item.listTrade.size >= 30) }
                    // The next page starts after the last row's id; an empty page leaves the
                    // cursor unchanged.
                    if (item.listTrade.isNotEmpty()) tradeDetailCursor = list.last().id
                }
            }
        )
    }

    /**
     * Connects the EventBus flow to the view model and decides which ticks enter the batch
     * processor.
     */
    private class SocketItemCollector(
        private val model: BrinoToViewModel,
    ): FlowCollector<FutureItem>{
        override suspend fun emit(value: FutureItem) {
            handleItem(value)
        }

        suspend fun handleItem(item: FutureItem) {
            // Ticks for other futures and ticks whose ts does not parse are dropped.
            if (item.futuresKey != model.futureKey) return
            val itemTs = item.ts.orEmpty().toLongOrNull() ?: return
            // With no chart yet, every tick is batched, because there is no bar to compare
            // against.
            val lastTs = model._timeChartState.value.lastOrNull()?.ts?.toLongOrNull()
            if (lastTs == null) {
                model.batchCollector?.addItem(item.ts.orEmpty(), item)
                return
            }
            // Only ticks strictly newer than the last bar's ts pass; equal or older ones are only
            // logged.
            val diff = itemTs - lastTs
            if (diff > 0) {
                ToastHelper.logInfo("websocket====新增====ts=$itemTs")
                model.batchCollector?.addItem(item.ts.orEmpty(), item)
            } else {
                ToastHelper.logInfo("websocket====忽略====ts=$itemTs, diff=$diff")
            }
        }
    }
}
