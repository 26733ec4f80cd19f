/*
 * Draws a scanner overlay over the camera preview and handles taps on a flash toggle. onDraw
 * paints corner brackets inside the framing rectangle and darkens everything outside it. It then
 * either shows a captured result bitmap, or animates a gradient scan line, the flash icon and
 * labels, and candidate result points, repainting the frame area every 16 ms. onTouchEvent
 * hit-tests the same icon and label positions onDraw uses, flips flashOn and passes it to the
 * registered listener. Icon size and label bounds are measured once in init.
 */
package com.melretra.qeubee.mobile.qr.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import app.resources.ColorIds
import app.resources.ImageRes
import com.journeyapps.barcodescanner.ViewfinderView
import androidx.appcompat.content.res.AppCompatResources
import com.blankj.utilcode.util.ImageUtils
import v6.DensityUtils

/**
 * Needs an AttributeSet, so it is built through layout inflation; all drawing and hit-testing use
 * framingRect from ViewfinderView.
 */
class QrfinderView(private val context: Context, attributes: AttributeSet) : ViewfinderView(context, attributes) {

    // 扫描框扫描线Y轴偏移量
    private var scanOffset = 0

    // 扫描线渐变渲染
    private var scanLineShader: LinearGradient? = null

    // 扫描框线声明相关属性
    private val scanLineGradients =
        floatArrayOf(0f, 0.5f, 1f) // 取值必须在0,1之间,根据colors 里面的color值，合理分配比例关系
    private val scanLineColors = intArrayOf(0x27B14D, -0xd84eb3, 0x27B14D)

    private val scanCornerWH = 5 //四个角的宽高

    private var scanCornerLength = 0f  // 最终角线长度（px）

    private val scanIconPaint = Paint()
    /**
     * Starts off and changes only in onTouchEvent; the view only tracks this state and reports it
     * through the listener, it never touches the camera.
     */
    private var flashOn = false
    private var flashLightListener: FlashLightClickListener? = null
    /**
     * Swapped between the two tap texts on every toggle; both onDraw and onTouchEvent measure it
     * for centring.
     */
    private var flashLabel = "轻触点亮"
    private val flashLabelPaint = Paint()
    private val flashLabelRect = Rect()
    private val signLabelPaint = Paint()

    private var flashIconWidth = 0
    private var flashIconHeight = 0

    /**
     * Receives the new state after each toggle, true meaning on.
     */
    interface FlashLightClickListener {
        fun onFlashToggled(value: Boolean)
    }

    init {
        val density = context.resources.displayMetrics.density
        // Example: density 2.75 gives 41.25 px per corner arm, while the arm thickness
        // scanCornerWH stays 5 px unscaled.
        scanCornerLength = density * 15

        scanIconPaint.color = context.getColor(ColorIds.scanIcon)
        scanIconPaint.isAntiAlias = true

        flashLabelPaint.color = context.getColor(ColorIds.scanLabel)
        flashLabelPaint.isAntiAlias = true
        flashLabelPaint.textSize = DensityUtils.dpToPx(12f).toFloat()
        // Measured once with the initial label; onTouchEvent uses this width for the label's hit
        // area.
        flashLabelPaint.getTextBounds(flashLabel, 0, flashLabel.length, flashLabelRect)

        signLabelPaint.color = context.getColor(ColorIds.scanLabel)
        signLabelPaint.isAntiAlias = true
        signLabelPaint.textSize = DensityUtils.dpToPx(12f).toFloat()

        // inJustDecodeBounds reads only the icon's width and height without allocating pixels;
        // these sizes form the icon's tap area.
        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeResource(
            resources,
            ImageRes.flashLight,
            options
        )

        this.flashIconWidth = options.outWidth
        this.flashIconHeight = options.outHeight
    }

