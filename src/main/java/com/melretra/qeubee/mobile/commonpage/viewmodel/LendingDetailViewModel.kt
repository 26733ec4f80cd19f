/*
 * Drives a lending-rate detail screen: it loads the fund's summary, peer list and chart data over
 * the network and exposes each as a read-only StateFlow. Startup waits for the summary request,
 * then branches on fund type. SHIBOR funds load 3-month or 12-month history per tab. Other funds
 * load intraday time-sharing points and subscribe to socket beans. Those beans pass through
 * TimeSharingSocketCollector, which filters them, then through the batch processor and
 * SocketBatchCollector into updateDataFromSocket, which extends the chart. The shared `_target`
 * flow is written by the summary, history, time-sharing and socket paths, each setting only its
 * own fields.
 */
package com.melretra.qeubee.mobile.commonpage.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.BatchProcessor
import app.live.util.SubscriptionRepository
import app.network.NetworkClient
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.commonpage.api.ApiServiceLending
import com.melretra.qeubee.mobile.commonpage.model.LendingDetailTargetModel
import com.melretra.qeubee.mobile.commonpage.model.LendingFunDataModel
import com.melretra.qeubee.mobile.commonpage.model.LendingHistoryModel
import com.melretra.qeubee.mobile.commonpage.model.LendingShiborHistoryModel
import com.melretra.qeubee.mobile.commonpage.model.LendingTimeChartModel
import com.melretra.qeubee.mobile.commonpage.model.LendingTimeSharingLineData
import com.melretra.qeubee.mobile.commonpage.model.LendingTimeSharingModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.consumer.data.resp.LendingTimeDetailSocketBean
import eventbus.EventBus
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import state.LoadType
import app.util.SessionManager

class LendingDetailViewModel(savedStateHandle: SavedStateHandle) : WebSocketViewModel() {

    private val lendingApiService by lazy { createApiService() }

    /**
     * Navigation arguments; a missing key becomes an empty string. `title` is also the key that
     * picks this fund out of the summary list.
     */
    val title = savedStateHandle.get<String>("fundName") ?: ""
    private val fundCode = savedStateHandle.get<String>("fundCode") ?: ""
    val fundType = savedStateHandle.get<String>("fundType") ?: ""

    private val _detailData: MutableStateFlow<LendingFunDataModel> =
        MutableStateFlow(LendingFunDataModel())
    val detailFiled = _detailData.asStateFlow()

    private val _relativeList = MutableStateFlow<List<LendingFunDataModel>>(emptyList())
    val relativeList = _relativeList.asStateFlow()

    private val _tabTitles = MutableStateFlow<List<String>>(
        listOf("分时", "30日")
    )
    val tabTitle = _tabTitles.asStateFlow()

    /**
     * Selected tab: 0 is the first title, 1 the second. SHIBOR history requests read it to decide
     * which period to fetch.
     */
    private val _currentSelectIndex = MutableStateFlow(0)
    val currentSelectedIndex = _currentSelectIndex.asStateFlow()

    private val _timesData = MutableStateFlow<List<LendingTimeChartModel>>(emptyList())
    val timeData = _timesData.asStateFlow()

    private val _target = MutableStateFlow(LendingDetailTargetModel())
    val target = _target.asStateFlow()

    /**
     * Previous reference rate from the time-sharing response; null when that rate does not parse
     * as a float.
     */
    private val _prePoint = MutableStateFlow<Float?>(null)
    val prePoint = _prePoint.asStateFlow()

    private val _historyData = MutableStateFlow<List<LendingHistoryModel>>(emptyList())
    val historyData = _historyData.asStateFlow()

    private val _shibor3HistoryData = MutableStateFlow<List<LendingShiborHistoryModel>>(emptyList())
    val shibor3HistoryData = _shibor3HistoryData.asStateFlow()

    private val _shibor12HistoryData = MutableStateFlow<List<LendingShiborHistoryModel>>(emptyList())
    val shibor12HistoryData = _shibor12HistoryData.asStateFlow()

    val socketKey: String = "LENDING_DETAIL_TIME"
    /**
     * Assigned in init. TimeSharingSocketCollector calls it for every accepted bean, so it must be
     * set before socket data arrives.
     */
    lateinit var socketCollector: BatchProcessor<LendingTimeDetailSocketBean>

    /**
     * Makes the first onResume a no-op, because init has already loaded everything.
     */
    private var skipNextResume = true

