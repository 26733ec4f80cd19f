/*
 * Finds extreme values in chart data, chooses a per-point step and optional chunk aggregation for
 * the visible window, and draws leader-line labels at extreme points. sampleData turns a viewport
 * and config into DrawParams, and findExtremeInDrawParams then reads that object's indices and
 * drawData; findExtremeInRange and findExtremeInData scan plain lists instead. Both label drawers
 * map a value to a y coordinate through ChartMetrics.minY and rangeY, and ask pickLabelPlacement
 * for a quadrant. They then position the line end and text for that quadrant and clamp them to the
 * plot rectangle. The object holds no state; every result comes from its arguments.
 */
package chart.compute

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.dp

import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartConfig
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartMetrics
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartViewport
import com.melretra.qeubee.mobile.compose.widget.chart.model.ChartVisibleExtreme
import com.melretra.qeubee.mobile.compose.widget.chart.model.ExtremePreference
import com.melretra.qeubee.mobile.compose.widget.chart.model.KLineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.LineDataModel
import com.melretra.qeubee.mobile.compose.widget.chart.model.TimeChartConfig

import androidx.compose.ui.unit.Constraints
import chart2.measureLayout

/**
 * K 线极值与渲染计算工具。
 */
object ChartExtremeUtils {

    /**
     * [sampleData] 的返回结果。
     *
     * @property drawData 绘制用数据（可能为聚合后的数据）
     * @property stepX 每个数据点的水平像素宽度
     * @property startIndex 可见区起始索引（来自原始数据）
     * @property endIndex 可见区结束索引（来自原始数据）
     * @property fixedScaleX 计算后的水平缩放倍数
     * @property isAggregated 是否进行了聚合
     */
    data class DrawParams(
        val drawData: List<Any>,
        val stepX: Float,
        val startIndex: Int,
        val endIndex: Int,
        val fixedScaleX: Float,
        val isAggregated: Boolean
    )

    /**
     * 在给定数据区间内查找最大/最小值所在索引。
     *
     * @param data 图表数据列表
     * @param startIndex 区间起始索引（含）
     * @param endIndex 区间结束索引（含）
     * @param preference 当出现并列值时的选择策略
     * @return 区间内的最大/最小值及其索引
     */
    fun findExtremeInRange(
        data: List<KLineDataModel>,
        startIndex: Int,
        endIndex: Int,
        preference: ExtremePreference
    ): ChartVisibleExtreme {
        /**
         * The sentinels start outside any real value, so the first item always replaces them. If
         * startIndex is greater than endIndex, the loop does nothing and these sentinels are
         * returned with both indices at startIndex.
         */
        var maxVal = -Float.MAX_VALUE
        var minVal = Float.MAX_VALUE
        var maxIndex = startIndex
        var minIndex = startIndex

        /**
         * Both ends are inclusive and must be valid indices into data.
         */
        for (i in startIndex..endIndex) {
            val item = data[i]
            // FIRST uses strict comparison, so ties keep the earliest index. The other branch uses
            // >= and <=, so ties move to the latest. With highs 5, 7, 7 at indices 0 to 2, FIRST
            // gives maxIndex 1 and the other preference gives 2.
            if (preference == ExtremePreference.FIRST) {
                if (item.high > maxVal) {
                    maxVal = item.high; maxIndex = i
                }
                if (item.low < minVal) {
                    minVal = item.low; minIndex = i
                }
            } else {
                if (item.high >= maxVal) {
                    maxVal = item.high; maxIndex = i
                }
                if (item.low <= minVal) {
                    minVal = item.low; minIndex = i
                }
            }
        }

        return ChartVisibleExtreme(maxVal, minVal, maxIndex, minIndex)
    }

    /**
     * 在可见区域内查找最大/最小值所在索引。
     *
     * 当 [data] 为空时返回空极值。
     */
    fun findExtremeInData(
        data: List<LineDataModel>,
        preference: ExtremePreference
    ): ChartVisibleExtreme {
        // An empty list yields zero for both values and both indices instead of the sentinels.
        if (data.isEmpty()) return ChartVisibleExtreme(0f, 0f, 0, 0)
        var maxV = -Float.MAX_VALUE
        var minV = Float.MAX_VALUE
        // Positions are indexes into data itself, not the x values stored in the points.
        var maxPos = 0
        var minPos = 0

        if (preference == ExtremePreference.FIRST) {
            data.forEachIndexed { i, pt ->
                val y = pt.y
                if (y > maxV) {
                    maxV = y; maxPos = i
                }
                if (y < minV) {
                    minV = y; minPos = i
                }
            }
        } else {
            data.forEachIndexed { i, pt ->
                val y = pt.y
                if (y >= maxV) {
                    maxV = y; maxPos = i
                }
                if (y <= minV) {
                    minV = y; minPos = i
                }
            }
        }
        return ChartVisibleExtreme(maxV, minV, maxPos, minPos)
    }