    override fun onDraw(canvas: Canvas) {
        // refreshSizes() runs first so framingRect and previewSize match the current preview; if
        // either is still null nothing is drawn.
        refreshSizes()
        // 没有数据的情况下直接return
        val frame = framingRect ?: return
        val previewFrame = previewSize ?: return

        val width = width
        val resultBitmap = resultBitmap

        paint.color = context.getColor(ColorIds.scanCorner)
        /** 画扫描框边上的角  */

        // 四个角一次，每个角分两个矩形画进去方向为左上、右上、左下、右下

        // 左上
        canvas.drawRect(
            frame.left.toFloat(), frame.top.toFloat(), (frame.left + scanCornerLength),
            (frame.top + scanCornerWH).toFloat(), paint
        )
        // Each corner is one horizontal bar (scanCornerLength wide, scanCornerWH tall) plus one
        // vertical bar, both lying inside the frame.
        canvas.drawRect(
            frame.left.toFloat(), frame.top.toFloat(), (frame.left + scanCornerWH).toFloat(),
            (frame.top + scanCornerLength), paint
        )

        // 右上
        canvas.drawRect(
            (frame.right - scanCornerLength),
            frame.top.toFloat(), frame.right.toFloat(), (frame.top + scanCornerWH).toFloat(), paint
        )
        canvas.drawRect(
            (frame.right - scanCornerWH).toFloat(),
            frame.top.toFloat(), frame.right.toFloat(), (frame.top + scanCornerLength), paint
        )
        // 左下
        canvas.drawRect(
            frame.left.toFloat(),
            (frame.bottom - scanCornerWH).toFloat(), (frame.left + scanCornerLength),
            frame.bottom.toFloat(), paint
        )
        canvas.drawRect(
            frame.left.toFloat(), (frame.bottom - scanCornerLength),
            (frame.left + scanCornerWH).toFloat(),
            frame.bottom.toFloat(), paint
        )
        // 右下
        canvas.drawRect(
            (frame.right - scanCornerLength),
            (frame.bottom - scanCornerWH).toFloat(), frame.right.toFloat(),
            frame.bottom.toFloat(), paint
        )
        canvas.drawRect(
            (frame.right - scanCornerWH).toFloat(),
            (frame.bottom - scanCornerLength), frame.right.toFloat(), frame.bottom.toFloat(), paint
        )

        // The mask covers only the four bands around the frame, so the corner bars drawn inside it
        // stay visible.
        paint.color = if (resultBitmap != null) resultColor else maskColor
        // Draw the exterior (i.e. outside the framing rect) darkened
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top.toFloat(), paint)
        canvas.drawRect(
            0f, frame.top.toFloat(), frame.left.toFloat(), frame.bottom.toFloat(), paint
        )
        canvas.drawRect(
            frame.right.toFloat(), frame.top.toFloat(), width.toFloat(), frame.bottom.toFloat(), paint
        )
        canvas.drawRect(
            0f, frame.bottom.toFloat(), width.toFloat(), height.toFloat(), paint
        )

