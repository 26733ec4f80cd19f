/*
 * Serializable holder for three optional strings; each defaults to null, so partial JSON still
 * decodes.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorCrossMarketResp(
    var secId: String? = null,
    var listMarketEn: String? = null,
    var secCodePar: String? = null
)
