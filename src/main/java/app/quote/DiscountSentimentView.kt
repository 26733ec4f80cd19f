/*
 * Shows discount sentiment for six terms as a buy/sell progress split, a dual bar chart with one
 * bar per term, and a line chart of the selected term's history. bindData must run first: it
 * builds the bars, stores the term's entries in each bar's payload, and raises the maximum fields.
 * showLineChart reads those fields for the axis and tooltip ranges. It runs at the end of bindData
 * and again when a bar is clicked.
 */
package app.quote

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.market.ui.capital.bean.ReDiscountQuoteSentimentLines
import com.melretra.qeubee.mobile.market.ui.capital.bean.ReDiscountQuoteSentimentTermDataBean
import com.melretra.qeubee.mobile.widgets.QDualBarChart
import com.melretra.qeubee.mobile.widgets.QDualLineChart
import com.melretra.qeubee.mobile.widgets.VSProgressBar

import app.chart.DualBarChartData
import app.chart.DualLineChartData
import app.chart.TimePointData

import app.date.DateFormatter2

import kotlin.math.ceil
import kotlin.math.roundToInt

/**
 * 贴现情绪视图
 * 负责情绪数据展示（图表、进度条）
 */
class DiscountSentimentView(
    context: Context
) : LinearLayout(context) {

    private lateinit var progressBar: VSProgressBar
    private lateinit var barChart: QDualBarChart
    private lateinit var lineChart: QDualLineChart
    private lateinit var tvNoData: TextView

    /**
     * Largest bid or ofr over every bar built so far. showLineChart rounds it up to set the line
     * chart's axis.
     */
    private var maxValue: Float = 0f
    private var maxOfr: Float = 0f
    private var maxBid: Float = 0f

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.f_sentiment_chart, this, true)
        initViews()
    }

    private fun initViews() {
        progressBar = findViewById(R.id.progress)
        barChart = findViewById(R.id.bar_chart)
        lineChart = findViewById(R.id.line_chart)
        tvNoData = findViewById(R.id.tv_no_data)

        // Index -1 or null data is ignored, so the line chart keeps its current series.
        barChart.onBarClickListener = { index, data ->
            if (index != -1 && data != null) {
                showLineChart(data)
            }
        }
    }

    fun bindData(data: ReDiscountQuoteSentimentLines) {
        // Returns before touching the progress bar or charts, so they keep whatever an earlier
        // call set.
        if (data.isDataEmpty()) {
            tvNoData.visibility = View.VISIBLE
            return
        } else if (tvNoData.visibility == View.VISIBLE) {
            tvNoData.visibility = View.GONE
        }

        // mapOf keeps insertion order, so bars are built from term 6 down to term 1.
        val dataMap = mapOf(
            "6" to data.m6,
            "5" to data.m5,
            "4" to data.m4,
            "3" to data.m3,
            "2" to data.m2,
            "1" to data.m1
        )

        var rcBuy = 0f
        var faBuy = 0f

        val barChartDataList = mutableListOf<DualBarChartData>()
        for ((key, datunList) in dataMap) {
            // A null or empty term is skipped and gets no bar.
            if (datunList.isNullOrEmpty()) continue
            // Each bar uses only the last entry of its term. Unparseable or null numbers count as
            // 0.
            val datun = datunList.last()
            val bid = datun.bid?.toFloatOrNull() ?: 0f
            val ofr = datun.ofr?.toFloatOrNull() ?: 0f
            val netSell = datun.netSell?.toFloatOrNull() ?: 0f
            // Totals add rounded values: bid 12.6 and ofr 7.4 add 13 to rcBuy and 7 to faBuy.
            rcBuy += bid.roundToInt().toFloat()
            faBuy += ofr.roundToInt().toFloat()
            netSell.roundToInt()
            val chartData = DualBarChartData().apply {
                // The key is parsed back to Int to get the month offset for the label.
                label = "${key}M(${DateFormatter2.getMonthFromNow(key.toInt())}月)"
                topValue = ofr
                bottomValue = bid
                diffValue = netSell
                tooltipTopValue = bid.roundToInt()
                tooltipBottomValue = ofr.roundToInt()
                tooltipDiffValue = netSell.roundToInt()
                // A one-entry map from term key to all of that term's entries. showLineChart reads
                // its first key.
                val map: Map<String, List<ReDiscountQuoteSentimentTermDataBean>> =
                    mapOf(key to datunList)
                payload = map
            }
            barChartDataList.add(chartData)

            if (bid > maxValue) maxValue = bid
            if (ofr > maxValue) maxValue = ofr

            if (bid > maxBid) maxBid = bid
            if (ofr > maxOfr) maxOfr = ofr
        }
        // Continuing the example: 13 / (13 + 7) gives progress 0.65. With a zero total the bar
        // sits at the middle, 0.5.
        val total = rcBuy + faBuy
        if (total > 0) {
            progressBar.setLeftText("收 ${rcBuy.toInt()}")
            progressBar.setRightText("${faBuy.toInt()} 出")
            progressBar.setProgress(rcBuy / total)
        } else {
            progressBar.setLeftText("收 0")
            progressBar.setRightText("0 出")
            progressBar.setProgress(0.5f)
        }

        barChart.setData(barChartDataList)

        if (barChartDataList.isNotEmpty()) {
            // Keeps the chart's current selection when that index exists in the new list,
            // otherwise falls back to the first bar.
            val data0 = barChartDataList.getOrNull(barChart.selectedBarIndex) ?: barChartDataList.first()
            showLineChart(data0)
        }
    }

    private fun showLineChart(barData: DualBarChartData) {
        val payload = barData.payload
        if (payload is Map<*, *>) {
            val key = payload.keys.first() as String
            // A null list under the key ends the method with the chart unchanged.
            val lines = payload[key] as List<ReDiscountQuoteSentimentTermDataBean>? ?: return
            val list = mutableListOf<TimePointData>()
            for (line in lines) {
                // A missing time becomes an empty string, and each missing or unparseable number
                // becomes 0.
                val dateTime = line.dateTime ?: ""
                val sell = line.ofr?.toFloatOrNull()?.roundToInt() ?: 0
                val buy = line.bid?.toFloatOrNull()?.roundToInt() ?: 0
                val ran = line.netSell?.toFloatOrNull()?.roundToInt() ?: 0
                val rcBuy = line.bid?.toFloatOrNull()?.roundToInt() ?: 0
                val faBuy = line.ofr?.toFloatOrNull()?.roundToInt() ?: 0
                list.add(TimePointData(dateTime, sell, buy, ran, rcBuy, faBuy))
            }

            // 纵轴上限向上取整到百
            val maxValue0 = ceil(maxValue / 100) * 100
            val tooltipLeftMax = maxOfr
            val tooltipRightMax = maxBid
            // If maxValue is 237, ceil(2.37) * 100 gives an axis top of 300. The tooltip maxima
            // are the largest ofr (left) and the largest bid (right).
            lineChart.setData(
                DualLineChartData(key, totalPoint = 96, list),
                maxValue0, tooltipLeftMax, tooltipRightMax
            )
        }
    }
}
