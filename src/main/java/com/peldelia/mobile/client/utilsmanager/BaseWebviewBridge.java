/*
 * Holds a WebView and a Context. Both are set by the constructor and can be replaced through
 * setters, for code that needs to reach the page and its context together.
 */
package com.peldelia.mobile.client.utilsmanager;

import android.content.Context;
import android.webkit.WebView;

public class BaseWebviewBridge {
    private WebView baseWebView;
    private Context baseContext;

    public BaseWebviewBridge(Context context, WebView baseWebView) {
        this.baseContext = context;
        this.baseWebView  = baseWebView;
    }

    public Context getBaseContext() {
        return baseContext;
    }

    public WebView getBaseWebView() {
        return baseWebView;
    }

    public void setBaseContext(Context baseContext) {
        this.baseContext = baseContext;
    }

    public void setBaseWebView(WebView baseWebView) {
        this.baseWebView = baseWebView;
    }
}
