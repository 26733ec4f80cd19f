// Stand-in for JiGuang verification (cn.jiguang.verifysdk), a sign-in service no registry serves: written from the
// callers. It answers as an unavailable service would (init and pre-login fail, login fails with a message), so
// the app falls back to its own login.
package cn.jiguang.verifysdk.api;

public class LoginSettings {
    private boolean autoFinish = true;
    private int timeout;
    private AuthPageEventListener authPageEventListener;

    public boolean isAutoFinish() { return autoFinish; }
    public void setAutoFinish(boolean autoFinish) { this.autoFinish = autoFinish; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }
    public AuthPageEventListener getAuthPageEventListener() { return authPageEventListener; }
    public void setAuthPageEventListener(AuthPageEventListener listener) { this.authPageEventListener = listener; }
}
