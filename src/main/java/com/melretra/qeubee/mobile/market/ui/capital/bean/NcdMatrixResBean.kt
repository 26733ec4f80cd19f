/*
 * Builds the rows of a category-by-issuer quote matrix with five term columns, from a full matrix
 * response and from pushed quote updates. toRows expands the response into one row per issuer per
 * category, using termMapsFor to merge AA and AA- data for the other category.
 * mergeNcdQuoteUpdates then folds NcdMarketBean pushes into those rows, building missing rows with
 * toMatrixRow. Both paths turn quotes into NMItemBean cells through the toUiItem overloads and
 * give every row the same due-date cells from toCell. Rows follow the order of categories, and
 * only a category's first row shows its title.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import app.ncd.NcdDueDateCell
import app.ncd2.NcdCategoryUiItem
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixItemResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixResp
import com.melretra.qeubee.websocket.consumer.data.resp.NcdMarketBean
import app.ncd.NcdDueDate

/**
 * One matrix row: cate is the shown title (blank except on a category's first row), tag is the
 * category key, m1..y1 are the 1M, 3M, 6M, 9M and 1Y cells, and each *Tag field holds that term's
 * due-date cell, the same on every row.
 */
data class NcdMatrixResBean(
    var cate: String,
    var tag: String,
    var issuerCode: String?,
    var issuerName: String?,
    var m1Tag: NcdDueDateCell,
    var m3Tag: NcdDueDateCell,
    var m6Tag: NcdDueDateCell,
    var m9Tag: NcdDueDateCell,
    var y1Tag: NcdDueDateCell,
    var m1: NMItemBean?,
    var m3: NMItemBean?,
    var m6: NMItemBean?,
    var m9: NMItemBean?,
    var y1: NMItemBean?
)

const val NCD_OTHER_CATEGORY_KEY = "其他"

/**
 * Column order for the whole file: indices 0..4 map to m1, m3, m6, m9 and y1, so reordering this
 * list would move cells between columns.
 */
private val NCD_TERMS = listOf("1M", "3M", "6M", "9M", "1Y")

// AA/AA- 合并入"其他"，其余原样透传。
// rate=null 返回 ""，在 mergeNcdQuoteUpdates 中匹配不到分类而被丢弃。
fun String?.toNcdCategoryKey(): String = when (this) {
    "AA", "AA-" -> NCD_OTHER_CATEGORY_KEY
    else -> this ?: ""
}

// 将接口矩阵按分类展开为行，每个分类的首行显示分类标题。
fun NcdMatrixResp?.toRows(dueDate: NcdDueDate?, categories: List<NcdCategoryUiItem>): List<NcdMatrixResBean> {
    // A null response gives an empty matrix, so no category produces rows and the result is empty.
    val matrix = this?.matrix ?: emptyMap()
    val res = mutableListOf<NcdMatrixResBean>()

    categories.forEach { cat ->
        val termMaps = matrix.termMapsFor(cat.key)
        val allItems = termMaps.values.flatMap { it.values }.filterNotNull()
        // Issuer codes keep first-seen order across terms. Null or blank codes are dropped, so
        // their quotes never show, and a category with no codes adds no rows.
        val issuerCodes = allItems.mapNotNull { it.issuerCode }
            .filter { it.isNotBlank() }
            .distinct()

        issuerCodes.forEachIndexed { index, issuerCode ->
            val termBeans = mutableMapOf<String, NMItemBean?>()
            NCD_TERMS.forEach { term ->
                val termMap = termMaps[term] ?: emptyMap()
                // If one issuer has several entries under a term, the first in map order wins.
                val item = termMap.values
                    .firstNotNullOfOrNull { bean -> bean?.takeIf { it.issuerCode == issuerCode } }
                    ?.toUiItem()
                termBeans[term] = item
            }

            // mergeNcdQuoteUpdates applies the same first-row title rule after it re-sorts.
            val cate = if (index == 0) cat.title else ""
            // issuerName comes from the first term, in 1M..1Y order, whose cell has a name,
            // because termBeans keeps insertion order.
            res.add(
                NcdMatrixResBean(
                    cate,
                    cat.key,
                    issuerCode,
                    termBeans.values.firstNotNullOfOrNull { it?.issuerName },
                    dueDate.toCell(NCD_TERMS[0]),
                    dueDate.toCell(NCD_TERMS[1]),
                    dueDate.toCell(NCD_TERMS[2]),
                    dueDate.toCell(NCD_TERMS[3]),
                    dueDate.toCell(NCD_TERMS[4]),
                    termBeans[NCD_TERMS[0]],
                    termBeans[NCD_TERMS[1]],
                    termBeans[NCD_TERMS[2]],
                    termBeans[NCD_TERMS[3]],
                    termBeans[NCD_TERMS[4]],
                )
            )
        }
    }
    return res
}

