package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

/**
 * 图表通用配置参数。
 *
 * 说明：
 * - 该类只包含“配置”，不包含业务数据；
 *
 * @param paddingStart 绘图区左侧内边距（单位 dp）。
 * @param paddingEnd 绘图区右侧内边距（单位 dp）。
 * @param paddingTop 绘图区顶部内边距（单位 dp）。
 * @param paddingBottom 绘图区底部内边距（单位 dp）。
 * @param labelPadding 标签间距（单位 dp）。
 * @param showYAxisLabel 是否显示 Y 轴刻度文字。
 * @param showXAxisLabel 是否显示 X 轴刻度文字。
 * @param showMaxLabel 是否显示最大值标签。
 * @param showMinLabel 是否显示最小值标签。
 * @param forceMaxLabelEmpty 强制“最大”标签位置为空。
 * @param forceMinLabelEmpty 强制“最小”标签位置为空。
 * @param showCrosshair 是否显示十字线。
 * @param showExtremeLabel 是否显示极值标签（最大/最小相关）。
 * @param extremeLabelPreference 极值标签优先显示策略。
 * @param enableZoom 是否启用缩放。
 * @param minPointWidthPx 最小点间距（像素）。
 * @param xAxisLabels X 轴刻度标签。
 * @param xAxisPosition X 轴文字位置（顶部/底部）。
 * @param yAxisPosition Y 轴文字位置（左侧/右侧）。
 * @param yAxisTextStyle Y 轴刻度文字样式。
 * @param xAxisTextStyle X 轴刻度文字样式。
 * @param extremeLabelColor 最大/最小极值标签文字颜色。
 * @param extremeLineColor 极值线颜色。
 */
@Stable
data class ChartConfig(
    val paddingStart: Dp = 0.dp,
    val paddingEnd: Dp = 0.dp,
    val paddingTop: Dp = 0.dp,
    val paddingBottom: Dp = 0.dp,
    val labelPadding: Dp = 2.dp,
    val showYAxisLabel: Boolean = true,
    val showXAxisLabel: Boolean = true,
    val showMaxLabel: Boolean = true,
    val showMinLabel: Boolean = true,
    val forceMaxLabelEmpty: Boolean = false,
    val forceMinLabelEmpty: Boolean = false,
    val showCrosshair: Boolean = true,
    /** 是否显示极值标签（最大/最小相关）。 */
    val showExtremeLabel: Boolean = false,
    /** 极值标签优先显示策略。 */
    val extremeLabelPreference: ExtremePreference = ExtremePreference.FIRST,
    val enableZoom: Boolean = true,
    val minPointWidthPx: Float = 1.2f,
    /** Y 轴刻度文字的小数位数。 */
    val yAxisLabelFractionDigit: Int? = null,
    val xAxisLabels: List<String> = emptyList(),
    val xAxisPosition: XAxisPosition = XAxisPosition.BOTTOM,
    val yAxisPosition: YAxisPosition = YAxisPosition.RIGHT,
    val yAxisTextStyle: TextStyle = TextStyle(color = ThemeColors.swatch24, fontSize = 10.sp),
    val xAxisTextStyle: TextStyle = TextStyle(color = ThemeColors.swatch25, fontSize = 10.sp),
    val extremeLabelColor: Color = ThemeColors.swatch24,
    val extremeLineColor: Color = ThemeColors.swatch24
)