        // With a result bitmap no further redraw is scheduled, so the scan animation stops.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.alpha = CURRENT_POINT_OPACITY
            canvas.drawBitmap(resultBitmap, null, frame, paint)
        } else {

            // Moves 8 px per frame and wraps: with a 200 px tall frame offsets go 8, 16, ... 192,
            // then 200 resets to 0.
            scanOffset += 8
            if (scanOffset >= frame.height()) {
                scanOffset = 0
            }

            /**  绘制扫描线  */
            scanLineShader = LinearGradient(
                (frame.left + 1).toFloat(),
                (frame.top + scanOffset).toFloat(),
                (frame.right - 1).toFloat(),
                (frame.top + scanOffset + 10).toFloat(),
                scanLineColors,
                scanLineGradients,
                Shader.TileMode.CLAMP
            )
            // The paint is shared, so this shader must be cleared before the result points are
            // drawn.
            paint.shader = scanLineShader
            // 扫描线渐变
            canvas.drawRect(
                (frame.left + 1).toFloat(),
                (frame.top + scanOffset).toFloat(),
                (frame.right - 1).toFloat(),
                (frame.top + scanOffset + 10).toFloat(),
                paint
            )
            // Drawn 55 dp above the frame bottom; onTouchEvent repeats this x and y formula, so
            // both must change together.
            canvas.drawBitmap(
                ImageUtils.drawable2Bitmap(
                    AppCompatResources.getDrawable(
                        context,
                        ImageRes.flashLight
                    )
                ),
                (width - flashLabelPaint.measureText(flashLabel) / 2) / 2f,
                frame.bottom - DensityUtils.dpToPx(55f).toFloat(),
                scanIconPaint
            )

            // Baseline 15 dp above the frame bottom, centred horizontally; the touch test uses the
            // same baseline.
            canvas.drawText(
                flashLabel,
                (width - flashLabelPaint.measureText(flashLabel)) / 2,
                frame.bottom - DensityUtils.dpToPx(15f).toFloat(),
                flashLabelPaint
            )
            val signLabelText = "扫描nimbus二维码登录"
            // Sits 30 dp below the frame, outside the darkened-free area.
            canvas.drawText(
                signLabelText,
                (width - signLabelPaint.measureText(signLabelText)) / 2,
                frame.bottom + DensityUtils.dpToPx(30f).toFloat(),
                signLabelPaint
            )

            // Cleared so the circles use the plain result point colour instead of the gradient.
            paint.shader = null
            // Points arrive in preview coordinates; example: frame width 600 and preview width
            // 1200 give scaleX 0.5, so x 400 maps to frame.left + 200.
            val scaleX = frame.width().toFloat() / previewFrame.width
            val scaleY = frame.height().toFloat() / previewFrame.height

            val currentPossible = possibleResultPoints
            val currentLast = lastPossibleResultPoints
            val frameLeft = frame.left
            val frameTop = frame.top
            if (currentPossible.isEmpty()) {
                lastPossibleResultPoints = null
            } else {
                // Points gathered from now on go into a fresh list, and this batch becomes the
                // previous one, redrawn fainter next frame.
                possibleResultPoints = ArrayList(5)
                lastPossibleResultPoints = currentPossible
                paint.alpha = CURRENT_POINT_OPACITY
                paint.color = resultPointColor
                for (point in currentPossible) {
                    canvas.drawCircle(
                        (frameLeft + (point.x * scaleX).toInt()).toFloat(),
                        (frameTop + (point.y * scaleY).toInt()).toFloat(), 6.0f, paint
                    )
                }
            }
            if (null != currentLast) {
                // Points from the previous frame use half opacity and a 3 px radius, against 6 px
                // for current ones.
                paint.alpha = CURRENT_POINT_OPACITY / 2
                paint.color = resultPointColor
                for (point in currentLast) {
                    canvas.drawCircle(
                        (frameLeft + (point.x * scaleX).toInt()).toFloat(),
                        (frameTop + (point.y * scaleY).toInt()).toFloat(), 3.0f, paint
                    )
                }
            }

            // Request another update at the animation interval, but only repaint the laser line,
            // not the entire viewfinder mask.
            postInvalidateDelayed(
                16L, frame.left, frame.top, frame.right, frame.bottom
            )
        }
    }

    /**
     * Consumes a down event only when it hits the flash label or icon; anything else goes to the
     * default handling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        framingRect ?: return false

        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            val y = event.y
            val rect_left = (width - flashLabelPaint.measureText(flashLabel)) / 2
            // Equal to the label's text baseline drawn in onDraw.
            val rect_top = framingRect.bottom - DensityUtils.dpToPx(15f)

            val left_touch =
                (x > rect_left && x < rect_left + flashLabelRect.width() && y > rect_top - flashLabelPaint.descent() + flashLabelPaint.ascent() && y < rect_top)

            val right_x = (width - flashLabelPaint.measureText(flashLabel) / 2) / 2f
            val right_y = framingRect.bottom - DensityUtils.dpToPx(55f)
            val right_touch =
                (x > right_x && x < right_x + flashIconWidth && y > right_y && y < right_y + flashIconHeight)

            if (left_touch || right_touch) {
                // Toggles and then redraws the frame area so the new label appears before the
                // listener is told.
                flashOn = !flashOn
                flashLabel = if (flashOn) "轻触关闭" else "轻触点亮"
                postInvalidateDelayed(16L, framingRect.left, framingRect.top, framingRect.right, framingRect.bottom)
                flashLightListener?.onFlashToggled(flashOn)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    fun setOnFlashLightClickListener(listener: FlashLightClickListener) {
        this.flashLightListener = listener
    }
}
