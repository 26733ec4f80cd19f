/*
 * Turns incoming deep-link intents into app screens, chosen by the link's page query parameter.
 * route checks the scheme and host, then hands off to one private opener per page value. Page
 * values it does not know fall through the when and do nothing. The fixed-income and star-anchor
 * openers share the same two gates: a version gate that shows an upgrade toast, then a
 * visitor-session gate that shows an account toast. Pages that end in a WebView pass their data in
 * a Bundle to WebViewActivity.start.
 */
package app.live.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.network.TrustedHosts
import app.util.SessionManager
import com.blankj.utilcode.util.AppUtils
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import com.melretra.qeubee.mobile.utils.AppUpdateUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import playback.PlaybackNavigator

/**
 * 深链路由器
 */
class DeepLinkRouter(private val activity: Activity) {

    fun route(intent: Intent?) {
        val uri = intent?.data ?: return
        // A link needs both scheme and host equal to this value; anything else is ignored, as is a
        // null intent or intent data.
        if (uri.scheme != "sumscopeqeubee" || uri.host != "sumscopeqeubee") return

        val page = uri.getQueryParameter("page") ?: return

        when (page) {
            "StarAnchorPage" -> openStarAnchor(uri, uri.getQueryParameter("version"))
            "LiveDetail" -> openLiveDetail(uri)
            "FixedIncomePage" ->
                openFixedIncome(uri, uri.getQueryParameter("version"), uri.getQueryParameter("url") ?: "")
            "announcement" -> openAnnouncement(uri)
        }
    }

    /**
     * The page address comes from AppUrls, not from the link. title and reportId go in as given,
     * possibly null, and source is only added when it is present and non-empty.
     */
    private fun openAnnouncement(uri: Uri) {
        val url = AppUrls.Urls.announcementUrl()
            val name = uri.getQueryParameter("title")
            val idStr = uri.getQueryParameter("reportId")
            val from = uri.getQueryParameter("source") ?: ""
            val bundle = Bundle().apply {
                putString("title", name)
                putString("url", url)
                putString("id", idStr)
                putBoolean("showShare", true)
                putBoolean("showImg", true)
                if (from.isNotEmpty()) {
                    putString("sourceForShare", from)
                }
            }
            WebViewActivity.start(activity, bundle)
    }

    private fun openFixedIncome(uri: Uri, version: String?, url: String) {
        val currentVersion = AppUtils.getAppVersionName()
        // An absent or empty version counts as too old, so such links stop at the upgrade toast.
        // Otherwise a negative comparison of the installed version against the link's version
        // shows the same toast.
        if (version.isNullOrEmpty() || AppUpdateUtil.compareVersions(currentVersion, version) < 0) {
            ToastHelper.showToastLong("请升级版本后参加此活动")
            return
        }
        if (SessionManager.isVisitorLogin()) {
            ToastHelper.showToastLong("您当前为临时账户，需开通正式账户后，方能参与此次活动")
            return
        }
        // Only a page of the app's own server opens: the link's url comes from outside the app.
        if (url.toHttpUrlOrNull()?.let(TrustedHosts::isTrustedHost) != true) return
            // An empty url, the default set in route, does not parse, so it yields null and stops
            // at the host check above.
            val bundle = Bundle().apply {
                putString("url", url)
            }
            WebViewActivity.start(activity, bundle)
    }

    private fun openLiveDetail(uri: Uri) {
        // An absent or empty id opens nothing.
        val idStr = uri.getQueryParameter("id")?.takeIf { it.isNotEmpty() } ?: return
        PlaybackNavigator.open(activity, idStr, true)
    }

    private fun openStarAnchor(uri: Uri, version: String?) {
        val currentVersion = AppUtils.getAppVersionName()
        if (version.isNullOrEmpty() || AppUpdateUtil.compareVersions(currentVersion, version) < 0) {
            ToastHelper.showToast("请升级版本后参加此活动")
            return
        }

        if (SessionManager.isVisitorLogin()) {
            ToastHelper.showToast("您当前为临时账户，需开通正式账户后，方能参与此次活动")
            return
        }
    }
}
