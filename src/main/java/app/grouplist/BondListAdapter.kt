/*
 * Shows bond items in a RecyclerView with an edit mode, multi-select checkboxes, swipe reveal and
 * reordering that is started from a drag handle. Selection is kept as a set of bondKey strings
 * rather than positions, so it survives reorders, and each bind reads it back into the checkbox.
 * Every change of edit mode increments modeVersion; BondDragCallback records that value when a
 * drag begins and ignores moves and the final drop report if it has changed since. Reorders copy
 * the newest submitted order, change the copy and submit it, and the copy is dropped once
 * ListAdapter commits a list. Swipe and drag work only after setSwipeHelper and setItemTouchHelper
 * are called.
 */
package app.grouplist

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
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
import app.bond.ui.SwipeRevealCallback
import app.resources.ColorIds
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.ui.CheckBoxView
import java.util.Collections
import java.util.Locale
import androidx.core.content.ContextCompat

internal class BondListAdapter :
    ListAdapter<BondItemResp, BondListAdapter.BondViewHolder>(BondDiffCallback()) {

    /**
     * Holds the bondKey of each checked row. Items with a null bondKey can never be selected, and
     * keys stay valid across reorders because they are not positions.
     */
    private val selectedKeys = hashSetOf<String>()

    // Bumped on every edit-mode change so that drags started before the change are ignored.
    private var modeVersion = 0L

    /**
     * Gates selection, item clicks, drags and moves; starts true.
     */
    private var isEditable = true

    var isAllSelected: Boolean = false
        private set

    /**
     * Each listener stays null until its setter is called and is invoked with ?. so an unset one
     * does nothing.
     */
    private var checkListener: ((BondItemResp, Boolean) -> Unit)? = null
    private var itemClickListener: ((BondItemResp, Int) -> Unit)? = null
    private var secondaryClickListener: ((BondItemResp, Int) -> Unit)? = null
    private var thirdClickListener: ((BondItemResp, Int) -> Unit)? = null
    private var swipeHelper: SwipeRevealCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    // Latest reordered list submitted by moveItem that has not yet been committed.
    private var pendingMoveList: List<BondItemResp>? = null

    /**
     * Runs once a submitted list has been diffed and committed. Clearing pendingMoveList here
     * makes the next moveItem start from the committed list; before that, consecutive moves build
     * on the pending copy instead of a currentList that may still be the older one.
     */
    override fun onCurrentListChanged(previousList: MutableList<BondItemResp>, currentList: MutableList<BondItemResp>) {
        super.onCurrentListChanged(previousList, currentList)
        pendingMoveList = null
    }

    /**
     * Ignored outside edit mode and does not call checkListener. On select, every current item
     * with a non-null key is added (return@forEach skips only that item), then all rows are
     * rebound.
     */
    fun selectAll(select: Boolean) {
        if (!isEditable) {
            return
        }
        isAllSelected = select
        if (select) {
            currentList.forEach { selectedKeys.add(it.bondKey ?: return@forEach) }
        } else {
            selectedKeys.clear()
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike selectAll this works in read mode too. The early return avoids a rebind when nothing
     * is selected, and the range notify is skipped for an empty list.
     */
    fun clearSelection() {
        if (selectedKeys.isEmpty() && !isAllSelected) {
            return
        }
        selectedKeys.clear()
        isAllSelected = false
        itemCount.takeIf { it > 0 }?.let { notifyItemRangeChanged(0, it) }
    }

    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    /**
     * Only snaps the swipe reveal back; an active ItemTouchHelper drag is left to the modeVersion
     * checks in BondDragCallback.
     */
    fun cancelDrag() {
        swipeHelper?.animateResetScroll()
    }

    /**
     * Acts only on a real change. The version is bumped before anything else so a drag already in
     * progress fails its stamp check, and every row is rebound so bind reapplies the enabled
     * state.
     */
    fun setEditable(editable: Boolean) {
        if (isEditable != editable) {
            modeVersion += 1
            isEditable = editable
            swipeHelper?.setSwipeEnabled(editable)
            if (!editable) {
                cancelDrag()
            }
            itemCount.takeIf { it > 0 }?.let { notifyItemRangeChanged(0, it) }
        }
    }

    /**
     * Returns items in current display order, not in the order they were checked; keys whose items
     * have left the list are not returned.
     */
    fun getSelectedStocks(): List<BondItemResp> {
        return currentList.filter { it.bondKey in selectedKeys }
    }

    internal fun setItemClickListener(listener: (BondItemResp, Int) -> Unit) {
        itemClickListener = listener
    }

    internal fun setCheckListener(listener: (BondItemResp, Boolean) -> Unit) {
        checkListener = listener
    }

    internal fun setThirdClickListener(listener: (BondItemResp, Int) -> Unit) {
        thirdClickListener = listener
    }

    internal fun setSecondaryClickListener(listener: (BondItemResp, Int) -> Unit) {
        secondaryClickListener = listener
    }

    internal fun setSwipeHelper(helper: SwipeRevealCallback) {
        swipeHelper = helper
        // Syncs the new helper with the current mode at once instead of waiting for the next
        // setEditable.
        helper.setSwipeEnabled(isEditable)
    }

    fun getModeVersion(): Long = modeVersion

    class BondDiffCallback : DiffUtil.ItemCallback<BondItemResp>() {
        /**
         * Relies on BondItemResp's equals, so a row is rebound only when equals reports a
         * difference.
         */
        override fun areContentsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: BondItemResp, newItem: BondItemResp): Boolean {
            // Items match on bondKey together with listedMarket, while contents compare whole objects.
            return oldItem.bondKey == newItem.bondKey && oldItem.listedMarket == newItem.listedMarket
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BondViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(ResourceIdsLayout.itemBondList, parent, false)
        return BondViewHolder(view)
    }

    override fun onBindViewHolder(holder: BondViewHolder, position: Int) {
        bindItem(holder, position)
    }


    /**
     * Inner so handlers can read the adapter's selection, mode and listeners directly.
     */
    @SuppressLint("ClickableViewAccessibility")
    inner  class BondViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val checkBox: CheckBoxView = itemView.findViewById(ResourceIds2.checkBox)
        val nameText: TextView = itemView.findViewById(ResourceIds2.nameText)
        val infoText: TextView = itemView.findViewById(ResourceIds2.infoText)
        val detailText: TextView = itemView.findViewById(ResourceIds2.detailText)
        val topIcon: ImageView = itemView.findViewById(ResourceIds2.topIcon)
        val bottomIcon: ImageView = itemView.findViewById(ResourceIds2.bottomIcon)
        val dragIcon: ImageView = itemView.findViewById(ResourceIds2.dragIcon)

        internal fun bind(bond: BondItemResp) {
            nameText.text = bond.bondName ?: "--"
            infoText.setBondInfo(bond.bondCode, bond.listedMarket, bond.residualMaturity)


            // The listener is cleared before setting isChecked so setting the recycled view's
            // state does not fire onCheckChanged for this or the previously bound item.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.isChecked = bond.bondKey != null && bond.bondKey in selectedKeys


            // Controls are disabled in read mode; every handler also checks isEditable before
            // acting.
            listOf(checkBox, detailText, topIcon, bottomIcon, dragIcon).forEach {
                it.isEnabled = isEditable
            }


            // Captures this bind's bond; the next bind replaces the listener.
            checkBox.setOnCheckedChangeListener { v, c -> onCheckChanged(bond, v as CheckBoxView, c) }
            detailText.setOnClickListener { onFirstClick(it) }
            topIcon.setOnClickListener { onSecondClick(it) }
            bottomIcon.setOnClickListener { onThirdClick(it) }
            dragIcon.setOnTouchListener { it,event -> onDragTouch(it, event)}
        }

        private fun onCheckChanged(bond: BondItemResp, holder: CheckBoxView, isChecked: Boolean) = this@BondListAdapter.checkBox(bond, isChecked)

        /**
         * The item is looked up by bindingAdapterPosition at click time so it matches the row
         * after moves; NO_POSITION, given while the holder is being removed or rebound, is
         * ignored. The row's swipe reveal is then closed.
         */
        private fun onFirstClick(holder: View) {
            if (!isEditable) return
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener?.invoke(getItem(it), it) ; swipeHelper?.closeItem(this) }
        }

        private fun onSecondClick(holder: View) {
            if (!isEditable) return
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { secondaryClickListener?.invoke(getItem(it), it) ; swipeHelper?.closeItem(this) }
        }

        private fun onThirdClick(holder: View) {
            if (!isEditable) return
            bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { thirdClickListener?.invoke(getItem(it), it) ; swipeHelper?.closeItem(this) }
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun onDragTouch(holder: View, event: MotionEvent): Boolean {
            if (!isEditable) return false
            if (event.action == MotionEvent.ACTION_DOWN) {
                swipeHelper?.animateResetScroll()
                itemTouchHelper?.startDrag(this)
            }
            return false
        }

        /**
         * Example: code "123", market "sse", maturity null gives codeStr "123.SH" and fullText
         * "123.SH --"; the code colour covers 0 to 6 and the maturity colour 7 to 9. An empty
         * maturity gives length 7, equal to 6 + 1, so the second span is skipped.
         */
        private fun TextView.setBondInfo(code: String?, market: String?, maturity: String?) {
            val codeStr = formatCode(code, market)
            val maturityStr = maturity ?: "--"
            val fullText = "$codeStr $maturityStr"
            text = SpannableString(fullText).apply {
                setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(itemView.context, ColorIds.bondCodeText)),
                    0,codeStr.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if (fullText.length > codeStr.length + 1) {
                    setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(itemView.context, ColorIds.maturityText)),
                        codeStr.length + 1,fullText.length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        fun formatCode(code: String?, market: String?): String {
            // A null or empty code gives "--" whatever the market.
            if (code.isNullOrEmpty()) return "--"
            // Locale.ROOT uppercasing lets "sze" match "SZE"; a null or unknown market adds no
            // suffix.
            val suffix = when (market?.uppercase(Locale.ROOT)) {
                "SSE" -> ".SH"
                "SZE" -> ".SZ"
                "CIB" -> ".IB"
                else -> ""
            }
            return "$code$suffix"
        }
    }

    fun isEditable(): Boolean = isEditable

    /**
     * Does not notify, because the checkbox view already shows the change. All-selected counts
     * items whose non-null key is in the set: 2 of 3 gives false, and an empty list gives 0 == 0,
     * so true.
     */
    fun updateSelection(bondKey: String, isChecked: Boolean) {
        if (!isEditable) {
            return
        }
        if (isChecked) {
            selectedKeys.add(bondKey)
        } else {
            selectedKeys.remove(bondKey)
        }
        val newAllSelected = currentList.count { it.bondKey != null && it.bondKey in selectedKeys } == currentList.size
        if (newAllSelected != isAllSelected) {
            isAllSelected = newAllSelected
        }
    }
    /**
     * A null bond or null key changes nothing and does not reach checkListener.
     */
    private fun checkBox(bond: BondItemResp?, isChecked: Boolean) {
        if (!isEditable) {
            return
        }
        val bondKey = bond?.bondKey ?: return
        updateSelection(bondKey, isChecked)
        checkListener?.invoke(bond, isChecked)
    }

    /**
     * Tracks where one drag began and last landed, and reports that pair once at drop only if the
     * mode version is unchanged and the net position differs.
     */
    internal class BondDragCallback(
        private val adapter: BondListAdapter,
        private val dragEndListener: ((Int, Int) -> Unit)? = null
    ) : ItemTouchHelper.Callback() {

        private var dragFrom = RecyclerView.NO_POSITION
        private var dragTo = RecyclerView.NO_POSITION
        /**
         * -1 while no drag is active; otherwise the modeVersion read at beginDrag.
         */
        private var dragStamp: Long = -1


        /**
         * Drags begin only through startDrag from the handle touch.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {

            super.onSelectedChanged(viewHolder, actionState)
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    // bindingAdapterPosition may be NO_POSITION, which beginDrag stores as no
                    // drag.
                    beginDrag(viewHolder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION)
                    // The lifted look is applied only in edit mode; clearView restores alpha and
                    // background.
                    if(adapter.isEditable()) {
                        viewHolder?.itemView?.alpha = 0.9f
                        viewHolder?.itemView?.setBackgroundColor(viewHolder.itemView.context.getColor(ColorIds.dragBackground
                        ))
                    }
                }

                // Reached after a drop or a cancel.
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    endDrag()
                }
            }
        }

        /**
         * Left empty because getMovementFlags passes 0 swipe flags, so this callback never swipes;
         * swipe reveal belongs to SwipeRevealCallback.
         */
        override fun onSwiped(
            viewHolder: RecyclerView.ViewHolder,
            direction: Int
        ) {

        }

        override fun clearView(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1f
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.context.getColor(ColorIds.itemBackground))
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Zero flags block all movement in read mode; otherwise only vertical drags.
            if (!adapter.isEditable()) return 0
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // True tells ItemTouchHelper the swap was applied so it keeps tracking the moved view.
            return moveBetween(viewHolder, target)
        }


        internal fun beginDrag(fromPosition: Int) {
            val fromPos = if (adapter.isEditable()) fromPosition else RecyclerView.NO_POSITION
            dragFrom = fromPos
            dragTo = fromPos
            dragStamp = adapter.getModeVersion()
        }

        /**
         * Only the latest target is kept: a drag passing 2, 3 and 5 ends with dragTo 5, and
         * endDrag reports (2, 5).
         */
        internal fun updateTargetPosition(targetPosition: Int) {
            if (!adapter.isEditable() || dragStamp != adapter.getModeVersion()) {
                return
            }
            dragTo = targetPosition
        }

        /**
         * Positions come from the holders at move time; the range check also rejects NO_POSITION,
         * which is -1.
         */
        internal fun moveBetween(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            if (!adapter.isEditable() || dragStamp != adapter.getModeVersion() || dragFrom == RecyclerView.NO_POSITION) {
                return false
            }

            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            val size = adapter.currentList.size

            if (from !in 0 until size || to !in 0 until size) {
                return false
            }

            adapter.moveItem(from, to)
            updateTargetPosition(to)
            return true
        }

        /**
         * Values are captured and state reset whether or not the listener fires, so the next drag
         * starts clean. Dragging back to the starting row reports nothing because from equals to.
         */
        internal fun endDrag() {
            val from = dragFrom
            val to = dragTo
            val canNotify = adapter.isEditable() &&
                    dragStamp == adapter.getModeVersion() &&
                    from != RecyclerView.NO_POSITION &&
                    to != RecyclerView.NO_POSITION &&
                    from != to

            dragFrom = RecyclerView.NO_POSITION
            dragTo = RecyclerView.NO_POSITION
            dragStamp = -1

            if (canNotify) {
                dragEndListener?.invoke(from, to)
            }
        }
    }


    /**
     * Repeated neighbour swaps act as remove-and-insert: [A,B,C,D] from 0 to 2 swaps (0,1),(1,2)
     * giving [B,C,A,D]; from 3 to 1 swaps (3,2),(2,1) giving [A,D,B,C]. Out-of-range positions are
     * checked against the copy's size and ignored.
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        if(!isEditable) return
        // currentList is read-only, so the reorder works on a copy of the latest submitted order
        // that is then submitted.
        val list = (pendingMoveList ?: currentList).toMutableList()
        if (fromPosition < 0 || fromPosition >= list.size || toPosition < 0 || toPosition >= list.size) {
            return
        }

        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(list, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(list, i, i - 1)
            }
        }
        pendingMoveList = list
        submitList(list)
    }

    /**
     * Returns the new order, or currentList unsubmitted when position is 0 or out of range.
     * Example: [A,B,C] with 2 gives [C,A,B].
     */
    fun moveItemToStart(position: Int): List<BondItemResp> {
        if(!isEditable) return currentList
        if (position <= 0 || position >= currentList.size) return currentList
        val newList = currentList.toMutableList()
        val item = newList.removeAt(position)
        newList.add(0, item)
        submitList(newList)
        return newList
    }

    /**
     * The last index is already at the end and is rejected; on an empty list size - 1 is -1, so
     * every position is rejected.
     */
    fun moveItemToEnd(position: Int): List<BondItemResp> {
        if(!isEditable) return currentList
        if (position < 0 || position >= currentList.size - 1) return currentList
        val newList = currentList.toMutableList()
        val item = newList.removeAt(position)
        newList.add(item)
        submitList(newList)
        return newList
    }

    /**
     * The item is read by position at bind time, then bind applies the current selection and mode.
     */
    private fun bindItem(holder: BondViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }
}
