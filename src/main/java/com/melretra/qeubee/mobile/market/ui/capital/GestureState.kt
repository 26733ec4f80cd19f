package com.melretra.qeubee.mobile.market.ui.capital

import kotlin.math.abs

/**
 * One touch gesture over the forfaiting web page. While a gesture runs the host keeps the pager
 * from intercepting; the gesture flips back to the previous tab only when it is a single-finger
 * rightward swipe (past [dragThreshold], or a horizontal fling past [touchSlop]) that the page
 * reported as outside its charts.
 */
internal class GestureState(
    private val touchSlop: Int,
    private val dragThreshold: Int,
) {
    private var gestureId = 0L
    private var active = false
    private var finished = false
    private var multipleTouch = false
    private var fling = false
    private var inChart: Boolean? = null
    private var startX = 0f
    private var startY = 0f
    private var lastX = 0f
    private var lastY = 0f

    val shouldDisallowIntercept: Boolean get() = active

    val disallowIntercept: Boolean get() = active

    val shouldPage: Boolean
        get() {
            if (!finished || multipleTouch || inChart != false) return false
            val dx = lastX - startX
            val dy = lastY - startY
            if (dx <= 0f || abs(dx) <= abs(dy)) return false
            return dx >= dragThreshold || (fling && dx >= touchSlop)
        }

    fun startGesture(x: Float, y: Float): Long {
        gestureId += 1
        active = true
        finished = false
        multipleTouch = false
        fling = false
        inChart = null
        startX = x
        startY = y
        lastX = x
        lastY = y
        return gestureId
    }

    fun markMultipleTouch() {
        multipleTouch = true
    }

    fun update(x: Float, y: Float) {
        if (!active) return
        lastX = x
        lastY = y
    }

    fun finishGesture(x: Float, y: Float, horizontalFling: Boolean) {
        if (!active) return
        update(x, y)
        fling = horizontalFling
        active = false
        finished = true
    }

    fun cancel() {
        active = false
        finished = false
    }

    /**
     * Records the page's answer for gesture [id]; true when the gesture has already ended, so the
     * caller checks [shouldPage] now. Answers for an earlier gesture are dropped.
     */
    fun markScriptResult(id: Long, allowed: Boolean): Boolean {
        if (id != gestureId || inChart != null) return false
        inChart = allowed
        return finished
    }
}
