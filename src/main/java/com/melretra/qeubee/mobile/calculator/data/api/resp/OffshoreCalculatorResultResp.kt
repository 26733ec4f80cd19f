/*
 * Models the decoded result of an offshore calculator response: prices, yield, duration and risk
 * figures, plus a cash flow list.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so JSON with missing keys still decodes.
 */
@Serializable
data class OffshoreCalculatorResultResp(
    val accruedAmount: Double? = null,
    val accruedDays: Int? = null,
    val cleanPrice: Double? = null,
    val fullPrice: Double? = null,
    val yield: Double? = null,
    val settlementAmount: Double? = null,
    val macaulayDuration: Double? = null,
    val modifiedDuration: Double? = null,
    val pvbp: Double? = null,
    val convexity: Double? = null,
    val cashflow: List<OffshoreCashFlowResp>? = null,
)
