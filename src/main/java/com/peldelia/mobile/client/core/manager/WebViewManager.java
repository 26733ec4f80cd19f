/*
 * Keeps a registry that maps an app id to the WebView showing it, held by a lazily created
 * singleton whose map is built on the first add. A lookup before any add, or for an unknown id,
 * returns null, and removing an absent id does nothing.
 */
package com.peldelia.mobile.client.core.manager;

import android.webkit.WebView;

import com.peldelia.mobile.client.logtools.Log;

import java.util.HashMap;
import java.util.Map;

public class WebViewManager {

    private static final String TAG = "WebViewManager";

    private static WebViewManager webViewManager;

    /**
     * HashMap keyed by app id, without synchronization; adding the same id again replaces the
     * earlier WebView.
     */
    private Map<String, WebView> appIdWebViewMap;

    private WebViewManager() {
        
    }

    public static WebViewManager getInstance() {
        if (webViewManager == null) {
            webViewManager = new WebViewManager();
        }
        return webViewManager;
    }

    public void addWebView(String appId, WebView webView) {
        // A null appId is rejected and logged here, but not in removeWebViewByAppId, where the
        // HashMap accepts a null key.
        if (appId == null) {
            Log.e(TAG, "Appid cannot be null!");
            return;
        }
        if (appIdWebViewMap == null) {
            appIdWebViewMap = new HashMap<>();
            appIdWebViewMap.put(appId, webView);
        } else {
            appIdWebViewMap.put(appId, webView);
        }
    }

    public WebView getWebViewByAppId(String appId) {
        if (appId == null) {
            Log.e(TAG, "appId cannot be null!");
            return null;
        }
        WebView webView = null;
        if (appIdWebViewMap != null) {
            webView = appIdWebViewMap.get(appId);
        }
        return webView;
    }

    public void removeWebViewByAppId(String appId) {
        if (appIdWebViewMap != null) {
            appIdWebViewMap.remove(appId);
        }
    }
}
