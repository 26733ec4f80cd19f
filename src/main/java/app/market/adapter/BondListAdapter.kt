/*
 * Shows a list of bond trade rows, each with a code, a small intraday line chart with a side bar,
 * and a horizontally scrollable strip of yield figures. setBeans swaps the backing list and
 * redraws it. onBindViewHolder fills a row from an ActiveBean, colours the recent yield against
 * the last close, and opens the bond detail page on tap. Every row's horizontal scroll view and
 * the header passed to the constructor join one shared set, so scrolling any of them moves all the
 * others to the same x offset, which scrollOffset keeps.
 */
package app.market.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.ui.chart.LineChartOverview
import com.github.mikephil.charting.data.Entry
import trading.timeline.BondTypes
import v6.DensityUtils

/**
 * titleHs is the header scroll view; it joins the synced set at construction, before any row is
 * bound, so the header and the rows share one offset.
 */
class BondListAdapter(private val context: Context,private val compactMode: Boolean, titleHs: ObservableHorizontalScrollView) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order; replaced as a whole only through setBeans.
     */
    val beans = mutableListOf<ActiveBean>()
    /**
     * Last horizontal offset reported by any synced scroll view; newly bound rows are scrolled to
     * it so a recycled row lines up with the rest.
     */
    var scrollOffset = 0
    /**
     * Holds the header plus each bound row's scroll view. Being a HashSet, rebinding a recycled
     * holder does not add the same view twice.
     */
    val scrollViews = HashSet<ObservableHorizontalScrollView>()

    init {
        scrollViews.clear()
        addAndSyncScrollView(titleHs)
    }

    /**
     * An empty list is ignored, so the rows already on screen stay; otherwise the whole list is
     * replaced and every row is rebound.
     */
    fun setBeans(datas: List<ActiveBean>) {
        if (datas.isEmpty()) return
        beans.clear()
        beans.addAll(datas)
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = beans.size

    /**
     * Compares the recent deal yield with the last close: above gives up, below gives down, and
     * equal, missing or unparseable gives flat. With isMono it returns 1, 2 or 3 for the chart in
     * place of colour resources. Example: yield 2.10 against close 2.05 gives a difference of
     * 0.05, so textUp, or 1 in mono.
     */
    private fun resolveProfitColor(bean: ActiveBean, isMono: Boolean = false): Int {
        val cdc = bean.lastClosePrice  // 近一个交易日收盘价
        val dealProfit = bean.recentDealProfit  // 最近成交收益率
        if (cdc == null || dealProfit == null) return if (isMono) 3 else ColorIds.textFlat
        val rateDouble = CommonUtils.parseDoubleOrNull(dealProfit)
        val cdcDouble = CommonUtils.parseDoubleOrNull(cdc)
        if (rateDouble == null || cdcDouble == null) return if (isMono) 3 else ColorIds.textFlat
        return if ((rateDouble - cdcDouble) > 0.0) {
            if (isMono) 1 else ColorIds.textUp
        } else if ((rateDouble - cdcDouble) < 0.0) {
            if (isMono) 2 else ColorIds.textDown
        } else {
            if (isMono) 3 else ColorIds.textFlat
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemActiveBond, parent, false)
        // This list's cells are the row's second line; the first is the rate card's and the credit list's
        root.findViewById<View>(R.id.ll_card_row).visibility = View.GONE
        root.findViewById<View>(R.id.llListRow).visibility = View.VISIBLE
        return BondViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        if (holder !is BondViewHolder) return
        val bean = beans[position]
        holder.codeView.text = bean.bondCode ?: "--"
        holder.remainTimeView.text = bean.remaintTime ?: "--"
        // The chart gets the filtered points, the mono code from resolveProfitColor and the bar
        // height from calcBarHeight.
        holder.chartView.updateChart(buildChartPoints(bean), resolveProfitColor(bean, true), calcBarHeight(bean))
        holder.maturityView.text = bean.remaintTime ?: "--"
        holder.recentProfitView.text = bean.recentDealProfit ?: "--"
        holder.recentProfitView.setTextColor(context.resources.getColor(
            resolveProfitColor(bean), null
        ))
        holder.dealCountView.text = bean.dealCount ?: "--"
        holder.averageProfitView.text = bean.averageProfit ?: "--"
        holder.lastAverageProfitView.text = bean.lastAverageProfit ?: "--"
        holder.highestRateView.text = bean.highestRate ?: "--"
        holder.lowestRateView.text = bean.lowestRate ?: "--"
        holder.valuationView.text = bean.cdcValuation ?: "--"
        holder.spreadView.text =
            if (bean.recentDealProfit.isNullOrEmpty() || bean.cdcValuation == null) "--"
            else {
                // Spread is the recent deal yield minus the valuation, times 100, and an
                // unparseable valuation counts as 0.0. Example: 2.35 and 2.30 give about 5.0
                // before CommonUtils.formatDecimal4.
                val value = bean.recentDealProfit?.toDoubleOrNull()
                val interest = bean.cdcValuation?.toDoubleOrNull() ?: 0.0
                CommonUtils.formatDecimal4(value?.let { "${(it - interest) *100}" })
            }
        holder.couponRateView.text = CommonUtils.formatDecimal4(bean.couponRateCurrent)

        // Each bind adds this holder's scroll view to the shared set and scrolls the set to
        // scrollOffset, then replaces the listener so scrolling this row drives all the others.
        addAndSyncScrollView(holder.scrollView)
        holder.scrollView.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldx: Int,
                oldy: Int
            ) {
                //多个HorizontalScrollView滚动连动
                for (scView in scrollViews) {
                    // The view that reported the scroll is skipped; it is already at x.
                    if (scView != scrollView) {
                        scView.scrollTo(x, y)
                    }
                }
                // Stored so rows bound later start at this offset.
                this@BondListAdapter.scrollOffset = x
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
            }
        })

        // Tapping the row opens the bond detail deep link with the bean's code, key, name and
        // listed market; a tap that ThrottleGate reports as within its interval does nothing.
        holder.itemView.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            val bundle = Bundle().apply {
                putString("key_bond_detail_code", bean.bondCode)
                putString("key_bond_detail_key", bean.bondKey)
                putString("key_bond_detail_name", bean.bondName)
                putString("key_bond_detail_listed_market", bean.listedMarket)
            }
            DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", bundle)
        }
        // The inner row container gets the same action with its own listener.
        holder.rowContainer.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            val bundle = Bundle().apply {
                putString("key_bond_detail_code", bean.bondCode)
                putString("key_bond_detail_key", bean.bondKey)
                putString("key_bond_detail_name", bean.bondName)
                putString("key_bond_detail_listed_market", bean.listedMarket)
            }
            DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", bundle)
        }
    }

    /**
     * After adding the view, the whole set is smooth-scrolled to scrollOffset, not only the new
     * view.
     */
    private fun addAndSyncScrollView(scrollView: ObservableHorizontalScrollView) {
        scrollViews.add(scrollView)
        for (scView in scrollViews) {
            scView.smoothScrollTo(scrollOffset, 0)
        }
    }

    /**
     * 债券成交行情item 进度条高度，x轴标识
     */
    fun calcBarHeight(bean: ActiveBean): Int {
        // Takes the last point's x, or ts when x is null, turns it into seconds through
        // CommonUtils.getRemainingSeconds with an 8:00 start, divides by the "zq" interval to four
        // places and scales it to 70dp. Example: a ratio of 0.25 at density 3 gives 0.25 × 210 =
        // 52 pixels.
        try {
            val list = bean.pointList
            if (list.isNullOrEmpty()) return 0
            val last = list[list.size - 1] ?: return 0
            val x = last.x ?: last.ts
            val long = CommonUtils.getRemainingSeconds(
                CommonUtils.toLongOrZero(x),
                8, 0, 0, "zq"
            )
            val timeWindow = BondTypes.intervals["zq"]!!

            val  proportional = CommonUtils.divideScaled(long.toDouble(), timeWindow.toDouble(), 4)
            val  maxHeight = DensityUtils.dpToPx(70f)
            val  height = (proportional * maxHeight).toInt()
            return height
        } catch (e: Exception) {
            // Any failure here, including no "zq" entry in BondTypes.intervals, gives a bar of
            // zero height.
            e.printStackTrace()
            return 0
        }
    }

    /**
     * 债券成交行情item
     * 筛选在8:00 至20:00的数据
     */
    fun buildChartPoints(bean: ActiveBean): List<Entry> {
        val out = ArrayList<Entry>()
        val list = bean.pointList
        if (list.isNullOrEmpty()) return out
        // Points whose x or y is null are skipped; x is read as a timestamp for the time check and
        // then used as the chart's x value.
        for (p in list) {
            val x = p!!.x ?: continue
            val y = p.y ?: continue
            if (CommonUtils.isWithinTimeRange(CommonUtils.toLongOrZero(x), 8, 0, 20, 0)) {
                out.add(Entry(CommonUtils.toFloatOrZero(x), CommonUtils.toFloatOrZero(y)))
            }
        }
        return out
    }
    /**
     * Every cell view is looked up once when the holder is created, so binding only sets values.
     */
    class BondViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView){
        val codeView: TextView = rootView.findViewById(ResourceIds2.tvBondCode)
        val remainTimeView: TextView = rootView.findViewById(ResourceIds2.tvRemainTime)
        val scrollView: ObservableHorizontalScrollView = rootView.findViewById(ResourceIds2.hsContent)
        val rowContainer: LinearLayout = rootView.findViewById(ResourceIds2.llRow)
        val extraContainer: LinearLayout = rootView.findViewById(ResourceIds2.llExtra)
        val chartView: LineChartOverview = rootView.findViewById(ResourceIds2.lineChart)
        val maturityView: TextView = rootView.findViewById(ResourceIds2.tvMaturity)
        val recentProfitView: TextView = rootView.findViewById(ResourceIds2.tvRecentProfit)
        val dealCountView: TextView = rootView.findViewById(ResourceIds2.tvDealCount)
        val averageProfitView: TextView = rootView.findViewById(ResourceIds2.tvAverageProfit)
        val lastAverageProfitView: TextView = rootView.findViewById(ResourceIds2.tvLastAverageProfit)
        val highestRateView: TextView = rootView.findViewById(ResourceIds2.tvHighestRate)
        val lowestRateView: TextView = rootView.findViewById(ResourceIds2.tvLowestRate)
        val valuationView: TextView = rootView.findViewById(ResourceIds2.tvValuation)
        val spreadView: TextView = rootView.findViewById(ResourceIds2.tvSpread)
        val couponRateView: TextView = rootView.findViewById(ResourceIds2.tvCouponRate)

    }
}
