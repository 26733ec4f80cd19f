/*
 * Cleans cookie header strings by dropping every character outside printable ASCII (0x20..0x7E)
 * and trimming the ends. A single shared slot can remember the last raw/cleaned pair. When
 * cleaning changed the input and logging is requested, a message giving the lengths and the hex
 * codes of bad characters is sent through GlobalConfig's reporter. That report is skipped in the
 * dev environment, and any exception it raises is swallowed. Small predicates test for bad
 * characters, preserved names and '='.
 */
package com.melretra.qeubee.network.cookie

import app.network.GlobalConfig

object CookieSanitizer {

    data class SanitizedCookieCache(
        val rawCookie: String,
        val sanitizedCookie: String,
    )

    @JvmField
    val preservedNames = listOf("deviceId", "emas_push_sw", "cookieJar")

    @JvmField
    @Volatile
    var cache: SanitizedCookieCache? = null

    /**
     * Never reads or writes the cache and never reports.
     */
    fun sanitizeCookie(cookie: String?): String = sanitizeCookie(cookie, useCache = false, logMode = false)

    fun sanitizeCookie(cookie: String?, useCache: Boolean, logMode: Boolean): String {
        if (cookie.isNullOrEmpty()) return ""
        if (useCache) {
            // A hit needs exact equality with the last cached raw string.
            cache?.let { if (it.rawCookie == cookie) return it.sanitizedCookie }
        }
        // 全部可打印且首尾非空白时无需清洗
        if (isPrintableString(cookie) && cookie.first() >= '!' && cookie.last() >= '!') {
            if (useCache) cache = SanitizedCookieCache(cookie, cookie)
            return cookie
        }
        val cleaned = buildString {
            cookie.forEach { ch ->
                if (isPrintableChar(ch)) append(ch)
            }
        }.trim()
        if (useCache) {
            cache = SanitizedCookieCache(cookie, cleaned)
        }
        if (logMode) {
            // Reached only on the slow path. A cookie changed only by trimming, such as " a=1", is
            // still reported, and its first-invalid context reads "none".
            logSanitizedCookie(cookie, cleaned)
        }
        return cleaned
    }

    fun reportCookieDiagnostic(tag: String, source: String, cookie: String?, detail: String) {
        runCatching {
            if (GlobalConfig.config.isDevEnvironment()) return
            val msg = buildString {
                append("source=").append(source)
                append("\ndetail=").append(detail)
                append("\nCookie调试: ").append(describeCookie(cookie))
                append("\n上下文: ").append(describeFirstInvalidChar(cookie))
            }
            // Failures while building or sending the message are swallowed, so diagnostics never
            // throw into the caller.
            runCatching {
                GlobalConfig.config.reportUnauthorized(tag, msg)
            }
        }
    }

    fun logSanitizedCookie(orig: String?, cleaned: String) {
        if (orig.isNullOrEmpty() || orig == cleaned) return
        runCatching {
            if (GlobalConfig.config.isDevEnvironment()) return
            val msg = buildString {
                append("Cookie清洗记录: ").append(describeCookie(orig))
                append("\n上下文: ").append(describeFirstInvalidChar(orig))
            }
            runCatching {
                GlobalConfig.config.reportUnauthorized("COOKIE_SANITIZE", msg)
            }
        }
    }

    fun describeCookie(cookie: String?): String {
        if (cookie.isNullOrEmpty()) return "cookieLength=0"
        // Uses the same filter-then-trim as sanitizeCookie, so sanitizedLength equals the length
        // of its result.
        val sanitized = cookie.filter { isPrintableChar(it) }.trim()
        val details = cookie.withIndex()
            .filterNot { isPrintableChar(it.value) }
            .take(10)
            .joinToString(", ") { describeInvalidChar(it.index, it.value) }
            .ifEmpty { "none" }
        return "cookieLength=${cookie.length}, sanitizedLength=${sanitized.length}, invalidChars=$details"
    }

    fun describeInvalidChar(index: Int, ch: Char): String {
        // Gives lowercase hex padded to two digits: tab gives "0x09", '中' gives "0x4e2d".
        val hex = ch.code.toString(16).padStart(2, '0')
        return "index=$index, hex=0x$hex"
    }

    fun describeFirstInvalidChar(cookie: String?): String {
        if (cookie.isNullOrEmpty()) return "none"
        val invalid = cookie.withIndex().firstOrNull { !isPrintableChar(it.value) } ?: return "none"
        return "${describeInvalidChar(invalid.index, invalid.value)}, cookieLength=${cookie.length}"
    }

    fun isPrintableString(value: String): Boolean =
        value.all { isPrintableChar(it) }

    /**
     * Space counts as printable; tab, DEL (0x7F) and every non-ASCII character do not.
     */
    fun isPrintableChar(ch: Char): Boolean = ch.code in 0x20..0x7E

    /**
     * Cookie 中是否含有非可打印 ASCII 字符（控制字符或 > 0x7E）。
     */
    fun containsInvalidChar(cookie: String?): Boolean {
        if (cookie.isNullOrEmpty()) return false
        return cookie.any { !isPrintableChar(it) }
    }

    fun containsPreservedName(cookie: String?): Boolean {
        if (cookie.isNullOrEmpty()) return false
        // This is a case-sensitive substring match anywhere in the string, so a name that only
        // appears inside a value also counts.
        return preservedNames.any { cookie.contains(it, ignoreCase = false) }
    }

    /**
     * Cookie 字符串中是否包含 name=value 分隔符。
     */
    fun hasNameValueSeparator(cookie: String?): Boolean {
        // Whitespace-only input returns false before '=' is checked.
        if (cookie.isNullOrBlank()) return false
        return cookie.contains("=")
    }
}
