/*
 * Receives JSON messages from page script through h5JsCall, moves them onto the UI thread, and
 * routes each one by its "type" field to an action. The actions are opening another web screen or
 * a PDF, sharing an image or file, dialing a number, logging out, re-running one page callback, or
 * posting stock-group events on EventBus. Parsing and routing live in the companion's
 * dispatchMessage, which reaches the owning Activity and optional WebView through the bridge
 * instance passed to it. The instance helpers read the same parsed object. Any exception raised
 * while parsing or routing is caught and printed, so a malformed message has no effect.
 */
package com.melretra.qeubee.mobile.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView

import app.util.AppContextHolder
import app.util.SessionManager

import com.blankj.utilcode.util.ToastUtils
import com.melretra.base.bean.AddStockGroupEvent
import com.melretra.base.bean.RefreshGroupStocksEvent

import org.greenrobot.eventbus.EventBus

import org.json.JSONObject

import app.share.ChartDialogStyle
import app.share.ShareDialog

import app.log.Logger

import app.misalor.PdfRouter

/**
 * activity backs every dialog, toast and launch. webView is used only by the "appear" callback,
 * which is skipped when it is null. finishOnBack decides whether a "back" message closes the
 * activity.
 */
class JavaScriptBridge(
    private val activity: Activity,
    private val webView: WebView? = null,
    private val finishOnBack: Boolean = false
) {

    companion object {
        /**
         * Expects a JSON object such as {"type":"callPhone","params":{"phone":"..."}}. Null,
         * empty, non-JSON or type-less messages return with no effect, and unknown types match no
         * branch. Most handlers read their arguments from "params", but file sharing reads "data"
         * instead.
         */
        fun dispatchMessage(message: String?, bridge: JavaScriptBridge) {
            if (message.isNullOrEmpty()) {
                return
            }
            try {
                val jsonObject = JSONObject(message)
                if (!jsonObject.has("type")) {
                    return
                }
                val type = jsonObject.getString("type")
                when (type) {
                    "h5" -> {
                        if (jsonObject.has("params")) {
                            val params = jsonObject.optJSONObject("params")
                            if (params != null && params.has("url")) {
                                // The screen is started from the context held by AppContextHolder
                                // rather than from the activity itself. FLAG_ACTIVITY_NEW_TASK is
                                // added so the launch also works from a non-activity context.
                                val contextHolder = AppContextHolder.getInstance(bridge.activity)
                                val intent = Intent(contextHolder.appContext, WebViewSampleActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                // optString returns an empty string for a missing key, so a
                                // message without a title still launches, with an empty "title"
                                // extra.
                                intent.putExtra("url", jsonObject.optJSONObject("params")?.optString("url"))
                                intent.putExtra("title", jsonObject.optJSONObject("params")?.optString("title"))
                                contextHolder.appContext.startActivity(intent)
                            }
                        }
                    }
                    "pdf" -> {
                        if (jsonObject.has("params")) {
                            val params = jsonObject.optJSONObject("params")
                            if (params != null && params.has("url")) {
                                Logger.logInfo("PDF_ROUTE_TRACE h5 type=pdf url=" + params.optString("url") + " title=" + params.optString("title"))
                                PdfRouter.openPdf(
                                    params.optString("url"),
                                    params.optString("title")
                                )
                            }
                        }
                    }
                    "search" -> {
                    }
                    "back" -> {
                        bridge.goBack()
                    }
                    "share" -> {
                        if (jsonObject.has("params")) {
                            val params = jsonObject.optJSONObject("params")
                            if (params != null && params.has("image")) {
                                // An image in params takes priority over file data. The image
                                // share runs through runOnUiThread, and the return skips the
                                // "data" branch, so one message never opens both dialogs.
                                bridge.activity.runOnUiThread { shareImage(jsonObject, bridge) }
                                return
                            }
                        }

                        // File sharing expects {"data":{"fileData","fileName","fileType"}}. Only
                        // fileData must be present; a missing name or type reaches the dialog as
                        // an empty string.
                        if (jsonObject.has("data")) {
                            val data = jsonObject.optJSONObject("data")
                            if (data != null && data.has("fileData")) {
                                val fileData = data.optString("fileData")
                                val fileName = data.optString("fileName")
                                val fileType = data.optString("fileType")
                                if (fileData != null && fileName != null && fileType != null) {
                                    ShareDialog(
                                        activity = bridge.activity,
                                        shareMode = ChartDialogStyle.FILE_ONLY,
                                        fileData = fileData,
                                        title = fileName,
                                        fileType = fileType
                                    ).show()
                                }
                            }
                        }
                    }
                    "callPhone" -> {
                        bridge.callPhone(jsonObject)
                    }
                    "logout" -> {
                        SessionManager.logout()
                    }
                    "appear" -> {
                        if (jsonObject.has("params")) {
                            val params = jsonObject.optJSONObject("params")
                            // Only the exact callback string "reConnectSocket()" is acted on. Any
                            // other callback value is logged but not run.
                            if (params != null && params.has("callback")) {
                                val callback = jsonObject.optJSONObject("params")?.optString("callback", "") ?: ""
                                Logger.logInfo("appear..." + callback)
                                if (callback == "reConnectSocket()") {
                                    val WebView = bridge.webView
                                    // Runs the fixed call in the attached WebView and logs
                                    // whatever value the page returns.
                                    WebView?.evaluateJavascript(
                                        "javascript:reConnectSocket()"
                                    ) { s -> logReceiveValue(s) }
                                }
                            }
                        }
                    }
                    "refreshStockGroup" -> {
                        bridge.refreshStockGroup(jsonObject)
                    }
                    "addStockGroup" -> {
                        bridge.addStockGroup(jsonObject)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Accepts either a data URL or bare Base64 text. Everything after the first "base64," is
         * decoded, or the whole string when that marker is absent, and the result is shown in an
         * image-only share preview. An undecodable image leaves the bitmap null, and the resulting
         * exception is caught and logged, so no dialog appears.
         */
        private fun shareImage(jsonObject: JSONObject, bridge: JavaScriptBridge) {
            val base64Image = jsonObject.optJSONObject("params")?.optString("image")
            val substringAfter = base64Image?.substringAfter("base64,")
            val imageBytes = Base64.decode(substringAfter, 0)
            if (imageBytes != null) {
                try {
                    val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                    ShareDialog(
                        activity = bridge.activity,
                        shareMode = ChartDialogStyle.IMAGE_ONLY
                    ).showPreview(bitmap!!)
                } catch (e: Exception) {
                    Log.e("QbShareDialog", "Error creating bitmap", e)
                }
            }
        }

        private fun logReceiveValue(str: String?) {
            Logger.logInfo("onReceiveValue....." + str)
        }
    }

    /**
     * Finishes only when finishOnBack was set and the activity is not already finishing, so
     * repeated back messages finish it once. Without finishOnBack the message is ignored.
     */
    fun goBack() {
        if (finishOnBack && !activity.isFinishing) {
            activity.finish()
        }
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread rather than the main
     * thread. The message is therefore posted to the UI thread before any dialog, launch or view
     * call runs.
     */
    @JavascriptInterface
    fun h5JsCall(message: String?) {
        activity.runOnUiThread { dispatchMessage(message, this) }
    }

    private fun callPhone(jsonObject: JSONObject) {
        // opt plus the String cast means only a JSON string is accepted. A numeric phone value
        // such as 12345 yields "", as does a missing params object.
        val phone = (jsonObject.optJSONObject("params")?.opt("phone") as? String)?.trim() ?: ""
        if (phone.length == 0) {
            ToastUtils.showShort("联系电话为空")
            return
        }
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        try {
            // ACTION_DIAL opens the dialer with the number prefilled, needs no call permission and
            // does not place the call. A missing dialer or a security refusal shows a toast
            // instead of crashing.
            val intent = Intent("android.intent.action.DIAL", Uri.fromParts("tel", phone, null))
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort("当前设备无法打开拨号页面")
        } catch (e: SecurityException) {
            ToastUtils.showShort("无法打开拨号页面，请重试")
        }
    }

    /**
     * Posts one RefreshGroupStocksEvent per positive id in params.groupIds. Entries that are
     * non-numeric map to -1, and those and any id not above zero are skipped, so [3, "x", 0, 7]
     * posts for 3 and 7. A missing or empty array is logged as an error, and a missing params
     * object does nothing.
     */
    private fun refreshStockGroup(jsonObject: JSONObject) {
        try {
            val params = jsonObject.optJSONObject("params")
            if (params != null) {
                val groupIds = params.optJSONArray("groupIds")
                if (groupIds != null && groupIds.length() > 0) {
                    for (i in 0 until groupIds.length()) {
                        val groupId = groupIds.optInt(i, -1)
                        if (groupId > 0) {
                            Log.d("JavaScriptObject", "发送 RefreshGroupStocksEvent: groupId=$groupId")
                            EventBus.getDefault().post(RefreshGroupStocksEvent(groupId))
                        }
                    }
                } else {
                    Log.e("JavaScriptObject", "未提供有效的 groupIds 数组")
                }
            }
        } catch (e: Exception) {
            Log.e("JavaScriptObject", "处理刷新股票分组事件失败", e)
        }
    }

    private fun addStockGroup(jsonObject: JSONObject) {
        try {
            val params = jsonObject.optJSONObject("params")
            if (params != null) {
                // Both fields default to values that fail the check below. A message with a
                // missing id or name is logged with what was received and posts nothing.
                val groupId = params.optInt("groupId", -1)
                val groupName = params.optString("groupName", "")
                if (groupId > 0 && groupName.isNotEmpty()) {
                    Log.d("JavaScriptObject", "发送AddStockGroupEvent: groupId=$groupId, groupName=$groupName")
                    EventBus.getDefault().post(AddStockGroupEvent(groupId, groupName))
                } else {
                    Log.e("JavaScriptObject", "无效的分组信息: groupId=$groupId, groupName=$groupName")
                }
            }
        } catch (e: Exception) {
            Log.e("JavaScriptObject", "处理添加股票分组事件失败", e)
        }
    }
}
