/*
 * Carries the inputs of a bond calculation request as a serializable data class, where scale
 * defaults to 4 decimal places and every other field starts as null.
 */
package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.Serializable

/**
 * Every property is a nullable var with a default, so a request can be built empty and filled in
 * field by field; amounts, rates and prices travel as strings, not numbers.
 */
@Serializable
data class CalculatorReq(
    var bondKey: String? = null,
    var listedMarket: String? = null,
    var settlementDate: String? = null,
    var scale: Int? = 4, //精度，小数位数
    var notional: String? = null,// 金额
    var fixedCoupon: String? = null, // 固息参数
    var predictRate: String? = null, //浮息参数
    var spotCurveType: String? = null,
    var ytmCurveType: String? = null,
    var yield: String? = null,
    var cleanPrice : String? = null,
    var fullPrice: String? = null,
    var spread: String? = null,
    var yieldToExecution: String? = null,    //用户输入 YTE
    var executionDate: String? = null,        //预计执行日期
    var bondSettings: CalculatorBondSettingsParamsReq? = null,
)
