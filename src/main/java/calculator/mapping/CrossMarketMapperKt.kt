/*
 * Copies a cross-market entry's secId, listMarketEn and secCodePar into a BondCrossMarket
 * unchanged; toCalculatorDetail applies it to each listed market.
 */
package calculator.mapping

import app.offshore.BondCrossMarket
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorCrossMarketResp

internal fun CalculatorCrossMarketResp.toCrossMarket(): BondCrossMarket {
  return BondCrossMarket(
    secId = this.secId,
    listMarketEn = this.listMarketEn,
    secCodePar = this.secCodePar
  )
}
