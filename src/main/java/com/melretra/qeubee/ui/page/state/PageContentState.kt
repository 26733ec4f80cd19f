package com.melretra.qeubee.ui.page.state

/** A page part's content: loading, its value, empty or failed. */
sealed interface PageContentState<out T> {
    data object Loading : PageContentState<Nothing>
    data class ContentState<out T>(val value: T) : PageContentState<T>
    data object Empty : PageContentState<Nothing>
    data object Error : PageContentState<Nothing>
}
