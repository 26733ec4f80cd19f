package table.sort

import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.TablePatch

/** 表格更新协议。 */
internal sealed class TableUpdate {
    /** 全量刷新，滚动位置按 [scrollBehavior] 处理。 */
    data class Snapshot(
        val rows: List<TableRow>,
        val scrollBehavior: ScrollBehavior,
    ) : TableUpdate()

    /** 局部 cell patch：仅在 changes 非空时使用（空时为 [NoChange]）。 */
    data class Patch(
        val rows: List<TableRow>,
        val update: TablePatch.CellPatch,
    ) : TableUpdate()

    /** 无变化：增量合并后没有单元格差异。 */
    object NoChange : TableUpdate()
}
