/*
 * Builds a shareable image from a View in three stages. First it snapshots the view on the main
 * thread. Then it adds a header bar with the name, the current time and the code. Finally it
 * scales the result into a dark frame under a logo, with an optional watermark icon. The stages
 * run in a coroutine on Dispatchers.Default, and the result or null goes back to the callback on
 * the main thread. cancel() ends the shared scope, so the instance cannot produce further images
 * afterwards.
 */
package app.live.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.view.View
import app.keyboard.ResourceUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import rb.ColorRes
import rb.DrawableRes
import v6.formatNow

class ShareImageGenerator(private val context: Context) {

    private val resources: Resources = context.resources
    /**
     * Set to the logo width by each drawWatermark call and read only within that call.
     */
    private var watermarkWidth: Int = 0

    // 协程作用域，用于管理异步任务
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * 将传入的 View 渲染为 Bitmap 快照
     * @param view 目标 View
     * @return 渲染后的 Bitmap
     */
    private fun renderView(view: View): Bitmap {
        // 如果 View 尚未布局，先进行测量与布局
        if (view.width == 0 || view.height == 0) {
            // A view with no size yet is measured with UNSPECIFIED specs, so it takes its wanted
            // size with no bounds, then is laid out at the origin.
            view.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }

        // 计算目标区域
        val rect = Rect()
        // Only the width and height of the hit rect are used. If either is still zero,
        // createBitmap throws, and generateShareImage then reports null.
        view.getHitRect(rect)

        // 创建 Bitmap 和对应的 Canvas
        val image = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        Canvas(image).apply {
            // Shifting by the scroll offsets puts the currently scrolled-to region at the bitmap's
            // origin, and the clip limits drawing to that region.
            translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            clipRect(view.scrollX, view.scrollY, view.scrollX + rect.width(), view.scrollY + rect.height())
            view.draw(this) // 将 View 绘制到 Canvas 上
        }
        return image
    }

    /**
     * 给 Bitmap 添加信息条
     * @param originalBitmap 原始内容截图
     * @param bondName 债券名称
     * @param bondCode 债券代码
     * @return 顶部加入信息条后的新 Bitmap
     */
    private fun drawInfoBar(originalBitmap: Bitmap, bondName: String, bondCode: String): Bitmap {
        // 动态计算缩放比例（适配不同分辨率的屏幕）
        val baseWidth = 372f // 参考宽度（用于字体缩放）
        // Sizes scale with the snapshot width. For example, 1080 px gives scale ≈ 2.90 and a 14 *
        // 2.90 ≈ 40.6 px title.
        val scale = originalBitmap.width / baseWidth

        // 信息条相关文字样式
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.getColor(ColorRes.textPrimary)
            textSize = 14 * scale
            typeface = Typeface.DEFAULT_BOLD
        }
        val textHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top

