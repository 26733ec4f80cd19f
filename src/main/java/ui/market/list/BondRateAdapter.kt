/*
 * Lists RateRankBean rows with a name or code, an optional type tag and two signed values from
 * cleanPriceBp and rateBp. updateItems replaces the rows together with two display flags.
 * onBindViewHolder reads both flags for every row, so they must be set before the notify calls.
 * Type handling goes through three helpers keyed on the upper-cased bondTypeJunior, and a tap
 * opens the bond detail deep link through the shared ThrottleGate.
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
import app.resources.ResourceIdsMain
import app.resources.ViewIds
import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.bean.RateRankBean
import androidx.appcompat.content.res.AppCompatResources

class BondRateAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<RateRankBean>()
    /**
     * When true, both value columns use price_down, otherwise price_up; the sign of the value
     * never changes the color.
     */
    private var invertColors = true
    /**
     * Chooses bondName over bondCode for the title, and it must be true for the type tag to show.
     */
    private var showBondName = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(context).inflate(ResourceIdsLayout.item_bond_rate, parent, false)
        return BondRateViewHolder(v)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BondRateViewHolder) {
            val item = items[position]
            // Only the first row keeps its root visible.
            holder.root.visibility = if (position == 0) View.VISIBLE else View.GONE
            holder.name.text = if (showBondName) item.bondName ?: "--" else item.bondCode ?: "--"
            holder.type.visibility =
                if (showBondName && isSpecialBondType(item.bondTypeJunior)) View.VISIBLE else View.GONE
            // Text and background are set even when the tag is hidden, so a recycled row never
            // carries a stale tag.
            holder.type.text = bondTypeLabel(item.bondTypeJunior)
            holder.type.background =
                AppCompatResources.getDrawable(context, bondTypeBackgroundRes(item.bondTypeJunior))
            holder.cleanPrice.text = CommonUtils.formatSignedDouble(item.cleanPriceBp)
            holder.cleanPrice.setTextColor(
                context.resources.getColor(
                    if (invertColors) ColorIds.price_down else ColorIds.price_up,
                    null
                )
            )
            holder.rate.text = CommonUtils.formatSignedDouble(item.rateBp)
            holder.rate.setTextColor(
                context.resources.getColor(
                    if (invertColors) ColorIds.price_down else ColorIds.price_up,
                    null
                )
            )
            holder.divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener { v ->
                openBondDetail(item, this, v)
            }
        }
    }

    override fun getItemCount() = items.size

    class BondRateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(ViewIds.rate_rank_root)
        val name: TextView = itemView.findViewById(ViewIds.tv_rank_name)
        val type: TextView = itemView.findViewById(ViewIds.tv_type)
        val cleanPrice: TextView = itemView.findViewById(ViewIds.tv_clean_price)
        val rate: TextView = itemView.findViewById(ViewIds.tv_rate)
        val divider: View = itemView.findViewById(ViewIds.divider)
    }

    /**
     * The flags are stored before notifying, so the rebinds already use them. Null input is
     * ignored, and an empty list removes all rows. Going from 4 rows to 1 sends changed 0..0, then
     * removed at 1 with count 3.
     */
    fun updateItems(
        newItems: List<RateRankBean>?,
        newInvertColors: Boolean,
        newShowBondName: Boolean
    ) {
        if (newItems == null) return
        val oldCount = items.size
        invertColors = newInvertColors
        showBondName = newShowBondName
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

    /**
     * Upper-cases the code first, so "gsb" matches too; null is treated as empty and never
     * matches.
     */
    private fun isSpecialBondType(bondTypeJunior: String?): Boolean {
        return when ((bondTypeJunior ?: "").uppercase()) {
            "GSB", "PSB", "GMB" -> true
            else -> false
        }
    }

    /**
     * GSB and PSB share one label and GMB has another, while everything else gets an empty string,
     * matching the cases isSpecialBondType accepts.
     */
    private fun bondTypeLabel(bondTypeJunior: String?): String {
        return when ((bondTypeJunior ?: "").uppercase()) {
            "GSB", "PSB" -> "专"
            "GMB" -> "一"
            else -> ""
        }
    }

    /**
     * GMB and the GSB/PSB pair get separate tag drawables, and other codes fall back to
     * bond_tag_default.
     */
    private fun bondTypeBackgroundRes(bondTypeJunior: String?): Int {
        return when ((bondTypeJunior ?: "").uppercase()) {
            "GMB" -> ResourceIdsMain.bg_bond_tag_gmb
            "GSB", "PSB" -> ResourceIdsMain.bg_bond_tag_special
            else -> ColorIds.bond_tag_default
        }
    }


    /**
     * Ignores taps inside the ThrottleGate interval, then opens the bond detail deep link; the
     * listed market comes from the bean's listMarket field.
     */
    private fun openBondDetail(
        item: RateRankBean,
        adapter: BondRateAdapter,
        view: View
    ) {
        if (ThrottleGate.instance.isWithinInterval()) {
            return
        }
        val bundle = Bundle()
        bundle.putString("key_bond_detail_code", item.bondCode)
        bundle.putString("key_bond_detail_key", item.bondKey)
        bundle.putString("key_bond_detail_name", item.bondName)
        bundle.putString("key_bond_detail_listed_market", item.listMarket)
        DeepLinkRouter.openDeepLink(adapter.context, "qeubee://page/market/bond", bundle)
    }

}
