/*
 * Holds an optional date string with two optional integer gap values.
 */
package app.ncd

data class NcdDueDateCell(
    val date: String?,
    val gap: Int?,
    val exchangeGap: Int?
)
