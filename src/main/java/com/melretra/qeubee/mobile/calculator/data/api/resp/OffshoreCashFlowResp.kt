package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

/**
 * @description:境外债券现金流
 */
@Serializable
data class OffshoreCashFlowResp(
    val date: String? = null,
    val coupon: Double? = null,
    val redemption: Double? = null,
)
