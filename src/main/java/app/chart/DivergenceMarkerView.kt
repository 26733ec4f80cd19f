package app.chart

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import app.resources.ResourceIdsLayout
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.melretra.qeubee.mobile.databinding.MarkerLineChartCnexBinding
import com.melretra.qeubee.mobile.home.bean.HomeCNEXDivergencePoint

/**
 * Marker of CNEXLineChart: the highlighted point's time, then one "name value" row per detail in
 * the detail's colour. The point is the entry's data, or else the point at the entry's x.
 */
class DivergenceMarkerView(
    context: Context,
    private val points: List<HomeCNEXDivergencePoint>
) : MarkerView(context, ResourceIdsLayout.marker_line_chart_cnex) {

    private val binding = MarkerLineChartCnexBinding.bind(getChildAt(0))

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val point = e?.data as? HomeCNEXDivergencePoint
            ?: points.firstOrNull { it.timeIndex.toFloat() == e?.x }
        binding.textView.text = point?.timeStr.orEmpty()
        binding.linearLayout.removeAllViews()
        point?.details?.forEach { detail ->
            binding.linearLayout.addView(TextView(context).apply {
                text = "${detail.name} ${detail.value}"
                setTextColor(runCatching { Color.parseColor(detail.color) }.getOrDefault(Color.WHITE))
                setPadding(0, 0, 12, 0)
            })
        }
        super.refreshContent(e, highlight)
    }

    /** Centred above the point. */
    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
