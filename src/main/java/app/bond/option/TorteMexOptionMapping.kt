/*
 * Turns favorite members into option rows and reads a row's quote either as a number by column or
 * as layout-sized cells.
 */
package app.bond.option

import app.tortemex.TableLayoutMode
import format.NumberFormats

/**
 * Members without an order take their list index, so the third member gets defaultOrder 2.
 */
internal fun List<FavoriteMember>.toOptionItems(): List<TorteMexOptionItem> =
    mapIndexed { index, member ->
        TorteMexOptionItem(
            isin = member.item,
            shortName = NumberFormats.orPlaceholder(member.itemName),
            residualMaturity = "--",
            defaultOrder = member.order ?: index.toLong(),
            memberId = member.id,
            memberName = member.itemName,
            category = member.category.orEmpty()
        )
    }

/**
 * Column 6 gives the update time in epoch milliseconds as a Double, and unlisted columns give
 * null.
 */
internal fun TorteMexOptionItem.pickQuoteValue(column: Int): Double? = when (column) {
    2 -> quote.gSpread
    3 -> quote.netChange
    4 -> quote.midPrice
    6 -> quote.updateTimestamp?.toDouble()
    else -> null
}

/**
 * Portrait yields five cells, from bid price to G spread, and any other mode appends four more,
 * for nine.
 */
fun TorteMexOptionItem.quoteColumns(mode: TableLayoutMode): List<Any?> =
    listOf(
        quote.bidPrice,
        quote.askPrice,
        quote.bidYield,
        quote.askYield,
        quote.gSpread
    ) + if (mode != TableLayoutMode.PORTRAIT) {
        listOf(
            quote.netChange,
            quote.midPrice,
            quote.contributor,
            quote.updateTime
        )
    } else {
        emptyList()
    }
