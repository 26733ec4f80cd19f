package app.table

import app.tablediff.TablePatch

/**
 * Sealed, so a when over NoOp, Patch and Snapshot can be exhaustive.
 */
sealed class ResolveResult {
    object NoOp : ResolveResult()

    data class Patch(
        val rows: List<CodeListEntry>,
        val update: TablePatch.CellPatch
    ) : ResolveResult()

    data class Snapshot(val rows: List<CodeListEntry>) : ResolveResult()
}
