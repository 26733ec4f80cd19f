package overseas.bond2

import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import com.melretra.qeubee.ui.page.state.PageState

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
 * Idle has no snapshot and passes through; every other state gets its quote replaced.
 */
fun PageState.applyQuoteToProfileState(update: TorteMexRealtimeQuoteUpdate?): PageState {
    return when (this) {
        PageState.IdleState -> this
        is PageState.LoadedState<*> -> {
            val data = this.data as TorteMexProfileSnapshot?
            PageState.LoadedState(data?.copy(quote = mergeQuote(data.quote, update)))
        }
        is PageState.RefreshingState<*> -> {
            // Refreshing must carry a snapshot; the non-null cast throws on null.
            val data = this.data as TorteMexProfileSnapshot
            PageState.RefreshingState(data.copy(quote = mergeQuote(data.quote, update)))
        }
        is PageState.ErrorState<*> -> {
            // The error is kept unchanged.
            val snapshot = this.snapshot as TorteMexProfileSnapshot?
            PageState.ErrorState(
                snapshot = snapshot?.copy(quote = mergeQuote(snapshot.quote, update)),
                error = this.error,
            )
        }
    }
}

/**
 * Data must be a valuation snapshot, or the casts throw.
 */
fun PageState.applyQuoteToValuationState(update: TorteMexRealtimeQuoteUpdate?): PageState {
    return when (this) {
        PageState.IdleState -> this
        is PageState.LoadedState<*> -> {
            val data = this.data as TorteMexValuationSnapshot?
            PageState.LoadedState(data?.copy(quote = mergeQuote(data.quote, update)))
        }
        is PageState.RefreshingState<*> -> {
            val data = this.data as TorteMexValuationSnapshot
            PageState.RefreshingState(data.copy(quote = mergeQuote(data.quote, update)))
        }
        is PageState.ErrorState<*> -> {
            val snapshot = this.snapshot as TorteMexValuationSnapshot?
            PageState.ErrorState(
                snapshot = snapshot?.copy(quote = mergeQuote(snapshot.quote, update)),
                error = this.error,
            )
        }
    }
}
