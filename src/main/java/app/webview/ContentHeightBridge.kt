/*
 * Registers itself as a JavaScript interface when constructed, and injects a script that watches
 * the document size and reports its device-pixel height back. Each positive, finite report is
 * forwarded to the callback on the WebView's thread. detach() sets a volatile flag, drops the
 * callback and removes the interface. Every entry point checks that flag first, and nothing clears
 * it, so a detached bridge stays inert.
 */
package app.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import kotlin.math.roundToInt

/**
 * WebView 内容高度桥接器
 *
 * 通过 addJavascriptInterface 暴露一个只上报高度的对象给当前页面，
 * 注入的观察脚本在 DOM 高度变化时上报，回调切回主线程分发。
 */
class ContentHeightBridge(
    private val webView: WebView,
    onHeightChanged: (Int) -> Unit
) {

    /**
     * Volatile because JavascriptInterface calls arrive on a background bridge thread while detach
     * runs on the caller's thread.
     */
    @Volatile
    private var detached = false

    private var onHeightChanged: ((Int) -> Unit)? = onHeightChanged

    init {
        // This name must match window.qbContentHeightBridge in the injected script; a page sees a
        // newly added interface only after it loads again.
        webView.addJavascriptInterface(this, "qbContentHeightBridge")
    }

    /**
     * 注入高度上报脚本；观察器只安装一次，重复注入是安全的。
     */
    fun injectReporter() {
        if (detached) return
        webView.evaluateJavascript(
            """
    (function() {
        var bridge = window.qbContentHeightBridge;
        if (!bridge) return;
        var reportHeight = function() {
            var body = document.body;
            var root = document.documentElement;
            var height = Math.max(
                body ? body.scrollHeight : 0,
                body ? body.offsetHeight : 0,
                root ? root.scrollHeight : 0,
                root ? root.offsetHeight : 0
            );
            bridge.onContentHeightChanged(
                Math.ceil(height * (window.devicePixelRatio || 1))
            );
        };
        if (!window.__qbContentHeightObserver) {
            if (window.ResizeObserver) {
                window.__qbContentHeightObserver = new ResizeObserver(reportHeight);
                if (document.body) {
                    window.__qbContentHeightObserver.observe(document.body);
                }
                if (document.documentElement) {
                    window.__qbContentHeightObserver.observe(document.documentElement);
                }
            } else if (window.MutationObserver && document.documentElement) {
                window.__qbContentHeightObserver = new MutationObserver(reportHeight);
                window.__qbContentHeightObserver.observe(document.documentElement, {
                    attributes: true,
                    childList: true,
                    subtree: true
                });
            }
            window.addEventListener('resize', reportHeight);
            window.addEventListener('load', reportHeight);
        }
        reportHeight();
    })();
""", null
        )
    }

    fun detach() {
        if (detached) return
        detached = true
        onHeightChanged = null
        webView.removeJavascriptInterface("qbContentHeightBridge")
    }

    @JavascriptInterface
    @Suppress("unused")
    fun onContentHeightChanged(height: Double) {
        // The script already scales CSS height by devicePixelRatio and ceils it, e.g. 812.4 ×
        // 2.625 = 2132.55 → 2133. Zero, negative, NaN or infinite values are dropped.
        if (detached || !height.isFinite() || height <= 0) return
        val heightPx = height.roundToInt()
        webView.post {
            // Checked again because detach may run after the post is queued but before it
            // executes.
            if (!detached) {
                onHeightChanged?.invoke(heightPx)
            }
        }
    }
}
