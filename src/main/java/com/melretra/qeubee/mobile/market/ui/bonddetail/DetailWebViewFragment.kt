/*
 * Hosts a WebView that shows one bond or issuer report page, picked by a tab title passed in the
 * arguments, and lets that page talk back through a JavaScript object named "QbBridge". onCreate
 * reads the arguments, bindObservers sets up the WebView and the bridge, and loadData loads the
 * URL that buildPageUrl derives from the current identifiers. A BondInfoUpdateEvent replaces those
 * identifiers. Sharing starts in shareImage, which asks the page for an image. A "sharedImg" reply
 * is decoded, given a caption and a background, and shown in a ShareDialog. onDestroyView tears
 * the bridge and the WebView down in a fixed order.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient

import androidx.core.content.res.ResourcesCompat

import app.share.ChartDialogStyle
import app.share.ShareDialog
import app.util.DialogController
import app.live.util.ToastHelper
import app.keyboard.ResourceUtils
import app.refresh.IRefreshable
import app.resources.ColorIds
import app.resources.ImageRes
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.resources.ResourceIdsMinor
import app.webview.appendUserAgent
import app.webview.configureSettings
import app.webview.syncCookies

import com.google.gson.Gson
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailWebviewBinding
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.BondDetailWebView
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.MessageModel
import com.melretra.qeubee.mobile.tool.MessageParams
import com.melretra.qeubee.mobile.tool.PDFActivity
import com.melretra.qeubee.mobile.tool.WebViewActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import utils.BackgroundExecutor
import v6.DensityUtils

// WebView container with a JavaScript bridge for native interop
class DetailWebViewFragment : DetailBaseFragment<FragmentBondDetailWebviewBinding, MarketViewModel>(),
    IRefreshable {
    /**
     * Assigned in bindObservers; reading it earlier, from the bridge or onDestroyView, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var webView: BondDetailWebView
    /**
     * Kept as a field so onDestroyView can drop the reference after the interface is removed.
     */
    private var jsBridge: WebMessageBridge? = null
    /**
     * Selects the URL in buildPageUrl and gates shareImage through TAB_TITLES; a missing title
     * stays empty and yields an empty URL.
     */
    private var pageTitle: String = ""
    /**
     * Read only by the "公告" branch of buildPageUrl.
     */
    private var isIssuer = false
    private var bondCode: String? = null
    private var bondKey: String? = null
    private var bondName: String? = null
    private var issuerCode: String? = ""
    private var listedMarket: String? = null
    /**
     * Multiplies the caption text sizes and corner radius in buildCaptionedBitmap; nothing shown
     * here changes it from 1.0.
     */
    private var textScale: Float = 1.0f

    /**
     * Its postMessage is the single entry point for page messages; it receives a JSON string that
     * is parsed into MessageModel and dispatched on method.
     */
    inner class WebMessageBridge {
        @JavascriptInterface
        fun postMessage(message: String) {
            // JavascriptInterface methods run on a WebView background thread, so the work is
            // posted to the view's thread before it touches the WebView or starts activities.
            webView.post {
                // Messages are dropped unless the loaded page still has the expected origin.
                if (!isFromPageOrigin()) return@post
                try {
                    // Malformed JSON throws inside the try; unknown method names match no branch
                    // and are ignored.
                    val messageModel: MessageModel = Gson().fromJson(message, MessageModel::class.java)

                    when (messageModel.method) {
                        "sharedImg" -> {
                            onSharedImg(messageModel.params)
                        }

                        "scrollPositionChanged" -> {
                            // Only a top of exactly 0 counts as scrolled to top; null params or
                            // null top give false.
                            webView.setScrolledToTop(messageModel.params?.top == 0f)
                        }

                        "jumpPage" -> {
                            dispatchMessage(messageModel.params)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Clears the dialog shown by requestShareImage, so a failed share does not
                    // leave it open.
                    DialogController.clearOnMainThread()
                }
            }
        }
    }

    private fun isFromPageOrigin(): Boolean {
        val currentUrl = webView.url ?: return false
        val current = Uri.parse(currentUrl)
        val expected = Uri.parse(buildPageUrl())
        val expectedHost = expected.host ?: return false
        return current.scheme.equals(expected.scheme, ignoreCase = true) &&
            expectedHost.equals(current.host, ignoreCase = true) &&
            current.port == expected.port
    }

    /**
     * Routes "jumpPage" messages by type; null params, a null type or an unknown type do nothing.
     */
    private fun dispatchMessage(param: MessageParams?) {
        param ?: return
        when (param.type ?: return) {
            "qbHot" -> {
                val params = Bundle().apply {
                    putString("title", param.title ?: "市场热点")
                    // The target URL is fixed; only the title and the id come from the page.
                    putString("url", AppUrls.MarketHotUrls.hotUrl())
                    putString("id", param.infoId)
                    putBoolean("showShare", true)
                    putBoolean("showImg", true)
                }
                // When the fragment is detached there is no activity, and nothing opens.
                WebViewActivity.start(activity ?: return, params)
            }

            "web" -> {
                val params = Bundle().apply {
                    putString("title", param.title)
                    putString("url", param.sourceUrl)
                }
                WebViewActivity.start(activity ?: return, params)
            }

            "pdf" -> {
                // Only the first file is opened, and missing file fields become empty strings; an
                // empty or null list shows a toast instead.
                val fileList = param.fileList
                if (!fileList.isNullOrEmpty()) {
                    val fileInfo = fileList.first()
                    val params = Bundle().apply {
                        putString("url", fileInfo.filePath ?: "")
                        putString("fileName", fileInfo.fileName ?: "")
                        putString("id", fileInfo.fileId ?: "")
                        putString("type", "reportPdf")
                    }
                    PDFActivity.openActivity(activity ?: return, params)
                } else {
                    // The toast is shown only while the fragment has a context.
                    context?.let { ToastHelper.showToast("暂无权限") }
                }
            }
        }
    }

    /**
     * The image is expected as a data URL, and the text after the first comma is the payload, e.g.
     * "data:image/png;base64,iVBO" gives "iVBO". Without a comma, index 1 throws, and the bridge's
     * catch clears the dialog.
     */
    private fun onSharedImg(param: MessageParams?) {
        val base64Prefix = param?.image
        val imgTitle = param?.title ?: ""
        val time = param?.time ?: ""
        base64Prefix?.let {
            val base64Data = base64Prefix.split(",")[1] // 提取纯 Base64 数据
            // Decoding and drawing run off the main thread.
            BackgroundExecutor.execute { shareBase64Image(base64Data, imgTitle, time) }
        }
    }

    /**
     * Decodes the payload, adds the caption, then places the result on the share background and
     * opens the preview.
     */
    private fun shareBase64Image(base64ImageData: String, title: String, time: String) {
        base64ImageData.let { imageData ->
            // 解析 Base64
            val imageBytes = Base64.decode(imageData, Base64.DEFAULT)
            imageBytes?.let {
                try {
                    // decodeByteArray returns null for bytes it cannot decode; the !! turns that
                    // into an exception, which the catch logs before it clears the dialog.
                    val decodedBitmap = BitmapFactory.decodeByteArray(it, 0, imageBytes.size)!!
                    // The caption is drawn first, so it is scaled together with the image onto the
                    // background.
                    val capturedBitmap = addWatermark(buildCaptionedBitmap(title, time, decodedBitmap), true)
                    capturedBitmap.let { bitmap ->
                        ShareDialog(
                            activity = requireActivity(),
                            shareMode = ChartDialogStyle.IMAGE_ONLY
                        ).showPreview(bitmap)

                        // Closes the dialog opened in requestShareImage once the preview is shown.
                        DialogController.clearOnMainThread()
                    }
                } catch (e: Exception) {
                    Log.e("QbShareDialog", "Error creating bitmap", e);DialogController.clearOnMainThread()
                }
            }
        }
    }

    /**
     * Treats the background as 372 units wide and scales the image to that width minus 20 units,
     * keeping its aspect ratio.
     */
    private fun addWatermark(bitmap: Bitmap, showLogo: Boolean): Bitmap {
        val paint = Paint().apply {
            isAntiAlias = true // 打开抗锯齿
        }
        val bgShare = BitmapFactory.decodeResource(resources, ImageRes.shareBackground)
        val scale = bgShare.width / 372f
        val desiredWidth = (bgShare.width - 20 * scale)
        // Example: a background 1116 px wide gives scale 3 and a width of 1056; a 528×800 image
        // becomes 1056×1600 and is drawn at x = 30, y = 180.
        val desiredHeight = bitmap.height * desiredWidth / bitmap.width

        val combineBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth.toInt(), desiredHeight.toInt(), true)
        // The canvas is the background height plus the scaled image height minus 50 units, so its
        // height grows with the image.
        val combinedHeight = bgShare.height + desiredHeight - 50 * scale
        val combinedBitmap = Bitmap.createBitmap(
            bgShare.width, combinedHeight.toInt(), Bitmap.Config.ARGB_8888
        )

        val adjust = 60 * scale
        val canvas = Canvas(combinedBitmap)
        // Draw order matters: the dark rounded fill shows wherever the background bitmap ends
        // above the canvas bottom, and the image and logo paint over the background.
        canvas.drawRoundRect(
            0f,
            0f,
            1f * bgShare.width,
            combinedHeight,
            8 * scale,
            8 * scale,
            Paint().apply {
                color = Color.parseColor("#0c1211")
                isAntiAlias = true
            })
        canvas.drawBitmap(
            bgShare,
            0f,
            0f,
            null
        )
        canvas.drawBitmap(combineBitmap, 1f * (bgShare.width - desiredWidth) / 2, adjust, paint)
        if (showLogo) {
            val logo: Bitmap = BitmapFactory.decodeResource(resources, ResourceIdsMain.shareLogo)
            // Since the side margin is 10 units, x puts the logo's right edge flush with the
            // scaled image's right edge.
            canvas.drawBitmap(
                logo,
                10 * scale + (desiredWidth - logo.width),
                1f * bgShare.height - adjust + 1f * desiredHeight - logo.height,
                null
            )
        }

        return combinedBitmap
    }

    /**
     * Stacks a centred time line, a wrapped title and the source bitmap on a dark rounded card as
     * wide as the source. Each empty text row collapses, but four paddings are always reserved.
     */
    private fun buildCaptionedBitmap(title: String, time: String, bitmap: Bitmap): Bitmap {
        val qbFontTypeface = ResourcesCompat.getFont(requireContext(), ResourceIdsMinor.qbFont)
        // 创建 Paint 用于绘制文本

        val videoPaintPaint = Paint().apply {
            isAntiAlias = true // 打开抗锯齿
        }
        val textPaint = TextPaint().apply {
            color = Color.parseColor("#787878") // 文字颜色
            textSize = 14f * textScale // 文字大小
            typeface = Typeface.create(qbFontTypeface, Typeface.BOLD)
            isAntiAlias = true
        }

        val infoPaint = TextPaint().apply {
            color = Color.parseColor("#e1c386") // 文字颜色
            textSize = 16f * textScale // 文字大小
            typeface = Typeface.create(qbFontTypeface, Typeface.BOLD)
            isAntiAlias = true
        }

        // 标题排版
        val staticLayout: StaticLayout = StaticLayout.Builder
            .obtain(
                title,
                0,
                title.length,
                infoPaint,
                bitmap.width - DensityUtils.dp2px(32F)
            )
            .setAlignment(Layout.Alignment.ALIGN_NORMAL)
            .setLineSpacing(0F, 1.3f)
            .build()
        val bounds = Rect()
        // The time's ink bounds give its row height; y is used as the baseline.
        textPaint.getTextBounds(time, 0, time.length, bounds)
        val textWidth = bounds.width()
        var textHeight = bounds.height()

        val padding = DensityUtils.dp2px(15F)
        val x = (bitmap.width - textWidth) / 2 // 居中 X 坐标
        // Example: padding 30, text height 20, title height 100, bitmap height 500 give y = 50,
        // title top 65, image top 65 + 100 + 15 = 180 and a new height of 740.
        var y = padding + textHeight // 时间文字的 Y 坐标
        val halfPadding = padding / 2
        var titleTop = y + halfPadding
        // Without a time, the title starts one padding from the top.
        if (time.isEmpty()) {
            textHeight = 0
            y = 0
            titleTop = padding
        }
        var titleHeight = 0
        if (title.isEmpty()) {
            // Without a title, the image sits right after the time row; if both are empty, y is 0
            // and the image top is padding + halfPadding.
            titleTop = y + padding
        } else {
            titleHeight = staticLayout.height
        }

        // 计算画布大小
        val newHeight = bitmap.height + textHeight + titleHeight + padding * 4

        // 创建新的 Bitmap
        val newBitmap = Bitmap.createBitmap(bitmap.width, newHeight, Bitmap.Config.ARGB_8888)
        val videoCanvas = Canvas(newBitmap)

        // 绘制圆角背景
        videoCanvas.drawRoundRect(
            0f,
            0f,
            1f * bitmap.width,
            1f * newHeight,
            6f * textScale,
            6f * textScale,
            Paint().apply {
                color = Color.parseColor("#121A19")
                isAntiAlias = true
            })
        // 绘制文字
        if (time.isNotEmpty()) {
            videoCanvas.drawText(time, 1f * x, 1f * y, textPaint)
        }
        if (title.isNotEmpty()) {
            // StaticLayout draws at the origin, so the canvas is translated to the title position
            // and restored before the bitmap is drawn in plain coordinates.
            videoCanvas.save()
            videoCanvas.translate(DensityUtils.dp2px(16F).toFloat(), 1f * titleTop)

            staticLayout.draw(videoCanvas)
            videoCanvas.restore()
        }
        // 绘制原 Bitmap
        videoCanvas.drawBitmap(
            bitmap,
            0f,
            1f * (titleTop + titleHeight + halfPadding),
            videoPaintPaint
        ) // 打开抗锯齿

        return newBitmap
    }

    /**
     * Calls the page's requestSharedImg function and ignores its return value; the dialog shown
     * here is cleared by the share path or its error handlers.
     */
    private fun requestShareImage() {
        webView.evaluateJavascript("javascript:requestSharedImg()") { }
        DialogController.show(requireActivity())
    }

    /**
     * Maps the tab title to a report URL from the current identifiers; any other title gives "".
     * Loading and the origin check both use it, so they stay in step.
     */
    private fun buildPageUrl() =
        when (pageTitle) {
            "资料" -> {
                AppUrls.ReportUrlBuilder.profileUrl(bondKey, listedMarket, bondCode)
            }

            "发行人" -> {
                AppUrls.ReportUrlBuilder.issuerUrl(issuerCode)
            }

            "舆情" -> {
                AppUrls.ReportUrlBuilder.opinionUrl(issuerCode)
            }

            "诉讼" -> {
                AppUrls.ReportUrlBuilder.litigationUrl(issuerCode)
            }

            "财务" -> {
                AppUrls.ReportUrlBuilder.financialUrl(issuerCode)
            }

            "估值" -> {
                AppUrls.ReportUrlBuilder.valuationUrl(bondKey, listedMarket)
            }

            "公告" -> {
                if (isIssuer) {
                    AppUrls.ReportUrlBuilder.issuerAnnouncementUrl(issuerCode)
                } else {
                    AppUrls.ReportUrlBuilder.announcementUrl(bondKey, bondCode, issuerCode)
                }
            }

            "城投" -> {
                AppUrls.ReportUrlBuilder.cityInvestUrl(issuerCode)
            }

            else -> {
                ""
            }
        }

    /**
     * The bridge is removed first so the page cannot call in during teardown; the WebView is
     * blanked and detached from its parent before destroy. Unregistering pairs with the
     * registration in bindObservers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 先移除 JS bridge
        webView.removeJavascriptInterface("QbBridge")
        webView.webChromeClient = null // 清除 WebChromeClient
        webView.clearHistory()
        webView.clearCache(true)
        webView.clearFormData()
        webView.loadUrl("about:blank")
        // 确保 WebView 从父 View 中移除
        (webView.parent as? ViewGroup)?.removeView(webView)
        // 最后销毁 WebView
        webView.destroy()
        jsBridge = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Reads the keys written by newInstance; changing a key on one side breaks the other.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            bondCode = it.getString(KEY_BOND_DETAIL_FRAG_CODE)
            bondKey = it.getString(KEY_BOND_DETAIL_FRAG_KEY)
            bondName = it.getString(KEY_BOND_DETAIL_FRAG_NAME)
            listedMarket = it.getString(KEY_BOND_DETAIL_LISTED_MARKET)
            issuerCode = it.getString(KEY_BOND_DETAIL_ISSUER_CODE)
            pageTitle = it.getString(ARG_PAGE_TITLE, "")
            isIssuer = it.getBoolean(KEY_BOND_DETAIL_IS_ISSUER, false)
        }
    }

    override fun initViews() {}

    override fun bindObservers() {
        // Registered once for each view and paired with the unregister in onDestroyView; EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this)

        webView = binding.webView
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.configureSettings()

        webView.appendUserAgent()
        webView.syncCookies()

        webView.setBackgroundColor(ResourceUtils.getColorFromApp(ColorIds.webViewBackground))
        // JS 通信桥梁
        jsBridge = WebMessageBridge()
        // The name must match the one removed in onDestroyView and the object the page calls.
        webView.addJavascriptInterface(jsBridge!!, "QbBridge")
    }

    override fun getLayoutId(): Int {
        return ResourceIdsLayout.fragmentBondDetailWebview
    }

    override fun loadData() {
        // Builds the URL from the fields as they are now, so a reload after an update uses the new
        // identifiers.
        webView.loadUrl(buildPageUrl())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdate(event: BondInfoUpdateEvent) {
        // Only updates for this detail screen apply. A page already loaded (one shown before the
        // issuer was known) loads again with the new values; the others take them on their first load.
        if (event.activityId != instanceKey) return
        bondCode = event.bondCode
        bondKey = event.bondKey
        bondName = event.bondName
        listedMarket = event.listedMarket
        issuerCode = event.issuerCode
        if (dataLoaded) loadData()
    }

    fun syncStatusBar() {}

    override fun canRefresh(): Boolean {
        return super.canRefresh()
    }

    /**
     * Reports the refresh as finished right after starting the reload, without waiting for the
     * page to load.
     */
    override fun refresh() {
        webView.reload()
        callback?.onRefreshFinished()
    }

    override fun shareImage() {
        // Titles outside TAB_TITLES, such as "估值" and "公告", make this do nothing.
        if (TAB_TITLES.contains(pageTitle)) {
            requestShareImage()
        }
    }

    companion object {
        private const val KEY_BOND_DETAIL_FRAG_CODE = "key_bond_detail_frag_code"
        private const val KEY_BOND_DETAIL_FRAG_KEY = "key_bond_detail_frag_key"
        private const val KEY_BOND_DETAIL_FRAG_NAME = "key_bond_detail_frag_name"
        private const val KEY_BOND_DETAIL_LISTED_MARKET = "key_bond_detail_listed_market"
        private const val KEY_BOND_DETAIL_ISSUER_CODE = "key_bond_detail_issuer_code"
        private const val KEY_BOND_DETAIL_IS_ISSUER = "key_bond_detail_is_issuer"
        private const val ARG_PAGE_TITLE = "arg_page_title"
        /**
         * The tabs whose pages are asked for a share image; every entry is also a key in
         * buildPageUrl.
         */
        val TAB_TITLES = listOf("资料", "发行人", "舆情", "诉讼", "财务", "城投")
        /**
         * Packs the values into arguments for onCreate; pageTitle should be one of the titles
         * buildPageUrl handles, or the page URL is empty.
         */
        fun newInstance(
            bondCode: String?,
            bondKey: String?,
            bondName: String?,
            listedMarket: String?,
            issuerCode: String?,
            pageTitle: String,
            isIssuer: Boolean
        ) = DetailWebViewFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_BOND_DETAIL_FRAG_CODE, bondCode)
                putString(KEY_BOND_DETAIL_FRAG_KEY, bondKey)
                putString(KEY_BOND_DETAIL_FRAG_NAME, bondName)
                putString(KEY_BOND_DETAIL_LISTED_MARKET, listedMarket)
                putString(KEY_BOND_DETAIL_ISSUER_CODE, issuerCode)
                putString(ARG_PAGE_TITLE, pageTitle)
                putBoolean(KEY_BOND_DETAIL_IS_ISSUER, isIssuer)
            }
        }
    }
}
