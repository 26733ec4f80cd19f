/*
 * Serializable request body carrying a list of offshore bond calculation parameters.
 */
package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class OffshoreCalculatorReq(
    val bonds: List<OffshoreBondCalculationParamsReq>,
)
