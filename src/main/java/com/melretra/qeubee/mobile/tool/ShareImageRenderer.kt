/*
 * Turns a base64 image, a title and a time into a poster bitmap for sharing, or reports why it
 * cannot. createPoster rejects input by encoded length, reads the image size, and lays out the
 * text at the source width. It then decodes the template and watermark resources and asks
 * MemoryBudgetCalculator whether the whole poster fits before decoding the full image.
 * composePoster draws the template background, then the image with its text panel scaled to the
 * geometry's content width, then the watermark. Every intermediate bitmap is recycled in finally
 * blocks, so only the returned poster outlives the call.
 */
package com.melretra.qeubee.mobile.tool

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Base64
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import app.resources.ImageRes
import app.resources.ResourceIdsMain
import app.resources.ResourceIdsMinor
import v6.DensityUtils

/**
 * density multiplies the text sizes and the panel's corner radius, which are drawn in source-pixel
 * space before scaling.
 */
internal class ShareImageRenderer(
    private val context: Context,
    private val density: Float,
) {
    private val resources = context.resources

    fun createPoster(base64Image: String, titleText: String, publishTime: String): ShareImageCreateResult {
        var mainContentBitmap: Bitmap? = null
        var watermarkBitmap: Bitmap? = null
        // Each early return inside this try still runs the outer finally, so the template and
        // watermark are recycled on every exit path.
        return try {
            // Drop a data-URL prefix such as "data:image/png;base64," if present
            val contentBase64 = base64Image.substringAfterLast(",", base64Image)
            // Only the encoded length is checked here, so very large input is rejected before
            // anything is decoded.
            if (LargeBitmapChecker.INSTANCE.isOversized(contentBase64.length)) {
                return ShareImageCreateResult(ShareImageStatus.OVERSIZED)
            }
            val availableMemoryBytes = MemoryBudgetCalculator.INSTANCE.availableMemory()
            val imageBytes = Base64.decode(contentBase64, Base64.DEFAULT)
            // inJustDecodeBounds reads width and height without allocating pixels; a non-positive
            // size means the bytes did not decode as an image.
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size, bounds)
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return ShareImageCreateResult(ShareImageStatus.FAILED)
            }

            val sourcePreviewWidth = bounds.outWidth
            val sourcePreviewHeight = bounds.outHeight
            // The text is laid out at the source width because the image and its text panel are
            // later scaled together as one unit.
            val contentLayout = buildTextLayout(titleText, publishTime, sourcePreviewWidth)

            mainContentBitmap =
                BitmapFactory.decodeResource(resources, ImageRes.posterTemplate)
                    ?: return ShareImageCreateResult(ShareImageStatus.FAILED)
            watermarkBitmap =
                BitmapFactory.decodeResource(resources, ResourceIdsMain.shareWatermark)
                    ?: return ShareImageCreateResult(ShareImageStatus.FAILED)
            val contentBitmap = mainContentBitmap
            val watermarkSourceBitmap = watermarkBitmap
            val systemBitmapMax = getMaxBitmapSize()
            // The budget check runs before the full decode below, so a rejected image never
            // allocates its pixels.
            val sizeAssessment = MemoryBudgetCalculator.INSTANCE.evaluate(
                sourcePreviewWidth,
                sourcePreviewHeight,
                imageBytes.size.toLong(),
                contentLayout.extraHeight,
                contentBitmap.width,
                contentBitmap.height,
                watermarkSourceBitmap.width,
                watermarkSourceBitmap.height,
                systemBitmapMax.maxWidth,
                systemBitmapMax.maxHeight,
                availableMemoryBytes,
            )
            if (sizeAssessment.isOversized) {
                return ShareImageCreateResult(ShareImageStatus.OVERSIZED)
            }
            val sourceImageBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                ?: return ShareImageCreateResult(ShareImageStatus.FAILED)
            // The inner finally frees the decoded image once composePoster has drawn it into the
            // poster, whether drawing succeeded or threw.
            try {
                ShareImageCreateResult(
                    ShareImageStatus.SUCCESS,
                    composePoster(sourceImageBitmap, contentBitmap, watermarkSourceBitmap, contentLayout)
                )
            } finally {
                if (!sourceImageBitmap.isRecycled) {
                    sourceImageBitmap.recycle()
                }
            }
        } catch (error: OutOfMemoryError) {
            Log.e("QbShareDialog", "Out of memory creating bitmap", error)
            ShareImageCreateResult(ShareImageStatus.FAILED)
        } catch (error: Exception) {
            Log.e("QbShareDialog", "Error creating bitmap", error)
            ShareImageCreateResult(ShareImageStatus.FAILED)
        } finally {
            mainContentBitmap?.takeIf { !it.isRecycled }?.recycle()
            watermarkBitmap?.takeIf { !it.isRecycled }?.recycle()
        }
    }

    /**
     * Positions the time and title above the image in source pixels. For example, with padding 45
     * and a time height of 30: the time baseline is 75, halfPadding is 22, and titleY is 97.
     * sourceTop is then 97 + titleHeight + 22, and extraHeight is 30 + titleHeight + 180.
     */
    private fun buildTextLayout(text: String, time: String, width: Int): ShareImageContentLayout {
        val typeface = ResourcesCompat.getFont(context, ResourceIdsMinor.posterFont)
        val timePaint = TextPaint().apply {
            color = Color.parseColor("#787878")
            textSize = 14f * density
            setTypeface(Typeface.create(typeface, Typeface.BOLD))
            isAntiAlias = true
        }
        val titlePaint = TextPaint().apply {
            color = Color.parseColor("#e1c386")
            textSize = 16f * density
            setTypeface(Typeface.create(typeface, Typeface.BOLD))
            isAntiAlias = true
        }
        // This leaves 16dp on each side, matching the translate in drawContent. coerceAtLeast(1)
        // keeps the width positive when the image is narrower than 32dp.
        val titleWidth = (width - DensityUtils.dpToPx(32f)).coerceAtLeast(1)
        val layoutBuilder = StaticLayout.Builder.obtain(text, 0, text.length, titlePaint, titleWidth)
        layoutBuilder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
        layoutBuilder.setLineSpacing(0f, 1.3f)
        val layout = layoutBuilder.build()
        var titleHeight = layout.height

        val timeBounds = Rect()
        timePaint.getTextBounds(time, 0, time.length, timeBounds)
        val timeW = timeBounds.width()
        var timeH = timeBounds.height()
        val padding = DensityUtils.dpToPx(15f)
        // This centres the time; for example, a width of 1000 and a time width of 200 give x =
        // 400.
        val timeX = (width - timeW) / 2
        // Baseline of the time line, then the title block below it
        var contentY = padding + timeH
        val halfPadding = padding / 2
        var titleY = contentY + halfPadding
        // An empty time collapses its row, so the title starts one padding from the top.
        if (time.isEmpty()) {
            timeH = 0
            contentY = 0
            titleY = padding
        }
        // With no title, its height counts as zero, so sourceTop sits just below the time row.
        if (text.isEmpty()) {
            titleY = contentY + padding
            titleHeight = 0
        }
        return ShareImageContentLayout(
            titleLayout = layout,
            timePaint = timePaint,
            time = time,
            hasTitle = text.isNotEmpty(),
            timeX = timeX,
            timeY = contentY,
            titleY = titleY,
            sourceTop = titleY + titleHeight + halfPadding,
            extraHeight = timeH + titleHeight + padding * 4,
        )
    }

    /**
     * This draws in source-pixel coordinates: a rounded panel tall enough for the image plus
     * extraHeight, then the time at its baseline, the title, and the image at sourceTop.
     */
    private fun drawContent(canvas: Canvas, bitmap: Bitmap, layout: ShareImageContentLayout) {
        canvas.drawRoundRect(
            0f,
            0f,
            bitmap.width.toFloat(),
            (bitmap.height + layout.extraHeight).toFloat(),
            6f * density,
            6f * density,
            Paint().apply {
                color = Color.parseColor("#121A19")
                isAntiAlias = true
            },
        )
        if (layout.time.isNotEmpty()) {
            canvas.drawText(layout.time, layout.timeX.toFloat(), layout.timeY.toFloat(), layout.timePaint)
        }
        if (layout.hasTitle) {
            canvas.save()
            canvas.translate(DensityUtils.dpToPx(16f).toFloat(), layout.titleY.toFloat())
            layout.titleLayout.draw(canvas)
            canvas.restore()
        }
        // The image is drawn at its own size; drawScaledPoster's canvas scale shrinks or enlarges
        // everything together.
        canvas.drawBitmap(
            bitmap,
            0f,
            layout.sourceTop.toFloat(),
            Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
            },
        )
    }

    private fun drawBackground(
        canvas: Canvas,
        layout: ShareImagePosterGeometry,
        backgroundBitmap: Bitmap,
    ) {
        // The dark rounded rectangle fills the poster first, and the template is then drawn
        // unscaled at the origin over it.
        canvas.drawRoundRect(
            0f,
            0f,
            layout.width.toFloat(),
            layout.height.toFloat(),
            8f * layout.pixelRatio,
            8f * layout.pixelRatio,
            Paint().apply {
                color = Color.parseColor("#0c1211")
                isAntiAlias = true
            },
        )
        canvas.drawBitmap(backgroundBitmap, 0f, 0f, null)
    }

    private fun drawScaledPoster(
        canvas: Canvas,
        layout: ShareImagePosterGeometry,
        contentBitmap: Bitmap,
        contentLayout: ShareImageContentLayout,
    ) {
        // dx centres the content horizontally. scale maps the source width to contentWidth; for
        // example, a 2000 px image with a contentWidth of 1000 gives 0.5, halving the text too.
        val dx = (layout.width.toFloat() - layout.contentWidth) / 2f
        val dy = 60f * layout.pixelRatio
        val scale = layout.contentWidth / contentBitmap.width.toFloat()
        canvas.save()
        canvas.translate(dx, dy)
        canvas.scale(scale, scale)
        drawContent(canvas, contentBitmap, contentLayout)
        canvas.restore()
    }

    private fun composePoster(
        sourceImageBitmap: Bitmap,
        backgroundBitmap: Bitmap,
        watermarkSourceBitmap: Bitmap,
        contentLayout: ShareImageContentLayout,
    ): Bitmap {
        // The layout is sized from the image height plus the text panel, together with the
        // template's size.
        val geometry = ImageLayoutCalculator.INSTANCE.computeLayout(
            sourceImageBitmap.width,
            sourceImageBitmap.height + contentLayout.extraHeight,
            backgroundBitmap.width,
            backgroundBitmap.height,
        )
        // The caller owns the returned poster. On any throwable it is recycled and the error is
        // rethrown, so no half-drawn bitmap escapes.
        val bitmap = Bitmap.createBitmap(geometry.width, geometry.height, Bitmap.Config.ARGB_8888)
        try {
            val canvas = Canvas(bitmap)
            drawBackground(canvas, geometry, backgroundBitmap)
            drawScaledPoster(canvas, geometry, sourceImageBitmap, contentLayout)
            // The watermark is drawn last so that it sits above both the background and the
            // content.
            drawWatermark(canvas, geometry, backgroundBitmap, watermarkSourceBitmap)
            return bitmap
        } catch (throwable: Throwable) {
            bitmap.recycle()
            throw throwable
        }
    }

    private fun drawWatermark(
        canvas: Canvas,
        layout: ShareImagePosterGeometry,
        backgroundBitmap: Bitmap,
        watermarkSourceBitmap: Bitmap,
    ) {
        val scaledPadding = 10f * layout.pixelRatio
        val scaledRightOffset = 60f * layout.pixelRatio
        // The horizontal position offsets the watermark's right edge from contentWidth by 10
        // scaled units. The vertical position adds contentHeight to the template height less 60
        // scaled units and the watermark height.
        val wx = layout.contentWidth - watermarkSourceBitmap.width.toFloat() + scaledPadding
        val wy = backgroundBitmap.height.toFloat() - scaledRightOffset + layout.contentHeight -
            watermarkSourceBitmap.height.toFloat()
        canvas.drawBitmap(watermarkSourceBitmap, wx, wy, null)
    }

    // Probes the canvas limits for the largest bitmap that can be drawn
    private fun getMaxBitmapSize(): MaxBitmapSize {
        // A 1×1 bitmap is enough to obtain a Canvas; it is recycled as soon as the limits are
        // read.
        val probeBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        return try {
            val canvas = Canvas(probeBitmap)
            MaxBitmapSize(canvas.maximumBitmapWidth, canvas.maximumBitmapHeight)
        } finally {
            probeBitmap.recycle()
        }
    }
}
