/*
 * A chart marker that summarises one release and return column. refreshContent fills both text
 * views from the entry's attached data, then hands over to the base class. getOffset centres the
 * marker above the point.
 */
package app.chart

import android.content.Context
import app.resources.ResourceIdsLayout
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.melretra.qeubee.mobile.databinding.LayoutYMarkerViewBinding
import com.melretra.qeubee.mobile.home.bean.ReleaseAndReturnValueColumnDtoList

/**
 * Marker of CentralBankDynamicChart: the column's date, then its release, return and net
 * investment values, read from the entry's data.
 */
class ReleaseSummaryMarkerView(context: Context) : MarkerView(context, ResourceIdsLayout.layout_y_marker_view) {

    private val binding = LayoutYMarkerViewBinding.bind(getChildAt(0))

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // An entry without ReleaseAndReturnValueColumnDtoList data blanks both lines instead of
        // failing.
        val column = e?.data as? ReleaseAndReturnValueColumnDtoList
        binding.textView.text = column?.date.orEmpty()
        // Each missing value shows as "--". For example, release 5 with a null net value ends with
        // 净投放 --.
        binding.textView2.text = if (column == null) "" else
            "投放 ${column.releaseValue ?: "--"}  回笼 ${column.returnValue ?: "--"}  净投放 ${column.netInvestment ?: "--"}"
        super.refreshContent(e, highlight)
    }

    /** Centred above the point. */
    override fun getOffset(): MPPointF = MPPointF(-(width / 2f), -height.toFloat())
}
