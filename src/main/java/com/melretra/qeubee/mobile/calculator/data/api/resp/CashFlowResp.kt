/*
 * Holds one cash flow entry, with date, coupon and redemption kept as strings.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

/**
 * The null defaults make each key optional when decoding, so a missing key leaves that field null.
 */
@Serializable
data class CashFlowResp(
    // 时间
    var date: String? = null,
    // 息票
    var coupon: String? = null,
    // 回款
    var redemption: String? = null
)
