/*
 * Holds the MACD values dif, dea and macd at one x position.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

data class MACDChartModel(
    val x: Float,
    val dif: Float,
    val dea: Float,
    val macd: Float
)
