package com.melretra.qeubee.ui.page.base

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import androidx.viewbinding.ViewBinding

/**
 * Shared lifecycle for lazy WebView pages.
 *
 * Subclasses create and configure the single WebView instance.
 * This class owns its destruction order: drop the Fragment-owned reference first, then run the
 * pre-release hook, release the WebView, and finally notify subclasses.
 */
abstract class BaseLazyWebViewFragment<T : ViewBinding, VM : BaseViewModelN> : BaseLazyVBFragment<T, VM>() {

    /**
     * Non-null only from initView until onBindingDestroy begins.
     */
    private var webView: WebView? = null

    /**
     * Strict accessor, valid only between initView and onDestroyView.
     */
    protected fun getWebView(): WebView = checkNotNull(webView) {
        "WebView is only valid between initView and onDestroyView"
    }

    /**
     * Null-tolerant access for callbacks that may run after release.
     */
    protected fun peekWebView(): WebView? = webView

    /**
     * Hook for local facades that must stop referencing the disposed WebView.
     */
    protected open fun onWebViewReleased() {}

    /**
     * Hook for optional cleanup before the WebView is released.
     */
    protected open fun onBeforeWebViewRelease(webView: WebView) {}

    /**
     * Detaches the WebView from its parent and destroys it.
     */
    protected open fun releaseWebView(webView: WebView) {
        // Listeners and clients are dropped before about:blank loads, so that load reaches only a
        // plain WebViewClient.
        webView.setOnTouchListener(null)
        webView.stopLoading()
        webView.webChromeClient = null
        webView.webViewClient = WebViewClient()
        webView.loadUrl("about:blank")
        webView.onPause()
        webView.clearHistory()
        webView.removeAllViews()
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.destroy()
    }

    /**
     * Runs [action] only if [webView] is still the current instance.
     */
    protected fun withWebView(webView: WebView?, action: WebView.() -> Unit) {
        // Identity check: a WebView captured earlier does nothing once it is released or replaced,
        // because the field is then null or holds another instance.
        this.webView?.let { if (it === webView) it.action() }
    }

    abstract fun createWebView(binding: T): WebView

    abstract fun setupWebView(webView: WebView)

    final override fun initView() {
        webView = createWebView(requireBinding())
        setupWebView(getWebView())
    }

    final override fun onBindingDestroy(binding: T) {
        // The field reference is captured in a single read and cleared before the WebView is released.
        val target = webView
        // Cleared before the hooks run, so getWebView throws and withWebView does nothing during
        // release. The hooks receive the instance as a parameter.
        webView = null
        target?.let {
            onBeforeWebViewRelease(it)
            releaseWebView(it)
        }
        // Runs even when no WebView was ever created.
        onWebViewReleased()
        super.onBindingDestroy(binding)
    }
}
