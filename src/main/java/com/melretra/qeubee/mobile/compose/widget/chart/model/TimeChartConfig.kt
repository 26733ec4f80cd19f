/*
 * Bundles the display settings for a chart into one immutable value: paddings, which axis, min,
 * max and extreme labels to show, crosshair and average line switches, axis placement, and the
 * text styles and colors. Every field has a default, so a caller sets only what differs.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

import androidx.compose.runtime.Stable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemeColors

@Stable
data class TimeChartConfig(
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
  val showExtremeLabel: Boolean = false,
  val extremeLabelPreference: ExtremePreference = ExtremePreference.FIRST,
  val yAxisLabelFractionDigit: Int? = null,
  val xAxisLabels: List<String> = emptyList(),
  val totalCount: Int = 0,
  val showAvgLine: Boolean = true,
  val xAxisPosition: XAxisPosition = XAxisPosition.BOTTOM,
  val yAxisPosition: YAxisPosition = YAxisPosition.RIGHT,
  val yAxisTextStyle: TextStyle = TextStyle(color = ThemeColors.swatch24, fontSize = 10.sp),
  val xAxisTextStyle: TextStyle = TextStyle(color = ThemeColors.swatch25, fontSize = 10.sp),
  val extremeLabelColor: Color = ThemeColors.swatch24,
  val extremeLineColor: Color = ThemeColors.swatch24
)
