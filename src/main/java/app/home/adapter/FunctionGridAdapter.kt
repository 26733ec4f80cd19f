/*
 * Shows a vertical list of function groups, each row holding a title and its own five-column grid
 * backed by a FuncGridAdapter. Binding records each row's grid adapter in gridAdapters under the
 * row's position. FunctionToggleListener uses that map to reach the other groups' grids when a
 * function is clicked. Binding also gives each row an ItemMoveListener, so drags in the group at
 * position 0 are copied into that group's detailList. Only that first group, and only in edit
 * status, shows the edit label and allows long-press dragging. replaceItems loads new data and
 * resets all of this shared state.
 */
package app.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.home.bean.CommonFunctionBean

class FunctionGridAdapter(internal val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Groups in display order; index 0 is the only group that can show the edit label and be
     * reordered.
     */
    internal val items: MutableList<CommonFunctionBean> = mutableListOf()
    /**
     * Grid adapter currently bound at each row position; it is filled only in onBindViewHolder, so
     * a row that was never bound has no entry and lookups for it return null.
     */
    internal val gridAdapters: MutableMap<Int, FuncGridAdapter> = mutableMapOf()
    /**
     * Codes taken out of group 0 that no other bound group showed; the same list object is handed
     * to every grid on bind and is emptied by replaceItems.
     */
    internal val removedCodes: MutableList<String> = mutableListOf()

    override fun getItemCount(): Int = items.size

    /**
     * The position map and removed codes are cleared before the data is swapped, so entries from
     * the old list can't be looked up until rows are bound again. With 3 old groups and 2 new
     * ones, rows 0–2 are reported removed and rows 0–1 inserted; an empty new list reports only
     * the removal.
     */
    fun replaceItems(datas: List<CommonFunctionBean>) {
        val oldCount = items.size
        gridAdapters.clear()
        removedCodes.clear()
        items.clear()
        items.addAll(datas)
        if (oldCount > 0) {
            notifyItemRangeRemoved(0, oldCount)
        }
        if (items.isNotEmpty()) {
            notifyItemRangeInserted(0, items.size)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(ResourceIdsLayout.itemCommonFunctionGroup, parent, false)
        return FunctionViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is FunctionViewHolder) return
        val bean: CommonFunctionBean = items[position]
        holder.titleView.text = bean.title ?: ""
        holder.editLabel.visibility = if (position == 0 && bean.isEditStatus) {
            View.VISIBLE
        } else {
            View.GONE
        }
        holder.setDragEnabled(position == 0 && bean.isEditStatus == true)

        // Every holder builds its own FuncGridAdapter in init, so this cast holds for holders made
        // by onCreateViewHolder.
        val adapter = holder.gridView.adapter as FuncGridAdapter
        // A recycled holder brings its grid adapter from an earlier position; dropping that old
        // entry keeps one adapter from being registered under two positions.
        gridAdapters.values.removeAll { it === adapter }
        gridAdapters.put(position, adapter)
        adapter.setData(bean.detailList, true, position, bean.isEditStatus, removedCodes)

        // A fresh listener is made on each bind; it reads the holder's current position itself
        // when a drag happens.
        holder.moveListener = ItemMoveListener(holder, this)

        // Clicks in this row's grid go to FunctionToggleListener, which decides by the row's
        // position at click time whether the function is added to or taken out of group 0.
        adapter.setItemClickListener(FunctionToggleListener(holder, this, adapter))
    }

    /**
     * Row holder that owns a five-column grid and an ItemTouchHelper for reordering items inside
     * that grid.
     */
    class FunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val gridView: RecyclerView
        val titleView: TextView = itemView.findViewById(ResourceIds2.titleText)
        val editLabel: TextView = itemView.findViewById(ResourceIds2.editLabel)
        /**
         * Built during construction; createTouchCallback only creates the callback object and
         * doesn't read gridView, so it can run before init assigns it.
         */
        private val touchHelper: ItemTouchHelper = ItemTouchHelper(createTouchCallback())

        var moveListener: OnItemMoveListener? = null

        interface OnItemMoveListener {
            fun onMove(fromPosition: Int, toPosition: Int)
        }

        init {
            gridView = itemView.findViewById(ResourceIds2.functionGrid)

            gridView.layoutManager = GridLayoutManager(itemView.context, 5)
            gridView.adapter = FuncGridAdapter(itemView.context)
        }

        /**
         * Attaching null detaches the helper, so a holder rebound away from position 0 or out of
         * edit status stops accepting drags.
         */
        fun setDragEnabled(enabled: Boolean) {
            if (enabled) {
                touchHelper.attachToRecyclerView(gridView)
            } else {
                touchHelper.attachToRecyclerView(null)
            }
        }

        private fun createTouchCallback(): ItemTouchHelper.Callback {
            return object : ItemTouchHelper.Callback() {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    val adapter = recyclerView.adapter as? FuncGridAdapter ?: return false

                    val fromPosition = viewHolder.getBindingAdapterPosition()
                    val toPosition = target.getBindingAdapterPosition()

                    // Inside this callback, bindingAdapterPosition is the enclosing row holder's
                    // position, so a move is accepted only while that row sits at position 0 and
                    // both grid positions lie inside the grid adapter's items.
                    if (bindingAdapterPosition == RecyclerView.NO_POSITION || bindingAdapterPosition != 0 || fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION || fromPosition < 0 || fromPosition >= adapter.items.size || toPosition < 0 || toPosition >= adapter.items.size) {
                        return false
                    }
                    adapter.moveItem(fromPosition, toPosition)


                    // The grid is reordered first; the listener then repeats the same move on
                    // group 0's detailList.
                    moveListener?.onMove(fromPosition, toPosition)
                    return true
                }

                /**
                 * The swipe flags in getMovementFlags are zero, so no swipe is ever started and
                 * this stays empty.
                 */
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                }

                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // Dragging is allowed in all four directions to suit a grid; the second
                    // argument of 0 turns swiping off.
                    return makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        0
                    )
                }

                /**
                 * Drags start on a long press, with no separate handle.
                 */
                override fun isLongPressDragEnabled(): Boolean = true
            }
        }

    }

}
