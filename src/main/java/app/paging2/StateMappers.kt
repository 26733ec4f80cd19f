package app.paging2

import app.paging.LoadState as PageStateDeprecated
import com.melretra.qeubee.ui.page.state.PageState2
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState as v

internal fun CombinedLoadStates.toPageState(): PageStateDeprecated = append.toPageState()

/**
 * When a() is true this maps to EndReached, otherwise to Idle.
 */
internal fun v.toPageState(): PageStateDeprecated = when (this) {
    is v.NotLoading -> when {
        endOfPaginationReached -> PageStateDeprecated.EndReached.INSTANCE
        else -> PageStateDeprecated.Idle.INSTANCE
    }
    is v.Loading -> PageStateDeprecated.Loading.INSTANCE
    is v.Error -> PageStateDeprecated.Idle.INSTANCE
}

internal fun CombinedLoadStates.toItemsState(itemCount: Int): PageState2 {
    return when (refresh) {
        is v.NotLoading -> when {
            // Zero items maps to EmptyState(0), not ContentState(0).
            itemCount > 0 -> PageState2.ContentState(itemCount)
            else -> PageState2.EmptyState(0)
        }
        is v.Loading -> PageState2.LoadingState
        is v.Error -> PageState2.ErrorState
    }
}
