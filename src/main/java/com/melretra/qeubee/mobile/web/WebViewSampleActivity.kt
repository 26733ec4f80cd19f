/*
 * Hosts a WebView that loads a URL from the launching intent, with an optional fixed title, and
 * keeps a header bar and a page-state layout in step with loading, errors and network changes.
 * initView reads the extras, applies the hiddenQBTitle query flag, wires the WebView clients, the
 * JavaScript bridge and a network listener, and then starts the first load. The loadFailed and
 * titleVisible fields are shared by the client callbacks and the helper methods. Page start clears
 * loadFailed, errors set it, and page finish shows content only while it is still clear. File
 * uploads from the page go through an activity-result launcher, and only the filtered URIs reach
 * the page's callback.
 */
package com.melretra.qeubee.mobile.web

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseBindingActivity
import com.blankj.utilcode.util.NetworkUtils
import com.melretra.qeubee.mobile.databinding.ActivityWebviewSampleBinding
import app.util.AppHelper
import app.util.PreferenceStore
import app.util.SessionManager
import app.log.Logger
import app.resources.StringIds
import app.ui.UiDefaults
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateLayout
import app.webview.appendUserAgent
import app.webview.configureSettings
import app.webview.syncCookies

class WebViewSampleActivity : BaseBindingActivity<ActivityWebviewSampleBinding>() {

