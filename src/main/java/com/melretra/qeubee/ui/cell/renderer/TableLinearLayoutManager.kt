/*
 * A LinearLayoutManager whose vertical scrolling can be turned off when it is built, and which
 * calls back after each layout pass.
 */
package com.melretra.qeubee.ui.cell.renderer

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class TableLinearLayoutManager(
    context: Context,
    private val verticalScrollEnabled: Boolean,
    private val onTableLayoutCompleted: () -> Unit,
) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        // Both conditions must hold, so with the flag false the list never scrolls vertically,
        // even when its content overflows.
        return verticalScrollEnabled && super.canScrollVertically()
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        // Runs after the superclass has finished its own post-layout work.
        onTableLayoutCompleted()
    }
}
