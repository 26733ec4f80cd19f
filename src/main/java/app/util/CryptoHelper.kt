/*
 * Offers AES/ECB/PKCS5 encryption exchanged as Base64 text, lowercase MD5 and a date-stamped key
 * string; each call builds its own Cipher, so nothing is shared between calls.
 */
package app.util

import android.util.Base64
import v6.EncryptUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * Provides AES and MD5 helpers.
 */
object CryptoHelper {

    fun aesDecrypt(content: String, aesKey: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        // The key is aesKey's UTF-8 bytes, so their length must be 16, 24 or 32 or init throws.
        val key = SecretKeySpec(aesKey.toByteArray(charset("UTF-8")), "AES")
        cipher.init(Cipher.DECRYPT_MODE, key)
        return String(cipher.doFinal(Base64.decode(content, Base64.DEFAULT)))
    }

    fun aesEncrypt(content: String, aesKey: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        val key = SecretKeySpec(aesKey.toByteArray(charset("UTF-8")), "AES")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encrypted = cipher.doFinal(content.toByteArray(charset("UTF-8")))
        return Base64.encodeToString(encrypted, Base64.DEFAULT)
    }

    fun encryptMd5Lowercase(s: String?): String {
        // Null input gives an empty string, not a hash.
        if (s == null) return ""
        return EncryptUtil.encryptMD5ToString(s).lowercase(Locale.getDefault())
    }

    /** Returns "siapkey-" followed by the current date as yyyyMMdd. */
    fun buildSiapKey(): String {
        // Uses the device's local date, so the key changes at local midnight.
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return "siapkey-${sdf.format(Date())}"
    }
}