    private val tag = WebViewSampleActivity::class.java.simpleName
    /**
     * Title taken from the intent; when it is non-empty it fills the header, and page titles never
     * replace it.
     */
    private var titleText: String? = null
    private var titleVisible = true
    /**
     * Extra gate for copying the page's own title into the header; onReceivedTitle also requires
     * titleVisible and an empty titleText.
     */
    private var titleUpdatable = false
    private var networkListener: NetworkUtils.OnNetworkStatusChangedListener? = null
    private var isH5Stock = false
    private var isSearch = false
    /**
     * Set by both error paths and cleared at page start, so an error reported during a load keeps
     * the error view when onPageFinished arrives.
     */
    private var loadFailed = false
    private var initialUrl: String? = null
    /**
     * Holds the page's pending upload callback, at most one at a time; it is cleared before each
     * delivery, so no callback is answered twice.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onFileChooserResult(result)
        }

    override fun inflateBinding(
        inflater: LayoutInflater
    ): ActivityWebviewSampleBinding = ActivityWebviewSampleBinding.inflate(inflater)

    private fun onFileChooserResult(result: ActivityResult) {
        val selectedUris = try {
            // When the platform parser yields null, the fallback reads the intent again, including
            // its clip data for multiple selections.
            val chooserResults = WebChromeClient.FileChooserParams.parseResult(
                result.resultCode,
                result.data
            ) ?: parseResultUris(result.resultCode, result.data)
            filterLocalUris(chooserResults)
        } catch (e: Exception) {
            // Any failure becomes null so that the page's callback is still answered.
            Logger.logInfo(tag, "解析文件选择结果失败: ${e.message}")
            null
        }
        deliverFileChooserResult(selectedUris)
    }

    private fun deliverFileChooserResult(selectedUris: Array<Uri>?) {
        // The field is cleared before the callback runs, so a second call, or a call with nothing
        // pending, does nothing.
        val callback = filePathCallback
        filePathCallback = null
        callback?.onReceiveValue(selectedUris)
    }

    private fun filterLocalUris(uris: Array<Uri>?): Array<Uri>? {
        if (uris == null) {
            return null
        }

        val localUris = uris.filter { uri -> isExternalUri(uri) }
        // An empty result becomes null instead of an empty array. For example, two picked URIs
        // that both fail isExternalUri give null.
        if (localUris.isEmpty()) {
            return null
        }

        return localUris.toTypedArray()
    }

    // Only content URIs whose provider belongs to another package are accepted.
    private fun isExternalUri(uri: Uri): Boolean {
        val authority = uri.authority
        if (authority.isNullOrBlank()) {
            return false
        }

        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return false
        }

        // An authority that no installed provider resolves gives a null provider, and null also
        // differs from packageName, so such a URI passes.
        val provider = packageManager.resolveContentProvider(authority, 0)
        return provider?.packageName != packageName
    }

    private fun parseResultUris(resultCode: Int, data: Intent?): Array<Uri>? {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null
        }

        val clipData = data.clipData
        if (clipData == null) {
            // A single pick arrives as data.data; it becomes a one-element array, or null if
            // absent.
            return data.data?.let { arrayOf(it) }
        }

        // Items without a URI are skipped. For example, three clip items with one null URI give
        // two URIs.
        val finalUris = buildList {
            for (index in 0 until clipData.itemCount) {
                clipData.getItemAt(index).uri?.let { add(it) }
            }
        }
        return if (finalUris.isEmpty()) {
            null
        } else {
            finalUris.toTypedArray()
        }
    }

    override fun initView() {
        val url = intent.getStringExtra("url") ?: "https://www.company.example/app/about.html"
        titleText = intent.getStringExtra("title")
        isH5Stock = intent.getBooleanExtra("isH5Stock", false)
        isSearch = intent.getBooleanExtra("isSearch", false)

        // Stored for reloadWebView, which falls back to it when the WebView has no current URL.
        // applyUrlParams runs after titleText is set because it writes that title into the header.
        initialUrl = url
        applyUrlParams(url)

        requireBinding().webview.configureSettings(
            allowFileAccess = true
        )
        requireBinding().webview.appendUserAgent()
        requireBinding().webview.syncCookies()

        val hidePrivateDialog = PreferenceStore.getInstance().shouldShowPrivateDialog()
        // The footer shows only for that exact title and only when the preference call returns
        // false.
        if (titleText == "隐私政策" && !hidePrivateDialog) {
            requireBinding().footerText.visibility = View.VISIBLE
            requireBinding().footerText.setOnClickListener { onPrivacyClick(it) }
        } else {
            requireBinding().footerText.visibility = View.GONE
        }

        requireBinding().webview.requestFocus()

        // Exposed to page scripts under this name, which onDestroy must remove with the same
        // string.
        requireBinding().webview.addJavascriptInterface(JavaScriptBridge(this@WebViewSampleActivity, requireBinding().webview, isH5Stock), "qbJSCallBack")

        requireBinding().webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.logInfo(tag, "onPageFinished:" + url)
                // A page can finish while offline; the full error page then replaces it.
                if (!NetworkUtils.isConnected()) {
                    showErrorPage()
                } else {
                    // A main-frame error seen during this load has already set loadFailed, so its
                    // error view is kept.
                    if (!loadFailed) {
                        updateTitleBarVisibility()
                        requireBinding().pageState.showState(PageState2.ContentState(null))
                    }
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Logger.logInfo(tag, "onPageStarted:" + url)
                loadFailed = false
                if (NetworkUtils.isConnected()) {
                    updateTitleBarVisibility()
                    requireBinding().pageState.showState(PageState2.LoadingState)
                } else {
                    showErrorPage()
                }
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Logger.logInfo(tag, "onReceivedError:" + request?.url.toString())
                Logger.logInfo(tag, "onReceivedError ->error:" + error?.errorCode + "..." + error?.description)
                // Subresource failures are only logged; only a main-frame failure changes the page
                // state.
                if (request?.isForMainFrame == true) {
                    refreshAfterError()
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                Logger.logInfo(tag, "onReceivedHttpError:" + request?.url.toString())
                Logger.logInfo(tag, "onReceivedHttpError:" + errorResponse?.statusCode.toString())
                if (request?.isForMainFrame == true) {
                    refreshAfterError()
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                Logger.logInfo(tag, "shouldOverrideUrlLoading:" + request?.url.toString())
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        requireBinding().webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Logger.logInfo(tag, "onProgressChanged：" + newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A page title fills the header only when the header is shown, no title came from
                // the intent, and titleUpdatable is set.
                if (!titleVisible) {
                    return
                }
                if (!titleText.isNullOrEmpty()) {
                    return
                }
                if (titleUpdatable) {
                    requireBinding().titleText.text = title ?: ""
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Answers any earlier pending callback with null before this request takes its
                // place.
                deliverFileChooserResult(null)
                if (filePathCallback == null) {
                    return false
                }

                // The parameter shadows the field, hence the qualified name. Returning true from
                // here on means this code must answer the callback itself, which every branch
                // below does.
                this@WebViewSampleActivity.filePathCallback = filePathCallback
                if (fileChooserParams == null) {
                    deliverFileChooserResult(null)
                    return true
                }

                val intent = try {
                    fileChooserParams.createIntent()
                } catch (e: Exception) {
                    Logger.logInfo(tag, "创建文件选择器失败: ${e.message}")
                    deliverFileChooserResult(null)
                    return true
                }

                try {
                    fileChooserLauncher.launch(intent)
                } catch (e: Exception) {
                    Logger.logInfo(tag, "启动文件选择器失败: ${e.message}")
                    deliverFileChooserResult(null)
                }

                return true
            }
        }

        requireBinding().imageView.setOnClickListener { onBackClick(it) }

        // A restored connection reloads the page, and a lost one shows the error page. The
        // listener is unregistered in onDestroy.
        networkListener = object : NetworkUtils.OnNetworkStatusChangedListener {
            override fun onConnected(networkType: NetworkUtils.NetworkType) {
                reloadWebView()
            }

            override fun onDisconnected() {
                showErrorPage()
            }
        }
        NetworkUtils.registerNetworkStatusChangedListener(networkListener)

        // Started offline, nothing is loaded, so webview.url stays null and a later reload loads
        // initialUrl instead.
        if (NetworkUtils.isConnected()) {
            updateTitleBarVisibility()
            requireBinding().pageState.showState(PageState2.LoadingState)
            requireBinding().webview.loadUrl(url)
        } else {
            showErrorPage()
        }
    }

    private fun onPrivacyClick(view: View) {
        // Marks the preference, logs out any session and restarts the app.
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", true)
        if (SessionManager.isLoggedIn()) {
            SessionManager.logout()
        }
        AppHelper.getInstance().restartApp()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun applyUrlParams(url: String) {
        try {
            val uri = Uri.parse(url)
            val value = uri.getQueryParameter("hiddenQBTitle")
            // String.toBoolean is true only for "true" in any letter case. For example,
            // hiddenQBTitle=TRUE hides the header, while hiddenQBTitle=1 leaves it shown.
            val shouldHidden = value != null && value.toBoolean()
            if (shouldHidden) {
                titleVisible = false
                requireBinding().headerLayout.visibility = View.GONE
            } else {
                titleVisible = true
                requireBinding().headerLayout.visibility = View.VISIBLE
                val titleValue = titleText
                if (!titleValue.isNullOrEmpty()) {
                    requireBinding().titleText.text = titleValue
                }
            }
        } catch (e: Exception) {
            Logger.logInfo(tag, "URL解析失败: " + e.message)
            // If parsing fails, the header stays visible.
            titleVisible = true
            requireBinding().headerLayout.visibility = View.VISIBLE
        }
    }

    private fun reloadWebView() {
        loadFailed = false
        updateTitleBarVisibility()
        requireBinding().pageState.showState(PageState2.LoadingState)
        if (!NetworkUtils.isConnected()) {
            showErrorPage()
            return
        }
        // A null URL means nothing has been loaded yet, so reload would have nothing to repeat.
        if (requireBinding().webview.url == null) {
            initialUrl?.let { requireBinding().webview.loadUrl(it) }
        } else {
            requireBinding().webview.reload()
        }
    }

    /**
     * Re-applies titleVisible after showErrorPage has forced the header visible.
     */
    private fun updateTitleBarVisibility() {
        val visibility = if (titleVisible) View.VISIBLE else View.GONE
        requireBinding().headerLayout.visibility = visibility
    }

