/*
 * Turns ItemTouchHelper's horizontal swipe gesture into a reveal of a row's swipe menu by
 * scrolling the item view's content instead of moving the row. onChildDraw converts each swipe
 * offset into a scrollX between 0 and the menu width, and on release it snaps the row fully open
 * or fully closed. The swipe threshold and escape velocity are set out of reach, so a release is
 * not treated as a completed swipe. swipedViewHolder remembers the row left open, and starting a
 * swipe on another row animates that row closed.
 */
package app.grouplist

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.resources.ResourceIds2

class SwipeRevealCallback : ItemTouchHelper.Callback() {
    /**
     * The row currently left open, or null.
     */
    private var swipedViewHolder: ViewHolder? = null
    /**
     * When true, the next onChildDraw call takes the item's current scrollX as the base for the
     * swipe offset.
     */
    private var scrollCaptured = false
    /**
     * The scrollX that each dX is subtracted from. It starts at 0, the closed position.
     */
    private var initialScrollX = 0

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // A swipe starting on a different row first animates the open row closed.
        if (viewHolder != null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (swipedViewHolder != viewHolder) {
                animateResetScroll()
            }
        }
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
        // The drag flags are ACTION_STATE_IDLE (0), so rows cannot be dragged; they can be swiped
        // in either direction.
        return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val menuView = viewHolder.itemView.findViewById<View>(ResourceIds2.swipeMenu)
        if (scrollCaptured) {
            initialScrollX = viewHolder.itemView.scrollX
            scrollCaptured = false
        }
        // Example: with a 200px menu and a closed row, dX=-150 gives 150, which is shown; dX=+50
        // gives -50, which is clamped to 0.
        val newScrollX = initialScrollX - dX.toInt()
        val menuWidth = menuView.width
        val clampedX = newScrollX.coerceAtMost(menuWidth)
        val finalScrollX = clampedX.coerceAtLeast(0)

        if (isCurrentlyActive) {
            viewHolder.itemView.scrollTo(finalScrollX, 0)
        } else if (!scrollCaptured) {
            // On release, snap fully open if at least half of the menu is revealed, otherwise close.
            scrollCaptured = true
            // Example: a release at 150 with a 200px menu is at least 100, so the row opens to 200
            // and becomes the open row; a release at 80 closes it to 0.
            val finalTarget = if (finalScrollX < (menuWidth / 2)) {
                swipedViewHolder = null
                0
            } else {
                swipedViewHolder = viewHolder
                menuWidth
            }
            viewHolder.itemView.scrollTo(finalTarget, 0)
        }
    }

    /**
     * ItemTouchHelper does not start swipes from item touches on its own; a swipe begins only
     * through an explicit startSwipe call.
     */
    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }

    /**
     * Neither this fraction nor the velocity below can be reached, so ItemTouchHelper never
     * completes the swipe.
     */
    override fun getSwipeThreshold(viewHolder: ViewHolder): Float {
        return Int.MAX_VALUE.toFloat()
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return Int.MAX_VALUE.toFloat()
    }

    /**
     * Closes the row at once, without animation, and forgets it as the open row if it was that
     * row.
     */
    fun resetItemScroll(viewHolder: ViewHolder) {
        if (viewHolder.itemView.scrollX != 0) {
            viewHolder.itemView.scrollTo(0, 0)
            if (swipedViewHolder == viewHolder) {
                swipedViewHolder = null
            }
        }
    }

    /**
     * Returns early when no row is open or the open row is already at 0.
     */
    fun animateResetScroll() {
        val currentScrollX = if (swipedViewHolder != null)
            (swipedViewHolder!!.itemView.scrollX)
        else
            0
        if (currentScrollX == 0) {
            return
        }

        val valueAnimator = ValueAnimator.ofInt(currentScrollX, 0)
        // Captured locally because the field is cleared right after start, while the listener
        // keeps scrolling this row on each frame.
        val viewHolder = swipedViewHolder
        valueAnimator.addUpdateListener {
            animation ->
            updateScrollOffset(viewHolder, animation)
        }
        valueAnimator.start()
        swipedViewHolder = null
    }

    private fun updateScrollOffset(viewHolder: ViewHolder?, animation: ValueAnimator){
        viewHolder?.itemView?.scrollTo(animation.animatedValue as Int, 0)
    }
}
