/*
 * Models a page load as sealed states that all expose value, so callers can read the last business
 * value without matching on the subtype. IdleState always returns null, RefreshingState takes a
 * non-optional value, and LoadedState and ErrorState default their value to null.
 */
package com.melretra.qeubee.ui.page.state

import failure.LoadFailureReason

/**
 * A page's load state with its business value. PageStates.kt derives the screen from it.
 */
sealed class PageState<out T> {
    abstract val value: T?

    enum class DisplayState { LOADING, READY, FAILED, PERMISSION_DENIED }

    data object IdleState : PageState<Nothing>() {
        override val value: Nothing? get() = null
    }

    data class LoadedState<out T>(
        override val value: T? = null,
        val display: DisplayState? = null,
    ) : PageState<T>()

    data class RefreshingState<out T>(override val value: T) : PageState<T>()

    data class ErrorState<out T>(
        override val value: T? = null,
        val error: Throwable? = null,
        val display: DisplayState? = null,
        val reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED,
    ) : PageState<T>()
}
