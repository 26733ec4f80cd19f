/*
 * String helpers that turn trade times into HH:mm:ss form or into seconds since midnight, or
 * prefix TradeRange times with a date.
 */
package trading.timeline

import com.melretra.base.http.resp.TradeRange

fun formatTime(time: String): String = time.normalizeTime()

fun parseSeconds(time: String): Long? = time.parseSecondsOrNull()

fun joinDateAndTime(date: String, time: String): String {
    val normalizedTime = if (time.length == 5) "$time:00" else time
    return "$date $normalizedTime"
}

fun String.normalizeTime(): String {
    // Drops anything before the last space, such as a date part, and pads a five-character time
    // like 09:30 to 09:30:00.
    val normalized = trim().substringAfterLast(' ')
    return if (normalized.length == 5) "$normalized:00" else normalized
}

fun String.parseSecondsOrNull(): Long? {
    val parts = normalizeTime().split(":")
    if (parts.size != 3) {
        return null
    }
    val hour = parts[0].toLongOrNull() ?: return null
    val minute = parts[1].toLongOrNull() ?: return null
    val second = parts[2].toLongOrNull() ?: return null
    // Values are not range-checked: 09:30:00 gives 34200. Anything other than three numeric parts
    // gives null.
    return hour * 3600 + minute * 60 + second
}

fun List<TradeRange>.applyDate(currentDate: String): List<TradeRange> {
    return map { range ->
        TradeRange(
            joinDateAndTime(currentDate, range.start),
            joinDateAndTime(currentDate, range.end)
        )
    }
}
