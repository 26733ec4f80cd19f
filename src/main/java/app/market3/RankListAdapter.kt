/*
 * Shows a ranked list of RankItemBean bond entries in a RecyclerView and opens a bond detail deep
 * link when a row is tapped. setItems swaps the whole backing list and sends change, remove and
 * insert notifications for the size difference. onBindViewHolder picks the row content by the
 * item's type. Type "2" shows price and time in the layout's default colors. Any other type shows
 * a percentage change rate and a signed bp value, colored up for type "1" and down otherwise.
 */
package app.market3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.RankItemBean

class RankListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<RankItemBean>()

    override fun getItemCount(): Int = items.size


    /**
     * The rate string is treated as a fraction and multiplied by 100 before formatting. Example:
     * "0.0123" gives rate 1.23, which gets a "+" prefix only when direction is "0". Null, empty or
     * unparsable input returns "--", and a parse failure also prints its stack trace.
     */
    private fun formatChangeRate(direction: String?, rateValue: String?): String {
        if (rateValue.isNullOrEmpty()) {
            return "--"
        }

        return try {
            val rate = (rateValue.toDouble() * 100.0)
            if (direction == "0" && rate > 0) "+" + CommonUtils.formatDecimal2Plain(
                rate
            ) else CommonUtils.formatDecimal2Plain(
                rate
            )
        } catch (e: Exception) {
            e.printStackTrace()
            "--"
        }
    }

    fun setItems(items: List<RankItemBean>?) {
        if (items != null) {
            val originSize = this.items.size
            this.items.clear()
            // toList copies the caller's list first, so later changes to that list do not alter
            // the adapter's rows. A null argument leaves the rows as they are.
            this.items.addAll(items.toList())
            notifyItemRangeChanged(0, minOf(originSize, this.items.size))
            if (originSize > this.items.size) {
                notifyItemRangeRemoved(this.items.size, originSize - this.items.size)
            }
            if (originSize < this.items.size) {
                notifyItemRangeInserted(originSize, this.items.size - originSize)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RankViewHolder) {
            val item = items[position]

            // Only the first row shows the container; the others hide it with GONE.
            holder.container.visibility = if (position == 0) View.VISIBLE else View.GONE
            holder.nameView.text = item.bondName
            holder.itemView.setOnClickListener { view ->
                openRankDetail(item, this@RankListAdapter, view)
            }

            // Colors are reset to the holder's saved defaults because recycled holders may still
            // carry a trend color from an earlier row of another type.
            if (item.type == "2") {
                holder.valueView.text = item.price
                holder.secondaryView.text = item.timeHm
                holder.valueView.setTextColor(holder.defaultValueColors)
                holder.secondaryView.setTextColor(holder.defaultSecondaryColors)
                holder.labelView.text = context.resources.getString(R.string.rank_label_price)
                holder.subLabelView.text = context.resources.getString(R.string.rank_sub_label_bp)
            } else {
                holder.labelView.text = context.resources.getString(R.string.rank_label_count)
                holder.subLabelView.text = context.resources.getString(R.string.change_rate_text)
                // The item's type is passed as the direction, so the "+" sign appears only on type
                // "0" rows with a positive rate.
                holder.valueView.text = formatChangeRate(item.type, item.npd)
                holder.secondaryView.text = CommonUtils.formatSignedDouble(item.bp)
                // Type "1" colors both values with trend_up. Every other type except "2",
                // including null, uses trend_down.
                if (item.type == "1") {
                    holder.valueView.setTextColor(context.resources.getColor(R.color.trend_up, null))
                    holder.secondaryView.setTextColor(context.resources.getColor(R.color.trend_up, null))
                } else {
                    holder.valueView.setTextColor(context.resources.getColor(R.color.trend_down, null))
                    holder.secondaryView.setTextColor(context.resources.getColor(R.color.trend_down, null))
                }
            }
            // The last row hides its divider.
            holder.dividerView.visibility =
                if (position == items.size - 1) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rank_list_item, parent, false)
        return RankViewHolder(view)
    }

    class RankViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.container)
        val nameView: TextView = itemView.findViewById(R.id.tv_name_short)
        val labelView: TextView = itemView.findViewById(R.id.tv_label)
        val valueView: TextView = itemView.findViewById(R.id.tv_value)
        val subLabelView: TextView = itemView.findViewById(R.id.tv_sub_label)
        val secondaryView: TextView = itemView.findViewById(R.id.tv_bp)
        /**
         * Read once at construction, before any bind sets a trend color, so these hold the
         * layout's own colors for type "2" rows to restore.
         */
        val defaultValueColors = valueView.textColors
        val defaultSecondaryColors = secondaryView.textColors
        val dividerView: View = itemView.findViewById(R.id.divider)
    }

    companion object {
        fun openRankDetail(item: RankItemBean, adapter: RankListAdapter, view: View) {
            // Only taps within ThrottleGate's interval are dropped. The Bundle keys and route are
            // the same ones BondListAdapter.openBondDetail uses.
            if (ThrottleGate.isWithinInterval()) return
            val bundle = Bundle()
            bundle.putString("key_bond_detail_code", item.bondCode)
            bundle.putString("key_bond_detail_key", item.bondKey)
            bundle.putString("key_bond_detail_name", item.bondName)
            bundle.putString("key_bond_detail_listed_market", item.listedMarket)

            DeepLinkRouter.openDeepLink(
                adapter.context, "qeubee://page/market/bond", bundle
            )
        }
    }
}
