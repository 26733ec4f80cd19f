package com.melretra.qeubee.ui.page.state

import app.paging.ActionHandler
import app.paging.LoadFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * One page section's state with its own [PageLoader] and task, keyed by the request it last
 * loaded: the form the 新债预测 view models call.
 */
internal class KeyedPageLoader<K, V>(scope: CoroutineScope, feedback: LoadFeedback? = LoadFeedback.CONTENT) {
    private val state = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    private val task = ScopedLoader(scope)
    private val loader = PageLoader(state, feedback, task)

    // The loader writes only V values into the state.
    @Suppress("UNCHECKED_CAST")
    fun flow(): StateFlow<PageState<V?>> = state as StateFlow<PageState<V?>>

    /** A null value is a failure. With [force], a load of the same key still running is joined instead of restarted. */
    fun load(key: K, force: Boolean = false, block: suspend () -> V?): ActionHandler =
        task.currentActiveTask?.takeIf { force && task.activeValue() == key } ?: loader.loadValue(key, block)

    fun loadMapped(key: K, block: suspend () -> PageResult): ActionHandler = loader.load(key, block)

    /** Rewrites a loaded value in place (a local change the server confirmed); nothing before a load. */
    @Suppress("UNCHECKED_CAST")
    fun update(transform: (V) -> V) {
        val current = state.value.value ?: return
        state.value = PageState.RefreshingState(transform(current as V))
    }

    /** True unless [key] has loaded successfully or is loading now. */
    fun needsLoad(key: K): Boolean = loader.loadedKey != key && task.activeValue() != key
}
