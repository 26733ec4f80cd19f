package com.melretra.qeubee.mobile.market.ui.bond.newcard

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import app.webview.configureSettings
import app.webview.syncCookies
import com.melretra.qeubee.mobile.databinding.ViewLocalBondWebContainerBinding
import com.melretra.qeubee.mobile.web.JavaScriptBridge

/**
 * 持久化 WebView 容器组件
 * 内部维护一个 WebView 实例，可通过 [loadUrl] 加载页面，
 * 并通过 [setPageActive] 控制生命周期。
 */
class LocalBondWebContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ViewLocalBondWebContainerBinding = ViewLocalBondWebContainerBinding.inflate(LayoutInflater.from(context), this, true)

    private var webView: WebView = binding.webView



    init {
        setupWebView()
    }

    /**
     * 加载指定 URL
     */
    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    /**
     * 页面激活/隐藏控制
     * - active=true：恢复 WebView
     * - active=false：暂停 WebView
     */
    fun setPageActive(active: Boolean) {
        if (active) {
            webView.onResume()
        } else {
            webView.onPause()
        }
    }

    /**
     * 彻底释放 WebView
     */
    fun release() {
        webView.apply {
            stopLoading()
            // This name must match the one passed to addJavascriptInterface in setupWebView.
            removeJavascriptInterface("qbJSCallBack")
            (parent as? ViewGroup)?.removeView(this)
            this@LocalBondWebContainer.removeAllViews()
            // destroy() runs last, after loading stops and the view is detached. No other method
            // here should be called after release().
            destroy()
        }
    }

    private fun setupWebView() {
        webView.apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to another app.
            webViewClient = WebViewClient()

            // 使用统一配置工具进行 WebView 配置
            configureSettings(textZoom = 100)
            setBackgroundColor(android.graphics.Color.TRANSPARENT)

            // 配置 Cookie 并同步
            syncCookies()

            requestFocus()

            // 注入 JavaScriptBridge，通过 "qbJSCallBack" 名称暴露给 H5 调用
            // The bridge acts for the hosting Activity, which may sit behind a themed context wrapper.
            (generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity } as? Activity)?.let {
                addJavascriptInterface(
                    JavaScriptBridge(it),
                    "qbJSCallBack"
                )
            }
        }
    }
}
