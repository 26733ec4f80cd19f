/*
 * Pairs bond type strings with a detail object; either stays null when absent.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorResp(
    var bondType: List<String>? = null,
    var detail: CalculatorDetailResp? = null
)
