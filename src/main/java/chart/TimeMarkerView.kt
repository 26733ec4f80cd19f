/*
 * Chart marker that shows the highlighted entry's time and draws a vertical guide line at the
 * highlight's x position. refreshContent updates the label text before drawing, and draw paints
 * the line before the marker layout, so the marker appears over the line.
 */
package chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ViewIds
import app.util.CommonUtils
import com.github.mikephil.charting.utils.MPPointF
import v6.DensityUtils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

class TimeMarkerView(
    private val context: Context,
    layoutResId: Int = ResourceIdsLayout.V4
) : MarkerView(context, layoutResId) {

    /**
     * Two-pixel anti-aliased stroke in ColorIds.F, created once and reused for every draw.
     */
    private val linePaint = Paint().apply {
        color = context.getColor(ColorIds.F)
        style = Paint.Style.STROKE
        strokeWidth = 2f
        isAntiAlias = true
    }
    /**
     * Looked up once from the inflated marker layout.
     */
    private val timeView: TextView = findViewById(ViewIds.Qn)

    override fun getOffset(): MPPointF {
        // Centres the marker on the point horizontally and lifts it by the same
        // DensityUtils.dp2px(150f) height that bounds the line drawn in a.
        return MPPointF(-(width / 2f), -DensityUtils.dp2px(150f).toFloat())
    }

    // 底部绘制竖线
    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        // The line runs at posX from 2dp below the time label's height down to 150dp. posY is not
        // used, so the line's extent does not depend on the entry's value.
        canvas?.drawLine(
            posX,
            timeView.height.toFloat() + DensityUtils.dp2px(2f),
            posX,
            DensityUtils.dp2px(150f).toFloat(),
            linePaint
        )
        super.draw(canvas, posX, posY)
    }

    // 更新点数据
    override fun refreshContent(point: Entry?, highlight: Highlight?) {
        super.refreshContent(point, highlight)
        // The entry's data object is turned into a string and passed to reformatDateTime with the
        // patterns HH:mm:ss and HH:mm.
        timeView.text = CommonUtils.reformatDateTime("${point?.data}", "HH:mm:ss", "HH:mm")
    }

}
