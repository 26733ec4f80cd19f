/*
 * Copies a bond query response's key, code and listed market into a BondReference, field for
 * field.
 */
package calculator.mapping

import app.offshore.BondReference
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondQueryResp

internal fun BondQueryResp.toBondInfo(): BondReference {
  return BondReference(
    bondKey = this.bondKey,
    bondCode = this.bondCode,
    listedMarket = this.listedMarket
  )
}
