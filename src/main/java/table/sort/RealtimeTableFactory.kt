/*
 * Builds a SortableTableState over DtoList rows by wiring caller-supplied header and row builders
 * into two closures, one that sorts and one that merges a realtime quote batch. Both closures
 * share a map of sortable column specs, built once per create call. mergeBatch returns the merged
 * items with two flags. displayChanged records whether any row merged. needsSort records whether a
 * merge changed a row's value for the active sort column, so re-sorting is left to the state that
 * receives the result. Debug output is passed to DiagnosticLogger as a lambda.
 */
package table.sort

import app.table.DiagnosticLogger
import app.table.RealtimeBatchResult
import app.table.RealtimeSortPolicy
import app.table.SortableColumnSpec
import app.table3.HeaderCellItem
import app.table3.TableRow
import com.melretra.base.http.resp.DtoList
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import pelmevex.realtime.PelmevexRealtimeField
import pelmevex.realtime.mergeRealtimeQuote

/**
 * 组装 [SortableTableState]。
 *
 * 调用方提供 headers/rows/可排序列/可见字段等页面语义。
 */
object RealtimeTableFactory {
    /**
     * @param initialSortColumn 构造期初始排序列。
     * @param initialSortOrder 构造期初始排序态。
     * @param realtimeSortPolicy 初始实时排序策略。
     * @param visibleFieldsProvider WS 增量可见字段 key 集合。
     * @param resolveNextSortState 三态解析器，默认 [resolveTriStateDescFirstSortState]。
     * @param postProcessItems 排序后后处理。
     */
    fun create(
        initialSortColumn: Int,
        initialSortOrder: TabSortOrder,
        realtimeSortPolicy: RealtimeSortPolicy,
        buildHeaders: (Int, TabSortOrder) -> List<HeaderCellItem>,
        buildRows: (List<DtoList>) -> List<TableRow>,
        sortableColumns: List<SortableColumnSpec<DtoList>>,
        visibleFieldsProvider: () -> Set<PelmevexRealtimeField>,
        resolveNextSortState: (
            activeSortColumn: Int,
            currentSortOrder: TabSortOrder,
            clickedColumn: Int,
        ) -> SortableRealtimeSortState = ::resolveTriStateDescFirstSortState,
        postProcessItems: (List<DtoList>) -> List<DtoList> = { it },
    ): SortableTableState<DtoList> {
        // associateBy keys specs by columnIndex. If two specs share an index, the later one in the
        // list wins.
        val specs = sortableColumns.associateBy { spec -> spec.columnIndex }
        // The sortItems and mergeRealtimeBatch closures capture specs. They ignore sortableColumns
        // from this point on.
        return SortableTableState(
            initialSortColumn = initialSortColumn,
            initialSortOrder = initialSortOrder,
            realtimeSortPolicy = realtimeSortPolicy,
            buildHeaders = buildHeaders,
            buildRows = buildRows,
            sortItems = { items, col, order ->
                sortItems(specs, items, col, order)
            },
            mergeRealtimeBatch = { items, batch, col, order ->
                @Suppress("UNCHECKED_CAST")
                mergeBatch(visibleFieldsProvider, specs, items, batch as Map<String, List<*>>, col, order)
            },
            resolveNextSortState = resolveNextSortState,
            postProcessItems = postProcessItems,
        )
    }

    /**
     * The result order is fully determined. Rows are ordered by the spec's sort value, and equal
     * values are ordered by rowKeyOf.
     */
    internal fun sortItems(
        specs: Map<Int, SortableColumnSpec<DtoList>>,
        items: List<DtoList>,
        activeSortColumn: Int,
        activeSortOrder: TabSortOrder,
    ): List<DtoList> {
        // A column with no spec, or with enableSort false, returns the same list instance
        // unsorted.
        val spec = specs[activeSortColumn]
            ?.takeIf { it.enableSort }
            ?: return items
        // NONE keeps the incoming order, which acts as the unsorted state.
        if (activeSortOrder == TabSortOrder.NONE) return items
        // A tie example: two rows with equal sort values and keys "B" and "A" come out as A then
        // B, whatever their input order.
        return items.sortedWith(
            RowComparators.comparatorFor(activeSortOrder, spec.resolveSortValue)
                // 主比较相等时按行 key 升序。
                .thenBy { rowKeyOf(it) },
        )
    }

    /** 把实时 batch 合并到 items：每行取该行最新的实时报价，按可见字段合并。 */
    internal fun mergeBatch(
        visibleFieldsProvider: () -> Set<PelmevexRealtimeField>,
        specs: Map<Int, SortableColumnSpec<DtoList>>,
        items: List<DtoList>,
        batch: Map<String, List<*>>,
        activeSortColumn: Int,
        activeSortOrder: TabSortOrder,
    ): RealtimeBatchResult<DtoList> {
        // The cast is unchecked; batch lists must hold PelmevexFundQuoteSocketBean, keyed by
        // secUniCode.
        @Suppress("UNCHECKED_CAST")
        val typedBatch = batch as Map<String, List<PelmevexFundQuoteSocketBean>>
        // The provider is read once per batch, so every row in the batch merges against the same
        // field set.
        val visibleFieldKeys = visibleFieldsProvider()
        // activeSpec is null when no sort is active, which keeps needsSort false for the whole
        // batch.
        val activeSpec = specs[activeSortColumn]
            ?.takeIf { it.enableSort && activeSortOrder != TabSortOrder.NONE }
        var displayChanged = false
        var needsSort = false
        // A key can repeat if several items share a secUniCode, so describeMerge applies distinct
        // before logging.
        val touchedKeys = mutableListOf<String?>()
        val nextItems = items.map { item ->
            val bean = typedBatch[item.secUniCode].orEmpty().lastOrNull()
            // When mergeRealtimeQuote returns null, the item passes through unchanged and is not
            // counted as touched.
            val merged = bean?.let { item.mergeRealtimeQuote(it, visibleFieldKeys) }
            if (merged != null) {
                displayChanged = true
                touchedKeys += item.secUniCode
                // The sort value is compared before and after the merge. For example, when sorting
                // by a price column, 1.0 becoming 1.2 sets needsSort. A change only in a
                // non-sorted field sets displayChanged alone.
                if (activeSpec != null &&
                    activeSpec.resolveSortValue(item)
                    != activeSpec.resolveSortValue(merged)
                ) {
                    needsSort = true
                }
            }
            // Item order is preserved. nextItems always has the same size and order as items.
            merged ?: item
        }
        DiagnosticLogger.logDebug {
            describeMerge(batch, touchedKeys, displayChanged, needsSort, activeSortColumn, activeSortOrder)
        }
        return RealtimeBatchResult(nextItems, displayChanged, needsSort)
    }

    /**
     * The log line holds the batch key count and at most five distinct touched keys, which keeps
     * it short for large batches.
     */
    private fun describeMerge(
        batch: Map<String, List<*>>,
        touchedKeys: List<String?>,
        displayChanged: Boolean,
        needsSort: Boolean,
        activeSortColumn: Int,
        activeSortOrder: TabSortOrder,
    ): String =
        "merge batchKeys=${batch.keys.size} touched=${touchedKeys.distinct().take(5)} " +
            "displayChange=$displayChanged sortImpact=$needsSort " +
            "activeSortColumn=$activeSortColumn activeSortOrder=$activeSortOrder"

    /** 行 key 抽取固定主序 secUniCode -> pelmevexCode -> pelmevexShortName。 */
    private fun rowKeyOf(item: DtoList): String =
        item.secUniCode.ifBlank { item.pelmevexCode.ifBlank { item.pelmevexShortName } }

}