    /**
     * 从绘制参数中查找最大/最小值及其定位索引。
     *
     * @param data 原始数据（用于非聚合模式下的取值）
     * @param params 绘制参数（标识聚合与可见区间）
     * @param getY 抽取 y 值的函数
     * @return 最大/最小值及其索引
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> findExtremeInDrawParams(
        data: List<T>,
        params: DrawParams,
        getY: (T) -> Number
    ): ChartVisibleExtreme {
        var maxVal = -Float.MAX_VALUE
        var minVal = Float.MAX_VALUE
        var maxIndex = params.startIndex
        var minIndex = params.startIndex

        // This method takes no tie preference: the strict comparisons always keep the earliest
        // index among equal values.
        for (i in params.startIndex..params.endIndex) {
            // When aggregated, item i is read from drawData at offset i - startIndex. Offsets past
            // the end of the chunked list are skipped with continue, so the returned index stays
            // on the raw-data scale.
            val item = if (params.isAggregated) {
                (params.drawData.getOrNull(i - params.startIndex) as T?) ?: continue
            } else {
                data[i]
            }
            // getY may return any Number; converting to Float lets Int, Double and Float series
            // share one comparison.
            val v = getY(item).toFloat()
            if (v > maxVal) {
                maxVal = v; maxIndex = i
            }
            if (v < minVal) {
                minVal = v; minIndex = i
            }
        }

        return ChartVisibleExtreme(maxVal, minVal, maxIndex, minIndex)
    }

    /**
     * 根据可见区域计算绘制步长并在需要时聚合数据点。
     *
     * 当开启缩放时，使用视口缩放倍数（不低于基础缩放）；未开启缩放且每点宽度过小时自动抽稀。
     *
     * @param data 输入数据
     * @param width 绘制区域宽度（像素）
     * @param viewport 视口状态
     * @param config 配置
     * @param getX 提取 x 值的函数
     * @param aggregate 多点聚合为一项的函数
     * @return 绘制参数，包含是否聚合、可见区间与缩放因子
     */
    fun <T : Any> sampleData(
        data: List<T>,
        width: Float,
        viewport: ChartViewport,
        config: ChartConfig,
        getX: (T) -> Float,
        aggregate: (List<T>) -> T,
    ): DrawParams {
        // An empty list returns a zero step and keeps the viewport's scale, so the division by
        // candleCount below is never reached.
        if (data.isEmpty()) return DrawParams(emptyList(), 0f, 0, 0, viewport.scaleX, false)

        val minWidthInPixel = config.minPointWidthPx

        val scaleX = viewport.scaleX

        val candleCount = data.size
        val nominalWidth = width
        // baseScaleX is the scale at which every point gets exactly minPointWidthPx. For example,
        // 200 points at 4 px in a 400 px area gives 2.
        val baseScaleX = (candleCount * minWidthInPixel) / nominalWidth
        // With zoom enabled, the user's scale is kept but never drops below baseScaleX.
        val scale = if (config.enableZoom) scaleX.coerceAtLeast(baseScaleX) else baseScaleX

        // candleStep is the pixel width per point at the chosen scale; in the same example, with
        // scale 2 it is 400 * 2 / 200 = 4.
        val candleStep = nominalWidth * scale / candleCount

        // The window starts at the slot under scrollX and ends at the slot under scrollX + width,
        // clamped to the data. With scrollX 100 and step 4, that is indices 25 to 125.
        val startIdx = (viewport.scrollX / candleStep).toInt().coerceAtLeast(0)
        val endIdx = ((viewport.scrollX + nominalWidth) / candleStep).toInt().coerceAtMost(candleCount - 1)

        // endIdx is inclusive, hence the + 1 for the exclusive end that subList expects.
        val visible = data.subList(startIdx, endIdx + 1)
        val needAggregate = (!config.enableZoom) && (candleStep < minWidthInPixel)
        val finalData = if (needAggregate) {
            // groupSize is how many steps fit in the minimum width, at least 1. Each chunk is
            // merged by aggregate, and the last chunk may hold fewer items.
            val groupSize = (minWidthInPixel / candleStep).toInt().coerceAtLeast(1)
            visible.chunked(groupSize).map { aggregate(it) }
        } else {
            visible
        }

        // stepX stays the raw per-point step even when drawData holds chunked items.
        return DrawParams(
            drawData = finalData,
            stepX = candleStep,
            startIndex = startIdx,
            endIndex = endIdx,
            fixedScaleX = scale,
            isAggregated = needAggregate
        )
    }

