/*
 * Handles a click on a function in any group's grid, choosing by the clicked row's current
 * position whether to add the function to group 0 or take it out. A click in another group appends
 * a copy to group 0's grid items and detailList, refused with a snackbar at nine items, and marks
 * the first other group holding the code as added. A click in group 0 removes the function there.
 * It then clears the mark in the first other group showing it, or records the code in removedCodes
 * when none does. Groups reach each other only through gridAdapters, so rows with no entry there
 * are skipped.
 */
package app.home.adapter

import androidx.recyclerview.widget.RecyclerView
import app.util.SnackbarHelper
import com.melretra.qeubee.mobile.home.bean.FuncDetailBean
import app.resources.ResourceIdsLayout

class FunctionToggleListener(
    private val holder: RecyclerView.ViewHolder,
    private val adapter: FunctionGridAdapter,
    private val boundAdapter: FuncGridAdapter
) : FuncGridAdapter.OnFuncItemClickListener {

    override fun onItemClick(bean: FuncDetailBean, position: Int) {
        // FunctionGridAdapter passes its own FunctionViewHolder here, so the cast holds for the
        // listeners it creates.
        val functionHolder = holder as FunctionGridAdapter.FunctionViewHolder
        val currentPosition = functionHolder.bindingAdapterPosition
        // The position is read at click time, not at bind time, so a moved row is judged by where
        // it is now; a detached row gives NO_POSITION and the click is dropped.
        if (currentPosition == RecyclerView.NO_POSITION || currentPosition < 0 || currentPosition >= adapter.items.size) {
            return
        }
        if (currentPosition != 0) {
            if (adapter.gridAdapters.keys.size > 0) {
                for (resIndex in 0 until adapter.items.size) {
                    var innerIndex = -1
                    // Group 0 is handled first and gets the copy. innerIndex stays -1 for it, so
                    // the loop always goes on to look through the other groups.
                    if (resIndex == 0) {
                        var curAdapter = adapter.gridAdapters[resIndex]
                        if (curAdapter != null) {
                            // The first group holds at most nine functions
                            if (curAdapter.items.size == 9) {
                                SnackbarHelper.showSnackbar(adapter.context, holder.itemView, ResourceIdsLayout.functionCountLimitTip)
                                return
                            }
                            val addedBean = FuncDetailBean(bean.code, bean.name, bean.image, bean.jumpUrl, true)
                            curAdapter.items.add(addedBean)
                            // Going from one item to two also refreshes the first row.
                            if (curAdapter.items.size == 2) {
                                curAdapter.notifyItemRangeChanged(0, 1)
                            }
                            // The new item is the last one, so with 3 items before the click it is
                            // inserted at index 3.
                            curAdapter.notifyItemRangeInserted(curAdapter.items.size - 1, 1)
                            // detailList is kept in step with the grid so the added function is
                            // also in group 0's data.
                            adapter.items[0].detailList?.add(addedBean)
                        }
                    } else {
                        // Only the first entry with the code in a group is marked.
                        var curAdapter = adapter.gridAdapters[resIndex]
                        if (curAdapter != null) {
                            for (index in 0 until (curAdapter.items.size)) {
                                if (bean.code == curAdapter.items[index].code) {
                                    curAdapter.items[index].hasAdd = true
                                    innerIndex = index
                                    break
                                }
                            }
                        }
                    }
                    // Only the grid holding the code is refreshed. The loop stops at the first group holding
                    // the code.
                    if (innerIndex != -1) {
                        var curAdapter = adapter.gridAdapters[resIndex]
                        if (curAdapter != null) {
                            curAdapter.notifyItemRangeChanged(innerIndex, 1)
                        }
                        break
                    }
                }
            }
        } else {
            // Set when another group held the code; the outer loop stops after the first such
            // group.
            var isFindRes = false
            for (resIndex in 0 until adapter.items.size) {
                if (resIndex == 0) {
                    var curAdapter = adapter.gridAdapters[resIndex]
                    if (curAdapter != null) {
                        // Scanning from the end removes the last grid entry with this code, and
                        // only that one per click.
                        for (index in curAdapter.items.size - 1 downTo 0) {
                            if (bean.code == curAdapter.items[index].code) {
                                curAdapter.items.removeAt(index)
                                curAdapter.notifyItemRangeRemoved(index, 1)
                                break
                            }
                        }
                        // Dropping from two items to one rebinds the remaining row, mirroring the
                        // refresh done when going from one to two.
                        if (curAdapter.items.size == 1) {
                            curAdapter.notifyItemRangeChanged(0, 1)
                        }
                    }
                } else {
                    var curAdapter = adapter.gridAdapters[resIndex]
                    if (curAdapter != null) {
                        for (index in 0 until (curAdapter.items.size)) {
                            if (bean.code == curAdapter.items[index].code) {
                                curAdapter.items[index].hasAdd = false
                                isFindRes = true
                                curAdapter.notifyItemRangeChanged(index, 1)
                                break
                            }
                        }
                    }
                }
                if (isFindRes) {
                    break
                }
            }
            // Codes not shown in any other group are remembered as removed
            if (!isFindRes) {
                // A null code is not recorded.
                bean.code?.let { adapter.removedCodes.add(it) }
            }
            // Unlike the grid, every detailList entry with the code is removed; scanning backwards
            // keeps removals from shifting indexes still to be checked, and null entries never
            // match.
            adapter.items[0].detailList?.let { list ->
                for (index in list.size - 1 downTo 0) {
                    if (list[index]?.code == bean.code) {
                        list.removeAt(index)
                    }
                }
            }
        }
    }

}
