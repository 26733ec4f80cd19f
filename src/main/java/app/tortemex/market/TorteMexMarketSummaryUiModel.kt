/*
 * Holds preformatted display strings for one overview item, plus a color resource id for the mid
 * price that OverviewBinder resolves.
 */
package app.tortemex.market

@Suppress("unused")
data class TorteMexMarketSummaryUiModel(
    val midPrice: String,
    val midPriceColorRes: Int,
    val marketDateTime: String,
    val bidAndOfferYield: String,
    val bidAndOfferPrice: String,
    val issueTenor: String,
    val remainingTenor: String,
    val currency: String,
    val registration: String,
    val bondRating: String,
    val issuerRating: String,
)