    /**
     * 在画布上绘制极值标注（引线与文本）。
     *
     * 根据可用空间自动选择标注的摆放方向，避免越界遮挡。
     *
     * @receiver 绘制作用域
     * @param value 需要标注的数值（高或低）
     * @param index 该数值所在的数据索引
     * @param textMeasurer 文本测量器
     * @param plotRect 绘图区域矩形
     * @param step 相邻数据点的水平步长
     * @param viewport 视口状态
     * @param metrics 由可见区极值计算的绘图度量
     * @param constraints 文本测量参数
     * @param color 引线颜色
     * @param format 值格式化函数
     */
    // 绘制高低极值标签（引线 + 文本）
    fun DrawScope.drawExtremeLabel(
        value: Float,
        index: Int,
        textMeasurer: TextMeasurer,
        plotRect: Rect,
        step: Float,
        viewport: ChartViewport,
        metrics: ChartMetrics,
        constraints: Constraints = Constraints(),
        color: Color,
        format: (Float) -> String
    ) {
        val label = format(value)
        val layout = textMeasurer.measureLayout(label, constraints = constraints)

        // The point sits at the centre of its slot, shifted left by the scroll offset. For
        // example, left 0, step 4, index 30 and scrollX 100 give 0 + 120 + 2 - 100 = 22.
        val pointX = plotRect.left + index * step + step / 2 - viewport.scrollX
        // This is a linear map that puts minY on the bottom edge and minY + rangeY on the top
        // edge. For example, minY 10, rangeY 20 and value 20 on a rect from 0 to 200 give y 100.
        val pointY = plotRect.bottom - (value - metrics.minY) / metrics.rangeY * (plotRect.bottom - plotRect.top)

        // 动态决定标签方向：优先右侧下/上，其次左侧下/上，避免越界
        val gapX = 10.dp.toPx() // 点与标签间距
        val gapY = 10.dp.toPx()
        val textW = layout.size.width
        val textH = layout.size.height

        // The label box size in pixels and the gaps decide which quadrant around the point fits
        // inside plotRect.
        val placement = pickLabelPlacement(pointX, pointY, textW.toFloat(), textH.toFloat(), plotRect, gapX, gapY)

        // 计算引线端点与标签的初始左上；随后按边界进行夹紧
        val lineEndX: Float
        val lineEndY: Float
        val initLeft: Float
        val initTop: Float
        // Each quadrant puts the line end one gap away diagonally and anchors the nearest corner
        // of the text to it. That is why the UP cases subtract textH and the LEFT cases subtract
        // textW.
        when (placement) {
            LabelPlacement.DOWN_RIGHT -> {
                lineEndX = pointX + gapX
                lineEndY = pointY + gapY
                initLeft = lineEndX
                initTop = lineEndY
            }

            LabelPlacement.UP_RIGHT -> {
                lineEndX = pointX + gapX
                lineEndY = pointY - gapY
                initLeft = lineEndX
                initTop = lineEndY - textH
            }

            LabelPlacement.DOWN_LEFT -> {
                lineEndX = pointX - gapX
                lineEndY = pointY + gapY
                initLeft = lineEndX - textW
                initTop = lineEndY
            }

            LabelPlacement.UP_LEFT -> {
                lineEndX = pointX - gapX
                lineEndY = pointY - gapY
                initLeft = lineEndX - textW
                initTop = lineEndY - textH
            }
        }

        // 引线终点夹紧到 plotRect 边界
        val clampedLeft = lineEndX.coerceIn(plotRect.left, plotRect.right - textW)
        // The drawn line ends at lineEndX and lineEndY, each clamped to the range where a full
        // label box would still fit inside plotRect.
        val clampedTop = lineEndY.coerceIn(plotRect.top, plotRect.bottom - textH)
        // 文本左上：仅水平方向夹紧
        val txt = Offset(initLeft.coerceIn(plotRect.left, plotRect.right - textW), initTop)

        // 引线起点/终点
        drawLine(
            color = color,
            start = Offset(pointX, pointY),
            end = Offset(clampedLeft, clampedTop.coerceIn(plotRect.top, plotRect.bottom - textH)),
            strokeWidth = 1.dp.toPx()
        )

        // The text keeps its unclamped top, so only its horizontal position is held inside
        // plotRect.
        drawText(textLayoutResult = layout, topLeft = txt)
    }

