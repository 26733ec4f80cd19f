/*
 * Arbitrates touches between a ViewPager2 child and this container's parent. It does this only
 * through parent.requestDisallowInterceptTouchEvent and never intercepts itself, since every path
 * of onInterceptTouchEvent returns super's result. On down it records the start point; on each
 * move it measures the absolute distance from that point and passes it to handleVerticalMove or
 * handleHorizontalMove according to the pager's orientation. The pager is found in
 * onFinishInflate, so the container must be inflated with a ViewPager2 among its direct children.
 */
package com.melretra.qeubee.ui.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/** 嵌套 ViewPager2 的手势容器：沿分页方向滑动时阻止父级拦截，首尾页越界滑动或垂直于分页方向滑动时交还父级。 */
class ViewPager2Container(
    context: Context,
    attributeSet: AttributeSet
) :
    LinearLayout(context, attributeSet) {

    /**
     * Set in onFinishInflate; the non-null assertions in onInterceptTouchEvent depend on that
     * having run.
     */
    private var viewPager: ViewPager2? = null

    private var downX = 0
    private var downY = 0

    /**
     * Applies only to horizontal pagers: handleVerticalMove does not read it.
     */
    private var disallowParentIntercept = false

    init {
        orientation = VERTICAL
    }

    fun setDisallowParentIntercept(disallow: Boolean) {
        disallowParentIntercept = disallow
    }

    /** Lets the user swipe the inner pager, and so this container arbitrate its gestures. */
    fun setGestureEnabled(enabled: Boolean) {
        viewPager?.isUserInputEnabled = enabled
    }

    fun handleHorizontalMove(endX: Int, dx: Int, dy: Int) {
        viewPager?.adapter ?: return

        // While set, a horizontal move keeps the parent blocked even at the first or last page.
        if (disallowParentIntercept) {
            parent.requestDisallowInterceptTouchEvent(disallowParentIntercept)
            return
        }

        // Equal dx and dy leave the parent's state unchanged. Example: on page 0, a drag 30 px to
        // the right with dy 5 releases the gesture to the parent.
        if (dx > dy) {
            val currentItem = viewPager?.currentItem
            val itemCount = viewPager?.adapter!!.itemCount
            // 第一页继续向右滑，事件交由父View处理
            if (currentItem == 0 && endX - downX > 0) {
                parent.requestDisallowInterceptTouchEvent(false)
                return
            }

            // 最后一页继续向左滑，事件交由父View处理
            parent.requestDisallowInterceptTouchEvent(!(currentItem == (itemCount - 1) && endX - downX < 0))
        } else if (dy > dx) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    fun handleVerticalMove(endY: Int, dx: Int, dy: Int) {
        viewPager?.adapter ?: return

        val currentItem = viewPager?.currentItem
        val itemCount = viewPager?.adapter!!.itemCount
        // Mirrors the horizontal rules: a downward drag on the first page or an upward drag on the
        // last releases the parent, and a mostly sideways move always releases it.
        if (dy > dx) {
            if (currentItem == 0 && endY - downY > 0) {
                parent.requestDisallowInterceptTouchEvent(false)
                return
            }

            parent.requestDisallowInterceptTouchEvent(!(currentItem == (itemCount - 1) && endY - downY < 0))
        } else if (dx > dy) {
            parent.requestDisallowInterceptTouchEvent(false)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            if (child is ViewPager2) {
                viewPager = child
                break
            }
        }

        // Only direct children are searched, so a ViewPager2 nested deeper is not found.
        viewPager ?: throw IllegalStateException(
            "The root child of ViewPager2Container must contains a ViewPager2"
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With input disabled or at most one page there is nothing to arbitrate. A null adapter
        // falls through, but the move handlers then return early.
        if (!viewPager!!.isUserInputEnabled) return super.onInterceptTouchEvent(ev)
        val adapter = viewPager?.adapter
        if (adapter != null && adapter.itemCount <= 1) return super.onInterceptTouchEvent(ev)

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                // With the default true, the parent is blocked from the first touch until a move
                // decides who gets the gesture.
                parent.requestDisallowInterceptTouchEvent(disallowInterceptOnDown)
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()
                val dx = abs(endX - downX)
                val dy = abs(endY - downY)

                if (viewPager!!.orientation == ViewPager2.ORIENTATION_VERTICAL) {
                    handleVerticalMove(endY, dx, dy)
                } else if (viewPager!!.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    handleHorizontalMove(endX, dx, dy)
                }
            }
            // The block is released when the gesture ends, so the parent's next gesture starts
            // unblocked.
            MotionEvent.ACTION_CANCEL -> parent.requestDisallowInterceptTouchEvent(false)
            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(false)
        }

        return super.onInterceptTouchEvent(ev)
    }

    // ACTION_DOWN 时是否禁止父控件拦截事件
    var disallowInterceptOnDown = true
}
