/*
 * Builds a row of rediscount quote tiles: a left tile for the 6M term and a three-by-two grid of
 * QuoteItemView tiles for terms 5M down to 0M. A click on any tile opens ValroLiaDetailActivity
 * with that tile's term. setQuoteData takes the real-time series and the close prices for each
 * term and shows each term's latest price. It works out bp as (latest − close) × 100, formats it
 * with formatBpValue and pushes the series to the tile's chart. The grid tiles are found through
 * quoteItems, keyed by term strings such as "5M".
 */
package app.quote

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import rc.DateFormatter
import app.date.DateFormatter2
import app.resources.ResourceIds
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.market.ValroLiaDetailActivity
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCombineDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteInfoTermDataBean
import com.melretra.qeubee.mobile.market.ui.capital.billcard.ReDiscountQuoteItemLeft
import format.NumberFormats
import v6.DensityUtils
import java.util.Locale

class RediscountQuoteGrid(context: Context) : LinearLayout(context) {

    private lateinit var time: TextView
    private lateinit var itemLeft: ReDiscountQuoteItemLeft
    private lateinit var gridRight: GridLayout

    /**
     * Keys run from "5M" down to "0M" and are filled in initViews; there is no "6M" key, because
     * that term is shown by itemLeft.
     */
    private val quoteItems = mutableMapOf<String, QuoteItemView>()
    /**
     * Replaced on each setQuoteData call with the close-price bean for each of the seven terms,
     * and any entry may be null.
     */
    private var closePriceData: Map<String, BillReDiscountQuoteInfoTermDataBean?> = mutableMapOf()

    // 格式化bp值显示
    private fun formatBpValue(bp: Double): String {
        // Works from Double.toString: 5.0 gives "5", and 1.234 is rounded by %.2f to "1.23". 1.5
        // gives "1.50", which is trimmed to "1.5". A subtraction result such as 5.000000000000004
        // becomes "5.00", its decimals trim to nothing, and "5" is returned.
        val bpStr = bp.toString()
        if (bpStr.contains(".")) {
            val parts = bpStr.split(".")
            val integerPart = parts[0]
            val decimalPart = parts[1]

            // 解析小数部分
            val decimalValue = decimalPart.toDoubleOrNull()

            // 如果小数部分为0，显示整数
            if (decimalValue == 0.0) {
                return integerPart
            }

            // 小数部分不为0，格式化为两位小数
            val formatted = String.format(Locale.US, "%.2f", bp)
            val formattedParts = formatted.split(".")
            val formattedInteger = formattedParts[0]
            val formattedDecimal = formattedParts[1].trimEnd('0')

            // 如果移除末尾0后小数部分为空，只显示整数部分
            return if (formattedDecimal.isEmpty()) {
                formattedInteger
            } else {
                "$formattedInteger.$formattedDecimal"
            }
        }
        return bpStr
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 4dp is 10.5, which this turns into 11, while
     * dpToPxTruncated would give 10.
     */
    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    private fun dpToPxTruncated(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        return (dp * density).toInt()
    }

    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(ResourceIdsLayout.view_rediscount_quote_grid, this, true)
        initViews()
    }

    private fun initViews() {
        time = findViewById(ResourceIds.time)
        itemLeft = findViewById(ResourceIds.item_left)
        gridRight = findViewById(ResourceIds.grid_right)

        // 初始化itemLeft - 6M
        val month = DateFormatter2.getMonthFromNow(6)
        itemLeft.setLimit(month.toString() + "月")
        itemLeft.setPrice("--")
        itemLeft.setBp("--")
        itemLeft.setOnClickListener {
            val intent = Intent(itemLeft.context, ValroLiaDetailActivity::class.java)
            intent.putExtra("key_bill_deal_detail_acp", "1")
            intent.putExtra("key_bill_deal_detail_acp_sub", "")
            intent.putExtra("key_bill_deal_detail_term", "6M")
            itemLeft.context.startActivity(intent)
        }

        // 初始化右侧6个期限项：按 5M→0M 排列，0M 显示为托收
        for (i in 0 until 6) {
            // i runs from 0 to 5 while term runs from 5 to 0, and i fills the grid row by row: i=0
            // is 5M at row 0, col 0; i=3 is 2M at row 1, col 0; i=5 is 0M at row 1, col 2.
            val term = 5 - i
            val item = QuoteItemView(context)
            if (term > 0) {
                item.setLimit(DateFormatter2.getMonthFromNow(term).toString() + "月")
                item.setPrice("--")
                item.setBp("--")
            } else {
                // Term 0 gets the fixed label "托收" instead of a month number.
                item.setLimit("托收")
                item.setPrice("--")
                item.setBp("--")
            }

            quoteItems[term.toString() + "M"] = item
            item.setOnClickListener {
                val intent = Intent(item.context, ValroLiaDetailActivity::class.java)
                intent.putExtra("key_bill_deal_detail_acp", "1")
                intent.putExtra("key_bill_deal_detail_acp_sub", "")
                // term is a fresh val on each pass, so each tile's listener opens the detail
                // screen for that tile's own term.
                intent.putExtra("key_bill_deal_detail_term", term.toString() + "M")
                item.context.startActivity(intent)
            }

            // 添加到GridLayout
            val row = i / 3
            val col = i % 3
            val layoutParams = GridLayout.LayoutParams()
            // A width of 0 together with a column weight of 1f lets the three columns split the
            // grid's width evenly.
            layoutParams.width = 0
            layoutParams.height = DensityUtils.dpToPx(69f)
            layoutParams.columnSpec = GridLayout.spec(col, 1f)
            layoutParams.rowSpec = GridLayout.spec(row)

            layoutParams.setMargins(dpToPx(8), dpToPx(4), dpToPxTruncated(0), dpToPx(4))
            gridRight.addView(item, layoutParams)
        }
    }

