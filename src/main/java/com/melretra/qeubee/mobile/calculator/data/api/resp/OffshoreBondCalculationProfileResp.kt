/*
 * Holds a bond calculation profile decoded with kotlinx.serialization, with coupon, currency,
 * price, interest-basis and date fields, and a Cn variant beside couponFrequency and couponType.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a payload that omits any key still decodes and that field is
 * null; dates arrive as plain strings.
 */
@Serializable
data class OffshoreBondCalculationProfileResp(
    val shortName: String? = null,
    val remainTime: String? = null,

    val couponFrequency: String? = null,
    val couponFrequencyCn: String? = null,

    val couponType: String? = null,
    val couponTypeCn: String? = null,

    val currency: String? = null,
    val customIssuePrice: Double? = null,

    val fixedCoupon: Double? = null,

    val interestBasis: String? = null,

    val interestStartDate: String? = null,

    val maturityDate: String? = null,

    val isinCode: String? = null
)
