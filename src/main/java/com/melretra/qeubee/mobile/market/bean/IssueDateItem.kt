/*
 * Holds one record of bond issue fields as nullable strings that kotlinx.serialization can encode
 * and decode.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class IssueDateItem(
    @Transient
    var cate: String? = null,

    val basicType: String? = null,
    val type: String? = null,
    val bondKey: String? = null,
    val bondCode: String? = null,
    val bondName: String? = null,
    val issueTotal: String? = null,
    val creditRate: String? = null,
    val bondRate: String? = null,

    val creditRateAndbondRate: String? = null,
    val issueTerm: String? = null,
    val issueTermUnit: String? = null,
    val companyType: String? = null,
    val issueTime: String? = null,
    val stopBidTime: String? = null,
    val rateRange: String? = null,
    val slice: String? = null,

    val listedMarket: String? = null,
    val auction_Time_Start: String? = null,

    val auction_Time_End: String? = null,

    val auction_info: String? = null,
)
