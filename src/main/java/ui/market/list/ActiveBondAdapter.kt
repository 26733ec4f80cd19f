/*
 * Shows active bonds in a RecyclerView, each row with a line chart, code, remaining time, deal
 * count and a recent-deal profit colored by its move against the last close. updateItems replaces
 * the backing list and sends range notifications. onBindViewHolder then derives chart entries, a
 * chart color code and a pixel value from each bean. A tap goes through the shared ThrottleGate
 * before it opens the bond detail deep link.
 */
package ui.market.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ViewIds
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.github.mikephil.charting.data.Entry
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.bean.PointBean
import com.melretra.qeubee.ui.chart.LineChartOverview
import trading.timeline.BondTypes
import v6.DensityUtils

class ActiveBondAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ActiveBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v =
            LayoutInflater.from(context).inflate(ResourceIdsLayout.item_active_bond, parent, false)
        return ActiveBondViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ActiveBondViewHolder) {
            val item = items[position]
            // Only the first row keeps its root layout visible, and every other row sets it to
            // GONE.
            holder.root.visibility = if (position == 0) View.VISIBLE else View.GONE
            // The chart gets the filtered entries, the color code 1, 2 or 3 from priceChangeColor,
            // and the pixel value from latestPointScore.
            holder.chart.updateChart(
                buildChartPoints(item),
                priceChangeColor(item, true),
                latestPointScore(item)
            )
            holder.code.text = item.bondCode ?: "--"
            holder.remain.text = item.remaintTime ?: "--"
            holder.count.text = item.dealCount ?: "--"
            holder.profit.text = item.recentDealProfit ?: "--"

            val priceColor = priceChangeColor(item)
            holder.profit.setTextColor(context.resources.getColor(priceColor, null))

            // The last row hides its divider.
            holder.divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { v ->
                openBondDetail(item, this, v)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * 利益 - 收盘价：正数、负数、0 各对应一种颜色；isGraphColor 时返回图表颜色类型 1/2/3
     */
    private fun priceChangeColor(item: ActiveBean, isGraphColor: Boolean = false): Int {
        val close = item.lastClosePrice
        val profit = item.recentDealProfit
        if (close != null && profit != null) {
            val profitValue = CommonUtils.parseDoubleOrNull(profit)
            val closeValue = CommonUtils.parseDoubleOrNull(close)
            if (profitValue == null || closeValue == null) {
                return if (isGraphColor) 3 else ColorIds.price_flat
            }
            // For example, profit "101.5" against close "101.2" gives a change of 0.3, so price_up
            // or graph code 1; equal values give price_flat or 3.
            val change = profitValue - closeValue
            return when {
                change > 0 -> if (isGraphColor) 1 else ColorIds.price_up
                change < 0 -> if (isGraphColor) 2 else ColorIds.price_down
                else -> if (isGraphColor) 3 else ColorIds.price_flat
            }
        } else {
            return if (isGraphColor) 3 else ColorIds.price_flat
        }
    }

    /**
     * Scales the last point's time to pixels: seconds from CommonUtils.getRemainingSeconds are
     * divided by the "zq" interval in BondTypes at scale 4, then multiplied by 100dp in pixels.
     * For example, a ratio of 0.5 where 100dp is 300px gives 150. An empty list, a null last point
     * or any exception gives 0.
     */
    private fun latestPointScore(item: ActiveBean): Int {
        try {
            val pointList: List<PointBean?>? = item.pointList
            if (pointList.isNullOrEmpty()) return 0
            val lastPoint = pointList[pointList.size - 1] ?: return 0

            // The x field wins, and ts is read only when x is null.
            val timestamp = lastPoint.x ?: lastPoint.ts
            val ts = CommonUtils.toLongOrZero(timestamp)
            var remain =
                CommonUtils.getRemainingSeconds(ts, 8, 0, 0, "zq")
            var percent = CommonUtils.divideScaled(
                remain.toDouble(),
                (BondTypes.intervals.get("zq") as Number).toDouble(),
                4
            );
            return (percent * DensityUtils.dpToPx(100.0f)).toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return 0
        }
    }

    /**
     * Keeps only points with non-null x and y whose x, read as a timestamp, passes
     * CommonUtils.isWithinTimeRange with the bounds 8, 0, 20, 0; x and y are then parsed as
     * floats. A null or empty list gives no entries.
     */
    private fun buildChartPoints(item: ActiveBean): List<Entry> {
        val points = mutableListOf<Entry>()
        val pointList = item.pointList
        if (pointList.isNullOrEmpty()) {
            return points
        }
        val maxSize = pointList.size
        for (i in 0 until maxSize) {
            if (pointList[i]!!.x != null) {
                val ts = CommonUtils.toLongOrZero(pointList[i]!!.x!!)
                if (CommonUtils.isWithinTimeRange(ts, 8, 0, 20, 0)) {
                    if (pointList[i]!!.y != null) {
                        val x = CommonUtils.toFloatOrZero(pointList[i]!!.x!!)
                        val y = CommonUtils.toFloatOrZero(pointList[i]!!.y!!)
                        val point = Entry(x, y)
                        points.add(point)
                    }
                }
            }
        }
        return points
    }

    class ActiveBondViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(ViewIds.active_bond_root)
        val code: TextView = itemView.findViewById(ViewIds.tv_code)
        val chart: LineChartOverview = itemView.findViewById(ViewIds.chart)
        val remain: TextView = itemView.findViewById(ViewIds.tv_remain_time)
        val count: TextView = itemView.findViewById(ViewIds.tv_deal_count)
        val profit: TextView = itemView.findViewById(ViewIds.tv_profit)
        val divider: View = itemView.findViewById(ViewIds.divider)
    }


    /**
     * A null list is ignored, while an empty list clears the rows. The overlap is rebound, then
     * the difference is removed or inserted. Going from 5 to 3 rows sends changed 0..2 plus
     * removed at 3 with count 2. Going from 2 to 4 sends changed 0..1 plus inserted at 2 with
     * count 2, which rebinds the old last row so its divider shows again.
     */
    fun updateItems(newItems: List<ActiveBean>?) {
        if (newItems == null) return
        val oldCount = items.size
        items.clear()
        items.addAll(newItems.toList())
        notifyItemRangeChanged(0, oldCount.coerceAtMost(items.size))
        if (oldCount > items.size) {
            notifyItemRangeRemoved(items.size, oldCount - items.size)
        }
        if (oldCount < items.size) {
            notifyItemRangeInserted(oldCount, items.size - oldCount)
        }
    }

    private fun openBondDetail(
        item: ActiveBean,
        adapter: ActiveBondAdapter,
        view: View
    ) {
        // Repeat taps inside the throttle interval are dropped.
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("key_bond_detail_code", item.bondCode)
        bundle.putString("key_bond_detail_key", item.bondKey)
        bundle.putString("key_bond_detail_name", item.bondName)
        bundle.putString("key_bond_detail_listed_market", item.listedMarket)
        // The context comes from the adapter argument, and the four values travel under the
        // key_bond_detail_* keys.
        DeepLinkRouter.openDeepLink(adapter.context, "qeubee://page/market/bond", bundle)
    }
}
