/*
 * Shows a document given by URL. onCreate reads the "params" bundle, and loadPreview then either
 * renders the document as a PDF, hands it to a web preview, downloads it for opening in another
 * app, or shows a tip. Live PDFs skip type detection: they are downloaded with a cookie jar into
 * an MD5-named cache file, written through a ".part" file and checked for the %PDF header. Other
 * PDFs go through FileCache. Whichever load path runs sets the extension field, which later
 * decides the share dialog style and the name of saved files. Network callbacks arrive off the
 * main thread, so their UI work goes through runOnUiThreadIfAlive.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.barteksc.pdfviewer.PDFView
import app.live.util.ToastHelper
import app.log.Logger
import app.network.NetworkClient
import app.resources.ResourceIds2
import app.resources.ResourceIdsLayout
import app.resources.ResourceIdsMain
import app.share.ChartDialogStyle
import app.share.ShareDialog
import util.DocumentStore
import app.util.FileCache
import app.util.PermissionHelper
import app.util.SaveResult
import com.melretra.qeubee.network.cookie.QbCookieJar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

@Route(path = "/tool/pdf")
class PDFActivity : BaseActivity() {
    private var url = ""
    private var type = ""
    /**
     * onCreate replaces this with the resolved title, which has no extension, so the cache name,
     * share title and saved file name are all built from the title.
     */
    private var fileName = ""
    private var id = ""
    private var shareTitle = ""
    private var imageUrl = ""
    /**
     * Starts as "pdf" and is overwritten by loadPdf, openHtmlFallback or downloadAndOpen.
     * showShareDialog and buildFileName read it, so its value depends on which load path ran
     * before the user taps share.
     */
    private var extension = "pdf"
    private lateinit var tvTitle: TextView
    private lateinit var tvPageInfo: TextView
    private lateinit var tvTip: TextView
    lateinit var pdfView: PDFView

    companion object {

        fun openActivity(context: Context, bundle: Bundle) =
            PdfPreviewLauncher.openDocumentPreview(context, bundle)

        /**
         * Returns a non-empty "title" if there is one. Otherwise it takes "fileName", or a name
         * guessed from "url" when that is empty, and drops the last extension. For example,
         * "report.v2.pdf" gives "report.v2". ".pdf" stays whole because idx is 0, and a name with
         * no dot has idx -1 and is returned unchanged.
         */
        fun resolveTitle(params: Bundle): String {
            var fileName = params.getString("fileName").orEmpty()
            if (fileName.isEmpty()) {
                fileName = URLUtil.guessFileName(params.getString("url").orEmpty(), null, null)
            }
            val idx = fileName.lastIndexOf('.')

            return params.getString("title")?.takeIf { it.isNotEmpty() }
                ?: if (idx <= 0) fileName else fileName.substring(0, idx)
        }

        /**
         * isPdfFile compares these four bytes with the start of a cached file, so a download whose
         * content is not a PDF is rejected.
         */
        private val PDF_MAGIC = byteArrayOf(0x25, 0x50, 0x44, 0x46) // %PDF
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceIdsLayout.M)
        // When the bundle is missing, every string field falls back to empty and showShare falls
        // back to true.
        val params = intent.getBundleExtra("params")
        url = params?.getString("url").orEmpty()
        shareTitle = params?.getString("shareTitle").orEmpty()
        type = params?.getString("type").orEmpty()
        id = params?.getString("id").orEmpty()
        imageUrl = params?.getString("imageUrl").orEmpty()
        fileName = params?.getString("fileName").orEmpty()
        val showShare = params?.getBoolean("showShare", true) ?: true
        Logger.logInfo("PDFActivity====$url,fileName=$fileName")
        val vShare = findViewById<ImageView>(ResourceIds2.Y8)
        tvTitle = findViewById<TextView>(ResourceIds2.at)
        tvPageInfo = findViewById<TextView>(ResourceIds2.ks)
        tvTip = findViewById<TextView>(ResourceIds2.Ys)
        pdfView = findViewById<PDFView>(ResourceIds2.xh)
        tvTitle.text = resolveTitle(params ?: Bundle())
        fileName = tvTitle.text.toString()

        vShare.visibility = if (showShare) View.VISIBLE else View.INVISIBLE
        vShare.setImageResource(ResourceIdsMain.w2)
        vShare.setOnClickListener {
            showShareDialog()
        }
        findViewById<ImageView>(ResourceIds2.c8).setOnClickListener { finish() }
        // Only URLs starting with "http" (which includes https) are loaded. Anything else stops
        // here with a tip and nothing is downloaded.
        if (!url.startsWith("http")) {
            ToastHelper.showToast("文件地址不正确")
            showTip("无效的文件地址")
            return
        }
        loadPreview(url)
    }

    /**
     * Forwards the original params bundle to the web preview and closes this screen. The
     * finishing/destroyed check stops it from starting another screen once this one is gone.
     */
    private fun openHtmlFallback() {
        if (isFinishing || isDestroyed) return
        extension = "html"
        PdfPreviewLauncher.openWebPreview(this, intent.getBundleExtra("params") ?: Bundle())
        finish()
    }

    private fun updatePageInfo(current: Int, total: Int) {
        // The viewer's page index is zero-based, so page 0 of 12 shows "1/12".
        tvPageInfo.text = "${current + 1}/$total"
    }

    /**
     * Hides the viewer and page counter and shows the message. It also clears any click listener
     * left by showDocumentTypeTip, so a plain error tip cannot be tapped.
     */
    private fun showTip(msg: String) {
        pdfView.visibility = View.GONE
        tvTip.visibility = View.VISIBLE
        tvPageInfo.visibility = View.GONE
        tvTip.setOnClickListener(null)
        tvTip.text = msg
        return
    }

    /**
     * Makes the tip open the downloaded file in another app. The MIME type comes from fileName's
     * extension if the system knows it. Failing that, the server content type is used unless it is
     * empty or octet-stream, and "application/msword" is the last resort. A name with no dot
     * passes the whole name as the extension, so the lookup usually falls through to contentType.
     */
    private fun showDocumentTypeTip(
        url: String,
        filePath: String,
        contentType: String,
        fileName: String,
        documentExtension: String,
    ) {
        val suffix = documentExtension.uppercase(java.util.Locale.ROOT)
        showTip("检测到是 $suffix 文档，点击此处尝试通过系统应用打开")
        tvTip.setOnClickListener {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val extension = fileName.substringAfterLast('.')
                val ct = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                    ?.takeIf { it.isNotEmpty() }
                    ?: contentType.takeIf { it.isNotEmpty() && it != "application/octet-stream" }
                    ?: "application/msword"
                val localFile = java.io.File(filePath)
                val uri = when {
                    // A cached file is shared as a content URI under the "<packageName>.provider"
                    // authority, with read permission granted to the receiving app. Without a
                    // cached file, the remote URL is passed instead.
                    localFile.exists() -> FileProvider.getUriForFile(this, "$packageName.provider", localFile)
                    else -> url.toUri()
                }
                intent.setDataAndType(uri, ct)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(intent)
                finish()
            } catch (_: Exception) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                    finish()
                } catch (_: Exception) {
                    ToastHelper.showToast("暂不支持打开该链接")
                }
            }
        }
    }

    /**
     * Live PDFs go straight to loadPdf. For other types, document info read from the intent is
     * preferred over inspecting the URL. The branches are tried in order: PDF, then HTML, then a
     * non-empty office extension, so a response marked as both PDF and HTML renders as a PDF.
     */
    private fun loadPreview(url: String) {
        if (type == DocumentKind.LIVE_PDF.value) {
            loadPdf(url)
            return
        }
        lifecycleScope.launch {
            try {
                val info = PdfPreviewLauncher.readDocumentInfo(intent)
                    ?: inspectDocumentPreview(url)
                // The screen may have closed while the info was being obtained, and nothing should
                // be shown on it after that.
                if (isFinishing || isDestroyed) return@launch
                when {
                    info.isPdf -> loadPdf(url)
                    info.isHtml -> openHtmlFallback()
                    info.officeExtension.isNotEmpty() -> downloadAndOpen(
                        url,
                        info.contentType,
                        info.fileName,
                        info.officeExtension,
                    )

                    else -> showTip("暂不支持打开该链接")
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling lifecycleScope ends the coroutine instead of being
                // reported as a preview error.
                throw e
            } catch (_: Exception) {
                if (!isFinishing && !isDestroyed) showTip("预览文件异常")
            }
        }
    }

    private fun handleDownloadStream(documentStore: DocumentStore, fileName: String, inputStream: InputStream) {
        saveStream(documentStore, fileName, inputStream)
    }

    /**
     * Called on OkHttp's thread through ResponseCallback, so the toast is posted to the UI thread.
     */
    private fun reportDownloadFailure(message: String?) {
        runOnUiThreadIfAlive { toastDownloadFailure(message) }
    }

    private fun toastDownloadFailure(message: String?) {
        ToastHelper.showToast(message?.takeIf(String::isNotBlank) ?: "文件下载失败")
    }

    /**
     * Closes the input stream after DocumentStore.save, whether or not the save succeeds, and
     * always passes an octet-stream content type. The alreadyExists flag picks the toast wording.
     * It runs on the caller's thread, which is the main thread for a cached live PDF and the
     * network thread for a fetched stream, so toasts are posted.
     */
    private fun saveStream(documentStore: DocumentStore, fileName: String, inputStream: InputStream) {
        try {
            inputStream.use { stream ->
                val result = documentStore.save(
                    fileName = fileName,
                    contentType = "application/octet-stream",
                    inputStream = stream,
                )
                val prefix = if (result.alreadyExists) "文件已保存，路径：" else "文件保存至"
                runOnUiThreadIfAlive { toastSavedPath(prefix, result) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            runOnUiThreadIfAlive { toastSaveError(e) }
        }
    }

    private fun toastSavedPath(prefix: String, result: SaveResult) {
        ToastHelper.showToast(prefix + result.displayPath)
    }

    private fun toastSaveError(e: Exception) {
        ToastHelper.showToast(e.message?.takeIf(String::isNotBlank) ?: "文件保存失败")
    }

    /**
     * The cache file is named from the title plus documentExtension; for example, title "Budget"
     * and "xlsx" give "Budget.xlsx". The fileName parameter from the document info is kept only
     * for the MIME lookup in showDocumentTypeTip.
     */
    private fun downloadAndOpen(url: String, contentType: String, fileName: String, documentExtension: String) {
        extension = documentExtension
        val cacheFileName = "${this.fileName}.${documentExtension}"
        FileCache.download(this, url, object : FileCache.DownloadCallback {
            override fun onDownloaded(filePath: String?) {
                runOnUiThreadIfAlive {
                    Logger.logInfo("PDFActivity====filePath=$filePath")
                    showDocumentTypeTip(
                        url = url,
                        filePath = filePath.orEmpty(),
                        contentType = contentType,
                        fileName = fileName,
                        documentExtension = documentExtension,
                    )
                }
            }

            override fun onFailed() {
                runOnUiThreadIfAlive { showTip("文件加载失败") }
            }
        }, fileName = cacheFileName)
    }

    /**
     * Uses the default client without the cookie jar that live PDFs use. The result is delivered
     * on OkHttp's callback thread.
     */
    private fun fetchUrl(url: String, onSuccess: (InputStream) -> Unit, onFailure: (String?) -> Unit) {
        NetworkClient
            .createDefaultBuilder()
            .build()
            .newCall(Request.Builder().url(url).build())
            .enqueue(ResponseCallback(onFailure, onSuccess))
    }

    /**
     * Reuses the cached file only if it starts with %PDF. Otherwise the file is deleted and
     * downloaded again.
     */
    private fun downloadLivePdf(url: String) {
        val file = getCacheFile(url)
        if (file.exists() && isPdfFile(file)) {
            showPdf(file.absolutePath)
            return
        }
        if (file.exists()) file.delete()
        NetworkClient
            .createDefaultBuilder()
            .cookieJar(QbCookieJar)
            .build()
            .newCall(Request.Builder().url(url).build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    runOnUiThreadIfAlive { showTip("文件加载失败") }
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is written to a ".part" sibling and renamed only after the copy
                    // finishes, so an interrupted download never leaves a partial file under the
                    // cache name.
                    val partFile = File(file.path + ".part")
                    try {
                        if (!response.isSuccessful) {
                            response.close()
                            runOnUiThreadIfAlive { showTip("文件加载失败") }
                            return
                        }
                        val body = response.body
                        if (body == null) {
                            response.close()
                            runOnUiThreadIfAlive { showTip("文件加载失败") }
                            return
                        }
                        // Creates the "qeubeefile" cache directory on first use.
                        file.parentFile?.mkdirs()
                        body.byteStream().use { input ->
                            FileOutputStream(partFile).use { output ->
                                input.copyTo(output)
                            }
                        }
                        if (!partFile.renameTo(file)) throw IOException("rename failed")
                        response.close()
                        runOnUiThreadIfAlive {
                            // The header is checked again after the download. A non-PDF response
                            // is deleted so the next open fetches it again.
                            if (isPdfFile(file)) {
                                Logger.logInfo("PDFActivity====livePdfFilePath=${file.absolutePath}")
                                showPdf(file.absolutePath)
                            } else {
                                file.delete()
                                showTip("文件加载失败")
                            }
                        }
                    } catch (_: Exception) {
                        response.close()
                        partFile.delete()
                        file.delete()
                        runOnUiThreadIfAlive { showTip("文件加载失败") }
                    }
                }
            })
    }

    /**
     * Live PDFs use the cookie-aware download with header checks. Everything else goes through
     * FileCache.
     */
    private fun loadPdf(url: String) {
        extension = "pdf"
        if (type == DocumentKind.LIVE_PDF.value) {
            downloadLivePdf(url)
            return
        }
        FileCache.download(this, url, object : FileCache.DownloadCallback {
            override fun onDownloaded(filePath: String?) {
                runOnUiThreadIfAlive { showPdf(filePath) }
            }

            override fun onFailed() {
                runOnUiThreadIfAlive { showTip("文件加载失败") }
            }
        })
    }

    /**
     * The views are switched on as soon as load() is called. Rendering errors arrive later through
     * onError, which swaps back to a tip.
     */
    private fun showPdf(filePath: String?) {
        Logger.logInfo("PDFActivity====filePath=${filePath}")
        if (!filePath.isNullOrEmpty()) {
            try {
                pdfView.fromFile(File(filePath))
                    .defaultPage(0)
                    .enableSwipe(true)
                    .onLoad { currentPage ->
                        onPageChanged(currentPage)
                    }
                    .onError { throwable ->
                        onLoadError(throwable)
                    }
                    .scrollHandle(null)
                    .onPageChange(pageListener)
                    .load()
                pdfView.visibility = View.VISIBLE
                tvTip.visibility = View.GONE
                tvPageInfo.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
                showTip("预览文件异常")
            }
        } else {
            showTip("文件不存在")
        }
    }

    /**
     * For "livePdf" the share link is built from the title, the reportId query parameter, id and
     * an image domain. The image domain is the part of imageUrl before the first "com/", or empty
     * if imageUrl has none. Other types share the document URL itself.
     */
    private fun showShareDialog() {
        val downloadUrl = url
        val shareUrl = if (type == "livePdf") {
            val reportId = Uri.parse(url).getQueryParameter("reportId")
            val imageDomain = if (imageUrl.contains("com/")) imageUrl.split("com/")
                .first() else ""
            AppUrls.ShareUrlFormatter.buildShareUrl(fileName, imageDomain, reportId, id)
        } else {
            downloadUrl
        }
        // Only the "html" extension limits sharing to a link, since there is then no file to save.
        val dialogStyle = if (extension != "html") ChartDialogStyle.LINK_AND_FILE else ChartDialogStyle.LINK_ONLY
        val title = shareTitle.ifEmpty { fileName }

        val mShareDialog = ShareDialog(
            this,
            shareMode = dialogStyle,
            fileType = extension,
            title = title,
            url = shareUrl,
            onSaveFile = {
                requestSaveAndDownload()
            }
        )
        mShareDialog.show()
    }

    /**
     * Appends the extension unless the name already ends with it, ignoring case. "Report" with
     * "pdf" gives "Report.pdf", "Report.PDF" is kept as is, and a blank name becomes a timestamp
     * plus the extension.
     */
    private fun buildFileName(): String {
        val safeExtension = extension.ifEmpty { "pdf" }
        val rawName = fileName.takeIf { it.isNotBlank() } ?: "${System.currentTimeMillis()}.$safeExtension"
        return if (getExtension(rawName).equals(safeExtension, ignoreCase = true)) rawName else "$rawName.$safeExtension"
    }

    private fun getExtension(fileName: String): String {
        val idx = fileName.lastIndexOf('.')
        // A leading dot does not count as an extension, so ".pdf" yields "".
        return if (idx > 0) fileName.substring(idx + 1) else ""
    }

    /**
     * Uses the external cache if there is one, otherwise the internal cache. Because the name is
     * the URL's MD5, the same URL maps to the same file on every launch.
     */
    private fun getCacheFile(url: String): File =
        File(File(externalCacheDir ?: cacheDir, "qeubeefile"), md5Hex(url))

    private fun md5Hex(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray())
        // Each digest byte becomes two lowercase hex digits, giving 32 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    private fun isPdfFile(file: File): Boolean {
        // Files shorter than the magic are rejected without being opened. A single read must then
        // return all four bytes.
        if (!file.exists() || file.length() < PDF_MAGIC.size) return false
        return file.inputStream().use { stream ->
            val header = ByteArray(PDF_MAGIC.size)
            stream.read(header) == PDF_MAGIC.size && header.contentEquals(PDF_MAGIC)
        }
    }

    private fun requestSaveAndDownload() {
        if (!url.startsWith("http")) {
            ToastHelper.showToast("文件地址不正确")
            return
        }
        val finalFileName = buildFileName()
        // From Android 10 (Q) the save goes ahead without a storage permission request. On older
        // versions it runs only after the permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadToDownloads(url, finalFileName)
            return
        }
        PermissionHelper.requestStoragePermission(this, { downloadToDownloads(url, finalFileName) }) { onPermissionDenied() }
    }

    private fun downloadToDownloads(url: String, fileName: String) {
        val documentStore = DocumentStore(
            applicationContext,
            mediaCollection = DocumentStore.MediaCollection.DOWNLOADS,
            publicDirectory = DocumentStore.PublicDirectory.DOWNLOADS,
        )
        // If a file with this name is already in Downloads, the user is shown its path and nothing
        // is downloaded.
        val existing = documentStore.findExisting(fileName)
        if (existing != null) {
            ToastHelper.showToast("文件已保存，路径：${existing.displayPath}")
            return
        }
        // A live PDF is saved from its cache file only after it passes the header check, with no
        // second request. While it is still downloading, the user is asked to try again later.
        if (type == DocumentKind.LIVE_PDF.value) {
            val file = getCacheFile(url)
            if (!isPdfFile(file)) {
                ToastHelper.showToast("文件加载中，请稍后再试")
                return
            }
            saveStream(documentStore, fileName, file.inputStream())
        } else {
            fetchUrl(url, { input -> handleDownloadStream(documentStore, fileName, input) },
                { message -> reportDownloadFailure(message) })
        }
    }

    private fun onPermissionDenied() {
        ToastHelper.showToast("权限申请未通过")
    }

    private fun onPageChanged(currentPage: Int) {
        return
    }

    /**
     * Any load error reported by the viewer replaces it with a tip. The throwable's details are
     * not shown.
     */
    private fun onLoadError(throwable: Throwable?) {
        showTip("预览文件错误")
    }

    /**
     * Passed to onPageChange so the counter follows scrolling.
     */
    private val pageListener: (page: Int, pageCount: Int) -> Unit = { page, pageCount ->
        updatePageInfo(page, pageCount)
    }
}
