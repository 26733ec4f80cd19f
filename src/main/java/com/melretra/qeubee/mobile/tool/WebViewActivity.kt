/*
 * Hosts one WebView page opened from a URL and options passed in a "params" bundle, and serves as
 * the MessageListener behind the "QbBridge" JavaScript object. onCreate reads the options, sets up
 * the toolbar, WebViewClient and back handling, then loads the page and builds the share URL. The
 * page calls back through the listener methods for bond and page jumps, PDF opening, image
 * previews and long-image sharing. Long-image sharing relies on requestCounter, timeoutToken and
 * imageJob: requestShareImage asks the page for an image and starts a 10-second timeout, and
 * onSharedImg goes on only if cancelPendingShare finds that request still pending. Image
 * conversions fill base64Cache so that showImages can map inline images back to their source URLs.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import app.util.DeepLinkRouter
import app.util.ErrorReporter
import app.util.PreferenceStore
import v6.DensityUtils
import app.flags.GlobalFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.log.Logger
import com.lxj.xpopup.XPopup
import res.Colors
import res.Drawables
import res.Ids
import res.Layouts
import res.Mipmaps
import app.share.ChartDialogStyle
import app.share.ShareDialog
import app.live.util.ToastHelper
import app.keyboard.ResourceUtils
import app.webview.appendUserAgent
import app.webview.configureSettings
import app.webview.syncCookies
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.util.concurrent.CancellationException

class WebViewActivity : BaseActivity(), MessageListener {

    companion object {

        /**
         * Puts the bundle under the "params" extra that onCreate reads back.
         * FLAG_ACTIVITY_NEW_TASK lets a non-activity context start this activity, and openPage
         * reuses this method to open another instance.
         */
        fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, WebViewActivity::class.java).apply {
                putExtra("params", bundle)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

    }

    private lateinit var webView: WebView
    private lateinit var ivBack: ImageView
    private lateinit var ivMenu: ImageView
    private lateinit var tvTitle: TextView
    /**
     * Display options copied from the params bundle in onCreate; each is false when the bundle or
     * its key is absent.
     */
    private var showShare = false
    private var showImg = false
    private var onlyShare = false
    private var documentPreview = false
    /**
     * Set from showImg; decides whether the share dialog offers an image option next to the link.
     */
    private var isScreenshot = false
    private var isExternalLink = false
    /**
     * Timeout coroutine for the current long-image request; it is replaced on each request and
     * cancelled when a result is claimed or the activity is destroyed.
     */
    private var imageJob: Job? = null
    /**
     * Source of request tokens. It is pre-incremented from 0, so the first token is 1 and 0 can
     * mean "nothing pending".
     */
    private var requestCounter = 0L
    /**
     * Token of the request still waiting for a result, or 0 when none is pending.
     */
    private var timeoutToken = 0L
    private var infoId = ""
    /**
     * Text-size levels saved under "news_typeface"; their positions must line up with shareIcons.
     */
    private val typefaceOptions = listOf("normal", "mid", "big")
    private var contentDescribe = ""
    private var shareUrl = ""
    private var webUrl = ""
    private var density = 1f
    private var shareTitle = ""
    private var sourceForShare = ""
    /**
     * Runs whole onConvertImg batches one at a time, so one batch's cache rebuild and reply never
     * interleave with another's.
     */
    private val imageMutex = Mutex()
    /**
     * Allows at most two image downloads at once within a batch.
     */
    private val imageSemaphore = Semaphore(2)
    /**
     * Maps a "length:hashCode" key of sanitized base64 image data back to the URL it was
     * downloaded from; rebuilt on every conversion batch.
     */
    private val base64Cache = mutableMapOf<String, String>()
    /**
     * Read once when the activity is constructed; "normal" is used when nothing is stored.
     */
    private val userTypeface = PreferenceStore.getInstance().getString("news_typeface") ?: "normal"

    // 分享按钮图标，与字体档位一一对应
    val shareIcons = listOf(
        Drawables.typefaceNormal,
        Drawables.typefaceMid,
        Drawables.typefaceBig
    )
    /**
     * Shared index into typefaceOptions and shareIcons; only the menu button advances it.
     */
    var typefaceIndex = typefaceOptions.indexOf(userTypeface)
        private set


    /**
     * Claims the pending long-image request. It returns false when nothing is pending, either
     * because no request was made or the timeout already fired. Otherwise it clears the token,
     * cancels the timeout job and returns true, so each request's result is handled at most once.
     */
    private fun cancelPendingShare(): Boolean {
        if (timeoutToken == 0L) {
            return false
        }
        timeoutToken = 0L
        imageJob?.cancel()
        imageJob = null
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Layouts.activityWebView)
        // scaledDensity is later passed to ShareImageRenderer when the poster is drawn.
        density = resources.displayMetrics.scaledDensity
        // 获取传递的参数
        val params = intent.getBundleExtra("params")
        webUrl = params?.getString("url") ?: ""
        // Adds the query parameter with "&" when the URL already has a query and with "?"
        // otherwise; for example, "a?x=1" becomes "a?x=1&isVisitorBrowser=true".
        if (GlobalFlag.enabled) {
            webUrl += if (webUrl.contains("?")) "&isVisitorBrowser=true" else "?isVisitorBrowser=true"
        }

        val title = params?.getString("title") ?: ""
        infoId = params?.getString("id") ?: ""
        contentDescribe = params?.getString("contentDescribe") ?: ""
        showShare = params?.getBoolean("showShare", false) ?: false
        showImg = params?.getBoolean("showImg", false) ?: false
        onlyShare = params?.getBoolean("onlyShare", false) ?: false
        documentPreview = params?.getBoolean("documentPreview", false) ?: false
        isExternalLink = params?.getBoolean("isExternalLink", false) ?: false
        sourceForShare = params?.getString("sourceForShare") ?: ""
        val changeBackground = params?.getBoolean("changeBackground", false) ?: false
        isScreenshot = showImg

        ivBack = findViewById(Ids.ivBack)
        tvTitle = findViewById(Ids.tvTitle)
        ivMenu = findViewById(Ids.ivMenu)
        webView = findViewById(Ids.webView)

        tvTitle.text = title
        // INVISIBLE hides the menu for external links but keeps its space in the layout.
        ivMenu.visibility = if (isExternalLink) View.INVISIBLE else View.VISIBLE

        // 返回按钮
        ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // 分享按钮设置
        ivMenu.setImageResource(shareIcons[typefaceIndex])
        // In document preview the menu shows the share icon, and it is visible only when showShare
        // is set.
        if (documentPreview) {
            refreshMenuIcon()
        }
        ivMenu.setOnClickListener {
            // Document preview always shares a link only, never an image.
            if (documentPreview) {
                showShareDialog(forceLinkOnly = true)
                return@setOnClickListener
            }
            // webView可后退且非仅分享模式，或无需展示分享时，点击关闭页面；否则切换字体档位
            if ((!webView.canGoBack() || onlyShare) && (showShare || onlyShare)) {
                typefaceIndex = (typefaceIndex + 1) % typefaceOptions.size
                val newTypeface = typefaceOptions[typefaceIndex]
                PreferenceStore.getInstance().putString("news_typeface", newTypeface)
                webView.reload()
                ivMenu.setImageResource(shareIcons[typefaceIndex])
            } else {
                finish()
            }
        }


        // WebView 初始化
        webView.configureSettings()
        webView.appendUserAgent()
        // The starting text zoom depends on screen width; see updateTextZoom.
        updateTextZoom()

        webView.syncCookies()


        // Downloads go through downloadFile, which opens them in PDFActivity.
        webView.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            downloadFile(
                url,
                contentDisposition,
                mimetype
            )
        }

        // 设置背景
        if (changeBackground) {
            webView.setBackgroundColor(Color.WHITE)
        } else {
            webView.setBackgroundColor(ResourceUtils.getColorFromApp(Colors.webBackground))
        }

        // 注入接口，接收H5信号调用方法
        var msgHandler = JsMessageBridge(this, this, infoId, sourceForShare)
        // Exposed to page scripts as QbBridge; the bridge calls back into this activity through
        // MessageListener.
        webView.addJavascriptInterface(msgHandler, "QbBridge")

        webView.webViewClient = object : WebViewClient() {
            // Updates the menu on each navigation. It shows the typeface icon when the URL
            // contains webUrl and sharing is on, hides the menu for external links, and shows the
            // typeface icon for onlyShare. Otherwise it shows a close icon and resets textZoom to
            // 100.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (documentPreview) {
                    refreshMenuIcon()
                    return
                }
                // Uses contains rather than equality, so any URL that embeds webUrl, such as
                // webUrl plus a fragment, still counts as the main page.
                if (url?.contains(webUrl) == true && showShare) {
                    ivMenu.setImageResource(shareIcons[typefaceIndex])
                    val padding = DensityUtils.dp2px(16f)
                    ivMenu.setPadding(padding, padding, padding, padding)
                    ivMenu.visibility = View.VISIBLE
                } else if (isExternalLink) {
                    ivMenu.visibility = View.INVISIBLE
                } else if (onlyShare) {
                    updateTextZoom()
                    ivMenu.setImageResource(shareIcons[typefaceIndex])
                    val padding = DensityUtils.dp2px(16f)
                    ivMenu.setPadding(padding, padding, padding, padding)
                } else {
                    // Pages other than the main one render at 100% whatever the screen width.
                    webView.settings.textZoom = 100
                    ivMenu.setImageResource(Mipmaps.icClose)
                    val padding = DensityUtils.dp2px(18f)
                    ivMenu.setPadding(padding, padding, padding, padding)
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                Logger.logWtf("WebViewActivity=onPageFinished," + view.title)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }


            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning true stops the WebView from loading the URL itself.
                val uri = request.url
                val urlStr = uri.toString()

                if (uri.scheme.equals("file", ignoreCase = true)) {
                    ToastHelper.show("文件地址无效")
                    return true
                }

                //URL打开外部APP
                if (!urlStr.startsWith("http")) {
                    // Any scheme not starting with "http" is handed to the system. startActivity
                    // throws when no app can handle the URI, and the catch shows a toast instead.
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastHelper.show("暂不支持该操作")
                    }
                    return true
                }

                // PDF直接下载
                val path = urlStr.lowercase().split("?")[0]
                if (path.endsWith(".pdf")) {
                    downloadFile(urlStr, null, "application/pdf")
                    return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

        }
        webView.loadUrl(webUrl)
        // Runs after the title text is set, because buildShareUrl reads tvTitle.
        buildShareUrl()

        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Goes back through WebView history first; when there is none, the activity's
                // default back handling runs.
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    // Disabling the callback first stops the re-dispatch from landing in this same
                    // callback again.
                    isEnabled = false
                    this@WebViewActivity.onBackPressedDispatcher.onBackPressed()
                }
            }
        })
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width can change, for example on rotation, so the zoom is worked out again.
        updateTextZoom()
    }

    private fun updateTextZoom() {
        // Widths of 600dp or more are treated as a tablet and get 50% text zoom; anything narrower
        // gets 100%.
        val isPad = resources.configuration.screenWidthDp >= 600
        webView.settings.textZoom = if (isPad) 50 else 100
    }

    /**
     * 下载文件
     */
    private fun downloadFile(url: String, contentDisposition: String?, mimetype: String?) {
        // Guesses a name from the URL, Content-Disposition and MIME type, then percent-decodes it.
        // If decoding rejects the name, the raw name is kept. The file is then opened in
        // PDFActivity with inlinePDF set.
        var fileName =
            URLUtil.guessFileName(url, contentDisposition, mimetype)
        fileName = try {
            URLDecoder.decode(fileName, StandardCharsets.UTF_8.toString())
        } catch (e: IllegalArgumentException) {
            fileName
        }
        val params = Bundle().apply {
            putString("url", url)
            putString("fileName", fileName)
            putBoolean("inlinePDF", true)
        }
        PDFActivity.openActivity(this, params)
    }

    /**
     * 调用H5方法，有数据时以JSON作为参数传入
     */
    private fun sendToWeb(method: String, data: Map<String, Any?>? = null) {
        // Builds "method()" or "method(json)" and evaluates it on the main thread. Calls from
        // other threads are posted with runOnUiThread, because the WebView must be used from its
        // UI thread.
        if (data == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                runOnUiThread {
                    webView.evaluateJavascript("$method()") { value ->
                        Logger.logWtf("WebViewActivity=onReceiveValue==1=" + value)
                    }
                }
                return
            }
            webView.evaluateJavascript("$method()") { value ->
                Logger.logWtf("WebViewActivity=onReceiveValue==2=" + value)
            }
            return
        }
        // Gson turns the map into a JSON object literal, such as {"imgList":["..."]}, which
        // becomes the call's argument.
        val json = Gson().toJson(data)
        val script = if (json == null) "$method()" else "$method($json)"
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread {
                webView.evaluateJavascript(script) { value ->
                    Logger.logWtf("WebViewActivity=onReceiveValue==1=" + value)
                }
            }
            return
        }
        webView.evaluateJavascript(script) { value ->
            Logger.logWtf("WebViewActivity=onReceiveValue==2=" + value)
        }
    }

    /**
     * 获取图片的base64
     */
    private suspend fun fetchImageBase64Suspend(imageUrl: String): String {
        // 使用ApplicationContext
        val requestManager = Glide.with(applicationContext)
        // submit() starts the load on Glide's own threads and returns a future.
        val future = requestManager
            .asBitmap()
            .load(imageUrl)
            .submit() // 启动异步请求

        // Any failure, including running out of memory, gives an empty string, which onConvertImg
        // leaves out of the cache. Cancellation is rethrown so that the coroutine ends.
        return try {
            // 可中断地阻塞等待图片加载完成
            val bitmap = runInterruptible {
                // runInterruptible lets coroutine cancellation interrupt this blocking get().
                future.get()
            }

            // Base64编码
            ByteArrayOutputStream().use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                // Encodes the bitmap as PNG; the quality argument has no effect for PNG.
                Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
            }
        } catch (e: OutOfMemoryError) {
            ""
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        } finally {
            // 清理资源
            requestManager.clear(future)
        }
    }

    /**
     * 社区分享链接
     */
    private fun buildShareUrl() {
        // With an infoId, the link is built from the id, a source tag and the title. The tag
        // defaults to the notice-detail source. It switches to the research-report source only
        // when no sourceForShare was passed and either the title or the URL marks a report.
        // Without an id, the page URL itself is shared.
        if (infoId.isNotEmpty()) {
            val title = tvTitle.text.toString()
            var source = sourceForShare.ifEmpty { ShareSourceTags.essenceNoticeDetail.value }
            source =
                if (sourceForShare.isEmpty() && (title == "研究报告" || webUrl.contains("research-report"))) ShareSourceTags.researchReport.value else source

            shareUrl = AppUrls.ShareUrlFormatter.buildShareUrl(infoId, source, title)
        } else {
            shareUrl = webUrl
        }
    }

    private fun reportShareFailure(reason: String, message: String) {
        // Does nothing once the activity is finishing or destroyed; otherwise it logs, shows a
        // toast and reopens the dialog in link-only mode.
        if (isFinishing || isDestroyed) {
            return
        }
        logShareDowngrade(reason)
        ToastHelper.show(message)
        showShareDialog(forceLinkOnly = true)
    }

    private fun logShareDowngrade(reason: String) {
        // Errors from the reporter are swallowed, so a logging failure cannot stop the fallback.
        runCatching {
            ErrorReporter.traceError("SHARE_IMAGE_DOWNGRADE", buildShareLogMessage(reason))
        }
    }

    /**
     * 请求H5生成长图，超时未返回则降级为链接分享
     */
    private fun requestShareImage() {
        // Each request gets a new token. A timeout fires only if its token still matches
        // timeoutToken, so a timer from an earlier request does nothing.
        val token = ++requestCounter
        timeoutToken = token
        imageJob?.cancel()
        sendToWeb("requestSharedImg")
        imageJob = lifecycleScope.launch {
            // If onSharedImg has not claimed the request within 10 seconds, the share falls back
            // to a link.
            delay(10000L)
            if (timeoutToken == token && !isFinishing && !isDestroyed) {
                // Clearing the token first makes a late onSharedImg for this request return early.
                timeoutToken = 0L
                imageJob = null
                reportShareFailure(
                    "request_timeout",
                    "长图生成超时，已切换为链接分享"
                )
            }
        }
    }

    private fun showShareDialog(forceLinkOnly: Boolean = false) {
        val title = tvTitle.text.toString()
        // Without an infoId, an empty description falls back to the title; with an infoId,
        // contentDescribe is used even when it is empty.
        val description = if (infoId.isEmpty()) contentDescribe.ifEmpty { title } else contentDescribe
        val dialogTitle = if (infoId.isNotEmpty()) shareTitle else title
        // The image option appears only when showImg was set and the caller did not force
        // link-only mode.
        val style = if (!forceLinkOnly && isScreenshot) ChartDialogStyle.LINK_AND_IMAGE else ChartDialogStyle.LINK_ONLY
        ShareDialog(
            this,
            style,
            title = dialogTitle,
            url = shareUrl,
            description = description,
            onGenerateLongPic = { requestShareImage() }
        ).show()
    }

    /**
     * Records the identifiers only as a hashCode and a length, never as their text.
     */
    private fun buildShareLogMessage(reason: String): String {
        val source = sourceForShare.ifEmpty { "unknown" }
        return buildString {
            append("reason=")
            append(reason)
            append(", source=")
            append(source)
            append(", isScreenshot=")
            append(isScreenshot)
            append(", infoIdHash=")
            append(infoId.hashCode())
            append(", infoIdLen=")
            append(infoId.length)
            append(", shareUrlHash=")
            append(shareUrl.hashCode())
            append(", shareUrlLen=")
            append(shareUrl.length)
            append(", webUrlHash=")
            append(webUrl.hashCode())
            append(", webUrlLen=")
            append(webUrl.length)
            append(", timeoutMs=10000")
        }
    }

    // ===== MessageListener 接口实现 =====
    override fun onJumpBond(
        bondName: String,
        bondKey: String,
        bondCode: String,
        listedMarket: String?
    ) {
        // Passes the bond fields to the market bond page through a deep link; listedMarket may be
        // null.
        val bundle = Bundle().apply {
            putString("key_bond_detail_code", bondCode)
            putString("key_bond_detail_key", bondKey)
            putString("key_bond_detail_name", bondName)
            putString("key_bond_detail_listed_market", listedMarket)
        }
        DeepLinkRouter.openDeepLink(this, "qeubee://page/market/bond", bundle)
    }

    /**
     * Converts each image URL to base64 with at most two downloads at once, keeping the results in
     * the same order as imgList. It then rebuilds base64Cache and replies to the page through
     * responseUrlToBase64. An empty or null list sends no reply.
     */
    override fun onConvertImg(param: MessageParams) {
        val imgList = param.imgList ?: emptyList()
        if (imgList.isNotEmpty()) {
            lifecycleScope.launch {
                imageMutex.withLock {
                    val base64Deferred = imgList.map { url ->
                        async(Dispatchers.Default) {
                            imageSemaphore.acquire()
                            try {
                                fetchImageBase64Suspend(url)
                            } finally {
                                imageSemaphore.release()
                            }
                        }
                    }.awaitAll()
                    // Failed images stay in the reply as empty strings, so positions still match
                    // the request.
                    val result = linkedMapOf<String, Any?>(
                        "imgList" to base64Deferred
                    )
                    // 清空旧缓存
                    base64Cache.clear()

                    base64Deferred.forEachIndexed { index, base64 ->
                        if (base64.isNotEmpty()) {
                            val cleanBase64 = UrlUtils.sanitizeImageData(base64)
                            // The key is the length plus the hashCode of the sanitized data, such
                            // as "12:-9871"; showImages builds the same key to find the URL.
                            val key = "${cleanBase64.length}:${cleanBase64.hashCode()}"
                            base64Cache[key] = imgList[index]
                        }
                    }
                    sendToWeb("responseUrlToBase64", result)
                }
            }
        }
    }

    /**
     * Plain URLs and strings that are not inline images pass through unchanged. Inline images are
     * mapped back to their source URL through base64Cache. If any inline image is missing from the
     * cache, a toast is shown and no viewer opens.
     */
    override fun showImages(images: List<String>) {
        val imgList = ArrayList<String>()
        for (raw in images) {
            if (UrlUtils.isUrl(raw)) {
                imgList.add(raw)
                continue
            }

            if (!UrlUtils.isInlineImage(raw)) {
                imgList.add(raw)
                continue
            }

            val clean = UrlUtils.sanitizeImageData(raw)
            val key = "${clean.length}:${clean.hashCode()}"
            val url = base64Cache[key]

            if (url == null) {
                ToastHelper.show("图片预览失败")
                return
            }
            imgList.add(url)
        }

        val bundle = Bundle().apply {
            putStringArrayList("imgList", ArrayList(imgList))
            // The viewer always opens at the first image.
            putInt("index", 0)
            putBoolean("canDownload", true)
        }
        PhotoViewActivity.start(this, bundle)
    }

    /**
     * Handles the page's long-image result. It is ignored unless the request is still pending. The
     * poster is drawn on the IO dispatcher and then shown in an image-only share dialog, or
     * sharing falls back to a link depending on the status.
     */
    override fun onSharedImg(param: MessageParams) {
        val image = param.image
        val title = param.title ?: ""
        val time = param.time ?: ""

        lifecycleScope.launch {
            if (!cancelPendingShare()) {
                return@launch
            }
            if (image == null) {
                reportShareFailure(
                    "missing_image",
                    "长图生成失败，已切换为链接分享"
                )
                return@launch
            }
            // 未交给分享弹窗的长图在结束时回收
            var resultBitmap: Bitmap? = null
            try {
                val imageResult = withContext(Dispatchers.IO) {
                    ShareImageRenderer(
                        this@WebViewActivity,
                        density
                    ).createPoster(image, title, time).also {
                        // Captured as soon as it exists, so the finally block can recycle it even
                        // when an exception follows or the activity closes.
                        resultBitmap = it.bitmap
                    }
                }
                // Checked after the background render, because the activity may have closed in the
                // meantime.
                if (isFinishing || isDestroyed) {
                    return@launch
                }
                when (imageResult.status) {
                    ShareImageStatus.SUCCESS -> {
                        val bitmap = imageResult.bitmap ?: run {
                            reportShareFailure(
                                "create_failed",
                                "长图生成失败，已切换为链接分享"
                            )
                            return@launch
                        }
                        ShareDialog(
                            this@WebViewActivity,
                            ChartDialogStyle.IMAGE_ONLY
                        ).showPreview(bitmap)
                        // The dialog now owns the bitmap, so the finally block must not recycle
                        // it.
                        resultBitmap = null
                    }

                    ShareImageStatus.OVERSIZED -> reportShareFailure(
                        "oversized",
                        "内容过长，已切换为链接分享"
                    )

                    ShareImageStatus.FAILED -> reportShareFailure(
                        "create_failed",
                        "长图生成失败，已切换为链接分享"
                    )
                }
            } finally {
                resultBitmap?.takeIf { !it.isRecycled }?.recycle()
            }
        }
    }

    override fun onShareNews(param: MessageParams) {
        // The summary from the page becomes the share description, and null clears it; the work is
        // posted to the UI thread because this may be called from another thread.
        runOnUiThread {
            contentDescribe = param.summary ?: ""
            showShareDialog()
        }
    }

    override fun onTitleJump(showTitle: String, shareTitle: String) {
        // shareTitle is stored even when showTitle is empty; only a non-empty showTitle replaces
        // the toolbar text.
        this.shareTitle = shareTitle
        if (showTitle.isNotEmpty()) {
            runOnUiThread {
                tvTitle.text = showTitle
            }
        }
    }

    override fun showPdfFiles(files: List<FileInfo>) {
        // Files without a fileName are dropped before both lists are built, so picker position i
        // matches named[i].
        val named = files.filter { it.fileName != null }
        val fileNames = named.mapNotNull { it.fileName }
        // The popup is not dismissed by touches outside it.
        XPopup.Builder(this)
            .destroyOnDismiss(true)
            .dismissOnTouchOutside(false)
            .asCustom(createFilePicker(fileNames, named))
            .show()
    }

    private fun createFilePicker(
        fileNames: List<String>,
        fileList: List<FileInfo>
    ): FileListPopup {
        return FileListPopup(
            this,
            fileNames,
            object : IntCallback {
                override fun onValue(value: Int) {
                    // value is the chosen position in fileNames; it is also a valid index into
                    // fileList because both lists come from the same filtered files.
                    val file = fileList[value]
                    val params =
                        Bundle().apply {
                            putString("url", file.filePath ?: "")
                            putString("fileName", file.fileName ?: "")
                            putString("id", file.fileId ?: "")
                            putString("type", "announcementPdf")
                        }
                    PDFActivity.openActivity(this@WebViewActivity, params)
                }
            }
        )
    }

    override fun openPage(bundle: Bundle) {
        // Opens a new instance on top of this one with a bundle supplied by the page.
        start(this, bundle)
    }

    override fun openFile(file: FileInfo, type: String) {
        // Null file fields become empty strings before PDFActivity receives them.
        val params = Bundle().apply {
            putString("url", file.filePath ?: "")
            putString("fileName", file.fileName ?: "")
            putString("id", file.fileId ?: "")
            putString("type", type)
        }
        PDFActivity.openActivity(this@WebViewActivity, params)
    }

    private fun refreshMenuIcon() {
        // Used in document preview mode; the share icon shows only when showShare is set.
        ivMenu.setImageResource(Drawables.icShare)
        ivMenu.visibility = if (showShare) View.VISIBLE else View.INVISIBLE
    }

    override fun evaluateJs(string: String) {
        // Runs script supplied by the page on the main thread, using the same threading as
        // sendToWeb.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread {
                webView.evaluateJavascript(string) { value ->
                    Logger.logWtf("WebViewActivity=onReceiveValue==1=" + value)
                }
            }
        } else {
            webView.evaluateJavascript(string) { value ->
                Logger.logWtf("WebViewActivity=onReceiveValue==2=" + value)
            }
        }
    }

    override fun onDestroy() {
        // Cancels any pending share timeout before teardown, so it cannot fire on a destroyed
        // activity.
        imageJob?.cancel()
        imageJob = null
        timeoutToken = 0L
        // 释放 WebView 资源
        webView.run {
            // Stops loading and drops history before destroy(); the WebView must not be used after
            // this point.
            stopLoading()
            clearHistory()
            destroy()
        }

        super.onDestroy()
    }

}
