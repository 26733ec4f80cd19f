/*
 * Builds a fixed-size copy of a table as a vertical stack of views: a header row of column titles,
 * a horizontal divider when one is visible, as many data rows as the layout calculator allows, and
 * an optional bottom spacer. buildTable drives the whole build and is the only public entry
 * besides buildRowHeaderCell. Each data row begins with a row-header cell bound through
 * RowHeaderCellRenderer, followed by one cell per column title. Those cells are built either by
 * CellBinder or by the config's custom cellRenderer. Selection is read from
 * model.state.selectedCell while each view is bound, and every width comes from the columnWidths
 * list passed in.
 */
package app.table.header

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.keyboard.getDrawableFromContext
import app.rowheader.CellBinder
import app.rowheader.RowHeaderCellRenderer
import app.rowheader.applyHorizontalDivider
import app.rowheader.applyTextCell
import app.rowheader.applyVerticalDivider
import app.table2.TableCellCreateContext
import app.table2.TableCellRenderContext
import app.table2.TableConfig
import app.table3.HeaderCellItem
import app.table3.TableCell
import app.table3.TableRow
import app.table4.DividerMode
import app.table4.applyGravityPadding
import app.tablediff.TableModel
import app.ui.SortIconResources
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.databinding.ItemHeaderCellBinding
import com.melretra.qeubee.ui.databinding.ItemRowHeaderCellBinding

/**
 * columnWidths must hold at least one entry per column title, in the same order, because header
 * and data rows index it directly by column index and a shorter list throws.
 */
internal class TableHeaderBuilder(context: Context, val model: TableModel, columnWidths: List<Int>) {

    val inflater = LayoutInflater.from(context)
    val config: TableConfig = model.legacyConfig
    /**
     * Holds model.state.rows. Its size is the row count given to the layout calculator and to both
     * binders.
     */
    val columns: List<TableRow> = model.state.rows
    val columnWidths: List<Int> = columnWidths
    /**
     * Binds data cells in buildSnapshotCell, not header cells. Clicks are disabled by the null
     * handler, animation is always off, and the selection lambda reads the model each time it is
     * called.
     */
    val headerRenderer: CellBinder = CellBinder(
        config = config,
        getSelectedCell = { model.state.selectedCell },
        onCellClick = null,
        shouldPlayAnimation = { false }
    )

    /**
     * Binds row-header cells. Its selection lambda passes on only the row half of the selected
     * (row, column) pair.
     */
    val columnStyler: RowHeaderCellRenderer = RowHeaderCellRenderer(
        config = config,
        selectedRowProvider = { model.state.selectedCell?.first }
    )


    /**
     * The header height handed to the calculator is the title height plus the divider width when a
     * divider is added. For example, columnTitleHeight 40 with a visible divider of width 1 gives
     * 41.
     */
    fun buildTable(width: Int, viewportHeight: Int): TableSnapshotView {
        val container = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = ViewGroup.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        var contentHeight = config.columnTitleHeight

        container.addView(buildHeaderRow())

        buildRowDivider()?.let {
            container.addView(it)
            contentHeight += config.dividerWidth
        }

        // The result supplies the number of rows to build, whether a bottom spacer is needed, and
        // the final height. Rows past count are never built, and count must not exceed
        // columns.size, or columns[index] throws.
        val layout = TableLayoutCalculator.calculate(
            headerHeight = contentHeight,
            rowHeight = config.cellHeight,
            rowCount = columns.size,
            bottomSpace = config.bottomSpace,
            viewportHeight = viewportHeight
        )

        // ---------- Data ----------
        for (index in 0 until layout.count) {
            container.addView(buildDataRow(columns[index], index))
        }

        // ---------- Bottom spacer ----------
        if (layout.needsSpacer) {
            container.addView(
                View(container.context),
                LinearLayout.LayoutParams(width, config.bottomSpace)
            )
        }

        // Replaces the WRAP_CONTENT height set at creation with the computed height, so the view
        // and the returned snapshot report the same size.
        container.layoutParams = ViewGroup.LayoutParams(
            width,
            layout.height
        )

        return TableSnapshotView(
            view = container,
            width = width,
            height = layout.height
        )
    }

