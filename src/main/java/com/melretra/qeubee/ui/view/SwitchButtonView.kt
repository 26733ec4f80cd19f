/*
 * Draws a pill-shaped two-state switch and keeps its on/off flag. A tap flips the flag, redraws
 * and notifies the listener, while setSwitchState and its two aliases only flip and redraw.
 */
package com.melretra.qeubee.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 开关按钮：点击在开/关之间切换并通知监听者；代码设置状态时不通知。
 */
class SwitchButtonView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    fun interface OnSwitchChangeListener {
        fun onSwitchChanged(isOn: Boolean)
    }

    var isOn = false
        private set
    private var listener: OnSwitchChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // Marks the view clickable so that taps reach performClick.
        isClickable = true
    }

    /** Returns this, so a listener can be set in the same chain. */
    fun setSwitchState(on: Boolean): SwitchButtonView {
        isOn = on
        invalidate()
        return this
    }

    fun setChecked(on: Boolean) {
        setSwitchState(on)
    }

    fun setSwitchOn(on: Boolean) {
        setSwitchState(on)
    }

    fun setOnSwitchChangeListener(listener: OnSwitchChangeListener?) {
        this.listener = listener
    }

    override fun performClick(): Boolean {
        // The flag flips before the listener is called, so the listener receives the new value;
        // super then runs any OnClickListener and the accessibility handling.
        setSwitchState(!isOn)
        listener?.onSwitchChanged(isOn)
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val density = resources.displayMetrics.density
        // Asks for 44 by 24 dp, which is 88 by 48 px at density 2; resolveSize keeps that size
        // unless the parent's spec is exact or smaller.
        setMeasuredDimension(
            resolveSize((44 * density).toInt(), widthMeasureSpec),
            resolveSize((24 * density).toInt(), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        val radius = h / 2
        paint.color = if (isOn) TRACK_ON else TRACK_OFF
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, radius, radius, paint)
        paint.color = Color.WHITE
        // The thumb's radius is 80% of half the height, and it is centred at the right end of the
        // track when on and the left end when off; at 48 px high that is 19.2 px at x = width − 24
        // or x = 24.
        canvas.drawCircle(if (isOn) width - radius else radius, radius, radius * 0.8f, paint)
    }

    private companion object {
        const val TRACK_ON = 0xFF23AAA6.toInt()
        const val TRACK_OFF = 0xFF585B5A.toInt()
    }
}
