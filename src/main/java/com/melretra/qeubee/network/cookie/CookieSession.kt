package com.melretra.qeubee.network.cookie

import app.util.PreferenceStore
import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * The app's cookie store: cookies saved from trusted responses, keyed by name, domain and path.
 * Persistent cookies are kept in the preferences through QbCookiePersistenceCodec.
 */
object CookieSession {
    private const val KEY_COOKIES = "qb_cookie_records"
    private val records = LinkedHashMap<String, QbCookieRecord>()
    private var loaded = false

    @Synchronized
    fun loadCookies(url: HttpUrl): List<Cookie> {
        restore()
        val now = System.currentTimeMillis()
        records.values.removeAll { it.persistent && it.expiresAt < now }
        return records.values.map { it.toOkHttpCookie() }.filter { it.matches(url) }
    }

    @Synchronized
    fun saveCookies(url: HttpUrl, cookies: List<Cookie>) {
        restore()
        cookies.map(QbCookieRecord::fromOkHttpCookie).forEach { records[it.uniqueKey] = it }
        PreferenceStore.getInstance().putString(KEY_COOKIES, QbCookiePersistenceCodec.encode(records.values.filter { it.persistent }))
    }

    /** The stored cookies as one Cookie header value. */
    @Synchronized
    fun getCookie(): String {
        restore()
        return records.values.joinToString("; ") { "${it.name}=${it.value}" }
    }

    @Synchronized
    fun clear() {
        records.clear()
        loaded = true
        PreferenceStore.getInstance().remove(KEY_COOKIES)
    }

    private fun restore() {
        if (loaded) return
        loaded = true
        val raw = PreferenceStore.getInstance().getString(KEY_COOKIES) ?: return
        QbCookiePersistenceCodec.decode(raw).records.forEach { records[it.uniqueKey] = it }
    }
}
