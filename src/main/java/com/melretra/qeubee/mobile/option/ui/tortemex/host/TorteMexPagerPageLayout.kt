/*
 * A ConstraintLayout page that remembers its height from EXACTLY measure passes. A later AT_MOST
 * pass may reuse that height as a fixed size, depending on layout state and whether the page sits
 * inside a ViewPager2.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import app.counter.PositiveIntHolder

internal class TorteMexPagerPageLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 记录 EXACTLY 测量得到的高度，供 AT_MOST 测量时决定是否改用固定高度。
    private val exactHeight = PositiveIntHolder()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        // The holder gets the AT_MOST flag, the offered size, whether the view is laid out and
        // whether a ViewPager2 is an ancestor. A null result keeps the original spec.
        val targetHeight = exactHeight.getValidValue(
            heightMode == View.MeasureSpec.AT_MOST,
            View.MeasureSpec.getSize(heightMeasureSpec),
            isLaidOut,
            isInsideViewPager()
        )
        val adjustedHeightMeasureSpec = targetHeight?.let {
            View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY)
        } ?: heightMeasureSpec
        super.onMeasure(widthMeasureSpec, adjustedHeightMeasureSpec)
        // Only EXACTLY passes store a height, read after super.onMeasure has set it.
        if (heightMode == View.MeasureSpec.EXACTLY) {
            exactHeight.setValue(measuredHeight)
        }
    }

    /**
     * Walks up every ancestor, not just the direct parent.
     */
    private fun isInsideViewPager(): Boolean {
        var node: ViewParent? = parent
        while (node != null) {
            if (node is ViewPager2) return true
            node = node.parent
        }
        return false
    }
}
