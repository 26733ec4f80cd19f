package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.Gson

class MessageBridge(private val listener: MessageCallback, private val context: Context) {
    /**
     * Page JavaScript calls this on a WebView background thread, not the main thread.
     */
    @JavascriptInterface
    fun postMessage(msg: String) {
        val messageModel = Gson().fromJson(msg, MessageModel::class.java)
        dispatch(messageModel)
    }

    fun dispatch(messageModel: MessageModel) {
        // Unknown methods are ignored; "sharedLink" without params does nothing.
        when (messageModel.method) {
            "qbBack" -> listener.onCleared()
            "sharedLink" -> messageModel.params?.let { it -> listener.onMessage(it) }
        }
    }
}
