/*
 * Shows a list of active-deal bond rows, each with a short name, an optional bond type tag and the
 * remaining maturity, and opens a bond detail page when a row is tapped. setItems swaps in a copy
 * of the new list and redraws. onBindViewHolder reads one item by position and asks
 * isSpecialBondType, bondTypeLabel and bondTypeColor how to show the tag. These three helpers
 * match the same uppercase codes. Taps pass a ThrottleGate check before the detail page is opened
 * with four fields of the item.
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
import androidx.appcompat.content.res.AppCompatResources
import app.util.DeepLinkRouter
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import java.util.Locale

class ActiveDealAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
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
        val view = LayoutInflater.from(context).inflate(R.layout.item_activedeal, parent, false)
        return ActiveDealViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is ActiveDealViewHolder) return
        val item = items[position]

        holder.nameView.text = item.shortName ?: DEFAULT_VALUE
        // The tag shows only for GMB, GSB or PSB in any letter case, so the else branches of
        // bondTypeLabel and bondTypeColor are not reached from this bind; for example "gsb" gets
        // the same label and background as "PSB".
        if (isSpecialBondType(item.bondTypeJunior)) {
            holder.typeView.text = bondTypeLabel(item.bondTypeJunior)
            holder.typeView.background = AppCompatResources.getDrawable(context, bondTypeColor(item.bondTypeJunior))
            holder.typeView.visibility = View.VISIBLE
        } else {
            // This branch must set the visibility too, because a recycled holder may still show a
            // tag from an earlier item; GONE also frees the tag's space in the row.
            holder.typeView.visibility = View.GONE
        }

        holder.matRemainView.text = item.matRemain ?: DEFAULT_VALUE

        // A new listener is set on each bind, so a recycled row opens the item now bound to it
        // rather than the one it showed before.
        holder.itemView.setOnClickListener {
            openBondDetail(item, context)
        }
    }

    fun isSpecialBondType(type: String?): Boolean {
        val upper = type?.uppercase(Locale.ROOT) ?: return false
        return upper == "GMB" || upper == "GSB" || upper == "PSB"
    }

    // Background resource of the bond type tag.
    fun bondTypeColor(type: String?): Int {
        // Uppercasing with Locale.ROOT keeps the match the same whatever the device language; a
        // null type falls to the else branch.
        return when (type?.uppercase(Locale.ROOT)) {
            "GMB" -> R.drawable.bg_bond_tag_gmb
            "GSB",
            "PSB" -> R.drawable.bg_bond_tag_special
            else -> R.color.bond_tag_default
        }
    }

    fun bondTypeLabel(type: String?): String {
        return when (type?.uppercase(Locale.ROOT)) {
            "GMB" -> "一"
            "GSB",
            "PSB" -> "专"
            else -> ""
        }
    }

    class ActiveDealViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.item_activedeal_tv_shortname)
        val typeView: TextView = itemView.findViewById(R.id.item_activedeal_tv_bond_type)
        val matRemainView: TextView = itemView.findViewById(R.id.item_activedeal_tv_matremain)
        val divider: View = itemView.findViewById(R.id.item_divider)
    }

    companion object {
        private const val DEFAULT_VALUE = "--"

        private fun openBondDetail(item: LocalActiveDealBean, context: Context) {
            // When ThrottleGate.isWithinInterval() returns true the tap is dropped and nothing is
            // opened.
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
