/*
 * Turns a yield-table response into the UI state for one selected table, or null when there is
 * nothing to show. buildUiState picks the yield block matching the selection key and narrows and
 * orders its headers. It then scans every kept cell for a min and max, derives row metrics, and
 * builds rows and the table configuration from those results. The value range feeds each cell's
 * bar ratio, while the metrics decide padding to a minimum row count, row-title layout and table
 * height. The object keeps no state of its own, so results depend only on the arguments and
 * resources.
 */
package app.mimevo

import android.view.Gravity
import com.melretra.qeubee.mobile.home.bean.MimeVoHeader
import com.melretra.qeubee.mobile.home.bean.MimeVoTableResp
import com.melretra.qeubee.mobile.home.bean.typeName
import format.NumberFormatter
import textcolor.RowColorUtil
import app.keyboard.ResourceUtils
import app.table.TableConfig
import app.table.buildTable
import app.table2.TableCellProgressBarConfig
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import app.table4.ScrollBehavior

object MimeVoMapper {

    /**
     * Returns null in three cases: no block whose yieldType equals selection.key, no header left
     * after filtering, or no parseable number in any kept cell.
     */
    fun buildUiState(
        resp: MimeVoTableResp?,
        selection: MimeVoSelection,
    ): MimeVoTableUiState? {
        val yieldBlock = resp?.yieldList.orEmpty().firstOrNull { it.yieldType == selection.key }
            ?: return null
        val fullHeaders = yieldBlock.headers.orEmpty()
        val filteredHeaders = filterHeaders(fullHeaders, selection)
        if (filteredHeaders.isEmpty()) return null
        val rows = yieldBlock.list.orEmpty()
        val valueRange = computeValueRange(rows, filteredHeaders) ?: return null
        // Metrics use the block's full row count, so a row counts even if none of its kept cells
        // hold a number.
        val metrics = buildMetrics(selection, rows.size)
        val tableRows = buildRows(rows, filteredHeaders, selection, metrics, valueRange)
        return MimeVoTableUiState(
            config = buildColumnConfig(filteredHeaders, metrics),
            rows = tableRows,
            scrollBehavior = ScrollBehavior.SCROLL_TO_TOP,
            metrics = metrics,
        )
    }

    // Keeps only the known tenor columns, ordered as in SpreadType.tenorOrder.
    private fun filterHeaders(
        headers: List<MimeVoHeader>,
        selection: MimeVoSelection,
    ): List<MimeVoHeader> {
        // Term-spread selections keep every header in the order the response sent them.
        if (selection.isTermSpread) return headers
        val allowed = SpreadType.tenorOrder
        val filtered = headers.filter { it.key in allowed }
        // If two headers share a key, associateBy keeps the last one, so duplicates collapse to a
        // single column.
        val mapped = filtered.associateBy { it.key.orEmpty() }
        return allowed.mapNotNull { mapped[it] }
    }

    private fun buildMetrics(
        selection: MimeVoSelection,
        rowCount: Int,
    ): MimeVoMetrics {
        // Only the rate tab combined with the yield-spread kind counts as a rate curve, which
        // selects 50 instead of 26 and flips the two boolean arguments.
        val isRateCurve = selection.primaryTab == SpreadType.RATE &&
            selection.selectedTab == SpreadKind.YIELD_SPREAD
        // Short tables are padded: 3 data rows give 5 visible rows and a height of 5 × 52 + 25 =
        // 285, while 8 rows give 8 × 52 + 25 = 441.
        val visibleRows = rowCount.coerceAtLeast(5)
        // Table height: one 52dp cell per row plus the 25dp column title row.
        return MimeVoMetrics(
            if (isRateCurve) 50 else 26,
            !isRateCurve,
            isRateCurve,
            visibleRows,
            visibleRows * 52 + 25,
        )
    }

