/*
 * Draws a horizontal bar split into a left fill over the progress fraction of the width and a
 * right fill over the rest, with a slanted seam between them and a label above each end. Styled
 * attributes are read once at construction, and updatePaints copies the colors and text size into
 * the paints. onDraw takes the bar area from the left label's height, clips the fills and the seam
 * to a rounded rectangle, then draws the labels. Setters store a value and redraw, and those that
 * change the measured height also request layout.
 */
package com.melretra.qeubee.mobile.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.resources.ColorIds
import app.resources.ResourceIds
import kotlin.math.sin

class VSProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Fraction of the width given to the left fill; setProgress clamps it to 0..1.
     */
    private var progress = 0.5f

    private var leftColor = Color.GREEN

    private var rightColor = Color.RED

    private var leftText = "收"

    private var rightText = "出"

    private var leftTextColor = Color.WHITE

    private var rightTextColor = Color.WHITE

    private var textSize = 40f

    private var cornerRadius = 20f

    private var dividerBackgroundColor = Color.WHITE

    private var dividerRatio = 0.15f

    private var dividerWidth = 5f

    private var dividerAngle = 45f

    private val leftPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rightPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val clipPath = Path()
    private val scratchPath = Path()
    private val textBounds = Rect()

    private var textMarginBottom = 10f

    init {
        // Attributes must be read before updatePaints, which copies them into the paints.
        applyAttributes(attrs)
        updatePaints()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, ResourceIds.VSProgressBar)

        progress = array.getFloat(ResourceIds.VSProgressBar_progressVSProgressBar, 0.5f)
        leftColor = array.getColor(
            ResourceIds.VSProgressBar_leftColor,
            ContextCompat.getColor(context, ColorIds.progressLeft)
        )
        rightColor = array.getColor(
            ResourceIds.VSProgressBar_rightColor,
            ContextCompat.getColor(context, ColorIds.progressRight)
        )
        leftText = array.getString(ResourceIds.VSProgressBar_leftText) ?: "收"
        rightText = array.getString(ResourceIds.VSProgressBar_rightText) ?: "出"
        leftTextColor =
            array.getColor(
                ResourceIds.VSProgressBar_leftTextColor,
                ContextCompat.getColor(context, ColorIds.progressText)
            )
        rightTextColor =
            array.getColor(
                ResourceIds.VSProgressBar_rightTextColor,
                ContextCompat.getColor(context, ColorIds.progressText)
            )
        textSize = array.getDimension(ResourceIds.VSProgressBar_vstextsize, 40f)
        cornerRadius = array.getDimension(ResourceIds.VSProgressBar_cornerRadius, 20f)
        dividerBackgroundColor =
            array.getColor(
                ResourceIds.VSProgressBar_dividerBackgroundColor,
                ContextCompat.getColor(context, ColorIds.progressDivider)
            )
        dividerWidth = array.getDimension(ResourceIds.VSProgressBar_dividerWidth, 5f)
        dividerAngle = array.getFloat(ResourceIds.VSProgressBar_dividerAngle, 45f)
        textMarginBottom = array.getDimension(ResourceIds.VSProgressBar_textMarginBottom, 10f)
        array.recycle()
    }

    private fun updatePaints() {
        leftPaint.color = leftColor
        rightPaint.color = rightColor
        dividerPaint.color = dividerBackgroundColor
        dividerPaint.style = Paint.Style.FILL
        // The text paint's color is overwritten with leftTextColor or rightTextColor before each
        // label is drawn, so only its size matters here.
        textPaint.color = leftColor
        textPaint.textSize = textSize
    }

    fun getCornerRadius(): Float {
        return cornerRadius
    }

    fun getDividerBackgroundColor(): Int {
        return dividerBackgroundColor
    }

    fun getDividerWidth(): Float {
        return dividerWidth
    }

    fun getLeftColor(): Int {
        return leftColor
    }

    fun getLeftText(): String {
        return leftText
    }

    fun getProgress(): Float {
        return progress
    }

    fun getRightColor(): Int {
        return rightColor
    }

    fun getRightText(): String {
        return rightText
    }

    fun getTextMarginBottom(): Float {
        return textMarginBottom
    }

    fun getTextSize(): Float {
        return textSize
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Only the left label is measured, and its height sets the space above the bar for both
        // labels.
        textPaint.getTextBounds(leftText, 0, leftText.length, textBounds)
        val textH = textBounds.height()

        val topMargin = textH + textMarginBottom
        // Example: a height of 150, a text height of 30 and a margin of 10 give a topMargin of 40
        // and a bar 110 px tall.
        val barH = height - topMargin

        val rect = RectF(0f, topMargin, width.toFloat(), height.toFloat())
        // Caps the radius at half the bar height; with a 110 px bar, the half height is 55 and the
        // 20 px default is kept.
        val cr = minOf(cornerRadius, barH / 2f)

        canvas.save()
        clipPath.reset()
        clipPath.addRoundRect(rect, cr, cr, Path.Direction.CW)
        // The clip shapes the two fills. It is restored before the divider and applied again there,
        // so the divider is clipped too.
        canvas.clipPath(clipPath)

        // Example: a width of 400 at progress 0.5 puts the split at x = 200.
        val leftW = width * progress

        canvas.drawRect(0f, topMargin, leftW, height.toFloat(), leftPaint)
        canvas.drawRect(leftW, topMargin, width.toFloat(), height.toFloat(), rightPaint)

        canvas.restore()


        // horizontal extent of the slanted divider band
        val extraWidth = (dividerWidth / 2 / sin(Math.toRadians(dividerAngle.toDouble()))).toFloat()

        // dividerRect spans from barH left of the split to extraWidth right of it. With barH 110,
        // a split at 200 and extraWidth about 3.54 (2.5 / sin 45° for the default width 5), it
        // runs from x = 90 to about 203.5.
        val dw = barH
        val dividerRect = RectF(leftW - dw, topMargin, dw + extraWidth + (leftW - dw), topMargin + barH)

        canvas.save()
        canvas.clipPath(clipPath)
        // The rect is filled with the left color, then the triangle repaints its lower-right half
        // with the right color. The seam therefore runs from the rect's bottom left to its top
        // right, and its slope comes from the rect's proportions, while dividerAngle enters only
        // through extraWidth.
        canvas.drawRect(dividerRect, leftPaint)
        // This setting persists on rightPaint, so the right fill is also drawn without
        // anti-aliasing on later frames.
        rightPaint.isAntiAlias = false
        val trianglePath = Path().apply {
            moveTo(dividerRect.right + 0.5f, dividerRect.top)
            lineTo(dividerRect.right + 0.5f, dividerRect.bottom)
            lineTo(dividerRect.left, dividerRect.bottom)
            close()
        }
        canvas.drawPath(trianglePath, rightPaint)

        val dividerPath = Path().apply {
            // A parallelogram extraWidth wide at top and bottom that runs along the seam, so the
            // band covers the color boundary.
            moveTo(dividerRect.right - extraWidth, dividerRect.top)
            lineTo(dividerRect.right, dividerRect.top)
            lineTo(dividerRect.left + extraWidth, dividerRect.bottom)
            lineTo(dividerRect.left, dividerRect.bottom)
            close()
        }
        canvas.drawPath(dividerPath, dividerPaint)
        canvas.restore()

        // The baseline sits at topMargin - textMarginBottom, which equals the measured text
        // height, leaving a gap of textMarginBottom between the baseline and the bar.
        textPaint.color = leftTextColor
        textPaint.textAlign = Paint.Align.LEFT
        canvas.drawText(
            leftText,
            0f,
            topMargin - textMarginBottom,
            textPaint
        )

        textPaint.color = rightTextColor
        textPaint.textAlign = Paint.Align.RIGHT
        canvas.drawText(
            rightText,
            width.toFloat(),
            topMargin - textMarginBottom,
            textPaint
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        textPaint.getTextBounds(leftText, 0, leftText.length, textBounds)
        val textH = textBounds.height()
        // Asks for 100 px of bar below the labels and a width of 400 px; resolveSize lets an exact
        // spec replace either value and an at-most spec cap it.
        val desiredH = textH + textMarginBottom + 100
        val resolvedW = resolveSize(400, widthMeasureSpec)
        val resolvedH = resolveSize(desiredH.toInt(), heightMeasureSpec)
        setMeasuredDimension(resolvedW, resolvedH)
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidate()
    }

    fun setDividerBackgroundColor(color: Int) {
        dividerBackgroundColor = color
        updatePaints()
        invalidate()
    }

    fun setDividerWidth(width: Float) {
        dividerWidth = width
        invalidate()
    }

    fun setLeftColor(color: Int) {
        leftColor = color
        updatePaints()
        invalidate()
    }

    fun setLeftText(text: String) {
        leftText = text
        invalidate()
    }

    fun setLeftTextColor(color: Int) {
        leftTextColor = color
        invalidate()
    }

    fun setProgress(value: Float) {
        progress = value.coerceIn(0f, 1f)
        invalidate()
    }

    fun setRightColor(color: Int) {
        rightColor = color
        updatePaints()
        invalidate()
    }

    fun setRightText(text: String) {
        rightText = text
        invalidate()
    }

    fun setRightTextColor(color: Int) {
        rightTextColor = color
        invalidate()
    }

    fun setTextMarginBottom(margin: Float) {
        textMarginBottom = margin
        // The measured height depends on textMarginBottom, so a layout pass is requested as well
        // as a redraw.
        requestLayout()
        invalidate()
    }

    fun setTextSize(size: Float) {
        textSize = size
        // The text size feeds both the paint and the label height used by onMeasure, so this calls
        // updatePaints and requestLayout.
        updatePaints()
        requestLayout()
        invalidate()
    }
}
