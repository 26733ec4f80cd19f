/*
 * Runs a suspend request in viewModelScope and routes its BaseResp to onSuccess with the content
 * when success is set, or to onFail with the message; thrown exceptions go to onError through a
 * coroutine exception handler.
 */
package com.melretra.qeubee.ui.page.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.network.response.BaseResp
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val mTAG = javaClass.name

    /**
     * Keyed as a CoroutineExceptionHandler, so an uncaught exception in a launched coroutine
     * reaches onError instead of the default handler.
     */
    class ExceptionHandler(private val onError: (Throwable) -> Unit): AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onError(exception)
        }
    }

    private inline fun <T> handleResp(response: BaseResp<T>, success: (T?) -> Unit, fail: (String) -> Unit){
        if(response.success){
            success(response.content)
        }else{
            fail(response.message)
        }

    }

    override fun onCleared() {
        super.onCleared()
        this.viewModelScope.cancel()
    }

    fun <T> request(
        block: suspend CoroutineScope.() -> BaseResp<T>,
        onSuccess: (T?) -> Unit,
        onFail: (String) -> Unit,
        onError: (Throwable) -> Unit = {}
    ) {
        // With the default onError, an exception is swallowed and neither onSuccess nor onFail
        // runs.
        viewModelScope.launch(ExceptionHandler(onError)) {
            var response = block()
            handleResp(response, onSuccess, onFail)
        }
    }
}
