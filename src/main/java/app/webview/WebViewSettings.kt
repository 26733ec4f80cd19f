/*
 * Shared WebView setup. It copies stored session cookies for one URL into the CookieManager,
 * applies a common settings profile, tags the User-Agent with platform, package and app version,
 * and turns off native scrollbars. Each function works on its own and they can be called in any
 * order.
 */
package app.webview

import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import app.network.NetworkClient
import app.network.route.NetworkRoute
import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.network.cookie.CookieSession
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * 同步 app CookieSession 到 WebView CookieManager
 */
fun WebView.syncCookies(
    domain: String? = NetworkClient.instance.resolveRouteUrl(NetworkRoute.IDB_HOST),
    thirdPartyCookies: Boolean = false
) {
    // The default domain is resolved at each call. A null, empty or unparsable domain, or one with
    // no stored cookies, leaves CookieManager untouched.
    if (domain.isNullOrEmpty()) return

    val httpUrl = domain.toHttpUrlOrNull() ?: return
    val cookies = CookieSession.loadCookies(httpUrl)
    if (cookies.isEmpty()) return

    val cookieManager = CookieManager.getInstance()
    cookieManager.setAcceptCookie(true)
    cookieManager.setAcceptThirdPartyCookies(this, thirdPartyCookies)

    // Each cookie is set against the raw domain string rather than the parsed URL; flush then
    // writes them to persistent storage.
    cookies.forEach { cookie ->
        cookieManager.setCookie(domain, cookie.toString())
    }
    cookieManager.flush()
}

/**
 * 统一 WebView 基础配置
 */
fun WebView.configureSettings(
    supportZoom: Boolean = true,
    builtInZoomControls: Boolean = true,
    displayZoomControls: Boolean = false,
    allowFileAccess: Boolean? = null,
    textZoom: Int? = null
) {
    settings.apply {
        javaScriptEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        javaScriptCanOpenWindowsAutomatically = true
        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT

        setSupportZoom(supportZoom)
        setBuiltInZoomControls(builtInZoomControls)
        setDisplayZoomControls(displayZoomControls)
        // The three file-access flags change only when a value is passed; null keeps the WebView's
        // current values.
        allowFileAccess?.let { allowFileAccess(it) }
        textZoom?.let { settings.textZoom = it }
    }
}

/**
 * 控制 WebView 的文件访问权限
 */
private fun WebSettings.allowFileAccess(enabled: Boolean) {
    allowFileAccess = enabled
    allowFileAccessFromFileURLs = enabled
    allowUniversalAccessFromFileURLs = enabled
}

/**
 * 在 User-Agent 中追加平台、包名及版本号（User-Agent 随每个请求发往任何主机，不带会话信息）
 */
fun WebView.appendUserAgent(platform: String = "android") {
    val packageName = AppUtils.getAppPackageName()
    val marker = " $platform/$packageName/"
    val baseUserAgent = settings.userAgentString.orEmpty()
    // Everything from an earlier marker onward is cut, so repeated calls replace the version
    // instead of stacking it. For example, "UA android/p/1.0" with version 1.1 becomes "UA
    // android/p/1.1".
    val trimmedUserAgent = baseUserAgent.indexOf(marker).takeIf { it >= 0 }
        ?.let { baseUserAgent.substring(0, it) }
        ?: baseUserAgent
    val appVersion = AppUtils.getAppVersionName()

    settings.userAgentString =
        "$trimmedUserAgent $platform/$packageName/$appVersion"
}

/**
 * 隐藏滚动条
 */
fun WebView.hideScrollBars() {
    isHorizontalScrollBarEnabled = false
    isVerticalScrollBarEnabled = false
}
