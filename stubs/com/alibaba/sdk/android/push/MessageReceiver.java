// Stand-in for Alibaba push (com.alibaba.sdk.android.push), a push service no registry serves: written from the
// callers. It answers as an unavailable service would: registration and account binding fail; only an opened notification,
// the broadcast the start sends (MessageReceiver), arrives.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * The app's push receiver extends this. The SDK's broadcast of an opened notification ({@link #ACTION_NOTIFICATION_OPENED},
 * with the extras title, summary and extraMap, the notification's extras as JSON) becomes {@link #onNotificationOpened};
 * with no push service, nothing else is delivered.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"),
                    intent.getStringExtra("extraMap"));
        }
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    /** Whether a notification is shown at once; it is. */
    protected boolean showNotificationNow(Context context, Map<String, String> extraMap) {
        return true;
    }
}
