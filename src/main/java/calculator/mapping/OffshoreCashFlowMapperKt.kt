/*
 * Converts an offshore cash flow into the shared BondCashFlow, turning present coupon and
 * redemption values into strings and keeping null as null.
 */
package calculator.mapping

import app.offshore.BondCashFlow
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreCashFlowResp

internal fun OffshoreCashFlowResp.toOffshoreCashFlow(): BondCashFlow {
  return BondCashFlow(
    date = this.date,
    coupon = this.coupon?.toString(),
    redemption = this.redemption?.toString()
  )
}
