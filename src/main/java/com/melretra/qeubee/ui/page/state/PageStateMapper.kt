/*
 * Maps a PageState and a PageStatePolicy to one PageState2 screen. A stored value becomes
 * EmptyState or ContentState through stateForValue and the caller's isEmpty check. During loading
 * or failure, stateForPolicy decides whether an older value may still be shown, and when it may
 * not, the loading or failure screen is used instead. PageStateMapper exposes the same mapping to
 * callers that hold a typed isEmpty.
 */
package com.melretra.qeubee.ui.page.state

import com.melretra.qeubee.ui.page.state.PageState.DisplayState
import com.melretra.qeubee.ui.page.state.PageState2.ContentState
import com.melretra.qeubee.ui.page.state.PageState2.EmptyState
import com.melretra.qeubee.ui.page.state.PageState2.ErrorState
import com.melretra.qeubee.ui.page.state.PageState2.FailureState
import com.melretra.qeubee.ui.page.state.PageState2.LoadingState
import com.melretra.qeubee.ui.page.state.PageState2.PermissionDeniedState
import failure.LoadFailureReason

/**
 * The when is exhaustive over LoadFailureReason, so adding a reason makes this function fail to
 * compile until it is mapped.
 */
fun LoadFailureReason.stateForReason(): FailureState = when (this) {
    LoadFailureReason.LOAD_FAILED -> ErrorState
    LoadFailureReason.PERMISSION_DENIED -> PermissionDeniedState
}

fun PageState<*>.resolveState(
    policy: PageStatePolicy,
    isEmpty: (Any) -> Boolean,
): PageState2 = when (this) {
    // Idle carries no value, so it always maps to the loading screen.
    PageState.IdleState -> LoadingState

    is PageState.RefreshingState -> value?.let { stateForValue(it, isEmpty) } ?: LoadingState

    is PageState.LoadedState -> {
        val value = this.value
        // Example: a LoadedState with display FAILED and an empty list, where isEmpty returns
        // true. If the content rule is ANY the result is EmptyState; otherwise stateForPolicy
        // returns null and the result is ErrorState.
        when (display) {
            DisplayState.READY ->
                value?.let { stateForValue(it, isEmpty) } ?: LoadingState

            DisplayState.FAILED ->
                stateForPolicy(value, policy.contentRule, isEmpty) ?: ErrorState

            DisplayState.PERMISSION_DENIED ->
                stateForPolicy(value, policy.contentRule, isEmpty) ?: PermissionDeniedState

            DisplayState.LOADING, null ->
                stateForPolicy(value, policy.loadingRule, isEmpty) ?: LoadingState
        }
    }

    is PageState.ErrorState -> {
        val value = this.value
        when (display) {
            DisplayState.READY ->
                value?.let { stateForValue(it, isEmpty) } ?: LoadingState

            DisplayState.FAILED ->
                stateForPolicy(value, policy.contentRule, isEmpty) ?: ErrorState

            DisplayState.PERMISSION_DENIED ->
                stateForPolicy(value, policy.contentRule, isEmpty) ?: PermissionDeniedState

            DisplayState.LOADING ->
                stateForPolicy(value, policy.loadingRule, isEmpty) ?: LoadingState

            // A LoadedState with no display counts as loading. An ErrorState with no display
            // instead tries the content rule and then falls back to the screen for its reason.
            null -> stateForPolicy(value, policy.contentRule, isEmpty)
                ?: reason.stateForReason()
        }
    }
}

fun PageState<*>.resolveStateDefault(
    isEmpty: (Any) -> Boolean,
): PageState2 = resolveState(PageStatePolicy.default(), isEmpty)

/**
 * Only the LoadingState object blocks interaction, and then only when enabled is true.
 */
fun PageState2.isInteractable(enabled: Boolean): Boolean =
    enabled && this !== LoadingState

fun stateForValue(value: Any, isEmpty: (Any) -> Boolean): PageState2 =
    if (isEmpty(value)) EmptyState(value) else ContentState(value)

/** 按规则决定旧值能否展示：NONE 不展示，空值仅在 ANY 时展示。 */
fun stateForPolicy(
    value: Any?,
    rule: PageStatePolicy.Rule,
    isEmpty: (Any) -> Boolean,
): PageState2? {
    // A null value or the NONE rule always hides the old value, so the caller's fallback screen is
    // shown.
    if (value == null || rule == PageStatePolicy.Rule.NONE) return null
    val resolved = stateForValue(value, isEmpty)
    return if (resolved is EmptyState) {
        if (rule == PageStatePolicy.Rule.ANY) resolved else null
    } else resolved
}

/** The object form the group pages call, over [resolveState]. */
object PageStateMapper {
    /**
     * The cast lets a typed isEmpty serve the untyped extension, which only passes it values taken
     * from this state.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolveState(content: PageState<T>, policy: PageStatePolicy, isEmpty: (T) -> Boolean): PageState2 =
        content.resolveState(policy) { isEmpty(it as T) }
}
