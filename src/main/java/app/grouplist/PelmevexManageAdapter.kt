/*
 * Binds one row per item, showing its short name, its code and a checkbox, and keeps the checked
 * state in a set of codes, so a checked row stays checked when it moves. Every reorder path works
 * on a copy of the current items: drag steps through swapItems, and the top and bottom buttons
 * through moveItemToStart and moveItemToEnd. Each copy goes through updateSelectedState, which
 * drops stale selections and submits the new list. The caller wires the pieces together. It builds
 * an ItemTouchHelper from DragCallback and passes it back through setItemTouchHelper, because
 * long-press drag is disabled and a drag only starts when the handle is touched. Taps and button
 * clicks go to the registered lambdas and then close any swiped row.
 */
package app.grouplist

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.bond.ui.SwipeRevealCallback
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.ItemStockListManageBinding
import com.melretra.qeubee.mobile.option.bean.PelmevexManageItemBean
import com.melretra.qeubee.mobile.option.ui.CheckBoxView

class PelmevexManageAdapter : BaseBindingAdapter<PelmevexManageItemBean, ItemStockListManageBinding>() {
    /**
     * Selection is keyed by code rather than by position, so it follows a row through drags and
     * moves. Because this is a set, rows that share a code share one checked state.
     */
    private val selectedCodes = hashSetOf<String?>()
    private val stableIds = true

    private var swipeHelper: SwipeRevealCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null

    private var onItemClick: ((PelmevexManageItemBean, Int) -> Unit)? = null
    private var onItemCheck: ((PelmevexManageItemBean, Boolean) -> Unit)? = null
    private var onMoveTopClick: ((PelmevexManageItemBean, Int) -> Unit)? = null
    private var onMoveBottomClick: ((PelmevexManageItemBean, Int) -> Unit)? = null

    private val diffCallback = PelmevexDiffCallback()

    override fun getItemCallback(): DiffUtil.ItemCallback<PelmevexManageItemBean> {
        return diffCallback
    }

    /**
     * stableIds is fixed at true, so this always reports true to the base adapter.
     */
    override fun isAsyncDiffer(): Boolean {
        return stableIds
    }

