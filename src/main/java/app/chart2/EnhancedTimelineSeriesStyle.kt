/*
 * Colors for one timeline series: the line, plus a fill that fades to transparent by default.
 */
package app.chart2

import android.graphics.Color

data class EnhancedTimelineSeriesStyle(
    val lineColor: Int,
    val fillStartColor: Int,
    val fillEndColor: Int = Color.TRANSPARENT,
)
