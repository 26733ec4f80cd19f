/*
 * A RecyclerView whose items can be long-pressed and dragged in any direction to reorder them, but
 * only while both the drag flag and the edit-mode flag are true. It wires an ItemTouchHelper
 * callback that reads those two flags on every touch. On each move step the callback forwards
 * positions to the adapter if it is a DragListener, or otherwise calls notifyItemMoved. Drag
 * start, each move and drag end are also reported to optional listeners. The picked-up item is
 * faded and scaled while held and restored when released.
 */
package com.melretra.qeubee.ui.adapter.recycle

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.gesture.DragListener
import app.log.Logger
import app.multitype.BaseBindingAdapter

class DraggableRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    // 拖拽事件监听器
    private var onDragStartListener: ((position: Int) -> Unit)? = null
    /**
     * Fires once per accepted move with the source and target positions, so a single long drag can
     * call it several times.
     */
    private var onDragListener: ((position: Int, adapterPosition: Int) -> Unit)? = null
    private var onDragEndListener: ((position: Int) -> Unit)? = null

    // 拖拽控制
    private var isDragEnabled = false
    private var isEditMode = false
    /**
     * Set to null on detach and rebuilt only by setDragEnabled(true), so a view that is detached
     * and reattached needs that call before dragging works again.
     */
    private var itemTouchHelper: ItemTouchHelper? = null
    private val logTag:String="DraggableRecyclerView"

    // 动画配置
    var enableHapticFeedback = true
    var enableScaleAnimation = true
    /**
     * Read each time a drag starts, so changes apply from the next drag; clearView always restores
     * alpha and scale to 1.0.
     */
    var dragAlpha = 0.7f
    var dragScale = 1.05f

    /**
     * The fields above must stay declared before this block, because setupItemTouchHelper runs
     * here and its callback reads the flags and logTag.
     */
    init {
        // 设置默认属性
        overScrollMode = OVER_SCROLL_NEVER

        // 禁用默认动画
        itemAnimator = null

        // 初始化拖拽功能
        setupItemTouchHelper()
    }

    // 设置是否启用拖拽
    fun setDragEnabled(enable: Boolean) {
        isDragEnabled = enable
        // Rebuilds the helper only when none exists, so repeated calls never attach a second
        // helper; disabling keeps the helper and relies on the flags to block drags.
        if (enable && itemTouchHelper == null) {
            setupItemTouchHelper()
        }
    }

    // 初始化ItemTouchHelper
    private fun setupItemTouchHelper() {
        val callback = object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder
            ): Int {
                // Allows drag in all four directions, which suits grid layouts, and gives zero
                // swipe flags, so swiping never starts.
                return if (isDragEnabled && isEditMode) {
                    makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,0
                    )
                } else {
                    makeMovementFlags(0, 0) // 禁用拖拽
                }
            }

            override fun isLongPressDragEnabled(): Boolean {
                // 只有启用拖拽且在编辑模式下才允许长按拖拽
                return isDragEnabled && isEditMode
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: ViewHolder,
                target: ViewHolder
            ): Boolean {

                // bindingAdapterPosition is NO_POSITION for a holder whose item was removed or is
                // waiting for a layout pass; returning false then rejects the move.
                val fromPosition = viewHolder.bindingAdapterPosition
                 val toPosition = target.bindingAdapterPosition

                if (fromPosition == NO_POSITION || toPosition == NO_POSITION) {
                    return false
                }
                val adapt=adapter
                when (adapt) {
                    is DragListener -> {
                        // This branch does not call notifyItemMoved, so moving the data and
                        // notifying the adapter is left to onDragged.
                        adapt.onDragged(fromPosition, toPosition)
                    }
                    // Compares adapt with itself, so it matches every adapter that is not a
                    // DragListener; when the adapter is null, the safe call does nothing.
                    adapt -> {
                        // 其他适配器类型：明确其他
                        adapt?.notifyItemMoved(fromPosition, toPosition)
                    }
                }
                onDragListener?.invoke(fromPosition, toPosition)
                // Returning true tells ItemTouchHelper that the move happened, so it keeps
                // tracking the dragged holder at its new position.
                return true
            }

            override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // Handles only the start of a drag; the release arrives through clearView.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    val position = viewHolder.bindingAdapterPosition
                    if (position != NO_POSITION) {

                        val adapt=adapter
                        when (adapt) {
                            is DragListener -> {
                                adapt.onScroll(position)
                            }
                            adapt -> {
                                // 其他适配器类型：明确其他
                            }
                        }

                        // 开始拖拽回调
                        onDragStartListener?.invoke(position)

                        // 震动反馈
                        if (enableHapticFeedback) {
                            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                        }

                        // 拖拽缩放动画
                        if (enableScaleAnimation) {
                            viewHolder.itemView.animate()
                                .alpha(dragAlpha)
                                .scaleX(dragScale)
                                .scaleY(dragScale)
                                .setDuration(150)
                                .setInterpolator(DecelerateInterpolator())
                                .start()
                        } else {
                            // Without the animation only the alpha changes, and the scale stays at
                            // 1.0.
                            viewHolder.itemView.alpha = dragAlpha
                        }


                        Logger.logInfo(logTag,"Drag started at position: $position")
                    }
                }
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                // The position is read before the reset animation starts; it can be NO_POSITION if
                // the item left the adapter during the drag.
                val position = viewHolder.bindingAdapterPosition

                // 结束动画
                if (enableScaleAnimation) {
                    // withEndAction writes the final values once more after the 200 ms animation
                    // ends, leaving the view at exactly 1.0.
                    viewHolder.itemView.animate()
                        .alpha(1.0f)
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(200)
                        .setInterpolator(DecelerateInterpolator())
                        .withEndAction {
                            // 重置所有样式
                            viewHolder.itemView.apply {
                                alpha = 1.0f
                                scaleX = 1.0f
                                scaleY = 1.0f
                            }
                        }
                        .start()
                } else {
                    viewHolder.itemView.alpha = 1.0f
                }

                val adapt=adapter
                when (adapt) {
                    is DragListener -> {
                        // onDragEnd is called even when the position is NO_POSITION, while the end
                        // listener and the log below are skipped in that case.
                        adapt.onDragEnd()
                    }
                    adapt -> {
                        // 其他适配器类型：明确其他
                    }
                }
                if (position != NO_POSITION) {
                    onDragEndListener?.invoke(position)
                    Logger.logInfo(logTag,"Drag ended at position: $position")
                }
            }

            override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
                // 不处理滑动删除
            }

            override fun canDropOver(recyclerView: RecyclerView, current: ViewHolder, target: ViewHolder
            ): Boolean {
                // Any holder the item passes over is a valid drop target.
                return true
            }

            // 自定义动画持续时间
            override fun getAnimationDuration(
                recyclerView: RecyclerView,
                animationType: Int,
                animateDx: Float,
                animateDy: Float
            ): Long {
                return when (animationType) {
                    // 300 ms is the time the released item takes to settle into its slot; the
                    // other types fall back to the default timing.
                    ItemTouchHelper.ANIMATION_TYPE_DRAG -> 300L
                    ItemTouchHelper.ANIMATION_TYPE_SWIPE_SUCCESS -> 200L
                    ItemTouchHelper.ANIMATION_TYPE_SWIPE_CANCEL -> 200L
                    else -> super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy)
                }
            }
        }

        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(this)

        Logger.logInfo(logTag,"ItemTouchHelper setup completed")
    }

    // 生命周期管理
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching the helper and clearing the listeners drops references to the callers'
        // lambdas; the listeners must be set again after reattaching.
        itemTouchHelper?.attachToRecyclerView(null)
        itemTouchHelper = null
        onDragStartListener = null
        onDragListener = null
        onDragEndListener = null
    }

    // 便捷方法：设置适配器
    fun <T : Any, VB:ViewBinding> setAdapter(adapter: BaseBindingAdapter<T, VB>) {
        // Typed overload that accepts only a BaseBindingAdapter and forwards it to RecyclerView's
        // adapter property.
        this.adapter = adapter

    }

    // 便捷方法：设置编辑模式
    fun setEditMode(isEdit: Boolean) {
        // Only stores the flag, which the callback reads on the next touch, so a drag already
        // under way is not cancelled.
        isEditMode = isEdit
        Logger.logInfo(logTag,"setEditMode: $isEdit, dragEnabled: $isDragEnabled")
    }

    // 设置grid参数
    fun setGridLayout(spanCount: Int) {
        // Each call builds a new GridLayoutManager; GridLayoutManager rejects a spanCount below 1.
        layoutManager = GridLayoutManager(context, spanCount)
    }

    fun setOnDragEndListener(listener: ((position: Int) -> Unit)?) {
        onDragEndListener = listener
    }

    fun setOnDragListener(listener: ((position: Int, adapterPosition: Int) -> Unit)?) {
        onDragListener = listener
    }

    fun setOnDragStartListener(listener: ((position: Int) -> Unit)?) {
        onDragStartListener = listener
    }


}