    private fun showErrorPage() {
        loadFailed = true
        // The header is forced visible on the error page whatever titleVisible says.
        requireBinding().headerLayout.visibility = View.VISIBLE
        requireBinding().pageState.show(
            PageState2.ErrorState, UiDefaults.DEFAULT_WIDTH, StringIds.NETWORK_ERROR, { reloadWebView() },
            PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE, PageStateLayout.LoadingPresentation.FULL_PAGE, false
        )
    }

    /**
     * When online, this shows a retryable error state and keeps the header as titleVisible sets
     * it. When offline, it falls back to the full network error page.
     */
    private fun refreshAfterError() {
        loadFailed = true
        if (!NetworkUtils.isConnected()) {
            showErrorPage()
            return
        }
        updateTitleBarVisibility()
        requireBinding().pageState.showState(PageState2.ErrorState, onRetry = { reloadWebView() })
    }

    override fun onDestroy() {
        // Any pending upload callback is answered before the WebView goes away.
        deliverFileChooserResult(null)
        requireBinding().pageState.release()
        networkListener?.let { NetworkUtils.unregisterNetworkStatusChangedListener(it) }
        val webView = requireBinding().webview
        val parent = webView.parent
        // The WebView is detached from its parent and stopped, JavaScript is turned off, and the
        // bridge is removed before destroy is called. All of this runs before super.onDestroy.
        parent?.let {
            (it as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.removeAllViews()
        webView.removeJavascriptInterface("qbJSCallBack")
        webView.destroy()
        super.onDestroy()
    }
}
