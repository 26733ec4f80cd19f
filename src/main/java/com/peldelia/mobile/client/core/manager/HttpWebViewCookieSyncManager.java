/*
 * Builds OkHttp clients that share cookies with the Android WebView cookie store. On each request,
 * the cookie string that WebView holds for the URL is split and parsed into OkHttp cookies.
 * Cookies from each response are written back to WebView under the response URL.
 */
package com.peldelia.mobile.client.core.manager;

import android.webkit.CookieManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * okHttp使用webViewCookieManager同步cookie
 */
public class HttpWebViewCookieSyncManager {
    public HttpWebViewCookieSyncManager() {}

    /**
     * Each call builds a new client, but every handler reads the same CookieManager instance, so
     * cookies are shared between clients.
     */
    public OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .cookieJar(new WebViewCookieHandler())
                .build();
    }

    class WebViewCookieHandler implements CookieJar {
        private CookieManager mCookieManager = CookieManager.getInstance();

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            String urlString = url.toString();
            String cookie = mCookieManager.getCookie(urlString);

            if (cookie != null && !cookie.isEmpty()) {
                // The WebView string looks like "a=1; b=2"; each part is parsed against the
                // request URL, and parts that Cookie.parse rejects are skipped.
                String[] cookieHeaders = cookie.split(";");
                List<Cookie> cookies = new ArrayList<Cookie>(cookieHeaders.length);
                for (String s : cookieHeaders) {
                    Cookie parsed = Cookie.parse(url, s);
                    if (parsed != null) {
                        cookies.add(parsed);
                    }
                }
                return cookies;
            }
            return Collections.emptyList();
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            String urlString = url.toString();
            for (Cookie cookie : cookies) {
                // Each cookie is written as its Set-Cookie style string, attributes included, for
                // this URL.
                mCookieManager.setCookie(urlString, cookie.toString());
            }
        }
    }
}
