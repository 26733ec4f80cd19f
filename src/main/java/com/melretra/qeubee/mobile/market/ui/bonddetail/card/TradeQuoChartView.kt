/*
 * Plots broker bid and offer snapshots as two series on a line chart and fills a tip panel with
 * the figures for the point the user selects. updateChart walks the snapshots once. In that pass
 * it builds both series, records which snapshots were plotted, tracks a min/max range for the two
 * value labels and writes three time labels. The chart's selection callback looks up the selected
 * snapshot in that recorded list. No tip is shown until updateChart has supplied a tip panel.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import app.util.CommonUtils
import app.resources.ResourceIds2
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketTradeQuoBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean

import com.github.mikephil.charting.data.Entry

import kotlin.math.max
import kotlin.math.min

class TradeQuoChartView(private val context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private lateinit var binding: LayoutBondDetailMarketTradeQuoBinding
    /**
     * Holds only the snapshots that were actually plotted, in their original order. It is cleared
     * on every non-empty update, and the selection callback reads from it by position.
     */
    private val items = mutableListOf<BondBrokerBean>()
    /**
     * Only the first tip panel passed to updateChart is kept. Tips passed on later calls are
     * ignored.
     */
    private var tipView: RelativeLayout? = null

    init {
        this.orientation = VERTICAL
        binding =
            LayoutBondDetailMarketTradeQuoBinding.inflate(LayoutInflater.from(context), this, true)

        binding.lineChart.setOnValueSelectedListener(object :
            MarketTradeQuoLineChartView.OnValueSelectedListener {
            override fun onValueSelected(index: Int) {
                // An index of -1 hides the panel. Any other index shows it, including an
                // out-of-range one, which then keeps the panel's previous texts because of the
                // return below.
                if (tipView != null) {
                    tipView!!.visibility = if (index == -1) GONE else VISIBLE
                }
                if (index < 0 || index >= items.size) {
                    return
                }
                val item = items[index]
                if (tipView != null) {
                    val bidRateView = tipView!!.findViewById<TextView>(ResourceIds2.bidRate)
                    bidRateView.text = item.bid ?: "--"

                    val bidPriceView = tipView!!.findViewById<TextView>(ResourceIds2.bidPrice)
                    // A missing price shows "--". Otherwise the Double prints through toString, so
                    // 101.5 appears as "101.5".
                    bidPriceView.text = (item.bidCleanPrice ?: "--").toString()

                    val ofrRateView = tipView!!.findViewById<TextView>(ResourceIds2.ofrRate)
                    ofrRateView.text = item.ofr ?: "--"

                    val ofrPriceView = tipView!!.findViewById<TextView>(ResourceIds2.ofrPrice)
                    ofrPriceView.text = (item.ofrCleanPrice ?: "--").toString()
                }
            }
        })
    }


    // type 0 plots the bid/ofr quotes, any other type plots the clean prices
    fun updateChart(datas: List<BondBrokerBean?>, type: Int, tip: RelativeLayout) {
        // An empty list leaves the chart, the labels and items exactly as they were.
        if (datas.isEmpty()) {
            return
        }
        if (tipView == null) {
            tipView = tip
        }
        items.clear()

        var minValue = 0.0
        var maxValue = 0.0
        // The flag lets the first contributing snapshot set both bounds, so quotes of 2.0–3.0 do
        // not leave min stuck at 0.0. If no snapshot contributes, both bounds stay 0.0.
        var rangeSeeded = false
        val buyPoints = mutableListOf<Entry>()
        val sellPoints = mutableListOf<Entry>()
        // Null snapshots are skipped completely, including the time labels, so a null first entry
        // leaves titleText unchanged.
        datas.forEachIndexed { index, element ->
            if (element != null) {

                val b = if (type == 0) {
                    CommonUtils.parseDoubleOrNull(element.bid)
                } else {
                    element.bidCleanPrice
                }
                val s = if (type == 0) {
                    CommonUtils.parseDoubleOrNull(element.ofr)
                } else {
                    element.ofrCleanPrice
                }
                // An exception flag on either side keeps the snapshot out of both series and out
                // of items, but it can still widen the range below.
                if (element.bidException != true && element.ofrException != true) {
                    if (b != null && s != null) {
                        // The x value is the position in datas rather than in items, so skipped
                        // snapshots leave gaps on the x axis.
                        buyPoints.add(
                            Entry(
                                index.toFloat(),
                                CommonUtils.toFloatOrZero(if (type == 0) element.bid else element.bidCleanPrice.toString()),
                                element.updateTime
                            )
                        )
                        sellPoints.add(
                            Entry(
                                index.toFloat(),
                                CommonUtils.toFloatOrZero(if (type == 0) element.ofr else element.ofrCleanPrice.toString()),
                                element.updateTime
                            )
                        )
                        items.add(element)
                    }
                }
                // In quote mode the range uses parseDoubleSafe on both sides whether or not they
                // parsed above. For example, bid "2.10" and ofr "2.05" give max0 2.1 and min0
                // 2.05.
                if (type == 0) {
                    val b = CommonUtils.parseDoubleSafe(element.bid)
                    val s = CommonUtils.parseDoubleSafe(element.ofr)
                    val max0 = max(b, s)
                    val min0 = min(b, s)
                    // The range is seeded from the first element that contributes to it.
                    if (!rangeSeeded) {
                        maxValue = max0
                        minValue = min0
                        rangeSeeded = true
                    }
                    if (maxValue < max0) {
                        maxValue = max0
                    }
                    if (minValue > min0) {
                        minValue = min0
                    }
                } else if (element.bidCleanPrice != null && element.ofrCleanPrice != null) {
                    val max0 = max(element.bidCleanPrice!!, element.ofrCleanPrice!!)
                    val min0 = min(element.bidCleanPrice!!, element.ofrCleanPrice!!)
                    if (!rangeSeeded) {
                        maxValue = max0
                        minValue = min0
                        rangeSeeded = true
                    }
                    if (maxValue < max0) {
                        maxValue = max0
                    }
                    if (minValue > min0) {
                        minValue = min0
                    }
                }

                // Time strings are reformatted from HH:mm:ss to HH:mm. With five snapshots,
                // indices 0, 2 and 4 feed the three labels. With one snapshot, index 0 feeds all
                // three.
                if (index == 0) {
                    binding.titleText.text = CommonUtils.formatTimeString(element.updateTime, "HH:mm:ss", "HH:mm")
                }
                if (index == datas.size / 2) {
                    binding.quoYieldText.text = CommonUtils.formatTimeString(element.updateTime, "HH:mm:ss", "HH:mm")
                }
                if (index == datas.size - 1) {
                    binding.quoSpreadText.text = CommonUtils.formatTimeString(element.updateTime, "HH:mm:ss", "HH:mm")
                }
            }
        }
        val max = maxValue
        val min = minValue
        binding.lineChart.setChartData(buyPoints, sellPoints)
        // quoPriceText receives the maximum and quoSizeText the minimum, both printed through
        // Double.toString.
        binding.quoPriceText.text = max.toString() + ""
        binding.quoSizeText.text = min.toString() + ""
    }
}
