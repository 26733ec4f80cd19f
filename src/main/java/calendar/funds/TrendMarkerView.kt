/*
 * Draws the highlight marker for a chart: a ringed dot at the touched point plus a bound layout
 * showing the point's title and value. refreshContent fills the texts and dot colour from the
 * entry's ChartPointMarkerModel and then measures and lays out the layout to the chart width less
 * padding on both sides. draw paints the ring and dot before the base class draws the layout. The
 * offset places that layout at the padding corner whatever point is touched.
 */
package calendar.funds

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import app.chart.marker.BindingChartView
import app.chart.marker.ChartPointMarkerModel
import app.keyboard.ResourceUtils
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import com.github.mikephil.charting.utils.MPPointF
import com.melretra.qeubee.mobile.databinding.LayoutCalendarTrendMarkerBinding
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

class TrendMarkerView(context: Context) : BindingChartView<LayoutCalendarTrendMarkerBinding>(
    context,
    ResourceIdsLayout.calendarTrendMarker,
    LayoutCalendarTrendMarkerBinding::bind
) {

    private val padding = ResourceUtils.dpIntToPx(10)
    private val dotPaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG)
    private val linePaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
        color = ResourceUtils.getColorCompat(context, ColorIds.markerRing)
    }

    init {
        binding.root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun draw(canvas: Canvas, posx: Float, posy: Float) {
        // The ring is drawn first at 5 dp with linePaint, and then the 4 dp dot covers its middle,
        // leaving a 1 dp ring.
        val radius = ResourceUtils.dpIntToPx(4)
        canvas.drawCircle(posx, posy, radius + ResourceUtils.dpIntToPx(1), linePaint)
        canvas.drawCircle(posx, posy, radius, dotPaint)
        super.draw(canvas, posx, posy)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val model = e?.data as? ChartPointMarkerModel
        // Without a model the texts become empty and the dot keeps its previous colour.
        binding.dateText.text = model?.title ?: ""
        binding.valueText.text = model?.value ?: ""
        model?.let { dotPaint.color = it.color }
        super.refreshContent(e, highlight)
        val width = getChartView()?.width ?: 0
        // For example, a 1080 px chart with 30 px padding gives 1020. Without a chart the width
        // becomes 0 rather than negative.
        val measuredWidth = (width - padding * 2).toInt().coerceAtLeast(0)
        measure(
                View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        layout(0, 0, this.measuredWidth, measuredHeight)
    }

    override fun getOffsetForDrawingAtPoint(x: Float, y: Float): MPPointF {
        // Added to the touched point, this always gives (padding, padding). With x 500, y 200 and
        // padding 30, the offset is (-470, -170).
        return MPPointF(padding - x, padding - y)
    }
}
