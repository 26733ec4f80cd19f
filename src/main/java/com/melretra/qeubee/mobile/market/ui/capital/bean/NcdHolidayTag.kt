package com.melretra.qeubee.mobile.market.ui.capital.bean

import app.ncd.NcdDueDateCell

/**
 * 到期日节假日标签数据（由 [NcdDueDateCell] 解析得到）
 *
 * @property type 标签类型
 * @property days 天数
 */
data class NcdHolidayTag(
    val days: Int,
    val type: NcdHolidayType
)

/**
 * 从到期日单元格字段解析出节假日标签；exchangeGap 为空或不大于 0 时返回 null
 */
fun NcdDueDateCell.resolveHolidayTag(): NcdHolidayTag? {
    val i = gap ?: 0
    val e = exchangeGap ?: 0
    return when {
        // gap counts only with a positive exchangeGap: gap 3 and exchangeGap 2 give INTERBANK 3
        // days, but gap 3 and exchangeGap 0 give null.
        i > 0 && e > 0 -> NcdHolidayTag(days = i, type = NcdHolidayType.INTERBANK)
        e > 0 -> NcdHolidayTag(days = e, type = NcdHolidayType.EXCHANGE)
        else -> null
    }
}
