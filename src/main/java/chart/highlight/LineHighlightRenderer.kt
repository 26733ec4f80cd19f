/*
 * Extends the MPAndroidChart line renderer so that, after the usual extras are drawn, each
 * highlighted entry gets a filled circle at its position. drawExtras hands control to
 * drawHighlighted. That method walks the chart's highlight array and resolves each highlight to a
 * visible data set and entry. It maps the entry to pixels through the axis transformer and paints
 * a circle in the set's first circle color and circle radius.
 */
package chart.highlight

import com.github.mikephil.charting.renderer.LineChartRenderer
import android.graphics.Canvas
import android.graphics.Paint
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineHighlightRenderer(chart: LineChart,
                            animator: ChartAnimator,
                            viewPortHandler: ViewPortHandler
): LineChartRenderer(chart, animator, viewPortHandler) {

    override fun drawExtras(c: Canvas) {
        // This runs after super.drawExtras, so the filled circles are painted over whatever it draws.
        super.drawExtras(c)
        //绘制高亮点
        drawHighlighted(c)
    }

    /**
     * The whole loop sits in one try block, so an exception in any highlight is printed and also
     * skips every highlight after it for this frame.
     */
    fun drawHighlighted(canvas: Canvas) {
        try {
            if (mChart is LineChart) {
                val indices = (mChart as LineChart).highlighted//获取点亮的点（数组）
                if ( indices!= null && indices.isNotEmpty()) {
                    var highlightData = mChart.lineData
                    for (high in indices) {//循环绘制
                        if (high != null) {
                            var dataSetIndex = high.dataSetIndex
                            var set = highlightData.getDataSetByIndex(dataSetIndex) as ILineDataSet?
                            if (set != null && set!!.isVisible) {
                                // NaN as the y hint makes the lookup go by x alone; a null result
                                // skips this highlight.
                                var e = set!!.getEntryForXValue(high.x, Float.NaN)
                                if (e != null) {
                                    val color = set!!.getCircleColor(0)
                                    val radius = set!!.circleRadius
                                    // Scaling y by phaseY makes the circle follow the line during
                                    // a vertical animation: y 100 at phase 0.5 is placed as if it
                                    // were 50.
                                    var pOrig = mChart.getTransformer(set!!.axisDependency).getPixelForValues(e.x,  e.y * mAnimator.phaseY)
                                    // The shared mRenderPaint keeps this color and the FILL style
                                    // after the method returns.
                                    mRenderPaint.color = color
                                    mRenderPaint.style = Paint.Style.FILL
                                    canvas.drawCircle(pOrig.x.toFloat(), pOrig.y.toFloat(), radius, mRenderPaint)
                                    // The point comes from MPAndroidChart's object pool and goes
                                    // back to it here, so pOrig must not be read after this line.
                                    MPPointD.recycleInstance(pOrig)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
