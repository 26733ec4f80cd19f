// Stand-in for JiGuang verification (cn.jiguang.verifysdk), a sign-in service no registry serves: written from the
// callers. It answers as an unavailable service would (init and pre-login fail, login fails with a message), so
// the app falls back to its own login.
package cn.jiguang.verifysdk.api;

/** Which device identifiers the SDK may collect. */
public class JVerifyCollectControl {
    private JVerifyCollectControl() {}

    public static class Builder {
        public Builder mac(boolean enable) { return this; }
        public Builder imei(boolean enable) { return this; }
        public Builder imsi(boolean enable) { return this; }
        public JVerifyCollectControl build() { return new JVerifyCollectControl(); }
    }
}
