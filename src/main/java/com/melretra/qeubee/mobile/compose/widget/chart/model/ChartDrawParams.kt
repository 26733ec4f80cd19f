/*
 * Spacing, widths and the index window used for one drawing pass.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable

@Stable
data class ChartDrawParams(
    val stepX: Float,       // 点/柱 间距
    val candleWidth: Float, // K线宽度
    val barWidth: Float,
    val startIndex: Int,    // 绘制起始索引
    val endIndex: Int       // 绘制结束索引
)
