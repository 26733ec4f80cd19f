/*
 * The numeric methods either only parse or call scaleNumber with a negative shift that moves the
 * point left. They return null, not an empty string, when the input is not a number.
 */
package formatter

import rc.DateFormatter

/**
 * 境内债输入值转为请求格式：百分数转为小数（多保留两位，3.2500 → 0.032500），bp 转为小数，
 * 价格只做数字规整；非数字返回 null。
 */
object NotionalFormatter {
    fun cleanPriceForRequest(value: String?): String? = parseNumber(value)?.toPlainString()

    fun fullPriceForRequest(value: String?): String? = parseNumber(value)?.toPlainString()

    fun yieldForRequest(value: String?, scale: Int): String? = scaleNumber(value, -2, scale)

    /**
     * Converts bp to a decimal with six digits, so "12.5" becomes "0.001250".
     */
    fun spreadForRequest(value: String?): String? = scaleNumber(value, -4, 6)

    fun rateForRequest(value: String?): String? = scaleNumber(value, -2, 6)

    fun couponRateForRequest(value: String?): String? = scaleNumber(value, -2, 6)

    fun yieldToExecutionForRequest(value: String?): String? = scaleNumber(value, -2, 6)

    /**
     * Dates are handed to DateFormatter unchanged, with no number parsing.
     */
    fun exerciseDateForRequest(value: String?): String? = DateFormatter.toRequestDate(value)

    /** 券面总额（万元）只做数字规整。 */
    fun formatNotional(value: String?): String? = parseNumber(value)?.toPlainString()
}
