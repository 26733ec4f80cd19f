/*
 * Tracks loading of a web page through a PageState flow, giving each load a LoadIdentity with an
 * increasing generation. The mark methods ignore any identity that is not the latest, so callbacks
 * from an earlier load cannot change the state. An error stays until beginLoad or retry starts a
 * new load.
 */
package com.melretra.qeubee.mobile.market.ui.capital.viewModel

import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ForfeitingViewModel(
) : BaseViewModelN() {

    private val state = MutableStateFlow<PageState<LoadIdentity>>(PageState.IdleState)

    val webPageState: StateFlow<PageState<LoadIdentity>> = state.asStateFlow()

    private var generation = 0L

    private var current: LoadIdentity? = null

    fun beginLoad(
        url: String,
    ): LoadIdentity {
        generation += 1
        return LoadIdentity(
            generation = generation,
            url = url,
        ).also { identity ->
            current = identity
            // A new load always clears a previous error, because the error guards below depend on
            // the state being reset here.
            state.value = PageState.LoadedState(null)
        }
    }

    fun isCurrent(identity: LoadIdentity): Boolean = current == identity

    fun markLoading(identity: LoadIdentity): Boolean {
        // Loading and content marks are refused while ErrorState is shown.
        if (!isCurrent(identity) || state.value is PageState.ErrorState) return false
        state.value = PageState.LoadedState(null)
        return true
    }

    fun markContent(identity: LoadIdentity): Boolean {
        if (!isCurrent(identity) || state.value is PageState.ErrorState) return false
        state.value = PageState.RefreshingState(identity)
        return true
    }

    fun markError(identity: LoadIdentity, message: String): Boolean {
        // An error is recorded only while the state is LoadedState. After markContent has moved
        // the state to RefreshingState, later errors for the same load are refused.
        if (!isCurrent(identity) || state.value !is PageState.LoadedState) return false
        state.value = PageState.ErrorState(value = null, error = IllegalStateException(message))
        return true
    }

    /**
     * Returns null before any load; otherwise it starts a new generation for the same url.
     */
    fun retry(): LoadIdentity? =
        current?.let { beginLoad(url = it.url) }

    data class LoadIdentity(
        val generation: Long,
        val url: String,
    )
}
