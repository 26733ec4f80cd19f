/*
 * Models three outcomes of resolving table rows: nothing to do, rows plus a cell patch, or a full
 * row snapshot.
 */
package app.table

import app.table3.TableRow
import app.tablediff.TablePatch

sealed class ResolveResult {
    object NoOp : ResolveResult()

    data class PatchResult(
        val rows: List<TableRow>,
        val patchResult: TablePatch.CellPatch
    ) : ResolveResult()

    data class SnapshotResult(val rows: List<TableRow>) : ResolveResult()
}
