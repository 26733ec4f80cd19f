/*
 * One search hit: bond key, code, name and market, all nullable.
 */
package app.offshore

data class BondSearchResult(
    val bondKey: String?,
    val bondCode: String?,
    val bondName: String?,
    val listedMarket: String?
)
