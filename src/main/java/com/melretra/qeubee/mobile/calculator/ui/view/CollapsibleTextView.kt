/*
 * Shows one string either cut to the view's width with an ellipsis and a clickable expand arrow,
 * or in full with a collapse arrow. bind stores the text and listener. Every size or state change
 * goes through scheduleUpdate, which posts updateDisplayedText to run after layout. The two click
 * spans flip expanded, request the same rebuild and then call the listener, while ArrowImageSpan
 * draws the icon centred on the text line.
 */
package com.melretra.qeubee.mobile.calculator.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.resources.DrawableIds
import app.resources.ResourceIdsMain

/**
 * 可折叠文本视图
 * - 按测量宽度自动截断（截短时显示展开按钮）
 * - 使用 Span 显示展开/收起图标，无 View 创建
 */
class CollapsibleTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Source string; while it is empty, no rebuild does anything.
     */
    private var fullText: String = ""
    /**
     * Chooses between the full text with a collapse arrow and the cut text with an expand arrow;
     * the click spans write it.
     */
    internal var expanded = false
    internal var toggleListener: ((Boolean) -> Unit)? = null

    init {
        // Needed so taps on the arrow reach the ClickableSpan's onClick.
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * bind does not reset expanded, so a reused view keeps its last expanded state.
     */
    fun bind(text: String, onToggle: ((Boolean) -> Unit)?) {
        fullText = text
        toggleListener = onToggle
        scheduleUpdate()
    }

    fun scheduleUpdate() {
        post {
            updateDisplayedText()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (fullText.isNotEmpty()) {
            scheduleUpdate()
        }
    }

    private fun updateDisplayedText() {
        if (fullText.isEmpty()) return

        // Width is zero until the first layout, so the rebuild posts itself again.
        val availableWidth = width - paddingLeft - paddingRight
        if (availableWidth <= 0) {
            // 尚未完成布局，稍后重试
            post { scheduleUpdate() }
            return
        }

        val paint = paint
        val arrowSize = resources.getDimensionPixelSize(DrawableIds.arrowIconWidth)
        val verticalOffset = resources.getDimensionPixelSize(DrawableIds.arrowIconHeight)
        val spaceWidth = paint.measureText("  ")

        if (expanded) {
            val builder = SpannableStringBuilder(fullText)

            // 追加两个空格，并在最后一个字符上放置收起图标
            builder.append("  ")
            val arrow = ContextCompat.getDrawable(context, ResourceIdsMain.collapseArrow)?.apply {
                setBounds(0, 0, arrowSize, verticalOffset)
            }
            val collapseSpan = CollapseClickSpan(this)
            // The span covers only the last appended space, so that one character is drawn as the
            // icon and takes its taps.
            val arrowStart = builder.length - 1
            val arrowEnd = builder.length
            builder.setSpan(ArrowImageSpan(arrow!!), arrowStart, arrowEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(collapseSpan, arrowStart, arrowEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            text = builder
            return
        }

        // 为省略号 "..."、两个空格和箭头图标保留宽度，确保展开按钮始终有空间
        val ellipsWidth = paint.measureText("...")
        // For example, 300 px available minus an ellipsis of 12, two spaces of 8 and an arrow of
        // 16 leaves 264 px for text.
        val maxWidth = availableWidth - ellipsWidth - spaceWidth - arrowSize
        val textWidth = paint.measureText(fullText)

        if (textWidth <= maxWidth) {
            // 文本未被截短时不显示展开按钮
            text = fullText
            return
        }

        // 截短实际文本（二分查找可容纳的最长前缀）
        var left = 0
        var right = fullText.length
        while (left < right) {
            // Finds the longest prefix that fits; the +1 keeps the loop moving when left equals
            // mid. With 4 chars where only 2 fit: mid 2 fits so left is 2, mid 3 fails so right is
            // 2, and the result is 2.
            val mid = (left + right + 1) / 2
            val substr = fullText.substring(0, mid)
            if (paint.measureText(substr) <= maxWidth) {
                left = mid
            } else {
                right = mid - 1
            }
        }

        // left can be 0, which leaves only the ellipsis and the arrow.
        val displayText = fullText.substring(0, left) + "..."
        val builder = SpannableStringBuilder(displayText)

        // 为箭头图标添加前缀空格以增加边距
        builder.append("  ")
        val arrow = ContextCompat.getDrawable(context, ResourceIdsMain.expandArrow)?.apply {
            setBounds(0, 0, arrowSize, verticalOffset)
        }
        val expandSpan = ExpandClickSpan(this)
        val arrowStart = builder.length - 1
        val arrowEnd = builder.length
        builder.setSpan(ArrowImageSpan(arrow!!), arrowStart, arrowEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(expandSpan, arrowStart, arrowEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        text = builder
    }


    /** 自定义 ArrowImageSpan，垂直居中对齐 */
    private class ArrowImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence?,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val drawable = drawable
            canvas.save()

            val fm = paint.fontMetricsInt
            // Centres the icon on the middle of the font's ascent-to-descent box: baseline 100,
            // ascent -20, descent 5 and icon height 10 give 100 - 20 + 12 - 5 = 87.
            val transY = y + fm.ascent + (fm.descent - fm.ascent) / 2 - drawable.bounds.height() / 2

            canvas.translate(x, transY.toFloat())
            drawable.draw(canvas)
            canvas.restore()
        }
    }
}
