/*
 * Shows stock rows in a RecyclerView through a ListAdapter that matches rows by security code, and
 * keeps a set of checked codes that survives rebinding and reordering. Each view holder connects
 * its checkbox, its extra text and two action icons to listener lambdas stored on the adapter.
 * Touching the third icon starts a drag through the attached ItemTouchHelper. DragCallback then
 * moves rows step by step through moveItem and reports a single from/to pair when the drag ends.
 * moveToTop and moveToBottom submit a reordered copy and return it.
 */
package app.grouplist

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.bond.R
import app.bond.ui.SwipeRevealCallback
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.option.ui.CheckBoxView
import java.util.Collections

class StockListAdapter :
    ListAdapter<StockListItemBean, StockListAdapter.StockViewHolder>(StockDiffCallback()) {

    /**
     * Each listener stays null until its setter runs; a null listener makes the matching tap do
     * nothing except close the swipe.
     */
    private var onItemClick: ((StockListItemBean, Int) -> Unit)? = null
    private var onCheckChanged: ((StockListItemBean, Boolean) -> Unit)? = null
    private var swipeHelper: SwipeRevealCallback? = null
    private var onSecondActionClick: ((StockListItemBean, Int) -> Unit)? = null
    private var onFirstActionClick: ((StockListItemBean, Int) -> Unit)? = null
    /**
     * Set by setSelectionMode, and recomputed by updateSelection so it is true exactly when every
     * row with a code is checked.
     */
    private var selectionMode: Boolean = false
    /**
     * Checks are keyed by secCode rather than position, so they survive moves and rebinding; a row
     * with a null code can never be checked.
     */
    private val selectedCodes = hashSetOf<String>()
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Holds the result of the last moveItem until ListAdapter commits a list and
     * onCurrentListChanged clears it.
     */
    private var pendingMoveList: List<StockListItemBean>? = null

    /**
     * Listeners are set again on every bind so that they capture the current stock and this
     * holder.
     */
    inner class StockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val checkBox: CheckBoxView = itemView.findViewById(R.id.check_box)
        private val nameView: TextView = itemView.findViewById(R.id.tv_name)
        private val codeView: TextView = itemView.findViewById(R.id.tv_code)
        private val extraView: TextView = itemView.findViewById(R.id.tv_extra)
        private val divider: View = itemView.findViewById(R.id.divider)
        /**
         * True only during the programmatic isChecked write in bind, so the checkbox listener
         * ignores the change that bind causes.
         */
        private var isBinding = false

        private val firstIcon: ImageView = itemView.findViewById(R.id.iv_action_first)
        private val secondIcon: ImageView = itemView.findViewById(R.id.iv_action_second)
        private val thirdIcon: ImageView = itemView.findViewById(R.id.iv_action_third)

        private fun handleCheck(
            stock: StockListItemBean,
            adapter: StockListAdapter,
            view: CheckBoxView,
            z: Boolean

        ) {
            // A row without a code is ignored entirely: neither the selection nor the listener
            // sees the change.
            val code: String = stock.secCode ?: return
            adapter.updateSelection(code, z)
            adapter.onCheckChanged?.invoke(stock, z)
        }

        private fun handleItemClick(
            holder: StockViewHolder,
            adapter: StockListAdapter, view: View
        ) {
            // The position is read at click time rather than at bind time because rows move;
            // NO_POSITION means the holder is not bound to a current row.
            val pos = holder.bindingAdapterPosition
            if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
            adapter.onItemClick?.invoke(adapter.getItem(pos), pos)
            adapter.swipeHelper?.closeItem(holder)
        }

        private fun handleFirstAction(
            holder: StockViewHolder,
            adapter: StockListAdapter, view: View
        ) {
            val pos = holder.bindingAdapterPosition
            if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
            // This getItem resolves to the outer adapter's method through the inner class, so it
            // reads the same list as adapter.getItem.
            adapter.onFirstActionClick?.invoke(getItem(pos), pos)
            adapter.swipeHelper?.closeItem(holder)
        }

        private fun handleSecondAction(
            holder: StockViewHolder,
            adapter: StockListAdapter, view: View
        ) {
            val pos = holder.bindingAdapterPosition
            if (pos == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return
            adapter.onSecondActionClick?.invoke(adapter.getItem(pos), pos)
            adapter.swipeHelper?.closeItem(holder)
        }

        private fun handleTouch(
            adapter: StockListAdapter,
            holder: StockViewHolder,
            view: View,
            event: MotionEvent
        ): Boolean {
            // On touch down the swipe offset is reset and a drag starts; because long-press drag
            // is disabled, this icon is the only way to start one.
            if (event.action == MotionEvent.ACTION_DOWN) {
                adapter.swipeHelper?.animateResetScroll()
                adapter.itemTouchHelper?.startDrag(holder)
            }
            // Returning false leaves the event unconsumed, so the icon's other touch handling
            // still runs.
            return false
        }

        fun bind(stock: StockListItemBean) {
            nameView.text = stock.secShortNameCn ?: "--"
            codeView.text = stock.secCode ?: "--"

            val code = stock.secCode
            isBinding = true
            // The checked state comes from selectedCodes rather than from the bean, so a recycled
            // holder shows the state of its new code.
            checkBox.isChecked = code != null && this@StockListAdapter.selectedCodes.contains(code)
            isBinding = false

            val adapter = this@StockListAdapter
            val holder = this
            // The old listener, which captured the previous stock, is still attached during the
            // isChecked write above, and isBinding keeps it from firing.
            checkBox.setOnCheckedChangeListener { view, z -> if (!isBinding) handleCheck(stock, adapter, view, z) }

            // Item clicks come only from the extra text view, not from the whole row.
            extraView.setOnClickListener { view -> handleItemClick(holder, adapter, view) }
            firstIcon.setOnClickListener { view ->
                handleFirstAction(
                    holder,
                    adapter,
                    view
                )
            }
            secondIcon.setOnClickListener { view -> handleSecondAction(holder, adapter, view) }
            thirdIcon.setOnTouchListener { view, motionEvent ->
                handleTouch(
                    adapter,
                    holder,
                    view,
                    motionEvent
                )
            }
        }
    }

    fun bindItem(holder: StockViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StockViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.m3_sns_stock_list_item, parent, false)
        return StockViewHolder(view)
    }

    override fun onBindViewHolder(holder: StockViewHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCurrentListChanged(previousList: MutableList<StockListItemBean>, currentList: MutableList<StockListItemBean>) {
        super.onCurrentListChanged(previousList, currentList)
        // Once a submitted list has been committed, moves must start from currentList again, so
        // the pending copy is dropped.
        pendingMoveList = null
    }

    /**
     * Contents compare short names and items compare codes.
     */
    class StockDiffCallback : DiffUtil.ItemCallback<StockListItemBean>() {
        fun isNameSame(oldItem: StockListItemBean, newItem: StockListItemBean): Boolean {
            return oldItem.secShortNameCn == newItem.secShortNameCn
        }

        /**
         * Only the short name is compared, so changes to any other field do not rebind the row.
         */
        override fun areContentsTheSame(oldItem: StockListItemBean, newItem: StockListItemBean): Boolean {
            return isNameSame(oldItem, newItem)
        }

        fun isCodeSame(oldItem: StockListItemBean, newItem: StockListItemBean): Boolean {
            return oldItem.secCode == newItem.secCode
        }

        /**
         * Two beans that both have a null code count as the same item.
         */
        override fun areItemsTheSame(oldItem: StockListItemBean, newItem: StockListItemBean): Boolean {
            return isCodeSame(oldItem, newItem)
        }
    }

    fun updateSelection(code: String, isChecked: Boolean) {
        if (isChecked) {
            selectedCodes.add(code)
        } else {
            selectedCodes.remove(code)
        }
        // Selection mode tracks whether every row with a code is checked. With 5 rows, checking
        // the fifth code turns it on, and unchecking any one turns it off again.
        val codes = currentList.mapNotNull { it.secCode }.toSet()
        // An empty code set never counts as all selected, so a list without coded rows keeps
        // selection mode off.
        val isAllSelected = codes.isNotEmpty() && selectedCodes.containsAll(codes)
        if (isAllSelected != selectionMode) {
            selectionMode = isAllSelected
        }
    }

    fun setSelectionMode(enable: Boolean) {
        selectionMode = enable
        if (enable) {
            // Enabling adds every listed code; disabling clears the whole set, including codes of
            // rows that are no longer listed.
            currentList.forEach { stock ->
                stock.secCode?.let { selectedCodes.add(it) }
            }
        } else {
            selectedCodes.clear()
        }
        // Every row rebinds so that each checkbox reads the new set.
        notifyDataSetChanged()
    }

    fun getSelectedItems(): List<StockListItemBean> {
        // The result follows list order, not the order of checking.
        return currentList.filter { item -> selectedCodes.contains(item.secCode) }
    }

    fun isSelectionMode(): Boolean {
        return selectionMode
    }

    fun setOnItemClick(listener: (StockListItemBean, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnCheckChanged(listener: (StockListItemBean, Boolean) -> Unit) {
        onCheckChanged = listener
    }

    fun setOnFirstActionClick(listener: (StockListItemBean, Int) -> Unit) {
        onFirstActionClick = listener
    }

    fun setOnSecondActionClick(listener: (StockListItemBean, Int) -> Unit) {
        onSecondActionClick = listener
    }

    fun setSwipeHelper(callback: SwipeRevealCallback) {
        swipeHelper = callback
    }
    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    fun moveToTop(position: Int): List<StockListItemBean> {

        // Index 0 is already on top, and an out-of-range index changes nothing; both cases return
        // the current list. Moving index 2 of [A,B,C,D] gives [C,A,B,D].
        if (position > 0 && position < currentList.size) {

            val newList = currentList.toMutableList()

            val item = newList.removeAt(position)

            newList.add(0, item)

            // submitList diffs asynchronously, so currentList may not show the new order right
            // away; the returned list does.
            submitList(newList)

            return newList
        }

        return currentList
    }

    fun moveToBottom(position: Int): List<StockListItemBean> {

        // The last index is already at the bottom, so only indices 0 to size-2 move. Moving index
        // 1 of [A,B,C,D] gives [A,C,D,B].
        if (position >= 0 && position < currentList.size - 1) {

            val newList = currentList.toMutableList()

            val item = newList.removeAt(position)

            newList.add(item)

            submitList(newList)

            return newList
        }

        return currentList
    }

    fun cancelDrag() {
        swipeHelper?.animateResetScroll()
    }
    /**
     * The chained swaps shift every row between the two positions by one instead of exchanging the
     * two ends. Dragging from 1 to 3 in [A,B,C,D] gives [A,C,D,B].
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Building on the pending list lets quick successive moves stack up before ListAdapter has
        // committed the previous list.
        val newList = (pendingMoveList ?: currentList).toMutableList()
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(newList, i, i + 1)
            }
        } else {
            // Moving upward from 3 to 1 in [A,B,C,D] gives [A,D,B,C].
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(newList, i, i - 1)
            }
        }
        pendingMoveList = newList
        submitList(newList)
    }
    /**
     * Drags rows vertically only, moves them in the adapter at each step, and calls onMove once
     * with the starting and final positions.
     */
    class DragCallback(
        private val adapter: StockListAdapter,
        private val onMove: ((Int, Int) -> Unit)?
    ) :
        ItemTouchHelper.Callback() {
        private var dragFrom = -1
        private var dragTo = -1
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // The swipe flags are 0, so ItemTouchHelper never swipes a row.
            val dragFlags = ItemTouchHelper.Callback.makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
            return dragFlags
        }

        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int
        ){

        }
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Positions are read at each step, so after a move from 2 to 3 the next step starts
            // from 3.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            adapter.moveItem(from, to)
            // Only dragTo follows the latest target; dragFrom keeps the position where the drag
            // began.
            dragTo = to
            return true
        }

        // Highlights the dragged row and reports the overall move once the drag ends.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    viewHolder?.itemView?.alpha = 0.9f
                    viewHolder?.itemView?.setBackgroundColor(viewHolder.itemView.context.getColor(app.bond.R.color.panel))
                    // A null holder leaves dragFrom at -1, and the idle branch then skips the
                    // report.
                    dragFrom = viewHolder?.adapterPosition ?: -1
                    dragTo = dragFrom
                }

                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    // A drag that ends where it started reports nothing.
                    if (dragFrom != -1 && dragTo != -1 && dragFrom != dragTo) {
                        onMove?.invoke(dragFrom, dragTo)
                        dragFrom = -1
                        dragTo = -1
                    }
                }
            }
        }

        /**
         * This undoes the alpha and background that the drag branch of onSelectedChanged applied.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1.0f
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.context.getColor(app.bond.R.color.bg_base))
        }

        /**
         * Returning false means drags start only through startDrag in the third icon's touch
         * handler.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

    }


}
