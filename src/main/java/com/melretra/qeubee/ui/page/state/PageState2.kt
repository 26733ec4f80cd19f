/*
 * Defines the closed set of screens a page body can show: loading, content, empty, and two failure
 * screens that each carry a fixed LoadFailureReason, so callers can match on them exhaustively.
 */
package com.melretra.qeubee.ui.page.state

import failure.LoadFailureReason

sealed interface PageState2 {
    data object LoadingState : PageState2 {
        override fun toString(): String = "Loading"
    }

    data class ContentState(val value: Any?) : PageState2 {
        override fun toString(): String = "Content(value=$value)"
    }

    /** 有值但被判定为空的状态。 */
    data class EmptyState(val value: Any?) : PageState2 {
        override fun toString(): String = "Empty(value=$value)"
    }

    /**
     * Groups the failure screens so that code such as resolveSections can test for any failure
     * with one type check.
     */
    sealed interface FailureState : PageState2 {
        val reason: LoadFailureReason
    }

    data object ErrorState : FailureState {
        override val reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED

        override fun toString(): String = "Error"
    }

    data object PermissionDeniedState : FailureState {
        override val reason: LoadFailureReason = LoadFailureReason.PERMISSION_DENIED

        override fun toString(): String = "PermissionDenied"
    }
}
