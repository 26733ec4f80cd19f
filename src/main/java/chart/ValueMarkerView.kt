/*
 * Draws the chart highlight marker for an entry. The inflated layout shows the entry's data, and
 * draw adds a dot at the touched point plus a rounded box holding the entry's y value. The chart
 * calls refreshContent before draw for each point, which sets both the TextView text and
 * valueText, the string that draw measures. history chooses whether the data is formatted.
 */
package chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.widget.TextView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import v6.DensityUtils

class ValueMarkerView(
    private val context: Context,
    layoutResource: Int = ResourceIdsLayout.valueMarker
) : MarkerView(context, layoutResource) {
    var dotPaint: Paint = Paint()
    var borderPaint: Paint = Paint()
    var boxPaint: Paint = Paint()
    var textPaint: Paint = Paint()

    var valueText: String = ""
    var history = true

    private val valueView: TextView

    init {
        dotPaint.color = context.getColor(ColorIds.markerDot)
        dotPaint.style = Paint.Style.FILL
        dotPaint.isAntiAlias = true


        borderPaint.color = context.getColor(ColorIds.markerForeground)
        borderPaint.style = Paint.Style.STROKE
        borderPaint.strokeWidth = 2f
        borderPaint.isAntiAlias = true


        textPaint.color = context.getColor(ColorIds.markerForeground)
        textPaint.style = Paint.Style.FILL
        textPaint.strokeWidth = 1f
        textPaint.textSize = DensityUtils.dpToPx(10f).toFloat()
        textPaint.isAntiAlias = true

        boxPaint.color = context.getColor(ColorIds.markerBox)
        boxPaint.style = Paint.Style.FILL
        boxPaint.strokeWidth = 1f
        boxPaint.isAntiAlias = true

        valueView = findViewById(ResourceIds2.tvMarkerValue)
    }

    /**
     * The dot is centred on posx/posy with an 8 px radius. The box ignores posx: its left edge
     * sits at dpToPx(30) and the text starts at dpToPx(35). Its right edge is dpToPx(30) + text
     * width + dpToPx(10), so 40 px of text ends the box at dpToPx(30) + 40 + dpToPx(10).
     */
    override fun draw(canvas: Canvas?, posx: Float, posy: Float) {
        super.draw(canvas, posx, posy)
        canvas?.drawCircle(posx, posy, 8f, dotPaint)

        val valueRect = Rect()
        textPaint.getTextBounds(valueText, 0, valueText.length, valueRect)

        val w2 = DensityUtils.dpToPx(30f)
        val w3 = DensityUtils.dpToPx(35f)

        val w = w2 + valueRect.width() + DensityUtils.dpToPx(10f)

        // Vertically the box spans 10dp on either side of posy.
        val rectF = RectF(
            w2.toFloat(),
            posy + DensityUtils.dpToPx(10f),
            w.toFloat(),
            posy - DensityUtils.dpToPx(10f)
        )

        canvas?.drawRoundRect(
            rectF,
            DensityUtils.dpToPx(4f).toFloat(),
            DensityUtils.dpToPx(4f).toFloat(),
            boxPaint
        )

        // Putting the baseline at posy plus half the text height roughly centres the text on the
        // point; the integer halving drops any odd pixel.
        canvas?.drawText(valueText, w3.toFloat(), posy + (valueRect.height() / 2), textPaint)
    }

    /**
     * With history true the data goes through formatValue; otherwise its raw string is shown.
     * valueText is updated even when point is null.
     */
    override fun refreshContent(point: Entry?, highlight: Highlight?) {
        super.refreshContent(point, highlight)
        if (point != null) {
            if (history) {
                valueView.text = CommonUtils.formatValue(point.data.toString())
            } else {
                valueView.text = point.data.toString()
            }
        }

        valueText = CommonUtils.formatNumber(point?.y.toString())
    }

    override fun getOffset(): MPPointF {
        // Centres the layout horizontally on the point and lifts it 170dp above the point.
        return MPPointF(-(width.toFloat()/2), -DensityUtils.dpToPx(170f).toFloat())
    }
}
