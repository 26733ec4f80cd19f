/*
 * Pairs a timeline chart configuration with market time series data; both fields are required.
 */
package com.melretra.qeubee.mobile.home.bean

import app.chart2.TimelineChartConfig

data class ChartViewTowDayBean(
    val config: TimelineChartConfig,
    val data: MarketTimeSeriesBean
)
