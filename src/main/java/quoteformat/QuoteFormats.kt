package quoteformat

import java.util.Locale

/**
 * Texts of a market-overview quote by its format type: 1 bond yield and 3 lending rate (percent
 * values, changes shown in bp), 2 treasury futures (three decimals), anything else an index (two
 * decimals). A missing value shows "--".
 */
private fun isRate(type: Int) = type == 1 || type == 3

fun Double?.formatPrice(type: Int): String = this?.let {
    String.format(Locale.US, if (isRate(type)) "%.4f" else if (type == 2) "%.3f" else "%.2f", it)
} ?: "--"

fun Double?.formatPchg(type: Int): String = this?.let { String.format(Locale.US, "%+.2f%%", it) } ?: "--"

fun Double?.formatChg(type: Int): String = this?.let {
    if (isRate(type)) String.format(Locale.US, "%+.2fbp", it * 100) else String.format(Locale.US, if (type == 2) "%+.3f" else "%+.2f", it)
} ?: "--"

/** The chart's change value: bp for rates, the value itself otherwise, 0 when missing. */
fun Double?.toChartValue(type: Int): Float = ((this ?: 0.0) * if (isRate(type)) 100 else 1).toFloat()
