/*
 * A coroutine context element, registered under the CoroutineExceptionHandler key, that forwards
 * every uncaught exception to the given view model's handleException and ignores the context.
 */
package com.melretra.qeubee.ui.page.viewmodel

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandler(private val viewModel: BaseViewModelN) :
    AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        viewModel.handleException(exception)
    }
}
