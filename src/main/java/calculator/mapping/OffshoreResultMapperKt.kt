/*
 * Converts an offshore calculator result by passing every scalar field through toString when
 * present, so a null stays null rather than becoming text. The cash flow list maps each entry
 * through toOffshoreCashFlow in order, or stays null, giving the same BondCashFlow shape as the
 * onshore mapper.
 */
package calculator.mapping

import app.offshore.OffshoreCalculationResult
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreCalculatorResultResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreCashFlowResp

internal fun OffshoreCalculatorResultResp.toOffshoreResult(): OffshoreCalculationResult {
  return OffshoreCalculationResult(
    accruedAmount = this.accruedAmount?.toString(),
    accruedDays = this.accruedDays?.toString(),
    cleanPrice = this.cleanPrice?.toString(),
    fullPrice = this.fullPrice?.toString(),
    yield = this.yield?.toString(),
    settlementAmount = this.settlementAmount?.toString(),
    macaulayDuration = this.macaulayDuration?.toString(),
    modifiedDuration = this.modifiedDuration?.toString(),
    pvbp = this.pvbp?.toString(),
    convexity = this.convexity?.toString(),
    cashflow = this.cashflow?.map(OffshoreCashFlowResp::toOffshoreCashFlow)
  )
}
