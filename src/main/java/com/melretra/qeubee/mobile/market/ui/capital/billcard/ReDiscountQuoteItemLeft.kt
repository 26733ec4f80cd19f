/*
 * Shows one quote row: limit, price and basis-point text, a colored background, and a small line
 * chart. setColor picks rise, fall or flat colors and backgrounds from the sign of bp. updateChart
 * stores the given list and turns the non-null prices into chart entries.
 */
package com.melretra.qeubee.mobile.market.ui.capital.billcard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeItemBean
import com.melretra.qeubee.mobile.widgets.LineChartThumbnail

class ReDiscountQuoteItemLeft constructor(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {
    private lateinit var llContainer: LinearLayout
    private lateinit var tvLimit: TextView
    private lateinit var tvPrice: TextView
    private lateinit var tvBp: TextView
    private lateinit var chartThumbnail: LineChartThumbnail
    /**
     * This holds the list last passed to updateChart; it can be read from outside but set only
     * here.
     */
    var currentData: List<RealTimeItemBean?> = ArrayList()
        private set

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflating with attachToRoot true returns this view, so the lookups search the inflated
        // children.
        LayoutInflater.from(context).inflate(LayoutIds.item_re_discount_quote_left, this, true).apply {
            llContainer = findViewById(ViewIds.ll_container)
            tvLimit = findViewById(ViewIds.tv_limit)
            tvPrice = findViewById(ViewIds.tv_price)
            tvBp = findViewById(ViewIds.tv_bp)
            chartThumbnail = findViewById(ViewIds.chart_thumbnail)
        }
    }

    /**
     * Items that are null or have a null price are skipped, but x stays the list index, so gaps
     * keep their position. For example, prices [1.5, null, 1.7] give the entries (0, 1.5) and (2,
     * 1.7).
     */
    fun updateChart(data: List<RealTimeItemBean?>, yesterdayPrice: Double) {
        currentData = data
        val realTimeData = ArrayList<Entry>(data.size)
        for (i in data.indices) {
            data[i]?.price?.let { price ->
                realTimeData.add(Entry(i.toFloat(), price.toFloat()))
            }
        }
        chartThumbnail.setEntries(realTimeData, 96, yesterdayPrice)

    }

    fun setBp(bp: String) {
        tvBp.text = bp
    }

    /**
     * Only the sign matters. For example, -0.5 picks price_fall and bg_quote_fall, while 0 or NaN
     * fails both tests and picks flat. The same color is applied to both the bp and the price
     * text.
     */
    fun setColor(bp: Double) {
        val bpPriceColor = when {
            bp > 0 -> ContextCompat.getColor(context, ColorIds.price_rise)
            bp < 0 -> ContextCompat.getColor(context, ColorIds.price_fall)
            else -> ContextCompat.getColor(context, ColorIds.price_flat)
        }
        tvBp.setTextColor(bpPriceColor)
        tvPrice.setTextColor(bpPriceColor)
        val resId = when {
            bp > 0 -> DrawableIds.bg_quote_rise
            bp < 0 -> DrawableIds.bg_quote_fall
            else -> DrawableIds.bg_quote_flat
        }
        llContainer.setBackgroundResource(resId)
    }

    fun setLimit(limit: String) {
        tvLimit.text = limit
    }

    fun setPrice(price: String) {
        tvPrice.text = price
    }
}
