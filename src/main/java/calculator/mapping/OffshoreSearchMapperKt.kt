/*
 * Copies an offshore search result's isinCode, spShortName and chineseName into an
 * OffshoreBondSearchResult unchanged.
 */
package calculator.mapping

import app.offshore.OffshoreBondSearchResult
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreSearchResultResp

internal fun OffshoreSearchResultResp.toOffshoreSearch(): OffshoreBondSearchResult {
  return OffshoreBondSearchResult(
    isinCode = this.isinCode,
    spShortName = this.spShortName,
    chineseName = this.chineseName
  )
}
