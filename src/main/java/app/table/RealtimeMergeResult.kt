/*
 * Holds the merged entries, whether the display or the sort order changed, and optional per-row
 * updates.
 */
package app.table

data class RealtimeMergeResult(
    val items: List<CodeListEntry>,
    val hasDisplayChange: Boolean,
    val hasSortImpact: Boolean,
    val changedItemsByRowId: Map<Long, RowUpdate>? = null,
)
