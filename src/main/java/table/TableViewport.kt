package table

import app.table4.HorizontalScrollState
import app.table4.TableViewportState

/**
 * A horizontally scrolling part of a table that follows a shared column anchor.
 */
interface TableViewport {
    /** Scrolls to the anchor of [state]. */
    fun setState(state: TableViewportState)

    /** The column anchor now shown. */
    fun getScrollState(): HorizontalScrollState
}
