package app.paging.table

import q4.i0_2

/**
 * Passed to onCommitted for each value from the presenter's event flow.
 */
internal data class TablePagingCommit(
    val data: i0_2,
    val items: List<*>,
)
