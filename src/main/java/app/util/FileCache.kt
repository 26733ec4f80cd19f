/*
 * Downloads a URL into a per-name cache folder and reuses a file that is already there instead of
 * fetching it again. download picks the folder, names the file after the given name or the URL's
 * MD5 hex, and enqueues an OkHttp call. The response is written to a temporary file in that folder
 * and renamed onto the target only when it is complete. Success or failure is reported through
 * DownloadCallback.
 */
package app.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import app.log.Logger
import app.network.NetworkClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileCache {


    interface DownloadCallback {
        fun onDownloaded(absolutePath: String?)
        fun onFailed()
    }

    fun download(
        context: Context,
        url: String?,
        callback: DownloadCallback?,
        uniqueName: String = "nimbofile",
        fileName: String = "",
    ) {
        // A null or empty URL returns without invoking either callback.
        if (url.isNullOrEmpty()) return

        val baseFolder = resolveCacheDir(context, uniqueName)
        if (!baseFolder.exists()) {
            baseFolder.mkdirs()
        }
        val targetName = if (fileName.isEmpty()) md5(url) else fileName
        val targetFile = File(baseFolder, targetName)
        // On a cache hit the callback fires synchronously on the caller's thread, while network
        // results arrive later on OkHttp's callback thread.
        if (targetFile.exists()) {
            callback?.onDownloaded(targetFile.absolutePath)
            return
        }
        NetworkClient.createDefaultClient().newCall(
            Request.Builder().url(url).build()
        ).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Any write error, including a non-2xx status, a missing body or a short body, is
                // reported as onFailed.
                try {
                    writeResponse(response, targetFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                    callback?.onFailed()
                    return
                }
                callback?.onDownloaded(targetFile.absolutePath)
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                Logger.logInfo("onFailure to download image: $Unit")
                callback?.onFailed()
            }
        })
    }

    private fun saveResponse(response: Response, targetFile: File) {
        var tempFile: File? = null
        try {
            response.use { downloadedResponse ->
                if (!downloadedResponse.isSuccessful) {
                    throw IOException("Download failed with HTTP ${downloadedResponse.code}")
                }
                val body = downloadedResponse.body
                    ?: throw IOException("Download response has no body")
                // Download into a temporary file first so a partial download never replaces the target
                tempFile = File.createTempFile(
                    "nimbo-download-",
                    ".part",
                    targetFile.parentFile
                )
                body.byteStream().use { stream ->
                    tempFile!!.outputStream().use { output ->
                        val downloadedBytes = stream.copyTo(output)
                        val expectedBytes = body.contentLength()
                        // A negative length means the size is unknown, so only known lengths are
                        // checked; for example, 800 bytes copied when 1000 are expected fails.
                        if (expectedBytes >= 0 && downloadedBytes != expectedBytes) {
                            throw IOException("Incomplete download response")
                        }
                    }
                }
            }
            // Renames only after both streams are closed, so the target never appears as a partial
            // file.
            if (!requireNotNull(tempFile).renameTo(targetFile)) {
                throw IOException("Cannot publish downloaded file")
            }
        } finally {
            // Removes a leftover part file on failure; after a successful rename the temp path no
            // longer exists.
            tempFile?.delete()
        }
    }

    private fun md5(content: String): String {
        if (TextUtils.isEmpty(content)) return ""
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(content.toByteArray())
            toHex(digest.digest())
        } catch (e: NoSuchAlgorithmException) {
            // Falls back to the string's hash code in decimal when MD5 is unavailable.
            content.hashCode().toString()
        }
    }

    private fun toHex(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masks the signed byte to 0..255, so -1 becomes ff; single digits are zero-padded, so
            // 0x0A gives 0a.
            val hex = Integer.toHexString(0xFF and b.toInt())
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    private fun isStorageRemovable(): Boolean {
        return Environment.isExternalStorageRemovable()
    }

    private fun getExternalCacheDir(context: Context): File? {
        return context.externalCacheDir
    }

    private fun resolveCacheDir(context: Context?, uniqueName: String): File {
        // With no context, the public external directory named uniqueName is returned as it is.
        val rootPath = if (context == null) {
            return Environment.getExternalStoragePublicDirectory(uniqueName)
        } else if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState() && isStorageRemovable() || getExternalCacheDir(
                context
            ) == null
        ) {
            // Internal cache is chosen when external storage is unmounted and removable, or when
            // there is no external cache dir at all, because && binds tighter than ||.
            context.cacheDir.path
        } else {
            getExternalCacheDir(context)?.path.toString()
        }
        return File(rootPath + File.separator + uniqueName)
    }

    @Throws(IOException::class)
    private fun writeResponse(response: Response, targetFile: File) {
        saveResponse(response, targetFile)
    }
}