    private fun buildColumnConfig(
        headers: List<MimeVoHeader>,
        metrics: MimeVoMetrics,
    ): app.table2.TableConfig {
        // Column indexes follow the filtered header order, which is also the cell order in
        // buildRows, so both must come from the same list.
        val headerItems = headers.mapIndexed { index, header ->
            HeaderCellItem(
                title = headerLabel(header),
                columnIndex = index,
                enableSort = false,
                gravity = Gravity.CENTER,
            )
        }
        return buildTable(headerItems) { configureTable(metrics, this) }
    }

    private fun configureTable(metrics: MimeVoMetrics, config: TableConfig) {
        config.title = ""
        config.configureColumnTitles {
            styleColumnTitles(this)
        }
        config.configureRowTitles {
            styleRowTitles(metrics, this)
        }
        config.configureCells {
            styleCells(this)
        }
        config.configureDividers {
            styleDividers(this)
        }
        config.configureFlags {
            styleInteraction(metrics, this)
        }
        config.configureSummary {
            styleLayout(this)
        }
    }

    private fun styleColumnTitles(config: TableConfig.ColumnTitlesConfig) {
        config.textColor = ResourceUtils.dpIntToPxInt(25)
        config.lineSpacing = 14f
        config.borderWidth = 17
    }

    private fun styleRowTitles(metrics: MimeVoMetrics, config: TableConfig.RowTitlesConfig) {
        // metrics.rowTitleWidth is in dp and is converted to pixels for this setting.
        config.rowSpacing = ResourceUtils.dpIntToPxInt(metrics.rowTitleWidth)
        config.lineSpacing = 14f
        config.configure {
            styleSubText(this)
        }
        config.rowColor = 17
        // Set from the same flag that makes splitRangeTitle keep titles whole.
        config.wrapText = metrics.singleLineRowTitles
    }

    private fun styleSubText(config: TableConfig.StyleConfig) {
        config.strokeWidth = 14f
    }

    private fun styleCells(config: TableConfig.CellsConfig) {
        config.textColor = ResourceUtils.dpIntToPxInt(52)
        config.fontSize = 14f
        config.fontWeight = 700
        config.visible = false
        config.horizontalAlign = TableCellProgressBarConfig()
    }

    private fun styleDividers(config: TableConfig.DividersConfig) {
        config.enabled = true
    }

    private fun styleInteraction(
        metrics: MimeVoMetrics,
        flags: TableConfig.FlagsConfig,
    ) {
        // Set from metrics.interactive, while the other two flags are always off.
        flags.showTotal = metrics.interactive
        flags.showFooter = false
        flags.showRowLines = false
    }

    private fun styleLayout(summaryConfig: TableConfig.SummaryConfig) {
        summaryConfig.columnCount = ResourceUtils.dpIntToPxInt(45)
    }

    private fun buildRows(
        rows: List<Map<String, String?>>,
        headers: List<MimeVoHeader>,
        selection: MimeVoSelection,
        metrics: MimeVoMetrics,
        valueRange: ValueRange,
    ): List<TableRow> {
        // Maturity tables show three decimals and every other kind shows two.
        val decimals = if (selection.selectedTab == SpreadKind.MATURITY) 3 else 2
        val visibleRows = metrics.rowCount
        val builtRows = ArrayList<TableRow>(visibleRows)
        // Builds exactly metrics.rowCount rows: indexes with no data row get a blank placeholder,
        // and data rows past that count are left out.
        repeat(visibleRows) { rowIndex ->
            val row = rows.getOrNull(rowIndex)
            if (row == null) {
                builtRows.add(buildEmptyRow(selection.key, rowIndex, headers))
            } else {
                val rowTitle = row.typeName.orEmpty()
                // Row ids use the selection key and index, so they stay distinct even when
                // typeNames repeat, whereas cell ids combine typeName and header key.
                val rowKey = "${selection.key}_$rowIndex"
                val title = splitRangeTitle(rowTitle, metrics)
                val cells = ArrayList<TableCell>(headers.size)
                headers.forEach { header ->
                    val rawValue = row[header.key]
                    cells.add(
                        TableCell(
                            id = "${rowTitle}_${header.key.orEmpty()}",
                            mainText = NumberFormatter.formatDecimal(rawValue, decimals),
                            customMainTextColor = RowColorUtil.colorForValue(rawValue),
                            progressBarRatio = normalizeValue(rawValue, valueRange),
                        ),
                    )
                }
                builtRows.add(TableRow(rowKey, title, cells))
            }
        }
        return builtRows
    }

