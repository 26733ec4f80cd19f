/*
 * Maps an offshore bond calculation input to its request parameters as a flat field-for-field
 * copy. No value is transformed, defaulted or checked here, so nulls and raw values pass through
 * as they are.
 */
package app.calculator.mapper

import app.offshore.OffshoreBondCalculationInput
import com.melretra.qeubee.mobile.calculator.data.api.req.OffshoreBondCalculationParamsReq

/**
 * A field added to the input is not sent until it is also named here.
 */
fun OffshoreBondCalculationInput.toOffshoreBondReq(): OffshoreBondCalculationParamsReq =
    OffshoreBondCalculationParamsReq(
        bondKey = bondKey,
        interbankRule = interbankRule,
        listedMarket = listedMarket,
        isCustom = isCustom,
        returnCashflow = returnCashflow,
        roundCleanPrice = roundCleanPrice,
        couponFrequency = couponFrequency,
        couponType = couponType,
        customIssuePrice = customIssuePrice,
        interestBasis = interestBasis,
        interestStartDate = interestStartDate,
        maturityDate = maturityDate,
        settlementDate = settlementDate,
        fixedCoupon = fixedCoupon,
        cleanPrice = cleanPrice,
        fullPrice = fullPrice,
        `yield` = `yield`,
        notional = notional,
        eom = eom
    )
