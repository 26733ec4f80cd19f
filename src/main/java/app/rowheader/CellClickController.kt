/*
 * Builds a table widget's header row and row list from a TableModel and keeps them current as
 * models, patches and widths arrive. bindBinding has to come first: until a binding is set,
 * rebuild returns without building anything, though bindItem still stores the model and width.
 * rebuild replaces the header and makes a new RowDrivenAdapter2 for the current config and column
 * layout, reusing the RecyclerView once it exists. bindRange falls back to rebuild only when the
 * width, the config or the columns change. The horizontal coordinator links the header's scroll
 * host with the adapter and is reset and given back its anchor on each rebuild.
 */
package app.rowheader

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.keyboard.getDrawableFromContext
import app.paging.table.TableRowWindow
import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.TableRow
import app.table4.DividerMode
import app.table4.TableViewportCoordinator
import app.table4.TableViewportState
import app.table4.applyGravityPadding
import app.tablediff.SubmitStrategy
import app.tablediff.TableModel
import app.tablediff.TablePatch
import app.tablediff.TableViewport
import app.ui.SortIconResources
import app.table4.ScrollBehavior
import com.melretra.qeubee.ui.cell.TableView
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.cell.renderer.TableLinearLayoutManager
import com.melretra.qeubee.ui.cell.view.TableHorizontalViewportHost
import com.melretra.qeubee.ui.databinding.ItemHeaderCellBinding
import com.melretra.qeubee.ui.databinding.WidgetTableViewBinding
import rowgrid.RowDrivenAdapter2
import rowgrid.TableHeaderModel

/**
 * Renders one table into a WidgetTableViewBinding: the column titles in headerLayer and the rows in
 * a list in bodyLayer. The scroll columns of the header and of every row follow one horizontal
 * anchor. With a row window the rows come from the presenter instead of the model.
 */