    private fun buildEmptyRow(
        key: String,
        rowIndex: Int,
        headers: List<MimeVoHeader>,
    ): TableRow {
        // Placeholders keep one blank cell per header so padded rows line up with the data
        // columns.
        return TableRow(
            rowId = "${key}_empty_$rowIndex",
            rowTitle = RowTitleItem(id = "empty_$rowIndex", mainTitle = ""),
            cells = headers.map { header ->
                TableCell(id = "empty_${rowIndex}_${header.key.orEmpty()}", mainText = "")
            },
        )
    }

    private fun computeValueRange(
        rows: List<Map<String, String?>>,
        headers: List<MimeVoHeader>,
    ): ValueRange? {
        var minValue: Double? = null
        var maxValue: Double? = null
        rows.forEach { row ->
            headers.forEach { header ->
                val value = parseNumber(row[header.key]) ?: return@forEach
                minValue = minOf(minValue ?: value, value)
                maxValue = maxOf(maxValue ?: value, value)
            }
        }
        // Both bounds are null together when no cell parsed, which makes buildUiState return null.
        return ValueRange(
            min = minValue ?: return null,
            max = maxValue ?: return null,
        )
    }

    // Position of the value within the range, or null when the range is empty or the value is at its minimum.
    private fun normalizeValue(
        rawValue: String?,
        valueRange: ValueRange,
    ): Float? {
        val value = parseNumber(rawValue) ?: return null
        val maxValue = valueRange.max
        val minValue = valueRange.min
        // When every number in the table is equal, no cell gets a bar.
        if (maxValue <= minValue) {
            return null
        }
        // Example: with a range of 1.0 to 3.0, a value of 2.0 gives 0.5, 0.5 is clamped to 0 and
        // returned as null, and 4.0 is clamped to 1.
        val ratio = ((value - minValue) / (maxValue - minValue)).toFloat().coerceIn(0f, 1f)
        return ratio.takeIf { it > 0f }
    }

    private fun splitRangeTitle(
        title: String,
        metrics: MimeVoMetrics,
    ): RowTitleItem {
        if (metrics.singleLineRowTitles) {
            return RowTitleItem(id = title, mainTitle = title)
        }
        // Looks for an ASCII hyphen first, then the full-width one, and ignores a dash at index 0;
        // "1Y-3Y" becomes main title "1Y" and subtitle "-3Y", because the subtitle keeps the dash.
        val splitIndex = title.indexOf('-').takeIf { it > 0 }
            ?: title.indexOf('－').takeIf { it > 0 }
            ?: return RowTitleItem(id = title, mainTitle = title)
        return RowTitleItem(
            id = title,
            mainTitle = title.substring(0, splitIndex),
            subTitle = title.substring(splitIndex),
        )
    }

    private fun headerLabel(header: MimeVoHeader): String {
        // Uses the response label unless it is blank; otherwise a key ending in Y, such as "10Y",
        // is shown unchanged, and any other key gives an empty label.
        return header.header?.takeIf { it.isNotBlank() }
            ?: header.key?.takeIf { it.endsWith("Y") }?.let { key ->
                "${key.removeSuffix("Y")}Y"
            }
            ?: ""
    }

    private fun parseNumber(value: String?): Double? {
        // Surrounding whitespace is ignored; null, blank or non-numeric text yields null, so such
        // cells get no bar and are left out of the range.
        return value
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
            ?.toDoubleOrNull()
    }
}
