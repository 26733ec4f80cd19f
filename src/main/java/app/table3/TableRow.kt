/*
 * Groups a row's title item with its list of cells, plus a nullable row id.
 */
package app.table3

data class TableRow(
    val rowId: String?,
    val rowTitle: RowTitleItem,
    val cells: List<TableCell>
)
