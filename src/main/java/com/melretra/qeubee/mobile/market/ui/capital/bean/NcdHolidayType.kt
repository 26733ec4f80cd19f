package com.melretra.qeubee.mobile.market.ui.capital.bean

/**
 * 到期日节假日标签类型
 * - [INTERBANK]：exchangeGap 与 gap 均 > 0 时
 * - [EXCHANGE]：仅 exchangeGap > 0 时
 */
enum class NcdHolidayType {
    /**
     * Days for this type come from gap; EXCHANGE days come from exchangeGap.
     */
    INTERBANK,
    EXCHANGE
}
