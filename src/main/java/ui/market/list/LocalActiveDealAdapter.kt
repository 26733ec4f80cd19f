/*
 * Lists local bond deals with a short name, an optional type tag, remaining maturity, a funding
 * label, a total deal count and a last yield colored by its move from the previous close.
 * updateItems swaps in a new list and redraws everything with notifyDataSetChanged.
 * onBindViewHolder maps the bean's codes to labels and colors through private helpers. A tap
 * passes the shared ThrottleGate and opens the bond detail deep link with secCodePar as the code.
 */
package ui.market.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.ViewIds
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import androidx.appcompat.content.res.AppCompatResources

class LocalActiveDealAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<LocalActiveDealBean>()

    /**
     * Null or empty input leaves the current rows untouched, so this method cannot clear the list.
     * Any non-empty list replaces all rows and triggers a full rebind, which also refreshes the
     * first-row root and the last-row divider.
     */
    fun updateItems(newItems: List<LocalActiveDealBean>?) {
        if (newItems.isNullOrEmpty()) return
        items.clear()
        items.addAll(newItems.toList())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_local_active_deal, parent, false)
        return LocalDealViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LocalDealViewHolder) {
            val item = items[position]
            // Only the first row keeps its root visible.
            holder.root.visibility = if (position == 0) View.VISIBLE else View.GONE
            holder.name.text = item.shortName ?: "--"
            // Unlike the rate list, the tag here depends only on the type code; hidden rows keep
            // their old text and background because only visibility is set.
            if (isSpecialBondType(item.bondTypeJunior)) {
                holder.type.text = bondTypeLabel(item.bondTypeJunior)
                holder.type.background = AppCompatResources.getDrawable(
                    context,
                    bondTypeBackgroundRes(item.bondTypeJunior)
                )
                holder.type.visibility = View.VISIBLE
            } else {
                holder.type.visibility = View.GONE
            }
            holder.remain.text = item.matRemain ?: "--"
            holder.funding.text = fundingLabel(item.lgbFndPpy)
            // Both numeric fields fall back to "--" when null.
            holder.count.text = item.totDealNbr?.toString() ?: "--"
            holder.yield.text = item.lastYld?.toString() ?: "--"

            val priceColor = priceChangeColor(item)
            holder.yield.setTextColor(context.resources.getColor(priceColor, null))

            // The last row hides its divider.
            holder.divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { v ->
                openBondDetail(item, this, v)
            }
        }
    }

    override fun getItemCount() = items.size

    class LocalDealViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: LinearLayout = itemView.findViewById(ViewIds.local_deal_root)
        val name: TextView = itemView.findViewById(ViewIds.tv_short_name)
        val type: TextView = itemView.findViewById(ViewIds.tv_type)
        val remain: TextView = itemView.findViewById(ViewIds.tv_remaining)
        val funding: TextView = itemView.findViewById(ViewIds.tv_funding)
        val count: TextView = itemView.findViewById(ViewIds.tv_total_deals)
        val yield: TextView = itemView.findViewById(ViewIds.tv_ytm)
        val divider: View = itemView.findViewById(ViewIds.divider)
    }

    /**
     * Matches GSB, PSB and GMB without regard to case; null counts as empty and returns false.
     */
    private fun isSpecialBondType(bondTypeJunior: String?): Boolean {
        return when ((bondTypeJunior ?: "").uppercase()) {
            "GSB", "PSB", "GMB" -> true
            else -> false
        }
    }

    /**
     * GSB and PSB share one label and GMB has its own, while other codes return an empty string.
     */
    private fun bondTypeLabel(bondTypeJunior: String?): String {
        return when ((bondTypeJunior ?: "").uppercase()) {
            "GSB", "PSB" -> "专"
            "GMB" -> "一"
            else -> ""
        }
    }

    /**
     * GMB and GSB/PSB get separate tag drawables, and other codes fall back to bond_tag_default.
     */
    private fun bondTypeBackgroundRes(bondTypeJunior: String?): Int {
        return when ((bondTypeJunior ?: "").uppercase()) {
            "GMB" -> ResourceIdsMain.bg_bond_tag_gmb
            "GSB", "PSB" -> ResourceIdsMain.bg_bond_tag_special
            else -> ColorIds.bond_tag_default
        }
    }

    /**
     * Maps the funding code exactly, without case folding; unknown or null codes show "--".
     */
    private fun fundingLabel(funding: String?): String {
        return when (funding) {
            "NEW" -> "新增"
            "REFUND" -> "再融资"
            "SPEC_NEW" -> "特殊新增专项"
            "SPEC_REFUND" -> "特殊再融资"
            "SWAP" -> "置换"
            else -> "--"
        }
    }

    /**
     * Colors the yield by lastYld minus preClose: 2.35 against 2.30 gives 0.05, so price_up. A
     * missing value on either side gives price_flat.
     */
    private fun priceChangeColor(item: LocalActiveDealBean): Int {
        val pre = item.preClose
        val latest = item.lastYld
        if (pre == null || latest == null) {
            return ColorIds.price_flat
        }
        val change = latest - pre
        return when {
            change > 0 -> ColorIds.price_up
            change < 0 -> ColorIds.price_down
            else -> ColorIds.price_flat
        }
    }


    private fun openBondDetail(
        item: LocalActiveDealBean,
        adapter: LocalActiveDealAdapter,
        view: View
    ) {
        // Taps inside the throttle interval are dropped.
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        val bundle = Bundle()
        // Here the code key carries secCodePar rather than a bondCode field.
        bundle.putString("key_bond_detail_code", item.secCodePar)
        bundle.putString("key_bond_detail_key", item.bondKey)
        bundle.putString("key_bond_detail_name", item.shortName)
        bundle.putString("key_bond_detail_listed_market", item.listedMarket)
        DeepLinkRouter.openDeepLink(adapter.context, "qeubee://page/market/bond", bundle)
    }

}
