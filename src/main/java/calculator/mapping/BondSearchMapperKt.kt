/*
 * Maps each item of a search response through toBondSearchItem, keeping their order; a null result
 * list stays null rather than becoming empty.
 */
package calculator.mapping

import app.offshore.BondSearchSnapshot
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondSearchItemResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondSearchResp

internal fun BondSearchResp.toBondSearchResult(): BondSearchSnapshot {
  return BondSearchSnapshot(
    result = this.result?.map(BondSearchItemResp::toBondSearchItem)
  )
}
