/*
 * Chooses between PDFActivity and a WebView preview for a document described in a Bundle. For web
 * URLs it runs a HEAD check through PreviewLoader with inspectDocumentPreview. A loading dialog
 * appears only if the check is still running after 200 ms, and the check is cancelled when the
 * dialog is cancelled or the activity stops. The weakly keyed pendingDialogs map blocks a second
 * check for an activity while one is loading. Header results travel to PDFActivity as intent
 * extras and are read back by readDocumentInfo.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import ui.dialog.PlainDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.live.util.showToast
import java.util.WeakHashMap

object PdfPreviewLauncher {

    /** 防止重复弹 loading：记录正在检测的 Activity */
    private val pendingDialogs = WeakHashMap<ComponentActivity, PreviewLoader>()

    /**
     * 观察 [android.app.Activity.onStop]，在页面不可见时立刻取消检测请求。
     */
    private class PreviewLifecycleObserver(
        private val loader: PreviewLoader
    ) : DefaultLifecycleObserver {
        // Stopping the activity cancels the loader, so the check ends once the user leaves the
        // page.
        override fun onStop(owner: LifecycleOwner) {
            loader.cancel()
        }
    }

    /**
     * Usable means the activity is not finishing or destroyed and is at least STARTED, that is,
     * visible.
     */
    private fun ComponentActivity.isActivityUsable(): Boolean =
        !isFinishing && !isDestroyed && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)

    /** 根据 URL 自动决定 PDF 还是 WebView 预览。 */
    fun openDocumentPreview(context: Context, params: Bundle) {
        // Without an activity in the context chain there is no lifecycle to scope the check to, so
        // PDFActivity starts at once.
        val activity = context.findActivity()
        if (activity == null) {
            startPdfActivity(context, params)
            return
        }
        // Works on a copy so that later changes to the caller's Bundle do not affect the launched
        // coroutine.
        val bundle = Bundle(params)
        // Main.immediate runs the block synchronously when already on the main thread instead of
        // posting it.
        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
            if (activity.isFinishing || activity.isDestroyed) return@launch
            val url = bundle.getString("url").orEmpty()

            // 内嵌直播 PDF 无需预览，直接走 PDF 页面
            if (bundle.getString("type") == DocumentKind.LIVE_PDF.value || url.isEmpty()
                || !url.startsWith("http")
            ) {
                // Empty URLs and URLs not starting with http (https included) also skip the HEAD
                // check, and this start does not require the activity to be STARTED.
                startPdfActivity(activity, bundle)
                return@launch
            }
            if (!activity.isActivityUsable()) return@launch
            // If a check is already loading for this activity, the new request is dropped, so
            // repeated taps do not stack dialogs or open two previews.
            if (pendingDialogs[activity]?.isLoading == true) return@launch
            loadDocumentPreview(activity, bundle, url)
        }
    }

    /** 检测文档格式，期间按需显示 loading，结束后打开对应的预览页面。 */
    private fun loadDocumentPreview(activity: ComponentActivity, params: Bundle, url: String) {
        // The inspector is passed as a function reference, so PreviewLoader is the one that runs
        // the suspend HEAD request.
        val loader = PreviewLoader(activity.lifecycleScope, ::inspectDocumentPreview)
        // The loader is registered before loading starts so that the guard in openDocumentPreview
        // can see it.
        pendingDialogs[activity] = loader

        val loadingDialog = PlainDialog(activity)
        loadingDialog.setOnCancelListener { loader.cancel() }
        // 注册 onStop 观察者，页面退到后台时自动取消。
        val lifecycleObserver = PreviewLifecycleObserver(loader)
        activity.lifecycle.addObserver(lifecycleObserver)
        // 200ms 延迟显示 loading，快速响应的请求直接跳过不显示。
        val loadingJob = activity.lifecycleScope.launch {
            delay(200)
            // The dialog appears only if the check is still running and the page is still visible
            // after the delay.
            if (loader.isLoading && activity.isActivityUsable()) {
                loadingDialog.show()
            }
        }

        loader.load(url, { documentInfo ->
            if (activity.isActivityUsable()) {
                // Results are dropped if the page is no longer usable; previewable documents go to
                // the WebView and all others to PDFActivity along with the header metadata.
                if (documentInfo.getIsPreviewable()) {
                    openWebPreview(activity, params)
                } else {
                    startPdfActivity(activity, params, documentInfo)
                }
            }
        }, {
            // A failed check only shows an error toast, and only while the page is still usable.
            if (activity.isActivityUsable()) {
                showToast("预览文件异常")
            }
        }, {
            // This last handler undoes the setup: it stops the delayed dialog job, dismisses the
            // dialog if it is showing and unregisters the observer.
            loadingJob.cancel()
            if (loadingDialog.isShowing) loadingDialog.dismiss()
            activity.lifecycle.removeObserver(lifecycleObserver)
            // The identity check removes the entry only if it still holds this loader, so a newer
            // loader registered for the same activity stays.
            if (pendingDialogs[activity] === loader) pendingDialogs.remove(activity)
        })
    }

    /**
     * 进入 WebView 预览
     * */
    fun openWebPreview(context: Context, params: Bundle) {
        val url = params.getString("url")
        val title = PDFActivity.resolveTitle(params)
        val bundle = Bundle()
        bundle.putString("url", url)
        bundle.putString("title", title)
        bundle.putBoolean("changeBackground", true)
        bundle.putBoolean("documentPreview", true)
        // showShare defaults to true when the caller's Bundle does not set it; no other caller
        // keys are copied.
        bundle.putBoolean("showShare", params.getBoolean("showShare", true))

        WebViewActivity.start(context, bundle)
    }

    private fun startPdfActivity(
        context: Context,
        params: Bundle,
        documentInfo: DocumentPreviewMetadata? = null
    ) {
        // The caller's whole Bundle travels as one nested extra under the key params.
        val pdfIntent = Intent(context, PDFActivity::class.java).putExtra("params", params)
        if (documentInfo != null) {
            pdfIntent.putExtra("documentPreviewContentType", documentInfo.contentType)
            pdfIntent.putExtra("documentPreviewFileName", documentInfo.fileName)
        }
        // Starting an activity from a non-activity context requires a new task.
        if (context.findActivity() == null) {
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(pdfIntent)
    }

    /** 沿 ContextWrapper 链向上找到 [ComponentActivity] */
    private fun Context.findActivity(): ComponentActivity? {
        var c: Context? = this
        while (c is ContextWrapper) {
            if (c is ComponentActivity) return c
            val base = c.baseContext
            // The walk ends on a null or self-referencing base context, which keeps the loop from
            // spinning forever.
            c = if (base === c || base == null) null else base
        }
        return null
    }

    fun readDocumentInfo(intent: Intent): DocumentPreviewMetadata? {
        // The content-type extra marks that a HEAD result was attached, and startPdfActivity sets
        // it only when it was given metadata, so a missing extra means no check result was passed.
        // A missing file name reads back as an empty string.
        if (!intent.hasExtra("documentPreviewContentType")) return null

        return DocumentPreviewMetadata(
            contentType = intent.getStringExtra(
                "documentPreviewContentType"
            ).orEmpty(),
            fileName = intent.getStringExtra("documentPreviewFileName").orEmpty()
        )
    }

}
