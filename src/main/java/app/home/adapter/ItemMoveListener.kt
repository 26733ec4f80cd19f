/*
 * Copies a reorder made by dragging in group 0's grid into that group's detailList, so the data
 * follows the order shown.
 */
package app.home.adapter

import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.home.bean.CommonFunctionBean

class ItemMoveListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: FunctionGridAdapter
) : FunctionGridAdapter.FunctionViewHolder.OnItemMoveListener {

    override fun onMove(fromPosition: Int, toPosition: Int) {
        val functionHolder = holder as FunctionGridAdapter.FunctionViewHolder
        val position = functionHolder.bindingAdapterPosition
        // Only the group at position 0 takes part; a row that has moved away or been detached is
        // ignored.
        if (position == RecyclerView.NO_POSITION || position != 0) {
            return
        }
        val item: CommonFunctionBean = adapter.items.getOrNull(position) ?: return
        val detail = item.detailList ?: return
        // The indexes come from the grid, so they are checked again against detailList before use.
        if (fromPosition < 0 || fromPosition >= detail.size || toPosition < 0 || toPosition >= detail.size) {
            return
        }
        // Remove then insert: moving from 0 to 2 in [a, b, c] gives [b, c] and then [b, c, a].
        val moved = detail.removeAt(fromPosition)
        detail.add(toPosition, moved)
    }

}
