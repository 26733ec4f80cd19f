/*
 * Routes share requests to WeChat, to QQ, to the photo album or to the public downloads folder.
 * shareToPlatform picks the branch by channel and checks that the target app is installed or that
 * permission is granted. QQ requests pass through dispatchShare to shareImage or shareWebpage, and
 * WeChat requests go through shareToWechat. Slow steps such as encoding, decoding and file writes
 * run in the shared scope off the main thread. Each then returns to the main thread and checks
 * isActivityUsable before showing a toast or calling an SDK, because the activity may have
 * finished while the work ran.
 */
package app.share

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Bundle
import android.util.Base64
import app.log.Logger
import app.res.R
import app.util.ErrorReporter
import app.util.PublicFileSaver
import app.util.ImageLoader
import app.util.PermissionHelper
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qo.QqSdkHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.sqrt
import v6.ViewCapture

/**
 * 分享统一入口：负责权限校验、图片压缩、内容分发与渠道调用。
 */
object ShareHelper {
    // 微信分享缩略图的最大边长
    private const val SHARE_THUMB_SIZE = 150
    // 微信图片分享的数据大小上限（字节）
    private const val SHARE_PICTURE_MAX_SIZE = 524288
    /**
     * JPEG quality passed to encodeBitmap for WeChat image shares; encodeBitmap clamps it to
     * 1..100.
     */
    private const val SHARE_IMAGE_QUALITY = 90
    private val JPEG_FORMAT = Bitmap.CompressFormat.JPEG
    /**
     * One scope for the whole object, and nothing here cancels it. With SupervisorJob, a launch
     * that fails does not cancel the other share jobs running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * 保存当前截图到系统相册，完成后在主线程提示结果。
     */
    private fun saveImageToAlbum(activity: Activity, bitmap: Bitmap) {
        // The album write runs on the IO pool, and the result becomes a Boolean. A null file from
        // ViewCapture.saveToAlbum and a thrown exception both count as failure.
        scope.launch(Dispatchers.IO) {
            val success = try {
                val file = ViewCapture.saveToAlbum(bitmap, "sharedemo", Bitmap.CompressFormat.PNG)
                file != null
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            withContext(Dispatchers.Main) {
                // The activity can finish while the file is being written, so no toast is shown in
                // that case.
                if (!isActivityUsable(activity)) return@withContext
                ToastUtils.showShort(if (success) "图片已保存至相册" else "保存失败")
            }
        }
    }

    /**
     * Writes the bitmap as a PNG to a fixed file in internal storage, then hands that path to the
     * QQ SDK. A null bitmap returns at once with no feedback.
     */
    fun shareImage(activity: Activity, bitmap: Bitmap?) {
        if (bitmap == null) return
        scope.launch(Dispatchers.IO) {
            // The name is the same on every call, so each share overwrites the image left by the
            // previous one.
            val file = File(activity.filesDir, "qb_share_image")
            val saved = saveBitmapAsPng(file, bitmap)
            withContext(Dispatchers.Main) {
                if (!isActivityUsable(activity)) {
                    // The destroyed-activity case is reported through logShareDowngrade and shows
                    // no toast; a failed save shows a toast and is also reported.
                    logShareDowngrade("qq_image_activity_destroyed")
                    return@withContext
                }
                if (!saved) {
                    ToastUtils.showShort(activity.getString(R.string.share_failed))
                    logShareDowngrade("qq_image_save_failed")
                    return@withContext
                }
                // Bundle keys and values are read by the QQ SDK through shareToQq; this path sends
                // the local file path, not image bytes.
                val params = Bundle()
                params.putInt("req_type", 5)
                params.putString("imageLocalUrl", file.path)
                params.putString("appName", AppUtils.getAppName())
                shareToQq(activity, params)
            }
        }
    }

    /**
     * Entry point for every channel. The when has no else, so a channel that matches no branch
     * does nothing. The WeChat API object is built again on each call, even when the QQ or local
     * branches do not use it.
     */
    fun shareToPlatform(
        context: Activity,
        bitmap: Bitmap?,
        shareType: ShareChannel,
        itemBean: ShareContent = ShareContent()
    ) {
        val wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        when {
            // Both WeChat channels share one path; wechatScene turns the channel into a chat or
            // timeline scene.
            shareType == ShareChannel.WECHAT || shareType == ShareChannel.WECHAT_FRIENDS -> {
                if (wxApi.isWXAppInstalled) {
                    shareToWechat(
                        context, wxApi, bitmap,
                        wechatScene(shareType), itemBean
                    )
                } else {
                    ToastUtils.showShort("请先安装微信")
                }
            }

            shareType == ShareChannel.QQ -> {
                val qqShare = QqSdkHelper.create(
                    "YOUR_QQ_APP_ID", context,
                    "com.example.sharedemo.mobile.provider"
                )
                // The QQ branch checks READ_PHONE_STATE before dispatching. If it is already
                // granted, the share starts at once. If not, SharePermissionCallback repeats the
                // same two steps once the user grants it.
                if (qqShare.isQqInstalled(context)) {
                    if (XXPermissions.isGranted(
                            context,
                            Permission.READ_PHONE_STATE
                        )
                    ) {
                        QqSdkHelper.setPermissionGranted(true, Build.MODEL)
                        dispatchShare(context, bitmap, itemBean)
                    } else {
                        XXPermissions.with(context).permission(Permission.READ_PHONE_STATE)
                            .request(SharePermissionCallback(context, bitmap, itemBean))
                    }
                } else {
                    ToastUtils.showShort("请先安装QQ")
                }
            }

            shareType == ShareChannel.PHONE -> {
                // Saving to the album needs a bitmap, so a null bitmap returns before any
                // permission is requested.
                if (bitmap == null) return
                PermissionHelper.requestStoragePermission(
                    context,
                    onGranted = { saveImageToAlbum(context, bitmap) },
                    onDenied = { ToastUtils.showShort("权限申请未通过") }
                )
            }

            // Saving a local copy uses itemBean.fileData, not the bitmap, so it runs even when
            // bitmap is null.
            shareType == ShareChannel.SAVE_LOCAL -> {
                PermissionHelper.requestStoragePermission(
                    context,
                    onGranted = { saveDocument(context, itemBean) },
                    onDenied = { ToastUtils.showShort("需要存储权限才能保存文件") }
                )
            }
        }
    }

    /**
     * Picks the QQ share form from content.contentType. IMAGE uses the bitmap and WEBPAGE uses the
     * URL fields; a type with no branch shares nothing.
     */
    private fun dispatchShare(activity: Activity, bitmap: Bitmap?, content: ShareContent) {
        when (content.contentType) {
            QQShareType.IMAGE -> shareImage(activity, bitmap)
            QQShareType.WEBPAGE -> shareWebpage(activity, content)
        }
    }

    private fun shareWebpage(activity: Activity, content: ShareContent) {
        // 在 IO 线程解析分享图片路径，再回到主线程调用 QQ 分享。
        scope.launch(Dispatchers.IO) {
            // The resolver gets a lambda that draws the file-type icon into a temp PNG.
            // createDocumentIconFile returns an empty string on failure, and that string then
            // becomes imageUrl.
            val imagePath = ShareImageResolver.resolveImagePath(
                content.imagePath, content.thumbUrl, content.fileType
            ) { locIcon -> createDocumentIconFile(activity, locIcon) }
            withContext(Dispatchers.Main) {
                if (!isActivityUsable(activity)) return@withContext
                val params = Bundle()
                params.putInt("req_type", 1)
                params.putString("targetUrl", content.url)
                params.putString("title", content.title)
                params.putString("summary", content.description)
                params.putString("imageUrl", imagePath)
                params.putString("appName", AppUtils.getAppName())
                shareToQq(activity, params)
            }
        }
    }

    /**
     * Every QQ share goes through here with a fresh helper. ShareLogCallback only logs which
     * callback fired.
     */
    private fun shareToQq(activity: Activity, params: Bundle) {
        val qqShare = QqSdkHelper.create("YOUR_QQ_APP_ID", activity, "com.example.sharedemo.mobile.provider")
        qqShare.shareToQq(activity, params, ShareLogCallback())
    }

    private fun createTransactionId(): String {
        return TransactionIdGenerator.generate()
    }

    /**
     * Builds the WeChat message for content.type. The IMAGE and FILE branches, and WEBPAGE with a
     * thumbnail URL, send asynchronously and return early. Only TEXT and WEBPAGE without a
     * thumbnail reach the shared sendReq at the end.
     */
    private fun shareToWechat(
        activity: Activity,
        api: IWXAPI,
        bitmap: Bitmap?,
        wxScene: Int,
        content: ShareContent
    ) {
        var msg: WXMediaMessage?
        when (content.type) {
            ShareType.TEXT -> {
                val textObj = WXTextObject()
                // A text share sends only the title; description and url are not used.
                textObj.text = content.title
                msg = WXMediaMessage()
                msg.mediaObject = textObj
            }

            ShareType.IMAGE -> {
                shareImageToWechat(activity, api, bitmap, wxScene)
                return
            }

            ShareType.WEBPAGE -> {
                val webpage = WXWebpageObject()
                webpage.webpageUrl = content.url
                msg = WXMediaMessage(webpage)
                msg.title = content.title
                msg.description = content.description
                val thumbUrl = content.thumbUrl
                // With a thumbnail URL, the request is sent from ShareThumbnailCallback once
                // loading ends. If loadImage throws, the stack trace is printed and no request is
                // sent.
                if (thumbUrl.isNotEmpty()) {
                    try {
                        ImageLoader.loadImage(
                            activity,
                            thumbUrl,
                            ShareThumbnailCallback(activity, msg, api, wxScene)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return
                }
                val iconName = content.fileType
                // Without a thumbnail URL, the thumbnail is the icon for fileType, such as "pdf"
                // giving ic_share_pdf, or the default icon when fileType is empty.
                val iconRes: Int = if (iconName.isNotEmpty()) {
                    iconResIdForExtension(iconName)
                } else {
                    R.drawable.ic_share_default
                }
                val bmp = BitmapFactory.decodeResource(activity.resources, iconRes)
                msg.thumbData = ViewCapture.bitmapToBytes(bmp)
            }

            ShareType.FILE -> {
                shareFile(activity, api, wxScene, content)
                return
            }
        }
        val req = SendMessageToWX.Req()
        req.transaction = createTransactionId()
        req.message = msg
        req.scene = wxScene
        api.sendReq(req)
    }

    private fun shareImageToWechat(
        activity: Activity,
        api: IWXAPI,
        bitmap: Bitmap?,
        wxScene: Int
    ) {
        // A null bitmap returns with no toast and no log.
        if (bitmap == null) return
        // No dispatcher is given, so encoding runs on the scope's Default pool, which suits
        // CPU-bound JPEG work.
        scope.launch {
            // Rotation 0 with the bitmap's own height and width as limits leaves the first pass
            // unscaled. Only the 524288-byte limit can shrink the image.
            val imageData = encodeBitmap(
                bitmap, 0, bitmap.height,
                bitmap.width, SHARE_PICTURE_MAX_SIZE, SHARE_IMAGE_QUALITY
            )
            withContext(Dispatchers.Main) {
                if (!isActivityUsable(activity)) {
                    logShareDowngrade("wechat_image_activity_destroyed")
                    return@withContext
                }
                if (imageData == null) {
                    ToastUtils.showShort(activity.getString(R.string.share_failed))
                    logShareDowngrade("wechat_image_process_failed")
                    return@withContext
                }
                val imageObj = WXImageObject()
                imageObj.imageData = imageData
                val msg = WXMediaMessage()
                msg.mediaObject = imageObj
                val req = SendMessageToWX.Req()
                req.transaction = createTransactionId()
                req.message = msg
                req.scene = wxScene
                // This branch checks the result of sendReq; false shows a toast and logs a
                // downgrade reason.
                if (!api.sendReq(req)) {
                    ToastUtils.showShort(activity.getString(R.string.share_failed))
                    logShareDowngrade("wechat_image_send_failed")
                }
            }
        }
    }

    private fun shareFile(activity: Activity, api: IWXAPI, wxScene: Int, content: ShareContent) {
        // 在 IO 线程写入文件，回到主线程发送分享消息
        scope.launch(Dispatchers.IO) {
            val documentFile = try {
                // Decoding, path check and write all sit in one try. A malformed Base64 string, a
                // rejected path or an IO error all end as null and show the failure toast.
                val docData = Base64.decode(content.fileData, Base64.DEFAULT)
                val baseDir = activity.externalCacheDir
                val docuDir = File(baseDir, "share_file." + content.fileType)
                // fileType is joined into the file name, so a value holding separators such as
                // "x/../../y" could point outside the cache. The canonical parent must equal the
                // cache dir, or require throws. If externalCacheDir is null, both sides resolve
                // against the working directory.
                require(docuDir.canonicalFile.parentFile == (baseDir ?: File("")).canonicalFile) {
                    "invalid file type"
                }
                FileOutputStream(docuDir).use { output -> output.write(docData) }
                docuDir
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            withContext(Dispatchers.Main) {
                if (!isActivityUsable(activity)) {
                    return@withContext
                }
                if (documentFile == null) {
                    ToastUtils.showShort(activity.getString(R.string.share_failed))
                    return@withContext
                }
                val fileObj = WXFileObject()
                fileObj.setFilePath(documentFile.absolutePath)
                val msg = WXMediaMessage(fileObj)
                val title = content.title
                // WeChat gets a fallback title when content.title is empty.
                msg.title = if (title.isNotEmpty()) title else "文件"
                val req = SendMessageToWX.Req()
                req.transaction = createTransactionId()
                req.message = msg
                req.scene = wxScene
                api.sendReq(req)
            }
        }
    }

    /**
     * 将 Bitmap 按旋转角度（srcWidth）与最大高度（srcHeight）、最大宽度（absWidth）缩放后，
     * 编码为不超过 size 字节的 JPEG 数据，质量限制在 1-100 区间内。
     */
    private fun encodeBitmap(
        src: Bitmap?,
        srcWidth: Int,
        srcHeight: Int,
        absWidth: Int,
        size: Int,
        defaultQuality: Int
    ): ByteArray? {
        // Gives back null for a null source, a failed scale or a size limit that cannot be met.
        // Otherwise it returns JPEG bytes no larger than size.
        if (src == null) return null
        val scaledBitmap = scaleBitmap(src, srcWidth, srcHeight, absWidth) ?: return null
        try {
            val quality = defaultQuality.coerceIn(1, 100)
            return compressToLimit(scaledBitmap, src, size, quality)
        } finally {
            // scaleBitmap may return src itself, so only a new bitmap is recycled; the caller
            // still owns src.
            if (scaledBitmap != src) {
                scaledBitmap.recycle()
            }
        }
    }

    /**
     * 按旋转角度与最大宽高调整 Bitmap；无需旋转且未超出限制时返回原图。
     */
    private fun scaleBitmap(src: Bitmap, srcWidth: Int, srcHeight: Int, absWidth: Int): Bitmap? {
        val height = src.height.toFloat()
        val width = src.width.toFloat()
        // Returns the source untouched only when there is no rotation and both limits are either
        // disabled (at most 0) or already met. For example, a 1080x1920 bitmap with limits 1080
        // and 1920 comes back as is.
        if (srcWidth == 0 && (absWidth <= 0 || width <= absWidth) && (srcHeight <= 0 || height <= srcHeight)) {
            return src
        }
        // Height is limited first, and the width check uses the reduced width. For 1000x2000 with
        // limits 300 wide and 1000 high, scale is 0.5, then 0.5 × 300/500 gives 0.3.
        val scale = computeScale(width, height, absWidth, srcHeight)
        return rotateAndScale(src, srcWidth, scale)
    }

    /**
     * 计算使图像不超过目标宽高的缩放比例，目标值不大于 0 时不限制。
     */
    private fun computeScale(width: Float, height: Float, targetWidth: Int, targetHeight: Int): Float {
        // A result of 1.0 means no resize; the factor is only ever reduced, never raised.
        var scale = 1.0f
        var widthFloat = width
        if (targetHeight > 0 && height > targetHeight) {
            scale *= targetHeight / height
            widthFloat *= scale
        }
        if (targetWidth > 0 && widthFloat > targetWidth) {
            scale *= targetWidth / widthFloat
        }
        return scale
    }

    /**
     * 按 JPEG 压缩；超过 size 时按比例缩小后重试，压缩异常累计 3 次则放弃。
     * 过程中生成的中间图片在返回前回收。
     */
    private fun compressToLimit(scaled: Bitmap, src: Bitmap, size: Int, quality: Int): ByteArray? {
        var bitmap = scaled
        var attempt = 0
        // Only exceptions count toward maxAttempts. Passes that are too large shrink the image and
        // loop again without counting, and a failed resize breaks out of the loop.
        val maxAttempts = 3
        val baos = ByteArrayOutputStream()
        try {
            while (attempt < maxAttempts) {
                try {
                    // The stream is reused, so it is reset before each compress to keep earlier
                    // output out of the measured size.
                    baos.reset()
                    bitmap.compress(JPEG_FORMAT, quality, baos)
                    val bytes = baos.toByteArray()
                    if (size > 0 && bytes.size > size) {
                        // Byte size grows roughly with pixel count, so each side is scaled by the
                        // square root of the ratio. For 2,097,152 bytes against 524,288, the ratio
                        // is about 0.25 and each side is halved. Using size − 1 aims just below
                        // the limit.
                        val newScale = sqrt((size - 1).toDouble() / bytes.size).toFloat()
                        val nextBitmap = rotateAndScale(bitmap, 0, newScale) ?: break
                        // Intermediate bitmaps made here are recycled as they are replaced. src
                        // and scaled are never recycled here, because encodeBitmap and the caller
                        // own them.
                        if (bitmap != src && bitmap != scaled && !bitmap.isRecycled) {
                            bitmap.recycle()
                        }
                        bitmap = nextBitmap
                    } else {
                        return bytes
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    attempt++
                }
            }
            return null
        } finally {
            // Catches the last intermediate on every exit path, including the break and the return
            // inside the loop.
            if (bitmap != src && bitmap != scaled && !bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    /**
     * 旋转并缩放图片，失败时返回 null。
     * src 原始图片。
     * degree 需要旋转的角度。
     * scale 缩放比例。
     */
    private fun rotateAndScale(src: Bitmap, degree: Int, scale: Float): Bitmap? {
        return try {
            val matrix = Matrix()
            // The rotation is applied before the scale. With filter set to true, the scaled output
            // is smoothed.
            matrix.postRotate(degree.toFloat())
            matrix.postScale(scale, scale)
            Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 根据文件扩展名返回对应的文件图标资源。
     * extension 文件扩展名。
     */
    fun iconResIdForExtension(extension: String): Int {
        // Lowercasing lets "PDF" or "Docx" match; any unknown extension gets the default icon.
        val ext = extension.lowercase()
        return when (ext) {
            "doc", "docx" -> R.drawable.ic_share_word
            "xls", "xlsx" -> R.drawable.ic_share_excel
            "ppt", "pptx" -> R.drawable.ic_share_ppt
            "pdf" -> R.drawable.ic_share_pdf
            else -> R.drawable.ic_share_default
        }
    }

    /**
     * 将 Bitmap 压缩为 PNG 文件并输出。
     * outFile 目标文件。
     * bitmap 准备保存的位图。
     */
    private fun saveBitmapAsPng(outFile: File, bitmap: Bitmap): Boolean {
        // Encodes to memory first, so a compress failure never creates or truncates outFile. PNG
        // ignores the quality value 100.
        val baos = ByteArrayOutputStream()
        return try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val data = baos.toByteArray()
            FileOutputStream(outFile).use { output -> output.write(data) }
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun createDocumentIconFile(activity: Activity, locIcon: String): String {
        return try {
            val iconRes = iconResIdForExtension(locIcon)
            val bitmap = BitmapFactory.decodeResource(activity.resources, iconRes) ?: return ""
            // createTempFile makes a unique name on each call. The internal cache dir is used when
            // external storage is unavailable.
            val outFile = File.createTempFile("qb_share_document_", ".png", activity.externalCacheDir ?: activity.cacheDir)
            if (saveBitmapAsPng(outFile, bitmap)) outFile.absolutePath else ""
        } catch (e: Exception) {
            // Any failure becomes an empty path plus a downgrade log, so the QQ webpage share
            // still goes ahead.
            logShareDowngrade("qq_document_icon_save_failed")
            ""
        }
    }

    private fun wechatScene(shareType: ShareChannel): Int {
        return when (shareType) {
            // Only WECHAT maps to a chat session; every other channel, including WECHAT_FRIENDS,
            // maps to the timeline.
            ShareChannel.WECHAT -> SendMessageToWX.Req.WXSceneSession
            else -> SendMessageToWX.Req.WXSceneTimeline
        }
    }

    /**
     * 缩略图加载完成后压缩到限定尺寸，并发起微信网页分享；加载失败时使用默认图标。
     */
    private class ShareThumbnailCallback(
        private val activity: Activity,
        private val message: WXMediaMessage,
        private val api: IWXAPI,
        private val wxScene: Int,
    ) : ImageLoader.BitmapCallback {
        /**
         * 参数 loadedBitmap 加载完成的缩略图。
         */
        override fun onBitmapLoaded(loadedBitmap: Bitmap?) {
            // A null load result falls back to the default icon, so the share is still sent after
            // a failed load.
            val finalBitmap = loadedBitmap ?: BitmapFactory.decodeResource(
                activity.resources, R.drawable.ic_share_default
            )
            val w = finalBitmap.width
            val h = finalBitmap.height
            val bitmap = if (w > SHARE_THUMB_SIZE || h > SHARE_THUMB_SIZE) {
                // Shrinks so the longer side becomes 150 and keeps the aspect ratio; for example,
                // 600x400 becomes 150x100. Smaller images are used as they are.
                val scale = SHARE_THUMB_SIZE / max(w, h).toFloat()
                Bitmap.createScaledBitmap(
                    finalBitmap,
                    (w * scale).toInt(),
                    (h * scale).toInt(), true
                )
            } else {
                finalBitmap
            }
            message.thumbData = ViewCapture.bitmapToBytes(bitmap)
            val req = SendMessageToWX.Req()
            req.transaction = createTransactionId()
            req.message = message
            req.scene = wxScene
            api.sendReq(req)
        }
    }

    /**
     * QQ 分享前申请读取手机状态权限的回调。
     */
    private class SharePermissionCallback(
        private val activity: Activity,
        private val bitmap: Bitmap?,
        private val content: ShareContent
    ) : OnPermissionCallback {
        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            ToastUtils.showShort("权限申请未通过")
        }

        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            // all is false when only some of the requested permissions were granted; that case is
            // treated like a denial.
            if (all) {
                QqSdkHelper.setPermissionGranted(true, Build.MODEL)
                dispatchShare(activity, bitmap, content)
            } else {
                ToastUtils.showShort("权限申请未通过")
            }
        }
    }

    private class ShareLogCallback : IUiListener {
        /**
         * Only the event name is logged; the response, error details and warning code are dropped.
         */
        override fun onComplete(response: Any) {
            Logger.logInfo("onComplete")
        }

        override fun onError(error: UiError) {
            Logger.logInfo("onError")
        }

        override fun onCancel() {
            Logger.logInfo("onCancel")
        }

        override fun onWarning(code: Int) {
            Logger.logInfo("onWarning")
        }
    }

    private fun isActivityUsable(activity: Activity): Boolean {
        // Used after each return to the main thread, because background work may outlive the
        // activity that started it.
        return !activity.isFinishing && !activity.isDestroyed
    }

    private fun logShareDowngrade(reason: String) {
        try {
            // Any Throwable from reporting is swallowed, so reporting a downgrade can never break
            // the share flow.
            ErrorReporter.traceError("SHARE_IMAGE_DOWNGRADE", "reason=$reason")
        } catch (e: Throwable) {
        }
    }

    private fun saveDocument(activity: Activity, itemBean: ShareContent) {
        scope.launch(Dispatchers.IO) {
            val errorMsg = try {
                val docBytes = Base64.decode(itemBean.fileData, Base64.DEFAULT)
                // A blank fileType falls back to "dat". The title and current time go into the
                // name, so repeated saves of the same title get different names.
                val extension = itemBean.fileType.ifBlank { "dat" }
                val fileName = "document_${itemBean.title}_${System.currentTimeMillis()}.$extension"
                PublicFileSaver(
                    activity.applicationContext,
                    directory = PublicFileSaver.Directory.DOWNLOADS,
                    collection = PublicFileSaver.Collection.DOWNLOADS
                ).save(fileName, "application/octet-stream") { stream ->
                    stream.write(docBytes)
                    // errorMsg stays null on success. On failure it holds the exception message,
                    // or a fixed text when that message is null, and the toast shows it.
                    stream.flush()
                }
                null
            } catch (e: Exception) {
                e.printStackTrace()
                e.message ?: "保存失败"
            }
            withContext(Dispatchers.Main) {
                if (!isActivityUsable(activity)) return@withContext
                // A null errorMsg means the save succeeded, so the success text is shown.
                ToastUtils.showShort(errorMsg ?: "文件已保存至下载目录")
            }
        }
    }

}
