/*
 * Shows ActiveBean bond entries in a RecyclerView, each row with name, remaining time, deal count
 * and recent deal profit, using "--" for null fields. setItems replaces the backing list and tells
 * the adapter which ranges changed, were removed or were inserted. Each bound row colors its
 * profit by comparing it with the last close price. A tap opens the bond detail page through a
 * deep link whose Bundle carries the bond's code, key, name and listed market.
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
import com.melretra.qeubee.mobile.market.bean.ActiveBean

class BondListAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only setItems mutates this list, so the notify calls there stay consistent with its size.
     */
    private val items = arrayListOf<ActiveBean>()

    override fun getItemCount(): Int = items.size

    /**
     * A null list is ignored and the current rows stay. Example: replacing 5 rows with 3 notifies
     * a change at 0..2 and removes 2 rows from position 3. Replacing 3 rows with 5 notifies a
     * change at 0..2 and inserts 2 rows at position 3.
     */
    fun setItems(items: List<ActiveBean>?) {
        if (items != null) {
            val originSize = this.items.size
            this.items.clear()
            this.items.addAll(items)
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
        if (holder is BondViewHolder) {
            val item = items[position]

            // Only the first row shows the container; every other row hides it with GONE.
            holder.container.visibility = if (position == 0) View.VISIBLE else View.GONE
            holder.bondNameView.text = item?.bondName ?: "--"
            holder.remainTimeView.text = item?.remaintTime ?: "--"
            holder.dealCountView.text = item?.dealCount ?: "--"
            holder.profitView.text = item?.recentDealProfit ?: "--"

            // resolveTrendColor is called without inverse, so it returns a color resource id that
            // getColor resolves.
            holder.profitView.setTextColor(
                context.resources.getColor(
                    resolveTrendColor(item), null
                )
            )
            // The last row hides its divider.
            holder.dividerView.visibility =
                if (position == items.size - 1) View.GONE else View.VISIBLE
            // The listener captures this bind's item; rebinding a recycled holder replaces it.
            holder.itemView.setOnClickListener { view ->
                openBondDetail(item, this@BondListAdapter, view)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_option_item, parent, false)
        return BondViewHolder(view)
    }

    class BondViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.bondContainer)
        val bondNameView: TextView = itemView.findViewById(R.id.bondName)
        val remainTimeView: TextView = itemView.findViewById(R.id.bondRemainTime)
        val dealCountView: TextView = itemView.findViewById(R.id.bondNumDeals)
        val profitView: TextView = itemView.findViewById(R.id.bondProfitAndLend)
        val dividerView: View = itemView.findViewById(R.id.divider)
    }

    companion object {
        fun openBondDetail(item: ActiveBean?, adapter: BondListAdapter, view: View) {
            // Rows with no item are ignored, and so are taps that arrive within ThrottleGate's
            // interval.
            if(item == null || ThrottleGate.isWithinInterval()) return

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

    // With inverse set, a trend code (1 up, 2 down, 3 flat) is returned instead of a color resource
    private fun resolveTrendColor(item: ActiveBean?, inverse: Boolean = false): Int {
        // A null item, or a null profit or last close price, gives R.color.trend_flat. If either
        // value fails to parse, the flat result is returned, which is 3 with inverse.
        return if (item == null) {
            R.color.trend_flat
        } else {
            val lastClosePrice = item.lastClosePrice
            val recentDealProfit = item.recentDealProfit
            if (lastClosePrice != null && recentDealProfit != null) {
                val profit = CommonUtils.parseDoubleOrNull(recentDealProfit)
                val lastPrice = CommonUtils.parseDoubleOrNull(lastClosePrice)
                if (profit != null && lastPrice != null) {
                    // Example: profit 101.5 against last close 100.0 gives diff 1.5, so trend_up,
                    // or 1 with inverse.
                    val diff = profit - lastPrice
                    if (diff > 0) {
                        if (inverse) 1 else R.color.trend_up
                    } else if (diff < 0) {
                        if (inverse) 2 else R.color.trend_down
                    } else {
                        if (inverse) 3 else R.color.trend_flat
                    }
                } else {
                    if (inverse) 3 else R.color.trend_flat
                }
            } else {
                R.color.trend_flat
            }
        }
    }
}
