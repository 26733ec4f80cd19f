package numeric

/**
 * 字符串判空
 */
object StringUtils {
    /** null、空串或只含空白时为 true */
    @JvmStatic
    fun isBlank(value: String?): Boolean = value.isNullOrBlank()

    /** null 或空串时为 true */
    @JvmStatic
    fun isEmptyString(value: String?): Boolean = value.isNullOrEmpty()
}
