/*
 * Turns bond items into table cells keyed "country_term" and arranges them into rows.
 * toTreasuryBondTable builds the grid, one row per ordered country, with cells in termOrder and
 * "--" placeholders for gaps. updateWithCellMap maps each cell's index back to a term, so it needs
 * the same termOrder that built the rows.
 */
@file:JvmName("FTBRespBeanKt")

package com.melretra.qeubee.mobile.market.ui.fe.bean

import com.melretra.qeubee.common.model.BpStatus
import app.quote.BpStatusParser
import format.formatNumericString
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table3.TableRow
import java.util.concurrent.ConcurrentHashMap

fun FTBItemBean.toTableCell(): TableCell {
    val yieldRateStr = formatNumericString(
        this.yieldRate,
        scale = 4
    )

    val changeText = formatNumericString(
        this.changeValue,
        scale = 2,
        showPlus = true
    )

    // The bp status is parsed from the raw change value, not from the formatted text.
    val bpStatus = BpStatusParser.parse(this.changeValue)

    return TableCell(
        id = "${this.countryCode}_${this.term}",
        mainText = yieldRateStr,
        subText = changeText,
        bp = bpStatus
    )
}

/**
 * Items with an empty country code, or with a country or term outside the allowed lists, are
 * dropped; on a duplicate key the last item wins.
 */
fun List<FTBItemBean>.toTableCellMap(
    allowedCountries: List<String>,
    allowedTerms: List<String>
): ConcurrentHashMap<String, TableCell> {
    return filter { item ->
        !item.countryCode.isNullOrEmpty()
                && item.countryCode in allowedCountries
                && item.term in allowedTerms
    }.associate { item ->
        "${item.countryCode}_${item.term}" to item.toTableCell()
    }.let { ConcurrentHashMap(it) }
}

fun createEmptyCell(countryCode: String, term: String): TableCell =
    TableCell("${countryCode}_${term}", "--", "--", BpStatus.FLAT)

fun List<FTBItemBean?>?.toTreasuryBondTable(
    countryOrder: List<String> = listOf("CN", "US", "JP", "AU", "CA"),
    termOrder: List<String>
): List<TableRow> {
    if (this.isNullOrEmpty() || termOrder.isEmpty()) return emptyList()

    val filteredItems = this.asSequence()
        .filterNotNull()
        .filter { item ->
            !item.countryCode.isNullOrEmpty() && item.term in termOrder
        }
        .groupBy { it.countryCode!! }

    // A country with no data, or whose first item has no name, gets no row, so there can be fewer
    // rows than countryOrder entries.
    return countryOrder.mapIndexedNotNull { _, countryCode ->
        val items = filteredItems[countryCode] ?: return@mapIndexedNotNull null
        val countryName = items.firstOrNull()?.countryName ?: return@mapIndexedNotNull null

        // If a country has two items with the same term, the later one is used.
        val termMap = items.associateBy { it.term }

        val cells = termOrder.map { term ->
            termMap[term]?.toTableCell() ?: createEmptyCell(countryCode, term)
        }

        TableRow(
            rowId = countryCode,
            rowTitle = RowTitleItem(countryCode, countryName),
            cells = cells
        )
    }
}

fun List<TableRow>.updateWithCellMap(
    updatedCellMap: Map<String, TableCell>,
    termOrder: List<String>
): List<TableRow> {
    if (updatedCellMap.isEmpty() || termOrder.isEmpty()) return this

    return this.map { row ->
        val countryCode = row.rowId

        // The cell at index i is read as term termOrder[i]; cells past the end of termOrder stay
        // as they are, e.g. with two terms the third cell is kept.
        val updatedCells = row.cells.mapIndexed { index, existingCell ->
            val term = termOrder.getOrNull(index) ?: return@mapIndexed existingCell

            val cellKey = "${countryCode}_${term}"
            updatedCellMap[cellKey] ?: existingCell
        }

        row.copy(cells = updatedCells)
    }
}
