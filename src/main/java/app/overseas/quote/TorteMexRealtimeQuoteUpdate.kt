/*
 * Maps a quote pushed over the socket into a flat update record for one bond, renaming fields and
 * copying their values. The top-level function does the mapping, and the object method passes
 * straight through to it.
 */
package app.overseas.quote

import com.melretra.qeubee.websocket.consumer.data.resp.TorteMexMarkitQuoteSocketBean

/** One overseas bond's pushed quote, in the fields the detail quote takes over. */
data class TorteMexRealtimeQuoteUpdate(
    val isin: String,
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

/**
 * A missing ISIN becomes an empty string. Every other field is copied as it is, nulls included.
 */
fun toRealtimeQuoteUpdate(bean: TorteMexMarkitQuoteSocketBean): TorteMexRealtimeQuoteUpdate =
    TorteMexRealtimeQuoteUpdate(
        isin = bean.isinCode.orEmpty(),
        bidAndOfferYield = bean.bidAndOfrYield,
        bidAndOfferPrice = bean.bidAndOfrPrice,
        quoteTime = bean.time,
        marketDateTime = bean.marketDateTime,
        midPrice = bean.midPrc,
        changeBp = bean.changeBp,
        spread = bean.spread,
        netPriceChange = bean.tradePrcNetChg,
        contributorId = bean.contributorId,
    )

/** The object form the detail view model calls. */
object TorteMexRealtimeQuoteMapper {
    /**
     * Called by its full package name because an unqualified call here would resolve to this
     * member and recurse.
     */
    fun toRealtimeQuoteUpdate(bean: TorteMexMarkitQuoteSocketBean): TorteMexRealtimeQuoteUpdate =
        app.overseas.quote.toRealtimeQuoteUpdate(bean)
}
