/*
 * WebView that handles its own touches and, once a drag turns clearly horizontal, stops every
 * ancestor from intercepting the gesture until it ends. It stores the down point, compares each
 * move against it, and releases the ancestors again on up or cancel.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.webkit.WebView
import kotlin.math.abs

/**
 * 纯事件透传 WebView（滑动冲突解决方案）
 */
class ScrollConflictWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // Distance is measured from the down point. With a touch slop of 8 px, a dx of 12
                // and a dy of 5 lock out the ancestors, and the lock stays until up or cancel even
                // if the drag turns vertical.
                val dx = event.x - downX
                val dy = event.y - downY
                // 水平滑动超过阈值时，禁止所有父布局拦截事件
                if (abs(dx) > touchSlop && abs(dx) > abs(dy)) {
                    var current = parent
                    while (current != null) {
                        current.requestDisallowInterceptTouchEvent(true)
                        current = current.parent
                    }
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                var current = parent
                while (current != null) {
                    current.requestDisallowInterceptTouchEvent(false)
                    current = current.parent
                }
            }
        }
        return super.onTouchEvent(event)
    }
}
