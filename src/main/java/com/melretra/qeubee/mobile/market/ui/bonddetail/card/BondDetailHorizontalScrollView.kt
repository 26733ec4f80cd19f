/*
 * A horizontal scroll view that decides, per gesture, whether a drag belongs to it or to an
 * enclosing scrolling parent. On down it records the touch point, refreshes whether it sits at
 * either end of its content, and asks the parent not to intercept. Once movement passes the touch
 * slop, onInterceptTouchEvent marks the gesture as horizontal or vertical. onTouchEvent reads
 * those flags to hand vertical drags, and horizontal pulls past either end, back to the parent,
 * and clears them on up or cancel.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.card

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.HorizontalScrollView
import kotlin.math.abs

class BondDetailHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attrs, defStyle) {

    /**
     * downX/downY anchor the slop test from the down point, while lastX tracks the previous move
     * so edge checks use per-event deltas.
     */
    private var downX = 0f
    private var lastX = 0f
    private var downY = 0f
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var atEdge = false     // 是否已在边缘
    private var isProgrammaticScroll = false // 是否是由同步触发的程序滑动


    private var isHorizontalDrag = false
    private var isVerticalDrag = false

    var scrollId = -1

    interface ScrollSyncManager

    var scrollSyncManager: ScrollSyncManager? = null

    // 检查是否在边缘
    private fun updateEdgeState() {
        // Expects a child at index 0. Example: child 1000 px, view 400 px gives max 600, so
        // scrollX 0 or 600 counts as an edge; a child narrower than the view makes max negative,
        // so every position is an edge.
        val scrollX = scrollX
        val childWidth = getChildAt(0).width
        val maxScrollX = childWidth - width
        atEdge = scrollX <= 0 || scrollX >= maxScrollX
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                downY = ev.y
                isHorizontalDrag = false
                isVerticalDrag = false
                updateEdgeState()
                // Claims the gesture before its direction is known, so the parent cannot take it
                // during the first few pixels.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                if (!isHorizontalDrag && !isVerticalDrag) {
                    val moveX = abs(ev.x - downX)
                    val moveY = abs(ev.y - downY)

                    if (moveX > touchSlop || moveY > touchSlop) {
                        // The 1.5x bias resolves ambiguous drags: moveX 30 and moveY 20 satisfies
                        // neither branch (30 is not above 30, and 20 is not above 30), so the
                        // gesture stays undecided and is tested again on the next move.
                        if (moveX > moveY * 1.5f) {
                            isHorizontalDrag = true
                        } else if (moveY > moveX) {
                            isVerticalDrag = true
                            // Releasing the parent and returning false lets the parent intercept
                            // the rest of a vertical drag.
                            parent.requestDisallowInterceptTouchEvent(false)
                            return false
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                downY = ev.y
                updateEdgeState()
            }

            MotionEvent.ACTION_MOVE -> {

                if (isVerticalDrag) {
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                // dx is the change since the previous move event, because lastX is advanced at the
                // end of every kept move.
                val dx = ev.x - lastX
                val scrollXNow = scrollX
                val childWidth = getChildAt(0).width
                val maxScrollX = childWidth - width

                // 更新边缘状态
                updateEdgeState()

                // 处理边缘滑动
                if (atEdge && isHorizontalDrag) {
                    // Only a pull outward at an end hands off: a right drag at the left end or a
                    // left drag at the right end, once one event moves more than half the slop
                    // (integer division, so slop 16 needs more than 8 px).
                    if ((scrollXNow <= 0 && dx > 0) ||
                        (scrollXNow >= maxScrollX && dx < 0)
                    ) {
                        if (abs(dx) > touchSlop / 2) {
                            parent.requestDisallowInterceptTouchEvent(false)
                            return false
                        }
                    }
                }

                // Any other move re-asserts the claim, undoing an earlier release within the same
                // gesture.
                parent.requestDisallowInterceptTouchEvent(true)
                lastX = ev.x
            }

            // Clearing the flags here keeps the next gesture from inheriting this one's direction.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
                isHorizontalDrag = false
                isVerticalDrag = false
                atEdge = false
            }
        }

        return super.onTouchEvent(ev)

    }


    /**
     * 滚动到指定位置（程序触发的滑动）
     */
    fun setScrollPositionFromManager(position: Int) {
        // position is a horizontal pixel offset; vertical stays 0, and nothing happens when the
        // view is already there.
        if (scrollX != position) {
            isProgrammaticScroll = true
            scrollTo(position, 0)

            isProgrammaticScroll = false
        }
    }


}
