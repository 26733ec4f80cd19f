/*
 * Sends each horizontal scroll of a RecyclerView to the page's scroll sync as its computed offset;
 * a move with dx 0 is ignored.
 */
package app.obvarix

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollOffsetListener(private val page: IssuanceSpreadPage) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dx == 0) {
            return
        }

        page.getScrollSync().updateOffset(
            recyclerView.computeHorizontalScrollOffset(),
            recyclerView
        )
    }
}
