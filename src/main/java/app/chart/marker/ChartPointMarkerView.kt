package app.chart.marker

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.keyboard.ResourceUtils
import app.ui.DimenIds
import app.ui.LayoutIds
import c9.c_2
import com.melretra.qeubee.ui.databinding.LayoutChartPointMarkerBinding
import r8.h_2
import s8.m_2
import u8.d_2

class ChartPointMarkerView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : h_2(context, LayoutIds.layoutChartPointMarker) {

    val binding: LayoutChartPointMarkerBinding = LayoutChartPointMarkerBinding.bind(getChildAt(0))

    val titleText: TextView = binding.chartPointMarkerTitle
    val colorView: View = binding.chartPointMarkerColor
    val valueText: TextView = binding.chartPointMarkerValue

    private val verticalOffset = ResourceUtils.getDimensionSize(context, DimenIds.markerVerticalOffset)

    override fun b(e: m_2?, highlight: d_2?) {
        // An entry without this payload blanks the marker rather than leaving old text.
        val data = e?.a() as? ChartPointMarkerModel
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

        super.b(e, highlight)
    }

    /**
     * Centres the marker horizontally on the point.
     */
    override fun getOffset(): c_2 = c_2(-(width / 2f), 0f)

    override fun c(posX: Float, posY: Float): c_2? {
        val offset = getOffset()
        // Adding this offset to posY places the marker at verticalOffset from the chart top,
        // whatever the touch y.
        offset.d = verticalOffset - posY
        val chartView = chartView
        if (chartView != null) {
            // 获取可绘制区域的左右边界
            val minX = chartView.viewPortHandler.h()
            val maxX = chartView.viewPortHandler.i()

            // 检查左边界
            if (offset.c + posX < minX) {
                offset.c = minX - posX
            }
            // 检查右边界
            if (offset.c + posX + width > maxX) {
                offset.c = maxX - posX - width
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
        // Negative widths become 0. The minimum is set on both this view and the binding root so
        // the inflated content widens too.
        val minWidth = width.coerceAtLeast(0)
        setMinimumWidth(minWidth)
        binding.root.minimumWidth = minWidth
        requestLayout()
    }
}
