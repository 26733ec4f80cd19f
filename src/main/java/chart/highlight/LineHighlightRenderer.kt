package chart.highlight

import a9.i_2
import android.graphics.Canvas
import android.graphics.Paint
import c9.b_2
import c9.g_2
import com.github.mikephil.charting.charts.LineChart
import o8.a_2
import w8.d_2

class LineHighlightRenderer(chart: LineChart,
                            animator: a_2,
                            viewPortHandler: g_2
): i_2(chart, animator, viewPortHandler) {

    override fun c(c: Canvas) {
        // This runs after super.c, so the filled circles are painted over whatever super.c draws.
        super.c(c)
        //绘制高亮点
        drawHighlighted(c)
    }

    /**
     * Paints a filled circle at each highlighted entry. Null highlights, hidden or missing data
     * sets and missing entries are skipped.
     */
    fun drawHighlighted(canvas: Canvas) {
        try {
            if (i is LineChart) {
                val indices = (i as LineChart).highlighted//获取点亮的点（数组）
                if ( indices!= null && indices.isNotEmpty()) {
                    var highlightData = i.lineData
                    for (high in indices) {//循环绘制
                        if (high != null) {
                            var dataSetIndex = high.d()
                            var set = highlightData.g(dataSetIndex) as d_2?
                            if (set != null && set!!.isVisible) {
                                var e = set!!.J(high.h(), Float.NaN)
                                if (e != null) {
                                    val color = set!!.d0(0)
                                    val radius = set!!.R()
                                    var pOrig = i.e(set!!.B()).c(e.g(),  e.d() * b.b())
                                    c.color = color
                                    c.style = Paint.Style.FILL
                                    canvas.drawCircle(pOrig.c.toFloat(), pOrig.d.toFloat(), radius, c)
                                    b_2.c(pOrig)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // An exception stops the remaining circles for this frame. It is only printed and not
            // rethrown.
            e.printStackTrace()
        }
    }

}
