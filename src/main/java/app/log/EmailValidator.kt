package app.log

import com.blankj.utilcode.util.RegexUtils

/** Checks phone numbers, e-mail addresses (blankj's patterns) and passwords. */
object EmailValidator {
    /** An 11-digit mobile number starting with 1. */
    fun isPhoneNumber(text: CharSequence?): Boolean = RegexUtils.isMobileSimple(text)

    fun isEmail(text: CharSequence?): Boolean = RegexUtils.isEmail(text)

    /** 8 to 20 letters and digits, with at least one of each ("8-20位英文数字组合"). */
    fun isValidPassword(text: CharSequence?): Boolean = RegexUtils.isMatch("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}$", text)
}
