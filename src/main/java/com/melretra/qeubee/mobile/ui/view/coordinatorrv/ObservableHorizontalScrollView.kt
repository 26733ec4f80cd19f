package com.melretra.qeubee.mobile.ui.view.coordinatorrv

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView

/**
 * A HorizontalScrollView that reports each scroll change and whether it is idle, dragged by the
 * finger or still flinging, so the rows of a table can follow one another.
 */
open class ObservableHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    enum class ScrollState { IDLE, TOUCH_SCROLL, FLING }

    interface ScrollListener {
        fun onScrollChanged(scrollView: ObservableHorizontalScrollView, x: Int, y: Int, oldX: Int, oldY: Int)

        fun onScrollStateChanged(state: ScrollState)
    }

    private var listener: ScrollListener? = null
    private var scrollState = ScrollState.IDLE
    private var lastCheckedX = 0

    // After the finger lifts, the fling counts as over once scrollX stops changing between checks.
    private val idleCheck = object : Runnable {
        override fun run() {
            if (scrollX == lastCheckedX) {
                setScrollState(ScrollState.IDLE)
            } else {
                lastCheckedX = scrollX
                postDelayed(this, IDLE_CHECK_MILLIS)
            }
        }
    }

    fun setScrollViewListener(listener: ScrollListener?) {
        this.listener = listener
    }

    private var leftShadow = false
    private var rightShadow = false
    private val shadowPaint = Paint()
    private val shadowWidth = 6 * resources.displayMetrics.density

    /** Shows a shadow along the visible left edge, as the rows' scroll position asks. */
    fun setLeftShadowVisible(visible: Boolean) {
        if (leftShadow == visible) return
        leftShadow = visible
        invalidate()
    }

    fun setRightShadowVisible(visible: Boolean) {
        if (rightShadow == visible) return
        rightShadow = visible
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val left = scrollX.toFloat()
        val right = left + width
        if (leftShadow) drawShadow(canvas, left, left + shadowWidth)
        if (rightShadow) drawShadow(canvas, right, right - shadowWidth)
    }

    // A band that fades from a light grey at the edge to nothing.
    private fun drawShadow(canvas: Canvas, edge: Float, inner: Float) {
        shadowPaint.shader = LinearGradient(edge, 0f, inner, 0f, 0x33000000, 0, Shader.TileMode.CLAMP)
        canvas.drawRect(minOf(edge, inner), 0f, maxOf(edge, inner), height.toFloat(), shadowPaint)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScrollChanged(this, l, t, oldl, oldt)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                removeCallbacks(idleCheck)
                setScrollState(ScrollState.TOUCH_SCROLL)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrollState == ScrollState.TOUCH_SCROLL) {
                setScrollState(ScrollState.FLING)
                lastCheckedX = scrollX
                postDelayed(idleCheck, IDLE_CHECK_MILLIS)
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(idleCheck)
        setScrollState(ScrollState.IDLE)
        super.onDetachedFromWindow()
    }

    /** Drops the listener and the pending idle check, so a torn-down table keeps nothing alive. */
    fun release() {
        listener = null
        removeCallbacks(idleCheck)
    }

    private fun setScrollState(state: ScrollState) {
        if (state == scrollState) return
        scrollState = state
        listener?.onScrollStateChanged(state)
    }

    private companion object {
        const val IDLE_CHECK_MILLIS = 50L
    }
}
