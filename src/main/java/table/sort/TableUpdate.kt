package table.sort

import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.TablePatch

/** 表格更新协议。 */
sealed class TableUpdate<out T> {
    /** 全量刷新，滚动位置按 [scrollBehavior] 处理。 */
    data class SnapshotUpdate<T>(
        val rows: List<TableRow>,
        val scrollBehavior: ScrollBehavior,
    ) : TableUpdate<T>()

    /** 局部 cell patch：仅在 changes 非空时使用（空时为 [NoChange]）。 */
    data class PatchUpdate<T>(
        val rows: List<TableRow>,
        val patch: TablePatch.CellPatch,
    ) : TableUpdate<T>()

    /** 无变化：增量合并后没有单元格差异。 */
    object NoChange : TableUpdate<Nothing>()
}