    // BaseBindingAdapter 子类的实现
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): ItemStockListManageBinding {
        return ItemStockListManageBinding.inflate(inflater, parent, false)
    }

    /**
     * Listeners are attached once per binding, not on every bind. Each one reads the holder's
     * position when it fires, so it stays correct after the rows are reordered.
     */
    override fun onBindingCreated(binding: ItemStockListManageBinding, holder: BindingViewHolder) {
        attachClickListeners(binding, holder)
    }

    private fun attachClickListeners(
        binding: ItemStockListManageBinding,
        holder: BindingViewHolder
    ) {
        // 标题点击
        binding.titleText.setOnClickListener { view ->
            handleItemClick(holder, this@PelmevexManageAdapter, view)
        }

        // 置顶图标点击
        binding.iconThird.setOnClickListener { view ->
            handleMoveTopClick(holder, this@PelmevexManageAdapter, view)
        }

        // 移到底部图标点击
        binding.iconSecond.setOnClickListener { view ->
            handleMoveBottomClick(holder, this@PelmevexManageAdapter, view)
        }

        // 拖动手柄触摸
        binding.iconFirst.setOnTouchListener { view, event ->
            handleTouch(this@PelmevexManageAdapter, holder, view, event)
        }
    }

    override fun bindBinding(binding: ItemStockListManageBinding, item: PelmevexManageItemBean, position: Int) {
        bindItemView(binding, item, position)
    }

    // 获取所有项目
    fun getAllItems(): List<PelmevexManageItemBean> {
        return getItems()
    }

    // 获取选中的项目
    fun getSelectedItems(): List<PelmevexManageItemBean> {
        // The result keeps the current list order, not the order in which rows were checked.
        return getItems().filter {
            selectedCodes.contains(it.pelmevexCode)
        }
    }

    /**
     * Set true by setSelectionMode(true). Otherwise it is recomputed as true only when every
     * non-blank code in the list is selected.
     */
    var allSelected: Boolean = false
        private set

    /**
     * Enabling selects every non-blank code and disabling clears them all. notifyDataSetChanged
     * rebinds every row so each checkbox shows the new state. onItemCheck is not called for these
     * changes.
     */
    fun setSelectionMode(enabled: Boolean) {
        selectedCodes.clear()
        allSelected = enabled
        if (enabled) {
            selectedCodes.addAll(
                getItems()
                    .mapNotNull { it.pelmevexCode?.takeUnless(String::isBlank) }
            )
        }
        notifyDataSetChanged()
    }

    fun setSwipeHelper(helper: SwipeRevealCallback) {
        swipeHelper = helper
    }

    fun closeSwipedRow() {
        swipeHelper?.animateResetScroll()
    }

    fun setItemTouchHelper(helper: ItemTouchHelper) {
        itemTouchHelper = helper
    }

    fun setOnItemClickListener(listener: (PelmevexManageItemBean, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemCheckListener(listener: (PelmevexManageItemBean, Boolean) -> Unit) {
        onItemCheck = listener
    }

    fun setOnMoveTopListener(listener: (PelmevexManageItemBean, Int) -> Unit) {
        onMoveTopClick = listener
    }

    fun setOnMoveBottomListener(listener: (PelmevexManageItemBean, Int) -> Unit) {
        onMoveBottomClick = listener
    }

    /**
     * Drops selected codes that are no longer in the list, then recomputes allSelected. Example:
     * selected {A, B} and a new list with codes A and C leaves {A}, and allSelected is false
     * because 1 != 2. The list is submitted as a fresh ArrayList, so later changes to the caller's
     * list do not touch the adapter's list.
     */
    fun updateSelectedState(list: List<PelmevexManageItemBean>) {
        val availableCodes = list
            .mapNotNull { it.pelmevexCode?.takeUnless(String::isBlank) }
            .toSet()
        selectedCodes.retainAll(availableCodes)
        allSelected = availableCodes.isNotEmpty() && selectedCodes.size == availableCodes.size
        submitList(ArrayList(list))
    }

    /**
     * No row is rebound here, because the checkbox that triggered the change already shows the new
     * state. Example: with three selectable codes and two already selected, checking the third
     * gives size 3 == 3, so allSelected becomes true.
     */
    fun setCodeSelected(code: String?, selected: Boolean) {
        if (selected) {
            selectedCodes.add(code)
        } else {
            selectedCodes.remove(code)
        }
        // Only rows with non-blank codes are counted, since blank ones can never be selected.
        val selectableCodes = getItems().mapNotNull { it.pelmevexCode?.takeUnless(String::isBlank) }.toSet()
        allSelected = selectableCodes.isNotEmpty() && selectedCodes.size == selectableCodes.size
    }

    private fun bindItemView(
        binding: ItemStockListManageBinding,
        item: PelmevexManageItemBean,
        position: Int
    ) {
        // A null or blank name or code is shown as "--".
        binding.valueText.text = item.pelmevexShortName.orEmpty().ifBlank { "--" }
        binding.subtitleText.text = item.pelmevexCode.orEmpty().ifBlank { "--" }
        // The old listener is removed first. A recycled view would otherwise fire the previous
        // item's listener when isChecked is set below, and change that item's selection.
        binding.checkBox.setOnCheckedChangeListener(null)
        // A row with a null or blank code is always shown unchecked.
        binding.checkBox.isChecked = !item.pelmevexCode.isNullOrBlank() && selectedCodes.contains(item.pelmevexCode)
        binding.checkBox.setOnCheckedChangeListener { checkboxView, checked ->
            handleCheckChange(item, this@PelmevexManageAdapter, checkboxView, checked)
        }
    }

    /**
     * Allows vertical drag only. The data is swapped at each step of the drag, and the overall
     * start and end positions are reported once, when the drag ends.
     */
    class DragCallback(
        private val adapter: PelmevexManageAdapter,
        private val onMoveListener: ((Int, Int) -> Unit)?
    ) : ItemTouchHelper.Callback() {
        /**
         * -1 means no drag is being tracked.
         */
        private var dragStartPosition = -1
        private var dragTargetPosition = -1

        // 只允许上下拖动
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0 // 不支持滑动
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        // 拖动经过其他条目时交换位置
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val fromPosition = viewHolder.bindingAdapterPosition
            val toPosition = target.bindingAdapterPosition
            // A position can be NO_POSITION while the layout is pending an update. Returning false
            // refuses the move.
            if (fromPosition == RecyclerView.NO_POSITION || toPosition == RecyclerView.NO_POSITION) {
                return false
            }

            // Each onMove is a single step, and dragTargetPosition keeps the latest target so the
            // final drop position is known when the drag ends.
            adapter.swapItems(fromPosition, toPosition)
            dragTargetPosition = toPosition

            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // 不处理滑动
        }

        /**
         * A drag begins only through the startDrag call in handleTouch.
         */
        override fun isLongPressDragEnabled(): Boolean {
            return false // 禁用长按拖动触发
        }

        // 拖动开始时高亮条目，拖动结束后回调起止位置
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder?.itemView?.alpha = 0.9f
                viewHolder?.itemView?.setBackgroundColor(
                    viewHolder.itemView.context.getColor(ColorIds.dragItemBackground)
                )
                dragStartPosition = viewHolder?.bindingAdapterPosition ?: -1
                dragTargetPosition = dragStartPosition
                return
            }

            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                val start = dragStartPosition
                val target = dragTargetPosition
                // Example: dragging row 2 past rows 3 and 4 gives onMove(2,3) and then
                // onMove(3,4), so this reports (2, 4). Dropping a row back where it started
                // reports nothing.
                if (start != -1 && target != -1 && start != target) {
                    onMoveListener?.invoke(start, target)
                    dragStartPosition = -1
                    dragTargetPosition = -1
                }
            }
        }

        // 拖动结束后恢复条目外观
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            // Restores the normal alpha and background that were set when the drag started.
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.alpha = 1.0f
            viewHolder.itemView.setBackgroundColor(
                viewHolder.itemView.context.getColor(ColorIds.itemBackground)
            )
        }
    }

    // 拖动排序相关方法
    fun swapItems(fromPosition: Int, toPosition: Int) {
        // The item moves from fromPosition to toPosition through adjacent swaps, and every row in
        // between shifts by one. Example: moving index 1 to index 3 in [a,b,c,d] gives [a,c,b,d]
        // and then [a,c,d,b].
        val currentList = getItems().toMutableList()

        // An out-of-range index leaves the list unchanged and submits nothing.
        if (
            fromPosition < 0
            || fromPosition >= currentList.size
            || toPosition < 0
            || toPosition >= currentList.size
        ) {
            return
        }

        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                java.util.Collections.swap(
                    currentList,
                    i,
                    i + 1
                )
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                java.util.Collections.swap(
                    currentList,
                    i,
                    i - 1
                )
            }
        }

        // Going through updateSelectedState prunes the selection and submits the reordered copy.
        updateSelectedState(currentList)
    }

    /**
     * Returns the resulting list so the caller can keep the new order. Example: [a,b,c] with
     * position 2 becomes [c,a,b]. Position 0 or an out-of-range position returns an unchanged copy
     * and submits nothing.
     */
    fun moveItemToStart(position: Int): List<PelmevexManageItemBean> {
        val currentList = getItems().toMutableList()
        if (position <= 0 || position >= currentList.size) return currentList

        val item = currentList.removeAt(position)
        currentList.add(0, item)
        updateSelectedState(currentList)
        return currentList
    }

    fun moveItemToEnd(position: Int): List<PelmevexManageItemBean> {
        val currentList = getItems().toMutableList()
        // The last index is treated as a no-op, since that row is already at the end. For example,
        // with size 3 only positions 0 and 1 move.
        if (position < 0 || position >= currentList.size - 1) return currentList

        val item = currentList.removeAt(position)
        currentList.add(item)
        updateSelectedState(currentList)
        return currentList
    }

    private fun handleCheckChange(
        item: PelmevexManageItemBean,
        adapter: PelmevexManageAdapter,
        checkBox: CheckBoxView,
        isChecked: Boolean
    ) {
        // A row without a code changes no selection and triggers no callback.
        if (item.pelmevexCode.isNullOrBlank()) return
        adapter.setCodeSelected(item.pelmevexCode, isChecked)
        adapter.onItemCheck?.invoke(item, isChecked)
    }

    private fun handleItemClick(
        holder: BindingViewHolder,
        adapter: PelmevexManageAdapter,
        view: View
    ) {
        // The position is read when the click happens, not when the row was bound, so it is right
        // after reordering.
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item: PelmevexManageItemBean = adapter.getItem(position)
        adapter.onItemClick?.invoke(item, position)
        // Any swiped row on this holder is closed after the callback runs.
        adapter.swipeHelper?.closeItem(holder)
    }

    private fun handleMoveTopClick(
        holder: BindingViewHolder,
        adapter: PelmevexManageAdapter,
        view: View
    ) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item: PelmevexManageItemBean = adapter.getItem(position)
        adapter.onMoveTopClick?.invoke(item, position)
        adapter.swipeHelper?.closeItem(holder)
    }

    private fun handleMoveBottomClick(
        holder: BindingViewHolder,
        adapter: PelmevexManageAdapter,
        view: View
    ) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val item: PelmevexManageItemBean = adapter.getItem(position)
        adapter.onMoveBottomClick?.invoke(item, position)
        adapter.swipeHelper?.closeItem(holder)
    }

    private fun handleTouch(
        adapter: PelmevexManageAdapter,
        holder: BindingViewHolder,
        view: View,
        event: MotionEvent
    ): Boolean {
        // A drag starts as soon as a finger touches down on the handle, after any revealed row has
        // been closed.
        if (event.action == MotionEvent.ACTION_DOWN) {
            // 关闭所有已展开的选项
            adapter.swipeHelper?.animateResetScroll()
            // 开始拖动
            adapter.itemTouchHelper?.startDrag(holder)
        }
        // Returning false leaves the event unconsumed, so the handle view still handles the touch
        // itself.
        return false
    }
}
