package app.paging

import com.melretra.qeubee.ui.page.state.PageState2
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Drives a page's pull-to-refresh header from the refresh state. Pulling is off while the page
 * shows its full-page loading, and off for good when refreshEnabled is false.
 */
class RefreshController(
    private val layout: SmartRefreshLayout,
    private val refreshEnabled: Boolean,
) {
    init {
        layout.setEnableRefresh(refreshEnabled)
    }

    fun dispatch(state: RefreshState) {
        when (state) {
            RefreshState.REFRESHING -> if (!layout.isRefreshing) layout.autoRefreshAnimationOnly()
            RefreshState.IDLE -> if (layout.isRefreshing) layout.finishRefresh()
        }
    }

    fun showState(state: PageState2) {
        layout.setEnableRefresh(refreshEnabled && state !== PageState2.LoadingState)
    }

    fun release() {
        layout.setOnRefreshListener(null)
        if (layout.isRefreshing) layout.finishRefresh()
    }
}
