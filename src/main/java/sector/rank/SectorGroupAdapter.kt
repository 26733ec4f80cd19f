/*
 * Shows one card per title, each holding a nested list of sector stocks. Five group slots start
 * empty. refreshGroup replaces the slots and rebinds nearby cards. Each bind builds a fresh inner
 * SectorStockAdapter from that group's items and the sort field at the same position in
 * orderFields, so orderFields needs at least as many entries as titles.
 */
package sector.rank

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout

class SectorGroupAdapter(
    private val context: Context,
    private val titles: List<String>,
    private val orderFields: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keys 0 to 4 hold each group's stocks. A position past 4 has no entry and binds as an empty
     * group.
     */
    private val itemLists = mutableMapOf<Int, List<StockBySectorBean>>()

    init {
        itemLists.clear()
        // All five keys are seeded because refreshGroup stores data only for an index already
        // present here.
        for (i in 0 until 5) {
            itemLists[i] = arrayListOf()
        }
    }

    override fun getItemCount() = titles.size

    // Only the refreshed group keeps its items; every other group is emptied.
    fun refreshGroup(index: Int, list: List<StockBySectorBean>?) {
        // A null or empty list changes nothing and notifies nothing, so this call cannot clear a
        // group.
        if (list.isNullOrEmpty()) return
        if (itemLists.containsKey(index)) {
            for (i in 0 until itemLists.size) {
                if (i == index) {
                    itemLists[i] = list.toMutableList()
                } else {
                    itemLists[i] = arrayListOf()
                }
            }
        }

        // Only the refreshed card and its direct neighbours rebind. Index 2 notifies 1, 2 and 3,
        // and index 0 notifies 0 and 1.
        if (index >= 1) {
            notifyItemRangeChanged(index - 1, 1)
        }
        notifyItemRangeChanged(index, 1)
        if (index < 4) {
            notifyItemRangeChanged(index + 1, 1)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GroupViewHolder) {
            holder.titleView.text = titles[position]
            val layoutManager = LinearLayoutManager(context)
            holder.listView.layoutManager = layoutManager
            // The inner adapter gets this group's current list, or an empty one, which it shows as
            // placeholder rows.
            holder.listView.adapter = SectorStockAdapter(context, itemLists[position] ?: arrayListOf(), orderFields[position])
            holder.listView.itemAnimator = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(ResourceIdsLayout.item_sector_group, parent, false)
        return GroupViewHolder(view)
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ResourceIds2.tv_group_title)
        val listView: RecyclerView = itemView.findViewById(ResourceIds2.rv_group_stocks)
    }
}
