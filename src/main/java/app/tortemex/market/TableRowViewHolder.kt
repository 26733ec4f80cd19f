/*
 * Binds one quote row: the formatted date goes into its own cell and the remaining cell values go
 * through the table viewport binding.
 */
package app.tortemex.market

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.databinding.ItemTorteMexMarketTableRowBinding
import format.NumberFormats
import overseas.bond2.DataSource

internal class TableRowViewHolder(
    val binding: ItemTorteMexMarketTableRowBinding,
    val viewport: TableController.TableViewBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bindRow(item: MarketListItem.QuoteItem,source: DataSource) {
        binding.cellText.text = NumberFormats.formatDefault(item.date)
        // Both visibility states are set on every bind because holders are reused, so a row that
        // was last and now is not gets its divider back.
        binding.divider.visibility = if (item.isLast) View.GONE else View.VISIBLE

        viewport.bindValues(source,item.toRowCells())
    }


}
