package app.refresh

/**
 * A bond-detail page that the host's pull-to-refresh can refresh. [RefreshBinder] enables the
 * pull when [isRefreshEnabled] holds and calls [refresh] on a pull; a page either overrides
 * [refresh] or only [onRefresh], which [refresh] runs.
 */
interface IRefreshable {
    fun isRefreshEnabled(): Boolean = canRefresh()

    val isRefreshable: Boolean get() = isRefreshEnabled()

    fun canRefresh(): Boolean = true

    fun shouldRefresh(): Boolean = true

    fun isRefreshing(): Boolean = false

    fun canLoadMore(): Boolean = false

    fun refresh() = onRefresh()

    fun onRefresh() {}
}

/** A refreshable page that also loads its next page when the host's load-more is pulled. */
interface ILoadMoreable : IRefreshable {
    fun hasMoreData(): Boolean = canLoadMore()

    fun loadMore()
}

/** The host of the pages: told when a page's refresh has ended. */
interface RefreshCallback {
    fun onRefreshFinished()
}
