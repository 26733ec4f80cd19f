/*
 * Makes a view holder's item span all columns under StaggeredGridLayoutManager; other layout
 * params are left unchanged.
 */
package ui.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

fun RecyclerView.ViewHolder.setFullSpanItem() {
    val params = itemView.layoutParams
    if (params is StaggeredGridLayoutManager.LayoutParams) {
        params.isFullSpan = true
    }
}
