/*
 * Line renderer that replaces how value labels are drawn: for each label it measures the text,
 * fills a rounded rectangle around it and then draws the text on top.
 */
package chart.combined

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import app.resources.ColorIds
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import v6.dp

/**
 * 折线图渲染器：在数值标签下方绘制圆角背景。
 */
class RoundedLabelRenderer(
    chart: CombinedChart,
    animator: ChartAnimator,
    viewPortHandler: ViewPortHandler
) : LineChartRenderer(chart, animator, viewPortHandler) {

    /**
     * One fill paint holds the label background colour taken from resources and is reused for
     * every label.
     */
    private var backgroundPaint = Paint().apply {
        color = chart.context.getColor(ColorIds.valueLabelBackground)
        style = Paint.Style.FILL
        strokeWidth = 1f
        isAntiAlias = true
    }

    override fun drawValue(c: Canvas, valueText: String, x: Float, y: Float, color: Int) {
        val bounds = Rect()
        mValuePaint.getTextBounds(valueText, 0, valueText.length, bounds)
        // The box is the text width plus 2dp of padding on each side and 12dp tall, centred on (x,
        // y). bounds.width() / 2 is integer division, so a 21px-wide label gives 10px on each side
        // before the padding.
        val backgroundRect = RectF(x - bounds.width() / 2 - 2f.dp, y - 6f.dp, x + bounds.width() / 2 + 2f.dp, y + 6f.dp)
        c.drawRoundRect(backgroundRect, 2f.dp, 2f.dp, backgroundPaint)
        // The value paint is shared across data sets, so its colour is set again on every call
        // before drawing.
        mValuePaint.color = color
        // The baseline is moved 4dp below y so the glyphs sit inside the box that is centred on y.
        c.drawText(valueText, x, y + 4f.dp, mValuePaint)
    }
}
