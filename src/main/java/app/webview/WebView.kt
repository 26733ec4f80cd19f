/*
 * Small WebView helpers: one attaches a content-height bridge and the other injects a style sheet
 * that hides page scrollbars.
 */
package app.webview

import android.webkit.WebView

/**
 * 为 WebView 绑定内容高度桥接器
 */
fun WebView.bindHeightBridge(
    onHeightChanged: (Int) -> Unit
): ContentHeightBridge {
    // Construction only registers the interface; the caller still calls injectReporter to start
    // reports and detach to stop them.
    return ContentHeightBridge(this, onHeightChanged)
}

/**
 * 注入隐藏页面滚动条的样式
 */
fun WebView.injectHiddenScrollbars() {
    // The fixed style id makes repeated injection a no-op; documentElement is used when the page
    // has no head.
    evaluateJavascript(
        """
    (function() {
        if (document.getElementById('__qbHiddenScrollbarsStyle')) return;
        var style = document.createElement('style');
        style.id = '__qbHiddenScrollbarsStyle';
        style.textContent =
            '* { scrollbar-width: none !important; -ms-overflow-style: none !important; }' +
            '*::-webkit-scrollbar { display: none !important; width: 0 !important; height: 0 !important; }' +
            '.el-scrollbar__bar, [role="scrollbar"] { display: none !important; }';
        (document.head || document.documentElement).appendChild(style);
    })();
""", null
    )
}
