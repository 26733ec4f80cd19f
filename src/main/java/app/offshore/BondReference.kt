/*
 * Identifies a bond by key, code and listed market, each nullable.
 */
package app.offshore

data class BondReference(
    val bondKey: String?,
    val bondCode: String?,
    val listedMarket: String?
)
