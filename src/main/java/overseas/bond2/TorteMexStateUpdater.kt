package overseas.bond2

import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.mapValue

/** Builds a quote from the realtime update, or keeps the current quote when there is no update. */
fun mergeQuote(quote: TorteMexQuote?, update: TorteMexRealtimeQuoteUpdate?): TorteMexQuote? {
    // A null update keeps the existing quote rather than clearing it.
    if (update == null) {
        return quote
    }
    // All fields come from the update, so its nulls overwrite earlier values.
    return TorteMexQuote(
        bidAndOfferYield = update.bidAndOfferYield,
        bidAndOfferPrice = update.bidAndOfferPrice,
        quoteTime = update.quoteTime,
        marketDateTime = update.marketDateTime,
        midPrice = update.midPrice,
        changeBp = update.changeBp,
        spread = update.spread,
        netPriceChange = update.netPriceChange,
        contributorId = update.contributorId,
    )
}

/**
 * Idle has no snapshot and passes through; every other state gets its quote replaced. The error
 * and display of the state are kept unchanged.
 */
fun PageState<TorteMexProfileSnapshot>.applyQuoteToProfileState(
    update: TorteMexRealtimeQuoteUpdate?,
): PageState<TorteMexProfileSnapshot> = mapValue { it.copy(quote = mergeQuote(it.quote, update)) }

/**
 * The valuation form of [applyQuoteToProfileState].
 */
fun PageState<TorteMexValuationSnapshot>.applyQuoteToValuationState(
    update: TorteMexRealtimeQuoteUpdate?,
): PageState<TorteMexValuationSnapshot> = mapValue { it.copy(quote = mergeQuote(it.quote, update)) }

/** The object form the detail view models call, over the functions of this file. */
object TorteMexStateUpdater {
    fun mergeQuote(loadedQuote: TorteMexQuote?, realtimeQuote: TorteMexRealtimeQuoteUpdate?): TorteMexQuote? =
        overseas.bond2.mergeQuote(loadedQuote, realtimeQuote)

    fun applyQuoteUpdate(quote: TorteMexQuote?, update: TorteMexRealtimeQuoteUpdate?): TorteMexQuote? =
        overseas.bond2.mergeQuote(quote, update)

    fun applyQuoteToProfileState(
        current: PageState<TorteMexProfileSnapshot>,
        update: TorteMexRealtimeQuoteUpdate?,
    ): PageState<TorteMexProfileSnapshot> = current.applyQuoteToProfileState(update)

    fun applyQuoteToValuationState(
        current: PageState<TorteMexValuationSnapshot>,
        update: TorteMexRealtimeQuoteUpdate?,
    ): PageState<TorteMexValuationSnapshot> = current.applyQuoteToValuationState(update)
}