        // 次要文字
        val minorTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.getColor(ColorRes.textSecondary)
            textSize = 10 * scale
            typeface = Typeface.DEFAULT_BOLD
        }
        val minorHeight = minorTextPaint.fontMetrics.bottom - minorTextPaint.fontMetrics.top

        // 时间文字
        val timePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = context.getColor(ColorRes.textTertiary)
            textSize = 12 * scale
            typeface = Typeface.DEFAULT
        }


        // 计算信息条高度
        val spacing = 5 * scale
        // The bar holds the title line and the code line plus a 10 * scale top margin and a 5 *
        // scale gap, so the snapshot is pushed down by this amount.
        val infoBarHeight = textHeight + minorHeight + 10 * scale + spacing

        // 创建新的 Bitmap（在原始内容之上加一个信息条）
        val finalBitmap = Bitmap.createBitmap(
            originalBitmap.width,
            (originalBitmap.height + infoBarHeight).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(finalBitmap)

        // 为整个 bitmap 添加四个圆角背景
        val backgroundPaint = Paint().apply {
            color = ResourceUtils.getColorFromApp(ColorRes.background)
        }
        canvas.drawRoundRect(
            RectF(
                0f,
                0f,
                originalBitmap.width.toFloat(),
                originalBitmap.height + infoBarHeight
            ),
            spacing, spacing, backgroundPaint
        )

        // 绘制债券名称
        val startX = 10 * scale
        // Subtracting the negative font top puts the top of the title glyphs 10 * scale below the
        // bitmap edge.
        val startY = -textPaint.fontMetrics.top + 10 * scale
        canvas.drawText(bondName, startX, startY, textPaint)
        // 绘制债券时间
        val timeStr = formatNow(SimpleDateFormat("yyyy/MM/dd HH:mm:ss"))
        val timeLen = timePaint.measureText(timeStr)
        // The timestamp is right-aligned with the same 10 * scale margin as the left side, on the
        // title's baseline.
        canvas.drawText(
            timeStr,
            (originalBitmap.width - startX - timeLen),
            startY,
            timePaint
        )
        // 绘制代码期限文字
        canvas.drawText(bondCode, startX, startY + minorHeight + spacing, minorTextPaint)


        // 将原始内容绘制在信息条下方
        canvas.drawBitmap(originalBitmap, 0f, infoBarHeight, null)

        return finalBitmap
    }

    /**
     * 给 Bitmap 添加底部水印（包括 Logo）
     * @param originalBitmap 原始 Bitmap
     * @return 添加水印后的 Bitmap
     */
    private fun drawWatermark(originalBitmap: Bitmap): Bitmap {
        // 加载 logo 图片
        val logoBitmap = BitmapFactory.decodeResource(resources, DrawableRes.shareLogo)
        watermarkWidth = logoBitmap.width

        // 动态计算缩放比例
        val baseWidth = 372f
        val scale = watermarkWidth / baseWidth

        // 缩放原始 Bitmap，使其宽度适配 logo
        val scaledWidth = (watermarkWidth - 20 * scale).toInt()
        // Example: a 1116 px logo gives scale 3 and scaledWidth 1056. A 1080 × 2000 bitmap then
        // gets ratio ≈ 0.978 and becomes 1056 × 1955, keeping its aspect.
        val ratio = scaledWidth.toFloat() / originalBitmap.width
        val scaledBitmap = Bitmap.createScaledBitmap(
            originalBitmap,
            scaledWidth,
            (originalBitmap.height * ratio).toInt(),
            true
        )

        // 计算最终 Bitmap 的高度
        val resultHeight = logoBitmap.height + scaledBitmap.height - (30 * scale).toInt() - (40 * scale).toInt() + (20 * scale).toInt()

        // 创建新的 Bitmap
        val resultBitmap = Bitmap.createBitmap(watermarkWidth, resultHeight, Bitmap.Config.ARGB_8888)
        // resultHeight is the logo height plus the thumbnail height minus about 50 * scale, each
        // term truncated separately. With scale 3 that is -90 - 120 + 60 = -150 px.
        val canvas = Canvas(resultBitmap)

        // 画背景
        val backgroundPaint = Paint().apply {
            color = Color.parseColor("#0c1211") // 背景色
        }
        canvas.drawRoundRect(
            RectF(0f, 0f, watermarkWidth.toFloat(), resultHeight.toFloat()),
            8 * scale, 8 * scale,
            backgroundPaint
        )

        // 绘制 Logo 和缩略图
        canvas.drawBitmap(logoBitmap, 0f, 0f, null)
        val scaledLeft = (watermarkWidth - scaledBitmap.width) / 2f
        // The thumbnail is centered horizontally 60 * scale from the top and is drawn after the
        // logo, so it covers the logo where they overlap.
        canvas.drawBitmap(scaledBitmap, scaledLeft, 60 * scale, null)

        // 绘制水印图标
        val watermarkResId = resources.getIdentifier("icon_watermark", "mipmap", context.packageName)
        // getIdentifier returns 0 when no mipmap by this name exists, and the icon is then
        // skipped.
        if (watermarkResId != 0) {
            val watermarkBitmap = BitmapFactory.decodeResource(resources, watermarkResId)
            val left = watermarkWidth - watermarkBitmap.width - 10 * scale
            // The icon sits 10 * scale in from the right and 10 * scale above the lower edge of
            // the thumbnail area.
            val top = logoBitmap.height - (30 * scale).toInt() + scaledBitmap.height - watermarkBitmap.height - 10 * scale
            canvas.drawBitmap(watermarkBitmap, left, top, null)
            // Its pixels are already drawn into resultBitmap, so the decoded icon can be freed
            // right away.
            watermarkBitmap.recycle()
        }

        // 释放内存
        logoBitmap.recycle()
        scaledBitmap.recycle()

        return resultBitmap
    }

    /**
     * 生成分享图（异步）
     * @param targetView 目标 View（要截图的区域）
     * @param bondName 债券名称
     * @param bondCode 债券代码
     * @param callback 回调函数，成功返回 Bitmap，失败返回 null
     */
    fun generateShareImage(targetView: View, bondName: String, bondCode: String, callback: (Bitmap?) -> Unit) {
        // Only renderView is moved to the main thread, since View drawing belongs there; both
        // bitmap stages run on Dispatchers.Default. Any exception in the three stages leads to
        // callback(null).
        scope.launch {
            try {
                // 第一步：将 View 内容转为 Bitmap
                val screenshot = withContext(Dispatchers.Main) { renderView(targetView) }

                // 第二步：添加信息条（名称+代码）
                val infoBarBitmap = drawInfoBar(screenshot, bondName, bondCode)

                // 第三步：添加底部水印
                val finalBitmap = drawWatermark(infoBarBitmap)


                // 回调主线程返回结果
                withContext(Dispatchers.Main) {
                    callback(finalBitmap)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // 出错时回调主线程返回 null
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    /**
     * 取消协程任务
     */
    fun cancel() {
        // After this, launch on the scope starts nothing, and a running job's withContext calls
        // throw on cancellation, so its callback is not delivered.
        scope.cancel()
    }
}
