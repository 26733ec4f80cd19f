package com.melretra.qeubee.mobile.market.bean

import app.chart2.TimelineChartConfig
import app.chart3.SingleDayChartData
import com.melretra.qeubee.common.model.BpStatus

/**
 * 细分行业指数分时图展示数据 Bean
 *
 * @param priceText 最新价
 * @param pchgText 涨跌幅文本
 * @param bpStatus 涨跌状态
 * @param chartData 分时图数据
 * @param config 分时图配置
 */
data class SectorIndexMinuteTrendBean(
    val priceText: String = "--",
    val pchgText: String = "--",
    val bpStatus: BpStatus = BpStatus.INVALID,
    val chartData: SingleDayChartData = SingleDayChartData(quotationData = emptyList()),
    val config: TimelineChartConfig = TimelineChartConfig.defaultConfig()
)
