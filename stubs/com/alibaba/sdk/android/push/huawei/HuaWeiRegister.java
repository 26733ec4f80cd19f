// Stand-in for Alibaba push (com.alibaba.sdk.android.push), a push service no registry serves: written from the
// callers. It answers as an unavailable service would: registration and account binding fail; only an opened notification,
// the broadcast the start sends (MessageReceiver), arrives.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

/** A phone maker's push channel; none is available, so registering reports false. */
public final class HuaWeiRegister {
    private HuaWeiRegister() {}

    public static boolean register(Application application) {
        return false;
    }
}
