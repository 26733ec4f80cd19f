package valueformat

import quoteformat.formatChg
import quoteformat.formatPchg
import quoteformat.formatPrice

/**
 * The texts of a quote by its format type (see quoteformat): the price, its signed change and its
 * signed percent change; a missing value shows "--".
 */
object QuoteFormatter {
    fun formatPrice(value: Double?, type: Int): String = value.formatPrice(type)

    fun formatChange(value: Double?, type: Int): String = value.formatChg(type)

    fun formatPercent(value: Double?, type: Int): String = value.formatPchg(type)

    fun formatFloatPercent(value: Float, type: Int): String = value.toDouble().formatPchg(type)
}
