/*
 * Checks whether text has a valid floating-point or BigDecimal format and converts it, returning
 * null instead of throwing. Each converter first validates with a hand-written scanner, then
 * parses, and also catches NumberFormatException. isFloatingPointString walks the text with
 * inclusive start and end indexes and uses start = -1 as a failure flag. isBigDecimalString is
 * stricter: it allows no surrounding whitespace, no hex, no suffix and no special values.
 */
package numeric

import java.math.BigDecimal

internal abstract class NumericStrings {

    companion object {
        /**
         * 将字符串转换为BigDecimal，如果字符串不符合数字格式则返回null
         *
         * @param [input] 需要转换的字符串
         * @return [BigDecimal?] 转换成功返回BigDecimal实例，失败返回null
         */
        fun toBigDecimalOrNull(input: String): BigDecimal? {
            // The format check comes first; the catch still maps a NumberFormatException from the
            // BigDecimal constructor to null.
            try {
                if (isBigDecimalString(input)) {
                    return BigDecimal(input)
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        /**
         * 将字符串转换为Double值，如果字符串不符合数字格式则返回null
         *
         * @param [input] 需要转换的字符串
         * @return [Double?] 转换成功返回Double值，失败返回null
         */
        fun toDoubleOrNull(input: String): Double? {
            try {
                if (isFloatingPointString(input)) {
                    return input.toDouble()
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        /**
         * 将字符串转换为Float值，如果字符串不符合数字格式则返回null
         *
         * @param [input] 需要转换的字符串
         * @return [Float?] 转换成功返回Float值，失败返回null
         */
        fun toFloatOrNull(input: String): Float? {
            try {
                if (isFloatingPointString(input)) {
                    return input.toFloat()
                }
            } catch (e: NumberFormatException) {
            }
            return null
        }

        /**
         * 判断字符串是否符合浮点数的格式规范
         *
         * 支持格式：
         * - 基本浮点数如"123.45"
         * - 科学计数法如"1.23e4"
         * - 十六进制浮点数（0x前缀，需带p指数）
         * - 特殊值NaN和Infinity（区分大小写）
         *
         * @param [input] 需要判断的字符串
         * @return [Boolean] 符合浮点数格式返回true
         */
        internal fun isFloatingPointString(input: String): Boolean {
            // end is an inclusive index. Any character at or below space, including control
            // characters, is trimmed from both ends, so text with a leading space and a trailing
            // newline around 1.5 still passes.
            var end = input.length - 1
            var start = 0
            // 忽略首尾的空白和控制字符
            while (start <= end && input[start] <= ' ') {
                start++
            }
            // Empty or all-blank text fails here.
            if (start > end) {
                return false
            }
            while (end > start && input[end] <= ' ') {
                end--
            }
            if (input[start] == '+' || input[start] == '-') {
                start++
            }
            // A lone sign such as "-" fails.
            if (start > end) {
                return false
            }
            var isHex = false
            if (input[start] == '0') {
                val next = start + 1
                if (next > end) {
                    // A bare "0" or "-0" is accepted at once.
                    return true
                }
                // OR-ing with 0x20 lowercases an ASCII letter, so both x and X start a hex number;
                // the same trick is used for every letter test below.
                if ((input[next].code or 0x20) == 'x'.code) {
                    start += 2
                    var hexIndex = start
                    while (hexIndex <= end) {
                        val c = input[hexIndex]
                        if (c !in '0'..'9' && (c.code or 0x20).toChar() !in 'a'..'f') {
                            break
                        }
                        hexIndex++
                    }
                    // A hex number needs at least one digit before or after its point, as in
                    // "0x1p3" or "0x.8p1".
                    val hasIntegerPart = start != hexIndex
                    if (hexIndex <= end) {
                        val hasFractionPart: Boolean
                        if (input[hexIndex] == '.') {
                            hexIndex++
                            var fractionEnd = hexIndex
                            while (fractionEnd <= end) {
                                val c = input[fractionEnd]
                                if (c !in '0'..'9' && (c.code or 0x20).toChar() !in 'a'..'f') {
                                    break
                                }
                                fractionEnd++
                            }
                            hasFractionPart = hexIndex != fractionEnd
                            hexIndex = fractionEnd
                        } else {
                            hasFractionPart = false
                        }
                        // start now points at the first character after the hex digits, which must
                        // be the p exponent. A value of -1 marks a number with no digits. For
                        // "0x1p3", start lands on p.
                        start = if (hasIntegerPart || hasFractionPart) hexIndex else -1
                    } else {
                        start = -1
                    }
                    // 十六进制浮点数必须带有p指数
                    if (start == -1 || start > end) {
                        return false
                    }
                    isHex = true
                }
            }
            if (!isHex) {
                var digitEnd = start
                while (digitEnd <= end && input[digitEnd] in '0'..'9') {
                    digitEnd++
                }
                val hasIntegerPart = start != digitEnd
                // When the digits run to the end, as in "42", start moves past end and the check
                // below accepts.
                if (digitEnd > end) {
                    start = digitEnd
                } else {
                    val hasFractionPart: Boolean
                    if (input[digitEnd] == '.') {
                        digitEnd++
                        start = digitEnd
                        while (start <= end && input[start] in '0'..'9') {
                            start++
                        }
                        hasFractionPart = digitEnd != start
                    } else {
                        start = digitEnd
                        hasFractionPart = false
                    }
                    if (!hasIntegerPart && !hasFractionPart) {
                        // 没有数字时只接受剩余部分恰好为NaN或Infinity
                        val special = when (end) {
                            start + 2 -> "NaN"
                            start + 7 -> "Infinity"
                            else -> null
                        }
                        start = if (special == null || input.indexOf(special, start, false) != start) {
                            -1
                        } else {
                            end + 1
                        }
                    }
                }
                if (start == -1) {
                    return false
                }
                // Nothing follows the digits.
                if (start > end) {
                    return true
                }
            }
            // 指数部分：十六进制为p，十进制为e；十进制数也可直接以f/d后缀结尾
            var expIndex = start + 1
            val marker = input[start].code or 0x20
            if (marker != (if (isHex) 'p'.code else 'e'.code)) {
                // A letter other than the exponent marker is allowed only as a final f or d on a
                // decimal number. For "12f", start is 2 on f and expIndex is 3, which is past end
                // 2, so the result is true.
                return !isHex && (marker == 'f'.code || marker == 'd'.code) && expIndex > end
            }
            // An exponent marker with nothing after it, as in "1e", fails.
            if (expIndex > end) {
                return false
            }
            if (input[expIndex] == '+' || input[expIndex] == '-') {
                expIndex = start + 2
                // A sign with no digits after it, as in "1e+", fails.
                if (expIndex > end) {
                    return false
                }
            }
            // Exponent digits are decimal for both hex and decimal numbers.
            while (expIndex <= end && input[expIndex] in '0'..'9') {
                expIndex++
            }
            if (expIndex > end) {
                // The exponent digits reach the end, so "1.5e3" and "0x1p3" return true.
                return true
            }
            // One trailing f or d is allowed after the exponent digits, as in "1e5f". The digit
            // test before it rejects "1ef" and "1e+f", where no exponent digit precedes the
            // suffix.
            if (expIndex == end && input[expIndex - 1] in '0'..'9') {
                val suffix = input[expIndex].code or 0x20
                return suffix == 'f'.code || suffix == 'd'.code
            }
            return false
        }

        /**
         * 判断字符串是否符合BigDecimal的格式规范 <br>
         *
         * 主要检查字符串是否包含合法的数字、小数点、正负号和科学计数法。
         */
        internal fun isBigDecimalString(input: String): Boolean {
            // Empty text fails; unlike isFloatingPointString, no whitespace is trimmed.
            if (input.length == 0) {
                return false
            }
            val start = if (input[0] != '-' && input[0] != '+') 0 else 1
            var index = start
            while (index < input.length && Character.isDigit(input[index])) {
                index++
            }
            if (index == input.length) {
                // At least one digit must follow the optional sign: "+" fails and "12" passes.
                return index - start > 0
            }
            if (input[index] == '.') {
                index++
                if (index == input.length) {
                    // A trailing point needs a digit before it: "1." passes, while "." and "-."
                    // fail.
                    return index - start > 1
                }
                while (index < input.length && Character.isDigit(input[index])) {
                    index++
                }
                // A point with no digits on either side fails, as in ".e5".
                if (index - start == 1) {
                    return false
                }
            }
            if (index == input.length) {
                return true
            }
            // After the mantissa, only an e or E exponent may follow.
            if (input[index] != 'e' && input[index] != 'E') {
                return false
            }
            var expIndex = index + 1
            if (expIndex == input.length) {
                return false
            }
            if (input[expIndex] == '+' || input[expIndex] == '-') {
                expIndex = index + 2
            }
            // An exponent with no digits, as in "1e" or "1e-", fails.
            if (expIndex == input.length) {
                return false
            }
            while (expIndex < input.length && Character.isDigit(input[expIndex])) {
                expIndex++
            }
            // Any non-digit after the exponent digits fails.
            return expIndex == input.length
        }
    }

}
