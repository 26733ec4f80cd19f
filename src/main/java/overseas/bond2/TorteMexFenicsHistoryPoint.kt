/*
 * Carries one dated quote snapshot of prices, yields and spreads as an immutable value.
 */
package overseas.bond2

/**
 * Every field is nullable, including date, which is kept as text.
 */
data class TorteMexFenicsHistoryPoint(
    val date: String?,
    val bidPrice: Double?,
    val offerPrice: Double?,
    val midPrice: Double?,
    val bidYield: Double?,
    val offerYield: Double?,
    val midYield: Double?,
    val bidSpreadToBenchmark: Double?,
    val offerSpreadToBenchmark: Double?,
    val midSpreadToBenchmark: Double?,
    val midZSpread: Double?,
    val quoteCount: Int?
)
