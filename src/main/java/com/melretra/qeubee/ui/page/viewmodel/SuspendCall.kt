/*
 * Passes the block to the view model's safeCall and returns its Result.
 */
package com.melretra.qeubee.ui.page.viewmodel

suspend fun <T> BaseViewModelN.SuspendCall(label: suspend () -> T): Result<T> {
    return safeCall(label)
}
