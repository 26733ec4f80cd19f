/*
 * Builds the quote table for TorteMexOptionItem rows in two layouts: portrait shows price, yield
 * and spread, and landscape adds change, mid, source and time. buildTableModel wires header, row,
 * sort and realtime-merge callbacks into a SortableTableState. Rows come from row and
 * buildRowCells both for full builds and for incremental updates keyed by isin. Column positions
 * are shared by buildRowCells, buildHeaderCells, isSortableColumn, the renderer's pair and
 * alternate columns, and the landscape widths in configureLayout, so they have to change together.
 * buildTableConfig and the configure extensions set the display options for each layout mode.
 */
package app.tortemex

import android.view.Gravity
import app.bond.option.TorteMexOptionItem
import app.keyboard.ResourceUtils
import app.resources.StringIds
import app.table.RealtimeSortPolicy
import app.table.TableConfig
import app.table.TableConfig.CellsConfig
import app.table.TableConfig.ColumnTitlesConfig
import app.table.TableConfig.DividersConfig
import app.table.TableConfig.FlagsConfig
import app.table.TableConfig.RiseFallConfig
import app.table.TableConfig.RowTitlesConfig
import app.table.TableConfig.StyleConfig
import app.table.TableConfig.SummaryConfig
import app.table.buildTable
import app.table2.TableConfig as TableSpec
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableColumnStyle
import app.table3.TableRow
import app.table4.DividerMode
import app.theme.ColorRes
import app.theme.DimenRes
import app.theme.FontRes
import com.melretra.qeubee.common.model.BpStatus
import table.sort.RealtimeTableIncrementalConfig
import table.sort.SortableRealtimeSortState
import table.sort.SortableTableState
import table.sort.resolveTriStateDescFirstSortState
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import format.formatNumber
import format.orDash
import market.toBpStatus

fun configureInteraction(layoutMode: TableLayoutMode, flags: FlagsConfig) {
    flags.showRowLines = layoutMode == TableLayoutMode.LANDSCAPE
    flags.showTotal = false
}

fun configureLayout(layoutMode: TableLayoutMode, summaryConfig: SummaryConfig) {
    summaryConfig.rowCount = 0
    when (layoutMode) {
        // These are seven widths in landscape column order: price, yield, spread, change, mid,
        // source and time, each converted to pixels.
        TableLayoutMode.LANDSCAPE -> summaryConfig.rows = listOf(
            DimenRes.quoteColumnWidth,
            DimenRes.quoteColumnWidth,
            DimenRes.valueColumnWidth,
            DimenRes.changeColumnWidth,
            DimenRes.valueColumnWidth,
            DimenRes.sourceColumnWidth,
            DimenRes.timeColumnWidth,
        ).map(ResourceUtils::dimenToPxSize)

        // Portrait does not assign rows. It sets summaryColor and a columns list whose three
        // entries match the three portrait columns in count.
        TableLayoutMode.PORTRAIT -> {
            summaryConfig.summaryColor = 130
            summaryConfig.columns = listOf(68, 74, 74)
        }
    }
}

/**
 * The table starts unsorted, with column -1 and order NONE. When no colors are passed, the default
 * colors are read anew on each call. The realtime batch is cast unchecked to a map of quote lists
 * keyed by String, so a batch of another shape is not caught at this cast. rowIdOf uses isin, the
 * same value row puts in rowId, so incrementally built rows carry the same ids as a full rebuild.
 */
