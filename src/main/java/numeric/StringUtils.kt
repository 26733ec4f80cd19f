package numeric

import app.util.CommonUtils

/** The StringUtils.xxx(...) text checks the Kotlin callers use. */
object StringUtils {
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    fun isEmptyString(text: String?): Boolean = text.isNullOrEmpty()

    /** The text, or null when it is blank. */
    fun textOrNull(text: String?): String? = text?.takeIf { it.isNotBlank() }

    fun parseDoubleSafe(value: String?): Double = CommonUtils.parseDoubleSafe(value)
}
