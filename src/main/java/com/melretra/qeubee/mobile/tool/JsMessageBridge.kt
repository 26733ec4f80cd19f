/*
 * Receives JSON messages posted from a WebView page, parses them with Gson into MessageModel and
 * routes each one by its method name to MessageListener callbacks, which open pages, files and
 * images or start shares in the host. The bridge can also call into the page: callJs renders a
 * JavaScript call string and hands it to the listener's evaluateJs. The announce handshake uses
 * that path to answer the page with user, session, device and font details. The infoId and source
 * given at construction fill fields in that reply, and source is also passed along as
 * sourceForShare when pages open.
 */
package com.melretra.qeubee.mobile.tool

import app.util.PreferenceStore
import app.util.SessionManager
import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.melretra.qeubee.network.cookie.CookieSession
import com.melretra.qeubee.mobile.tool.AppUrls
import com.blankj.utilcode.util.DeviceUtils
import app.live.util.showToast
import java.util.LinkedHashMap

class JsMessageBridge(
    private val listener: MessageListener,
    val context: Context,
    private val infoId: String? = null,
    private val source: String? = null
) {

    /**
     * With a map, the parameters become a single JSON object argument, so method announceRequired
     * with {"id":"7"} gives announceRequired({"id":"7"}); with null the result is
     * announceRequired().
     */
    fun callJs(method: String, param: Map<String, Any>?) {
        val callString = if (param == null) {
            "$method()"
        } else {
            "$method(${Gson().toJson(param)})"
        }
        listener.evaluateJs(callString)
    }

    /**
     * Exposed to page script; WebView calls it on its own background thread rather than the main
     * thread, so the routing below and the listener calls it makes start on that thread.
     */
    @JavascriptInterface
    fun postMessage(message: String) {
        // Malformed JSON or a null parse result drops the message silently, and nothing is
        // reported back to the page.
        val model = try {
            Gson().fromJson(message, MessageModel::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        handleMessage(model)
    }

    fun handleMessage(model: MessageModel) {
        // Method names not listed here are ignored, and most branches do nothing when params is
        // missing.
        when (model.method) {
            "required" -> {
                val param = model.params
                if (param != null) {
                    handleRequired(param)
                }
            }
            "jumpImg" -> {
                val imgList = model.params?.imgList ?: emptyList()
                if (imgList.isNotEmpty()) {
                    listener.showImages(imgList)
                }
            }
            "showPdf" -> {
                val fileList = model.params?.fileList
                if (!fileList.isNullOrEmpty()) {
                    listener.showPdfFiles(fileList)
                }
            }
            "sharedImg" -> model.params?.let { listener.onSharedImg(it) }
            "qbNewsShare" -> model.params?.let { listener.onShareNews(it) }
            "jumpBond" -> model.params?.let {
                // A missing name, key or code becomes an empty string, while listedMarket passes
                // through and may be null.
                listener.onJumpBond(it.bondName ?: "", it.bondKey ?: "", it.bondCode ?: "", it.listedMarket)
            }
            "jumpPage" -> {
                // This return leaves handleMessage entirely, as do the returns in the pdf and web
                // branches below.
                val param = model.params ?: return
                when (param.type) {
                    "pdf" -> {
                        val fileList = param.fileList
                        if (fileList.isNullOrEmpty()) {
                            showToast("暂无权限")
                            return
                        }
                        // Only the first file in the list is opened; an empty or missing list
                        // shows a no-permission toast instead.
                        listener.openFile(fileList.first(), "reportPdf")
                    }
                    "web" -> {
                        val url = param.sourceUrl
                        if (url == null) {
                            showToast("链接为空，不可用")
                            return
                        }
                        // Download links open as files, with the name guessed from the URL, so a
                        // URL ending in file/download/report.pdf yields report.pdf.
                        if (url.contains("file/download/")) {
                            val file = FileInfo(param.title, URLUtil.guessFileName(url, null, null), url)
                            listener.openFile(file, "reportPdf")
                        } else {
                            // Other links open as a page that carries the title, the URL and the
                            // bridge's source for sharing.
                            val params = Bundle()
                            params.putString("title", param.title)
                            params.putString("url", url)
                            params.putString("sourceForShare", source)
                            listener.openPage(params)
                        }
                    }
                    "qbHot" -> {
                        val params = Bundle()
                        // Falls back to a fixed market-hotspot title; the id comes from the
                        // message params, not from the bridge's own infoId.
                        params.putString("title", param.title ?: "市场热点")
                        params.putString("url", AppUrls.getShareUrl())
                        params.putString("id", param.infoId)
                        params.putBoolean("showShare", true)
                        params.putBoolean("showImg", true)
                        params.putString("sourceForShare", source)
                        listener.openPage(params)
                    }
                }
            }
            "viewOriginal" -> model.params?.let { listener.onViewOriginal(it) }
            "calendar" -> listener.onCalendar()
            "issueNews" -> model.params?.let { listener.onIssueNews(it) }
            "convertImg" -> model.params?.let { listener.onConvertImg(it) }
        }
    }

    fun handleRequired(param: MessageParams) {
        when (param.type) {
            "shared" -> {
                if (param.shared == true) {
                    val image = param.screenshot
                    val url = param.url
                }
            }
            "announce" -> {
                val setting = PreferenceStore.getInstance()
                // When this preference is true, the user id, the cookie and the device model and
                // manufacturer are included. Otherwise the id and cookie are sent as empty strings
                // and device is an empty map. The user name and app version are sent either way.
                val isIdentificationPermitted = setting.isPrivateDialogHidden()
                val userId = if (isIdentificationPermitted) SessionManager.getUserId() else ""
                val cookie = if (isIdentificationPermitted) CookieSession.getCookie() else ""
                val typeFace = setting.getString("news_typeface")

                // LinkedHashMap keeps insertion order, so the keys of the JSON object reach the
                // page in this order.
                val param2 = LinkedHashMap<String, Any>()
                param2["id"] = infoId ?: ""
                param2["userId"] = userId
                param2["userName"] = SessionManager.getUsername()
                param2["cookie"] = cookie
                param2["typeFace"] = typeFace ?: "normal"
                // The source key is added only when source is non-empty; otherwise the page
                // receives no source key at all.
                if (!source.isNullOrEmpty()) {
                    param2["source"] = source
                }

                val deviceParam = LinkedHashMap<String, Any>()
                if (isIdentificationPermitted) {
                    deviceParam["model"] = DeviceUtils.getModel()
                    deviceParam["manufacturer"] = DeviceUtils.getManufacturer()
                }
                param2["version"] = AppUtils.getAppVersionName()
                param2["device"] = deviceParam
                // The reply goes through callJs, so the page must expose a callable
                // announceRequired function to receive it.
                callJs("announceRequired", param2)
            }
            "title" -> {
                // The category falls back to the title and then to an empty string, while the
                // title alone is passed as the share title.
                val category = param.category ?: param.title ?: ""
                listener.onTitleJump(category, param.title ?: "")
            }
            "viewPoint" -> listener.onViewPoint()
            "issuerNews" -> listener.onIssuerNews()
        }
    }
}
