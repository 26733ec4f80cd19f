/*
 * Lets a list row be dragged left to reveal a delete button behind it. The row moves by scrolling
 * the item view, not by translating it. ItemTouchHelper's own swipe completion is made
 * unreachable, so onChildDraw does all the work: it moves the row with the finger while the finger
 * is down, then snaps the row fully open or fully closed once on release. The single
 * swipedViewHolder field records which row is open. onSelectedChanged closes that row with an
 * animation when a different row starts to be swiped. scrollCapturePending joins one gesture to
 * the next: a snap sets it, and the next draw records the row's settled scrollX as the base for
 * the following drag.
 */
package app.bond.ui

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.resources.ResourceIds2

/**
 * RecyclerView 左滑显示删除按钮的回调
 *
 * 关键设计：
 *   1. 滑动过程中累积 dX（手指偏移量）计算实际 scrollX，而非直接使用 itemView.scrollX
 *   2. 手指抬起后按 50% 阈值直接定位到打开/关闭位置
 *   3. 关闭已展开项时用 ValueAnimator 平滑过渡
 */
class SwipeRevealCallback : ItemTouchHelper.Callback() {

    /** 当前处于展开状态的 ViewHolder */
    private var swipedViewHolder: RecyclerView.ViewHolder? = null

    /** 滑动开始时的 scrollX 累积值，用于据 dX 实时计算当前偏移 */
    private var startScrollX = 0

    /** 是否需要在下一次 onChildDraw 中记录 startScrollX */
    private var scrollCapturePending = false

    /**
     * 是否允许滑动
     */
    private var swipeEnabled = true

    /**
     * Both directions are allowed so that a right drag can close an open row. Returning 0 while
     * disabled stops ItemTouchHelper from starting a swipe at all.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return if (swipeEnabled) makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) else 0
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 无需额外处理——onChildDraw 中已按 50% 阈值 snap
    }

    /**
     * Making the threshold and the escape velocity effectively infinite means neither distance nor
     * a fling ever counts as a finished swipe. So onSwiped does nothing, and the open or closed
     * position comes only from the snap in onChildDraw.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = Int.MAX_VALUE.toFloat()
    override fun getSwipeEscapeVelocity(defaultValue: Float) = Int.MAX_VALUE.toFloat()
    override fun isLongPressDragEnabled() = false
    override fun isItemViewSwipeEnabled() = swipeEnabled

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // 有新手指按下时，关闭当前展开的项（带动画）
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // When the user grabs the row that is already open again, it keeps its scroll, so the
            // new drag continues from the open position.
            if (swipedViewHolder != viewHolder) {
                animateResetScroll()
            }
        }
    }

    /**
     * 平滑关闭当前展开的项
     */
    fun animateResetScroll() {
        // Reads the live scrollX of the open row. If no row is recorded, or the row is already at
        // 0, there is nothing to animate.
        val currentScroll = swipedViewHolder?.itemView?.scrollX ?: 0
        if (currentScroll == 0) return

        val animator = ValueAnimator.ofInt(currentScroll, 0)
        // The holder is kept in a local variable because swipedViewHolder is cleared right after
        // start(). The animator keeps scrolling the captured view until it reaches 0, using
        // ValueAnimator's default duration.
        val holder = swipedViewHolder
        animator.addUpdateListener {
            holder?.itemView?.scrollTo(it.animatedValue as Int, 0)
        }
        animator.start()
        swipedViewHolder = null
    }

    /**
     * 关闭指定项（无动画）
     */
    fun closeItem(viewHolder: RecyclerView.ViewHolder) {
        // Resets the row at once, with no animation. swipedViewHolder is cleared only if this
        // holder is the one recorded and it was actually scrolled.
        val currentScroll = viewHolder.itemView.scrollX
        if (currentScroll != 0) {
            viewHolder.itemView.scrollTo(0, 0)
            if (swipedViewHolder == viewHolder) swipedViewHolder = null
        }
    }

    /**
     * 动态启用/禁用滑动
     */
    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
        // Turning swiping off also closes any open row. While disabled, onChildDraw returns early,
        // so the rows stop moving.
        if (!enabled) animateResetScroll()
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (!swipeEnabled) return

        // Every item layout must contain the delete button. Its width sets the limit of the reveal
        // and the snap threshold.
        val deleteBtn = viewHolder.itemView.findViewById<View>(ResourceIds2.deleteButton)

        // 新一轮滑动开始时捕获初始 scrollX
        if (scrollCapturePending) {
            // This runs on the first draw after a snap, so startScrollX holds the settled offset.
            // Example: an open row at 200 that is dragged right by 80 gives 200 - 80 = 120.
            startScrollX = viewHolder.itemView.scrollX
            scrollCapturePending = false
        }

        // 根据 dX 累积偏移计算实际的 scrollX，限制在 [0, 按钮宽度]
        var newScroll = startScrollX - dX.toInt()
        newScroll = newScroll.coerceAtMost(deleteBtn.width)
        newScroll = newScroll.coerceAtLeast(0)

        if (isCurrentlyActive) {
            // 活动滑动中直接跟手
            viewHolder.itemView.scrollTo(newScroll, 0)
        } else {
            // 手指抬起后只做一次 snap
            if (!scrollCapturePending) {
                scrollCapturePending = true
                // The row snaps at half the button width. With a width of 200, a scroll of 100 or
                // more opens the row to 200 and records the holder. A scroll below 100 closes the
                // row and clears the record.
                if (newScroll >= deleteBtn.width / 2) {
                    viewHolder.itemView.scrollTo(deleteBtn.width, 0)
                    swipedViewHolder = viewHolder
                } else {
                    viewHolder.itemView.scrollTo(0, 0)
                    swipedViewHolder = null
                }
            }
        }
    }
}
