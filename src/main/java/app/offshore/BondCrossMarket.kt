/*
 * Holds a security's secId, listMarketEn and secCodePar values, each possibly null.
 */
package app.offshore

data class BondCrossMarket(
    val secId: String?,
    val listMarketEn: String?,
    val secCodePar: String?
)
