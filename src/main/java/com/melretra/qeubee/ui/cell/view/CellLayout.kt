/*
 * Stacks a single-line main text view and an optional sub text view, and centers them vertically
 * as one block inside the padding. It can also draw a separator bar at the leading edge and right
 * or bottom borders. The sub text view is created on first request and then kept; while it is GONE
 * it is skipped in both measure and layout. Each drawing setter stores its values and invalidates
 * only when one of them changes. Measure and layout each run inside a TableViewTracer stage.
 */
package com.melretra.qeubee.ui.cell.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.melretra.qeubee.ui.cell.TableViewTracer
import app.ui.ViewIds

class CellLayout(context: Context) : ViewGroup(context) {
    private var separatorWidth = 0
    /**
     * Holds a pixel height or the WRAP_CONTENT or MATCH_PARENT sentinel, which dispatchDraw
     * resolves.
     */
    private var separatorHeight = 0
    private var separatorColor = 0
    /**
     * Kept at zero or above by setBorder; borders are drawn only while it is positive.
     */
    private var borderWidth = 0
    private var borderColor = 0
    private var rightBorder = false
    private var bottomBorder = false
    /**
     * Created and given its id during construction, then added as the first child in init.
     */
    val mainTextView: AppCompatTextView = createTextView().also {
        it.id = ViewIds.cellMainText
    }
    /**
     * Stays null until getOrCreateSubTextView is first called; callers outside the class can read
     * it but not set it.
     */
    var subTextView: AppCompatTextView? = null
        private set
    /**
     * Shared by the separator and the border draws; its color is set before each group of
     * rectangles.
     */
    private val paint = Paint()

    init {
        id = ViewIds.cellRoot
        addView(mainTextView)
    }

