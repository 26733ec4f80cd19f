/*
 * Holds one quote; yields, prices and times are strings, while changes and spread are doubles.
 */
package overseas.bond2

data class TorteMexQuote(
    val bidAndOfferYield: String?,
    val bidAndOfferPrice: String?,
    val quoteTime: String?,
    val marketDateTime: String?,
    val midPrice: String?,
    val changeBp: Double?,
    val spread: Double?,
    val netPriceChange: Double?,
    val contributorId: String?,
)
