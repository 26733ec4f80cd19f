/*
 * Feeds TableRow lists to a RecyclerView through BaseBindingAdapter and binds each row with a
 * TableRowBinder-backed RowDrivenRowBinding and the current column layout. New lists go through
 * submit, which diffs rows by title and equality. After each commit, submit sends extra
 * notifications for rows that changedRowIndexes reports and, when selection is enabled, for cells
 * whose selection state moved. Partial rebinds carry RowDrivenBindPayload values that
 * bindBindingWithPayloads merges before calling bindRow, and any payload that cannot be merged
 * falls back to a full bind. Creation and recycle counts feed the trace lines written when a
 * tableView is given.
 */
package rowgrid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import app.multitype.BaseBindingAdapter
import app.multitype.BindingViewHolder
import app.rowheader.CellBinder
import app.rowheader.CellUpdatePayload
import app.rowheader.RowDrivenColumnLayout
import app.rowheader.TableRowBinder
import app.table2.TableConfig
import app.table3.TableCell
import app.table3.TableRow
import app.table4.TableViewportCoordinator
import app.tablediff.changedRowIndexes
import app.tablediff.isSameTitle
import app.tablediff.SubmitStrategy
import app.tablediff.TableSelectionRefresh
import com.melretra.qeubee.ui.cell.TableView
import com.melretra.qeubee.ui.cell.TableViewTracer
import com.melretra.qeubee.ui.cell.renderer.RowDrivenRowBinding

