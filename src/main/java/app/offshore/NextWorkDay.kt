/*
 * Wraps a single nullable string holding the next work day.
 */
package app.offshore

data class NextWorkDay(
    val nextWorkDay: String?
)
