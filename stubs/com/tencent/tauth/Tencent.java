// Stand-in for Tencent QQ (com.tencent.tauth / com.tencent.connect), a share service no registry serves: written
// from the callers. It answers as an unavailable service would: every share reports an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final int ERROR_UNAVAILABLE = -6;

    private Tencent() {}

    private static boolean permissionGranted;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The authority of the FileProvider that shared files go through; kept, as no share reaches QQ. */
    public static Tencent createInstance(String appId, Context context, String authority) {
        return new Tencent();
    }

    /** The user's consent to let the SDK read device data (model). */
    public static void setIsPermissionGranted(boolean granted, String model) {
        permissionGranted = granted;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not available", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not available", null));
    }

    /** No QQ activity is ever started, so no result is ever QQ's. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
