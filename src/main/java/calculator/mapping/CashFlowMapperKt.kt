/*
 * Copies a cash flow response's date, coupon and redemption into a BondCashFlow unchanged.
 */
package calculator.mapping

import app.offshore.BondCashFlow
import com.melretra.qeubee.mobile.calculator.data.api.resp.CashFlowResp

internal fun CashFlowResp.toCashFlow(): BondCashFlow {
  return BondCashFlow(
    date = this.date,
    coupon = this.coupon,
    redemption = this.redemption
  )
}
