/*
 * Bundles a PagingData value with an item list, as delivered to onCommitted.
 */
package app.paging.table

import androidx.paging.PagingData

data class TablePagingCommit(
    val data: PagingData<*>,
    val items: List<*>,
)
