/*
 * Computes the pixel rectangles a chart draws into: the whole canvas, and an inner plot area inset
 * by the configured padding plus bands kept free for the max-value label, the min-value label and
 * the X-axis label row. Each method converts the config's dp paddings to pixels with the given
 * Density. It then subtracts those bands from the top and bottom of the canvas and returns both
 * rectangles in a ChartLayoutEx. The five methods differ only in the config type they read
 * (ChartConfig or TimeChartConfig) and in which label arguments they take or default; the geometry
 * formula is the same in every one.
 */
package chart.compute

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Density
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartLayoutEx
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig

/**
 * 图表布局计算器
 *
 * 负责计算图表的布局，包括：
 * - 图表整体区域
 * - 图表内容区域 (contentRect)，并为最大值、最小值标签及 X 轴标签预留空间
 */
object ChartLayoutCalculator {

    /**
     * 基于图表配置计算布局
     */
    fun computeLayout(
        sizeEx: Size,
        metrics: ChartMetrics,
        config: ChartConfig,
        xAxisLabels: List<String>,
        xAxisHeight: Float,
        maxLabelHeight: Float,
        minLabelHeight: Float,
        density: Density
    ): ChartLayoutEx {
        // Paddings are stored in dp on the config and converted once here; labelPadding is the gap
        // added after each visible label band, so it is counted once per band that is shown.
        val labelPadding = with(density) { config.labelPadding.toPx() }
        val paddingStart = with(density) { config.paddingStart.toPx() }
        val paddingTop = with(density) { config.paddingTop.toPx() }
        val paddingEnd = with(density) { config.paddingEnd.toPx() }
        val paddingBottom = with(density) { config.paddingBottom.toPx() }

        // Example: height 400, paddingTop 8, paddingBottom 8, labelPadding 4, label heights 20, 20
        // and 24, all flags on, gives top = 8 + 20 + 4 = 32 and bottom = 400 - 8 - 24 - 28 = 340,
        // a 308 px plot. The max and min bands need showYAxisLabel as well as their own flag. The
        // X band needs only showXAxisLabel. Left and right use padding alone. Nothing is clamped,
        // so oversized bands can leave bottom above top.
        val contentRect = Rect(
            left = paddingStart,
            top = paddingTop + if (config.showYAxisLabel && config.showMaxLabel) maxLabelHeight + labelPadding else 0f,
            right = sizeEx.width - paddingEnd,
            bottom = sizeEx.height - paddingBottom
                    - (if (config.showYAxisLabel && config.showMinLabel) minLabelHeight + labelPadding else 0f)
                    - (if (config.showXAxisLabel) xAxisHeight + labelPadding else 0f)
        )

        // chartRect always starts at the origin and spans the full size, and plotRect is in the
        // same coordinates, so drawing code can use both directly.
        return ChartLayoutEx(
            chartRect = Rect(0f, 0f, sizeEx.width, sizeEx.height),
            plotRect = contentRect
        )
    }

    /**
     * 计算包含 X 轴标签的图表布局
     *
     * 与 computeLayout 的区别：
     * - X 轴标签列表及各标签高度参数带有默认值
     *
     * @param sizeEx 图表尺寸
     * @param metrics 图表数据指标
     * @param config 图表配置
     * @param xAxisLabels X 轴标签列表
     * @param xAxisHeight X 轴标签高度
     * @param maxLabelHeight 最大值标签高度
     * @param minLabelHeight 最小值标签高度
     * @param density 密度对象
     * @return 图表布局
     */
    fun computeLayoutWithLabels(
        sizeEx: Size,
        metrics: ChartMetrics,
        config: ChartConfig,
        xAxisLabels: List<String> = emptyList(),
        xAxisHeight: Float = 0f,
        maxLabelHeight: Float = 0f,
        minLabelHeight: Float = 0f,
        density: Density
    ): ChartLayoutEx {
        // The label heights default to 0, so a band whose flag is on still reserves labelPadding
        // even when its height is omitted.
        val labelPadding = with(density) { config.labelPadding.toPx() }
        val paddingStart = with(density) { config.paddingStart.toPx() }
        val paddingTop = with(density) { config.paddingTop.toPx() }
        val paddingEnd = with(density) { config.paddingEnd.toPx() }
        val paddingBottom = with(density) { config.paddingBottom.toPx() }

        // 计算内容区域： top 部分高出来可以用来显示 最大值的标签，bottom部分则用来显示最小值标签和 X 轴坐标标签
        val contentRect = Rect(
            left = paddingStart,
            top = paddingTop + if (config.showYAxisLabel && config.showMaxLabel) maxLabelHeight + labelPadding else 0f,
            right = sizeEx.width - paddingEnd,
            bottom = sizeEx.height - paddingBottom
                    - (if (config.showYAxisLabel && config.showMinLabel) minLabelHeight + labelPadding else 0f)
                    - (if (config.showXAxisLabel) xAxisHeight + labelPadding else 0f)
        )

        // Returns the same pair of rectangles as computeLayout for equal inputs.
        return ChartLayoutEx(
            chartRect = Rect(0f, 0f, sizeEx.width, sizeEx.height),
            plotRect = contentRect
        )
    }

