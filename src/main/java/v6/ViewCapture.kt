package v6

import android.graphics.Bitmap
import android.view.View
import com.blankj.utilcode.util.ImageUtils
import java.io.File

/**
 * Saves captured bitmaps to a file or to the album; hands on to blankj ImageUtils.
 */
object ViewCapture {
    fun saveBitmap(bitmap: Bitmap, file: File, format: Bitmap.CompressFormat, quality: Int, recycle: Boolean): Boolean =
        ImageUtils.save(bitmap, file, format, quality, recycle)

    fun saveToAlbum(bitmap: Bitmap, dirName: String, format: Bitmap.CompressFormat): File? =
        ImageUtils.save2Album(bitmap, dirName, format)

    fun capture(view: View): Bitmap = ImageUtils.view2Bitmap(view)

    fun bitmapToBytes(bitmap: Bitmap): ByteArray = ImageUtils.bitmap2Bytes(bitmap)
}
