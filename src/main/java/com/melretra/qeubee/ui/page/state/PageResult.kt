/*
 * Two loader outcomes: Success with any value, or Failure whose reason defaults to LOAD_FAILED,
 * with an optional cause.
 */
package com.melretra.qeubee.ui.page.state

import failure.LoadFailureReason

/**
 * 页面 loader 返回的结果通道。
 */
sealed interface PageResult {
    data class Success(val value: Any?) : PageResult

    data class Failure(
        val reason: LoadFailureReason = LoadFailureReason.LOAD_FAILED,
        val error: Throwable? = null,
    ) : PageResult
}
