/*
 * Pairs a nullable type label with a nullable date held as text.
 */
package overseas.bond2

data class TorteMexCalendarEntry(
    val type: String?,
    val date: String?
)
