/*
 * Groups the layout rectangles of each chart area, with one ChartLayoutEx per series kind.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable

/**
 * The defaults put every area's rectangles at Rect.Zero.
 */
@Stable
data class ChartLayout(
    val lineLayout: ChartLayoutEx = ChartLayoutEx(),
    val lineLayout2: ChartLayoutEx = ChartLayoutEx(),
    val lineLayout3: ChartLayoutEx = ChartLayoutEx(),
    val barLayout: ChartLayoutEx = ChartLayoutEx(),
    val kLineLayout: ChartLayoutEx = ChartLayoutEx(),
    val macdLayout: ChartLayoutEx = ChartLayoutEx()
)