fun buildTableModel(
    mode: TableLayoutMode,
    colors: TorteMexTableColors = TorteMexTableColors.defaultColors(),
): SortableTableState<TorteMexOptionItem> = SortableTableState(
    initialSortColumn = -1,
    initialSortOrder = TabSortOrder.NONE,
    realtimeSortPolicy = RealtimeSortPolicy.FOLLOW_ACTIVE_SORT,
    buildHeaders = { sortColumnIndex, order ->
        buildHeaderCells(mode, sortColumnIndex, order)
    },
    buildRows = { items -> buildRows(mode, items, colors) },
    sortItems = { items, sortColumnIndex, order ->
        sortRows(mode, items, sortColumnIndex, order)
    },
    mergeRealtimeBatch = { items, batch, sortColumnIndex, order ->
        @Suppress("UNCHECKED_CAST")
        buildDiffResult(mode, items, batch as Map<String, List<app.bond.option.TorteMexQuote>>, sortColumnIndex, order)
    },
    resolveNextSortState = ::resolveTriStateDescFirstSortState,
    indexProvider = RealtimeTableIncrementalConfig(
        rowIdOf = TorteMexOptionItem::isin,
        buildRow = { item -> row(mode, item, colors) },
    ),
)

/**
 * In landscape, indices 2, 3, 4 and 6 are spread, change, mid and time, so price, yield and source
 * never sort. In portrait only spread, at index 2, sorts.
 */
fun isSortableColumn(mode: TableLayoutMode, columnIndex: Int): Boolean {
    return when (mode) {
        TableLayoutMode.PORTRAIT -> columnIndex == 2
        TableLayoutMode.LANDSCAPE -> columnIndex in setOf(2, 3, 4, 6)
    }
}

fun resolveSortState(
    columnIndex: Int,
    sortOrder: TabSortOrder,
): SortableRealtimeSortState? {
    // Sortability is checked against the portrait layout whatever mode is shown, so only column 2
    // yields a state. Column 2 with any non-NONE order gives index 2, column 2 with NONE gives -1
    // (the same no-sort marker buildTableModel starts with), and column 3 gives null.
    if (!isSortableColumn(TableLayoutMode.PORTRAIT, columnIndex)) return null
    val resolvedIndex = when (sortOrder) {
        TabSortOrder.NONE -> -1
        else -> columnIndex
    }
    return SortableRealtimeSortState(
        columnIndex = resolvedIndex,
        sortOrder = sortOrder,
    )
}

/**
 * The id joins isin and key, e.g. isin "X1" with key "price" gives "X1_price", so ids stay unique
 * within a row as long as the keys differ. Bid and ask go into mainText and subText with the bid
 * and ask colors, and also into the payload. TorteMexQuoteCellRenderer reads only the payload.
 */
fun createBidAskCell(
    isin: String,
    key: String,
    bi: String,
    ofr: String,
    tableColors: TorteMexTableColors,
): TableCell = TableCell(
    id = "${isin}_$key",
    mainText = bi,
    subText = ofr,
    customMainTextColor = tableColors.bid,
    customSubTextColor = tableColors.ask,
    extra = TorteMexQuotePairPayload(bi, ofr),
)

/**
 * format is passed to formatNumber unchanged, and appendPercent only adds a "%" suffix. bp
 * defaults to INVALID; the renderer maps bp to a text color when the cell has no custom color.
 */
fun createValueCell(
    isin: String,
    key: String,
    value: Double?,
    format: Int,
    bp: BpStatus = BpStatus.INVALID,
    appendPercent: Boolean = false,
): TableCell = TableCell(
    id = "${isin}_$key",
    mainText = value.formatNumber(format, suffix = if (appendPercent) "%" else ""),
    bp = bp,
)

fun buildRowCells(
    mode: TableLayoutMode,
    item: TorteMexOptionItem,
    colors: TorteMexTableColors,
): List<TableCell> {
    val quote = item.quote
    // Price and yield become pair cells in columns 0 and 1, which TorteMexQuoteCellRenderer lays
    // out as bid / ask.
    val price = createBidAskCell(item.isin, "price", quote.bidPrice, quote.askPrice, colors)
    val yield = createBidAskCell(item.isin, "yield", quote.bidYield, quote.askYield, colors)
    // Spread sits at column 2 in both layouts and is the only column that sorts in portrait.
    val spread = createValueCell(item.isin, "spread", quote.gSpread, 4)
    return when (mode) {
        TableLayoutMode.PORTRAIT -> listOf(price, yield, spread)
        // Landscape appends change (with a percent suffix and a bp status taken from netChange),
        // then mid, then contributor and update time as plain text passed through orDash. This
        // order must match the landscape headers and the widths in configureLayout.
        TableLayoutMode.LANDSCAPE -> listOf(
            price,
            yield,
            spread,
            createValueCell(
                item.isin,
                "change",
                quote.netChange,
                3,
                quote.netChange.toBpStatus(),
                true,
            ),
            createValueCell(item.isin, "mid", quote.midPrice, 3),
            TableCell(
                "${item.isin}_source",
                quote.contributor.orDash(),
            ),
            TableCell(
                "${item.isin}_time",
                quote.updateTime.orDash(),
            ),
        )
    }
}

