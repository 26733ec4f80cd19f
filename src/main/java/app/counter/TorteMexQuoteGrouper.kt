/*
 * Turns a batch quote event into realtime updates for one group, keeping only listed ISINs and
 * bucketing them by group and ISIN.
 */
package app.counter

import event.BatchQuoteEvent
import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import app.overseas.quote.toRealtimeQuoteUpdate

internal fun BatchQuoteEvent.groupQuotesByKey(
    groupKey: String,
    allowedIsins: Set<String>,
): Map<TorteMexRealtimeBatchKey, List<TorteMexRealtimeQuoteUpdate>> {
    if (groupKey.isEmpty() || allowedIsins.isEmpty()) {
        return emptyMap()
    }

    return items
        .asSequence()
        .map { toRealtimeQuoteUpdate(it) }
        .filter { allowedIsins.contains(it.isin) }
        .groupBy { TorteMexRealtimeBatchKey(groupKey = groupKey, isin = it.isin) }
}
