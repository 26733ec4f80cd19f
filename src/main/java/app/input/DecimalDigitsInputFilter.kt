/*
 * Limits a text field to a set number of digits before and after one decimal point. It builds the
 * text the edit would produce and checks the lengths of its integer and decimal parts.
 */
package app.input

import android.text.InputFilter
import android.text.Spanned

class DecimalDigitsInputFilter(
    private val maxIntegerDigits: Int,
    private val maxDecimalDigits: Int
) : InputFilter {

    /**
     * Returning null keeps the edit and returning an empty string drops it. For example, with
     * limits 3 and 2, typing 5 after "12.3" gives "12.35" and is kept, while a further digit gives
     * "12.356" and is dropped.
     */
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {

        // 旧文本 -> StringBuilder
        val sb = StringBuilder(dest)

        // 用户输入的内容
        sb.replace(dstart, dend, source.subSequence(start, end).toString())

        val newText = sb.toString()

        // 允许空
        if (newText.isEmpty()) return null

        // 找小数点
        val dotIndex = newText.indexOf('.')

        if (dotIndex == -1) {
            // 没有小数点：只检查整数部分
            return if (newText.length <= maxIntegerDigits) {
                null
            } else {
                ""  // 拒绝输入
            }
        }

        // 有小数点：分割整数部分和小数部分
        val integerPart = newText.substring(0, dotIndex)
        // A second dot lands in the decimal part, e.g. "1.2.3" gives "2.3", and is rejected below.
        val decimalPart = newText.substring(dotIndex + 1)

        // 验证整数部分
        if (integerPart.length > maxIntegerDigits) {
            return ""
        }

        // 验证小数部分
        if (decimalPart.length > maxDecimalDigits || decimalPart.contains('.')) {
            return ""
        }

        // 验证通过
        return null
    }
}
