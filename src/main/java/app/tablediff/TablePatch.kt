/*
 * Defines table updates as a sealed family whose apply maps one TableModel to the next: a snapshot
 * swaps in all rows, a cell patch applies changes to the current rows, and a title patch replaces
 * the column titles.
 */
package app.tablediff

import app.table3.HeaderCellItem
import app.table3.TableRow
import app.table4.ScrollBehavior

sealed class TablePatch {
    
    abstract fun apply(model: TableModel): TableModel
    
    data class FullSnapshot(
        val rows: List<TableRow>,
        val scrollBehavior: ScrollBehavior = ScrollBehavior.NONE,
        val submitStrategy: SubmitStrategy = SubmitStrategy.DIFF,
    ) : TablePatch() {
        /**
         * Only rows reach the model; scrollBehavior and submitStrategy are left for whoever
         * handles the patch.
         */
        override fun apply(model: TableModel): TableModel = model.withRows(rows)
    }

    data class CellPatch(
        val changes: List<TableCellChange>,
    ) : TablePatch() {
        override fun apply(model: TableModel): TableModel =
            model.withRows(model.state.rows.applyChanges(changes))
    }

    data class ColumnTitlePatch(
        val columnTitles: List<HeaderCellItem>,
    ) : TablePatch() {
        override fun apply(model: TableModel): TableModel =
            model.withColumnTitles(columnTitles)
    }
}
