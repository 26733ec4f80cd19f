/*
 * Y-axis minimum and maximum plus x and y ranges, with the x range held as Int.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable

@Stable
data class ChartMetrics(
    val minY: Float,
    val maxY: Float,
    val rangeX: Int,
    val rangeY: Float
)
