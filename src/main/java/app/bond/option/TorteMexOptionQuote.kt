/*
 * Pairs a bond's identifying names and maturity with its quote.
 */
package app.bond.option

data class TorteMexOptionQuote(
    val isin: String,
    val shortName: String,
    val residualMaturity: String,
    val quote: TorteMexQuote
)
