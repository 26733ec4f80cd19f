package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around a list's items, set up by its Builder in one of four forms: an edge margin and a
 * gap between items of a one-row list, fixed offsets on every item, a grid's column gap, or a gap
 * after every item.
 */
class SpacingDecoration private constructor(private val b: Builder) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val column = position % b.span
        outRect.set(b.left, b.top, b.right, b.bottom)
        if (b.edge >= 0) {
            // One row: the edge margin before the first and after the last item, the gap between.
            outRect.left = if (position == 0) b.edge else b.gap
            outRect.right = if (position == last) b.edge else 0
        } else if (b.gap >= 0) {
            // A grid: the column gap before every column but the first, the end margin after the last.
            outRect.left = if (column == 0) 0 else b.gap
            outRect.right = if (column == b.span - 1) b.right else 0
        }
    }

    class Builder {
        internal var span = 1
        internal var left = 0
        internal var top = 0
        internal var right = 0
        internal var bottom = 0
        internal var gap = -1
        internal var edge = -1

        fun setSpacing(margin: Int, padding: Int) = apply { edge = margin; gap = padding }

        fun setSpacing(spanCount: Int, left: Int, top: Int, right: Int, bottom: Int) = apply {
            span = spanCount; this.left = left; this.top = top; this.right = right; this.bottom = bottom
        }

        fun gridSpacing(spanCount: Int, top: Int, horizontal: Int, marginEndAndLastColumn: Int) = apply {
            span = spanCount; this.top = top; gap = horizontal; right = marginEndAndLastColumn
        }

        fun setOffsets(horizontal: Int, vertical: Int) = apply { right = horizontal; bottom = vertical }

        fun build() = SpacingDecoration(this)
    }
}