internal class RowDrivenAdapter2(
    private val config: TableConfig,
    private var columnLayout: RowDrivenColumnLayout,
    private val horizontalCoordinator: TableViewportCoordinator,
    private val getSelectedCell: () -> Pair<Int, Int>?,
    private val onRowTitleClick: (TableRow) -> Unit,
    private val onRowLongClick: (TableRow, View) -> Unit,
    private val onCellClick: (TableRow, Int, TableCell) -> Unit,
    private val tableView: TableView?,
) : BaseBindingAdapter<TableRow, RowDrivenRowBinding>() {
    /**
     * Used here only to compute per-cell payloads in the diff callback.
     */
    private val binder = CellBinder(config, { null }, null, { false })
    /**
     * Rows match by title and count as unchanged only when equal; a changed row carries a
     * RowDrivenBindPayload or null, and null leads to a full bind.
     */
    private val diffCallback = object : DiffUtil.ItemCallback<TableRow>() {
        override fun areItemsTheSame(oldItem: TableRow, newItem: TableRow): Boolean = isSameRowTitle(oldItem, newItem)

        override fun areContentsTheSame(oldItem: TableRow, newItem: TableRow): Boolean = isSameRow(oldItem, newItem)

        override fun getChangePayload(oldItem: TableRow, newItem: TableRow): Any? =
            rowPayload(oldItem, newItem)

        private fun isSameRow(oldItem: TableRow, newItem: TableRow): Boolean {
            return oldItem == newItem
        }

        private fun isSameRowTitle(oldItem: TableRow, newItem: TableRow): Boolean {
            return isSameTitle(oldItem, newItem)
        }

        private fun rowPayload(oldItem: TableRow, newItem: TableRow): RowDrivenBindPayload? {
            return RowDrivenBindPayload.fromDiff(oldItem, newItem, binder)
        }
    }

    /**
     * Constant value, exposed through useStableIds.
     */
    private val hasStableIds = true
    /**
     * Lifetime counts of created and recycled row bindings, written only into trace lines.
     */
    private var createdTotal = 0
    private var recycledTotal = 0

    init {
        // The starting animation setting comes from config; the binder's shouldPlayAnimation
        // lambda reads isAnimationEnabled each time it runs.
        setAnimationEnabled(config.contentAnimationEnabled)
    }

    fun setColumnLayout(layout: RowDrivenColumnLayout) {
        // Compared before the field is replaced; rows are rebound only for a layout that differs,
        // so an equal layout keeps the current views.
        val sameLayout = columnLayout.hasSameLayout(layout)
        columnLayout = layout
        if (!sameLayout) {
            notifyDataSetChanged()
        }
    }

    fun submitRows(rows: List<TableRow>, onCommit: (() -> Unit)? = null) {
        // Uses the DIFF strategy.
        submit(rows, SubmitStrategy.DIFF, onCommit)
    }

    fun submitRowsWithStrategy(rows: List<TableRow>, strategy: SubmitStrategy, onCommit: (() -> Unit)?) {
        submit(rows, strategy, onCommit)
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup): RowDrivenRowBinding {
        // Counted before the traced creation stage.
        createdTotal++
        return TableViewTracer.runStage("rowCreate") {
            RowDrivenRowBinding(
                TableRowBinder(
                    parent = parent,
                    config = config,
                    horizontalCoordinator = horizontalCoordinator,
                    getSelectedCell = getSelectedCell,
                    shouldPlayAnimation = { isAnimationEnabled },
                    onCellClick = onCellClick,
                )
            )
        }
    }

    override fun bindBinding(binding: RowDrivenRowBinding, item: TableRow, position: Int) {
        prepareBind()
        binding.controller.bindRow(
            row = item,
            rowIndex = position,
            rowCount = itemCount,
            layout = columnLayout,
            payload = null,
            onRowTitleClick = onRowTitleClick,
            onRowLongClick = onRowLongClick,
        )
    }

    override fun bindBindingWithPayloads(binding: RowDrivenRowBinding, item: TableRow, position: Int, payloads: MutableList<Any>) {
        // Payloads merge into one value; a null result (no payloads, an unknown payload, or a
        // full-bind payload) falls back to a full bindBinding.
        val payload = RowDrivenBindPayload.mergePayloads(payloads)
        if (payload == null) {
            bindBinding(binding, item, position)
            return
        }
        prepareBind()
        binding.controller.bindRow(
            row = item,
            rowIndex = position,
            rowCount = itemCount,
            layout = columnLayout,
            payload = payload,
            onRowTitleClick = onRowTitleClick,
            onRowLongClick = onRowLongClick,
        )
    }

    override fun onBindingAttached(binding: RowDrivenRowBinding, holder: BindingViewHolder) {
        binding.controller.setAttached(true)
    }

    override fun onBindingDetached(binding: RowDrivenRowBinding, holder: BindingViewHolder) {
        binding.controller.setAttached(false)
    }

    override fun onBindingRecycled(binding: RowDrivenRowBinding) {
        // Recycled rows are unbound inside a traced stage.
        recycledTotal++
        TableViewTracer.runStage("rowRecycle") {
            binding.controller.unbindRow()
        }
    }

    override fun getItemCallback(): DiffUtil.ItemCallback<TableRow> = diffCallback

    fun useStableIds(): Boolean = hasStableIds

    fun notifyChangedRows(rowPositions: Set<Int>) {
        if (rowPositions.isEmpty()) return
        // Positions outside the current list are dropped and duplicates removed; the rest are
        // notified in ascending order with RefreshMarker, which mergePayloads turns into
        // positionStateChanged. Example: {9, 2, 5} with 6 rows notifies 2, then 5.
        val range = getItems().indices
        rowPositions.asSequence()
            .filter { it in range }
            .distinct()
            .sorted()
            .forEach { notifyItemChanged(it, RefreshMarker) }
    }

    fun notifyCellPayloads(rowColumns: Map<Int, Set<Int>>) {
        for ((rowIndex, columns) in rowColumns) {
            // Out-of-range rows are skipped; each listed column gets a selection-only cell
            // payload, and the row title is marked unchanged.
            if (rowIndex !in 0 until itemCount) continue
            val payloads = columns.associateWith {
                CellUpdatePayload(titleChanged = false, bgChanged = false, selectionChanged = true)
            }
            notifyItemChanged(
                rowIndex,
                RowDrivenBindPayload(
                    rowTitleChanged = false,
                    cellPayloads = payloads,
                    selectionChanged = true,
                ),
            )
        }
    }

    private fun prepareBind() {
    }

    private fun submit(rows: List<TableRow>, strategy: SubmitStrategy, onCommit: (() -> Unit)?) {
        // Captured before any clearing, so the commit trace compares against the list as it stood
        // when submit was called.
        val oldRows = getItems()
        traceCommit("rows_submit", 0L, strategy, oldRows, rows)
        // With FULL_REPLACE the items are cleared first, so beforeRows below and the commit's
        // change detection start from the cleared list.
        if (strategy == SubmitStrategy.FULL_REPLACE) {
            clearItems()
        }
        // Read after the optional clear; the commit callback compares the committed rows against
        // this list.
        val beforeRows = getItems()
        submitListWithCallback(rows) {
            val commitRows = getItems()
            traceCommit("rows_commit", 0L, strategy, oldRows, commitRows)
            // Rows that changedRowIndexes reports get an extra RefreshMarker notification on top
            // of the payloads from DiffUtil.
            val changedRows = changedRowIndexes(beforeRows, commitRows)
            notifyChangedRows(changedRows)
            if (config.enableSelection) {
                // The selection refresh compares the before and committed rows with the currently
                // selected cell, then notifies the affected cells.
                val selectionRefresh = TableSelectionRefresh.fromSelectionChange(beforeRows, commitRows, getSelectedCell())
                notifyCellPayloads(selectionRefresh.rowColumns)
            }
            // onCommit runs last, after all follow-up notifications.
            onCommit?.invoke()
        }
    }

    private fun traceCommit(tag: String, sequence: Long, strategy: SubmitStrategy, oldRows: List<TableRow>, newRows: List<TableRow>) {
        // No tracing without a tableView.
        if (tableView == null) return
        TableViewTracer.logEvent(tableView, tag) {
            // The identity hash tags trace lines for each adapter instance; both callers pass 0 as
            // the sequence.
            val adapterId = System.identityHashCode(this)
            val oldCount = oldRows.size
            val newCount = newRows.size
            val created = createdTotal
            val recycled = recycledTotal
            // The identity scan runs only for commit events; submit events leave it empty.
            val identity = if (tag == "rows_commit") {
                TableViewTracer.describeIdentityScan(oldRows, newRows)
            } else {
                ""
            }
            "adapter=Body@${adapterId} sequence=${sequence} strategy=${strategy} oldRows=${oldCount} newRows=${newCount} createdTotal=${created} recycledTotal=${recycled} ${identity}"
        }
    }
}
