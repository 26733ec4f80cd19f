package util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import app.util.SaveResult
import java.io.File
import java.io.InputStream

/**
 * Saves documents into a public folder: from Android 10 through the MediaStore collection, before
 * that into the public directory itself. A file of the same name already there is not saved again.
 */
class DocumentStore(
    private val context: Context,
    private val mediaCollection: MediaCollection,
    private val publicDirectory: PublicDirectory,
) {
    enum class MediaCollection { DOWNLOADS }

    enum class PublicDirectory(val type: String) { DOWNLOADS(Environment.DIRECTORY_DOWNLOADS) }

    private fun collectionUri(): Uri = when (mediaCollection) {
        MediaCollection.DOWNLOADS -> MediaStore.Downloads.EXTERNAL_CONTENT_URI
    }

    private fun displayPath(fileName: String) = "${publicDirectory.type}/$fileName"

    private fun publicFile(fileName: String) =
        File(Environment.getExternalStoragePublicDirectory(publicDirectory.type), fileName)

    fun findExisting(fileName: String): SaveResult? {
        val exists = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver.query(
                collectionUri(), arrayOf(MediaStore.MediaColumns._ID),
                "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf(fileName), null
            )?.use { it.moveToFirst() } == true
        } else {
            publicFile(fileName).exists()
        }
        return if (exists) SaveResult(displayPath(fileName), true) else null
    }

    fun save(fileName: String, contentType: String, inputStream: InputStream): SaveResult {
        findExisting(fileName)?.let { return it }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, contentType)
                put(MediaStore.MediaColumns.RELATIVE_PATH, publicDirectory.type)
            }
            val uri = context.contentResolver.insert(collectionUri(), values)
                ?: error("文件保存失败")
            context.contentResolver.openOutputStream(uri)?.use { inputStream.copyTo(it) }
                ?: error("文件保存失败")
        } else {
            val file = publicFile(fileName)
            file.parentFile?.mkdirs()
            file.outputStream().use { inputStream.copyTo(it) }
        }
        return SaveResult(displayPath(fileName), false)
    }
}
