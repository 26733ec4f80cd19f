/*
 * Ties one WebView to the fragment's view: initView stores the instance from createWebView and
 * passes it to setupWebView, and onDestroyView tears it down through the release hooks before
 * calling super.
 */
package com.melretra.qeubee.ui.page.base

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseBindingFragment
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import androidx.viewbinding.ViewBinding

/**
 * WebView 页面基类，统一管理在 onDestroyView 释放 WebView，避免内存泄漏。
 * 子类实现 createWebView/setupWebView，基类在 initView() 中调用，并在销毁时调用 destroy()。
 */
abstract class BaseWebViewFragment<T : ViewBinding, VM : BaseViewModelN> : BaseBindingFragment<T, VM>() {

    private var webView: WebView? = null

    /**
     * 当前视图中的 WebView，仅在 initView 之后、onDestroyView 之前可用。
     */
    protected fun getWebView(): WebView = checkNotNull(webView) {
        "WebView is only valid between initView and onDestroyView"
    }

    /**
     * WebView 生命周期结束后的通知，适合停止依赖 JS/WebView 的本地能力。
     */
    protected open fun onWebViewReleased() {}

    /**
     * 释放 WebView 之前的可选清理。
     */
    protected open fun onBeforeWebViewRelease(webView: WebView) {}

    /**
     * 释放 WebView，避免内存泄漏。可被子类重写以执行额外清理（需调用 super）。
     */
    protected open fun releaseWebView(webView: WebView) {
        webView.setOnTouchListener(null)
        webView.stopLoading()
        webView.webChromeClient = null
        // A plain client replaces the subclass's one, so its callbacks do not fire for the blank
        // load below.
        webView.webViewClient = WebViewClient()
        webView.loadUrl("about:blank")
        webView.onPause()
        webView.clearHistory()
        webView.removeAllViews()
        (webView.parent as? android.view.ViewGroup)?.removeView(webView)
        // Destroyed last, after it is detached from its parent.
        webView.destroy()
    }
    
    // 子类实现：创建 WebView
    abstract fun createWebView(binding: T): WebView
    
    // 子类实现：WebView 具体配置
    abstract fun setupWebView(webView: WebView)
    
    final override fun initView() {
        webView = createWebView(requireBinding())
        setupWebView(getWebView())
    }
    
    final override fun onDestroyView() {
        // The field is cleared before the hooks run, so getWebView throws inside them; they get
        // the instance as a parameter, and onWebViewReleased runs even when no WebView was
        // created.
        val target = webView
        webView = null
        target?.let {
            onBeforeWebViewRelease(it)
            releaseWebView(it)
        }
        onWebViewReleased()
        super.onDestroyView()
    }
}
