package rc

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date text of the screens: dates shown as yyyy/MM/dd, sent as yyyyMMdd, parsed from the server's
 * yyyyMMdd, yyyy-MM-dd and yyyy/MM/dd forms (a time part after the date is kept when present).
 */
object DateFormatter {
    const val DISPLAY = "yyyy/MM/dd"
    const val REQUEST = "yyyyMMdd"
    private val inputPatterns = listOf(
        "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
        "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "HH:mm:ss", "HH:mm",
    )

    private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault()).apply { isLenient = false }

    /** Parses the first input pattern that reads the whole text, or null. */
    fun parse(text: String?): Date? {
        val value = text?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        for (pattern in inputPatterns) {
            if (pattern.length != value.length) continue
            try {
                return formatter(pattern).parse(value)
            } catch (_: ParseException) {
            }
        }
        return null
    }

    fun parseDate(text: String?): Date? = parse(text)

    fun format(date: Date?, pattern: String = DISPLAY): String = date?.let { formatter(pattern).format(it) } ?: ""

    fun format(millis: Long, pattern: String = DISPLAY): String = format(Date(millis), pattern)

    fun format(text: String?, pattern: String = DISPLAY): String = format(parse(text), pattern)

    /** The date of the text in display form, or "--" when it is no date. */
    fun formatDate(text: String?): String = parse(text)?.let { format(it, DISPLAY) } ?: "--"

    fun formatDate(date: Date): String = format(date, DISPLAY)

    /** Today moved by offsetDays, in the given pattern. */
    fun formatDate(offsetDays: Int, pattern: String): String = offsetDate(offsetDays, pattern)

    fun reformat(text: String?, from: String, to: String): String? = try {
        text?.let { formatter(to).format(formatter(from).parse(it)!!) }
    } catch (_: ParseException) {
        null
    }

    fun formatDateTime(text: String?): String = format(parse(text), "$DISPLAY HH:mm")

    fun formatTime(date: Date): String = format(date, "HH:mm")

    fun formatTime(text: String): String = parse(text)?.let { formatTime(it) } ?: text

    fun today(pattern: String): String = format(Date(), pattern)

    fun formatToday(pattern: String): String = today(pattern)

    fun formatCurrentDate(pattern: String): String = today(pattern)

    fun offsetDate(days: Int, pattern: String): String =
        format(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days) }.time, pattern)

    fun offsetDays(days: Int, pattern: String): String = offsetDate(days, pattern)

    /** The text as yyyyMMdd, or null when it is no date. */
    fun normalizeDate(text: String?): String? = parse(text)?.let { format(it, REQUEST) }

    fun toRequestDate(text: String?): String? = normalizeDate(text)

    fun toDisplayDate(text: String?): String? = parse(text)?.let { format(it, DISPLAY) }

    fun formatDisplayDate(text: String?): String = toDisplayDate(text) ?: "--"

    fun compactToSlashDate(text: String?): String = formatDisplayDate(text)

    /** MM/dd for chart axes. */
    fun toChartLabel(text: String?): String = format(parse(text), "MM/dd")

    fun isSameDay(first: Long, second: Long): Boolean = format(first, REQUEST) == format(second, REQUEST)

    fun isToday(text: String?): Boolean = normalizeDate(text) == today(REQUEST)

    fun formatYearMonth(year: Int, month: Int): String = String.format(Locale.getDefault(), "%04d/%02d", year, month)
}
