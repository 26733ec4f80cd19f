// Stand-in for Alibaba push (com.alibaba.sdk.android.push), a push service no registry serves: written from the
// callers. It answers as an unavailable service would: registration and account binding fail; only an opened notification,
// the broadcast the start sends (MessageReceiver), arrives.
package com.alibaba.sdk.android.push.popup;

import android.app.Activity;
import android.content.Intent;

/** Reads a vendor-channel notification from the intent that opened the app; with no push service there is none. */
public class PopupNotifyClick {
    private final PopupNotifyClickListener listener;

    public PopupNotifyClick(PopupNotifyClickListener listener) {
        this.listener = listener;
    }

    public void onCreate(Activity activity, Intent intent) {}

    public void onNewIntent(Intent intent) {}
}
