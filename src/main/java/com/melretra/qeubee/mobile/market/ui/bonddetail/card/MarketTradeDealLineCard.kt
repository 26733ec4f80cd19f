/*
 * Turns one of three trade lists into entries for the deal line chart in the inflated layout. The
 * deal tab picks the source: tab 0 reads the latest trades, and any other tab reads the history
 * days, falling back to the exchange trades when the history is null or empty. Each entry carries
 * its update time or trade date as its data.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.databinding.LayoutBondDetailMarketTradeDealBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeTradeChartBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.LatestTradeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ObvaRixTradeBean

/**
 * Deal price chart of one period: 分时 (dealTabIndex 0) plots the latest trades, the other periods
 * the history trades, or the exchange trades when there is no history.
 */
class MarketTradeDealLineCard(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Inflating with attachToParent true adds the layout as this card's child.
     */
    private val binding =
        LayoutBondDetailMarketTradeDealBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = VERTICAL
    }

    fun updateChart(
        latestDatas: List<LatestTradeBean>?,
        historyDatas: List<ObvaRixTradeBean>?,
        exDatas: List<ExchangeTradeChartBean>?,
        quotationTabPosition: Int,
        dealTabIndex: Int,
        isCfest: Boolean,
        tip: LinearLayout,
    ) {
        // x is the item's position in the source list, so an item without a usable price leaves a
        // gap: prices at items 0 and 2 give x values 0 and 2.
        val points = if (dealTabIndex == 0) {
            latestDatas.orEmpty().mapIndexedNotNull { i, trade ->
                trade.dealPriceValue?.let { Entry(i.toFloat(), it.toFloat(), trade.updateTime) }
            }
        } else {
            if (historyDatas.isNullOrEmpty()) {
                // An exchange trade's numeric price is used first; the price string is parsed only
                // when that is null, and a string that does not parse drops the trade.
                exDatas.orEmpty().mapIndexedNotNull { i, deal ->
                    (deal.priceValue ?: deal.price?.toDoubleOrNull())?.let { Entry(i.toFloat(), it.toFloat(), deal.updateTime) }
                }
            } else {
                historyDatas.mapIndexedNotNull { i, day ->
                    day.meanDealPrice?.toDoubleOrNull()?.let { Entry(i.toFloat(), it.toFloat(), day.tradeDate) }
                }
            }
        }
        // Empty points leave the earlier chart as it was.
        binding.lineChart.setChartData(points, isHistory = dealTabIndex != 0)
    }
}
