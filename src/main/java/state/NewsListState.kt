package state

/**
 * A list page's load flags, as BaseViewModelN.requestLaunch sets them: first load, refresh
 * (isLoading2), load more, any load (isLoadingOther), done once (isLoading1), empty, more pages,
 * and the last error message.
 */
data class NewsListState(
    val isLoading: Boolean = false,
    val isLoading1: Boolean = false,
    val isLoading2: Boolean = false,
    val isLoadingMore: Boolean = false,
    val isLoadingOther: Boolean = false,
    val isEmpty: Boolean = false,
    val hasMore: Boolean = true,
    val error: String? = null,
) {
    /** The Compose pages read the refresh flag, more pages and the end of the list by these names. */
    val isRefreshing: Boolean get() = isLoading2
    val canLoadMore: Boolean get() = hasMore
    val isEndReached: Boolean get() = !hasMore
}