    // 分时线绘制极值标签（不压缩数据，按总点数间距计算X轴位置）
    fun DrawScope.drawExtremeLabelTimeLine(
        value: Float,
        point: LineDataModel,
        textMeasurer: TextMeasurer,
        plotRect: Rect,
        metrics: ChartMetrics,
        config: TimeChartConfig,
        constraints: Constraints = Constraints(),
        color: Color,
        format: (Float) -> String
    ) {
        val label = format(value)
        val layout = textMeasurer.measureLayout(label, constraints = constraints)

        // 基于总点数与点的 x 计算X位置
        val total = config.totalCount
        // x is taken as a fraction of config.totalCount, not of any visible count. For example, x
        // 120 of 240 on a 300 px wide plot lands 150 px right of the left edge.
        val pointX = plotRect.left + (point.x / total.toFloat()) * (plotRect.right - plotRect.left)
        val pointY = plotRect.bottom - (value - metrics.minY) / metrics.rangeY * (plotRect.bottom - plotRect.top)

        // 动态决定标签方向：优先右侧下/上，其次左侧下/上，避免越界
        val gapX = 10.dp.toPx() // 点与标签间距
        val gapY = 10.dp.toPx()
        val textW = layout.size.width
        val textH = layout.size.height

        val placement = pickLabelPlacement(pointX, pointY, textW.toFloat(), textH.toFloat(), plotRect, gapX, gapY)

        // 引线终点与标签左上
        val lineEndX: Float
        val lineEndY: Float
        val left: Float
        val top: Float
        // The quadrant offsets here match those in drawExtremeLabel.
        when (placement) {
            LabelPlacement.UP_RIGHT -> {
                lineEndX = pointX + gapX
                lineEndY = pointY - gapY
                left = lineEndX // 标签左边对齐引线终点
                top = lineEndY - textH // 标签底边对齐引线终点
            }

            LabelPlacement.DOWN_RIGHT -> {
                lineEndX = pointX + gapX
                lineEndY = pointY + gapY
                left = lineEndX
                top = lineEndY
            }

            LabelPlacement.UP_LEFT -> {
                lineEndX = pointX - gapX
                lineEndY = pointY - gapY
                left = lineEndX - textW
                top = lineEndY - textH
            }

            LabelPlacement.DOWN_LEFT -> {
                lineEndX = pointX - gapX
                lineEndY = pointY + gapY
                left = lineEndX - textW
                top = lineEndY
            }
        }

        // Here the text is clamped on both axes, but the line below is drawn to the unclamped end
        // point.
        val clampedLeft = left.coerceIn(plotRect.left, plotRect.right - textW)
        val clampedTop = top.coerceIn(plotRect.top, plotRect.bottom - textH)

        drawLine(
            color = color,
            start = Offset(pointX, pointY),
            end = Offset(lineEndX, lineEndY),
            strokeWidth = 1.dp.toPx()
        )

        drawText(textLayoutResult = layout, topLeft = Offset(clampedLeft, clampedTop))
    }

    // 选择极值标签摆放方位
    fun pickLabelPlacement(
        pointX: Float,
        pointY: Float,
        textW: Float,
        textH: Float,
        plotRect: Rect,
        gapX: Float,
        gapY: Float,
    ): LabelPlacement {
        // Each candidate checks whether the text box, offset from the point by the gaps, fits
        // wholly inside plotRect on both axes.
        val candidates = listOf(
            LabelPlacement.DOWN_RIGHT to (pointX + gapX + textW <= plotRect.right && pointY + gapY + textH <= plotRect.bottom),
            LabelPlacement.UP_RIGHT to (pointX + gapX + textW <= plotRect.right && pointY - gapY - textH >= plotRect.top),
            LabelPlacement.DOWN_LEFT to (pointX - gapX - textW >= plotRect.left && pointY + gapY + textH <= plotRect.bottom),
            LabelPlacement.UP_LEFT to (pointX - gapX - textW >= plotRect.left && pointY - gapY - textH >= plotRect.top)
        )
        // The list order sets the priority: right before left, and below before above on each
        // side. When no quadrant fits, UP_LEFT is returned and each caller's clamping then adjusts
        // the text position.
        return candidates.firstOrNull { it.second }?.first ?: LabelPlacement.UP_LEFT
    }
}
