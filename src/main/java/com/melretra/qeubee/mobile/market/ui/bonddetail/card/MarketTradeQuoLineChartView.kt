package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/**
 * Bid and ofr quote lines; the listener gets the index of the touched point, -1 when none.
 */
class MarketTradeQuoLineChartView(context: Context, attrs: AttributeSet?) : LineChart(context, attrs) {
    private var listener: OnValueSelectedListener? = null

    init {
        description.isEnabled = false
        legend.isEnabled = false
        // The time row under the chart stands for the x axis; the points' x values are only their indexes.
        xAxis.setDrawLabels(false)
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                listener?.onValueSelected(data.getDataSetByIndex(h.dataSetIndex).getEntryIndex(e))
            }

            override fun onNothingSelected() {
                listener?.onValueSelected(-1)
            }
        })
    }

    fun setChartData(buyPoints: List<Entry>, sellPoints: List<Entry>) {
        val buySet = LineDataSet(buyPoints, "bid").apply { color = Color.RED }
        val sellSet = LineDataSet(sellPoints, "ofr").apply { color = Color.GREEN }
        data = LineData(buySet, sellSet).apply { setDrawValues(false) }
        invalidate()
    }

    fun setOnValueSelectedListener(listener: OnValueSelectedListener) {
        this.listener = listener
    }

    fun interface OnValueSelectedListener {
        fun onValueSelected(index: Int)
    }
}
