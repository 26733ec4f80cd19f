/*
 * Copies every attribute of an OkHttp Cookie into a plain data class and rebuilds an equivalent
 * Cookie from it. uniqueKey identifies a record by name, domain and path.
 */
package com.melretra.qeubee.network.cookie

import okhttp3.Cookie

data class QbCookieRecord(
    val name: String,
    val value: String,
    val expiresAt: Long,
    val domain: String,
    val path: String,
    val secure: Boolean,
    val httpOnly: Boolean,
    val hostOnly: Boolean,
    val persistent: Boolean,
) {
    companion object {
        fun fromOkHttpCookie(cookie: Cookie): QbCookieRecord = QbCookieRecord(
            name = cookie.name,
            value = cookie.value,
            expiresAt = cookie.expiresAt,
            domain = cookie.domain,
            path = cookie.path,
            secure = cookie.secure,
            httpOnly = cookie.httpOnly,
            hostOnly = cookie.hostOnly,
            persistent = cookie.persistent,
        )
    }

    /**
     * Name "sid", domain "a.com", path "/" gives "sid|a.com|/". Value and expiry are not part of
     * the key.
     */
    val uniqueKey: String get() = "$name|$domain|$path"

    fun toOkHttpCookie(): Cookie {
        val builder = Cookie.Builder()
            .name(name)
            .value(value)
            .path(path)
        // A non-persistent record sets no expiry, so the rebuilt cookie stays a session cookie.
        if (persistent) {
            builder.expiresAt(expiresAt)
        }
        // hostOnlyDomain limits the rebuilt cookie to that exact host, while domain() also lets
        // subdomains match.
        if (hostOnly) {
            builder.hostOnlyDomain(domain)
        } else {
            builder.domain(domain)
        }
        if (secure) {
            builder.secure()
        }
        if (httpOnly) {
            builder.httpOnly()
        }
        return builder.build()
    }
}
