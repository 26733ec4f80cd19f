/*
 * Builds and binds one horizontal row view of a table for a RecyclerView. The row holds a
 * row-header cell, a container for the fixed-column cells and, when scrolling columns exist, a
 * horizontal viewport host whose content holds the scrolling cells. bindRow first applies the
 * column layout through updateLayout, which rebuilds cell views only when the layout differs. It
 * then either rebinds every cell or applies only the parts a payload flags. The viewport is
 * registered with the shared TableViewportCoordinator only while the row is attached and has
 * scrolling cells, so setAttached must follow the row on and off screen.
 */
package app.rowheader

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.table2.TableCellCreateContext
import app.table2.TableCellRenderContext
import app.table2.TableConfig
import app.table3.TableCell
import app.table3.TableRow
import app.table4.TableViewportCoordinator
import com.melretra.qeubee.ui.cell.TableViewTracer
import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost
import com.melretra.qeubee.ui.databinding.ItemRowHeaderCellBinding
import rowgrid.RowDrivenBindPayload

/**
 * getSelectedCell returns the selected (rowIndex, columnIndex) pair or null. onCellClick receives
 * the row, the absolute column index and the cell.
 */
internal class TableRowBinder(
    parent: ViewGroup,
    private val config: TableConfig,
    private val horizontalCoordinator: TableViewportCoordinator,
    private val getSelectedCell: () -> Pair<Int, Int>?,
    private val shouldPlayAnimation: () -> Boolean,
    private val onCellClick: (TableRow, Int, TableCell) -> Unit
) {
    private val inflater = LayoutInflater.from(parent.context)
    /**
     * rowContainer is the view handed to the RecyclerView, with its height fixed to
     * config.cellHeight and its width filling the parent.
     */
    val rowContainer = LinearLayout(parent.context).apply {
        orientation = LinearLayout.HORIZONTAL
        layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            config.cellHeight
        )
    }
    /**
     * Inflated with attachToParent false and added in init, so it becomes the first child.
     */
    private val headerBinding = ItemRowHeaderCellBinding.inflate(
        inflater,
        rowContainer,
        false
    )
    private val trailingContainer = LinearLayout(parent.context).apply {
        orientation = LinearLayout.HORIZONTAL
    }
    /**
     * The header renderer receives only the selected row index, the first element of the selected
     * pair.
     */
    private val headerBinder = RowHeaderCellRenderer(config) { getSelectedCell()?.first }
    /**
     * Animation is allowed only while this row is attached and shouldPlayAnimation agrees. The
     * lambda is evaluated at bind time, so later changes to attached are seen.
     */
    private val cellBinder = CellBinder(config, getSelectedCell, null) {
        attached && shouldPlayAnimation()
    }
    /**
     * Holds fixed-column holders starting at column 0. trailingCells holds the scrolling ones, so
     * trailing index i stands for column fixedColumnCount + i.
     */
    private val leadingCells = mutableListOf<TableViewHolder>()
    private val trailingCells = mutableListOf<TableViewHolder>()
    /**
     * Created on the first layout that has scrolling columns, then reused, even after
     * clearViewport has removed it from rowContainer.
     */
    private var viewport: TableHorizontalViewportHost? = null
    private var viewportContent: LinearLayout? = null
    /**
     * The layout applied by the last updateLayout call, compared with the next layout to skip
     * rebuilding.
     */
    private var lastLayout: RowDrivenColumnLayout? = null
    private var attached = false
    /**
     * True while the viewport is registered with horizontalCoordinator, which keeps the same host
     * from being added or removed twice.
     */
    private var anchored = false
    /**
     * Stored so that cell long-click listeners reach the current handler at press time. unbindRow
     * resets it to null.
     */
    private var rowLongClick: ((TableRow, View) -> Unit)? = null

    /**
     * Children of rowContainer are ordered as header, then fixed-cell container, then the viewport
     * host that bindViewport appends later.
     */
    init {
        headerBinder.setCellWidth(headerBinding)
        rowContainer.addView(headerBinding.root)
        rowContainer.addView(trailingContainer)
    }

    /**
     * Applies only the flagged parts: selection, row title, position-dependent state and
     * per-column cell payloads. Parts that are not flagged keep their earlier binding, so this
     * relies on a prior full bind with the same layout.
     */
    fun bindRowWithDecorations(
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        layout: RowDrivenColumnLayout,
        payload: RowDrivenBindPayload
    ) {
        if (payload.selectionChanged) {
            headerBinder.updateSelection(headerBinding, rowIndex)
        }
        if (payload.rowTitleChanged) {
            headerBinder.bindRowContent(headerBinding, row, rowIndex)
        }
        if (payload.positionStateChanged) {
            headerBinder.refreshCell(headerBinding, rowIndex, rowCount)
            bindCells(leadingCells, row, rowIndex, rowCount, 0, layout.fixedWidths, TableDefaults.getDefaultConfig())
            bindCells(trailingCells, row, rowIndex, rowCount, layout.fixedColumnCount, layout.scrollWidths, TableDefaults.getDefaultConfig())
        }
        // bindCellAt maps columns at or past fixedColumnCount to trailing holders, and indexes
        // that have no holder are skipped.
        payload.cellPayloads.forEach { (columnIndex, cellPayload) ->
            bindCellAt(row, rowIndex, rowCount, layout, columnIndex, cellPayload)
        }
    }

    /**
     * Returns true when views were rebuilt or resized, which tells bindRow that a full rebind is
     * needed. lastLayout is replaced even when the layout is unchanged.
     */
    fun updateLayout(layout: RowDrivenColumnLayout): Boolean {
        val previous = lastLayout
        lastLayout = layout
        if (previous != null && previous.hasSameLayout(layout)) {
            return false
        }
        headerBinder.setCellWidth(headerBinding, layout.rowTitleWidth)
        // Fixed-column cells go into trailingContainer. When their count matches, only their sizes
        // are updated; otherwise the holders are recreated.
        bindCellsToList(trailingContainer, leadingCells, layout.fixedWidths, 0, true)
        // The container is sized to the total width of the fixed columns, so widths of 80 and 120
        // give 200.
        val leadingWidth = layout.fixedWidths.sum()
        if (trailingContainer.layoutParams.width != leadingWidth) {
            trailingContainer.layoutParams = LinearLayout.LayoutParams(
                leadingWidth,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        // With no scrolling columns, the viewport is removed and its cells are discarded.
        if (layout.scrollColumnCount > 0) {
            bindViewport(layout)
        } else {
            clearViewport()
        }
        return true
    }

    /**
     * The layout is applied first, because its result decides between a full and a partial rebind.
     * The listeners capture this row, so they are replaced on every call.
     */
    fun bindRow(
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        layout: RowDrivenColumnLayout,
        payload: RowDrivenBindPayload?,
        onRowTitleClick: (TableRow) -> Unit,
        onRowLongClick: (TableRow, View) -> Unit
    ) {
        TableViewTracer.runStage("rowBind") {
            val layoutChanged = updateLayout(layout)
            rowLongClick = onRowLongClick
            headerBinding.root.setOnClickListener {
                onRowTitleClick(row)
            }
            headerBinding.root.setOnLongClickListener {
                // The long-press handler always receives rowContainer as the anchor view, whether
                // the header or the row itself was pressed.
                onRowLongClick(row, rowContainer)
                true
            }
            rowContainer.setOnLongClickListener { view ->
                onRowLongClick(row, rowContainer)
                true
            }
            // A changed layout or a missing payload needs a full rebind.
            if (payload == null || layoutChanged) {
                bindRowCells(row, rowIndex, rowCount, layout)
            } else {
                bindRowWithDecorations(row, rowIndex, rowCount, layout, payload)
            }
        }
    }

    /**
     * Detaching also resets the cells. All listeners are then removed so the holders keep no
     * closures over the old row.
     */
    fun unbindRow() {
        setAttached(false)
        rowLongClick = null
        rowContainer.setOnLongClickListener(null)
        headerBinding.root.setOnClickListener(null)
        headerBinding.root.setOnLongClickListener(null)
        (leadingCells + trailingCells).forEach(::clearCellListeners)
    }

    /**
     * Attaching registers the viewport only if it has cells and sits in rowContainer. Detaching
     * unregisters it and resets the binding-based cells.
     */
    fun setAttached(attached: Boolean) {
        this.attached = attached
        if (attached) {
            attachViewport()
        } else {
            detachViewport()
            leadingCells.forEach(::recycleCell)
            trailingCells.forEach(::recycleCell)
        }
    }

    /**
     * Passes null payloads so every cell is bound in full.
     */
    private fun bindRowCells(
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        layout: RowDrivenColumnLayout
    ) {
        headerBinder.bindRow(headerBinding, row, rowIndex, rowCount)
        bindCells(leadingCells, row, rowIndex, rowCount, 0, layout.fixedWidths, null)
        bindCells(trailingCells, row, rowIndex, rowCount, layout.fixedColumnCount, layout.scrollWidths, null)
    }

    /**
     * The host takes the remaining row width through zero width and weight 1. Its anchor listener
     * propagates scrolling only while the row is attached and anchored, so a detached row does not
     * move the others.
     */
    private fun bindViewport(layout: RowDrivenColumnLayout) {
        val host = viewport ?: TableHorizontalViewportHost(rowContainer.context).also { host ->
            viewport = host
            host.layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1f
            )
            host.setOnAnchorChangedListener {
                if (attached && anchored) {
                    horizontalCoordinator.propagateFrom(host)
                }
            }
        }
        val content = viewportContent ?: LinearLayout(rowContainer.context).also { linearLayout ->
            viewportContent = linearLayout
            linearLayout.orientation = LinearLayout.HORIZONTAL
        }
        // Re-adds the host after clearViewport has removed it.
        if (host.parent == null) {
            rowContainer.addView(host)
        }
        bindCellsToList(
            offset = layout.fixedColumnCount,
            fixedColumn = false,
            parent = content,
            cells = trailingCells,
            widths = layout.scrollWidths
        )
        // The content width is the sum of the scroll widths, so 100, 150 and 100 give 350, and its
        // height matches the row.
        host.setColumnWidths(layout.scrollWidths)
        host.setViewportContent(
            view = content,
            contentWidth = layout.scrollWidths.sum(),
            contentHeight = config.cellHeight
        )
        // Registers with the coordinator now if the row is already attached; otherwise
        // setAttached(true) does it later.
        attachViewport()
    }

    /**
     * Unregisters first so the coordinator keeps no host that is leaving the row, then discards
     * the scrolling holders. Because the list is emptied, the next bindViewport recreates them.
     */
    private fun clearViewport() {
        detachViewport()
        val host = viewport ?: return
        if (host.parent === rowContainer) {
            rowContainer.removeView(host)
        }
        trailingCells.forEach(::recycleCell)
        viewportContent?.removeAllViews()
        trailingCells.clear()
    }

    /**
     * offset turns a list index into the absolute column index used by createCell.
     */
    private fun bindCellsToList(
        parent: LinearLayout,
        cells: MutableList<TableViewHolder>,
        widths: List<Int>,
        offset: Int,
        fixedColumn: Boolean
    ) {
        // For example, 3 holders and 3 widths reuse every holder, while 3 holders and 4 widths
        // drop all 3 and create 4.
        if (cells.size == widths.size) {
            widths.forEachIndexed { index, width ->
                updateCellSelection(cells[index], width, config.cellHeight)
            }
        } else {
            cells.forEach(::recycleCell)
            parent.removeAllViews()
            cells.clear()
            widths.forEachIndexed { index, width ->
                val holder = createCell(parent, offset + index, width, fixedColumn)
                updateCellSelection(holder, width, config.cellHeight)
                cells.add(holder)
                parent.addView(holder.rootView)
            }
        }
    }

    private fun attachViewport() {
        // Requires the attached state, at least one scrolling cell and no existing registration,
        // and the host must currently be a child of rowContainer.
        if (!attached || trailingCells.isEmpty() || anchored) return
        val host = viewport ?: return
        if (host.parent != rowContainer) return
        horizontalCoordinator.addViewport(host)
        anchored = true
    }

    private fun detachViewport() {
        if (!anchored) return
        viewport?.let(horizontalCoordinator::removeViewport)
        anchored = false
    }

    /**
     * Maps an absolute column to its holder: with fixedColumnCount 2, column 5 uses
     * trailingCells[3] and scrollWidths[3]. A missing holder means the column is skipped.
     */
    private fun bindCellAt(
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        layout: RowDrivenColumnLayout,
        columnIndex: Int,
        payload: CellUpdatePayload?
    ) {
        if (columnIndex < layout.fixedColumnCount) {
            val holder = leadingCells.getOrNull(columnIndex) ?: return
            bindCell(
                holder,
                row,
                rowIndex,
                rowCount,
                columnIndex,
                layout.fixedWidths[columnIndex],
                payload
            )
        } else {
            val scrollColumn = columnIndex - layout.fixedColumnCount
            val holder = trailingCells.getOrNull(scrollColumn) ?: return
            bindCell(
                holder,
                row,
                rowIndex,
                rowCount,
                columnIndex,
                layout.scrollWidths[scrollColumn],
                payload
            )
        }
    }

    /**
     * widths must have at least cells.size entries, because widths[index] is read for each holder.
     */
    private fun bindCells(
        cells: List<TableViewHolder>,
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        startColumn: Int,
        widths: List<Int>,
        payload: CellUpdatePayload?
    ) {
        cells.forEachIndexed { index, holder ->
            bindCell(holder, row, rowIndex, rowCount, startColumn + index, widths[index], payload)
        }
    }

    /**
     * Sets the size and the long-click on the holder's root, then dispatches on the holder kind.
     * The long-click reads rowLongClick at press time, so it follows the latest handler.
     */
    private fun bindCell(
        holder: TableViewHolder,
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        columnIndex: Int,
        width: Int,
        payload: CellUpdatePayload?
    ) {
        val cell = row.cells.getOrNull(columnIndex)
        // A row whose cells list is shorter than the column count leaves the remaining slots
        // empty.
        if (cell == null) {
            // The slot keeps its space when the row has no cell for this column.
            holder.rootView.visibility = View.INVISIBLE
            recycleCell(holder)
            clearCellListeners(holder)
            return
        }
        holder.rootView.visibility = View.VISIBLE
        holder.rootView.setOnLongClickListener { view ->
            rowLongClick?.invoke(row, rowContainer)
            true
        }
        updateCellSelection(holder, width, config.cellHeight)
        when (holder) {
            is TableViewHolder.BindingViewHolder -> bindRenderCell(
                holder = holder,
                cell = cell,
                row = row,
                rowIndex = rowIndex,
                rowCount = rowCount,
                columnIndex = columnIndex,
                payload = payload
            )
            is TableViewHolder.PlainViewHolder -> bindPlainCell(
                holder = holder,
                cell = cell,
                row = row,
                rowIndex = rowIndex,
                rowCount = rowCount,
                columnIndex = columnIndex,
                width = width,
                payload = payload
            )
        }
    }

    /**
     * With no payload, the cell binder binds everything with rowOffset 0; with a payload, it
     * applies only the update. Listeners are set on binding.root afterwards.
     */
    private fun bindRenderCell(
        holder: TableViewHolder.BindingViewHolder,
        cell: TableCell,
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        columnIndex: Int,
        payload: CellUpdatePayload?
    ) {
        if (payload == null) {
            cellBinder.bind(
                binding = holder.binding,
                cell = cell,
                rowIndex = rowIndex,
                columnIndex = columnIndex,
                totalRows = rowCount,
                rowOffset = 0,
                columnTitles = config.columnTitles,
                overrideWidth = null
            )
        } else {
            cellBinder.bindPayload(
                binding = holder.binding,
                cell = cell,
                rowIndex = rowIndex,
                columnIndex = columnIndex,
                totalRows = rowCount,
                rowOffset = 0,
                columnTitles = config.columnTitles,
                payload = payload
            )
        }
        holder.binding.root.setOnClickListener { onCellClick(row, columnIndex, cell) }
        holder.binding.root.setOnLongClickListener {
            rowLongClick?.invoke(row, rowContainer)
            true
        }
    }

    /**
     * Builds the render context on every call. isSelected needs enableSelection and an exact
     * (rowIndex, columnIndex) match, and isLastColumn compares against the last column-title
     * index. Without a cellRenderer, only the click listener is set.
     */
    private fun bindPlainCell(
        holder: TableViewHolder.PlainViewHolder,
        cell: TableCell,
        row: TableRow,
        rowIndex: Int,
        rowCount: Int,
        columnIndex: Int,
        width: Int,
        payload: CellUpdatePayload?
    ) {
        val renderer = config.cellRenderer
        val context = TableCellRenderContext(
            row = row,
            rowIndex = rowIndex,
            columnIndex = columnIndex,
            columnTitle = config.columnTitles.getOrNull(columnIndex),
            width = width,
            height = config.cellHeight,
            isSelected = config.enableSelection &&
                getSelectedCell() == (rowIndex to columnIndex),
            isLastRow = rowIndex == rowCount - 1,
            isLastColumn = columnIndex == config.columnTitles.lastIndex,
            animationEnabled = attached &&
                config.contentAnimationEnabled &&
                shouldPlayAnimation()
        )
        holder.rootView.setOnClickListener { onCellClick(row, columnIndex, cell) }
        if (payload == null) {
            renderer?.bindCell(holder.rootView, cell, context)
        } else {
            renderer?.bindCellWithPayload(holder.rootView, cell, context, payload)
        }
    }

    /**
     * A cellRenderer in the config yields a plain holder around its view; otherwise the cell
     * binder inflates a binding holder. columnTitleTypefaces is indexed directly, so it needs an
     * entry for every column created this way.
     */
    private fun createCell(
        parent: ViewGroup,
        columnIndex: Int,
        width: Int,
        fixedColumn: Boolean
    ): TableViewHolder {
        val renderer = config.cellRenderer
        return if (renderer != null) {
            TableViewHolder.PlainViewHolder(
                renderer.createView(
                    parent,
                    TableCellCreateContext(
                        columnIndex = columnIndex,
                        columnTitle = config.columnTitles.getOrNull(columnIndex),
                        width = width,
                        height = config.cellHeight,
                        isFixedColumn = fixedColumn,
                        mainTextTypeface = config.columnTitleTypefaces[columnIndex]
                    )
                )
            )
        } else {
            TableViewTracer.runStage("cellInflate") {
                val binding = cellBinder.createHolder(parent.context)
                TableViewHolder.BindingViewHolder(binding)
            }
        }
    }

    /**
     * Only binding holders are reset, and renderer-created views are left as they are.
     */
    private fun recycleCell(holder: TableViewHolder) {
        when (holder) {
            is TableViewHolder.BindingViewHolder -> cellBinder.resetView(holder.binding)
            is TableViewHolder.PlainViewHolder -> Unit
        }
    }

    /**
     * Clears both rootView and binding.root, since bindRenderCell sets listeners on binding.root.
     */
    private fun clearCellListeners(holder: TableViewHolder) {
        holder.rootView.setOnClickListener(null)
        holder.rootView.setOnLongClickListener(null)
        when (holder) {
            is TableViewHolder.BindingViewHolder -> {
                holder.binding.root.setOnClickListener(null)
                holder.binding.root.setOnLongClickListener(null)
            }
            is TableViewHolder.PlainViewHolder -> Unit
        }
    }

    /**
     * applySize reports whether the size changed, and only then is the binding's width reapplied,
     * which skips work for unchanged widths.
     */
    private fun updateCellSelection(holder: TableViewHolder, width: Int, cellHeight: Int) {
        val sizeChanged = holder.applySize(width, cellHeight)
        if (sizeChanged && holder is TableViewHolder.BindingViewHolder) {
            cellBinder.applyWidth(holder.binding, width)
        }
    }
}
