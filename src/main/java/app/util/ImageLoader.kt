/*
 * Downloads an image with OkHttp and decodes it to a Bitmap. loadImage enqueues the request;
 * ImageDownloadCallback then hands the bitmap to the BitmapCallback or, when none was given, saves
 * it as PNG in the app's external files directory under fileName. Empty bodies and undecodable
 * data report null to the callback.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.log.Logger
import app.network.NetworkClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import v6.ViewCapture
import java.io.File
import java.io.IOException

object ImageLoader {

    /**
     * Receives the downloaded bitmap, or null on failure
     */
    interface BitmapCallback {
        fun onBitmapLoaded(bitmap: Bitmap?)
    }

    /**
     * Image downloader callback
     */
    class ImageDownloadCallback(
        private val callback: BitmapCallback?,
        private val context: Context,
        private val fileName: String
    ) : Callback {

        /**
         * Network failures report null to the callback, if there is one.
         */
        override fun onFailure(call: Call, e: IOException) {
            e.printStackTrace()
            Logger.logInfo("onFailure to download image: ${Unit}")
            callback?.onBitmapLoaded(null)
        }

        override fun onResponse(call: Call, response: Response) {
            // use closes the response on every path, including exceptions.
            response.use {
            try {
                response.body?.let { body: ResponseBody ->
                    val bitmap = BitmapFactory.decodeStream(body.byteStream())
                    if (bitmap != null) {
                        if (callback != null) {
                            callback.onBitmapLoaded(bitmap)
                        } else {
                            ViewCapture.saveBitmap(
                                bitmap,
                                File(context.getExternalFilesDir(null), fileName),
                                Bitmap.CompressFormat.PNG,
                                100,
                                true
                            )
                        }
                    } else {
                        callback?.onBitmapLoaded(null)
                    }
                } ?: run {
                    Logger.logInfo("onResponse body is null....msg: ${response.message}")
                    callback?.onBitmapLoaded(null)
                }
            } catch (e: Exception) {
                // Exceptions are only printed, so the callback may never be invoked, for example
                // when it throws itself.
                e.printStackTrace()
            }
            }
        }
    }

    /**
     * 加载网络图片，支持回调；无回调时保存到外部文件目录
     */
    fun loadImage(context: Context, url: String?, callback: BitmapCallback?, fileName: String? = "qeubee") {
        // A null or empty url or fileName returns without calling the callback; fileName is
        // required even when a callback will receive the bitmap.
        if (url.isNullOrEmpty() || fileName.isNullOrEmpty()) return
        val client = NetworkClient.createDefaultClient()
        val request = Request.Builder()
            .url(url)
            .build()
        // enqueue runs asynchronously, so results arrive on an OkHttp background thread, not the
        // main thread.
        client.newCall(request).enqueue(ImageDownloadCallback(callback, context, fileName))
    }
}
