// Stand-in for JiGuang verification (cn.jiguang.verifysdk), a sign-in service no registry serves: written from the
// callers. It answers as an unavailable service would (init and pre-login fail, login fails with a message), so
// the app falls back to its own login.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public final class JVerificationInterface {
    static final String UNAVAILABLE = "verification service unavailable";

    private JVerificationInterface() {}

    public static void setDebugMode(boolean debug) {}

    public static void init(Context context, RequestCallback<String> callback) {
        callback.onResult(8004, UNAVAILABLE);
    }

    public static void setCollectControl(Context context, JVerifyCollectControl control) {}

    public static boolean isInitSuccess() { return false; }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(7002, UNAVAILABLE, null);
    }

    public static void loginAuth(Context context, LoginSettings settings, VerifyListener listener) {
        listener.onResult(6001, UNAVAILABLE, "", null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {}
}