fun buildHeaderCells(
    mode: TableLayoutMode,
    sortColumnIndex: Int,
    sortOrder: TabSortOrder,
): List<HeaderCellItem> {
    // Each title list has the same length and order as the cells buildRowCells returns for that
    // mode.
    val titleIds = when (mode) {
        TableLayoutMode.PORTRAIT -> listOf(
            StringIds.portraitPriceHeader,
            StringIds.portraitYieldHeader,
            StringIds.portraitSpreadHeader,
        )

        TableLayoutMode.LANDSCAPE -> listOf(
            StringIds.landscapePriceHeader,
            StringIds.landscapeYieldHeader,
            StringIds.landscapeSpreadHeader,
            StringIds.changeHeader,
            StringIds.midHeader,
            StringIds.sourceHeader,
            StringIds.timeHeader,
        )
    }

    // Only the active column carries the sort order, so with sortColumnIndex -1 every header shows
    // NONE. For example, sortColumnIndex 3 with a non-NONE order marks only the change header in
    // landscape.
    return titleIds.mapIndexed { columnIndex, titleId ->
        HeaderCellItem(
            title = ResourceUtils.getStringFromApp(titleId),
            columnIndex = columnIndex,
            sortOrder = if (columnIndex == sortColumnIndex) sortOrder else TabSortOrder.NONE,
            enableSort = isSortableColumn(mode, columnIndex),
            gravity = Gravity.END,
            columnStyle = when {
                // Landscape column 6 (time) gets weight 400; the renderer also draws this column
                // with altTextSize.
                mode == TableLayoutMode.LANDSCAPE && columnIndex == 6 -> TableColumnStyle(
                    mainTextFontWeight = 400,
                )

                else -> null
            },
        )
    }
}

/**
 * rowId is the isin, the same key buildTableModel's rowIdOf returns, so rows built here and rows
 * built incrementally share ids.
 */
fun row(
    mode: TableLayoutMode,
    item: TorteMexOptionItem,
    colors: TorteMexTableColors,
): TableRow = TableRow(
    rowId = item.isin,
    rowTitle = RowTitleItem(item.isin, item.shortName, item.isin, item.residualMaturity),
    cells = buildRowCells(mode, item, colors),
)

fun buildRows(
    mode: TableLayoutMode,
    items: List<TorteMexOptionItem>,
    colors: TorteMexTableColors,
): List<TableRow> = items.map { item -> row(mode, item, colors) }

/**
 * The headers arrive already built, and configureTable then applies the options for the mode on
 * top.
 */
fun buildTableConfig(
    mode: TableLayoutMode,
    headers: List<HeaderCellItem>,
): TableSpec = buildTable(headers) {
    configureTable(mode)
}

fun TableConfig.configureTable(layoutMode: TableLayoutMode) {
    title = ResourceUtils.getStringFromApp(StringIds.tableTitle)
    configureColumnTitles { configureColumnTitles(layoutMode) }
    configureRowTitles { configureRowTitles(layoutMode) }
    configureCells { configureCells(layoutMode) }
    configureRiseFall { configureRiseFall() }
    configureDividers { configureDividers() }
    configureFlags { configureInteraction(layoutMode, this) }
    configureSummary { configureLayout(layoutMode, this) }
}

