/*
 * Turns the extras string of a push notification into a screen opened from MainActivity.
 * handlePushRoute rejects blank or unparsable extras, logs a summary of the parsed JSON, and hands
 * it to handleRoute, which switches on businessType and, for announcements, on type. Each branch
 * either starts WebViewActivity or CyviVanActivity with values read from the payload, or delegates
 * to a MainActivity method or PlaybackNavigator. The Boolean result tells the caller whether a
 * route was recognised.
 */
package app.push3

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.MainActivity
import com.melretra.qeubee.mobile.market.CyviVanActivity
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.ShareSourceTags
import com.melretra.qeubee.mobile.tool.WebViewActivity
import org.json.JSONObject
import playback.PlaybackNavigator

/**
 * Routes a push notification extras JSON to the appropriate MainActivity method / sub-activity.
 */
internal object PushRouteHandler {

    /**
     * Logs only the routing fields, the number of top-level keys and the extras length, not the
     * payload values themselves.
     */
    fun logPayload(payload: JSONObject, extraLength: Int, fromSystemNotification: Boolean) {
        LogUtils.v(
            "Push route payload businessType=${payload.optString("businessType")} " +
                "type=${payload.optString("type")} keys=${payload.names()?.length() ?: 0} " +
                "extraLength=$extraLength fromSystemNotification=$fromSystemNotification",
        )
    }

    private fun openWebView(
        activity: MainActivity,
        title: String?,
        url: String,
        id: String,
        showShare: Boolean = false,
        showImg: Boolean = false,
        onlyShare: Boolean = false,
        sourceForShare: String? = null,
    ) {
        val params = Bundle().apply {
            putString("title", title)
            putString("url", url)
            putString("id", id)
            putBoolean("showShare", showShare)
            putBoolean("showImg", showImg)
            putBoolean("onlyShare", onlyShare)
            // sourceForShare is stored only when given, so the key is absent rather than null for
            // routes without it.
            if (sourceForShare != null) putString("sourceForShare", sourceForShare)
        }
        WebViewActivity.start(activity, params)
    }

    /**
     * Builds the same bundle as openWebView with the news URL and share and image enabled, but
     * without onlyShare or sourceForShare.
     */
    private fun openNewsWebView(activity: MainActivity, title: String?, id: String) {
        val params = Bundle().apply {
            putString("title", title)
            putString("url", AppUrls.Links.instance.news)
            putString("id", id)
            putBoolean("showShare", true)
            putBoolean("showImg", true)
        }
        WebViewActivity.start(activity, params)
    }

    private fun openMobileChat(activity: MainActivity, payload: JSONObject) {
        val mobileId = payload.optString("mobileId")
        // optString returns an empty string for a missing key, so a payload without mobileId opens
        // nothing while handleRoute still reports success.
        if (mobileId.isNotEmpty()) {
            PlaybackNavigator.open(activity, mobileId, launchFromShareLink = false)
        }
    }

    private fun openCyviVan(activity: MainActivity, title: String?, payload: JSONObject) {
        val intent = Intent(activity, CyviVanActivity::class.java).apply {
            putExtra("shortName", title)
            putExtra("bondKey", payload.optString("bondKey"))
            putExtra("bondCodePar", payload.optString("secCodePar"))
            // module falls back to CREDIT when the key is missing.
            putExtra("bondType", payload.optString("module", "CREDIT"))
        }
        activity.startActivity(intent)
    }

    private fun handleRoute(
        activity: MainActivity,
        title: String?,
        payload: JSONObject,
        fromSystemNotification: Boolean,
    ): Boolean {
        // Every recognised businessType returns true; only an unknown one logs a warning and
        // returns false.
        when (payload.optString("businessType")) {
            "MARGINBROAD" -> {
                openCyviVan(activity, title, payload)
                return true
            }

            "ISSUEBROADCAST" -> {
                activity.openInfoTab(fromSystemNotification)
                return true
            }

            "ANNOUNCEMENT" -> {
                val id = payload.optString("id")
                when (payload.optString("type")) {
                    "news" -> {
                        // The positional arguments here set showShare and showImg to true; the
                        // research branch below instead sets only onlyShare.
                        openWebView(activity, title, AppUrls.Links.instance.news, id,
                            true, true, sourceForShare = ShareSourceTags.SPBlogArticle.value)
                        return true
                    }

                    "research" -> {
                        openWebView(activity, title, AppUrls.Links.instance.research, id,
                            false, false, true, ShareSourceTags.SPBlogResearch.value)
                        return true
                    }

                    "weekly" -> {
                        val groupId = payload.optString("groupId")
                        activity.openViewPoint(fromSystemNotification, groupId)
                        return true
                    }

                    else -> {
                        // Any other or missing announcement type falls back to the plain news
                        // page, so ANNOUNCEMENT always counts as handled.
                        openNewsWebView(activity, title, id)
                        return true
                    }
                }
            }

            "QEUBEELIVE" -> {
                openMobileChat(activity, payload)
                return true
            }

            "DEALREM" -> {
                val bondCode = payload.optString("bondCode")
                val bondKey = payload.optString("bondKey")
                val bondName = payload.optString("bondName")
                val listedMarket = payload.optString("listedMarket")
                activity.openProductDetail(bondCode, bondKey, bondName, listedMarket)
                return true
            }

            else -> {
                val businessType = payload.optString("businessType")
                val type = payload.optString("type")
                LogUtils.w("Push route unsupported businessType=$businessType type=$type")
                return false
            }
        }
    }

    fun handlePushRoute(
        activity: MainActivity,
        title: String?,
        extras: String?,
        fromSystemNotification: Boolean,
    ): Boolean {
        // Checked before parsing so that empty extras are logged as empty rather than as a parse
        // failure.
        if (extras.isNullOrBlank()) {
            LogUtils.v("Push route skipped extraEmpty=true fromSystemNotification=$fromSystemNotification")
            return false
        }
        // Parsing errors become null; for example, extras of "[]" is not a JSON object, so the
        // route is skipped with a parse-failure log.
        val payload = runCatching { JSONObject(extras) }.getOrNull()
        return if (payload == null) {
            LogUtils.w(
                "Push route skipped parseFailed=true extraLength=${extras.length} " +
                    "fromSystemNotification=$fromSystemNotification",
            )
            false
        } else {
            logPayload(payload, extras.length, fromSystemNotification)
            handleRoute(activity, title, payload, fromSystemNotification)
        }
    }
}