    /**
     * Lays out a leading cell rowTitleWidth wide, then one title cell per column using that
     * column's width, all at columnTitleHeight.
     */
    private fun buildHeaderRow(): View {
        val row = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                config.columnTitleHeight
            )
        }
        // leading placeholder
        row.addView(buildLeadingCell())

        for (index in config.columnTitles.indices) {
            val header = config.columnTitles[index]
            val width = columnWidths[index]
            row.addView(buildHeaderCell(header = header, columnIndex = index, width = width))
        }

        return row
    }

    /**
     * Builds an empty, single-line text cell styled like other text cells. Over its end edge sits
     * a full-height divider dividerWidth wide, styled by applyVerticalDivider.
     */
    private fun buildLeadingCell(): View {
        val container = FrameLayout(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                config.rowTitleWidth,
                config.columnTitleHeight
            )
        }

        val cell = TextView(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )

            includeFontPadding = false
            maxLines = 1
        }

        cell.applyTextCell(
            config = config
        )
        container.addView(cell)

        val divider = View(container.context).apply {
            layoutParams = FrameLayout.LayoutParams(
                config.dividerWidth,
                FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.END
            )
        }

        container.addView(divider)

        applyVerticalDivider(
            divider,
            config
        )


        return container
    }

    private fun buildHeaderCell(header: HeaderCellItem, columnIndex: Int, width: Int): View {
        // Inflated with a null parent, so the layout params must be set by hand below.
        val binding = ItemHeaderCellBinding.inflate(
            inflater,
            null,
            false
        )

        // Only the column half of the selection is compared, so the title of the selected cell's
        // column is highlighted whatever the selected row.
        val selection = model.state.selectedCell
        val isSelected = config.enableSelection &&
                selection != null &&
                selection.second == columnIndex

        binding.root.layoutParams = LinearLayout.LayoutParams(
            width,
            config.columnTitleHeight
        )

        val gravity = header.gravity ?: config.columnTitleGravity

        // The last column may use its own end padding
        val endPadding = if (columnIndex == config.columnTitles.lastIndex) {
            config.columnTitleLastColumnEndPadding ?: config.columnTitleEndPadding
        } else {
            config.columnTitleEndPadding
        }

        with(binding.headerText) {
            text = header.title
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, config.columnTitleTextSize)
            this.isSelected = isSelected
            setTextColor(config.columnTitleTextColors)
        }

        with(binding.headerLayout) {
            // CENTER_VERTICAL is always added to the horizontal gravity, so titles stay vertically
            // centred whichever gravity the header or config supplies.
            this.gravity = gravity or Gravity.CENTER_VERTICAL

            applyGravityPadding(
                gravity = gravity,
                leftPadding = config.columnTitleStartPadding,
                rightPadding = endPadding
            )
        }

        with(binding.root) {
            background = context.getDrawableFromContext(
                config.columnTitleBackgroundDrawable
            )
        }

        updateSortIcon(binding, header)

        updateDivider(binding, columnIndex)

        return binding.root
    }

    /**
     * Creates the divider and lets applyHorizontalDivider style it. If the divider is not VISIBLE
     * afterwards, null is returned, and buildTable neither adds it nor counts its height.
     */
    private fun buildRowDivider(): View? {
        return View(inflater.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                config.dividerWidth
            )
        }.also {
            applyHorizontalDivider(
                it,
                config
            )
        }.takeIf { it.visibility == View.VISIBLE }
    }

    /**
     * Cells are built per column title, not per cell in the row, so every row has the same number
     * of columns as the header.
     */
    private fun buildDataRow(row: TableRow, rowIndex: Int): View {
        val container = LinearLayout(inflater.context).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                config.cellHeight
            )
        }

        container.addView(buildRowHeaderCell(container, row, rowIndex))

        for (columnIndex in config.columnTitles.indices) {
            val width = columnWidths[columnIndex]
            container.addView(buildCell(container, row, rowIndex, columnIndex, width))
        }

        return container
    }

    /**
     * Inflated against the parent so its layout params fit a LinearLayout, but not attached,
     * because buildDataRow adds it. rowCount is the full row count, not the number of rows built.
     */
    fun buildRowHeaderCell(parent: ViewGroup, row: TableRow, index: Int): View {
        val binding = ItemRowHeaderCellBinding.inflate(
            inflater,
            parent,
            false
        )
        columnStyler.setCellWidth(binding)
        columnStyler.bindRow(
            binding = binding,
            row = row,
            rowIndex = index,
            rowCount = columns.size
        )
        return binding.root
    }

    private fun buildCell(parent: ViewGroup, row: TableRow, rowIndex: Int, columnIndex: Int, width: Int): View {

        // When a row has fewer cells than there are column titles, an invisible view of the
        // column's width keeps the following columns aligned with the header.
        val cell = row.cells.getOrNull(columnIndex) ?: return View(parent.context).apply {
            visibility = View.INVISIBLE
            layoutParams = LinearLayout.LayoutParams(width, config.cellHeight)
        }

        // The default binder is used only when no custom cell renderer is configured.
        return if (config.cellRenderer == null) {
            buildSnapshotCell(parent, cell, rowIndex, columnIndex, width)
        } else {
            buildCustomCell(parent, row, cell, rowIndex, columnIndex, width)
        }

    }

    private fun buildSnapshotCell(parent: ViewGroup, cell: TableCell, rowIndex: Int, columnIndex: Int, width: Int): View {
        val holder = headerRenderer.createHolder(parent.context)
        headerRenderer.applyWidth(holder, width)
        // rowOffset is 0 because rowIndex is already the row's index in the full row list.
        headerRenderer.bind(
            binding = holder,
            cell = cell,
            rowIndex = rowIndex,
            columnIndex = columnIndex,
            totalRows = columns.size,
            rowOffset = 0,
            columnTitles = config.columnTitles,
            overrideWidth = width
        )
        return holder.cellView
    }

    private fun buildCustomCell(
        parent: ViewGroup,
        row: TableRow,
        cell: TableCell,
        rowIndex: Int,
        columnIndex: Int,
        width: Int
    ): View {

        val renderer = config.cellRenderer ?: return View(parent.context)

        val header = config.columnTitles.getOrNull(columnIndex)

        val selection = model.state.selectedCell

        // Columns whose index is below extraFixedColumnIndex() are reported as fixed.
        // columnTitleTypefaces is indexed directly, so it needs an entry for every column.
        val createContext = TableCellCreateContext(
            columnIndex = columnIndex,
            columnTitle = header,
            width = width,
            height = config.cellHeight,
            isFixedColumn = columnIndex < config.extraFixedColumnIndex(),
            mainTextTypeface = config.columnTitleTypefaces[columnIndex]
        )

        val cellView = renderer.createView(
            parent = parent,
            context = createContext
        )

        cellView.layoutParams = LinearLayout.LayoutParams(
            width,
            config.cellHeight
        )

        renderer.bindCell(
            view = cellView,
            cell = cell,
            context = TableCellRenderContext(
                row = row,
                rowIndex = rowIndex,
                columnIndex = columnIndex,
                columnTitle = header,
                width = width,
                height = config.cellHeight,
                isSelected = config.enableSelection && selection == rowIndex.to(columnIndex),
                isLastRow = rowIndex == columns.lastIndex,
                isLastColumn = columnIndex == config.columnTitles.lastIndex,
                animationEnabled = false
            )
        )

        return cellView
    }

    private fun updateSortIcon(binding: ItemHeaderCellBinding, header: HeaderCellItem) {
        // The icon shows only for sortable headers with an ASC or DESC order. The NONE branch
        // inside is needed only to make the when exhaustive and cannot be reached there.
        if (header.enableSort && header.sortOrder != TabSortOrder.NONE) {
            binding.headerIcon.visibility = View.VISIBLE
            binding.headerIcon.setImageResource(
                when (header.sortOrder) {
                    TabSortOrder.ASC -> SortIconResources.sortAscending
                    TabSortOrder.DESC -> SortIconResources.sortDescending
                    TabSortOrder.NONE -> 0
                }
            )
        } else {
            binding.headerIcon.visibility = View.GONE
        }
    }

    /**
     * Shows the end divider only when dividers are on, the mode is VERTICAL or BOTH, and the
     * column is not the last. With three columns, columns 0 and 1 get a divider and column 2 does
     * not. The cast requires the divider's parent in the layout to be a FrameLayout.
     */
    private fun updateDivider(binding: ItemHeaderCellBinding, columnIndex: Int) {
        if (!config.showDivider) {
            binding.dividerEnd.visibility = View.GONE
            return
        }

        val shouldShow = config.dividerOrientation in listOf(DividerMode.VERTICAL, DividerMode.BOTH) &&
                columnIndex != config.columnTitles.lastIndex

        if (shouldShow) {
            binding.dividerEnd.visibility = View.VISIBLE
            val params = binding.dividerEnd.layoutParams as FrameLayout.LayoutParams
            params.width = config.dividerWidth
            binding.dividerEnd.layoutParams = params
            binding.dividerEnd.setBackgroundColor(config.dividerColor)
        } else {
            binding.dividerEnd.visibility = View.GONE
        }
    }
}
