/*
 * Takes JSON strings posted by page script, parses them into a MessageModel with Gson and routes
 * them by method name to the listener; malformed JSON or a null parse is dropped.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonParseException

class MessageBridge(private val listener: MessageCallback, private val context: Context) {
    @JavascriptInterface
    fun postMessage(msg: String) {
        val messageModel = try {
            Gson().fromJson(msg, MessageModel::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return
        dispatch(messageModel)
    }

    fun dispatch(messageModel: MessageModel) {
        // Any other method name is ignored, and "sharedLink" with null params does nothing.
        when (messageModel.method) {
            "qbBack" -> listener.onCleared()
            "sharedLink" -> messageModel.params?.let { it -> listener.onMessage(it) }
        }
    }
}
