/*
 * Wraps a calculator response in a snapshot, copying the bond type and converting the detail
 * through toCalculatorDetail only when it is present.
 */
package calculator.mapping

import app.offshore.BondCalculationSnapshot
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorResp

internal fun CalculatorResp.toCalculationSnapshot(): BondCalculationSnapshot {
  return BondCalculationSnapshot(
    bondType = this.bondType,
    detail = this.detail?.toCalculatorDetail()
  )
}
