/*
 * Holds every series one chart can draw, plus the x-axis label texts.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable

/**
 * Each list defaults to empty, so a series that is not set has no points.
 */
@Stable
data class ChartData(
    val lineData: List<LineDataModel> = emptyList(),
    val lineData2: List<LineDataModel> = emptyList(),
    val lineData3: List<LineDataModel> = emptyList(),
    val barData: List<LineDataModel> = emptyList(),
    val kLineData: List<KLineDataModel> = emptyList(),
    val macdData: List<MACDChartModel> = emptyList(),
    val xAxisLabels: List<String> = emptyList()
)
