/*
 * Holds a clause and its abbreviation; both decode as null when absent.
 */
package com.melretra.qeubee.mobile.calculator.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class CalculatorClauseResp(
    var clauseAbbr: String? = null,
    var clause: String? = null
)
