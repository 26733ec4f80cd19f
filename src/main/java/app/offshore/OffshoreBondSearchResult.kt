/*
 * Holds one bond search hit: its ISIN code and two names.
 */
package app.offshore

data class OffshoreBondSearchResult(
    var isinCode: String?,
    var spShortName: String?,
    var chineseName: String?
)
