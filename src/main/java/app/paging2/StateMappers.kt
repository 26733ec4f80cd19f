package app.paging2

import app.paging.PageStateDeprecated
import com.melretra.qeubee.ui.page.state.PageState2
import q4.j_2
import q4.v

internal fun j_2.toPageState(): PageStateDeprecated = a().toPageState()

/**
 * When a() is true this maps to EndReached, otherwise to Idle.
 */
internal fun v.toPageState(): PageStateDeprecated = when (this) {
    is v.a_2 -> when {
        a() -> PageStateDeprecated.EndReached
        else -> PageStateDeprecated.Idle
    }
}

internal fun j_2.toItemsState(itemCount: Int): PageState2 {
    return when (c()) {
        is v.a_2 -> when {
            // Zero items maps to EmptyState(0), not ContentState(0).
            itemCount > 0 -> PageState2.ContentState(itemCount)
            else -> PageState2.EmptyState(0)
        }
    }
}
