/*
 * Bundles the timeline chart's colors, sizes, labels and feature switches, with defaults read from
 * app resources. Callers build it directly or through the companion factories, which change only a
 * few fields. The chart then asks it for a color per value sign and for the style of the
 * comparison series.
 */
package app.chart2

import app.chart.axis.YAxisLabelPosition
import app.keyboard.ResourceUtils
import app.ui.ColorRes
import app.ui.DimenRes
import app.ui.StringRes

/**
 * Each default calls ResourceUtils whenever the constructor runs without that argument, so
 * resources are read again for every instance built.
 */
data class TimelineChartConfig(
    val mainSeriesStyle: EnhancedTimelineSeriesStyle = EnhancedTimelineSeriesStyle(
        lineColor = ResourceUtils.getColorFromApp(ColorRes.chartMainLine),
        fillStartColor = ResourceUtils.getColorFromApp(ColorRes.chartMainLine),
    ),
    val comparisonSeriesStyle: EnhancedTimelineSeriesStyle? = EnhancedTimelineSeriesStyle(
        lineColor = ResourceUtils.getColorFromApp(ColorRes.chartNeutral),
        fillStartColor = ResourceUtils.getColorFromApp(ColorRes.chartNeutral),
    ),
    val lineWidth: Float = ResourceUtils.dimenToDp(DimenRes.chartLineWidth),
    val showYAxis: Boolean = true,
    val yAxisLineColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartAxisLine),
    val yAxisTextSize: Float = ResourceUtils.intSpToPx(12),
    val yAxisTextColor: Int? = null,
    val yAxisLabelPosition: YAxisLabelPosition = YAxisLabelPosition.BOTH,
    val enableTooltip: Boolean = true,
    val tooltipEmphasisTextColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartEmphasisText),
    val tooltipFieldLabelColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartNeutral),
    val simpleTooltipPrimaryLabel: String = ResourceUtils.getStringFromApp(StringRes.tooltipPrimaryLabel),
    val simpleTooltipChangeLabel: String = ResourceUtils.getStringFromApp(StringRes.tooltipChangeLabel),
    val upColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartUp),
    val downColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartDown),
    val neutralColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartNeutral),
    val crosshairColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartCrosshair),
    val crosshairWidth: Float = ResourceUtils.dimenToDp(DimenRes.chartCrosshairWidth),
    val enableCrosshair: Boolean = true,
    val touchPointColor: Int = ResourceUtils.getColorFromApp(ColorRes.chartTouchPoint),
    val touchPointRadius: Float = ResourceUtils.dimenToDp(DimenRes.chartTouchPointRadius),
    val enableTouchPoint: Boolean = true,
    val enableDynamicTouchPointColor: Boolean = true,
) {

    companion object {

        /**
         * Differs from the constructor defaults in five ways. Y labels are on the left only, and
         * the axis text uses the emphasis color. The tooltip labels are the alternate strings. Up
         * and down colors are swapped: upColor reads chartDown and downColor reads chartUp.
         */
        fun defaultConfig() = TimelineChartConfig(
            yAxisTextColor = ResourceUtils.getColorFromApp(ColorRes.chartEmphasisText),
            yAxisLabelPosition = YAxisLabelPosition.LEFT,
            simpleTooltipPrimaryLabel = ResourceUtils.getStringFromApp(StringRes.tooltipPrimaryLabelAlt),
            simpleTooltipChangeLabel = ResourceUtils.getStringFromApp(StringRes.tooltipChangeLabelAlt),
            upColor = ResourceUtils.getColorFromApp(ColorRes.chartDown),
            downColor = ResourceUtils.getColorFromApp(ColorRes.chartUp),
            neutralColor = ResourceUtils.getColorFromApp(ColorRes.chartNeutral),
        )

        /**
         * Keeps every other default but drops the comparison style, so effectiveComparisonStyle
         * falls back to the main series style.
         */
        fun createEmpty() = TimelineChartConfig(
            comparisonSeriesStyle = null,
        )
    }

    // The sign picks the color. For example, 2.5 gives upColor and -0.1 gives downColor. Both 0
    // and -0.0 give neutralColor, since -0.0 compares equal to zero. NaN also gives neutralColor,
    // because it fails both comparisons.
    fun getColorForValue(value: Float): Int {
        return when {
            value > 0 -> upColor
            value < 0 -> downColor
            else -> neutralColor
        }
    }

    // Never null: with no comparison style set, the comparison series takes the main series'
    // colors.
    val effectiveComparisonStyle: EnhancedTimelineSeriesStyle
        get() = comparisonSeriesStyle ?: mainSeriesStyle
}
