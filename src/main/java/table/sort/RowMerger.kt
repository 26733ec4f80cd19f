/*
 * Turns a realtime batch into a TableUpdate by rebuilding only the rows named in the batch and
 * comparing them with the rows already rendered. mergeRows first checks that batch keys, item ids,
 * rowIndex and renderedRows agree one to one. It then optionally re-sorts, rebuilds the batch
 * rows, and either emits a snapshot when row order shifts or hands off to diffRows. diffRows
 * produces a cell patch or NoChange, or falls back to a snapshot when a row's structure changes.
 * Any inconsistency yields Unchanged, leaving the caller to take its own path.
 */
package table.sort

import app.table.RealtimeSortPolicy
import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.TableCellChange
import app.tablediff.TablePatch
import com.melretra.qeubee.ui.cell.helper.TabSortOrder

internal object RowMerger {
            /**
             * Only rows in newRowsByKey are compared. Every key must exist in rowIndex, because
             * getValue throws otherwise, and mergeRows guarantees this.
             */
            fun <T> diffRows(
        previousRows: List<TableRow>,
        nextRows: List<TableRow>,
        rowIndex: Map<String, Int>,
        newRowsByKey: Map<String, TableRow>,
    ): MergeResult.Success<T> {
        // The return inside apply exits diffRows itself, so the first structurally changed row
        // abandons any changes already collected.
        val changes = ArrayList<TableCellChange>().apply {
            for ((rowKey, row) in newRowsByKey) {
                val previousRow = previousRows[rowIndex.getValue(rowKey)]
                // For example, a previous row with 5 cells and a rebuilt row with 6 produce a
                // snapshot of the whole table.
                if (previousRow.rowTitle != row.rowTitle || previousRow.cells.size != row.cells.size) {
                    // 行标题或单元格数量变化时直接退化全量刷新，不走局部 patch。
                    return MergeResult.Success(
                        TableUpdate.SnapshotUpdate(
                            rows = nextRows,
                            scrollBehavior = ScrollBehavior.KEEP_POSITION,
                        ),
                    )
                }
                row.cells.indices.forEach { columnIndex ->
                    val nextCell = row.cells[columnIndex]
                    // Cells are compared with equals, so only cells that are actually unequal
                    // enter the patch.
                    if (previousRow.cells[columnIndex] != nextCell) {
                        add(
                            TableCellChange(
                                rowId = rowKey,
                                columnIndex = columnIndex,
                                cell = nextCell,
                            ),
                        )
                    }
                }
            }
        }

        // 局部路径只负责“同结构单元格更新”，其余复杂变化统一交给全量刷新兜底。
        return MergeResult.Success(
            dispatch = if (changes.isEmpty()) {
                // Rows were rebuilt, but every cell matched, so there is nothing to dispatch.
                TableUpdate.NoChange
            } else {
                // The patch carries the full nextRows along with the changed cells.
                TableUpdate.PatchUpdate(
                    rows = nextRows,
                    patch = TablePatch.CellPatch(changes = changes),
                )
            },
        )
    }

