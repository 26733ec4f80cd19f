/*
 * Sends each horizontal scroll of a RecyclerView to the page's scroll sync with the computed
 * offset, skipping any callback whose dx is 0.
 */
package app.obvarix

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollSyncListener(private val page: IssuanceSpreadPage) : RecyclerView.OnScrollListener() {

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
