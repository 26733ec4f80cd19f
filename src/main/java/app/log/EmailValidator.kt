package app.log

import com.blankj.utilcode.util.RegexUtils

/** Tells phone numbers and e-mail addresses apart (blankj's patterns). */
object EmailValidator {
    /** An 11-digit mobile number starting with 1. */
    fun isPhoneNumber(text: CharSequence?): Boolean = RegexUtils.isMobileSimple(text)

    fun isEmail(text: CharSequence?): Boolean = RegexUtils.isEmail(text)
}
