/*
 * Holds one line-chart point at x and y, with a required non-null payload.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

data class LineDataModel(
    val x: Float,
    val y: Float,
    val data: Any
)
