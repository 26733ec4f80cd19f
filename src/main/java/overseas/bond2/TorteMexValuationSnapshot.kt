/*
 * Pairs a required header with an optional quote and chart history.
 */
package overseas.bond2

data class TorteMexValuationSnapshot(
    val header: TorteMexHeader,
    val quote: TorteMexQuote?,
    val history: TorteMexHistory?,
)
