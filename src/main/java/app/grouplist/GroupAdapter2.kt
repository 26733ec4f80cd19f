/*
 * Shows a list of group maps as rows and passes row taps, expand taps and more-button taps to
 * lambdas set by the caller. Rows are reordered by dragging a handle, handled by the nested
 * DragCallback. replaceItems swaps the whole list, while DragCallback reorders that same list in
 * place during a drag and reports the overall move once the finger lifts. Drags start only after
 * setItemTouchHelper has been called. The SwipeRevealCallback is asked to reset swiped rows when a
 * drag starts and after a more-button tap.
 */
package app.grouplist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.R

internal class GroupAdapter2 : RecyclerView.Adapter<GroupAdapter2.GroupViewHolder>() {

    /**
     * Each map is read for "groupKey" and "groupName" through toString, so a missing key yields
     * the text "null". DragCallback reads and reorders this list directly.
     */
    private val items = mutableListOf<Map<String, Any>>()

    private var positionListener: ((Int) -> Unit)? = null
    private var groupClickListener: ((String, Int) -> Unit)? = null
    private var groupNameListener: ((String, String) -> Unit)? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var callback: SwipeRevealCallback? = null

    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    fun setCallback(callback: SwipeRevealCallback) {
        this.callback = callback
    }

    fun setGroupClickListener(listener: (String, Int) -> Unit) {
        groupClickListener = listener
    }

    fun setPositionListener(listener: (Int) -> Unit) {
        positionListener = listener
    }

    fun setGroupNameListener(listener: (String, String) -> Unit) {
        groupNameListener = listener
    }

    /**
     * A null argument just empties the list. The whole data set is refreshed instead of diffed,
     * which is why the lint warning is suppressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(newItems: List<Map<String, Any>>?) {
        items.clear()
        if (newItems != null) {
            items.addAll(newItems)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.group_item, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView = itemView.findViewById<TextView>(R.id.groupName)
        private val expandButton = itemView.findViewById<ImageView>(R.id.expandButton)
        val dragHandle = itemView.findViewById<ImageView>(R.id.dragHandle)
        val moreButton = itemView.findViewById<View>(R.id.moreButton)

        fun bind(groupData: Map<String, Any>, position: Int) {
            titleView.text = groupData["groupName"].toString()

            // Listeners read adapterPosition when the tap happens rather than the bound position,
            // so they stay correct after rows are moved by dragging. NO_POSITION means the row is
            // no longer tied to an adapter position, and such taps are ignored.
            itemView.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val clickedGroup = items[pos]

                    val groupKey = clickedGroup["groupKey"].toString()
                    val groupName = clickedGroup["groupName"].toString()

                    groupNameListener?.invoke(groupKey,groupName)
                }
            }

            expandButton.setOnClickListener {
                positionListener?.invoke(adapterPosition)
            }

            moreButton.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    val groupKey = items[pos]["groupKey"].toString()
                    groupClickListener?.invoke(groupKey, pos)
                    // The swipe offset of this row is reset after the listener runs.
                    callback?.resetItemScroll(this)
                }
            }

            // Long-press drag is disabled, so touching this handle is the only way to start a
            // drag. Returning false leaves the touch event for other handlers.
            dragHandle.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Reset any swiped item before the drag starts
                    callback?.animateResetScroll()
                    itemTouchHelper?.startDrag(this)
                }
                false
            }
        }
    }

    internal class DragCallback(
        private val adapter: GroupAdapter2,
        private val onMoveListener: ((Int, Int) -> Unit)?
    ) : ItemTouchHelper.Callback() {

        /**
         * fromPosition holds where the drag began and toPosition holds the latest target. This
         * lets a multi-step drag report one move: dragging row 1 down past rows 2 and 3 calls
         * onMove twice (1→2, then 2→3), but the listener receives (1, 3).
         */
        private var fromPosition = RecyclerView.NO_POSITION
        private var toPosition = RecyclerView.NO_POSITION

        override fun isLongPressDragEnabled() = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // Removing and then inserting at the target keeps the list in the same order as the
            // notifyItemMoved animation. For example, [A, B, C] moved from 0 to 1 becomes [B, A,
            // C].
            adapter.items.add(to, adapter.items.removeAt(from))
            adapter.notifyItemMoved(from, to)
            toPosition = to
            return true
        }

        /**
         * The swipe flags are zero, so this is never needed.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            when (actionState) {
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    viewHolder?.itemView?.alpha = 0.90f
                    viewHolder?.itemView?.setBackgroundColor(viewHolder.itemView.context.getColor(R.color.drag_background))
                    fromPosition = viewHolder?.adapterPosition ?: RecyclerView.NO_POSITION
                    toPosition = fromPosition
                }
                ItemTouchHelper.ACTION_STATE_IDLE -> {
                    // Fire callback ONLY when finger is lifted
                    if (fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION) {
                        // A drag that ends where it started fires no callback. The next drag start
                        // overwrites both fields.
                        if (fromPosition != toPosition) {
                            onMoveListener?.invoke(fromPosition, toPosition)
                            fromPosition = RecyclerView.NO_POSITION
                            toPosition = RecyclerView.NO_POSITION
                        }
                    }
                }
            }
        }

        /**
         * Runs when the interaction ends and undoes the alpha and background set when the drag
         * began.
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1.0f
            viewHolder.itemView.setBackgroundColor(viewHolder.itemView.context.getColor(R.color.transparent))
        }
    }

    /**
     * Lets outside code animate any swiped row back to its resting position.
     */
    fun resetCallback(){
        callback?.animateResetScroll()
    }
}
