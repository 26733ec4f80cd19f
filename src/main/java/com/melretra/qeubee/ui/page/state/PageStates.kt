/*
 * Holds pure helpers that derive and rebuild PageState values. displayState reduces any PageState
 * to a DisplayState, and mapValue swaps the business value while keeping display, error and
 * reason. The failed builders and loadingState call displayState to carry the current screen into
 * the state they build.
 */
package com.melretra.qeubee.ui.page.state

import app.paging.LoadFeedback
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState.DisplayState
import failure.LoadFailureReason

/*
 * 页面展示状态的纯判定规则：外部无论传入 idle、refreshing，还是其他旧状态，都会被内部归一为
 * 视觉屏之一（加载/失败/权限拒绝/就绪）。仅决定时机与归一方式，不持有任何状态。
 */

/**
 * 由 [PageState] 推导展示状态：IdleState 为 LOADING；LoadedState 使用显式 display（缺省 LOADING）；
 * RefreshingState 为 READY；ErrorState 使用显式 display，缺省按失败原因决定。
 */
fun displayState(state: PageState<*>): DisplayState = when (state) {
    PageState.IdleState -> DisplayState.LOADING

    is PageState.LoadedState -> state.display ?: DisplayState.LOADING

    is PageState.RefreshingState -> DisplayState.READY

    is PageState.ErrorState -> state.display ?: when (state.reason) {
        LoadFailureReason.LOAD_FAILED -> DisplayState.FAILED
        LoadFailureReason.PERMISSION_DENIED -> DisplayState.PERMISSION_DENIED
    }
}

/** 替换状态的业务值，保留展示状态、错误和失败原因。 */
fun <T, R> PageState<T>.mapValue(transform: (T) -> R): PageState<R> = when (this) {
    PageState.IdleState -> PageState.IdleState
    is PageState.LoadedState -> PageState.LoadedState(
        value = value?.let(transform),
        display = display,
    )

    is PageState.RefreshingState -> PageState.RefreshingState(transform(value))
    is PageState.ErrorState -> PageState.ErrorState(
        value = value?.let(transform),
        error = error,
        display = display,
        reason = reason,
    )
}

/** 由响应的失败原因得到失败状态；响应未给出原因时按普通加载失败处理。 */
fun <T> PageState<T>.failedWithResponse(response: BaseResp<*>): PageState.ErrorState<T> {
    // This uses the default CONTENT feedback, so display is null and resolveState later picks the
    // screen from the reason.
    return failedWithFeedback(reason = response.failureReason ?: LoadFailureReason.LOAD_FAILED)
}

/** 构造失败状态：KEEP_CURRENT 时保留当前展示状态，否则不指定展示状态。 */
fun <T> PageState<T>.failedWithFeedback(
    feedback: LoadFeedback? = LoadFeedback.CONTENT,
    error: Throwable? = null,
    reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED,
): PageState.ErrorState<T> {
    return PageState.ErrorState(
        value = value,
        error = error,
        display = if (feedback == LoadFeedback.KEEP_CURRENT) displayState(this) else null,
        reason = reason,
    )
}

/** 保留当前值，并以当前展示状态构造 [PageState.LoadedState]。 */
fun <T> PageState<T>.loadingState(): PageState.LoadedState<T> {
    // Example: from an ErrorState with reason PERMISSION_DENIED and no display, the result has
    // display PERMISSION_DENIED. resolveState then shows the denied screen unless the content rule
    // allows the kept value.
    return PageState.LoadedState(value = value, display = displayState(this))
}
