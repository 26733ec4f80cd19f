/*
 * Lays out a header with two children, in one row or stacked in two. onMeasure measures both
 * children against the padded width, decides whether they fit side by side and stores that in
 * stacked. onLayout then reads stacked to place the first child at the left padding and the second
 * flush with the right padding. It depends on the most recent measure pass.
 */
package com.melretra.qeubee.mobile.home.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import jp.DimenUtils
import app.keyboard.ResourceUtils

/** 宽度足够时第一个子视图靠左、第二个子视图靠右横向排布；否则退化为两行堆叠布局 */
class CalendarHeaderView(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {
    /**
     * Used both as the minimum horizontal space between the children in a row and as the vertical
     * space between them when stacked.
     */
    val gap = DimenUtils.toInt(ResourceUtils.dpIntToPx(8))
    var stacked = false

    public override fun generateDefaultLayoutParams(): LayoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = LayoutParams(context, attrs)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Clamped at zero so padding wider than the view never yields a negative spec size.
        val availableWidth = (width - paddingLeft - paddingRight).coerceAtLeast(0)
        val childWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.AT_MOST)
        // An unspecified height lets each child report its natural height, whatever height limit
        // this view was given.
        val childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        for (index in 0 until childCount) {
            getChildAt(index).measure(childWidthSpec, childHeightSpec)
        }

        val primary = getChildAt(0)
        val secondary = getChildAt(1)
        val inlineWidth = primary.measuredWidth + gap + secondary.measuredWidth
        // Example: with 300 available, widths 180 and 100 plus gap 8 give 288, so the children
        // stay in one row; widths 120 and 200 give 328, so they stack.
        stacked = inlineWidth > availableWidth
        val contentHeight = if (stacked) {
            primary.measuredHeight + gap + secondary.measuredHeight
        } else {
            Math.max(primary.measuredHeight, secondary.measuredHeight)
        }
        // Width always takes the spec size, whatever its mode, while height is content plus
        // padding resolved against the height spec.
        setMeasuredDimension(
            width,
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val primary = getChildAt(0)
        val secondary = getChildAt(1)
        val innerHeight = height - paddingTop - paddingBottom
        // In a row each child is centred in the inner height, so an inner height of 40 and a child
        // of 24 give an offset of 8.
        val primaryTop = paddingTop + if (stacked) 0 else (innerHeight - primary.measuredHeight) / 2
        val secondaryTop = paddingTop +
            if (stacked) primary.measuredHeight + gap else (innerHeight - secondary.measuredHeight) / 2

        primary.layout(
            paddingLeft,
            primaryTop,
            paddingLeft + primary.measuredWidth,
            primaryTop + primary.measuredHeight
        )
        // Because the second child is right-aligned, any spare width in a row ends up between the
        // two children.
        val right = width - paddingRight
        secondary.layout(
            right - secondary.measuredWidth,
            secondaryTop,
            right,
            secondaryTop + secondary.measuredHeight
        )
    }
}