    init {
        viewModelScope.launch {
            // join makes the fund summary finish (or fail) before chart data is requested.
            // `_target` therefore gets its summary high and low before requestTimeData checks them
            // for NaN.
            requestFundData().join()
            when (fundType.uppercase(Locale.getDefault())) {
                "SHIBOR" -> {
                    _tabTitles.value = listOf("3M", "1Y")
                    requestSHIBORHistoryData()
                }
                else -> {
                    _tabTitles.value = listOf("分时", "30日")
                    requestTimeData()
                    sub()
                }
            }
        }
        // Each processed batch arrives as the receiver `this` and is cast to a map from key to
        // beans. Callers add beans using their ts as the key.
        socketCollector = BatchProcessor(
            socketKey,
            BatchConfig(batchSize = 1, minInterval = 1000, maxDelay = 1000),
            viewModelScope
        ) {
            @Suppress("UNCHECKED_CAST")
            SocketBatchCollector(model = this@LendingDetailViewModel).collectMap(this as Map<String, List<LendingTimeDetailSocketBean>>)
        }
    }

    /**
     * Bridges batch output to the view model. It starts a separate coroutine, so collectMap
     * returns without waiting for the chart update.
     */
    private class SocketBatchCollector(private val model: LendingDetailViewModel){

        suspend fun collectMap(dataMap: Map<String, List<LendingTimeDetailSocketBean>>) {
            model.viewModelScope.launch {
                model.updateDataFromSocket(dataMap)
            }
        }
    }

    private fun createApiService(): ApiServiceLending {
        return NetworkClient.createService(ApiServiceLending::class.java)
    }

    fun getApiService(): ApiServiceLending {
        return lendingApiService
    }

    /**
     * Merges socket beans from every key into the chart. When points already exist, it appends and
     * re-sorts them. When the chart is empty, it builds it from the beans alone.
     */
    fun updateDataFromSocket(dataMap: Map<String, List<LendingTimeDetailSocketBean>>){
        val list=dataMap.values.flatten()
        // 更新数据
        if (list.isNotEmpty()) {
            if (_timesData.value.isNotEmpty()) {
                // 增量更新
                val currentList = _timesData.value.toMutableList()
                // Despite its name, this starts as the sum of existing prices. Each valid new rate
                // is added, then divided by the new count. Example: prices 2.0 and 3.0 give 5.0; a
                // new rate of 4.0 makes 9.0 / 3 = 3.0.
                var currentAverage = currentList.sumOf { it.price.toDoubleOrNull() ?: 0.0 }
                var highest = target.value.highest
                var lowest = target.value.lowest
                for (item in list) {
                    // Beans whose rate does not parse are skipped here. The first-load branch
                    // below counts them as 0.0 instead.
                    val newRate = item.rate.toDoubleOrNull()
                    if (newRate!=null) {
                        // 更新平均值
                        currentAverage += newRate
                        val newAverage = currentAverage / (currentList.size + 1)
                        currentList.add(
                            LendingTimeChartModel(
                                price = newRate.toString(),
                                volumes = item.vol,
                                ts = item.ts,
                                averagePrice = newAverage.toString()
                            )
                        )
                        // Extremes start from the current target, so this branch widens them for
                        // every fund type, not only GC.
                        if (newRate > highest) {
                            highest = newRate
                        }
                        if (newRate < lowest) {
                            lowest = newRate
                        }
                    }
                }
                // 按时间排序
                currentList.sortWith(TimeChartComparator())
                _timesData.value = currentList
                _target.update { it.copy(highest = highest, lowest = lowest) }
            } else {
                // 首次加载
                var totalRate = 0.0
                var maxRate = Double.MIN_VALUE
                var minRate = Double.MAX_VALUE
                // Running mean by position. Example: rates 1.0 then 3.0 give averages 1.0 and 2.0.
                val chartData: List<LendingTimeChartModel> = list.mapIndexed { index, item ->
                    val rate = (item.rate.toDoubleOrNull() ?: 0.0)
                    totalRate += rate
                    val granularity = totalRate / (index + 1)
                    if (rate > maxRate) {
                        maxRate = rate
                    }
                    if (rate < minRate) {
                        minRate = rate
                    }
                    return@mapIndexed LendingTimeChartModel(
                        price = rate.toString(),
                        volumes = item.vol,
                        ts = item.ts,
                        averagePrice = granularity.toString()
                    )

                }
                _timesData.value = chartData
                // On first load only GC funds take extremes from socket data. Other types keep the
                // values from the summary.
                if (fundType.uppercase(Locale.ROOT) == "GC") {
                    _target.update {
                        it.copy(
                            highest =  maxRate,
                            lowest = minRate
                        )
                    }
                }
            }
        }

    }

