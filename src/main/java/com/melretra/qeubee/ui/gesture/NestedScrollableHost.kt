/*
 * Stops ancestors from intercepting gestures that start in this container once LOCK_PARENT is set.
 * With no mode set, it behaves as a plain FrameLayout.
 */
package com.melretra.qeubee.ui.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * 嵌套滚动宿主：[GestureMode.LOCK_PARENT] 时，从本容器开始的手势不交给父级（如外层 ViewPager2）拦截。
 */
class NestedScrollableHost(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class GestureMode { LOCK_PARENT }

    private var gestureMode: GestureMode? = null

    fun setGestureMode(mode: GestureMode) {
        gestureMode = mode
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The request is made only at ACTION_DOWN. A ViewGroup resets the disallow flag at each
        // new gesture's down, so the request is made again for every gesture.
        if (gestureMode == GestureMode.LOCK_PARENT && ev.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
