/*
 * Shows a report page built from AppUrls.ReportUrlBuilder in a WebView and mirrors its load
 * progress into ForfeitingViewModel, whose webPageState drives a PageStateController overlay.
 * setupWebView starts the first load. loadPage gives each load a fresh LoadIdentity, its own
 * WebViewClient and a timeout. Every client callback and the timeout pass through
 * dispatchIfCurrent, so events from a replaced load or a released WebView are dropped. While
 * PageWorkState forbids visible work, the root is invisible and state updates are not rendered;
 * the latest state is rendered again once the page is visible.
 */
package com.melretra.qeubee.mobile.market.ui.capital

import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melretra.qeubee.mobile.databinding.FragmentCapitalForfeitingBinding
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.ForfeitingViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.web.JavaScriptBridge
import com.melretra.qeubee.ui.page.base.BaseLazyWebViewFragment
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.ui.page.state.PageStateMapper
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import app.webview.ChartScripts
import app.webview.appendUserAgent
import app.webview.configureSettings
import app.webview.syncCookies

class ForfeitingFragment :
    BaseLazyWebViewFragment<FragmentCapitalForfeitingBinding, ForfeitingViewModel>() {

    /**
     * NONE mode means no locking; on first access the model is created or fetched from this
     * fragment's ViewModelStore through the factory below.
     */
    override val viewModel: ForfeitingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory())[ForfeitingViewModel::class.java]
    }

    /**
     * Exists only between setupWebView and onBeforeWebViewRelease, so rendering outside that
     * window does nothing.
     */
    private var stateLayout: PageStateController? = null
    /**
     * Identity of the most recent load started by loadPage; callbacks carrying any other identity
     * are ignored.
     */
    private var currentIdentity: ForfeitingViewModel.LoadIdentity? = null
    /**
     * At most one timeout is pending, because each start cancels the previous one first.
     */
    private var timeoutTask: Runnable? = null
    /**
     * A fresh object per setupWebView, compared by reference; clearing it on release makes
     * callbacks from clients of the old WebView fail dispatchIfCurrent.
     */
    private var instanceToken: Any? = null

    override fun onPrefetch(context: PagePrefetchContext) {
    }

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        // While hidden, the page keeps its layout space, and any gesture in progress is cancelled
        // so the parent can intercept touches again.
        bindingOrNull?.root?.visibility =
            if (state.visibleWorkAllowed) View.VISIBLE else View.INVISIBLE
        if (!state.visibleWorkAllowed) {
            bindingOrNull?.gestureHost?.cancelGesture()
        }
        // Catches up on states the observer in onBindData skipped while the page was hidden.
        if (state.visibleWorkAllowed) applyPageState(viewModel.webPageState.value)
    }

    private fun isPageVisible(): Boolean = currentState().visibleWorkAllowed

    override fun onBindData() {
        viewModel.webPageState.observeStateWithBinding { state ->
            if (state != null && isPageVisible()) {
                applyPageState(state)
            }
        }
    }

    /**
     * Only the error case wires a retry action; an empty result leaves the current body unchanged.
     */
    private fun applyPageState(state: PageState<*>) {
        when (
            val resolvedState = PageStateMapper.resolveState(
                state,
                PageStatePolicy.default(),
            ) { false }
        ) {
            PageState2.LoadingState -> stateLayout?.renderBody(resolvedState)
            is PageState2.ContentState -> stateLayout?.renderBody(resolvedState)
            PageState2.ErrorState -> stateLayout?.renderBody(
                state = PageState2.ErrorState,
                onRetry = ::retryWebView,
            )
            PageState2.PermissionDeniedState -> stateLayout?.renderBody(resolvedState)
            is PageState2.EmptyState -> Unit
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentCapitalForfeitingBinding =
        FragmentCapitalForfeitingBinding.inflate(inflater, container, false)

    override fun createWebView(binding: FragmentCapitalForfeitingBinding): WebView = binding.webview

    override fun setupWebView(webView: WebView) {
        stateLayout = PageStateController(
            stateLayout = requireBinding().stateLayout,
            loadingIndicatorDisplayPolicy = PageStateLayout.LoadingIndicatorPolicy.IMMEDIATE,
        )
        // Sets the initial visibility from the current work state, matching what
        // onWorkStateChanged does on later changes.
        requireBinding().root.visibility =
            if (isPageVisible()) View.VISIBLE else View.INVISIBLE
        webView.configureSettings(supportZoom = true, builtInZoomControls = false)
        webView.appendUserAgent()
        val reportUrl = AppUrls.ReportUrlBuilder.build()
        // Cookies are synced for the same URL that is loaded below.
        webView.syncCookies(reportUrl, true)
        // Page scripts reach the bridge as qbJSCallBack; onBeforeWebViewRelease removes the same
        // name.
        webView.addJavascriptInterface(JavaScriptBridge(requireActivity(), webView), "qbJSCallBack")
        webView.requestFocus()
        val token = Any()
        instanceToken = token
        loadPage(webView, viewModel.beginLoad(reportUrl), token)
    }

    /**
     * Clearing the token and identity first makes any callback still queued for this WebView fail
     * dispatchIfCurrent; then the timeout and the state controller are torn down.
     */
    override fun onBeforeWebViewRelease(webView: WebView) {
        bindingOrNull?.gestureHost?.cancelGesture()
        webView.removeJavascriptInterface("qbJSCallBack")
        currentIdentity = null
        instanceToken = null
        cancelTimeout()
        stateLayout?.release()
        stateLayout = null
    }

    /**
     * One client per load, capturing that load's identity and token so each callback can be
     * checked against the current load.
     */
    private fun createWebViewClient(
        identity: ForfeitingViewModel.LoadIdentity,
        token: Any,
    ): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                view.dispatchIfCurrent(
                    identity,
                    token,
                ) { webView ->
                    if (viewModel.markLoading(identity)) {
                        // An accepted start restarts the timer, so the full timeout counts from
                        // when the page began loading.
                        webView.startTimeout(identity, token)
                    }
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                view.dispatchIfCurrent(
                    identity,
                    token,
                ) { webView ->
                    if (viewModel.markContent(identity)) {
                        cancelTimeout()
                        // The touch guard script is injected only after markContent accepted the
                        // content state.
                        webView.evaluateJavascript(
                            ChartScripts.installTouchGuardScript("__qbForfeitingChartTouchEndInstalled"),
                            null,
                        )
                    }
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Only failures of the main document count; failed subresources are ignored.
                if (request?.isForMainFrame == true) {
                    view.reportError(
                        identity,
                        token,
                        "WebView error ${error?.errorCode ?: "unknown"}",
                    )
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame == true) {
                    // A 404 on the main document is reported as "HTTP 404", and a missing response
                    // as "HTTP unknown".
                    view.reportError(
                        identity,
                        token,
                        "HTTP ${errorResponse?.statusCode ?: "unknown"}",
                    )
                }
            }
        }
    }

    /**
     * Does nothing if the WebView is gone, the fragment was released (no token), or the view
     * model's retry returns null.
     */
    private fun retryWebView() {
        val webView = peekWebView() ?: return
        val token = instanceToken ?: return
        val retryIdentity = viewModel.retry() ?: return
        webView.stopLoading()
        loadPage(webView, retryIdentity, token)
    }

    /**
     * Both the first load and retries go through here; currentIdentity is switched before the new
     * client is installed, so callbacks from the replaced client no longer match.
     */
    private fun loadPage(
        webView: WebView,
        identity: ForfeitingViewModel.LoadIdentity,
        token: Any,
    ) {
        cancelTimeout()
        currentIdentity = identity
        webView.webViewClient = createWebViewClient(identity, token)
        // The timer starts before loadUrl, so a load that never reaches onPageStarted still ends
        // in an error after 30 seconds.
        webView.startTimeout(identity, token)
        webView.loadUrl(identity.url)
    }

    private fun WebView.startTimeout(
        identity: ForfeitingViewModel.LoadIdentity,
        token: Any,
    ) {
        cancelTimeout()
        timeoutTask = postDelayedWithBinding(CHART_LOAD_TIMEOUT_MS) {
            this@startTimeout.onTimeoutCheck(identity, token)
        }
    }

    /**
     * Turns an expired timer into a "WebView load timeout" error for its own load, and stops the
     * WebView only if the model accepted that error.
     */
    private fun WebView.onTimeoutCheck(
        identity: ForfeitingViewModel.LoadIdentity,
        token: Any,
    ) {
        dispatchIfCurrent(
            identity,
            token,
        ) { webView ->
            if (viewModel.markError(identity, "WebView load timeout")) {
                webView.stopLoading()
            }
        }
        // Cleared in every case, because this runnable has already run, even when its load was
        // replaced.
        timeoutTask = null
    }

    /**
     * Shared by both client error callbacks; an accepted error stops the timer so it cannot report
     * a second error.
     */
    private fun WebView?.reportError(
        identity: ForfeitingViewModel.LoadIdentity,
        token: Any,
        message: String,
    ) {
        dispatchIfCurrent(identity, token) {
            if (viewModel.markError(identity, message)) {
                cancelTimeout()
            }
        }
    }

    private fun cancelTimeout() {
        removeCallbacks(timeoutTask)
        timeoutTask = null
    }

    // Runs the block only while this load is still the active one.
    private fun WebView?.dispatchIfCurrent(
        identity: ForfeitingViewModel.LoadIdentity,
        token: Any,
        block: (WebView) -> Unit,
    ) {
        // A different token means the WebView setup was released or replaced, and a different
        // identity means a newer load started; the view model's isCurrent check runs last.
        if (instanceToken != token || currentIdentity != identity) return
        withWebView(this) {
            if (viewModel.isCurrent(identity)) block(this)
        }
    }

    /**
     * Ignores modelClass and always builds a ForfeitingViewModel with no arguments.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ForfeitingViewModel() as T
        }
    }

    companion object {
        private const val CHART_LOAD_TIMEOUT_MS = 30_000L
    }
}
