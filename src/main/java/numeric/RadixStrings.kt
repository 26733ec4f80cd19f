/*
 * Parses signed integer text in a given radix into a Long or an Int. It returns null on empty
 * text, a lone or invalid sign, a bad digit or overflow; only the radix check throws. Both parsers
 * accumulate the value as a negative number so the minimum value fits. A cheap fixed overflow
 * bound is replaced by the exact one the first time the running value crosses it. Decimal wrappers
 * and a throwing helper complete the set.
 */
package numeric

internal abstract class RadixStrings : NumericStrings() {
    companion object {

        /**
         * 将字符串按指定进制解析为 Long 值 (radix)
         *
         * @param input 要解析的字符串
         * @param radix 指定的进制
         * @return 解析成功的 Long 值，如果失败或发生溢出则返回 null
         */
        fun toLongOrNullRadix(input: String, radix: Int): Long? {
            // A radix outside 2..36 throws IllegalArgumentException instead of returning null.
            require(radix in Character.MIN_RADIX..Character.MAX_RADIX) { "radix $radix was not in valid range" }
            val length = input.length
            if (length == 0) {
                return null
            }
            val start: Int
            val isNegative: Boolean
            // limit is the most negative running value allowed: -Long.MAX_VALUE for a positive
            // result and Long.MIN_VALUE for a negative one, so the final negation never overflows.
            var limit = -Long.MAX_VALUE
            val firstChar = input[0]
            // 首字符小于'0'时只可能是正负号
            if (firstChar < '0') {
                // A sign with no digits, such as "-", is rejected.
                if (length == 1) {
                    return null
                }
                start = 1
                if (firstChar == '+') {
                    isNegative = false
                } else if (firstChar == '-') {
                    isNegative = true
                    limit = Long.MIN_VALUE
                } else {
                    // Any other character below '0', such as a space, is rejected.
                    return null
                }
            } else {
                start = 0
                isNegative = false
            }
            // 以负数累加，使 Long.MIN_VALUE 也能表示
            val limitForMaxRadix = (-Long.MAX_VALUE) / 36
            var limitBeforeMul = limitForMaxRadix
            var result = 0L
            for (i in start until length) {
                val digit = Character.digit(input[i], radix)
                if (digit < 0) {
                    return null
                }
                if (result < limitBeforeMul) {
                    // If the exact bound is already in use, result is past it, and the next
                    // multiply would overflow.
                    if (limitBeforeMul != limitForMaxRadix) {
                        return null
                    }
                    limitBeforeMul = limit / radix
                    if (result < limitBeforeMul) {
                        return null
                    }
                }
                result *= radix
                // This tests result - digit >= limit without computing it. Take
                // "9223372036854775808" in radix 10: result is -9223372036854775800 before the
                // last digit and limit + 8 is -9223372036854775799, so null is returned. With a
                // leading minus, limit + 8 equals result and Long.MIN_VALUE comes back.
                if (result < limit + digit) {
                    return null
                }
                result -= digit
            }
            return if (isNegative) result else -result
        }

        fun toIntOrNull(input: String): Int? {
            return toIntOrNullRadix(input, 10)
        }

        internal fun toIntOrNullRadix(input: String, radix: Int): Int? {
            // This uses the same scheme as the Long parser: "2147483648" gives null, while
            // "-2147483648" gives Int.MIN_VALUE.
            require(radix in Character.MIN_RADIX..Character.MAX_RADIX) { "radix $radix was not in valid range" }
            val length = input.length
            if (length == 0) {
                return null
            }
            val start: Int
            val isNegative: Boolean
            var limit = -Int.MAX_VALUE
            val firstChar = input[0]
            // 首字符小于'0'时只可能是正负号
            if (firstChar < '0') {
                if (length == 1) {
                    return null
                }
                start = 1
                if (firstChar == '+') {
                    isNegative = false
                } else if (firstChar == '-') {
                    isNegative = true
                    limit = Int.MIN_VALUE
                } else {
                    return null
                }
            } else {
                start = 0
                isNegative = false
            }
            // 以负数累加，使 Int.MIN_VALUE 也能表示
            val limitForMaxRadix = (-Int.MAX_VALUE) / 36
            var limitBeforeMul = limitForMaxRadix
            var result = 0
            for (i in start until length) {
                val digit = Character.digit(input[i], radix)
                if (digit < 0) {
                    return null
                }
                if (result < limitBeforeMul) {
                    if (limitBeforeMul != limitForMaxRadix) {
                        return null
                    }
                    limitBeforeMul = limit / radix
                    if (result < limitBeforeMul) {
                        return null
                    }
                }
                result *= radix
                if (result < limit + digit) {
                    return null
                }
                result -= digit
            }
            return if (isNegative) result else -result
        }

        /**
         * The Nothing return type lets a caller write toIntOrNull(s) ?:
         * throwNumberFormatException(s).
         */
        fun throwNumberFormatException(input: String): Nothing {
            throw NumberFormatException("Invalid number format: '$input'")
        }

        fun toLongOrNull(input: String): Long? {
            return toLongOrNullRadix(input, 10)
        }
    }

}
