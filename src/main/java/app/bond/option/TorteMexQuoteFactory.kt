package app.bond.option

import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import datetime.DateFormatter
import format.NumberFormats
import java.util.Date

internal fun TorteMexRealtimeQuoteUpdate.toTorteMexQuote(): TorteMexQuote {
    // Combined bid/offer strings are split into two parts; a missing input leaves both sides as
    // placeholders.
    val priceParts = bidAndOfferPrice?.let { NumberFormats.parsePair(it) }
    val yieldParts = bidAndOfferYield?.let { NumberFormats.parsePair(it) }
    // An unparseable or non-finite mid price (NaN, Infinity) becomes null.
    return TorteMexQuote(
        bidPrice = NumberFormats.orPlaceholder(priceParts?.first),
        askPrice = NumberFormats.orPlaceholder(priceParts?.second),
        bidYield = NumberFormats.orPlaceholder(yieldParts?.first),
        askYield = NumberFormats.orPlaceholder(yieldParts?.second),
        gSpread = spread,
        netChange = changeBp,
        midPrice = midPrice
            ?.toDoubleOrNull()
            ?.takeIf { it.isFinite() },
        contributor = contributorId,
        updateTime = marketTimestamp?.let {
            // The value is treated as epoch milliseconds, as java.util.Date expects, and shown to
            // the minute.
            DateFormatter.format(Date(it), "yyyy/MM/dd HH:mm")
        },
        updateTimestamp = marketTimestamp
    )
}
