/*
 * Decorates a RecyclerView with horizontal divider lines. getItemOffsets reserves space below each
 * child, and onDrawOver paints a line at each child's bottom margin edge across the padded width,
 * skipping the final adapter item.
 */
package app.ui.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDimenIds
import app.resources.ColorIds

/**
 * Draws a stroke-width line under every item except the last, and reserves that same height below
 * each item.
 */
class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, ColorIds.divider)
        style = Paint.Style.STROKE
        // The width in whole pixels also serves as the bottom inset, so line thickness and
        // reserved gap stay equal.
        strokeWidth = context.resources.getDimensionPixelSize(BaseDimenIds.divider_height).toFloat()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // Space is reserved for every item, the last included, although no line is drawn below it.
        outRect.set(0, 0, 0, paint.strokeWidth.toInt())
    }

    override fun onDrawOver(
        c: Canvas, parent: RecyclerView, state: RecyclerView.State
    ) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val last = state.itemCount - 1

        // no divider below the final adapter item
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Matched by adapter position, so the final item has no line wherever it sits on
            // screen.
            if (parent.getChildAdapterPosition(child) == last) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The stroke is centred on y, so half of its width falls above this edge.
            val y = (child.bottom + params.bottomMargin).toFloat()
            c.drawLine(left.toFloat(), y, right.toFloat(), y, paint)
        }
    }
}
