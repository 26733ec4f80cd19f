/*
 * Holds one dated row of price and yield figures as nullable numbers, with date, tenor and option
 * kept as strings.
 */
package overseas.bond2

data class TorteMexCdcHistoryPoint(
    val date: String?,
    val tenor: String?,
    val cleanPrice: Double?,
    val valuationYield: Double?,
    val modifiedDuration: Double?,
    val convexity: Double?,
    val basisPointValue: Double?,
    val accruedInterest: Double?,
    val dirtyPrice: Double?,
    val option: String?
)
