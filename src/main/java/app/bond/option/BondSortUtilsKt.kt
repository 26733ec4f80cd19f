/*
 * Helpers to sort, reorder and key bond item lists. Sort keys are parsed from strings, and values
 * that cannot be parsed get fixed extremes so that sorting never fails. Items are matched through
 * BondIdentity.fromBondItem.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import java.util.Locale

internal val defaultState: BondSortState = BondSortState()

/**
 * Matches the enum name exactly; an unknown value falls back to NONE.
 */
internal fun TabSortOrder(value: String): TabSortOrder {
    return TabSortOrder.entries.firstOrNull { it.name == value } ?: TabSortOrder.NONE
}

internal inline fun List<BondItemResp>.moveToFront(identity: BondIdentity): List<BondItemResp> {
    val index = indexOfFirst { BondIdentity.fromBondItem(it) == identity }
    // Not found (-1) or already first (0) returns the same list without copying.
    if (index <= 0) return this
    return toMutableList().apply { add(0, removeAt(index)) }
}

private fun toUpperRoot(value: String): String = value.uppercase(Locale.ROOT)

private fun parseNumber(value: String?): Double {
    // Missing or non-numeric values become negative infinity, so they come first when ascending
    // and last when descending.
    return value?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
}

/** 债券代码与上市市场拼接后的大写键 */
internal fun BondItemResp.identityKey(): String {
    // A missing bondKey or listedMarket is left out of the joined key.
    return toUpperRoot((bondKey ?: "") + (listedMarket ?: ""))
}

/**
 * 按给定的债券身份顺序排列列表，其余条目按原顺序追加在后
 */
internal fun List<BondItemResp>.orderByIdentities(
    identities: List<BondIdentity>
): List<BondItemResp> {
    if (isEmpty()) return this
    // If two items share an identity, toMap keeps the later one.
    val identityMap = mapNotNull { item -> BondIdentity.fromBondItem(item)?.let { it to item } }.toMap()
    val ordered = ArrayList<BondItemResp>(size)
    val used = LinkedHashSet<BondIdentity>()
    for (identity in identities) {
        val item = identityMap[identity] ?: continue
        ordered.add(item)
        used.add(identity)
    }
    for (item in this) {
        val identity = BondIdentity.fromBondItem(item)
        // If add returns false, the identity was already placed in the first pass. Items whose
        // identity is null are always appended, so nothing is dropped. Example: identities [B],
        // list [A, B] gives [B, A].
        if (identity != null && !used.add(identity)) continue
        ordered.add(item)
    }
    return ordered
}

private fun parseTermSum(expression: String?): Double {
    // No expression returns MAX_VALUE, so the item sorts last when ascending. If an expression
    // holds only '+' signs and blanks, it yields 0.0.
    if (expression.isNullOrEmpty()) return Double.MAX_VALUE
    return expression.trim().uppercase(Locale.ROOT)
        .split('+')
        .mapNotNull { part ->
            val trimmed = part.trim()
            trimmed.takeIf { it.isNotEmpty() }
        }
        .ifEmpty { return 0.0 }
        .sumOf { term -> parseTermToYears(term) ?: return Double.MAX_VALUE }
}

private fun parseTermToYears(value: String): Double? {
    if (value.isEmpty()) return 0.0
    // D counts 1, M counts 30 and Y counts 365 per unit. A value with no suffix is taken as a
    // plain number.
    return when (value.last()) {
        'D' -> value.dropLast(1).toDoubleOrNull()
        'M' -> value.dropLast(1).toDoubleOrNull()?.times(30.0)
        'Y' -> value.dropLast(1).toDoubleOrNull()?.times(365.0)
        else -> value.toDoubleOrNull()
    }
}

internal fun sortItems(items: List<BondItemResp>, state: BondSortState): List<BondItemResp> {
    // Returns the input list itself when there is no direction or there are fewer than two items.
    if (state.direction == TabSortOrder.NONE || items.size < 2) return items
    val comparator: Comparator<BondItemResp> = when (state.field) {
        BondSortField.BOND -> compareBy { parseTermSum(it.residualMaturity) }
        BondSortField.DEAL -> compareBy { parseNumber(it.lastDeal?.rate) }
        BondSortField.BID -> compareBy { parseNumber(it.bondBboDTO?.bid) }
        BondSortField.OFR -> compareBy { parseNumber(it.bondBboDTO?.ofr) }
    }
    // sortedWith is stable, so items with equal keys keep their input order in both directions.
    return if (state.direction == TabSortOrder.DESC) items.sortedWith(comparator.reversed())
    else items.sortedWith(comparator)
}
