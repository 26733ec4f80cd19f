/*
 * Label heights and width, each zero unless set.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

data class ChartMeasure(

    // 标签高度
    val yLabelHeight: Float = 0f,
    val xLabelHeight: Float = 0f,

    // 标签宽度
    val xLabelWidth: Float = 0f
)
