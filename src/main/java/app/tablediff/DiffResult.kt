/*
 * Outcome of diffRows: rows that can't be compared, no change, or a cell patch.
 */
package app.tablediff

internal sealed class DiffResult {

    object Incompatible : DiffResult()

    object Unchanged : DiffResult()

    data class Ready(
        val patch: TablePatch.CellPatch
    ) : DiffResult()
}
