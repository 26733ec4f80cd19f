/*
 * Runs page loads through a ScopedLoader slot and writes each outcome into the shared PageState
 * flow. load starts a task whose block runs the supplied loader on Dispatchers.IO, then applies
 * the result through the task's LoadHandle, so state changes only while that task is still
 * current. A Success records the task's value in loadedKey and sets a RefreshingState. A Failure
 * or a thrown exception folds the error into the current state through failedWithFeedback.
 */
package com.melretra.qeubee.ui.page.state

import com.melretra.qeubee.ui.page.state.ScopedLoader.LoadHandle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import app.paging.ActionHandler
import app.paging.LoadFeedback

internal class PageLoader(
    private val state: MutableStateFlow<PageState<Any?>>,
    private val feedback: LoadFeedback?,
    private val action: ScopedLoader,
) {

    /**
     * Holds the value of the last load whose Success was applied; failures leave it unchanged.
     */
    var loadedKey: Any? = null
        private set

    private inner class ResultCollector(
        private val load: suspend () -> PageResult,
        private val extra: Any?,
    ) {
        suspend fun runCollect(handle: LoadHandle) {
            try {
                val result = withContext(Dispatchers.IO) { load() }
                // commit is true only for Success, so the caller's handle() reports success only
                // then, while a Failure still has its state applied.
                handle.complete(commit = result is PageResult.Success) {
                    applyResult(result)
                }
            } catch (ce: CancellationException) {
                // Rethrown so that cancelling a superseded load never turns into a failure state.
                throw ce
            } catch (exception: Exception) {
                // Any other exception becomes a failure state; complete returns false and skips it
                // if this task is no longer current.
                handle.complete(commit = false) { applyError(exception) }
            }
        }

        private fun applyResult(result: PageResult) {
            when (result) {
                is PageResult.Success -> {
                    loadedKey = extra
                    state.value = PageState.RefreshingState(result.value)
                }

                is PageResult.Failure -> {
                    state.value = state.value.failedWithFeedback(feedback, result.error, result.reason)
                }
            }
        }

        private fun applyError(exception: Exception) {
            state.value = state.value.failedWithFeedback(feedback, exception)
        }
    }

    fun load(
        value: Any?,
        load: suspend () -> PageResult,
    ): ActionHandler =
        action.startTask(value = value) { handle -> ResultCollector(load, value).runCollect(handle) }

    /**
     * 非空结果视为成功，空结果视为默认失败。
     */
    fun loadValue(
        value: Any?,
        block: suspend () -> Any?,
    ): ActionHandler =
        load(value) {
            // Example: a block returning null gives Failure() with reason LOAD_FAILED and no
            // error, while a block returning "x" gives Success("x").
            block()?.let(PageResult::Success) ?: PageResult.Failure()
        }
}