    /**
     * Takes high, low and yesterday's rate from history whose `date` holds epoch seconds. Each
     * value is scaled by 100, so a rate of 0.0185 becomes 1.85. Items with an unparseable date or
     * rate are ignored.
     */
    fun computeShiborTarget(source: List<LendingShiborHistoryModel>, todayStart:Long, yesterdayStart:Long
    ): LendingDetailTargetModel {
        // If no item falls inside yesterday's window, lastDay stays 0.0. With several matches, the
        // last one in list order wins.
        var previous = 0.0
        var high = Double.MIN_VALUE
        var low = Double.MAX_VALUE
        for (item in source) {
            val ts = item.date.toLongOrNull()
            val price = item.rate.toDoubleOrNull()
            if (ts != null && price != null) {
                if (yesterdayStart <= ts && ts < todayStart) {
                    previous = price
                }
                if (price > high) {
                    high = price
                }
                if (price < low) {
                    low = price
                }
            }

        }
        return LendingDetailTargetModel(
            highest = high * 100,
            lowest = low * 100,
            lastDay = previous * 100,
        )
    }

    fun isSHIBOR(): Boolean {
        return fundType.uppercase(Locale.ROOT) == "SHIBOR"
    }
    /**
     * 刷新
     * @param isManual 是否手动刷新，默认手动刷新
     */
    fun onRefresh(isManual: Boolean = true) {
        // A manual refresh passes LoadType.REFRESH; the automatic one from onResume uses the
        // default NONE.
        if (isManual) {
            requestFundData(loadType = LoadType.REFRESH)
        } else {
            requestFundData()
        }

        // Only the time-sharing tab is reloaded. History tabs keep their data until the user
        // switches tabs again.
        if (fundType.uppercase(Locale.ROOT) != "SHIBOR") {
            if (_currentSelectIndex.value == 0) requestTimeData()
        }
    }

    fun onResume() {
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        onRefresh(isManual = false)
    }

    /**
     * 切换 tab 刷新数据
     */
    fun refreshTabIndex(index: Int) {
        // Reselecting the current tab does nothing.
        if (_currentSelectIndex.value != index) {
            // Set before requesting, because requestSHIBORHistoryData reads this index to pick its
            // period.
            _currentSelectIndex.value = index
            if (fundType.uppercase(Locale.ROOT) != "SHIBOR") {
                if (index == 0) {
                    requestTimeData()
                } else {
                    requestHistoryData()
                }
            } else {
                // SHIBOR history is fetched once per period. A tab whose list is already filled is
                // shown from the cache.
                if (index == 0 && _shibor3HistoryData.value.isNotEmpty() || (index == 1 && _shibor12HistoryData.value.isNotEmpty())) {
                    return
                }
                requestSHIBORHistoryData()
            }
        }
    }

    /**
     * Returns the Job so init can wait on it. An empty response body leaves every flow unchanged.
     */
    fun requestFundData(loadType: LoadType = LoadType.NONE): Job {
        return requestLaunch(
            block = {
                getApiService().requestFundData(fundType)
                        },
            onSuccess = { response: BaseResp<List<LendingFunDataModel>> ->
            val _list: List<LendingFunDataModel> = response.content ?: return@requestLaunch
            val details = _list.firstOrNull { it.fundName == title }
            val relativeList = _list.filter {
                it.fundName != title
            }
            if (details != null) {
                // SHIBOR takes only now and average here; its high, low and lastDay come from
                // history. Values that do not parse become NaN.
                when (fundType.uppercase(Locale.getDefault())) {
                    "SHIBOR" -> {
                        _target.update {
                            it.copy(
                                now = details.recentRate.toDoubleOrNull() ?: Double.NaN,
                                average = details.weighted.toDoubleOrNull() ?: Double.NaN
                            )
                        }
                    }
                    else -> {
                        _target.update {
                            it.copy(
                                highest = details.high.toDoubleOrNull() ?: Double.NaN,
                                lowest = details.low.toDoubleOrNull() ?: Double.NaN,
                                now = details.recentRate.toDoubleOrNull() ?: Double.NaN,
                                average = details.weighted.toDoubleOrNull() ?: Double.NaN
                            )
                        }
                    }
                }
            }
            _relativeList.value = relativeList
        }, loadType = loadType)
    }

    fun requestHistoryData(): Job {
        return requestLaunch(
            block = { getApiService().requestLendingHistory("30", fundCode,fundType) }, onSuccess = { response: BaseResp<List<LendingHistoryModel>> ->
            val historyData = response.content ?: return@requestLaunch
            _historyData.value = historyData
        })
    }

