/*
 * One cash flow row: date, coupon and redemption as nullable strings.
 */
package app.offshore

data class BondCashFlow(
    val date: String?,
    val coupon: String?,
    val redemption: String?
)
