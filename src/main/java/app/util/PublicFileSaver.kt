/*
 * Saves a file into a shared public folder, choosing the route by API level. Before Android 10 it
 * writes a File in the public external directory. From Android 10 on it inserts a MediaStore row
 * and writes through the content resolver. In both routes the caller's write callback fills an
 * open stream, which use closes afterwards.
 */
package app.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * 保存文件到公共目录：Android 10 起经 MediaStore 写入 [collection]，之前直接写入 [directory]。
 */
class PublicFileSaver(
    private val context: Context,
    private val directory: Directory,
    private val collection: Collection,
) {
    enum class Directory(val type: String) {
        DOWNLOADS(Environment.DIRECTORY_DOWNLOADS)
    }

    enum class Collection {
        DOWNLOADS;

        val uri: Uri
            get() = MediaStore.Downloads.EXTERNAL_CONTENT_URI
    }

    /** 写入失败时抛出 IOException */
    fun save(fileName: String, mimeType: String, write: (OutputStream) -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            val dir = Environment.getExternalStoragePublicDirectory(directory.type)
            // exists is checked first because mkdirs returns false for a folder that is already
            // there.
            if (!dir.exists() && !dir.mkdirs()) throw IOException("无法创建目录")
            FileOutputStream(File(dir, fileName)).use(write)
            return
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // RELATIVE_PATH reuses Directory.type, so a DOWNLOADS save lands in the same public
            // folder on both routes.
            put(MediaStore.MediaColumns.RELATIVE_PATH, directory.type)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(collection.uri, values) ?: throw IOException("无法创建文件")
        try {
            (resolver.openOutputStream(uri) ?: throw IOException("无法写入文件")).use(write)
        } catch (e: Exception) {
            // Removing the inserted row on any failure keeps an empty or partial entry out of the
            // collection. The exception is then rethrown unchanged.
            resolver.delete(uri, null, null)
            throw e
        }
    }
}
