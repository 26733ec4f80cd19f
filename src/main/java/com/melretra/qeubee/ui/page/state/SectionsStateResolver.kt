package com.melretra.qeubee.ui.page.state

/**
 * Loading wins. An empty collection gives content, and failures that mix reasons give ErrorState.
 */
fun resolveSections(sections: Collection<ScreenState>, isLoading: Boolean): ScreenState = when {
    isLoading -> ScreenState.LoadingState
    sections.isNotEmpty() && sections.all { it == ScreenState.PermissionDeniedState } ->
        ScreenState.PermissionDeniedState
    sections.isNotEmpty() && sections.all { it is ScreenState.FailureState } -> ScreenState.ErrorState
    else -> ScreenState.ContentState(Unit)
}
