package com.melretra.qeubee.ui.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import view.touch.SwipeTarget

/**
 * 自选分组容器：横向滑动时按 [resolveNavigation] 决定交给子页、切换分组（绑定的 ViewPager2 前后一页）或交还外层父页。
 */
class OptionGroupSwipeLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class Direction { PREVIOUS, NEXT }

    private val triggerPx = ViewConfiguration.get(context).scaledTouchSlop * 2
    private var viewPager: ViewPager2? = null
    private var downX = 0f
    private var downY = 0f
    private var target: SwipeTarget? = null

    /** The groups' pager: its own swipe is turned off, this layout turns its pages. */
    fun attachViewPager(pager: ViewPager2) {
        viewPager = pager
        pager.isUserInputEnabled = false
    }

    fun bindViewPager(pager: ViewPager2) = attachViewPager(pager)

    fun release() {
        viewPager?.isUserInputEnabled = true
        viewPager = null
    }

    fun unbindViewPager() = release()

    private fun canNavigate(direction: Direction): Boolean {
        val pager = viewPager ?: return false
        val page = pager.currentItem + if (direction == Direction.NEXT) 1 else -1
        return page in 0 until (pager.adapter?.itemCount ?: 0)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = track(ev)

    /** Gets the gesture when no child took it, or once it is intercepted as a group switch. */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (track(ev) && ev.actionMasked == MotionEvent.ACTION_UP) {
            viewPager?.let { it.setCurrentItem(it.currentItem + if (ev.x > downX) -1 else 1, true) }
            target = null
        }
        return true
    }

    /** Decides the gesture's target on its first move past the trigger; true when it switches group. */
    private fun track(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                target = null
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (target == null) {
                target = resolveNavigation(ev.x - downX, ev.y - downY, triggerPx, ::canNavigate)
                // Only a group switch stays here; the page's content or the parent pager takes the rest.
                if (isParentTarget(target, true) || target == SwipeTarget.CHILD) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        return target == SwipeTarget.GROUP
    }
}
