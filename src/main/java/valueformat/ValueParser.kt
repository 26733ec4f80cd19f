/*
 * All four methods parse the same way: parseNumber's result is written with toPlainString, so
 * there is no exponent notation, and the result is null when parseNumber gives null.
 */
package valueformat

import formatter.parseNumber

/**
 * 离岸债输入框文本转为请求值：只做数字规整，单位换算由调用方完成；非数字返回 null。
 */
object ValueParser {
    fun parseFullPrice(value: String?): String? = parseNumber(value)?.toPlainString()

    fun parseCleanPrice(value: String?): String? = parseNumber(value)?.toPlainString()

    fun parseYield(value: String?): String? = parseNumber(value)?.toPlainString()

    fun parseCouponRate(value: String?): String? = parseNumber(value)?.toPlainString()
}
