/*
 * Shows a list of groups, each a map read through its "groupName" and "groupKey" entries. It wires
 * row taps, selection, a drag handle and a swipe-reveal reset to callbacks set by the owner.
 * Reordering runs through an ItemTouchHelper built from DragCallback, and the owner must pass that
 * helper to setTouchHelper because rows start drags only from their handle, not by long press.
 * DragCallback records where a drag began and ended and reports that pair once the row settles.
 * setGroups replaces the data, and setDragEnabled rebinds every row so each handle's visibility
 * follows the flag.
 */
package app.grouplist

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import resources.ViewIds

class GroupAdapter : RecyclerView.Adapter<GroupAdapter.GroupViewHolder>() {

    /**
     * Each row is a loosely typed map; bind calls toString on nullable values, so a missing entry
     * shows as the text "null".
     */
    private val groups = mutableListOf<Map<String, Any?>>()

    private var groupClickListener: ((position: Int) -> Unit)? = null
    private var groupSelectedListener: ((groupKey: String, position: Int) -> Unit)? = null
    private var groupNameListener: ((groupKey: String, groupName: String) -> Unit)? = null
    private var touchHelper: ItemTouchHelper? = null
    private var scrollCallback: SwipeRevealCallback? = null
    private var dragEnabled: Boolean = true

    class DragCallback(
        private val adapter: GroupAdapter,
        /**
         * 第一个参数：原位置索引
         * 第二个参数：目标位置索引
         */
        private val onMovedListener: ((sourceIndex: Int, targetIndex: Int) -> Unit)?,
    ) : ItemTouchHelper.Callback() {

        /**
         * These hold the adapter position where the drag started and the last slot the row was
         * moved over; NO_POSITION means no drag is being tracked.
         */
        private var fromPosition = RecyclerView.NO_POSITION
        private var toPosition = RecyclerView.NO_POSITION

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Dragging is vertical only, and the zero swipe flags mean rows are never
            // swipe-dismissed through this helper.
            return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }

        /**
         * Drags start only when the row's handle calls startDrag.
         */
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val sourceIndex = source.bindingAdapterPosition
            val targetIndex = target.bindingAdapterPosition
            // Only the views are moved here. toPosition keeps the latest target, so a drag from
            // row 0 over rows 1 and 2 ends with toPosition 2 while fromPosition stays 0.
            adapter.notifyItemMoved(sourceIndex, targetIndex)
            toPosition = targetIndex
            return true
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.apply {
                    alpha = 0.9f
                    setBackgroundColor(context.getColor(ColorIds.dragging))
                }
                fromPosition = viewHolder?.bindingAdapterPosition ?: RecyclerView.NO_POSITION
                toPosition = fromPosition
                return
            }
            // On release the listener gets one call with the start and end index, (0, 2) in that
            // example; a drag that returns to its starting slot reports nothing.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION && fromPosition != toPosition) {
                onMovedListener?.invoke(fromPosition, toPosition)
                fromPosition = RecyclerView.NO_POSITION
                toPosition = RecyclerView.NO_POSITION
            }
        }

        /**
         * Undoes the dragging look set in onSelectedChanged once the row settles.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.apply {
                alpha = 1f
                setBackgroundColor(context.getColor(ColorIds.defaultBackground))
            }
        }
    }

    /**
     * A null list leaves the adapter empty.
     */
    fun setGroups(list: List<Map<String, Any?>>?) {
        this.groups.clear()
        if (list != null) this.groups.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(ResourceIdsLayout.groupItem, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(groups[position], position)
    }

    /**
     * Delegates to the swipe-reveal callback and does nothing until setScrollCallback has been
     * called.
     */
    fun endDrag() {
        scrollCallback?.animateResetScroll()
    }

    fun setDragEnabled(enabled: Boolean) {
        // Returning early skips a needless full rebind; otherwise every row is rebound so bind can
        // update its handle's visibility.
        if (dragEnabled == enabled) return
        dragEnabled = enabled
        notifyDataSetChanged()
    }

    fun setTouchHelper(helper: ItemTouchHelper) {
        touchHelper = helper
    }

    fun setScrollCallback(callback: SwipeRevealCallback) {
        scrollCallback = callback
    }

    fun setOnGroupSelectedListener(listener: (groupKey: String, position: Int) -> Unit) {
        groupSelectedListener = listener
    }

    fun setOnGroupClickListener(listener: (position: Int) -> Unit) {
        groupClickListener = listener
    }

    fun setOnGroupNameListener(listener: (groupKey: String, groupName: String) -> Unit) {
        groupNameListener = listener
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(ViewIds.groupTitle)
        val actionButton: ImageView = itemView.findViewById(ViewIds.actionButton)
        val dragHandle: ImageView = itemView.findViewById(ViewIds.dragHandle)
        val selectButton: View = itemView.findViewById(ViewIds.selectButton)
        val container: RelativeLayout = itemView.findViewById(ViewIds.container)

        fun bind(item: Map<String, Any?>, boundPosition: Int) {
            titleView.text = item["groupName"].toString()

            actionButton.setOnClickListener {
                // The position is read at click time because boundPosition goes stale after moves.
                // It may be NO_POSITION (-1) here.
                groupClickListener?.invoke(this.bindingAdapterPosition)
            }

            container.setOnClickListener {
                // Key and name come from the map captured at bind time, not from the row's current
                // position.
                val groupKey = item["groupKey"].toString()
                val groupName = item["groupName"].toString()
                groupNameListener?.invoke(groupKey, groupName)
            }

            selectButton.setOnClickListener {
                val position = this.bindingAdapterPosition
                // Ignores taps on a row that has no adapter position, such as one being removed.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val groupKey = groups[position]["groupKey"].toString()
                groupSelectedListener?.invoke(groupKey, position)

                // After the selection is reported, the row's swipe-reveal scroll is reset.
                scrollCallback?.resetItemScroll(this)
            }

            // INVISIBLE rather than GONE keeps the row's layout the same whether dragging is on or
            // off.
            dragHandle.visibility = if (dragEnabled) View.VISIBLE else View.INVISIBLE
            dragHandle.setOnTouchListener(View.OnTouchListener { _, event ->
                if (!dragEnabled) return@OnTouchListener false
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // The swipe-reveal callback resets its scroll before the drag begins.
                    scrollCallback?.animateResetScroll()
                    touchHelper?.startDrag(this)
                }
                // Returning false leaves the event unconsumed, so the handle's other touch
                // handling still runs.
                false
            })
        }
    }
}
