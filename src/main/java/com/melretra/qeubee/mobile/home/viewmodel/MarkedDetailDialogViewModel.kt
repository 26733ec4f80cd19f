/*
 * Loads one time series for a chart in a dialog and publishes it through a single nullable state
 * flow. There are two load paths, both run through launchRequest and both turn the response into a
 * MarketTimeSeriesBean. One path loads a bond series by country and term; the other loads an index
 * series by its ID. On success the bean is wrapped with its chart config into a
 * ChartViewTowDayBean, and an error clears the chart. requestTimeSeriesDat is the entry point that
 * picks the path from pageFrom, and whichever callback runs last decides the value shown.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import app.chart2.TimelineChartConfig
import app.market.MarketApiClient
import com.blankj.utilcode.util.LogUtils
import com.melretra.base.http.req.BondTimeSeriesReq
import com.melretra.qeubee.mobile.home.bean.ChartViewTowDayBean
import com.melretra.qeubee.mobile.home.bean.MarketTimeSeriesBean
import com.melretra.qeubee.mobile.home.bean.toTimeSeriesBean
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 窗口内部使用的VM
 */
class MarkedDetailDialogViewModel : BaseViewModelN() {

    /**
     * This is created on first use under a lock, so both load paths share one client instance.
     */
    private val marketRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MarketApiClient()
    }

    // ==================== 图表状态 ====================
    private val chartFlow = MutableStateFlow<ChartViewTowDayBean?>(null)
    /**
     * Observers get null before the first load, after a failed request and after an empty
     * response.
     */
    val chartState = chartFlow.asStateFlow()

    // ==================== 图表数据加载 ====================
    /**
     * 按国家和期限加载时序数据
     */
    fun loadTimeSeriesByCountry(country: String, term: String) {
        // The config is built before the request starts and is captured by the success callback.
        // The bond path uses the default config, while the index path at 61 uses the plain
        // constructor.
        val config = TimelineChartConfig.defaultConfig()
        launchRequest(
            block = {
                val req = BondTimeSeriesReq(country, term)
                val resp = marketRepository.bondTimeSeries(req).content
                resp?.toTimeSeriesBean(isBond = true)
            },
            onSuccess = { bean ->
                setChartFromTimeSeries(config, bean)
            },
            onError = { clearChartOnError(it) }
        )
    }

    private fun setChartFromTimeSeries(config: TimelineChartConfig, bean: MarketTimeSeriesBean?) {
        // A null bean comes from empty response content, and it clears the chart just as an error
        // does, so the previous series is not kept on screen.
        chartFlow.value = bean?.let {
            ChartViewTowDayBean(config, it)
        }
    }

    /**
     * The throwable is dropped, so a failure only shows up as a cleared chart.
     */
    private fun clearChartOnError(e: Throwable) {
        chartFlow.value = null
    }

    /**
     * 按指标ID加载时序数据
     */
    fun loadIndexSeries(indexIc: String) {
        // This config comes from the plain constructor, which is the only difference from the bond
        // path's chart setup apart from the request and the isBond flag.
        val config = TimelineChartConfig()
        launchRequest(
            block = {
                val resp = marketRepository.towDayTimeSeries(indexIc).content
                resp?.toTimeSeriesBean()
            },
            onSuccess = { bean ->
                setChartFromTimeSeriesAlt(config, bean)
            },
            onError = { clearChartOnErrorAlt(it) }
        )
    }

    private fun setChartFromTimeSeriesAlt(config: TimelineChartConfig, bean: MarketTimeSeriesBean?) {
        chartFlow.value = bean?.let {
            ChartViewTowDayBean(config, it)
        }
    }

    private fun clearChartOnErrorAlt(e: Throwable) {
        chartFlow.value = null
    }

    /**
     * 请求走势数据
     */
    fun requestTimeSeriesDat(pageFrom: Int, indexIc: String?, country: String?, term: String?) {
        LogUtils.v("requestTimeSeriesDat pageFrom:$pageFrom, indexIc:$indexIc，country:$country, term:$term")
        // With pageFrom 4, both country and term must be non-empty. For example, a non-empty
        // country with an empty term sends no request and leaves the current chart as it is. Any
        // other pageFrom ignores country and term.
        if (pageFrom == 4) {
            // 收益率 刷新图表
            term?.takeIf { it.isNotEmpty() }?.let { t ->
                country?.takeIf { it.isNotEmpty() }?.let { c ->
                    loadTimeSeriesByCountry(c, t)
                }
            }
        } else {
            // 其他 刷新图表
            indexIc?.takeIf { it.isNotEmpty() }?.let {
                // A null or empty indexIc sends no request, so the chart keeps its last value.
                loadIndexSeries(it)
            }
        }
    }
}
