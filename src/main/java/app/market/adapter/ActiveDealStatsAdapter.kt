/*
 * Shows one row of trading statistics per active-deal bond and opens a bond detail page when a row
 * is tapped. setItems swaps in a copy of the new list and redraws. onBindViewHolder fills a row
 * from one item in several steps. fundingTypeLabel turns the funding code into text, and
 * yieldColor tints the last yield against the previous close. The spread is derived from two
 * fields, and both the spread and the coupon rate go through CommonUtils.formatDecimal4. Any other
 * missing number shows the dash placeholder. Taps pass the same ThrottleGate check and carry the
 * same four bundle fields as the simpler active-deal list.
 */
package app.market.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.R
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean

class ActiveDealStatsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds its own copy of the last non-empty list given to setItems, so later changes to the
     * caller's list reach the rows only when setItems is called again.
     */
    private val items = ArrayList<LocalActiveDealBean>()

    // A null or empty list leaves the current rows as they are.
    fun setItems(dataList: List<LocalActiveDealBean>?) {
        if (!dataList.isNullOrEmpty()) {
            items.clear()
            items.addAll(dataList.toList())
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_activedeal_stats, parent, false)
        return ActiveDealStatsViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ActiveDealStatsViewHolder) return
        val item = items[position]

        holder.matRemainView.text = item.matRemain ?: DEFAULT_VALUE
        holder.fundingTypeView.text = fundingTypeLabel(item.lgbFndPpy)

        // The yields, deal count and valuation are shown through plain toString without rounding.
        // Only the spread and coupon rate go through formatDecimal4.
        holder.lastYldView.text = item.lastYld?.toString() ?: DEFAULT_VALUE
        // getColor with a null theme resolves the plain color resource that yieldColor picks.
        holder.lastYldView.setTextColor(context.resources.getColor(yieldColor(item), null))

        holder.totDealNbrView.text = item.totDealNbr?.toString() ?: DEFAULT_VALUE
        holder.avgYldView.text = item.avgYld?.toString() ?: DEFAULT_VALUE
        holder.prevAvgYldView.text = item.prevAvgYld?.toString() ?: DEFAULT_VALUE
        holder.highYldView.text = item.highYld?.toString() ?: DEFAULT_VALUE
        holder.lowYldView.text = item.lowYld?.toString() ?: DEFAULT_VALUE
        holder.cdcValuationView.text = item.cdcValuation?.toString() ?: DEFAULT_VALUE

        // Spread of the last yield over the valuation, scaled by 100.
        if (item.lastYld != null && item.cdcValuation != null) {
            // Both values were checked for null just above, so the !! asserts hold here. With
            // lastYld 2.35 and valuation 2.30 the result is about 5.0, but the double subtraction
            // can leave a long binary tail. The text therefore goes through formatDecimal4 before
            // it is shown.
            val spread = (item.lastYld!! - item.cdcValuation!!) * 100.0
            holder.spreadView.text = CommonUtils.formatDecimal4(spread.toString())
        } else {
            holder.spreadView.text = DEFAULT_VALUE
        }

        // A null coupon rate passes null on to formatDecimal4 here. The other fields fall back to
        // the dash placeholder in this adapter instead.
        val couponRate = item.couponRateCurrent?.toString()
        holder.couponRateView.text = CommonUtils.formatDecimal4(couponRate)

        holder.itemView.setOnClickListener {
            // A new listener is set on each bind, so a recycled row opens the item now bound to
            // it.
            openBondDetail(item, context)
        }
    }

    fun fundingTypeLabel(type: String?): String {
        // Matching is exact and case-sensitive, unlike the bond type helpers in the simpler
        // adapter. An unknown or null code shows the dash placeholder.
        return when (type) {
            "NEW" -> "新增"
            "REFUND" -> "再融资"
            "SWAP" -> "置换"
            "SPEC_NEW" -> "特殊新增专项"
            "SPEC_REFUND" -> "特殊再融资"
            else -> DEFAULT_VALUE
        }
    }

    // Text color of the last yield, compared with the previous close.
    fun yieldColor(item: LocalActiveDealBean): Int {
        // For example, lastYld 2.40 against preClose 2.35 gives a positive difference and
        // yield_up. Equal values give yield_flat, and so does either value being missing.
        val preClose = item.preClose
        val lastYld = item.lastYld
        if (preClose == null || lastYld == null) return R.color.yield_flat
        val diff = lastYld - preClose
        return when {
            diff > 0 -> R.color.yield_up
            diff < 0 -> R.color.yield_down
            else -> R.color.yield_flat
        }
    }

    class ActiveDealStatsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val matRemainView: TextView = itemView.findViewById(R.id.item_activedeal_tv_matremain)
        val fundingTypeView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_fundingtype)
        val avgYldView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_avgyld)
        val lastYldView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_lastyld)
        val totDealNbrView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_totdealnbr)
        val prevAvgYldView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_prevavgyld)
        val highYldView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_highyld)
        val lowYldView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_lowyld)
        val cdcValuationView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_cdcval)
        val spreadView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_spread)
        val couponRateView: TextView = itemView.findViewById(R.id.item_activedeal_stats_tv_couponrate)
        val divider: View = itemView.findViewById(R.id.item_divider)
    }

    companion object {
        private const val DEFAULT_VALUE = "--"

        private fun openBondDetail(item: LocalActiveDealBean, context: Context) {
            // When ThrottleGate.isWithinInterval() returns true the tap is dropped and the detail
            // page is not opened.
            if (ThrottleGate.isWithinInterval()) return

            // All four fields are put even when null, so the bundle always carries the same four
            // keys.
            val params = Bundle().apply {
                putString("key_bond_detail_code", item.secCodePar)
                putString("key_bond_detail_key", item.bondKey)
                putString("key_bond_detail_name", item.shortName)
                putString("key_bond_detail_listed_market", item.listedMarket)
            }
            DeepLinkRouter.openDeepLink(context, "qeubee://page/market/bond", params)
        }
    }
}
