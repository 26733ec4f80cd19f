/*
 * Describes one watchlist bond row, whose quote starts with placeholders and whose member fields
 * stay empty unless set.
 */
package app.bond.option

data class TorteMexOptionItem(
    val isin: String,
    val shortName: String,
    val residualMaturity: String,
    val defaultOrder: Long,
    val quote: TorteMexQuote = TorteMexQuote(),
    val memberId: Long? = null,
    val memberName: String = "",
    val category: String = ""
)
