/*
 * Holds one bond quote, with price and yield sides as display strings defaulting to "--" and the
 * other fields nullable.
 */
package app.bond.option

data class TorteMexQuote(
    val bidPrice: String = "--",
    val askPrice: String = "--",
    val bidYield: String = "--",
    val askYield: String = "--",
    val gSpread: Double? = null,
    val netChange: Double? = null,
    val midPrice: Double? = null,
    val contributor: String? = null,
    val updateTime: String? = null,
    val updateTimestamp: Long? = null
)