    /**
     * 计算不带 X 轴标签列表参数的图表布局
     *
     * 与 computeLayoutWithLabels 的区别：
     * - 不接收 X 轴标签列表
     * - 参数没有默认值
     *
     * @param sizeEx 图表尺寸
     * @param metrics 图表数据指标
     * @param config 图表配置
     * @param xAxisHeight X 轴标签高度
     * @param maxLabelHeight 最大值标签高度
     * @param minLabelHeight 最小值标签高度
     * @param density 密度对象
     * @return 图表布局
     */
    fun computeLayoutNoLabels(
        sizeEx: Size,
        metrics: ChartMetrics,
        config: ChartConfig,
        xAxisHeight: Float,
        maxLabelHeight: Float,
        minLabelHeight: Float,
        density: Density
    ): ChartLayoutEx {
        // Same conversion as the other methods; the height arguments must already be in pixels
        // because they are added to these converted values as they are.
        val labelPadding = with(density) { config.labelPadding.toPx() }
        val paddingStart = with(density) { config.paddingStart.toPx() }
        val paddingTop = with(density) { config.paddingTop.toPx() }
        val paddingEnd = with(density) { config.paddingEnd.toPx() }
        val paddingBottom = with(density) { config.paddingBottom.toPx() }

        // Same bands as computeLayout; only the X-axis row height is given, not its labels.
        val contentRect = Rect(
            left = paddingStart,
            top = paddingTop + if (config.showYAxisLabel && config.showMaxLabel) maxLabelHeight + labelPadding else 0f,
            right = sizeEx.width - paddingEnd,
            bottom = sizeEx.height - paddingBottom
                    - (if (config.showYAxisLabel && config.showMinLabel) minLabelHeight + labelPadding else 0f)
                    - (if (config.showXAxisLabel) xAxisHeight + labelPadding else 0f)
        )

        // chartRect covers the full size and plotRect the inset area, as in the other methods.
        return ChartLayoutEx(
            chartRect = Rect(0f, 0f, sizeEx.width, sizeEx.height),
            plotRect = contentRect
        )
    }

    /**
     * 基于时间图表配置计算布局
     */
    fun computeTimeLayout(
        sizeEx: Size,
        metrics: ChartMetrics,
        config: TimeChartConfig,
        xAxisLabels: List<String>,
        xAxisHeight: Float,
        maxLabelHeight: Float,
        minLabelHeight: Float,
        density: Density
    ): ChartLayoutEx {
        // Reads the same padding fields and show flags from TimeChartConfig that the other methods
        // read from ChartConfig.
        val labelPadding = with(density) { config.labelPadding.toPx() }
        val paddingStart = with(density) { config.paddingStart.toPx() }
        val paddingTop = with(density) { config.paddingTop.toPx() }
        val paddingEnd = with(density) { config.paddingEnd.toPx() }
        val paddingBottom = with(density) { config.paddingBottom.toPx() }

        // Bands are reserved exactly as in computeLayout, so a time chart's plot area lines up
        // with a plain chart given equal padding and label heights.
        val contentRect = Rect(
            left = paddingStart,
            top = paddingTop + if (config.showYAxisLabel && config.showMaxLabel) maxLabelHeight + labelPadding else 0f,
            right = sizeEx.width - paddingEnd,
            bottom = sizeEx.height - paddingBottom
                    - (if (config.showYAxisLabel && config.showMinLabel) minLabelHeight + labelPadding else 0f)
                    - (if (config.showXAxisLabel) xAxisHeight + labelPadding else 0f)
        )

        // Wraps the full canvas and the plot area, as the other methods do.
        return ChartLayoutEx(
            chartRect = Rect(0f, 0f, sizeEx.width, sizeEx.height),
            plotRect = contentRect
        )
    }

    /**
     * 基于时间图表配置计算布局（不带 X 轴标签列表参数）
     */
    fun computeTimeLayoutNoLabels(
        sizeEx: Size,
        metrics: ChartMetrics,
        config: TimeChartConfig,
        xAxisHeight: Float,
        maxLabelHeight: Float,
        minLabelHeight: Float,
        density: Density
    ): ChartLayoutEx {
        // Converts the TimeChartConfig paddings to pixels; the label heights need no conversion.
        val labelPadding = with(density) { config.labelPadding.toPx() }
        val paddingStart = with(density) { config.paddingStart.toPx() }
        val paddingTop = with(density) { config.paddingTop.toPx() }
        val paddingEnd = with(density) { config.paddingEnd.toPx() }
        val paddingBottom = with(density) { config.paddingBottom.toPx() }
        // Same top and bottom bands as computeTimeLayout; the X-axis row reserves xAxisHeight plus
        // labelPadding when showXAxisLabel is on.
        val contentRect = Rect(
            left = paddingStart,
            top = paddingTop + if (config.showYAxisLabel && config.showMaxLabel) maxLabelHeight + labelPadding else 0f,
            right = sizeEx.width - paddingEnd,
            bottom = sizeEx.height - paddingBottom
                    - (if (config.showYAxisLabel && config.showMinLabel) minLabelHeight + labelPadding else 0f)
                    - (if (config.showXAxisLabel) xAxisHeight + labelPadding else 0f)
        )

        // Returns the full canvas and the inset plot area.
        return ChartLayoutEx(
            chartRect = Rect(0f, 0f, sizeEx.width, sizeEx.height),
            plotRect = contentRect
        )
    }
}
