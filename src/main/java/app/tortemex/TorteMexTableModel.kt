/*
 * Holds immutable table state whose version goes up by one on every snapshot, every patch and
 * every clear that changes something. withPatch records the version it was built on and the
 * version it produces, while snapshots and clears set the patch to null.
 */
package app.tortemex

import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.SubmitStrategy
import app.tablediff.TablePatch

data class TorteMexTableModel(
    val rows: List<TableRow> = emptyList(),
    val scrollBehavior: ScrollBehavior = ScrollBehavior.NONE,
    val submitStrategy: SubmitStrategy = SubmitStrategy.DIFF,
    val version: Long = 0L,
    val patch: TorteMexVersionedTablePatch? = null
) {
    fun nextVersion(): Long = version + 1

    fun withSnapshot(
        rows: List<TableRow>,
        scrollBehavior: ScrollBehavior,
        submitStrategy: SubmitStrategy = SubmitStrategy.DIFF
    ): TorteMexTableModel {
        return copy(
            rows = rows,
            scrollBehavior = scrollBehavior,
            submitStrategy = submitStrategy,
            version = nextVersion(),
            patch = null
        )
    }

    fun cleared(): TorteMexTableModel {
        // A model already in the default state is returned as is, so its version does not advance;
        // the version itself is not part of this check.
        if (rows.isEmpty() && scrollBehavior == ScrollBehavior.NONE && submitStrategy == SubmitStrategy.DIFF && patch == null) {
            return this
        }
        return TorteMexTableModel(
            rows = emptyList(),
            scrollBehavior = ScrollBehavior.NONE,
            submitStrategy = SubmitStrategy.DIFF,
            version = nextVersion(),
            patch = null
        )
    }

    fun withPatch(rows: List<TableRow>, update: TablePatch.CellPatch): TorteMexTableModel {
        // For example, a model at version 4 yields one at version 5 whose patch goes from base 4
        // to target 5.
        val targetVersion = nextVersion()
        return copy(
            rows = rows,
            scrollBehavior = ScrollBehavior.KEEP_POSITION,
            submitStrategy = SubmitStrategy.DIFF,
            version = targetVersion,
            patch = TorteMexVersionedTablePatch(
                baseVersion = version,
                targetVersion = targetVersion,
                update = update
            )
        )
    }

    companion object
}
