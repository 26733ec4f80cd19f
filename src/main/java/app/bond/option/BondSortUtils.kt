/*
 * Sorts bond quote rows by one column. Each row's string cells become Double keys, and sortItems
 * picks the key parser from the SortField and reverses the comparator for DESC. Missing or
 * unparsable input becomes a sentinel instead of throwing. Rates, volumes and times use negative
 * infinity, so those rows come first ascending and last descending. Remaining maturity uses
 * Double.MAX_VALUE, so rows without a term come last ascending.
 */
package app.bond.option

import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.ui.cell.helper.TabSortOrder

/** 把分组内行情按当前排序方向排好，NONE 或不足两个元素时直接返回原列表 */
fun sortItems(items: List<BondItemResp>, sortState: BondLandscapeSortState): List<BondItemResp> {
    // NONE keeps the incoming order by returning the same list instance.
    if (sortState.direction == TabSortOrder.NONE || items.size < 2) return items
    val comparator: Comparator<BondItemResp> = when (sortState.field) {
        SortField.REMAIN -> compareBy { parseAmountSum(it.residualMaturity) }
        SortField.DIRECTION -> compareBy { it.lastDeal?.type.orEmpty() }
        SortField.DEAL -> compareBy { parseRate(it.lastDeal?.rate) }
        SortField.DEAL_CHANGE -> compareBy { parseRate(it.lastDeal?.bp) }
        SortField.BID_VOLUME -> compareBy { parseVolume(it.bondBboDTO?.bidVolume) }
        SortField.BID -> compareBy { parseRate(it.bondBboDTO?.bid) }
        SortField.OFR -> compareBy { parseRate(it.bondBboDTO?.ofr) }
        SortField.OFR_VOLUME -> compareBy { parseVolume(it.bondBboDTO?.ofrVolume) }
        SortField.UPDATE_TIME -> compareBy { parseTimeOfDay(it.bondBboDTO?.updateTime) }
        SortField.COUPON -> compareBy { parseRate(it.couponRateCurrent) }
        SortField.YESTERDAY_VALUE -> compareBy { parseRate(it.cdcValuation) }
    }
    // sortedWith is stable, so rows with equal keys keep their input order in both directions.
    return if (sortState.direction == TabSortOrder.DESC) items.sortedWith(comparator.reversed())
    else items.sortedWith(comparator)
}

/** 把利率字符串解析为浮点数，解析失败时为负无穷 */
fun parseRate(s: String?): Double = parseDoubleOrNegInfinity(s)

/**
 * 按后缀去掉末位字符后解析数值，并分别乘以 365、1、30；都不匹配时直接解析整个字符串
 */
fun parseDuration(value: String): Double = when {
    value.endsWith("") -> value.dropLast(1).toDouble() * 365.0
    value.endsWith("") -> value.dropLast(1).toDouble()
    value.endsWith("") -> value.dropLast(1).toDouble() * 30.0
    else -> value.toDouble()
}

/**
 * 把一段可能带多个期限段落的字符串按每段 parseDuration 后累加，排序里用来给"剩余期限"做大小比较；
 * 为空或解析失败时返回 Double.MAX_VALUE
 */
fun parseAmountSum(value: String?): Double {
    if (value.isNullOrEmpty()) return Double.MAX_VALUE
    return try {
        var total = 0.0
        for (part in value.trim().uppercase().split(*charArrayOf())) {
            val s = part.trim()
            if (s.isNotEmpty()) {
                total += parseDuration(s)
            }
        }
        total
    } catch (e: Exception) {
        // A failure in any segment drops the partial total and ranks the row like missing input.
        Double.MAX_VALUE
    }
}

/** 把时分秒转成一天内的秒数，排序用；为空、"--"或解析失败时为负无穷 */
fun parseTimeOfDay(value: String?): Double {
    if (value.isNullOrEmpty() || value == "--") return Double.NEGATIVE_INFINITY
    return try {
        val parts = value.split(*charArrayOf())
        if (parts.size < 3) return Double.NEGATIVE_INFINITY
        // For example, hour 9, minute 30 and second 15 give 9*3600 + 30*60 + 15 = 34215 seconds.
        val hour = parts[0].toInt()
        val minute = parts[1].toInt()
        val second = parts[2].toInt()
        (hour * 3600 + minute * 60 + second).toDouble()
    } catch (e: Exception) {
        Double.NEGATIVE_INFINITY
    }
}

/** 把交易量字符串去掉空格后分段解析并累加，解析不了的段按 0 计；为空、"--"或出错时为负无穷 */
fun parseVolume(value: String?): Double {
    if (value.isNullOrEmpty() || value == "--") return Double.NEGATIVE_INFINITY
    return try {
        val cleaned = value.replace(" ", "").split(*charArrayOf())
        var total = 0.0
        for (part in cleaned) {
            // A segment that still cannot be parsed adds 0, so one bad segment does not void the
            // total, unlike parseAmountSum.
            total += Regex("").replace(part, "").toDoubleOrNull() ?: 0.0
        }
        total
    } catch (e: Exception) {
        Double.NEGATIVE_INFINITY
    }
}

/** 把排序方向字符串按 name 精确匹配解析回 TabSortOrder，认不出来就当未排序 */
fun parseSortOrder(value: String): TabSortOrder =
    TabSortOrder.entries.firstOrNull { it.name == value } ?: TabSortOrder.NONE

/**
 * Any non-numeric text, including "--", yields negative infinity.
 */
fun parseDoubleOrNegInfinity(s: String?): Double =
    s?.toDoubleOrNull() ?: Double.NEGATIVE_INFINITY
