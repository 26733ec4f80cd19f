/*
 * Chart marker that draws its inflated layout and then a filled, anti-aliased circle of radius 8
 * pixels centred on the highlighted point.
 */
package app.quote

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

/**
 * 标记视图（圆点标记）
 */
class DotMarkerView @JvmOverloads constructor(
    context: Context,
    layoutId: Int = ResourceIdsLayout.marker_dot_view
) : MarkerView(context, layoutId) {

    private val paint = Paint().apply {
        color = getContext().getColor(ColorIds.marker_dot)
          // 圆点颜色
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
    }

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {
        super.draw(canvas, posX, posY)
        // The dot is drawn after super.draw, so it sits on top of the marker layout.
        canvas?.drawCircle(posX, posY, 8f, paint)
    }

    /** 设置颜色 */
    fun setPaintColor(color: Int) {
        // Takes a color resource id, not a color value, and resolves it through the context.
        paint.color = context.getColor(color)
    }
}
