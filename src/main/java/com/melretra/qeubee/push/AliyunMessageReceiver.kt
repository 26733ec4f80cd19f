/*
 * Receives Aliyun push SDK callbacks and forwards only notification-opened events to PushManager.
 * The other notification and message callbacks are empty overrides. showNotificationNow is
 * declared public here and delegates unchanged to the SDK superclass.
 */
package com.melretra.qeubee.push

import android.content.Context
import app.push2.PushManager
import app.push2.PushNotificationOpened
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage

internal class AliyunMessageReceiver : MessageReceiver() {

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {}

    override fun onMessage(context: Context?, pushMessage: CPushMessage?) {}

    override fun onNotificationOpened(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {
        // A null title, summary or extra string becomes an empty string, so PushNotificationOpened
        // never gets nulls. Here extraMap is a raw string, not the map passed to onNotification.
        PushManager.onNotificationOpened(
            PushNotificationOpened(
                title = title.orEmpty(),
                summary = summary.orEmpty(),
                extraParams = extraMap.orEmpty()
            )
        )
    }

    override fun onNotificationClickedWithNoAction(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: String?
    ) {}

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String?,
        summary: String?,
        extraMap: MutableMap<String, String>?,
        openType: Int,
        openActivity: String?,
        openUrl: String?
    ) {}

    override fun onNotificationRemoved(context: Context?, messageId: String?) {}

    /**
     * Widening the visibility to public lets callers reach the superclass decision directly, and
     * the result is returned unchanged.
     */
    public override fun showNotificationNow(context: Context?, extraMap: MutableMap<String, String>?): Boolean {
        return super.showNotificationNow(context, extraMap)
    }
}
