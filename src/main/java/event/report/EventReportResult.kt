/*
 * Holds an event report's outcome: success flag, optional code and message.
 */
package event.report

data class EventReportResult(
    val success: Boolean,
    val code: Int? = null,
    val message: String? = null
)