    fun requestSHIBORHistoryData(): Job {
        // Captured at call time, so a later tab switch does not route this response to the other
        // cache.
        val index = _currentSelectIndex.value
        return requestLaunch(
            block = {
                getApiService().requestLendingShiborHistory(
                    if (index == 0) "3" else "12",
                    fundCode
                )
            }, onSuccess = { response: BaseResp<List<LendingShiborHistoryModel>> ->
            val historyData = response.content ?: return@requestLaunch
            if (index == 0) {
                _shibor3HistoryData.value = historyData
            } else {
                _shibor12HistoryData.value = historyData
            }
            // 今天与昨天的起始时间戳
            val zoneId = ZoneId.systemDefault()
            val today = LocalDate.now()
            val todayStart = today.atStartOfDay(zoneId).toEpochSecond()
            val yesterdayStart = today.minusDays(1).atStartOfDay(zoneId).toEpochSecond()
            val target=computeShiborTarget(historyData,todayStart,yesterdayStart)
            _target.update { current ->
                if (
                    current.highest != target.highest ||
                    current.lowest != target.lowest ||
                    current.lastDay != target.lastDay
                ) {
                    // A new copy is made only when a field changed. now and average from the
                    // summary are kept.
                    current.copy(
                        highest = target.highest,
                        lowest = target.lowest,
                        lastDay = target.lastDay
                    )
                } else {
                current
                }
            }
        })
    }

    fun requestTimeData(): Job {
        return requestLaunch(
            block = { getApiService().requestLendingTimeSharing(fundCode, fundType) }, onSuccess = { response: BaseResp<LendingTimeSharingModel> ->
            val detail = response.content ?: return@requestLaunch
            _prePoint.value = detail.prepoint.rate.toFloatOrNull()
            if (detail.lineData.isNotEmpty()) {
                var maxRate = Double.MIN_VALUE
                var minRate = Double.MAX_VALUE
                var totalRate = 0.0
                // Builds chart points with a running average, like the first-load branch of
                // updateDataFromSocket. Unparseable rates count as 0.0 and a null ts becomes an
                // empty string.
                val chartData = detail.lineData.mapIndexed { index, item: LendingTimeSharingLineData ->
                    val rate = item.rate.toDoubleOrNull() ?: 0.0
                    val volume = item.vol
                    totalRate += rate
                    val average = totalRate / (index + 1)
                    // 处理最大，最小
                    if (rate > maxRate) {
                        maxRate = rate
                    }
                    if (rate < minRate) {
                        minRate = rate
                    }
                    return@mapIndexed LendingTimeChartModel(
                        price = rate.toString(),
                        volumes = volume,
                        ts = item.ts ?: "",
                        averagePrice = average.toString()
                    )

                }

                _timesData.value = chartData
                if (fundType.uppercase(Locale.ROOT) == "GC") {
                    _target.update { current ->
                        current.copy(
                            highest = if (current.highest.isNaN()) maxRate else current.highest,
                            lowest = if (current.lowest.isNaN()) minRate else current.lowest
                        )
                    }
                }
            }
        },
        )
    }

    /**
     * Sends the subscription request, then starts collecting bus events without waiting for that
     * request. Every call starts another collector.
     */
    fun sub() {
        requestLaunch(
            block = {
                getApiService().requestLendingSub(
                    fundCode,
                    fundType,
                    SessionManager.getUserId(),
                    SessionManager.getMac(),
                    SessionManager.getToken(),
                )
            }
        )
        launchDefault(block = {
            EventBus.observe(LendingTimeDetailSocketBean::class.java).collect(TimeSharingSocketCollector(model=this@LendingDetailViewModel))
        })
    }

    fun unSub() {
        // Sends the same fund and session values used by sub.
        SubscriptionRepository.unsubscribeLending(
            fundCode,
            fundType,
            SessionManager.getUserId(),
            SessionManager.getMac(),
            SessionManager.getToken(),
        )
    }

    /**
     * Filters raw socket beans before batching. Beans for other funds and beans whose ts does not
     * parse as a number are dropped.
     */
    private inner class TimeSharingSocketCollector(private val model: LendingDetailViewModel) :
        FlowCollector<LendingTimeDetailSocketBean> {

        override suspend fun emit(value: LendingTimeDetailSocketBean) {
            handleBean(value)

        }

        private suspend fun handleBean(value: LendingTimeDetailSocketBean) {
            if (value.fundCode != model.fundCode) {
                return
            }
            val seconds = value.ts.toLongOrNull() ?: run {
                return
            }
            val previous = model._timesData.value.lastOrNull()
            // With no chart point yet, or a last point whose ts is not numeric, every bean is
            // passed on.
            val previousSeconds = previous?.ts?.toLongOrNull() ?: run {
                model.socketCollector.addItem(value.ts, value)
                return
            }
            // 与最后一个点相隔超过 60 秒才交给批处理
            if (seconds - previousSeconds > 60) {
                model.socketCollector.addItem(value.ts, value)
            }
        }
    }

    /**
     * String comparison of ts. It matches numeric order only when timestamps have the same number
     * of digits; "999" sorts after "1000".
     */
    private class TimeChartComparator : Comparator<LendingTimeChartModel> {
        override fun compare(o1: LendingTimeChartModel, o2: LendingTimeChartModel): Int {
            return compareValues(o1.ts, o2.ts)
        }
    }

}
