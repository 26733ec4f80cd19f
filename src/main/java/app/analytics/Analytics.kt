/*
 * Writes structured log lines under one tag through LogUtils at info, warn and debug levels. Each
 * entry point first checks the LogUtils log switch and returns at once when it is off. Otherwise
 * it formats the event and its key/value fields into one string and passes it to LogUtils. Any
 * Throwable raised while formatting or logging is swallowed, so a call never throws to its caller.
 * shortSha256 is a separate helper that returns a 12-character hex digest of a string.
 */
package app.analytics

import com.blankj.utilcode.util.LogUtils
import java.security.MessageDigest

internal object Analytics {
    private const val TAG = "QBMedia"

    fun info(event: String, vararg fields: Pair<String, Any?>) {
        if (!isEnabled()) return
        @Suppress("TooGenericExceptionCaught")
        try {
            LogUtils.iTag(TAG, formatEvent(event, fields))
        } catch (_: Throwable) {
        }
    }

    /**
     * The lambda runs inside the try, after the enabled check, so a disabled log builds no fields,
     * and an exception thrown by the lambda is swallowed too.
     */
    fun infoLazy(event: String, fields: () -> Array<Pair<String, Any?>>) {
        if (!isEnabled()) return
        @Suppress("TooGenericExceptionCaught")
        try {
            LogUtils.iTag(TAG, formatEvent(event, fields()))
        } catch (_: Throwable) {
        }
    }

    fun warn(event: String, vararg fields: Pair<String, Any?>) {
        if (!isEnabled()) return
        @Suppress("TooGenericExceptionCaught")
        try {
            LogUtils.wTag(TAG, formatEvent(event, fields))
        } catch (_: Throwable) {
        }
    }

    fun warnLazy(event: String, fields: () -> Array<Pair<String, Any?>>) {
        if (!isEnabled()) return
        @Suppress("TooGenericExceptionCaught")
        try {
            LogUtils.wTag(TAG, formatEvent(event, fields()))
        } catch (_: Throwable) {
        }
    }

    fun debug(event: String, vararg fields: Pair<String, Any?>) {
        if (!isEnabled()) return
        @Suppress("TooGenericExceptionCaught")
        try {
            LogUtils.dTag(TAG, formatEvent(event, fields))
        } catch (_: Throwable) {
        }
    }

    fun debugLazy(event: String, fields: () -> Array<Pair<String, Any?>>) {
            if (!isEnabled()) return
            @Suppress("TooGenericExceptionCaught")
            try {
                LogUtils.dTag(TAG, formatEvent(event, fields()))
            } catch (_: Throwable) {
        }
    }

    /**
     * Any failure while reading the config counts as disabled.
     */
    private fun isEnabled(): Boolean = runCatching { LogUtils.getConfig().isLogSwitch() }.getOrDefault(false)

    fun shortSha256(value: String): String {
        val digest = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
        // SHA-256 gives 32 bytes, which make 64 hex chars, and take(12) keeps the hex of the first
        // 6 bytes.
        return digest.joinToString(separator = "") { b -> toHexByte(b) }.take(12)
    }

    private fun formatEvent(event: String, fields: Array<out Pair<String, Any?>>): String {
        val builder = StringBuilder()
        builder.append("event=").append(event)
        // Fields are appended in order as space-separated key=value pairs, and a null value prints
        // as null, e.g. event=play id=5 x=null.
        fields.forEach { (key, value) ->
            builder.append(' ').append(key).append('=').append(value)
        }
        return builder.toString()
    }

    /**
     * Masking with 0xFF turns a negative byte such as -1 into 255, so it prints as ff and not as a
     * sign-extended value.
     */
    private fun toHexByte(value: Byte): CharSequence = "%02x".format(value.toInt() and 0xFF)

}