internal class CellClickController(
    private val tableIndex: Int,
    private val tableView: TableView?,
    private val rowWindow: TableRowWindow?,
) : TableRowView {
    /**
     * Passed to every adapter and registered with the header's scroll host. It is reset by rebuild
     * and by recycle.
     */
    private val horizontalCoordinator = TableViewportCoordinator()
    /**
     * Gets the current adapter as its owner on each rebuild. currentViewport resolves the visible
     * range through it.
     */
    private val viewportTracker = ViewportTracker()
    /**
     * Null until bindBinding. rebuild checks it, and buildHeaderRow relies on that check.
     */
    private var binding: WidgetTableViewBinding? = null
    private var callbacks: TableRenderCallbacks? = null
    private var model: TableModel? = null
    /**
     * The content width last laid out. bindRange and setSelectedIndex compare against it to decide
     * whether to rebuild.
     */
    private var width = 0
    /**
     * Created once by createRowsView and kept across rebuilds. recycle clears it, so the next
     * rebuild adds a new list.
     */
    private var rowsView: RecyclerView? = null
    private var adapter: RowDrivenAdapter2? = null
    /**
     * Last value from setEditable. A new adapter animates only when this flag and the config's
     * contentAnimationEnabled are both true.
     */
    private var animationEnabled = true

    override fun bindBinding(binding: WidgetTableViewBinding, callbacks: TableRenderCallbacks) {
        this.binding = binding
        this.callbacks = callbacks
    }

    /**
     * Always rebuilds in full, even if the model equals the previous one.
     */
    override fun bindItem(item: TableModel, rightX: Int) {
        model = item
        width = rightX
        rebuild(item)
    }

    /**
     * A new config or width rebuilds the header and the row list; otherwise only the rows are
     * submitted, so unchanged rows keep their views.
     */
    override fun bindRange(previousStatic: TableModel, currentStatic: TableModel, patch: TablePatch, rightX: Int) {
        // Stored before any branch, because the adapter's getSelectedCell lambda reads this.model
        // when it is called and so sees the new state even when nothing is rebuilt.
        model = currentStatic
        // Any of these changes the column layout, so the header and the adapter are built again
        // rather than patched.
        if (rightX != width || previousStatic.legacyConfig != currentStatic.legacyConfig ||
            hasChangedColumns(previousStatic, currentStatic)
        ) {
            width = rightX
            rebuild(currentStatic)
            return
        }
        // With a row window, the rows come from the window's listener, so full snapshots and cell
        // patches submit model rows only when there is no window.
        when (patch) {
            is TablePatch.FullSnapshot -> {
                if (rowWindow == null) submitRows(currentStatic.state.rows, patch.submitStrategy)
                // Runs after the submit and sends both axes back to the start.
                if (patch.scrollBehavior == ScrollBehavior.SCROLL_TO_TOP) clearSelection()
            }
            is TablePatch.CellPatch -> if (rowWindow == null) submitRows(currentStatic.state.rows, SubmitStrategy.DIFF)
            is TablePatch.ColumnTitlePatch -> rebuild(currentStatic)
        }
    }

    /**
     * Restores a state taken by getRowState. For example, rowIndex 12 with rowOffset -30 puts row
     * 12's top 30 px above the list's top edge. Before the list exists, only the horizontal state
     * is applied.
     */
    override fun setRowState(state: TableScrollState) {
        (rowsView?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(state.rowIndex, state.rowOffset)
        horizontalCoordinator.dispatchState(state.horizontalState)
    }

    override fun getRowState(): TableScrollState {
        val layoutManager = rowsView?.layoutManager as? LinearLayoutManager
        // findFirstVisibleItemPosition gives -1 on an empty list, and that is clamped to 0. The
        // offset is 0 when that row has no view.
        val first = layoutManager?.findFirstVisibleItemPosition()?.coerceAtLeast(0) ?: 0
        val offset = layoutManager?.findViewByPosition(first)?.top ?: 0
        return TableScrollState(first, offset, horizontalCoordinator.state)
    }

    /** Recomputes the vertical viewport without reporting it. */
    override fun reset() {
        currentViewport()
    }

    /** Reports the current vertical viewport to the listener. */
    override fun refresh() {
        // Nothing is sent while there is no list or adapter, because currentViewport is then null.
        currentViewport()?.let { callbacks?.onVerticalViewportChange?.invoke(it) }
    }

    override fun setEditable(editable: Boolean) {
        animationEnabled = editable
        // Applied to the live adapter at once. With no model, the comparison with false is true,
        // so editable alone decides.
        adapter?.setAnimationEnabled(editable && model?.legacyConfig?.contentAnimationEnabled != false)
    }

    /** Lays the table out again for a new content width. */
    override fun setSelectedIndex(selectedIndex: Int) {
        // The argument is treated as a width. Without a model only the width is stored.
        if (selectedIndex == width) return
        width = selectedIndex
        model?.let(::rebuild)
    }

    /** Drops the scroll position: back to the first row and the first column. */
    override fun clearSelection() {
        rowsView?.scrollToPosition(0)
        horizontalCoordinator.dispatchState(TableViewportState())
    }

    /**
     * The row window's listener is detached first, so page updates stop submitting to the adapter
     * being dropped. The binding and callbacks are kept, so a later bindItem can rebuild into
     * them.
     */
    override fun recycle() {
        rowWindow?.setRowsListener(null)
        rowsView?.adapter = null
        rowsView = null
        adapter = null
        binding?.headerLayer?.removeAllViews()
        binding?.bodyLayer?.removeAllViews()
        horizontalCoordinator.reset()
    }

    /** True while no row is shown. */
    override fun isEditing(): Boolean = (adapter?.itemCount ?: 0) == 0

    /**
     * Rebuilds in this order: the column layout, then the header, then the saved anchor dispatch,
     * then the adapter, then the rows.
     */
    private fun rebuild(model: TableModel) {
        val binding = binding ?: return
        val config = model.legacyConfig
        val viewportWidth = binding.resolveViewportWidth(width)
        // Splits the columns into fixed and scroll groups with their widths. Both the header and
        // the adapter use this result.
        val layout = calculate(config, viewportWidth)
        // The anchor survives the rebuild: the new header takes it first and the rows follow.
        val anchor = horizontalCoordinator.state
        // Reset before the old header views go. The new header's host registers in buildHeaderRow
        // and receives the saved anchor at 849.
        horizontalCoordinator.reset()
        binding.headerLayer.removeAllViews()
        // The selected column is the second part of selectedCell, or -1 when no cell is selected.
        val header = createHeaderSnapshot(model, layout.fixedWidths + layout.scrollWidths, viewportWidth, callbacks) {
            model.state.selectedCell?.second ?: -1
        }
        binding.headerLayer.addView(buildHeaderRow(header, layout))
        applyHorizontalDivider(binding.dividerView, config)
        // Dispatched after the new host is registered, so the restored position reaches it.
        horizontalCoordinator.dispatchState(anchor)

        val rowsView = rowsView ?: createRowsView(binding, config)
        applyBottomPadding(rowsView, config)
        // A new adapter on each rebuild fixes the config and layout for its lifetime. The
        // callbacks read the fields at call time, so replaced callbacks still take effect.
        val adapter = RowDrivenAdapter2(
            config = config,
            columnLayout = layout,
            horizontalCoordinator = horizontalCoordinator,
            getSelectedCell = { this.model?.state?.selectedCell },
            onRowTitleClick = { row -> callbacks?.onRowTitleClick?.invoke(row.rowId, row.rowTitle) },
            onRowLongClick = { row, anchorView -> callbacks?.onRowLongClick?.invoke(row.rowId, row.rowTitle, anchorView) },
            onCellClick = { row, columnIndex, cell ->
                buildClickEvent(row, columnIndex, config.columnTitles, cell)?.let {
                    // A cell click is forwarded only when buildClickEvent gives a non-null event.
                    callbacks?.onCellClick?.invoke(it.rowId, it.colId, it.cell)
                }
            },
            tableView = tableView,
        )
        adapter.setAnimationEnabled(animationEnabled && config.contentAnimationEnabled)
        this.adapter = adapter
        // Points the tracker at the new adapter so that viewports are resolved against its items.
        viewportTracker.setOwner(adapter)
        rowsView.adapter = adapter
        if (rowWindow != null) {
            // setRowsListener publishes immediately, so the new adapter gets the window's current
            // rows at once. Later page updates and cell changes arrive as DIFF submits.
            rowWindow.setRowsListener { rows -> submitRows(rows, SubmitStrategy.DIFF) }
        } else {
            // FULL_REPLACE, because the adapter is new and holds no rows to diff against.
            submitRows(model.state.rows, SubmitStrategy.FULL_REPLACE)
        }
    }

    private fun createRowsView(binding: WidgetTableViewBinding, config: TableConfig): RecyclerView {
        val context = binding.root.context
        val rowsView = RecyclerView(context).apply {
            // The lambda passed to the layout manager reports the viewport through refresh.
            layoutManager = TableLinearLayoutManager(context, config.enableVerticalScroll) { refresh() }
            // Turns off the default item animations; how rows change is left to the adapter's own
            // animation setting.
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Horizontal-only scroll events change no row range and are ignored.
                    if (dy == 0) return
                    val viewport = currentViewport() ?: return
                    callbacks?.onVerticalViewportChange?.invoke(viewport)
                    // Reading the last visible item lets a row window load the next page.
                    rowWindow?.loadAround(viewport.lastVisiblePosition)
                }
            })
        }
        // Added to bodyLayer once, at full width and wrap-content height.
        binding.bodyLayer.addView(rowsView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        this.rowsView = rowsView
        return rowsView
    }

    private fun submitRows(rows: List<TableRow>, strategy: SubmitStrategy) {
        // Does nothing before an adapter exists. The callback reports the viewport through refresh
        // when the adapter runs it.
        adapter?.submitRowsWithStrategy(rows, strategy) { refresh() }
    }

    /** The visible range with the ids of the rows the list holds, which the listeners match their rows by. */
    private fun currentViewport(): TableViewport? {
        val rowsView = rowsView ?: return null
        val layoutManager = rowsView.layoutManager as? LinearLayoutManager ?: return null
        val adapter = adapter ?: return null
        // The tracker also receives the attach state and the adapter's items. Both find calls give
        // -1 when nothing is visible, and these values reach TableViewport.create unchanged.
        return viewportTracker.resolveViewport(adapter, rowsView.isAttachedToWindow, adapter.getItems()) {
            TableViewport.create(
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition(),
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition(),
                itemCount = adapter.itemCount,
                scrollState = rowsView.scrollState,
            )
        }
    }

    /** Corner cell, fixed column titles, then the scroll column titles in a viewport host. */
    private fun buildHeaderRow(header: TableHeaderModel, layout: RowDrivenColumnLayout): View {
        val config = header.config
        // Reached only from rebuild after the binding null check.
        val context = binding!!.root.context
        val inflater = LayoutInflater.from(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, config.columnTitleHeight)
        }
        val corner = FrameLayout(context)
        // The corner is as wide as the row titles below it, so the title column lines up.
        row.addView(corner, LinearLayout.LayoutParams(layout.rowTitleWidth, config.columnTitleHeight))
        val cornerText = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(layout.rowTitleWidth, config.columnTitleHeight)
            includeFontPadding = false
            maxLines = 1
        }
        corner.addView(cornerText)
        cornerText.applyTextCell(config, layout.rowTitleWidth)
        val cornerDivider = View(context)
        // A vertical divider at the corner's end edge, dividerWidth wide.
        corner.addView(cornerDivider, FrameLayout.LayoutParams(config.dividerWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.END))
        applyVerticalDivider(cornerDivider, config)

        // Fixed headers take column indices 0 to fixedColumnCount - 1, with widths in the same
        // order.
        layout.fixedHeaders.forEachIndexed { index, item ->
            row.addView(buildHeaderCell(inflater, header, item, index, layout.fixedWidths[index]))
        }
        // The scroll part and its host are added only when there are scroll columns. With none,
        // the coordinator gets no header viewport.
        if (layout.scrollColumnCount > 0) {
            val content = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            layout.scrollHeaders.forEachIndexed { index, item ->
                val columnIndex = layout.fixedColumnCount + index
                content.addView(buildHeaderCell(inflater, header, item, columnIndex, layout.scrollWidths[index]))
            }
            val host = TableHorizontalViewportHost(context)
            // A width of 0 with weight 1 gives the host all the width left after the corner and
            // the fixed columns.
            row.addView(host, LinearLayout.LayoutParams(0, config.columnTitleHeight, 1f))
            host.setColumnWidths(layout.scrollWidths)
            // The content is as wide as the sum of the scroll widths. For example, 80 + 120 + 100
            // gives 300 px inside a host that may be narrower.
            host.setViewportContent(content, layout.scrollWidths.sum(), config.columnTitleHeight)
            // When the header is scrolled, the coordinator takes the anchor from this host and
            // passes it to the other viewports.
            host.setOnAnchorChangedListener { horizontalCoordinator.propagateFrom(host) }
            horizontalCoordinator.addViewport(host)
        }
        return row
    }

    private fun buildHeaderCell(
        inflater: LayoutInflater,
        header: TableHeaderModel,
        item: HeaderCellItem,
        columnIndex: Int,
        width: Int,
    ): View {
        val config = header.config
        // Inflated without a parent, so its layout params are set explicitly on the next line.
        val cell = ItemHeaderCellBinding.inflate(inflater, null, false)
        cell.root.layoutParams = LinearLayout.LayoutParams(width, config.columnTitleHeight)
        val gravity = item.gravity ?: config.columnTitleGravity
        // The last column uses its own end padding when the config sets one, and otherwise the
        // common end padding.
        val endPadding = if (columnIndex == config.columnTitles.lastIndex) {
            config.columnTitleLastColumnEndPadding ?: config.columnTitleEndPadding
        } else {
            config.columnTitleEndPadding
        }
        with(cell.headerText) {
            text = item.title
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.columnTitleTextSize)
            // Keeps the view's current typeface when the list has no entry for this column.
            typeface = config.columnTitleTypefaces.getOrNull(columnIndex) ?: typeface
            setTextColor(config.columnTitleTextColors)
            // Highlights the title only when selection is enabled and this is the sort column.
            isSelected = config.enableSelection && header.provideSortColumnIndex() == columnIndex
        }
        with(cell.headerLayout) {
            // Vertical centring is added to whatever horizontal gravity applies.
            this.gravity = gravity or Gravity.CENTER_VERTICAL
            applyGravityPadding(gravity, config.columnTitleStartPadding, endPadding)
        }
        cell.root.background = cell.root.context.getDrawableFromContext(config.columnTitleBackgroundDrawable)
        // The icon shows only for a sortable column with an order set.
        if (item.enableSort && item.sortOrder != TabSortOrder.NONE) {
            cell.headerIcon.visibility = View.VISIBLE
            cell.headerIcon.setImageResource(
                if (item.sortOrder == TabSortOrder.ASC) SortIconResources.sortAscending else SortIconResources.sortDescending
            )
        } else {
            cell.headerIcon.visibility = View.GONE
        }
        // No divider after the last column, and none when dividers are horizontal only.
        val showDivider = config.showDivider && columnIndex != config.columnTitles.lastIndex &&
            config.dividerOrientation != DividerMode.HORIZONTAL
        cell.dividerEnd.visibility = if (showDivider) View.VISIBLE else View.GONE
        if (showDivider) {
            cell.dividerEnd.layoutParams = cell.dividerEnd.layoutParams.apply { this.width = config.dividerWidth }
            cell.dividerEnd.setBackgroundColor(config.dividerColor)
        }
        if (item.enableSort) {
            // Only sortable columns respond to clicks. The click passes the item's own
            // columnIndex, title and current order.
            cell.root.setOnClickListener { header.onCellClick(item.columnIndex, item.title, item.sortOrder) }
        }
        return cell.root
    }
}
