/*
 * Shows a header row followed by one row per bond item, filled either from result lists or from
 * socket trade lists of two kinds, with each source record mapped to a shared item type. The
 * whole-list setters replace the backing list and redraw everything. The two update methods
 * instead patch rows they find by a key match, and skip trades whose change, flag and yield are
 * unchanged. The header always sits at adapter position 0, so each item row is one position after
 * its list index, and binding and per-row refreshes rely on that offset. Tapping a row opens a
 * bond detail page through a deep link carrying the item's identifying fields.
 */
package app.market.adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.B20ElroLioResult
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50ElroLioResult
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.ElroLioItem
import com.melretra.qeubee.websocket.consumer.data.resp.B20SocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.G50SocketBean

import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import app.resources.ViewIds

import app.util.DeepLinkRouter
import app.util.ThrottleGate

import elrolio.ElroLioItemMapper

class ElroLioAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val headerViewType = 0

        const val itemViewType = 1
    }

    /**
     * Rows for positions 1 onward; every method that changes this list follows the change with a
     * notify call, so the view stays in step.
     */
    private val items = mutableListOf<ElroLioItem>()

    /**
     * The header is counted even when items is empty, so an empty list still shows one row; four
     * items give five rows.
     */
    override fun getItemCount(): Int = items.size + 1 // +1 for header

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) headerViewType else itemViewType
    }

    /**
     * The list is cleared first, so a null or empty list leaves only the header.
     */
    fun setB20Results(results: List<B20ElroLioResult>?) {
        items.clear()
        results?.forEach { items.add(ElroLioItemMapper.fromB20Result(it)) }
        notifyDataSetChanged()
    }

    /**
     * A null or empty list returns without touching the current rows, unlike setB20Results. Trades
     * flagged 成交 are placed before all others, and each group keeps its incoming order.
     */
    fun setB20Trades(trades: List<B20SocketBean.Trade>?) {
        if (!trades.isNullOrEmpty()) {
            items.clear()
            val tradeGroup = trades.filter { it.abBondTradeFlag == "成交" }
            val otherGroup = trades.filter { it.abBondTradeFlag != "成交" }

            items.addAll(tradeGroup.map { ElroLioItemMapper.fromB20Trade(it) })
            items.addAll(otherGroup.map { ElroLioItemMapper.fromB20Trade(it) })
            notifyDataSetChanged()
        }
    }

    fun setG50Results(results: List<G50ElroLioResult>?) {
        items.clear()
        results?.forEach { items.add(ElroLioItemMapper.fromG50Result(it)) }
        notifyDataSetChanged()
    }

    fun setG50Trades(trades: List<G50SocketBean.Trade>?) {
        if (!trades.isNullOrEmpty()) {
            items.clear()
            val tradeGroup = trades.filter { it.abBondTradeFlag == "成交" }
            val otherGroup = trades.filter { it.abBondTradeFlag != "成交" }

            items.addAll(tradeGroup.map { ElroLioItemMapper.fromG50Trade(it) })
            items.addAll(otherGroup.map { ElroLioItemMapper.fromG50Trade(it) })
            notifyDataSetChanged()
        }
    }

    /**
     * Rows are never reordered here: each changed trade replaces its row in place and refreshes
     * only that row. A trade with no matching row is dropped, not appended.
     */
    fun applyB20TradeUpdates(trades: List<B20SocketBean.Trade>?) {
        if (!trades.isNullOrEmpty()) {
            trades.forEach { trade ->
                val index = items.indexOfFirst {
                    // A row matches on bond key plus listed market; if several rows match, only
                    // the first is updated.
                    it.bondKey == trade.bondKey && it.listedMarket == trade.listedMarket
                }
                if (index != -1) {
                    val currentItem = items[index]
                    // Identical change, flag and yield mean there is nothing to redraw, so this
                    // trade is skipped.
                    if (
                        currentItem.change == trade.change &&
                        currentItem.tradeFlag == trade.abBondTradeFlag &&
                        currentItem.tradeYield == trade.abBondTradeYield
                    ) {
                        return@forEach
                    }
                    items[index] = ElroLioItemMapper.fromB20Trade(trade)
                    // One is added for the header, so list index 2 refreshes adapter position 3.
                    notifyItemChanged(index + 1)
                }
            }
        }
    }

    /**
     * Unlike the per-row refresh in applyB20TradeUpdates, any change here re-sorts the whole list
     * so rows flagged 成交 move ahead of the rest, then redraws everything once.
     */
    fun applyG50TradeUpdates(trades: List<G50SocketBean.Trade>?) {
        if (!trades.isNullOrEmpty()) {
            var hasChanges = false
            trades.forEach { trade ->
                val index = items.indexOfFirst {
                    // A row matches only when code, name and key all agree; the first such row is
                    // the one replaced.
                    it.bondCode == trade.bondCode &&
                        it.bondName == trade.bondName &&
                        it.bondKey == trade.bondKey
                }
                if (index != -1) {
                    val currentItem = items[index]
                    if (
                        currentItem.change == trade.change &&
                        currentItem.tradeFlag == trade.abBondTradeFlag &&
                        currentItem.tradeYield == trade.abBondTradeYield
                    ) {
                        return@forEach
                    }
                    items[index] = ElroLioItemMapper.fromG50Trade(trade)
                    hasChanges = true
                }
            }
            // The sort and full redraw are skipped when every trade was unchanged or had no
            // matching row.
            if (hasChanges) {
                val tradeGroup = items.filter { it.tradeFlag == "成交" }
                val otherGroup = items.filter { it.tradeFlag != "成交" }
                items.clear()
                items.addAll(tradeGroup)
                items.addAll(otherGroup)
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ElroLioViewHolder) {
            // Position 0 holds the header, which is never an ElroLioViewHolder, so position 1 maps
            // to items[0].
            val item = items[position - 1] // Skip header
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            val view = LayoutInflater.from(parent.context).inflate(
                ResourceIdsLayout.elroLioHeader,
                parent,
                false,
            )
            PlaceholderViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                ResourceIdsLayout.elroLioItem,
                parent,
                false,
            )
            ElroLioViewHolder(view)
        }
    }

    /**
     * Holds the inflated header layout; there is nothing to bind to it.
     */
    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ElroLioViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(ViewIds.nameText)
        val maturityText: TextView = view.findViewById(ViewIds.maturityText)
        val yieldText: TextView = view.findViewById(ViewIds.yieldText)
        val changeText: TextView = view.findViewById(ViewIds.changeText)
        val flagText: TextView = view.findViewById(ViewIds.flagText)

        fun bind(item: ElroLioItem) {
            nameText.text = item.bondName
            maturityText.text = item.residualMaturity
            yieldText.text = item.tradeYield.toString()
            // The yield text takes its color from the change value, not from the yield itself.
            setChangeColor(yieldText, item.change?.toString())
            // The change is shown to one decimal with a bp suffix, so 1.26 becomes "1.3bp"; a null
            // change leaves just "bp".
            changeText.text = (item.change?.let { "%.1f".format(it) }.orEmpty()) + "bp"
            setChangeColor(changeText, item.change?.toString())
            flagText.text = item.tradeFlag

            itemView.setOnClickListener { openBondDetail(item, this, it) }
        }

        /**
         * A positive change gets the rise color and a negative one the fall color; zero, null or
         * text that does not parse as a float gets the neutral color.
         */
        fun setChangeColor(view: TextView, changeValue: String?) {
            val change = changeValue?.toFloatOrNull()
            val colorId = when {
                change == null -> ColorIds.neutral
                change > 0f -> ColorIds.rise
                change < 0f -> ColorIds.fall
                else -> ColorIds.neutral
            }
            view.setTextColor(view.context.getColor(colorId))
        }

        private companion object {
            fun openBondDetail(item: ElroLioItem, holder: ElroLioViewHolder, view: View) {
                // The detail page is opened only when ThrottleGate.isWithinInterval returns false;
                // otherwise the tap does nothing.
                if (!ThrottleGate.isWithinInterval()) {
                    val params = Bundle().apply {
                        putString("key_bond_detail_code", item.bondCode)
                        putString("key_bond_detail_key", item.bondKey)
                        putString("key_bond_detail_name", item.bondName)
                        putString("key_bond_detail_listed_market", item.listedMarket)
                    }
                    DeepLinkRouter.openDeepLink(
                        holder.itemView.context,
                        "qeubee://page/market/bond",
                        params,
                    )
                }
            }
        }
    }
}
