/*
 * Holds one candlestick: its x position, open, close, high and low prices, and an optional
 * payload.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

data class KLineDataModel(
    val x: Float,
    val open: Float,
    val close: Float,
    val high: Float,
    val low: Float,
    val data: Any? = null
)
