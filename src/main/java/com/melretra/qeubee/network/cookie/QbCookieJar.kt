/*
 * Acts as an OkHttp cookie jar that exchanges cookies only with hosts TrustedHosts accepts, with
 * storage and lookup handled by CookieSession. Login endpoints get no stored cookies, but cookies
 * from their responses are still saved.
 */
package com.melretra.qeubee.network.cookie

import app.network.TrustedHosts
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

object QbCookieJar : CookieJar {

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        if (isLoginUrl(url)) return emptyList()
        if (!TrustedHosts.isTrustedHost(url)) return emptyList()
        return CookieSession.loadCookies(url)
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        if (!TrustedHosts.isTrustedHost(url)) return
        CookieSession.saveCookies(url, cookies)
    }

    // 登录接口不携带已保存的 Cookie
    private fun isLoginUrl(url: HttpUrl): Boolean {
        val path = url.encodedPath
        // Suffix match on the encoded path, so "/api/mobile/login" matches but "/mobile/login/"
        // does not.
        return path.endsWith("/mobile/login") || path.endsWith("/mobile/siap/login")
    }
}
