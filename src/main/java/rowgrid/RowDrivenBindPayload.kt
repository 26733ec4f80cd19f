/*
 * Describes a partial row rebind: whether the title changed, flags for each changed column, and
 * row-level position and selection flags. fromDiff builds one from two rows for the adapter's
 * DiffUtil callback. mergePayloads folds the payloads RecyclerView delivers for one bind into a
 * single value. A null result from either means the row needs a full bind.
 */
package rowgrid

import app.rowheader.CellBinder
import app.rowheader.CellUpdatePayload
import app.table3.TableRow
import app.tablediff.diffRow
import app.tablediff.TableRowPayload

data class RowDrivenBindPayload(
    val rowTitleChanged: Boolean,
    val cellPayloads: Map<Int, CellUpdatePayload>,
    val positionStateChanged: Boolean = false,
    val selectionChanged: Boolean = false,
) {
    companion object {
        /**
         * Used when a column's change has no finer cell diff; marks both title and background as
         * changed.
         */
        private val DEFAULT_CELL_PAYLOAD = CellUpdatePayload(
            titleChanged = true,
            bgChanged = true,
        )

        fun fromDiff(
            previous: TableRow,
            current: TableRow,
            binder: CellBinder,
        ): RowDrivenBindPayload? {
            // No diff, or a diff that needs a full bind, yields null; DiffUtil then passes no
            // payload, so the row is fully rebound.
            val diff = diffRow(previous, current) ?: return null
            if (diff.fullBindRequired) return null
            // Each changed column gets the payload from binder.diff, or the default when that
            // returns null; the indexes must be valid in both rows' cells.
            val cellPayloads = diff.changedColumnIndexes.associateWith { index ->
                binder.diff(previous.cells[index], current.cells[index]) ?: DEFAULT_CELL_PAYLOAD
            }
            return RowDrivenBindPayload(
                rowTitleChanged = diff.rowTitleChanged,
                cellPayloads = cellPayloads,
            )
        }

        /**
         * Each flag is ORed, so a change seen in either payload is kept.
         */
        fun mergeCellPayload(first: CellUpdatePayload, second: CellUpdatePayload): CellUpdatePayload {
            return CellUpdatePayload(
                titleChanged = first.titleChanged || second.titleChanged,
                bgChanged = first.bgChanged || second.bgChanged,
                positionStateChanged = first.positionStateChanged || second.positionStateChanged,
                selectionChanged = first.selectionChanged || second.selectionChanged,
            )
        }

        fun mergePayloads(payloads: List<Any>): RowDrivenBindPayload? {
            // An empty payload list means a full bind.
            if (payloads.isEmpty()) return null
            var rowTitleChanged = false
            var positionStateChanged = false
            var selectionChanged = false
            val cellPayloads = linkedMapOf<Int, CellUpdatePayload>()
            payloads.forEach { payload ->
                when (payload) {
                    // RefreshMarker carries no detail and only sets positionStateChanged.
                    RefreshMarker -> positionStateChanged = true
                    is RowDrivenBindPayload -> {
                        rowTitleChanged = rowTitleChanged || payload.rowTitleChanged
                        positionStateChanged = positionStateChanged || payload.positionStateChanged
                        selectionChanged = selectionChanged || payload.selectionChanged
                        // Payloads for the same column merge. Example: {1: title} followed by {1:
                        // bg} gives column 1 with both title and bg set.
                        payload.cellPayloads.forEach { (index, cellPayload) ->
                            val existing = cellPayloads[index]
                            cellPayloads[index] = if (existing == null) {
                                cellPayload
                            } else {
                                mergeCellPayload(existing, cellPayload)
                            }
                        }
                    }
                    is TableRowPayload -> {
                        // A full-bind TableRowPayload aborts the merge, as does any unknown
                        // payload type below; the null result makes the adapter do a full bind.
                        if (payload.fullBindRequired) return null
                        rowTitleChanged = rowTitleChanged || payload.rowTitleChanged
                        // Only column indexes are known here, so each one gets the default
                        // payload.
                        payload.changedColumnIndexes.forEach { index ->
                            val defaultPayload = DEFAULT_CELL_PAYLOAD
                            val existing = cellPayloads[index]
                            cellPayloads[index] = if (existing == null) {
                                defaultPayload
                            } else {
                                mergeCellPayload(existing, defaultPayload)
                            }
                        }
                    }
                    else -> return null
                }
            }
            return RowDrivenBindPayload(
                rowTitleChanged = rowTitleChanged,
                cellPayloads = cellPayloads,
                positionStateChanged = positionStateChanged,
                selectionChanged = selectionChanged,
            )
        }
    }
}
