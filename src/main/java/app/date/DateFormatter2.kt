/*
 * Turns date and time strings of many shapes, or epoch timestamps written as digits, into
 * LocalDateTime and formats them for display, resolving the current date and every timestamp in
 * the Asia/Shanghai zone. All string input passes through parseDateTime, which tries a pattern
 * cached for the input's shape before scanning the candidate list in order. The public helpers
 * then compare days or years, read fields, or choose an output pattern relative to today. Both
 * caches are ConcurrentHashMaps shared by all callers.
 */
package app.date

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object DateFormatter2 {
    // 时间戳转换及“当天/本年”判断统一基于上海时区
    private val SHANGHAI_ZONE: ZoneId = ZoneId.of("Asia/Shanghai")


    // 候选解析格式（按优先级）
    private val CANDIDATE_PATTERNS =
        arrayOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyy-MM-dd",
            "yyyy/MM/dd",
            "yyyyMMddHHmmss",
            "yyyyMMdd",
            "HH:mm:ss",
            "HH:mm",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
        )

    // pattern 缓存：复用 DateTimeFormatter
    private val formatterCache = ConcurrentHashMap<String, DateTimeFormatter>()

    // “输入串形态 -> 命中的 pattern” 的缓存，避免每次都从头试
    private val parsedPatternCache = ConcurrentHashMap<String, String>()

    /**
     * DateTimeFormatter is immutable, so one instance per pattern is shared by all threads; the
     * default locale is read only when a pattern is first seen.
     */
    private fun getFormatter(pattern: String): DateTimeFormatter {
        return formatterCache.getOrPut(pattern) {
            DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
        }
    }

    private fun parseDateTime(input: String): LocalDateTime? {
        if (input.isEmpty()) return null

        // 纯数字且至少 10 位（14 位按 yyyyMMddHHmmss 解析）：按时间戳处理（10 位视为秒，否则视为毫秒）
        if (input.all { Character.isDigit(it) } && input.length >= 10 && input.length != 14) {
            return try {
                // Ten digits are read as seconds and any other length of 10 or more, except 14, as
                // milliseconds, e.g. "1000000000" becomes 1000000000000 ms; 14-digit strings and
                // shorter ones like "20240307" go on to the patterns, and a number too long for
                // Long gives null.
                val millis = if (input.length == 10) input.toLong() * 1000L else input.toLong()
                Instant.ofEpochMilli(millis).atZone(SHANGHAI_ZONE).toLocalDateTime()
            } catch (ignored: Exception) {
                null
            }
        }

        // 长度 + 只保留的日期/时间分隔符，作为输入形态签名
        val signature0 = input.length.toString() + "_" + keepDateSeparators(input)

        // 1) 已缓存的“形态 -> pattern”直接用
        val known = parsedPatternCache[signature0]
        // The signature is the length plus the kept separators, e.g. "2024-03-07 10:20:30" gives
        // "19_-- ::", so inputs of one shape reuse the pattern that last worked; if it now fails,
        // the entry is removed and the full scan runs.
        if (known != null) {
            try {
                return parseWithPattern(input, known)
            } catch (ignored: Exception) {
                // cache 可能过期/误判，移除后再走候选逻辑
                parsedPatternCache.remove(signature0)
            }
        }

        // 2) 遍历候选 pattern（按优先级）
        for (pattern in CANDIDATE_PATTERNS) {
            // Candidates are tried in array order and the first that consumes the whole input
            // wins; DateTimeFormatter rejects leftover text, so "2024-03-07 10:20:30.123" fails
            // the plain seconds pattern and reaches the millisecond one.
            try {
                val dt = parseWithPattern(input, pattern)
                parsedPatternCache[signature0] = pattern
                return dt
            } catch (ignored: Exception) {
                // 继续下一个候选
            }
        }

        // Null when no candidate parses, which callers turn into false, -1, a placeholder or the
        // original text.
        return null
    }

    private fun parseWithPattern(input: String, pattern: String): LocalDateTime {
        val formatter = getFormatter(pattern)
        // The branch is chosen from the letters in the pattern, not from the input: no 'y' but an
        // 'H' means time only, and no 'H' means date only.
        val hasYear = pattern.contains("y")
        val hasTime = pattern.contains("H")

        when {
            // 纯时间：没有年份，视为“当天”
            !hasYear && hasTime -> {
                // 仅时间
                val time: LocalTime = LocalTime.parse(input, formatter)
                // A bare time like "10:20" is placed on today's Shanghai date, so it counts as
                // today in isToday and formatRelative.
                return time.atDate(LocalDate.now(SHANGHAI_ZONE))
            }

            // 纯日期（没有时间）
            !hasTime -> {
                return LocalDate.parse(input, formatter).atStartOfDay()
            }

            else -> {
                // 日期 + 时间
                if (pattern.contains("X")) {
                    // Only the pattern ending in X carries an offset; the instant is moved to
                    // Shanghai wall time, so "2024-03-07T00:00:00.000Z" becomes 08:00 that day,
                    // while other patterns keep the clock time as written.
                    return OffsetDateTime.parse(input, formatter)
                        .atZoneSameInstant(SHANGHAI_ZONE).toLocalDateTime()
                }
                return LocalDateTime.parse(input, formatter)
            }
        }
    }


    /** 判断两个时间是否为同一天（基于 YMD）。 */
    fun isSameDate(d1: String?, d2: String?): Boolean {
        if (d1.isNullOrBlank() || d2.isNullOrBlank()) return false
        // Both sides are reduced to local dates, so "2024-03-07" and "2024-03-07 23:59:59" compare
        // equal.
        val a = parseDateTime(d1)?.toLocalDate() ?: return false
        val b = parseDateTime(d2)?.toLocalDate() ?: return false
        return a == b
    }

    fun isToday(dateTimeStr: String?): Boolean {
        if (dateTimeStr.isNullOrBlank()) return false
        val dt = parseDateTime(dateTimeStr) ?: return false
        return dt.toLocalDate() == LocalDate.now(SHANGHAI_ZONE)
    }

    fun getDayOfMonth(dateTimeStr: String?): Int {
        // Null becomes the empty string, which parseDateTime rejects, so null and unparseable text
        // both give -1, as in getMonth and getYear.
        val dt = parseDateTime(dateTimeStr ?: "") ?: return -1
        return dt.dayOfMonth
    }

    fun getMonth(dateTimeStr: String?): Int {
        val dt = parseDateTime(dateTimeStr ?: "") ?: return -1
        return dt.monthValue
    }

    fun getYear(dateTimeStr: String?): Int {
        val dt = parseDateTime(dateTimeStr ?: "") ?: return -1
        return dt.year
    }

    fun getMonthFromNow(offsetMonths: Int): Int {
        val today: LocalDate = LocalDate.now(SHANGHAI_ZONE).plusMonths(offsetMonths.toLong())
        return today.monthValue
    }

    fun formatToday(pattern: String = "yyyy-MM-dd"): String {
        return LocalDate.now(SHANGHAI_ZONE).format(getFormatter(pattern))
    }

    /** 使用指定 pattern 将 LocalDateTime 格式化为字符串。时间为 null 时返回 placeholder。 */
    fun formatTime(time: LocalDateTime?, outputPattern: String, placeholder: String): String {
        if (time == null) return placeholder
        val formatter = getFormatter(outputPattern)
        return time.format(formatter)
    }

    /**
     * 将输入时间字符串格式化为目标 pattern。
     * - 输入：任意候选格式（常用：yyyy-MM-dd HH:mm:ss / yyyy-MM-dd / HH:mm 等）或时间戳
     * - 输出：outputPattern 指定格式
     *
     * @param input 时间字符串
     * @param outputPattern 输出日期格式
     * @return 格式化后的时间字符串；空值返回空串，解析失败则返回原始字符串
     */
    fun formatDateTime(input: String?, outputPattern: String): String {
        if (input.isNullOrBlank()) return ""
        val dt = parseDateTime(input)
        if (dt == null) return input
        return dt.format(getFormatter(outputPattern))
    }

    /** epoch 秒 -> 上海时区格式化。 */
    fun formatEpochSeconds(
            epochSeconds: Long,
            outputPattern: String = "yyyy-MM-dd",
            placeholder: String = ""
    ): String {
        // The epoch second is converted to Shanghai local time before formatting, e.g. 0 gives
        // "1970-01-01" with the default pattern.
        val ld = Instant.ofEpochSecond(epochSeconds).atZone(SHANGHAI_ZONE).toLocalDateTime()
        return formatTime(ld, outputPattern, placeholder)
    }

    /**
     * 按 pattern 格式化并追加星期，例如 10/12 11:24 星期一
     */
    fun formatWithWeekday(dateTimeStr: String?, pattern: String): String {
        if (dateTimeStr.isNullOrBlank()) return ""
        val dt = parseDateTime(dateTimeStr) ?: return dateTimeStr
        val weekDays =
                arrayOf(
                        "星期一",
                        "星期二",
                        "星期三",
                        "星期四",
                        "星期五",
                        "星期六",
                        "星期日",
                )
        // DayOfWeek ordinals run from 0 for Monday to 6 for Sunday, matching the array order.
        val weekday = weekDays[dt.dayOfWeek.ordinal]
        return dt.format(getFormatter(pattern)) + " " + weekday
    }

    /** epoch 毫秒 -> 上海时区格式化。 */
    fun formatEpochMillis(epochMillis: Long, pattern: String): String {
        val fmt = getFormatter(pattern)
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), SHANGHAI_ZONE).format(fmt)
    }

    fun isSameDay(epochMills1: Long, epochMills2: Long): Boolean {
        // Both timestamps become Shanghai dates before comparing, so two instants on the same UTC
        // day can land on different days here.
        val a = Instant.ofEpochMilli(epochMills1).atZone(SHANGHAI_ZONE).toLocalDate()
        val b = Instant.ofEpochMilli(epochMills2).atZone(SHANGHAI_ZONE).toLocalDate()
        return a == b
    }

    /**
     * 判断输入时间是否为本年
     */
    fun isThisYear(date: String): Boolean {
        val dt = parseDateTime(date) ?: return false
        val today: LocalDate = LocalDate.now(SHANGHAI_ZONE)
        return dt.year == today.year
    }

    /**
     * - 本年：显示 MM/dd
     * - 其他：显示 yyyy/MM/dd
     */
    fun formatDateAdaptive(date: String): String {
        // The input is parsed twice, by isThisYear and by formatDateTime; unparseable text fails
        // the year check and then comes back unchanged.
        return formatDateTime(date, if (isThisYear(date)) "MM/dd" else "yyyy/MM/dd")
    }

    fun formatDate(date: String): String {
        return formatDateAdaptive(date)
    }

    /**
     * 基准：当前时间
     * offsetDays>0：+N天；offsetDays<0：-N天
     */
    fun daysFromNow(offsetDays: Int): LocalDateTime {
        return LocalDateTime.now(SHANGHAI_ZONE).plusDays(offsetDays.toLong())
    }

    /**
     * 基准：当前时间 + offsetDays
     */
    fun formatDaysFromToday(offsetDays: Int, pattern: String): String {
        return daysFromNow(offsetDays).format(getFormatter(pattern))
    }

    fun formatNow(pattern: String): String {
        return LocalDateTime.now(SHANGHAI_ZONE).format(getFormatter(pattern))
    }

    /**
     * 做“相对今天”的时间展示（输入为可解析的时间字符串或时间戳）：
     * - 空值：返回 placeholder
     * - 当天：显示 placeholderToday 格式（默认 HH:mm）
     * - 当年：显示 placeholderThisYear 格式（默认 MM/dd HH:mm）
     * - 其他：显示 placeholderElse 格式（默认 yyyy/MM/dd HH:mm）
     */
    fun formatRelative(
            epochMillis: String?,
            placeholder: String = "--",
            placeholderToday: String = "HH:mm",
            placeholderThisYear: String = "MM/dd HH:mm",
            placeholderElse: String = "yyyy/MM/dd HH:mm",
    ): String {
        if (epochMillis.isNullOrBlank()) {
            return placeholder
        }
        // Checks run from narrowest to widest and each one reparses the input; any string
        // parseDateTime accepts is handled, and unparseable text reaches the last branch, which
        // returns it unchanged.
        if (isToday(epochMillis)) {
            return formatDateTime(epochMillis, placeholderToday)
        }
        if (isThisYear(epochMillis)) {
            return formatDateTime(epochMillis, placeholderThisYear)
        }
        return formatDateTime(epochMillis, placeholderElse)
    }

    private fun keepDateSeparators(s: String): String {
        val sb = StringBuilder()
        for (i in s.indices) {
            val c = s[i]
            // Keeps only '-', '/', ':', space and 'T', so digits and marks such as '.', '+' or 'Z'
            // add only to the length.
            if ("-/: T".contains(c)) sb.append(c)
        }
        return sb.toString()
    }
}
