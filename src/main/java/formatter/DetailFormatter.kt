/*
 * Number text is parsed once, with commas removed and the ends trimmed, then its decimal point is
 * moved and it is rounded half-up. Most DetailFormatter methods are a single scaleNumber call with
 * their own shift, digit count and fallback, and NotionalFormatter and ResultFormatter use the
 * same two helpers.
 */
package formatter

import java.math.BigDecimal
import java.math.RoundingMode

/** Parses number text (grouping commas and spaces ignored), or null. */
internal fun parseNumber(text: String?): BigDecimal? =
    text?.replace(",", "")?.trim()?.takeIf { it.isNotEmpty() }?.toBigDecimalOrNull()

/** The number text times 10^shift, rounded half-up to scale digits, or null when it is not a number. */
internal fun scaleNumber(text: String?, shift: Int, scale: Int): String? =
    parseNumber(text)?.movePointRight(shift)?.setScale(scale, RoundingMode.HALF_UP)?.toPlainString()

/**
 * 境内债计算结果的显示格式。接口的利率、收益率为小数（0.0325），显示为百分数（3.2500）；
 * 利差显示为 bp；空值或非数字显示为空串。
 */
object DetailFormatter {
    fun formatRate(value: String?): String = scaleNumber(value, 2, 4) ?: ""

    // Uses the same shift as formatRate, but the caller picks the digits: precision 2 turns
    // "0.032456" into "3.25".
    fun formatYield(value: String?, precision: Int): String = scaleNumber(value, 2, precision) ?: ""

    fun formatExerciseYield(value: String?): String = scaleNumber(value, 2, 4) ?: ""

    fun formatCleanPrice(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatFullPrice(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    fun formatAccruedInterest(value: String?, precision: Int): String = scaleNumber(value, 0, precision) ?: ""

    // Moves a decimal spread four places into bp with two digits, so "0.00125" becomes "12.50".
    fun formatSpread(value: String?): String = scaleNumber(value, 4, 2) ?: ""

    fun formatDuration(value: String?): String = scaleNumber(value, 0, 4) ?: ""

    fun formatConvexity(value: String?): String = scaleNumber(value, 0, 4) ?: ""

    fun formatDv01(value: String?): String = scaleNumber(value, 0, 4) ?: ""

    // Rounds to two digits without shifting, so "1,234.5" shows "1234.50" with the comma dropped.
    fun formatAmount(value: String?): String = scaleNumber(value, 0, 2) ?: ""

    /** 券面总额：元显示为万元，去掉末尾的 0（1500000 → 150）。 */
    fun formatNotionalDetail(value: String?): String =
        parseNumber(value)?.movePointLeft(4)?.stripTrailingZeros()?.toPlainString() ?: ""

    // Unlike the other methods, text that is not a number shows "--" here rather than an empty
    // string.
    fun formatPrice(value: String?): String = scaleNumber(value, 0, 4) ?: "--"

    /** 付息频率：每年付息次数。 */
    fun formatFrequency(timesPerYear: Int?): String = when (timesPerYear) {
        // A null frequency shows "--" and 0 means paid once at maturity. An unlisted count such as
        // 3 shows as that many times a year.
        null -> "--"
        0 -> "到期一次"
        1 -> "每年"
        2 -> "每半年"
        4 -> "每季度"
        12 -> "每月"
        else -> "每年${timesPerYear}次"
    }
}
