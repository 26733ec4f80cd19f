/*
 * Makes each child exactly as tall as the height in the scroll view's own measure spec, minus
 * padding, margins and height already used, so the content fills the viewport height. Width is
 * measured with the usual rules from the child's layout width.
 */
package com.melretra.qeubee.ui.gesture

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView

class ViewportNestedScrollView(
    context: Context,
    attrs: AttributeSet?,
) : NestedScrollView(context, attrs) {

    override fun measureChildWithMargins(
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int,
    ) {
        // Assumes every child carries MarginLayoutParams; other layout params fail this cast.
        val lp = child.layoutParams as ViewGroup.MarginLayoutParams
        val childWidthMeasureSpec = getChildMeasureSpec(
            parentWidthMeasureSpec,
            paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed,
            lp.width
        )
        // Example: spec height 800, padding 16 + 16, margins 8 + 8 and none used give an exact
        // 752. Results below zero are clamped to 0.
        val availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec) -
            paddingTop - paddingBottom - lp.topMargin - lp.bottomMargin - heightUsed
        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            availableHeight.coerceAtLeast(0),
            View.MeasureSpec.EXACTLY
        )
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }
}
