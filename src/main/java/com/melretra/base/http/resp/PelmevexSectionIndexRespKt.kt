/*
 * Sorts sections with three chained comparators: entries with a pctChange come first, then higher
 * pctChange first, then the sectionId-or-sectionName key ascending.
 */
package com.melretra.base.http.resp

/** [sectionId] 为空白时用 [sectionName] 作次级排序键。 */
fun PelmevexSectionIndexResp.sectionIndexSortKey(): String =
    if (sectionId.isBlank()) sectionName else sectionId

/** 板块涨跌幅从高到低；[pctChange] 为空的排在最后；涨跌幅相同时按排序键升序。 */
fun List<PelmevexSectionIndexResp>.sortByPctChangeDesc(): List<PelmevexSectionIndexResp> {
    // False sorts before true, so entries whose pctChange is null go last.
    val pctDesc = Comparator<PelmevexSectionIndexResp> { a, b ->
        compareValues(a.pctChange == null, b.pctChange == null)
    }
    val pctThen = Comparator<PelmevexSectionIndexResp> { a, b ->
        val tiers = pctDesc.compare(a, b)
        if (tiers != 0) return@Comparator tiers
        // The swapped arguments give descending order, so 3.2 comes before 1.5.
        compareValuesBy(b, a) { it.pctChange }
    }
    val orderCmp = Comparator<PelmevexSectionIndexResp> { a, b ->
        val pctOrder = pctThen.compare(a, b)
        if (pctOrder != 0) return@Comparator pctOrder
        // Ties, such as two null changes, fall back to the key.
        compareValues(a.sectionIndexSortKey(), b.sectionIndexSortKey())
    }
    return sortedWith(orderCmp)
}