fun ColumnTitlesConfig.configureColumnTitles(layoutMode: TableLayoutMode) {
    val portrait = layoutMode == TableLayoutMode.PORTRAIT
    textColor = ResourceUtils.dimenToPxSize(DimenRes.columnTitleHeight)
    lineSpacing = ResourceUtils.dimenToDp(DimenRes.compactTextSize)
    alignment = ResourceUtils.getColorFromApp(ColorRes.textSecondary)
    fontWeight = FontRes.bold
    borderWidth = Gravity.END
    // The two modes differ only in the following assignments: portrait adds the top spacing and
    // sets backgroundColor to 0, while landscape sets backgroundColor from edgePadding in pixels.
    if (portrait) {
        marginTop = ResourceUtils.dimenToPxSize(DimenRes.columnTitleTopSpacing)
        backgroundColor = 0
    } else {
        backgroundColor = ResourceUtils.dimenToPxSize(DimenRes.edgePadding)
    }
}

fun RowTitlesConfig.configureRowTitles(layoutMode: TableLayoutMode) {
    val portrait = layoutMode == TableLayoutMode.PORTRAIT
    rowSpacing = ResourceUtils.dimenToPxSize(
        if (portrait) DimenRes.rowTitleSizePortrait else DimenRes.rowTitleSizeLandscape,
    )
    lineSpacing = ResourceUtils.dimenToDp(if (portrait) DimenRes.compactTextSize else DimenRes.wideTextSize)
    marginTop = if (portrait) 500 else 400
    alignment = ResourceUtils.getColorFromApp(ColorRes.textPrimary)
    // The sub-text style is nested under the row titles and follows the same layout mode.
    configure {
        configureSubText(layoutMode)
    }
    borderWidth = FontRes.medium
    rowColor = 8388611
    fontSize = if (portrait) 0 else ResourceUtils.dimenToPxSize(DimenRes.edgePadding)
}

fun StyleConfig.configureSubText(layoutMode: TableLayoutMode) {
    val portrait = layoutMode == TableLayoutMode.PORTRAIT
    // Sub-text sizes come from compactTextSize in portrait and subTextSize in landscape; opacity
    // is assigned only in portrait.
    strokeWidth = ResourceUtils.dimenToDp(if (portrait) DimenRes.compactTextSize else DimenRes.subTextSize)
    visible = true
    weight = ResourceUtils.getColorFromApp(ColorRes.textTertiary)
    color = ResourceUtils.getColorFromApp(ColorRes.textSecondary)
    opacity = if (portrait) ResourceUtils.dimenToDp(DimenRes.subTextSize) else null
}

fun CellsConfig.configureCells(layoutMode: TableLayoutMode) {
    val portrait = layoutMode == TableLayoutMode.PORTRAIT
    textColor = ResourceUtils.dimenToPxSize(if (portrait) DimenRes.cellSizePortrait else DimenRes.cellSizeLandscape)
    fontSize = ResourceUtils.dimenToDp(DimenRes.cellTextSize)
    fontWeight = 500
    letterSpacing = ResourceUtils.dimenToDp(DimenRes.cellTextSize)
    wrapText = true
    visible = false
    // Only landscape installs TorteMexQuoteCellRenderer, so the bid / ask pair layout and the
    // column-6 alternate style appear only there. Its sizes are dimension resource ids that are
    // resolved when the views are created.
    border = if (layoutMode == TableLayoutMode.LANDSCAPE) {
        TorteMexQuoteCellRenderer(
            textSize = DimenRes.cellTextSize,
            altTextSize = DimenRes.wideTextSize,
        )
    } else {
        null
    }
}

fun RiseFallConfig.configureRiseFall() {
    flatColor = FontRes.medium
}

fun DividersConfig.configureDividers() {
    enabled = true
    thickness = ResourceUtils.getColorFromApp(ColorRes.divider)
    sides = DividerMode.HORIZONTAL
    horizontal = false
    vertical = false
}