    /**
     * Fills the parent's width, shows one line and drops the font padding; it does not add the
     * view as a child.
     */
    fun createTextView() =
        AppCompatTextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            maxLines = 1
            includeFontPadding = false
        }

    /**
     * The first call creates the view, gives it the sub-text id and adds it after the main text;
     * later calls return the same instance.
     */
    fun getOrCreateSubTextView(): AppCompatTextView {
        var textView = subTextView
        if (textView == null) {
            textView = createTextView().apply {
                id = ViewIds.cellSubText
            }
            subTextView = textView
            addView(textView)
        }
        return textView
    }

    /**
     * The separator is drawn before the children so text paints over it, and the borders after, so
     * they sit on top.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (separatorWidth > 0) {
            val innerHeight = (height - paddingTop - paddingBottom).coerceAtLeast(0)
            // Example: height 100, vertical padding 10 and 10, separatorHeight 40 gives
            // innerHeight 80, top 10 + (80 − 40) / 2 = 30, and a bar from 30 to 70; WRAP_CONTENT
            // resolves to zero height, so no bar shows.
            val resolvedHeight = when (separatorHeight) {
                LayoutParams.WRAP_CONTENT -> 0
                LayoutParams.MATCH_PARENT -> innerHeight
                else -> separatorHeight.coerceAtLeast(0)
            }
            val top = paddingTop + ((innerHeight - resolvedHeight) / 2)
            // Under RTL the bar moves to the right edge inside the padding, so it stays on the
            // leading side.
            val left = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                width - paddingRight - separatorWidth
            } else {
                paddingLeft
            }
            paint.color = separatorColor
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                (left + separatorWidth).toFloat(),
                (top + resolvedHeight).toFloat(),
                paint
            )
        }
        super.dispatchDraw(canvas)

        paint.color = borderColor
        if (rightBorder && borderWidth > 0) {
            // Under RTL the border flagged as right is drawn at x = 0, on the trailing side.
            val left = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
                0
            } else {
                width - borderWidth
            }
            canvas.drawRect(
                left.toFloat(),
                0f,
                (left + borderWidth).toFloat(),
                height.toFloat(),
                paint
            )
        }
        if (bottomBorder && borderWidth > 0) {
            // The bottom border ignores padding and covers the full width.
            val top = height - borderWidth
            canvas.drawRect(
                0f,
                top.toFloat(),
                width.toFloat(),
                height.toFloat(),
                paint
            )
        }
    }

    fun setBorder(width: Int, color: Int, right: Boolean, bottom: Boolean) {
        if (borderWidth == width &&
            borderColor == color &&
            rightBorder == right &&
            bottomBorder == bottom
        ) {
            return
        }
        borderWidth = width.coerceAtLeast(0)
        borderColor = color
        rightBorder = right
        bottomBorder = bottom
        invalidate()
    }

    /**
     * Width is stored as given; a bar is drawn only while it is positive.
     */
    fun setSeparator(width: Int, height: Int = 0, color: Int = 0) {
        if (separatorWidth == width &&
            separatorHeight == height &&
            separatorColor == color
        ) {
            return
        }
        separatorWidth = width
        separatorHeight = height
        separatorColor = color
        invalidate()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The frame arguments are ignored, and children are placed from this view's own width and
        // height.
        TableViewTracer.runStage("cellLayout") {
            layoutCells()
        }
    }

    private fun layoutCells() {
        // An INVISIBLE sub view still takes its space; only GONE removes it.
        val subView = subTextView?.takeIf { it.visibility != View.GONE }
        val totalHeight = mainTextView.measuredHeight + (subView?.measuredHeight ?: 0)
        // Example: height 60, no padding, main 20 and sub 16 give total 36 and top 12, so the main
        // text spans 12 to 32 and the sub text 32 to 48. If the content is taller than the space,
        // the offset turns negative and the text rises above paddingTop.
        val top = paddingTop + ((height - paddingTop - paddingBottom - totalHeight) / 2)
        mainTextView.layout(
            paddingLeft,
            top,
            width - paddingRight,
            top + mainTextView.measuredHeight
        )
        if (subView != null) {
            // Sits directly under the main text's bottom edge, so the two never overlap.
            subView.layout(
                paddingLeft,
                mainTextView.bottom,
                width - paddingRight,
                mainTextView.bottom + subView.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        TableViewTracer.runStage("cellMeasure") {
            measureCells(widthMeasureSpec, heightMeasureSpec)
        }
    }

    private fun measureCells(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val horizontalPadding = paddingLeft + paddingRight
        val verticalPadding = paddingTop + paddingBottom
        // Both children get the parent's width minus horizontal padding.
        val childWidthSpec = getChildMeasureSpec(
            widthMeasureSpec,
            horizontalPadding,
            LayoutParams.MATCH_PARENT
        )
        mainTextView.measure(
            childWidthSpec,
            getChildMeasureSpec(heightMeasureSpec, verticalPadding, LayoutParams.WRAP_CONTENT)
        )
        var measuredHeight = mainTextView.measuredHeight
        var measuredWidth = mainTextView.measuredWidth
        val subView = subTextView?.takeIf { it.visibility != View.GONE }
        if (subView != null) {
            // The height available to the sub view is reduced by the padding and by the main
            // text's measured height.
            subView.measure(
                childWidthSpec,
                getChildMeasureSpec(
                    heightMeasureSpec,
                    verticalPadding + measuredHeight,
                    LayoutParams.WRAP_CONTENT
                )
            )
            measuredHeight += subView.measuredHeight
            measuredWidth = maxOf(measuredWidth, subView.measuredWidth)
        }
        // The reported size includes padding, is at least the suggested minimum, and is then
        // clamped by the parent's specs.
        setMeasuredDimension(
            resolveSize(
                maxOf(
                    suggestedMinimumWidth,
                    measuredWidth + horizontalPadding
                ), widthMeasureSpec
            ),
            resolveSize(
                maxOf(
                    suggestedMinimumHeight,
                    measuredHeight + verticalPadding
                ), heightMeasureSpec
            )
        )
    }

}
