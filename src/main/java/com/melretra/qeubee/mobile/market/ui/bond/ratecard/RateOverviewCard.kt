package com.melretra.qeubee.mobile.market.ui.bond.ratecard

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.market.bean.ExchangeBean
import com.melretra.qeubee.mobile.market.bean.TradeMsgBean
import com.melretra.qeubee.ui.chart.LineChartOverview
import v6.DensityUtils
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import resources.ViewIds
import trading.timeline.BondTypes
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate

/**
 * Three-column overview: left is "sngz", middle is "sngk" and right is "sngz30". initViews must
 * run before updateCard or setData touch the lateinit views.
 */
class RateOverviewCard(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private lateinit var mRlLeft: RelativeLayout
    private lateinit var mLeftBreed: TextView
    private lateinit var mLeftCode: TextView
    private lateinit var mLeftPrice: TextView
    private lateinit var mLeftBp: TextView
    private lateinit var mLeftChart: LineChartOverview

    private lateinit var mRlMiddle: RelativeLayout
    private lateinit var mMiddleBreed: TextView
    private lateinit var mMiddleCode: TextView
    private lateinit var mMiddlePrice: TextView
    private lateinit var mMiddleBp: TextView
    private lateinit var mMiddleChart: LineChartOverview

    private lateinit var mRlRight: RelativeLayout
    private lateinit var mRightBreed: TextView
    private lateinit var mRightCode: TextView
    private lateinit var mRightPrice: TextView
    private lateinit var mRightBp: TextView
    private lateinit var mRightChart: LineChartOverview

    init {
        orientation = VERTICAL
    }

    private fun onSngzClick(bean: ExchangeBean, view: View) {
        // Taps that ThrottleGate reports as within its interval are dropped before any navigation
        // happens.
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        // These four keys are what the bond detail deep link receives. The sngk and sngz30
        // handlers must keep the same keys.
        val bundle = Bundle()
        bundle.putString("key_bond_detail_code", bean.sngz?.bondCode)
        bundle.putString("key_bond_detail_key", bean.sngz?.bondKey)
        bundle.putString("key_bond_detail_name", bean.sngz?.bondName)
        bundle.putString("key_bond_detail_listed_market", bean.sngz?.listedMarket)
        DeepLinkRouter.openDeepLink(
            context,
            "qeubee://page/market/bond",
            bundle
        )
    }

    private fun onSngkClick(bean: ExchangeBean, view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("key_bond_detail_code", bean.sngk?.bondCode)
        bundle.putString("key_bond_detail_key", bean.sngk?.bondKey)
        bundle.putString("key_bond_detail_name", bean.sngk?.bondName)
        bundle.putString("key_bond_detail_listed_market", bean.sngk?.listedMarket)
        DeepLinkRouter.openDeepLink(
            context,
            "qeubee://page/market/bond",
            bundle
        )
    }

    private fun onSngz30Click(bean: ExchangeBean, view: View) {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("key_bond_detail_code", bean.sngz30?.bondCode)
        bundle.putString("key_bond_detail_key", bean.sngz30?.bondKey)
        bundle.putString("key_bond_detail_name", bean.sngz30?.bondName)
        bundle.putString("key_bond_detail_listed_market", bean.sngz30?.listedMarket)
        DeepLinkRouter.openDeepLink(
            context,
            "qeubee://page/market/bond",
            bundle
        )
    }

    fun initViews() {
        val itemView = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.card_rate_overview, this, false)
        mRlLeft = itemView.findViewById(ViewIds.rl_left)

        mLeftBreed = itemView.findViewById(ViewIds.left_breed)
        mLeftCode = itemView.findViewById(ViewIds.left_code)
        mLeftPrice = itemView.findViewById(ViewIds.left_price)
        mLeftBp = itemView.findViewById(ViewIds.left_bp)
        mLeftChart = itemView.findViewById(ViewIds.left_chart)
        // Charts stay hidden until updateCard gets a non-empty list. INVISIBLE keeps their space
        // so the three columns don't shift.
        mLeftChart.visibility = INVISIBLE

        mRlMiddle = itemView.findViewById(ViewIds.rl_middle)

        mMiddleBreed = itemView.findViewById(ViewIds.middle_breed)
        mMiddleCode = itemView.findViewById(ViewIds.middle_code)
        mMiddlePrice = itemView.findViewById(ViewIds.middle_price)
        mMiddleBp = itemView.findViewById(ViewIds.middle_bp)
        mMiddleChart = itemView.findViewById(ViewIds.middle_chart)
        mMiddleChart.visibility = INVISIBLE

        mRlRight = itemView.findViewById(ViewIds.rl_right)

        mRightBreed = itemView.findViewById(ViewIds.right_breed)
        mRightCode = itemView.findViewById(ViewIds.right_code)
        mRightPrice = itemView.findViewById(ViewIds.right_price)
        mRightBp = itemView.findViewById(ViewIds.right_bp)
        mRightChart = itemView.findViewById(ViewIds.right_chart)
        mRightChart.visibility = INVISIBLE

        addView(itemView)
    }

    /**
     * A null or empty type, or null datas, changes nothing. An empty list resets that column to
     * "--" and hides its chart. Type strings other than the three columns are ignored.
     */
    fun updateCard(type: String?, datas: List<TradeMsgBean?>?) {
        if (type.isNullOrEmpty()) {
            return
        }
        if (datas == null) {
            return
        }
        if (datas.isEmpty()) {
            when (type) {
                "sngz" -> {
                    mLeftPrice.text = "--"
                    mLeftBp.text = "--"
                    mLeftChart.refresh()
                    mLeftChart.visibility = INVISIBLE
                }

                "sngk" -> {
                    mMiddlePrice.text = "--"
                    mMiddleBp.text = "--"
                    mMiddleChart.refresh()
                    mMiddleChart.visibility = INVISIBLE
                }

                "sngz30" -> {
                    mRightPrice.text = "--"
                    mRightBp.text = "--"
                    mRightChart.refresh()
                    mRightChart.visibility = INVISIBLE
                }
            }
            return
        }

        // This builds a sorted copy and leaves datas unchanged. Chart points, and the entry
        // treated as last, come from this copy.
        val sortedByTimeList = datas.sortedWith(compareBy(
            {
                CommonUtils.compareVersions(it?.updateTime, it?.updateTime) == 0
            },
            {
                it?.updateTime
            }
        ))

        val pointList = mutableListOf<Entry>()
        // trend: 1 = rise, 2 = fall, 3 = unchanged, 0 = not set
        var trend = 0
        var height = 0
        var lastBean: TradeMsgBean? = null
        // datas and sortedByTimeList have the same size, so the indices line up. Each x value is
        // the point's position (0..n-1), not its time.
        for (index in datas.indices) {
            val xIndex = index.toFloat()
            val yValue = CommonUtils.toFloatOrZero(sortedByTimeList[index]?.dealPrice)
            pointList.add(Entry(xIndex, yValue))

            // Only the final sorted entry sets trend, height and lastBean, so the price and bp
            // text always show that entry.
            if (index == sortedByTimeList.size - 1) {
                val updateTime = sortedByTimeList[index]?.updateDateTime
                val endTimeSeconds = CommonUtils.parseToEpochSeconds(updateTime)
                val startTimeSeconds = endTimeSeconds.toString()

                val change = sortedByTimeList[index]?.changeBP
                val changeValue = CommonUtils.parseDoubleSafe(change)
                // The list is non-empty here, so trend always ends up as 1 (changeBP > 0), 2 (< 0)
                // or 3 (zero).
                trend = if (changeValue > 0)
                    1
                else if (changeValue < 0)
                    2
                else
                    3

                // The !! throws if the session lengths have no "zq" entry. Example: a scaled quotient of
                // 0.5 times 93dp at density 3.0 (279px) gives a height of 139 after toInt
                // truncates 139.5.
                val remainSeconds = CommonUtils.getRemainingSeconds(
                    CommonUtils.toLongOrZero(startTimeSeconds),
                    8,
                    0,
                    0,
                    "zq"
                )
                // scaled against the "zq" session length, then stretched over 93dp
                height =
                    ((CommonUtils.divideScaled(
                        remainSeconds.toDouble(),
                        BondTypes.intervals["zq"]!!.toDouble(),
                        4
                    ) * DensityUtils.dpToPx(93f)).toInt())

                lastBean = sortedByTimeList[index]
            }
        }
        // Trend 3 falls through to the flat color, so price, bp and chart share one color per
        // update.
        val colorId = when (trend) {
            1 -> ColorIds.trend_rise
            2 -> ColorIds.trend_fall
            else -> ColorIds.trend_flat
        }

        when (type) {
            "sngz" -> {
                mLeftPrice.text = lastBean?.dealPrice
                mLeftPrice.setTextColor(resources.getColor(colorId, null))

                mLeftBp.text = CommonUtils.formatBasisPoints(lastBean?.changeBP)
                mLeftBp.setTextColor(resources.getColor(colorId, null))

                // The chart gets the same trend as the text color and the height taken from the
                // last entry.
                mLeftChart.updateChart(pointList, trend, height)
                mLeftChart.visibility = VISIBLE
            }

            "sngk" -> {
                mMiddlePrice.text = lastBean?.dealPrice
                mMiddlePrice.setTextColor(resources.getColor(colorId, null))

                mMiddleBp.text = CommonUtils.formatBasisPoints(lastBean?.changeBP)
                mMiddleBp.setTextColor(resources.getColor(colorId, null))

                mMiddleChart.updateChart(pointList, trend, height)
                mMiddleChart.visibility = VISIBLE
            }

            "sngz30" -> {
                mRightPrice.text = lastBean?.dealPrice
                mRightPrice.setTextColor(resources.getColor(colorId, null))

                mRightBp.text = CommonUtils.formatBasisPoints(lastBean?.changeBP)
                mRightBp.setTextColor(resources.getColor(colorId, null))

                mRightChart.updateChart(pointList, trend, height)
                mRightChart.visibility = VISIBLE
            }

            else -> {}
        }
    }

    /**
     * A column gets text and a click listener only when its bean is present. A missing entry
     * leaves that column's earlier text and listener in place.
     */
    fun setData(exchangeBean: ExchangeBean?) {
        if (exchangeBean == null) {
            return
        }
        exchangeBean.sngz?.let {
            mLeftBreed.text = it.title
            mLeftCode.text = it.bondCode
            mRlLeft.setOnClickListener {
                onSngzClick(exchangeBean, it)
            }
        }
        exchangeBean.sngk?.let {
            mMiddleBreed.text = it.title
            mMiddleCode.text = it.bondCode
            mRlMiddle.setOnClickListener {
                onSngkClick(exchangeBean, it)
            }
        }

        exchangeBean.sngz30?.let {
            mRightBreed.text = it.title
            mRightCode.text = it.bondCode
            mRlRight.setOnClickListener {
                onSngz30Click(exchangeBean, it)
            }
        }
    }
}
