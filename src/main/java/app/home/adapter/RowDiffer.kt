package app.home.adapter

import app.tablediff.DiffResult
import app.table3.TableRow
import app.tablediff.diffRows

/**
 * 负责处理表格行数据的比较和更新
 */
object RowDiffer {
    
    /**
     * 比较两组卡片数据并返回更新负载
     */
    fun computeDiff(
        previousRows: List<TableRow>,
        currentRows: List<TableRow>
    ): TablePatchPayload? {
        val result = diffRows(previousRows, currentRows)
        // Unchanged maps to null so callers can skip the update. Incompatible still returns
        // FullReloadPatch, not null.
        return when (result) {
            is DiffResult.Ready -> TablePatchPayload.UpdatePatch(result.patch)
            DiffResult.Unchanged -> null
            DiffResult.Incompatible -> TablePatchPayload.FullReloadPatch
        }
    }
}
