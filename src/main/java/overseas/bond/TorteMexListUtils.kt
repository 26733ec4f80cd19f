/*
 * Helpers over bond item lists that check member ids, pick items in a requested isin order, move
 * one element and map between item types. Selection and moving return null on bad input instead of
 * throwing.
 */
package overseas.bond

import app.bond.option.TorteMexOptionItem
import com.melretra.qeubee.mobile.option.bean.BondItemResp

fun List<TorteMexListItem>.hasValidMemberIds(): Boolean {
    val ids = map { it.memberId }
    // This is true only if every id is present, non-negative and unique, and an empty list gives
    // true.
    return ids.all { it != null && it >= 0L } && ids.toSet().size == ids.size
}

fun List<TorteMexListItem>.selectByIsins(isins: List<String>): List<TorteMexListItem>? {
    if (isins.isEmpty()) {
        return emptyList()
    }

    val itemsByIsin = associateBy { it.isin }
    // Items that share an isin collapse into one map entry, so this size check rejects them.
    if (itemsByIsin.size != size) {
        return null
    }
    if (isins.toSet().size != isins.size || !itemsByIsin.keys.containsAll(isins)) {
        return null
    }

    // Every requested isin was checked to be a key, so getValue finds each one; for example, items
    // [A,B,C] with isins [C,A] give [C,A].
    return isins.map(itemsByIsin::getValue)
}

fun <T> List<T>.moveItem(fromIndex: Int, toIndex: Int): List<T>? {
    if (fromIndex !in indices || toIndex !in indices) {
        return null
    }
    if (fromIndex == toIndex) {
        return this
    }

    return toMutableList().apply {
        // Removal shifts later items down first, so moving index 0 to 2 in [a,b,c] gives [b,c,a].
        add(toIndex, removeAt(fromIndex))
    }
}

/**
 * The isin fills both bondKey and bondCode.
 */
fun TorteMexListItem.toBondItemResp(): BondItemResp =
    BondItemResp(
        bondKey = isin,
        bondCode = isin,
        bondName = shortName,
        residualMaturity = residualMaturity,
    )

fun TorteMexOptionItem.toManageUiItem(): TorteMexListItem =
    TorteMexListItem(
        isin = isin,
        shortName = shortName,
        residualMaturity = residualMaturity,
        memberId = memberId,
        memberName = memberName,
        category = category,
    )
