package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.Serializable

/**
 * 计算器 - 计算债券。
 *
 * @param yield2AllCib 收益率是否取所有中债估值。
 * @param yield2AllExchange 收益率是否取所有交易所数据。
 */
@Serializable
data class CalculatorBondSettingsParamsReq(
    var yield2AllCib: Boolean = true,
    var yield2AllExchange: Boolean = true,
)
