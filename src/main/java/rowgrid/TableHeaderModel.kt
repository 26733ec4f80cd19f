/*
 * Diffs header cells by column index; when a matched cell's sort state differs, the change carries
 * SORT_CHANGED, otherwise no payload, so the cell is fully rebound.
 */
package rowgrid

import androidx.recyclerview.widget.DiffUtil
import app.table3.HeaderCell
import app.tablediff.HeaderSortDiff

internal class RowItemDiffCallback : DiffUtil.ItemCallback<HeaderCell>() {
    override fun areContentsTheSame(oldItem: HeaderCell, newItem: HeaderCell): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: HeaderCell, newItem: HeaderCell): Boolean {
        // Identity is the column index alone, so a cell whose index stays but whose content
        // changes is reported as a change.
        return oldItem.columnIndex == newItem.columnIndex
    }

    override fun getChangePayload(oldItem: HeaderCell, newItem: HeaderCell): Any? {
        return if (HeaderSortDiff.isSortChanged(oldItem, newItem)) HeaderChange.SORT_CHANGED else null
    }
}