// "其他"分类合并 AA 与 AA- 两档的期限数据
private fun Map<String, Map<String, Map<String, NcdMatrixItemResp?>>>.termMapsFor(
    categoryKey: String,
): Map<String, Map<String, NcdMatrixItemResp?>> {
    if (categoryKey != NCD_OTHER_CATEGORY_KEY) {
        return this[categoryKey] ?: emptyMap()
    }

    // Terms keep the order first seen in AA. When AA and AA- share an inner key under one term,
    // putAll lets the AA- entry replace the AA one.
    val merged = linkedMapOf<String, LinkedHashMap<String, NcdMatrixItemResp?>>()
    listOf("AA", "AA-").forEach { key ->
        val source = this[key] ?: emptyMap()
        source.forEach { (term, items) ->
            merged.getOrPut(term) { linkedMapOf() }.putAll(items)
        }
    }
    return merged
}

/**
 * An unknown term or a null dueDate gives a cell with an empty date and zero gaps.
 */
fun NcdDueDate?.toCell(term: String): NcdDueDateCell {
    val info = when (term) {
        "1M" -> this?.oneMonth
        "3M" -> this?.threeMonth
        "6M" -> this?.sixMonth
        "9M" -> this?.nineMonth
        "1Y" -> this?.oneYear
        else -> null
    }
    return NcdDueDateCell(
        date = info?.date ?: "",
        gap = info?.gap ?: 0,
        exchangeGap = info?.exchangeGap ?: 0,
    )
}

/**
 * change becomes a string here, matching the push path, where it already is one.
 */
fun NcdMatrixItemResp.toUiItem(enableAnim: Boolean = false): NMItemBean {
    return NMItemBean(
        enableAnim,
        price,
        volume,
        change?.toString(),
        available,
        quoteTime,
        mark,
        offerId,
        isFloat,
        realPrice,
        issuerDate,
        issuerCode,
        recommend,
        issuerName,
        issuerDateTag,
        brokerId,
        term,
        rate,
    )
}

/**
 * Push fields arrive as strings. price and realPrice become null when they cannot be parsed.
 * quoteDateTime keeps only its first 10 characters, or becomes null when shorter; for example, a
 * 16-character value is cut to 10.
 */
fun NcdMarketBean.toUiItem(enableAnim: Boolean = false): NMItemBean {
    return NMItemBean(
        enableAnim,
        price?.toDoubleOrNull(),
        volume,
        change,
        available,
        receiveTime,
        remark,
        offerId,
        float,
        realPrice?.toDoubleOrNull(),
        quoteDateTime?.takeIf { it.length >= 10 }?.take(10),
        issuerCode,
        recommend,
        shortName,
        issuerDateTag,
        brokerId,
        limit,
        rate,
    )
}

