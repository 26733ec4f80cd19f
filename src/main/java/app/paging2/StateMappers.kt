/*
 * Translates paging load states into the footer state and the item list state that the UI draws.
 */
package app.paging2

import app.paging.LoadState as PageStateDeprecated
import com.melretra.qeubee.ui.page.state.PageState2
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

internal fun CombinedLoadStates.toPageState(): PageStateDeprecated = append.toPageState()

/**
 * An append error maps to Idle, the same as a plain not-loading state, so the footer has no error
 * state of its own.
 */
internal fun LoadState.toPageState(): PageStateDeprecated = when (this) {
    is LoadState.NotLoading -> when {
        endOfPaginationReached -> PageStateDeprecated.EndReached.INSTANCE
        else -> PageStateDeprecated.Idle.INSTANCE
    }
    is LoadState.Loading -> PageStateDeprecated.Loading.INSTANCE
    is LoadState.Error -> PageStateDeprecated.Idle.INSTANCE
}

internal fun CombinedLoadStates.toItemsState(itemCount: Int): PageState2 {
    return when (refresh) {
        is LoadState.NotLoading -> when {
            // A finished refresh with itemCount 0 gives EmptyState(0), and any positive count is
            // carried into ContentState.
            itemCount > 0 -> PageState2.ContentState(itemCount)
            else -> PageState2.EmptyState(0)
        }
        is LoadState.Loading -> PageState2.LoadingState
        is LoadState.Error -> PageState2.ErrorState
    }
}
