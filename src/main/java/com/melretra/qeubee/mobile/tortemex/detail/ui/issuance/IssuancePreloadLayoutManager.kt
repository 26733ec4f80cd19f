/*
 * A vertical linear layout manager that asks RecyclerView to lay out at least twice the visible
 * height past the end of the list. This lets issuance rows below the viewport be built before the
 * user scrolls to them.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class IssuancePreloadLayoutManager(
    context: Context,
) : LinearLayoutManager(context) {

    override fun calculateExtraLayoutSpace(
        state: RecyclerView.State,
        extraLayoutSpace: IntArray,
    ) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)
        // Example: a 800px view with 20px top and bottom padding gives 760, so the end space
        // becomes at least 1520px.
        val visibleHeight = height - paddingTop - paddingBottom
        // Before the view is measured, or when padding uses all the height, the default extra
        // space from super is kept.
        if (visibleHeight <= 0) {
            return
        }
        // Lays out extra space past the end so upcoming items are prepared before they scroll in.
        extraLayoutSpace[1] = maxOf(extraLayoutSpace[1], visibleHeight * PRELOAD_MULTIPLIER)
    }

    private companion object {
        const val PRELOAD_MULTIPLIER = 2
    }
}
