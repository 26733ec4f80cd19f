/*
 * Converts between date strings and java.util.Date using SimpleDateFormat instances cached per
 * thread and per pattern, and reshapes date strings from one layout to another. Parsing,
 * formatting and reformatting all go through getFormatter, while the later string shortcuts split
 * or regex-check text without parsing it. Missing input mostly yields "--"; parse failures yield
 * null from parseDate but the original text from reformat.
 */
package app.date

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

	// ---------------------- 基础工具 ----------------------

	/**
	 * 高频格式缓存：避免每次字符串转换都 new SimpleDateFormat。
	 *
	 * 注意：SimpleDateFormat 非线程安全，这里用 ThreadLocal 做到按线程隔离。
	 */
	private val formatCache = object : ThreadLocal<MutableMap<String, SimpleDateFormat>>() {
		// Each thread gets its own empty map on first get, so a cached SimpleDateFormat is only
		// used by the thread that created it.
		override fun initialValue(): MutableMap<String, SimpleDateFormat> = LinkedHashMap()
	}

	/**
	 * Looks up the pattern in the current thread's map and builds and stores a formatter on a
	 * miss; the default locale is read only at that creation, and later calls reuse the stored
	 * instance.
	 */
	private fun getFormatter(pattern: String): SimpleDateFormat {
		val map: MutableMap<String, SimpleDateFormat> = formatCache.get()!!
		var format = map[pattern]
		if (format == null) {
			format = SimpleDateFormat(pattern, Locale.getDefault())
			map[pattern] = format
		}
		return format
	}

	/** 按 pattern 解析；null / 空串或解析失败返回 null。 */
	fun parseDate(s: String?, pattern: String = "yyyy-MM-dd HH:mm:ss"): Date? {
		if (s.isNullOrEmpty()) return null
		return try {
			// SimpleDateFormat.parse throws ParseException when no date can be read from the start
			// of the text, and the catch turns that into null.
			getFormatter(pattern).parse(s)
		} catch (ignored: Exception) {
			null
		}
	}

	fun formatDate(date: Date?, pattern: String = "yyyy-MM-dd HH:mm:ss"): String {
		if (date == null) return "--"
		return getFormatter(pattern).format(date)
	}

	fun formatNow(pattern: String): String {
		return formatDate(Date(), pattern)
	}

	fun formatToday(pattern: String = "yyyy-MM-dd"): String {
		return formatNow(pattern)
	}

	fun formatLastYear(pattern: String = "yyyy-MM-dd"): String {
		val c = Calendar.getInstance()
		c.add(Calendar.YEAR, -1)
		return formatDate(c.time, pattern)
	}

	fun convertDateFormat(
		dateStr: String?,
		sourceFormat: String,
		desFormat: String,
	): String {
		return reformat(dateStr, sourceFormat, desFormat)
	}

	/** 按 sourceFormat 解析后以 desFormat 输出；空值或 "null" 返回 "--"，解析失败返回原字符串。 */
	private fun reformat(dateStr: String?, sourceFormat: String, desFormat: String): String {
		if (dateStr.isNullOrEmpty() || dateStr == "null") return "--"
		return try {
			val date = getFormatter(sourceFormat).parse(dateStr)
			// A source mismatch such as "2024/03/07" against "yyyy-MM-dd" throws inside parse, so
			// the catch hands back the input untouched.
			if (date != null) getFormatter(desFormat).format(date) else "--"
		} catch (e: Exception) {
			dateStr
		}
	}

	/**
	 * 返回 today+offsetDays 的日期字符串。
	 * 实现上为了复用 formatDate 的缓存与统一行为，这里走 Calendar + Date。
	 */
	fun formatDateOffsetDays(offsetDays: Int, pattern: String): String {
		val c = Calendar.getInstance()
		c.add(Calendar.DAY_OF_YEAR, offsetDays)
		return formatDate(c.time, pattern)
	}

	// ---------------------- 快捷转换 ----------------------
	// 空值返回 "--"。

	fun toSlashDate(dateStr: String?): String {
		return convertDateFormat(dateStr, "yyyy-MM-dd", "yyyy/MM/dd")
	}

	fun toSlashDateTime(dateStr: String?): String {
		return convertDateFormat(dateStr, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss")
	}

	/** 仅用于输入为 yyyy-MM-dd HH:mm 的情况。 */
	fun toSlashDateMinute(dateStr: String?): String {
		return convertDateFormat(dateStr, "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm")
	}

	/** yyyy-MM-dd'T'HH:mm:ss -> MM/dd HH:mm。 */
	fun isoToMonthDayTime(dateStr: String?): String {
		return convertDateFormat(dateStr, "yyyy-MM-dd'T'HH:mm:ss", "MM/dd HH:mm")
	}

	/** 将 yyyy-MM-dd(长度 10) 转为 MM/dd。 */
	fun toMonthDay(dateStr: String?): String {
		if (dateStr.isNullOrEmpty() || dateStr == "null") return "--"
		// 快速检查：避免对所有输入都 parseDate。
		if (dateStr.length != 10 || dateStr[4] != '-' || dateStr[7] != '-') return "--"
		// Only the length and the two dash positions were checked, so "2024-03-07" gives "03/07"
		// while "2024-3-7" gives "--".
		val month = dateStr.substring(5, 7)
		val day = dateStr.substring(8, 10)
		return "$month/$day"
	}

	/** 例如：3.14 -> 3.1400 / 100 -> 100.00。 */
	fun formatDecimal4(value: String?): String {
		if (value.isNullOrEmpty()) return "--"
		return try {
			val v: Double = value.toDouble()
			// An exact 100.0 is special-cased to two decimals, so "100" and "100.000" both give
			// "100.00"; any other number gets four places with the default locale's decimal mark.
			if (v == 100.0) return "100.00"
			"%.4f".format(v)
		} catch (e: Exception) {
			value
		}
	}

	private val COMPACT_DATE_REGEX = Regex("\\d{8}")
	private val DASHED_DATE_REGEX = Regex("\\d{4}-\\d{2}-\\d{2}")
	private val SLASHED_DATE_REGEX = Regex("\\d{4}/\\d{2}/\\d{2}")

	fun integerToString(value: Int?): String {
		return value?.toString() ?: "--"
	}

	fun compactToSlashDate(compactDate: String?): String {
		if (compactDate.isNullOrEmpty() || compactDate == "null") {
			return "--"
		}
		// Any eight characters pass, digits or not; "20240307" becomes "2024/03/07".
		if (compactDate.length != 8) {
			return "--"
		}
		val year = compactDate.substring(0, 4)
		val month = compactDate.substring(4, 6)
		val day = compactDate.substring(6, 8)
		return "$year/$month/$day"
	}
	// ---------------------- "年/月"格式化 ----------------------

	fun formatYearMonth(year: Int, month: Int): String {
		return String.format("%d/%02d", year, month)
	}


	/** 支持：yyyyMMdd / yyyy-MM-dd / yyyy/MM/dd -> yyyyMMdd，其他返回 null。 */
	fun normalizeDate(dateStr: String?): String? {
		if (dateStr.isNullOrBlank()) {
			return null
		}
		return when {
			// Each regex must match the whole string, so "2024-3-7" or a date followed by a time
			// yields null.
			COMPACT_DATE_REGEX.matches(dateStr) -> dateStr
			DASHED_DATE_REGEX.matches(dateStr) -> dateStr.replace("-", "")
			SLASHED_DATE_REGEX.matches(dateStr) -> dateStr.replace("/", "")
			else -> null
		}
	}

	fun isSameDay(date1: String?, date2: String?, pattern: String = "yyyy-MM-dd"): Boolean {
		val d1 = parseDate(date1, pattern) ?: return false
		val d2 = parseDate(date2, pattern) ?: return false
		val cal1 = Calendar.getInstance().apply { time = d1 }
		val cal2 = Calendar.getInstance().apply { time = d2 }
		// Both calendars use the default time zone, and checking YEAR as well as DAY_OF_YEAR
		// separates equal day numbers in different years.
		return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
				cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
	}

	fun parseDateTimeOrMinute(dateTimeStr: String, isEndTime: Boolean = false): Date? {
		val cleaned = dateTimeStr.trim()
		var res = parseDate(cleaned, "yyyy-MM-dd HH:mm:ss")
		if (res != null) {
			return res
		}
		// 尝试不带秒的格式
		val minutePattern = Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")
		// Reached only when the full-seconds parse failed; a minute-precision string gets ":59"
		// for an end time or ":00" otherwise, so "2024-03-07 10:20" as an end time becomes
		// 10:20:59.
		if (minutePattern.matches(cleaned)) {
			val seconds = if (isEndTime) ":59" else ":00"
			res = parseDate(cleaned + seconds, "yyyy-MM-dd HH:mm:ss")
		}
		return res
	}

	/** 解析 yyyy-MM-dd'T'HH:mm:ss[.SSS]；空值、"null"、"--" 返回 null。 */
	fun parseIsoDateTime(dateStr: String?): Date? {
		val s = dateStr?.trim()?.takeIf { it.isNotEmpty() && it != "null" && it != "--" } ?: return null
		// The millisecond pattern is tried first; text without a fraction fails it and falls back
		// to the plain seconds pattern.
		return parseDate(s, "yyyy-MM-dd'T'HH:mm:ss.SSS") ?: parseDate(s, "yyyy-MM-dd'T'HH:mm:ss")
	}
}
