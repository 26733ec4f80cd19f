/*
 * Turns the calendar bond response into one row per bond category for one day, reading issue and
 * expire totals and per-term issue scales from that category's first matching block.
 */
package com.melretra.qeubee.mobile.home.api.resp

import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.BondCategory
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.BondIssueExpireItem
import com.melretra.qeubee.mobile.home.ui.model.CalendarBondFundsUiState.TermValue
import kotlinx.serialization.json.JsonPrimitive
import java.time.LocalDate

/** 顶栏债券发行偿还：按日期取各债券类型的发行/偿还规模，当日无对应类型的项被略去 */
fun CalendarBondIssueExpireResp.toBondIssueExpireItems(date: LocalDate): List<BondIssueExpireItem> {
    // dataDate must equal the ISO text from LocalDate.toString(); if nothing matches, the result
    // is an empty list.
    val vo = details.firstOrNull { it.dataDate == date.toString() }?.bondIssueExpireVo.orEmpty()
    // Output order follows BondCategory.all(), not the response order.
    return BondCategory.all().mapNotNull { category ->
        val block = vo.firstOrNull { it.bondTypeEnum == category.bondType } ?: return@mapNotNull null
        BondIssueExpireItem(
            category = category,
            total = block.issueTotalScale.toNumberText(),
            value = block.expireTotalScale.toNumberText(),
            terms = block.detailVos.sortedBy { it.termDay ?: Int.MAX_VALUE }.mapNotNull { detail ->
                val scale = detail.issueScale.toNumberText() ?: return@mapNotNull null
                TermValue(label = detail.term.orEmpty(), value = scale)
            },
        )
    }
}

/** 仅当原始值不是字符串且能解析为数字时返回其文本 */
fun JsonPrimitive?.toNumberText(): String? {
    // A JSON string is rejected even when its text is numeric.
    if (this == null || isString) return null
    val raw = content
    return raw.takeIf { it.toBigDecimalOrNull() != null }
}
