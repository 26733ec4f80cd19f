/*
 * Pairs a column index with a sort switch and a function that extracts each item's sort value.
 */
package app.table

data class SortableColumnSpec<T>(
    val columnIndex: Int,
    val enableSort: Boolean = true,
    val resolveSortValue: (T) -> Any?
)
