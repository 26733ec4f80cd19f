/*
 * Describes a table change: either one cell update carrying a TablePatch.CellPatch, or a full
 * reload.
 */
package app.home.adapter

import app.tablediff.TablePatch

/**
 * 更新载荷类型
 */
sealed interface TablePatchPayload {
    /** 更新指定单元格 */
    data class UpdatePatch(val update: TablePatch.CellPatch) : TablePatchPayload {
        override fun toString(): String = "Patch(update=$update)"
    }

    object FullReloadPatch : TablePatchPayload
}
