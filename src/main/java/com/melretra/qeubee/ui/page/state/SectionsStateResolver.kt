/*
 * Combines section screens into one: loading wins first, then a list of only denied screens, then
 * a list of only failures; anything else, including an empty list, counts as content.
 */
package com.melretra.qeubee.ui.page.state

fun resolveSections(sections: Collection<PageState2>, isLoading: Boolean): PageState2 = when {
    isLoading -> PageState2.LoadingState
    sections.isNotEmpty() && sections.all { it == PageState2.PermissionDeniedState } ->
        PageState2.PermissionDeniedState
    sections.isNotEmpty() && sections.all { it is PageState2.FailureState } -> PageState2.ErrorState
    else -> PageState2.ContentState(Unit)
}
