/*
 * Keeps, per ISIN, the last accepted quote and the short-name/maturity overrides taken from
 * pushes, then overlays them onto loaded member items. Every freshness decision goes through
 * accepts(older, newer). The two apply methods take pushes and return only the quotes they
 * accepted, keyed by ISIN. applyOverrides and applyToResult merge the cached state into items.
 * Pushes for ISINs missing from the given items are ignored, and clear, removeMembers and
 * retainMembers prune both maps together.
 */
package app.watchlist

import app.bond.option.TorteMexMembersLoadResult
import app.bond.option.TorteMexOptionItem
import app.bond.option.TorteMexOptionQuote
import app.bond.option.TorteMexQuote

/**
 * 缓存各成员最近一次被接受的行情，以及推送中的简称/剩余期限覆盖值。
 */
internal class WatchlistStore(private val accepts: (Long?, Long?) -> Boolean) {
    private val lastValues = mutableMapOf<String, TorteMexQuote>()
    private val overrides = mutableMapOf<String, TorteMexOptionQuote>()

    /**
     * Returns the backing map itself, so later updates show through to the caller.
     */
    fun latestQuotes(): Map<String, TorteMexQuote> = lastValues

    fun clear() {
        lastValues.clear()
        overrides.clear()
    }

    fun removeMembers(memberIsins: Set<String>) {
        lastValues.keys.removeAll(memberIsins)
        overrides.keys.removeAll(memberIsins)
    }

    fun retainMembers(memberIsins: Set<String>) {
        lastValues.keys.retainAll(memberIsins)
        overrides.keys.retainAll(memberIsins)
    }

    fun applyIncoming(
        items: List<TorteMexOptionItem>,
        incoming: List<TorteMexOptionQuote>
    ): Map<String, List<TorteMexQuote>> {
        val itemMap = items.associateBy { it.isin }
        val result = mutableMapOf<String, List<TorteMexQuote>>()
        incoming.forEach { quote ->
            val item = itemMap[quote.isin] ?: return@forEach
            val override = overrides[quote.isin]
            // A usable incoming value wins, then the previous override, then the raw incoming
            // value. For example, a push with shortName "--" keeps an earlier "ABC".
            overrides[quote.isin] = quote.copy(
                shortName = quote.shortName?.takeIf { it.isUsable() } ?: override?.shortName ?: quote.shortName,
                residualMaturity = quote.residualMaturity?.takeIf { it.isUsable() } ?: override?.residualMaturity
                    ?: quote.residualMaturity
            )
            // The cache is kept only if accepts(item timestamp, cached timestamp). Otherwise the
            // item's own quote becomes the baseline, and it is stored even when the push is
            // rejected.
            val last = lastValues[quote.isin]?.takeIf { accepts(item.quote.updateTimestamp, it.updateTimestamp) } ?: item.quote
            lastValues[quote.isin] = last
            // Only an accepted push replaces the stored quote and appears in the result.
            if (accepts(last.updateTimestamp, quote.quote.updateTimestamp)) {
                lastValues[quote.isin] = quote.quote
                result[quote.isin] = listOf(quote.quote)
            }
        }
        return result
    }

    fun applyIncomingMap(
        items: List<TorteMexOptionItem>,
        incoming: Map<String, List<TorteMexQuote>>
    ): Map<String, List<TorteMexQuote>> {
        val itemMap = items.associateBy { it.isin }
        val result = mutableMapOf<String, List<TorteMexQuote>>()
        incoming.forEach { (isin, incomingQuotes) ->
            val item = itemMap[isin] ?: return@forEach
            val current = lastValues[isin]?.takeIf { accepts(item.quote.updateTimestamp, it.updateTimestamp) } ?: item.quote
            var latest = current
            // Quotes are tried in order, and each accepted one becomes the new baseline. With an
            // accepts that favours larger timestamps, baseline 4 and pushes 5, 3, 7 accept 5 and
            // 7, and the result holds 7.
            incomingQuotes.forEach { quote ->
                if (accepts(latest.updateTimestamp, quote.updateTimestamp)) {
                    latest = quote
                    result[isin] = listOf(quote)
                }
            }
            // The baseline is written back even when nothing was accepted.
            lastValues[isin] = latest
        }
        return result
    }

    fun applyToResult(result: TorteMexMembersLoadResult): TorteMexMembersLoadResult {
        val items = result.items.map { item -> applyOverrides(item) }
        return result.copy(items = items)
    }

    fun applyOverrides(item: TorteMexOptionItem): TorteMexOptionItem {
        val override = overrides[item.isin]
        // Uses the same baseline choice as the apply methods, but does not store it.
        val last = lastValues[item.isin]?.takeIf { accepts(item.quote.updateTimestamp, it.updateTimestamp) } ?: item.quote
        // An override that is blank or "--" falls back to the item's own value.
        val shortName = override?.shortName?.takeIf { it.isUsable() } ?: item.shortName
        val maturity = override?.residualMaturity?.takeIf { it.isUsable() } ?: item.residualMaturity
        return item.copy(shortName = shortName, residualMaturity = maturity, quote = last)
    }

    /**
     * Blank strings and "--" count as missing values.
     */
    private fun String.isUsable(): Boolean = !this.isBlank() && this != "--"
}
