package app.paging

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

/**
 * Shows the paging load status in a page's footer: loading, the end of the list, or idle. Pulling
 * the footer runs the retry callback.
 */
class LoadingIndicator(private val layout: SmartRefreshLayout) {

    fun setOnRefresh(onRefresh: (() -> Unit)?) {
        layout.setOnLoadMoreListener(onRefresh?.let { callback -> OnLoadMoreListener { callback() } })
    }

    fun render(state: LoadState) {
        when (state) {
            is LoadState.Loading -> if (!layout.isLoading) layout.autoLoadMoreAnimationOnly()
            is LoadState.EndReached -> layout.finishLoadMoreWithNoMoreData()
            else -> if (layout.isLoading) layout.finishLoadMore()
        }
    }

    /** Allows loading more again after the end was reached. */
    fun reset() {
        layout.resetNoMoreData()
    }

    fun release() {
        layout.setOnLoadMoreListener(null)
    }
}