    fun setQuoteData(data: BillCombineDataBean) {
        val realTimeData = data.realTimeBean
        val closeData = data.closeBean
        // Uses the same term keys as quoteItems, plus "6M", which goes to the left tile.
        val realTimeItems = mapOf(
            "6M" to realTimeData.m6,
            "5M" to realTimeData.m5,
            "4M" to realTimeData.m4,
            "3M" to realTimeData.m3,
            "2M" to realTimeData.m2,
            "1M" to realTimeData.m1,
            "0M" to realTimeData.m0
        )

        closePriceData = mapOf(
            "6M" to closeData.m6,
            "5M" to closeData.m5,
            "4M" to closeData.m4,
            "3M" to closeData.m3,
            "2M" to closeData.m2,
            "1M" to closeData.m1,
            "0M" to closeData.m0
        )

        // 获取6M数据
        val realTimeData6M = realTimeItems["6M"]

        // A null or empty 6M series leaves the left tile and the time label as they were.
        if (!realTimeData6M.isNullOrEmpty()) {
            // 更新itemLeft 6M价格
            val latestItem = realTimeData6M.lastOrNull()
            val latestPrice = latestItem?.price
            val closePrice = closePriceData["6M"]?.price
            var bpValue = 0.0

            // When only the close price is missing, the price is updated but the bp text and
            // colour keep their earlier values, and the chart gets a bpValue of 0.0.
            if (latestPrice != null) {
                itemLeft.setPrice(NumberFormats.format(latestPrice, 2))
                // bp = (最新价格 - 收盘价) * 100
                if (closePrice != null) {
                    bpValue = (latestPrice - closePrice) * 100
                    val bpStr = formatBpValue(bpValue)
                    // Only positive values get a "+"; negative values already carry their minus
                    // sign from formatting.
                    val prefix = if (bpValue > 0) "+" else ""
                    itemLeft.setBp("$prefix${bpStr}bp")
                    itemLeft.setColor(bpValue)
                }
            } else {
                itemLeft.setPrice("--")
                itemLeft.setColor(0.0)
            }

            // 更新itemLeft 6M价格趋势图
            itemLeft.updateChart(realTimeData6M, bpValue)

            // 更新itemLeft 6M时间
            val date = latestItem?.dateTime
            // Uses the dateTime of the last 6M item, or an empty string when there is no such item
            // or it has no dateTime.
            time.text = DateFormatter.formatTime(date ?: "")
        }

        // 更新右侧各期限数据
        for ((term, realTimeSeries) in realTimeItems) {
            // "6M" has no entry in quoteItems, so this loop skips it.
            val quoteItem = quoteItems[term] ?: continue

            // A null or empty series leaves the tile with its "--" placeholders or its last shown
            // values.
            if (!realTimeSeries.isNullOrEmpty()) {
                val latestItem = realTimeSeries.lastOrNull()
                val latestPrice = latestItem?.price
                val closePrice = closePriceData[term]?.price
                var bpValue = 0.0

                if (latestPrice != null) {
                    quoteItem.setPrice(NumberFormats.format(latestPrice, 2))
                    // bp = (最新价格 - 收盘价) * 100
                    if (closePrice != null) {
                        bpValue = (latestPrice - closePrice) * 100
                        val bpStr = formatBpValue(bpValue)
                        // At zero there is no prefix, so the text becomes "0bp", and
                        // QuoteItemView.setBp hides it.
                        val prefix = if (bpValue > 0) "+" else ""
                        quoteItem.setBp("$prefix${bpStr}bp")
                        quoteItem.setColor(bpValue)
                    }
                } else {
                    quoteItem.setPrice("--")
                    quoteItem.setColor(0.0)
                }

                // 更新价格线图
                quoteItem.bindData(realTimeSeries, bpValue)
            }
        }
    }

}
