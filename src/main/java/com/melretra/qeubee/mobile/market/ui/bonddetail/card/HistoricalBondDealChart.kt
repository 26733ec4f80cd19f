package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.melretra.qeubee.mobile.market.bean.DealDay

/**
 * The deal history chart above the bond's deal days: the weighted deal yield of each day, oldest
 * first. Days without a weighted yield are left out.
 */
class HistoricalBondDealChart(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {

    fun setDealDays(dealDays: List<DealDay>) {
        val entries = dealDays.sortedBy { it.date.orEmpty() }.mapNotNull { it.yieldWeighted }
            .mapIndexed { index, value -> Entry(index.toFloat(), value.toFloat()) }
        data = if (entries.isEmpty()) null else LineData(LineDataSet(entries, "").apply { setDrawCircles(false); setDrawValues(false) })
        invalidate()
    }
}
