/*
 * Builds the combined chart's list of sub-renderers by walking the chart's draw order and adding
 * one renderer for each bar, line or scatter entry whose data is present. Line data is drawn by
 * RoundedLabelRenderer rather than the library's default line renderer, and bubble and candle
 * entries add nothing, so those data types are never drawn.
 */
package chart.combined

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.renderer.CombinedChartRenderer
import com.github.mikephil.charting.renderer.ScatterChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 组合图渲染器：折线使用带圆角标签背景的渲染器，气泡图和蜡烛图不渲染。
 */
class LabeledCombinedChartRenderer(
    chart: CombinedChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : CombinedChartRenderer(chart, animator, viewPortHandler) {

    override fun createRenderers() {
        super.createRenderers()
        // The list filled by the superclass is discarded, so only the renderers added in the loop
        // below are used.
        mRenderers.clear()

        // mChart is a weak reference; if the chart is already gone the method returns with an
        // empty renderer list.
        val chart = mChart.get() as CombinedChart? ?: return

        for (renderer in chart.drawOrder) {
            when (renderer) {
                CombinedChart.DrawOrder.BAR ->
                    if (chart.barData != null)
                        mRenderers.add(BarChartRenderer(chart, mAnimator, mViewPortHandler))

                // Bubble data is only read here and no renderer is added, so bubble data is never
                // drawn.
                CombinedChart.DrawOrder.BUBBLE -> chart.bubbleData

                CombinedChart.DrawOrder.LINE ->
                    if (chart.lineData != null)
                        mRenderers.add(RoundedLabelRenderer(chart, mAnimator, mViewPortHandler))

                CombinedChart.DrawOrder.CANDLE -> chart.candleData

                CombinedChart.DrawOrder.SCATTER ->
                    if (chart.scatterData != null)
                        mRenderers.add(ScatterChartRenderer(chart, mAnimator, mViewPortHandler))
            }
        }
    }
}
