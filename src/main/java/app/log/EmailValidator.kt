package app.log

/**
 * 输入格式校验：手机号、邮箱与登录密码。
 */
object EmailValidator {
    private val phonePattern = Regex("^1[3-9]\\d{9}$")
    private val emailPattern = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")
    private val passwordPattern = Regex("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}$")

    /** 大陆手机号：1 开头的 11 位数字 */
    fun isPhoneNumber(text: String): Boolean = phonePattern.matches(text)

    fun isEmail(text: String): Boolean = emailPattern.matches(text)

    /** 8-20 位英文与数字的组合，两者都须出现 */
    fun isValidPassword(text: String): Boolean = passwordPattern.matches(text)
}
