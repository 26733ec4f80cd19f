package app.chart2

import android.graphics.Color

/**
 * 迷你分时图的样式：线色、线宽、渐变填充与内边距（像素）
 */
data class ChartStyle(
    val lineColor: Int = Color.GRAY,
    val lineWidth: Float = 2.5f,
    val fillStartColor: Int = Color.TRANSPARENT,
    val fillEndColor: Int = Color.TRANSPARENT,
    val padding: Float = 0f
)
