package v6

import com.blankj.utilcode.util.EncryptUtils

/**
 * Digest helpers; hands on to blankj EncryptUtils.
 */
object EncryptUtil {
    fun encryptMD5ToString(data: String): String = EncryptUtils.encryptMD5ToString(data)
}
