/*
 * Connects activity lifecycle events to the Aliyun popup click handler through PrivacyActionGate,
 * so the SDK sees intents only once consent is given. The gate's actions are replayed in order on
 * a lazily created PopupNotifyClick. Opened notifications it reports go to the PushOpenedListener.
 * After release the listener is cleared and dispatch does nothing.
 */
package com.melretra.qeubee.push

import android.app.Activity
import android.content.Intent
import app.push2.PushOpenedListener
import com.alibaba.sdk.android.push.popup.PopupNotifyClick
import com.alibaba.sdk.android.push.popup.PopupNotifyClickListener

class PushPopupNotificationClickBridge(
    listener: PushOpenedListener
) {
    private val privacyGate = PrivacyActionGate()
    private var listener: PushOpenedListener? = listener
    private var popupNotifyClick: PopupNotifyClick? = null

    fun onCreate(activity: Activity, intent: Intent?, privacyAgreed: Boolean) {
        dispatch(activity, privacyGate.gateCreate(intent, privacyAgreed))
    }

    fun onNewIntent(activity: Activity, intent: Intent?, privacyAgreed: Boolean) {
        dispatch(activity, privacyGate.gateNewIntent(intent, privacyAgreed))
    }

    fun onPrivacyAgreed(activity: Activity) {
        dispatch(activity, privacyGate.flushPending())
    }

    fun release() {
        privacyGate.release()
        listener = null
        popupNotifyClick = null
    }

    private fun dispatch(activity: Activity, actions: List<PopupClickAction>) {
        // Without a listener the actions are dropped, not queued. The gate has already cleared any
        // parked action by this point.
        if (listener == null) return
        actions.forEach { action ->
            when (action) {
                is PopupClickAction.Initialize -> {
                    getOrCreatePopupNotifyClick().onCreate(activity, action.intent)
                }
                is PopupClickAction.NewIntent -> {
                    getOrCreatePopupNotifyClick().onNewIntent(action.intent)
                }
            }
        }
    }

    private fun getOrCreatePopupNotifyClick(): PopupNotifyClick {
        // The instance is created on first use and reused, so Initialize and later NewIntent reach
        // the same one. The SDK's map is copied with toMap before reaching the listener.
        return popupNotifyClick ?: PopupNotifyClick(PopupNotifyClickListener { title, summary, map ->
            onSdkNoticeOpened(title, summary, map?.toMap())
        }).also { popupNotifyClick = it }
    }

    private fun onSdkNoticeOpened(title: String, summary: String, extMap: Map<String, String>?) {
        listener?.onSysNoticeOpened(title = title, summary = summary, extMap = extMap)
    }
}
