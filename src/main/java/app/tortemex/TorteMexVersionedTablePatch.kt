/*
 * Tags a cell patch with the model version it applies to and the version it produces.
 */
package app.tortemex

import app.tablediff.TablePatch

data class TorteMexVersionedTablePatch(
    val baseVersion: Long,
    val targetVersion: Long,
    val update: TablePatch.CellPatch
)
