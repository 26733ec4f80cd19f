package com.melretra.qeubee.ui.page.state

import com.melretra.qeubee.network.response.BaseResp

/**
 * 将 Repository 返回的 [BaseResp] 映射为页面 loader 使用的 [PageResult]。
 */
fun <T : Any, R : Any> BaseResp<T>.mapResponse(
    project: (T) -> R?,
): PageResult {
    // A non-null failureReason wins, and project is not called.
    failureReason?.let { reason ->
        return PageResult.Failure(reason = reason)
    }
    // A null projection becomes a default Failure.
    return content?.let(project)?.let(PageResult::Success) ?: PageResult.Failure()
}
