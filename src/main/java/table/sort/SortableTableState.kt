/*
 * Holds the source items, the active sort column and order, the built rows and an optional row
 * index, and every public method holds the instance lock. submitItems and onHeaderClick sort the
 * items when an order is set, post-process them, build rows and return a snapshot.
 * applyRealtimeBatch first merges the batch into the items. It then uses RowMerger when
 * indexProvider is set, and otherwise, or when the merge reports no change, lets RowOrderResolver
 * pick no change, a patch or a snapshot. replaceItems and setSortState only change state and
 * invalidate the index, so the rows stay as they are until the next submit, header click or batch.
 */
package table.sort

import app.table.DiagnosticLogger
import app.table.RealtimeBatchResult
import app.table.RealtimeSortPolicy
import app.table.ResolveResult
import app.table.RowOrderResolver
import app.table3.HeaderCellItem
import app.table3.TableRow
import app.table4.ScrollBehavior
import app.tablediff.titleIndexMap
import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/**
 * 可排序列表状态：负责维护原始数据、排序状态和最终展示行。
 *
 * 设计目标：把“排序”和“实时数据增量”收敛到这里处理。
 *
 * @param sortItems 排序函数入口，返回按 sortColumn/sortOrder 排序后的完整 items。
 */
class SortableTableState<T : Any>(
    initialSortColumn: Int,
    initialSortOrder: TabSortOrder,
    realtimeSortPolicy: RealtimeSortPolicy,
    private val buildHeaders: (Int, TabSortOrder) -> List<HeaderCellItem>,
    private val buildRows: (List<T>) -> List<TableRow>,
    private val sortItems: (List<T>, Int, TabSortOrder) -> List<T>,
    private val mergeRealtimeBatch: (
        currentItems: List<T>,
        batch: Any,
        sortColumn: Int,
        sortOrder: TabSortOrder,
    ) -> RealtimeBatchResult<T>,
    private val resolveNextSortState: (
        currentColumn: Int,
        currentOrder: TabSortOrder,
        clickedColumn: Int,
    ) -> SortableRealtimeSortState = ::resolveTriStateDescFirstSortState,
    private val postProcessItems: (List<T>) -> List<T> = { items ->
        // Default: no post processing before rows are built.
        items
    },
    private val indexProvider: RealtimeTableIncrementalConfig<T>? = null,
) {
    // Helpers that build diagnostic log text from counts, the sort state and at most five row ids.
    companion object {
        /**
         * 组装单次 snapshot 提交的诊断摘要。
         */
        private fun <T : Any> describeSnapshotSubmit(
            items: List<T>,
            rows: List<TableRow>,
            state: SortableTableState<T>,
            scrollBehavior: ScrollBehavior,
        ): String {
            return "submitSnapshot items=${items.size} rows=${rows.size} sortColumn=${state.sortColumn} sortOrder=${state.sortOrder} scroll=$scrollBehavior topRowIds=${state.topRowIds(rows)}"
        }

        /**
         * 组装无变更分支的诊断摘要。
         */
        private fun describeNoOpPlan(): String = "planner -> NoOp"

        /**
         * 组装 patch 分支的诊断摘要。
         */
        private fun describePatchPlan(result: ResolveResult.PatchResult): String {
            // Row ids are deduplicated before the first five are taken, so changes on rows a, a, b
            // log [a, b].
            return "planner -> Patch rows=${result.rows.size} changes=${result.patchResult.changes.size} rowIds=${result.patchResult.changes.map { it.rowId }.distinct().take(5)}"
        }

        /**
         * 组装 snapshot 分支的诊断摘要。
         */
        private fun <T : Any> describeSnapshotPlan(
            result: ResolveResult.SnapshotResult,
            state: SortableTableState<T>,
        ): String {
            // keepPosition=true matches the KEEP_POSITION behaviour that planRealtimeUpdate
            // returns with every snapshot.
            return "planner -> Snapshot rows=${result.rows.size} keepPosition=true topRowIds=${state.topRowIds(result.rows)}"
        }

        /**
         * 组装实时批次处理后的诊断摘要。
         */
        private fun <T : Any> describeRealtimeBatch(
            result: RealtimeBatchResult<T>,
            state: SortableTableState<T>,
        ): String {
            return "applyRealtimeBatch mergedItems=${result.mergedItems.size} hasDisplayChange=${result.hasDisplayChange} hasSortImpact=${result.hasSortImpact} activeSortColumn=${state.sortColumn} activeSortOrder=${state.sortOrder}"
        }

        /**
         * 组装实时批次无有效变更时的诊断摘要。
         */
        private fun describeRealtimeNoOp(): String = "applyRealtimeBatch -> NoOp before planner"

        /**
         * 组装用户主动点击表头排序时的诊断摘要。
         */
        private fun <T : Any> describeHeaderClick(
            clicked: Int,
            state: SortableTableState<T>,
            rows: List<TableRow>,
            scrollBehavior: ScrollBehavior,
        ): String {
            return "onHeaderClick clicked=$clicked nextSortColumn=${state.sortColumn} nextSortOrder=${state.sortOrder} rows=${rows.size} scroll=$scrollBehavior topRowIds=${state.topRowIds(rows)}"
        }
    }

    // Items as last submitted, replaced or merged from a batch; the rows are built from these.
    private var items: List<T> = emptyList() // 源数据
    private var sortColumn: Int = initialSortColumn
    private var sortOrder: TabSortOrder = initialSortOrder
    // Rows after sorting, post-processing and building, which the planner and RowMerger diff
    // against.
    private var rows: List<TableRow> = emptyList() // 构建之后的数据
    // Index built from the rows by titleIndexMap. It is always null when indexProvider is null,
    // and it is also null after invalidation until the rows are set again.
    private var rowIndex: Map<String, Int>? = null
    private var realtimeSortPolicy: RealtimeSortPolicy = realtimeSortPolicy

    /**
     * 全量替换源数据，并使行索引失效（不重建 rows）。
     */
    @Synchronized
    fun replaceItems(items: List<T>) {
        // The rows are not rebuilt, so they keep showing the previous items until the next submit,
        // header click or batch.
        this.items = items
        invalidateRowIndex()
    }

    @Synchronized
    fun submitItems(
        items: List<T>,
        scrollBehavior: ScrollBehavior,
    ): TableUpdate.SnapshotUpdate<T> {
        this.items = items
        // When sortOrder is NONE the items keep their given order and are only post-processed.
        val sortedItems = sortAndBuildRows(items, sortEnabled = sortOrder != TabSortOrder.NONE)
        setRows(sortedItems)
        DiagnosticLogger.logDebug { describeSnapshotSubmit(items, sortedItems, this, scrollBehavior) }
        return TableUpdate.SnapshotUpdate(rows = sortedItems, scrollBehavior = scrollBehavior)
    }

    @Synchronized
    fun setRealtimeSortPolicy(policy: RealtimeSortPolicy) {
        realtimeSortPolicy = policy
    }

    @Synchronized
    fun setSortState(
        sortColumn: Int,
        sortOrder: TabSortOrder,
    ) {
        // An unchanged sort state returns early, so the current row index is kept.
        if (this.sortColumn == sortColumn && this.sortOrder == sortOrder) {
            return
        }
        this.sortColumn = sortColumn
        this.sortOrder = sortOrder
        // Nothing is re-sorted here; the new column and order take effect at the next build.
        invalidateRowIndex()
    }

    private fun planRealtimeUpdate(
        items: List<T>,
    ): TableUpdate<T> {
        // The resolver is given a builder so that, based on the policy and whether a sort is
        // active, it can build rows either sorted or in item order and compare them with
        // previousRows.
        val result =
            RowOrderResolver.resolveRowUpdate(
                previousRows = rows,
                hasActiveSort = sortOrder != TabSortOrder.NONE,
                sortPolicy = realtimeSortPolicy,
                resolveRows = { applySort -> sortAndBuildRows(items, applySort) },
            )
        return when (result) {
            ResolveResult.NoOp -> {
                // Rows are left as they are, but the index is rebuilt so that an index invalidated
                // earlier becomes usable again.
                rebuildRowIndex()
                DiagnosticLogger.logInfo { describeNoOpPlan() }
                TableUpdate.NoChange
            }

            is ResolveResult.PatchResult -> {
                setRows(result.rows)
                DiagnosticLogger.logDebug { describePatchPlan(result) }
                TableUpdate.PatchUpdate(result.rows, result.patchResult)
            }

            is ResolveResult.SnapshotResult -> {
                setRows(result.rows)
                DiagnosticLogger.logDebug { describeSnapshotPlan(result, this) }
                // Snapshots produced by realtime batches always keep the scroll position.
                TableUpdate.SnapshotUpdate(result.rows, ScrollBehavior.KEEP_POSITION)
            }
        }
    }

    // Records a RowMerger result in the state. A snapshot also rebuilds the index, while a patch
    // replaces only the rows and leaves rowIndex as it is.
    private fun applyPlanResult(update: TableUpdate<T>) {
        when (update) {
            is TableUpdate.SnapshotUpdate -> setRows(update.rows)
            is TableUpdate.PatchUpdate -> rows = update.rows
            TableUpdate.NoChange -> Unit
        }
    }

    private fun invalidateRowIndex() {
        // Without an index provider rowIndex is already always null, so only the provider case
        // needs clearing.
        if (indexProvider != null) {
            rowIndex = null
        }
    }

    private fun rebuildRowIndex() {
        rowIndex = indexProvider?.let { rows.titleIndexMap() }
    }

    private fun setRows(newRows: List<TableRow>) {
        rows = newRows
        rebuildRowIndex()
    }

    /**
     * 提取前 5 个非空 rowId，用于诊断日志。
     */
    private fun topRowIds(rows: List<TableRow>): List<String> =
        rows.mapNotNull { it.rowId }.take(5)

    /**
     * 处理实时批次更新：合并增量并按需重排。
     */
    @Synchronized
    fun applyRealtimeBatch(batch: Any): TableUpdate<T> {
        // The merged items are stored before the no-change check, so items advance even when
        // NoChange is returned and the rows stay the same.
        val batchResult = mergeRealtimeBatch(items, batch, sortColumn, sortOrder)
        DiagnosticLogger.logDebug { describeRealtimeBatch(batchResult, this) }
        items = batchResult.mergedItems

        return if (!batchResult.hasDisplayChange && !batchResult.hasSortImpact) {
            DiagnosticLogger.logInfo { describeRealtimeNoOp() }
            TableUpdate.NoChange
        } else {
            // merged is null when there is no index provider; that case and Unchanged both fall
            // back to the full planner.
            val merged =
                indexProvider?.let { config ->
                    RowMerger.mergeRows(
                        config = config,
                        items = batchResult.mergedItems,
                        batch = batchResult.rowIndexDelta,
                        renderedRows = rows,
                        rowIndex = rowIndex,
                        realtime = sortOrder != TabSortOrder.NONE,
                        sortChanged = batchResult.hasSortImpact,
                        sortPolicy = realtimeSortPolicy,
                        sortColumn = sortColumn,
                        sortOrder = sortOrder,
                        sortItems = sortItems,
                        postProcessItems = postProcessItems,
                    )
                }
            when (merged) {
                is MergeResult.Success -> {
                    // RowMerger returns a dispatch without touching this object, so its rows are
                    // applied here before being returned.
                    applyPlanResult(merged.dispatch)
                    merged.dispatch
                }

                MergeResult.Unchanged -> planRealtimeUpdate(batchResult.mergedItems)
                null -> planRealtimeUpdate(batchResult.mergedItems)
            }
        }
    }

    @Synchronized
    fun onHeaderClick(
        clicked: Int,
        scrollBehavior: ScrollBehavior,
    ): TableUpdate.SnapshotUpdate<T> {
        // Column and order are replaced by the resolver's result before sorting, so currentHeaders
        // reflects the click from then on.
        val nextState = resolveNextSortState(sortColumn, sortOrder, clicked)
        sortColumn = nextState.columnIndex
        sortOrder = nextState.sortOrder

        val sortedItems = sortAndBuildRows(items, sortEnabled = sortOrder != TabSortOrder.NONE)
        setRows(sortedItems)
        DiagnosticLogger.logDebug { describeHeaderClick(clicked, this, sortedItems, scrollBehavior) }
        return TableUpdate.SnapshotUpdate(rows = sortedItems, scrollBehavior = scrollBehavior)
    }

    /**
     * 按需排序、后处理并构建最终可展示的行。
     */
    private fun sortAndBuildRows(
        items: List<T>,
        sortEnabled: Boolean,
    ): List<TableRow> {
        val finalItems =
            if (!sortEnabled || sortOrder == TabSortOrder.NONE) {
                items
            } else {
                sortItems(items, sortColumn, sortOrder)
            }
        // Post-processing runs on both the sorted and the unsorted paths, just before the rows are
        // built.
        val postProcessedItems = postProcessItems(finalItems)
        return buildRows(postProcessedItems)
    }

    /**
     * 仅构建并返回当前表头，不做副作用。
     */
    @Synchronized
    fun currentHeaders(): List<HeaderCellItem> =
        buildHeaders(sortColumn, sortOrder)

    @Synchronized
    fun getItems(): List<T> = items

    @Synchronized
    fun getSortState(): SortableRealtimeSortState =
        SortableRealtimeSortState(sortColumn, sortOrder)
}
