// Stand-in for JiGuang verification (cn.jiguang.verifysdk), a sign-in service no registry serves: written from the
// callers. It answers as an unavailable service would (init and pre-login fail, login fails with a message), so
// the app falls back to its own login.
package cn.jiguang.verifysdk.api;

/** A privacy document shown on the auth page: its name, url and the separator before it. */
public class PrivacyBean {
    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getSeparator() { return separator; }
}
