/*
 * Copies one bond search item response's key, code, name and listed market into a BondSearchResult
 * unchanged.
 */
package calculator.mapping

import app.offshore.BondSearchResult
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondSearchItemResp

internal fun BondSearchItemResp.toBondSearchItem(): BondSearchResult {
  return BondSearchResult(
    bondKey = this.bondKey,
    bondCode = this.bondCode,
    bondName = this.bondName,
    listedMarket = this.listedMarket
  )
}