// 将 NcdMarketBean 实时推送合并到矩阵行：已有 (分类, 发行人) 行时原位替换对应期限单元格，
// 否则用 toMatrixRow 新建行并按分类与发行人重排。
fun List<NcdMatrixResBean>.mergeNcdQuoteUpdates(
    updates: Collection<NcdMarketBean>,
    dueDate: NcdDueDate?,
    categories: List<NcdCategoryUiItem>,
): List<NcdMatrixResBean> {
    // Updates are applied in turn, and each one sees the rows left by the one before. The receiver
    // list is never modified, because every step builds a new list.
    var merged = this

    // Rows sort by the position of their tag in categories, then by issuer code. sortedWith is
    // stable, so rows with equal keys keep their relative order.
    val categoryOrder = compareBy<NcdMatrixResBean> { row ->
        categories.indexOfFirst { it.key == row.tag }
    }.thenBy { it.issuerCode.orEmpty() }

    updates.forEach { raw ->
        val realTag = raw.rate.toNcdCategoryKey()
        // 分类不在 categories 中的推送丢弃
        if (categories.none { it.key == realTag }) return@forEach
        // A push whose term is missing or outside NCD_TERMS is dropped, and so is one without an
        // issuer code, since neither could be placed in a row.
        if (raw.limit?.takeIf { it in NCD_TERMS } == null) return@forEach
        if (raw.issuerCode.isNullOrBlank()) return@forEach
        val termLabel = raw.limit ?: return@forEach

        // 按 (分类, 发行人) 查找已有行
        val existingIdx = merged.indexOfFirst { candidate ->
            candidate.tag == realTag && candidate.issuerCode == raw.issuerCode
        }
        // getOrNull turns a -1 miss into a null existing row.
        val existing = merged.getOrNull(existingIdx)

        // 已有行中对应期限的单元格
        val existingItem = when (termLabel) {
            NCD_TERMS[0] -> existing?.m1
            NCD_TERMS[1] -> existing?.m3
            NCD_TERMS[2] -> existing?.m6
            NCD_TERMS[3] -> existing?.m9
            else -> existing?.y1
        }

        // 名称兜底：推送简称 → 现有单元格名称 → 现有行名称
        val shortName = raw.shortName?.takeIf { it.isNotBlank() }
            ?: existingItem?.issuerName?.takeIf { it.isNotBlank() }
            ?: existing?.issuerName
        // A replaced cell keeps its existing offerId. Only a newly filled cell takes the pushed
        // one.
        val item = raw.toUiItem(enableAnim = true).copy(
            offerId = if (existingItem != null) existingItem.offerId else raw.offerId,
            issuerName = shortName,
        )

        // An existing row keeps its other four term cells, while a new row starts with only the
        // pushed term filled.
        val sourceRow = existing ?: raw.toMatrixRow(dueDate)
        val updatedRow = when (termLabel) {
            NCD_TERMS[0] -> sourceRow.copy(m1 = item)
            NCD_TERMS[1] -> sourceRow.copy(m3 = item)
            NCD_TERMS[2] -> sourceRow.copy(m6 = item)
            NCD_TERMS[3] -> sourceRow.copy(m9 = item)
            else -> sourceRow.copy(y1 = item)
        }.copy(issuerName = shortName)

        // A hit leaves tag and issuer unchanged, so order and titles stay valid without
        // re-sorting.
        merged = if (existingIdx >= 0) {
            // 命中：原位替换
            merged.toMutableList().apply { this[existingIdx] = updatedRow }
        } else {
            // 新建：插入后按分类与发行人重排，每个分类首行显示分类标题，其余留空
            val sorted = (merged + updatedRow).sortedWith(categoryOrder)
            // Titles are recomputed across the whole list. For example, sorted tags A, A, B give
            // title(A), blank, title(B). This also replaces the category key that toMatrixRow put
            // in cate.
            sorted.mapIndexed { i, bean ->
                val newCate = if (i == 0 || sorted[i - 1].tag != bean.tag) {
                    categories.first { it.key == bean.tag }.title
                } else ""
                // Rows whose title is unchanged are reused rather than copied.
                if (bean.cate != newCate) bean.copy(cate = newCate) else bean
            }
        }
    }

    return merged
}

// 由单条推送构建矩阵行，仅推送期限对应的单元格有值。
fun NcdMarketBean.toMatrixRow(dueDate: NcdDueDate?, includeCategory: Boolean = true): NcdMatrixResBean {
    // cate receives the category key, not its title, when includeCategory is true. A limit outside
    // NCD_TERMS leaves all five cells null.
    val item = toUiItem(enableAnim = true)
    return NcdMatrixResBean(
        if (includeCategory) rate.toNcdCategoryKey() else "",
        rate.toNcdCategoryKey(),
        issuerCode,
        shortName,
        dueDate.toCell(NCD_TERMS[0]),
        dueDate.toCell(NCD_TERMS[1]),
        dueDate.toCell(NCD_TERMS[2]),
        dueDate.toCell(NCD_TERMS[3]),
        dueDate.toCell(NCD_TERMS[4]),
        if (limit == NCD_TERMS[0]) item else null,
        if (limit == NCD_TERMS[1]) item else null,
        if (limit == NCD_TERMS[2]) item else null,
        if (limit == NCD_TERMS[3]) item else null,
        if (limit == NCD_TERMS[4]) item else null,
    )
}
