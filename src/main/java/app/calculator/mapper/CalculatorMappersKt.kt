/*
 * Converts a bond calculation input into the calculator API request by copying its pricing and
 * curve fields across unchanged. The only reshaping is the optional bond settings, which are
 * rebuilt as their request type before the request is assembled.
 */
package app.calculator.mapper

import app.offshore.BondCalculationInput
import com.melretra.qeubee.mobile.calculator.data.api.req.CalculatorBondSettingsParamsReq
import com.melretra.qeubee.mobile.calculator.data.api.req.CalculatorReq

fun BondCalculationInput.toCalculatorReq(): CalculatorReq {
    // A null bondSettings leaves the request's bondSettings null. Otherwise the two enable flags
    // are passed by position, so their order must match the request constructor.
    val bondSettingsParams = bondSettings?.let {
        CalculatorBondSettingsParamsReq(
            it.interBankBondEnabled,
            it.exchangeBondEnabled
        )
    }

    // Named arguments match fields by name.
    return CalculatorReq(
        bondKey = bondKey,
        listedMarket = listedMarket,
        settlementDate = settlementDate,
        scale = scale,
        notional = notional,
        fixedCoupon = fixedCoupon,
        predictRate = predictRate,
        spotCurveType = spotCurveType,
        ytmCurveType = ytmCurveType,
        `yield` = `yield`,
        cleanPrice = cleanPrice,
        fullPrice = fullPrice,
        spread = spread,
        yieldToExecution = yieldToExecution,
        executionDate = executionDate,
        bondSettings = bondSettingsParams
    )
}
