/*
 * A checkbox that adds a custom partially-checked drawable state, so a state-list drawable can
 * show a third look alongside checked and unchecked.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.content.Context
import android.util.AttributeSet
import app.resources.LayoutIds
import androidx.appcompat.widget.AppCompatCheckBox

class TriStateCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    var partiallyChecked: Boolean = false
        set(value) {
            field = value
            // Rebuilding the drawable state calls onCreateDrawableState, which adds or omits the
            // extra state.
            refreshDrawableState()
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // 预留一个位置给"部分选中"状态
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (partiallyChecked) {
            // Set independently of isChecked, so both states can be present at once.
            mergeDrawableStates(drawableState, intArrayOf(LayoutIds.STATE_PARTIALLY_CHECKED))
        }
        return drawableState
    }
}
