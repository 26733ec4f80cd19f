package rc

import java.util.Date

/**
 * Timestamp text: milliseconds since the epoch (or their decimal text; ten digits are seconds, as app.date.DateFormatter2
 * reads them) in a pattern, "" for none.
 */
object DateFormatter2 {
    private fun millis(value: Any?): Long? = when (value) {
        is Long -> value
        is Number -> value.toLong()
        is String -> value.trim().toLongOrNull()
        else -> null
    }?.let { if (it.toString().length == 10) it * 1000 else it }

    fun format(value: Any?, pattern: String = DateFormatter.DISPLAY): String =
        millis(value)?.let { DateFormatter.format(it, pattern) } ?: DateFormatter.format(value as? String, pattern)

    fun formatDate(value: Any?, pattern: String = DateFormatter.DISPLAY): String = format(value, pattern)

    fun formatDateTime(value: Any?, pattern: String = "${DateFormatter.DISPLAY} HH:mm"): String = format(value, pattern)

    fun formatTimeStamp(value: Any?): String = formatDateTime(value)

    fun formatTimestamp(value: Any?): String = formatDateTime(value)

    fun convertLongTimeToTimeFormat(value: Any?, pattern: String = DateFormatter.DISPLAY): String = format(value, pattern)

    fun formatNow(pattern: String): String = DateFormatter.format(Date(), pattern)
}
