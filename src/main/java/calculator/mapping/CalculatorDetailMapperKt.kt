/*
 * Builds a BondDetail from a calculator detail response by copying every scalar field under the
 * same name, with no conversion or defaults. The two nested lists are the only fields transformed.
 * Listed markets go through toCrossMarket and clauses through toClause, one element at a time in
 * order. A null list stays null instead of becoming empty. toCalculationSnapshot calls this for a
 * snapshot's detail when one is present, so any field added to both types has to be copied here to
 * reach the snapshot.
 */
package calculator.mapping

import app.offshore.BondDetail
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorClauseResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorCrossMarketResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorDetailResp

/**
 * Named arguments bind by parameter name, so the order of these lines does not matter, but each
 * name must match the BondDetail parameter as spelled.
 */
internal fun CalculatorDetailResp.toCalculatorDetail(): BondDetail {
  return BondDetail(
    bondKey = this.bondKey,
    bondId = this.bondId,
    bondShortName = this.bondShortName,
    couponRate = this.couponRate,
    couponType = this.couponType,
    couponType2 = this.couponType2,
    optionType = this.optionType,
    remaintTime = this.remaintTime,
    redemptionBegin = this.redemptionBegin,
    cleanPrice = this.cleanPrice,
    fullPrice = this.fullPrice,
    accruedAmount = this.accruedAmount,
    debtValuation = this.debtValuation,
    zzValuation = this.zzValuation,
    settlementAmount = this.settlementAmount,
    yield = this.yield,
    yieldToExecution = this.yieldToExecution,
    spread = this.spread,
    gspread = this.gspread,
    zspread = this.zspread,
    modifiedDuration = this.modifiedDuration,
    valModifiedDuration = this.valModifiedDuration,
    valSpreadDuration = this.valSpreadDuration,
    dv01 = this.dv01,
    convexity = this.convexity,
    issuePrice = this.issuePrice,
    accruedDays = this.accruedDays,
    couponFrequency = this.couponFrequency,
    cdcImpliedRating = this.cdcImpliedRating,
    accrualDayCounter = this.accrualDayCounter,
    predictRate = this.predictRate,
    notional = this.notional,
    plannedExerciseDate = this.plannedExerciseDate,
    debtValuationYield = this.debtValuationYield,
    debtValuationMaturityYield = this.debtValuationMaturityYield,
    zzValuationYield = this.zzValuationYield,
    zzValuationMaturityYield = this.zzValuationMaturityYield,
    listedMarkets = this.listedMarkets?.map(CalculatorCrossMarketResp::toCrossMarket),
    frnSpreadConvexity = this.frnSpreadConvexity,
    frnInterestDuration = this.frnInterestDuration,
    frnInterestConvexity = this.frnInterestConvexity,
    clauses = this.clauses?.map(CalculatorClauseResp::toClause),
    issueYield = this.issueYield,
    valRateDuration = this.valRateDuration
  )
}
