/*
 * Renders rows of IssuanceCreditStatisticsResponses, each with an index label, a small line chart,
 * a deal price, a basis-point change, a size and a scale, and opens the bond's market page through
 * a deep link when a row is tapped. onBindViewHolder fills a row inside one try block. It uses
 * buildPoints, getChangeSign and getLastPointHeight for the chart, and getChangeColor to colour
 * both price and change from the same changeBP string. The adapter owns one list instance;
 * setItems swaps its contents while getItems hands out that live list.
 */
package bond.cards

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIdsLayout
import app.resources.ViewIds
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceCreditStatisticsResponses
import com.melretra.qeubee.ui.chart.LineChartOverview
import com.github.mikephil.charting.data.Entry
import trading.timeline.BondTypes
import v6.DensityUtils

class IssuanceCreditAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept as one instance for the adapter's lifetime; setItems refills it instead of replacing
     * it, so a reference obtained from getItems keeps seeing the current rows.
     */
    private val items = mutableListOf<IssuanceCreditStatisticsResponses>()

    /**
     * Returns the backing list, not a copy; edits made through it are followed by no notify call,
     * so the RecyclerView is not told about them.
     */
    fun getItems(): MutableList<IssuanceCreditStatisticsResponses> {
        return items
    }

    fun setItems(dataList: List<IssuanceCreditStatisticsResponses>?) {
        // A null or empty list is ignored and the rows already shown stay on screen, so this
        // method cannot clear the adapter.
        if (dataList.isNullOrEmpty()) {
            return
        }
        this.items.clear()
        this.items.addAll(dataList.toMutableList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's own context rather than parent.context, and passes parent
        // only for layout params without attaching.
        val itemView = LayoutInflater.from(context).inflate(ResourceIdsLayout.itemIssuanceCreditStatistics, parent, false)
        return IssuanceCreditViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is IssuanceCreditViewHolder) {
            // Any exception while binding, such as a missing "zq" interval in getLastPointHeight,
            // is only printed; views not reached keep what the recycled holder last showed.
            try {
                val data = items[position]
                holder.getXIndexView().text = data.xindex ?: "--"
                val pointList = data.pointList
                if (pointList.isNullOrEmpty()) {
                    // INVISIBLE keeps the chart's space in the layout, so the row's other views do
                    // not shift when there are no points.
                    holder.getChartView().visibility = View.INVISIBLE
                } else {
                    // The trend sign and the last-dot height are both derived from this row's
                    // data, the sign from changeBP and the height from the last point's x.
                    holder.getChartView().updateChart(
                        buildPoints(data),
                        getChangeSign(data.changeBP),
                        getLastPointHeight(data)
                    )
                    holder.getChartView().visibility = View.VISIBLE
                }
                if (data.dealPrice.isNullOrEmpty()) {
                    holder.getPriceView().visibility = View.INVISIBLE
                } else {
                    // Four decimals plus a percent sign; the colour follows changeBP, not the
                    // price, so changeBP "-1.2" turns the price negativeChange.
                    holder.getPriceView().text =
                        CommonUtils.formatDecimal4(data.dealPrice) + "%"
                    holder.getPriceView().setTextColor(
                        context.getColor(getChangeColor(data.changeBP))
                    )
                    holder.getPriceView().visibility = View.VISIBLE
                }
                if (data.changeBP.isNullOrEmpty()) {
                    holder.getChangeView().visibility = View.INVISIBLE
                } else {
                    // Uses the same changeBP string and colour rule as the price, so price and
                    // change always share a colour.
                    holder.getChangeView().text =
                        CommonUtils.formatBasisPoints(data.changeBP)
                    holder.getChangeView().setTextColor(
                        context.getColor(getChangeColor(data.changeBP))
                    )
                    holder.getChangeView().visibility = View.VISIBLE
                }
                // Null size and scale fall back to "0" and "0.00", so these cells always get fresh
                // text instead of keeping a recycled row's values.
                holder.getSizeView().text = if (data.size != null) {
                    data.size.toInt().toString()
                } else {
                    "0"
                }
                holder.getScaleView().text = if (data.scale != null) {
                    CommonUtils.formatDecimal2(data.scale.toString())
                } else {
                    "0.00"
                }
                val itemView = holder.itemView
                // The listener is replaced on every bind and captures this row's data, so a
                // recycled view opens the bond it currently shows.
                itemView.setOnClickListener {
                    // A tap that arrives while ThrottleGate.isWithinInterval() returns true is
                    // dropped.
                    if (ThrottleGate.isWithinInterval()) {
                        return@setOnClickListener
                    }
                    // These four keys carry the bond's identity to the target page; a null field
                    // is stored as a null string value.
                    val args = Bundle().apply {
                        putString("key_bond_detail_code", data.bondCode)
                        putString("key_bond_detail_key", data.bondkey)
                        putString("key_bond_detail_name", data.bondName)
                        putString("key_bond_detail_listed_market", data.listedMarket)
                    }
                    DeepLinkRouter.openDeepLink(
                        context,
                        "qeubee://page/market/bond",
                        args
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null only for a null or empty pointList; null points and points missing x or y are
     * skipped, so the result may be shorter than pointList or empty. For example, [(1,2), null,
     * (3,null)] yields one Entry at (1,2).
     */
    fun buildPoints(data: IssuanceCreditStatisticsResponses): List<Entry>? {
        val pointList = data.pointList
        if (pointList.isNullOrEmpty()) {
            return null
        }
        val points = ArrayList<Entry>()
        val pointCount = pointList.size
        for (index in 0 until pointCount) {
            if (pointList[index] != null &&
                pointList[index]!!.x != null &&
                pointList[index]!!.y != null
            ) {
                points.add(
                    Entry(
                        CommonUtils.toFloatOrZero(pointList[index]!!.x),
                        CommonUtils.toFloatOrZero(pointList[index]!!.y)
                    )
                )
            }
        }
        return points
    }

    // Scales the last point's x against the "zq" type value into a height of at most 70dp
    fun getLastPointHeight(data: IssuanceCreditStatisticsResponses): Int {
        val pointList = data.pointList
        if (pointList.isNullOrEmpty()) {
            return 0
        }
        // Only the last point is used; if it is null the height is 0.
        val lastPoint = pointList[pointList.size - 1] ?: return 0
        val sizeValue = CommonUtils.getRemainingSeconds(
            CommonUtils.toLongOrZero(lastPoint.x), 9, 0, 0
        )
        val typeMap = BondTypes.intervals
        // The !! throws when BondTypes.intervals has no "zq" entry; inside onBindViewHolder that
        // is caught and printed.
        val ratio = CommonUtils.divideScaled(sizeValue.toDouble(), typeMap["zq"]!!.toDouble(), 4)
        val lastDotHeight = DensityUtils.dp(70f)
        // toInt truncates: if dp(70f) returns 140, a ratio of 0.5 gives 70 and 0.3333 gives 46.
        return (ratio * lastDotHeight).toInt()
    }

    // 1 for a rise, 2 for a fall, 3 for no change or an unreadable value
    fun getChangeSign(changeStr: String?): Int {
        if (changeStr.isNullOrEmpty()) {
            return 3
        }
        // "0.8" gives 1, "-0.3" gives 2, and "0" gives 3; "abc" also gives 3, through the caught
        // NumberFormatException.
        try {
            val changeValue = changeStr.toDouble()
            if (changeValue > 0.0) {
                return 1
            }
            if (changeValue < 0.0) {
                return 2
            }
            return 3
        } catch (e: Exception) {
            e.printStackTrace()
            return 3
        }
    }

    /**
     * Maps changeBP to a colour resource with the same three-way split as getChangeSign: above
     * zero gives positiveChange, below zero gives negativeChange, and zero, null, empty or
     * unparseable text gives neutralChange.
     */
    fun getChangeColor(changeStr: String?): Int {
        if (changeStr.isNullOrEmpty()) {
            return app.resources.ColorIds.neutralChange
        }
        try {
            val changeValue = changeStr.toDouble()
            if (changeValue > 0.0) {
                return app.resources.ColorIds.positiveChange
            }
            if (changeValue < 0.0) {
                return app.resources.ColorIds.negativeChange
            }
            return app.resources.ColorIds.neutralChange
        } catch (e: Exception) {
            e.printStackTrace()
            return app.resources.ColorIds.neutralChange
        }
    }

    /**
     * Looks each child view up once when the holder is created and exposes the views through
     * getters for onBindViewHolder.
     */
    class IssuanceCreditViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val xIndexView: TextView =
            itemView.findViewById(ViewIds.xIndexText)
        private val tagView: TextView =
            itemView.findViewById(ViewIds.tagText)
        private val chartView: LineChartOverview =
            itemView.findViewById(ViewIds.chartOverview)
        private val priceView: TextView =
            itemView.findViewById(ViewIds.priceText)
        private val changeView: TextView =
            itemView.findViewById(ViewIds.changeText)
        private val sizeView: TextView =
            itemView.findViewById(ViewIds.sizeText)
        private val scaleView: TextView =
            itemView.findViewById(ViewIds.scaleText)

        fun getXIndexView(): TextView {
            return xIndexView
        }

        fun getChartView(): LineChartOverview {
            return chartView
        }

        fun getPriceView(): TextView {
            return priceView
        }

        fun getChangeView(): TextView {
            return changeView
        }

        fun getSizeView(): TextView {
            return sizeView
        }

        fun getScaleView(): TextView {
            return scaleView
        }
    }
}
