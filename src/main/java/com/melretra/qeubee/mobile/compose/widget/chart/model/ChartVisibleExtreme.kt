/*
 * Pairs a maximum and a minimum value with the index where each was found.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable

@Stable
data class ChartVisibleExtreme(
    val maxValue: Float,
    val minValue: Float,
    val maxIndex: Int,
    val minIndex: Int
)
