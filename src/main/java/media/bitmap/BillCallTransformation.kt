/*
 * Recolors an image for Glide by drawing the source onto a new ARGB_8888 bitmap of the same size
 * through a SRC_IN color filter. Each drawn pixel takes colorValue while keeping the source's
 * alpha. The output keeps the source's dimensions. The color also feeds the disk cache key, equals
 * and hashCode, so transformations with different colors are treated as distinct.
 */
package media.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BillCallTransformation(val colorValue: Int): BitmapTransformation() {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Embedding colorValue gives each color its own cache entry for the same source image.
        messageDigest.update("bill_call_transformation_$colorValue".toByteArray())
    }

    // Tints every opaque pixel of the source with the configured color.
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val space = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(space)

        val paint = Paint()
        paint.setColorFilter(PorterDuffColorFilter(colorValue, PorterDuff.Mode.SRC_IN))

        canvas.drawBitmap(toTransform, 0f, 0f, paint)

        return space
    }

    override fun equals(other: Any?): Boolean {
        return other is BillCallTransformation && colorValue == other.colorValue
    }

    override fun hashCode() = colorValue.hashCode()
}
