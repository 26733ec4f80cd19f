/*
 * Holds two rectangles for one chart area, chartRect and plotRect, both Rect.Zero by default.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Rect

@Stable
data class ChartLayoutEx(
    val chartRect: Rect = Rect.Zero,
    val plotRect: Rect = Rect.Zero,
)
