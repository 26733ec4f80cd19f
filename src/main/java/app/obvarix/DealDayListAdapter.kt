/*
 * Binds twelve values of each deal day into a row built in code rather than from a layout. The row
 * is a LinearLayout in its default horizontal orientation, holding twelve fixed-size, single-line,
 * ellipsized TextViews. A tap anywhere on the row reports that row's DealDay. The list must be fed
 * the same way as DealSummaryAdapter's so both columns keep their rows aligned.
 */
package app.obvarix

import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.bean.DealDay

/**
 * The columns of the circulating bonds' deal days, row for row beside [DealSummaryAdapter]: the
 * bond, the day's weighted yield and price, the valuations, deal count, volume, duration and place.
 */
class DealDayListAdapter : RecyclerView.Adapter<DealDayListAdapter.Holder>() {
    private val days = mutableListOf<DealDay>()
    /**
     * Taps do nothing until a listener is set. The listener is read when the tap happens, so
     * setting it later still reaches rows that are already bound.
     */
    private var clickListener: ((DealDay) -> Unit)? = null

    fun setDealDays(list: List<DealDay>) {
        days.clear()
        days.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * New rows are announced from the old size onward. For example, 15 days plus 5 inserts
     * positions 15 to 19.
     */
    fun appendDealDays(list: List<DealDay>) {
        val start = days.size
        days.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun setDealClickListener(listener: (DealDay) -> Unit) {
        clickListener = listener
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val row = LinearLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The dp sizes are converted to pixels by screen density. At density 3.0, a cell is 270 px
        // wide and 108 px high.
        val width = (90 * parent.resources.displayMetrics.density).toInt()
        // one line each, as high as the date beside the row (item_date_list) and under the header's labels
        val height = (36 * parent.resources.displayMetrics.density).toInt()
        // COLUMNS must equal the number of values bound in onBindViewHolder. If that list grows
        // past it, getChildAt returns null and the cast to TextView throws.
        repeat(COLUMNS) {
            row.addView(TextView(parent.context).apply { maxLines = 1; ellipsize = TextUtils.TruncateAt.END; gravity = Gravity.CENTER_VERTICAL },
                LinearLayout.LayoutParams(width, height))
        }
        return Holder(row)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val d = days[position]
        // The order here must match the header's labels. dealCount goes through toInt so the count
        // shows without a fraction, e.g. 5.0 shows as "5". Null values show "--".
        listOf(d.bondName, d.yieldWeighted, d.netPriceWeighted, d.assessPer, d.valuationCDC, d.cleanPriceCDC,
            d.valuationCSI, d.cleanPriceCSI, d.dealCount?.toInt(), d.totalDealVol, d.modifiedDuration, d.place)
            .forEachIndexed { i, value -> (holder.row.getChildAt(i) as TextView).text = value?.toString() ?: "--" }
        // A new listener is set on each bind and captures the day now shown, so a recycled row
        // reports its current day and not the one it held before.
        holder.itemView.setOnClickListener { clickListener?.invoke(d) }
    }

    class Holder(val row: LinearLayout) : RecyclerView.ViewHolder(row)

    private companion object {
        const val COLUMNS = 12
    }
}
