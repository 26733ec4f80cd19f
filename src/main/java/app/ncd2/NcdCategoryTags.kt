/*
 * Prepares matrix rows for a grouped list. One function keeps the chosen issuers and titles the
 * first row of each tag; the other picks a tag for the current scroll position.
 */
package app.ncd2

import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdMatrixResBean

fun List<NcdMatrixResBean>.applyCategoryNames(
    issuerCodes: Set<String>,
    categories: List<NcdCategoryUiItem>
): List<NcdMatrixResBean> {
    // seen.add is true only for a tag's first row, so tags A, A, B title rows one and three; an
    // unmatched tag gets an empty title.
    val seen = linkedSetOf<String>()
    return this
        .filter { issuerCodes.contains(it.issuerCode) }
        .map { row ->
            row.copy(cate = if (seen.add(row.tag)) (categories.firstOrNull { it.key == row.tag })?.title ?: "" else "")
        }
}

fun List<NcdMatrixResBean>.resolveTag(fistVisibleItem: Int, canScrollUp: Int, canScrollDown: Int): String? {
    var startIndex = fistVisibleItem
    val startRow = getOrNull(startIndex)
    if (startRow == null) return null

    if (startRow.cate.isNotEmpty() && canScrollUp > canScrollDown) {
        // 当前行是分组首行时取上一行的标签
        startIndex = (startIndex - 1).coerceAtLeast(0)
    }

    return getOrNull(startIndex)?.tag
}
