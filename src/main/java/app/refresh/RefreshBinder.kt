/*
 * Turns SmartRefreshLayout pull-to-refresh and load-more on or off according to which interfaces
 * the fragment implements, and routes each gesture back to that fragment. hasMoreData() is sampled
 * once per bind, so bind must run again for a change to take effect.
 */
package app.refresh

import androidx.fragment.app.Fragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Fragment 刷新与加载绑定器。
 *
 * 根据 Fragment 是否实现相关接口，控制下拉刷新的启用状态。
 * 自动检测 Fragment 是否需要刷新/加载并绑定相应的回调。
 */
class RefreshBinder(val refreshLayout: SmartRefreshLayout) {

    fun bind(fragment: Fragment) {
        // A fragment that does not implement the interface yields false, which disables the
        // gesture.
        val canRefresh = (fragment as? IRefreshable)?.isRefreshEnabled() ?: false
        val canLoadMore = (fragment as? ILoadMoreable)?.hasMoreData() ?: false

        refreshLayout.setEnableRefresh(canRefresh)
        refreshLayout.setEnableLoadMore(canLoadMore)

        if (canRefresh) {
            // The listener is set only when enabled. When disabled, no listener is replaced.
            refreshLayout.setOnRefreshListener { refreshIfSupported(fragment) }
        }

        if (canLoadMore) {
            refreshLayout.setOnLoadMoreListener { loadMoreIfSupported(fragment) }
        }
    }

    companion object {
        /**
         * The callback holds only the Fragment reference, so the interface is checked again before
         * calling.
         */
        private fun refreshIfSupported(fragment: Fragment) {
            if (fragment is IRefreshable) {
                fragment.refresh()
            }
        }

        /**
         * Mirrors refreshIfSupported: it re-checks the interface before calling loadMore.
         */
        private fun loadMoreIfSupported(fragment: Fragment) {
            if (fragment is ILoadMoreable) {
                fragment.loadMore()
            }
        }
    }
}
