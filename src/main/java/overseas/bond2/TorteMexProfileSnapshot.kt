/*
 * Bundles a required header with optional core info, quote and terms.
 */
package overseas.bond2

data class TorteMexProfileSnapshot(
    val header: TorteMexHeader,
    val coreInfo: TorteMexCoreInfo?,
    val quote: TorteMexQuote?,
    val importantTerms: TorteMexImportantTerms?,
)
