/*
 * Wraps the chart WebView and, for each touch gesture, decides whether ancestors may intercept
 * touches and whether the gesture should move the host ViewPager2 back one page. Each ACTION_DOWN
 * starts a gesture in GestureState and asks the page, through an asynchronous script, about the
 * touch point; the answer is tied to that gesture's id. Move, extra-pointer and fling data feed
 * the same GestureState, whose flags steer interception and paging. Paging can happen when the
 * finger lifts or when a late script result arrives.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import app.resources.ResourceIds2
import app.ui.ChartDimenIds
import app.webview.ChartScripts

internal class ForfeitingWebGestureHost(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private val viewConfiguration: ViewConfiguration = ViewConfiguration.get(context)
    private val gestureState = GestureState(
        touchSlop = viewConfiguration.scaledTouchSlop,
        dragThreshold = resources.getDimensionPixelSize(ChartDimenIds.dragThreshold),
    )
    /**
     * Lives from ACTION_DOWN until the gesture finishes or is cancelled; a leftover tracker is
     * recycled on the next down.
     */
    private var velocityTracker: VelocityTracker? = null

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                velocityTracker?.recycle()
                velocityTracker = VelocityTracker.obtain()
                val gestureId = gestureState.startGesture(event.x, event.y)
                requestParentDisallow()
                evaluatePointGate(event, gestureId)
            }
            MotionEvent.ACTION_POINTER_DOWN -> gestureState.markMultipleTouch()
            MotionEvent.ACTION_MOVE -> gestureState.update(event.x, event.y)
        }
        // Every event feeds the tracker, and the parent disallow request is repeated before and
        // after the child sees the event.
        velocityTracker?.addMovement(event)
        requestParentDisallow()
        val handled = super.dispatchTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_UP -> finishGesture(event)
            MotionEvent.ACTION_CANCEL -> cancelGesture()
            // If nothing under this view consumed the down, no further events of the gesture
            // arrive here, so the gesture is cancelled at once.
            MotionEvent.ACTION_DOWN -> if (!handled) {
                cancelGesture()
            } else {
                requestParentDisallow()
            }
            else -> requestParentDisallow()
        }
        return handled
    }

    /**
     * While GestureState controls interception, the WebView's own requests are replaced by
     * GestureState's decision.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        super.requestDisallowInterceptTouchEvent(
            if (gestureState.shouldDisallowIntercept) {
                gestureState.disallowIntercept
            } else {
                disallowIntercept
            },
        )
    }

    override fun onDetachedFromWindow() {
        cancelGesture()
        super.onDetachedFromWindow()
    }

    private fun finishGesture(event: MotionEvent) {
        // Units of 1 000 give pixels per second, capped at the maximum fling speed; for example, 1
        // 200 px/s horizontally against 300 px/s vertically is a horizontal fling when the
        // platform minimum is at most 1 200.
        velocityTracker?.computeCurrentVelocity(1_000, viewConfiguration.scaledMaximumFlingVelocity.toFloat())
        val xVelocity = abs(velocityTracker?.xVelocity ?: 0f)
        val yVelocity = abs(velocityTracker?.yVelocity ?: 0f)
        gestureState.finishGesture(
            event.x,
            event.y,
            horizontalFling = xVelocity >= viewConfiguration.scaledMinimumFlingVelocity &&
                xVelocity > yVelocity,
        )
        recycleVelocityTracker()
        parent?.requestDisallowInterceptTouchEvent(false)
        flipToPreviousPage()
    }

    /**
     * ForfeitingFragment also calls this when the page is hidden or its WebView is released.
     */
    fun cancelGesture() {
        gestureState.cancel()
        recycleVelocityTracker()
        parent?.requestDisallowInterceptTouchEvent(false)
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    private fun requestParentDisallow() {
        if (gestureState.shouldDisallowIntercept) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
    }

    private fun evaluatePointGate(event: MotionEvent, gestureId: Long) {
        val webView = getChildAt(0) as? WebView ?: return
        // Avoids dividing by zero before layout; the gesture then gets no script result.
        if (webView.width <= 0 || webView.height <= 0) return
        // For example, x 300 in a 1 200 px wide WebView at left 0 gives 0.25; touches outside the
        // WebView give values outside 0..1.
        val xRatio = (event.x - webView.left) / webView.width
        val yRatio = (event.y - webView.top) / webView.height
        webView.evaluateJavascript(ChartScripts.pointInChartScript(xRatio, yRatio)) { result ->
            applyScriptResult(gestureId, result)
        }
    }

    private fun applyScriptResult(gestureId: Long, rawResult: String?) {
        // evaluateJavascript returns a JSON string, so only a literal false refuses; null or any
        // other value allows.
        val allowed = rawResult != "false"
        if (gestureState.markScriptResult(gestureId, allowed)) {
            flipToPreviousPage()
        }
    }

    private fun flipToPreviousPage() {
        // The first ViewPager2 ancestor with the hostPager id ends the search even if it cannot
        // move; at item 0 the target would be -1, so nothing happens.
        if (!gestureState.shouldPage || !isShown) return
        var ancestor = parent
        while (ancestor != null) {
            if (ancestor is ViewPager2 && ancestor.id == ResourceIds2.hostPager) {
                val nextItem = ancestor.currentItem - 1
                if (ancestor.isUserInputEnabled && nextItem >= 0) {
                    ancestor.setCurrentItem(nextItem, true)
                }
                return
            }
            ancestor = ancestor.parent
        }
    }
}
