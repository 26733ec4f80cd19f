// Stand-in for Alibaba push (com.alibaba.sdk.android.push), a push service no registry serves: written from the
// callers. It answers as an unavailable service would: registration and account binding fail; only an opened notification,
// the broadcast the start sends (MessageReceiver), arrives.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public final class PushServiceFactory {
    static final String UNAVAILABLE = "push service unavailable";
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void setLogLevel(int level) {}

        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed("-1", UNAVAILABLE);
        }

        @Override
        public String getDeviceId() { return null; }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onFailed("-1", UNAVAILABLE);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            callback.onFailed("-1", UNAVAILABLE);
        }
    };

    private PushServiceFactory() {}

    public static void init(Context context) {}

    public static CloudPushService getCloudPushService() { return SERVICE; }
}
