/*
 * Shows a chart highlight marker with a title, a value and a round colored dot, filled from the
 * ChartPointMarkerModel stored as the entry's data. The chart calls refreshContent with the
 * highlighted entry and then asks for a drawing offset. getOffsetForDrawingAtPoint centers the
 * marker horizontally on the point, puts its top at a fixed distance from the chart's top and
 * keeps it inside the content area.
 */
package app.chart.marker

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.ui.DimenIds
import app.ui.LayoutIds
import com.github.mikephil.charting.utils.MPPointF
import com.melretra.qeubee.ui.databinding.LayoutChartPointMarkerBinding
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight

class ChartPointMarkerView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MarkerView(context, LayoutIds.layoutChartPointMarker) {

    val binding: LayoutChartPointMarkerBinding = LayoutChartPointMarkerBinding.bind(getChildAt(0))

    val titleText: TextView = binding.chartPointMarkerTitle
    val colorView: View = binding.chartPointMarkerColor
    val valueText: TextView = binding.chartPointMarkerValue

    private val verticalOffset = ResourceUtils.getDimensionSize(context, DimenIds.markerVerticalOffset)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val data = e?.data as? ChartPointMarkerModel
        // An entry without a ChartPointMarkerModel payload blanks the marker rather than leaving
        // the previous point's text.
        if (data == null) {
            clearMarker()
        } else {
            titleText.text = data.title
            valueText.text = data.value
            val colorBg = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(data.color)
            }
            colorView.background = colorBg
        }

        // Called on both paths so the base MarkerView measures and lays out again with the new
        // content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), 0f)

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF? {
        val offset = getOffset()
        // Setting y to verticalOffset - posY places the marker's top at verticalOffset from the
        // chart's top, whatever the point's height.
        offset.y = verticalOffset - posY
        val chartView = chartView
        if (chartView != null) {
            // 获取可绘制区域的左右边界
            val minX = chartView.viewPortHandler.contentLeft()
            val maxX = chartView.viewPortHandler.contentRight()

            // 检查左边界
            if (offset.x + posX < minX) {
                // Example: contentLeft 20, posX 30 and width 40 give offset.x -20 and a left edge
                // of 10, so offset.x becomes -10 and the marker starts at 20.
                offset.x = minX - posX
            }
            // 检查右边界
            if (offset.x + posX + width > maxX) {
                // Runs after the left check, so a marker wider than the content area ends up
                // aligned to the right edge.
                offset.x = maxX - posX - width
            }
        }
        return offset
    }

    fun clearMarker() {
        titleText.text = ""
        valueText.text = ""
        colorView.background = null
    }

    fun setMarkerMinimumWidth(width: Int) {
        // Negative widths become zero, and both this view and the inflated root get the minimum so
        // the measured size honours it.
        val minWidth = width.coerceAtLeast(0)
        setMinimumWidth(minWidth)
        binding.root.minimumWidth = minWidth
        requestLayout()
    }
}