    /**
     * 内联增量判定 + 合并。
     *
     * 任一 merge 条件不满足 -> 返回 [MergeResult.Unchanged]，不记日志，不做整表重建。
     */
            fun <T : Any> mergeRows(
        config: RealtimeTableIncrementalConfig<T>,
        items: List<T>,
        batch: Map<String, T>?,
        renderedRows: List<TableRow>,
        rowIndex: Map<String, Int>?,
        realtime: Boolean,
        sortChanged: Boolean,
        sortPolicy: RealtimeSortPolicy,
        sortColumn: Int,
        sortOrder: TabSortOrder,
        sortItems: (List<T>, Int, TabSortOrder) -> List<T>,
        postProcessItems: (List<T>) -> List<T>,
    ): MergeResult<T> {
        // 任一条件不满足返回 Unchanged，不强行增量（含 batch key 为空或与行 ID 不一致）。
        if (
            batch == null ||
            rowIndex == null ||
            renderedRows.isEmpty() ||
            batch.isEmpty() ||
            batch.any { (batchKey, item) -> batchKey.isBlank() || config.rowIdOf(item) != batchKey }
        ) return MergeResult.Unchanged
        // 实时态只在跟随当前排序的策略下增量合并。
        if (realtime && sortPolicy != RealtimeSortPolicy.FOLLOW_ACTIVE_SORT) {
            return MergeResult.Unchanged
        }
        // 实时态且排序变化时先重新排序。
        val shouldSort = realtime && sortChanged
        // postProcessItems runs on both paths. Its output is what gets matched against
        // renderedRows.
        val postProcessed = postProcessItems(if (shouldSort) sortItems(items, sortColumn, sortOrder) else items)
        // For example, if post-processing filters 10 items down to 9 while 10 rows are rendered,
        // the result is Unchanged.
        if (postProcessed.size != renderedRows.size || rowIndex.size != renderedRows.size) {
            // items、rowIndex 与 renderedRows 尺寸不一致 -> 不可比，返回 Unchanged。
            return MergeResult.Unchanged
        }

        // fresh stores the post-processed item for each batch key. Batch values are used only to
        // validate keys, never as row data.
        val fresh = HashMap<String, T>(batch.size)
        // seenRows is indexed by rendered position, so two items mapping to one row reveal a
        // duplicate id.
        val seenRows = BooleanArray(postProcessed.size)
        postProcessed.forEachIndexed { index, item ->
            val itemKey = config.rowIdOf(item)
            if (itemKey.isBlank()) return MergeResult.Unchanged
            val itemRowIndex = rowIndex[itemKey] ?: return MergeResult.Unchanged
            // 同一渲染行被匹配两次 -> 行 ID 重复。
            if (seenRows[itemRowIndex]) return MergeResult.Unchanged
            seenRows[itemRowIndex] = true
            // This check rejects a rowIndex that disagrees with the rows it claims to index.
            if (renderedRows[itemRowIndex].rowId != itemKey) return MergeResult.Unchanged
            // In realtime mode an item may sit at a different position. The resulting order
            // mismatch is caught later and produces a snapshot.
            if (!realtime && itemRowIndex != index) {
                // 非实时态前置条件：items 顺序必须与 rowIndex 一致，否则无法 O(n) 配对合并。
                return MergeResult.Unchanged
            }
            if (itemKey in batch) {
                fresh[itemKey] = item
            }
        }
        // fresh keys are a subset of batch keys, so equal sizes mean every batch key was found
        // among the items.
        if (fresh.size != batch.size) return MergeResult.Unchanged

        val movedRowsByRowId = HashMap<String, TableRow>(batch.size)
        for ((rowKey, item) in fresh) {
            val newRow = config.buildRow(item)
            // buildRow must give the row the same non-blank id as rowIdOf. A blank or null id
            // fails this check.
            val itemRowId = newRow.rowId?.takeIf(String::isNotBlank)
            if (itemRowId != rowKey) return MergeResult.Unchanged
            movedRowsByRowId[rowKey] = newRow
        }

        // On the sorted path, order follows postProcessed. Rebuilt rows are used for batch items
        // and rendered rows are reused for the rest.
        val nextRows = if (shouldSort) {
            ArrayList<TableRow>(postProcessed.size).apply {
                for (item in postProcessed) {
                    val rowKey = config.rowIdOf(item)
                    // getValue cannot fail here, because every item key was already resolved
                    // through rowIndex above.
                    add(movedRowsByRowId[rowKey] ?: renderedRows[rowIndex.getValue(rowKey)])
                }
            }
        } else {
            // On the unsorted path, rebuilt rows replace rendered ones at the same positions, so
            // row ids stay in place.
            renderedRows.toMutableList().apply {
                for ((rowKey, row) in movedRowsByRowId) {
                    this[rowIndex.getValue(rowKey)] = row
                }
            }
        }

        // 无论 sortChanged 与否，一旦合并后行序与既存 renderedRows 错位，
        // 退化全量刷新路径，不再走 cell patch。
        for (i in nextRows.indices) {
            // For example, a re-sort that swaps rows 2 and 3 produces a snapshot, and the scroll
            // position is kept.
            if (renderedRows[i].rowId != nextRows[i].rowId) {
                return MergeResult.Success(
                    dispatch = TableUpdate.SnapshotUpdate(nextRows, ScrollBehavior.KEEP_POSITION),
                )
            }
        }

        // Row order is unchanged at this point, so only the rebuilt batch rows need a cell diff.
        return diffRows(renderedRows, nextRows, rowIndex, movedRowsByRowId)
    }
}
