/*
 * Holds a table header row whose cells are drawn through a table viewport binding and filled with
 * the titles for the item's source.
 */
package app.tortemex.market

import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketTableHeaderBinding

internal class TableHeaderViewHolder(
    private val binding: ItemTorteMexMarketTableHeaderBinding,
    val viewport: TableController.TableViewBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindTitles(item: MarketListItem.TableHeader, titles: List<String>) {
        viewport.bindValues(item.source, titles)
    }
}
