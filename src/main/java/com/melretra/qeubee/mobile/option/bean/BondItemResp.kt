/*
 * Serializable bond list row. Its nullable text fields default to empty strings and the nested
 * LastDealInfo and BondBboDTO default to null, so absent JSON keys still decode.
 */
package com.melretra.qeubee.mobile.option.bean

import kotlinx.serialization.Serializable

@Serializable
data class BondItemResp(
    val bondKey: String? = "",
    //代码
    val bondCode: String? = "",
    //简称
    val bondName: String? = "",
    //剩余时间
    val remaintTime: String? = "",
    //交易市场
    val listedMarket: String? = "",
    val groupKey: String? = "",
    val brokerQuoteCount: String? = "",
    val lastDeal: LastDealInfo? = null,
    val residualMaturity: String? = "",
    val couponRateCurrent: String? = "",
    val cdcValuation: String? = "",
    val bondBboDTO: BondBboDTO? = null
) {
    /**
     * Joins bondKey and listedMarket with an underscore. A null part prints as the text null, so
     * bondKey "B1" with a null market gives "B1_null".
     */
    val uniqueId: String
        get() = "${bondKey}_${listedMarket}"
}
