/*
 * Builds display quotes from pushed realtime updates, and converts query responses by first
 * wrapping them as realtime updates, so both sources pass through one formatting path. Price and
 * yield pairs are split into sides, the mid price is parsed and filtered, and the market time is
 * parsed once, then used both for display and as a number.
 */
package app.bond.option

import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import com.melretra.qeubee.mobile.option.data.api.resp.TorteMexOptionQuoteResp
import rc.DateFormatter
import format.NumberFormats
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal fun TorteMexRealtimeQuoteUpdate.toTorteMexQuote(): TorteMexQuote {
    // A null pair string leaves both sides null, so bid and ask come from orPlaceholder with null.
    val priceParts = bidAndOfferPrice?.let { NumberFormats.parsePair(it) }
    val yieldParts = bidAndOfferYield?.let { NumberFormats.parsePair(it) }
    // midPrice arrives as text, and unparsable, NaN or infinite values become null.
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
            // The same parsed milliseconds feed both this display time and updateTimestamp, which
            // column 6 lookups read.
            DateFormatter.format(Date(it), "yyyy/MM/dd HH:mm")
        },
        updateTimestamp = marketTimestamp
    )
}

/** The pushed market time (the server's `yyyy-MM-dd'T'HH:mm:ss.SSS`, as the detail reads it) in epoch milliseconds. */
private val TorteMexRealtimeQuoteUpdate.marketTimestamp: Long?
    get() = marketDateTime?.let {
        // A new SimpleDateFormat per call avoids sharing a formatter that is not thread-safe, and
        // a parse failure yields null instead of throwing.
        runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).parse(it)?.time }.getOrNull()
    }

/** A quote of the watchlist's quote query, read as the pushed quote of the same fields is. */
internal fun TorteMexOptionQuoteResp.toOptionQuote(): TorteMexOptionQuote = TorteMexOptionQuote(
    isin = isinCode.orEmpty(),
    shortName = NumberFormats.orPlaceholder(bondName),
    residualMaturity = "--",
    quote = TorteMexRealtimeQuoteUpdate(
        isin = isinCode.orEmpty(),
        bidAndOfferYield = bidAndOfrYield,
        bidAndOfferPrice = bidAndOfrPrice,
        quoteTime = null,
        marketDateTime = marketDateTime,
        midPrice = midPrc,
        changeBp = changeBp,
        spread = spread,
        netPriceChange = null,
        contributorId = contributorId,
    ).toTorteMexQuote()
)
