/*
 * Base for view models that drive a news-list screen. It holds one NewsListState in a StateFlow,
 * sends one-off error and toast events through shared flows, and offers many wrappers that launch
 * work in viewModelScope on a chosen dispatcher. Most wrappers share one error route: a
 * non-cancellation exception goes to a caller callback when one is given, and otherwise to
 * handleException, which prints the stack trace and emits on errorEvent. CancellationException is
 * rethrown, so structured cancellation still works. requestLaunch also sets loading flags in the
 * state before its block runs and clears them afterwards, whatever the outcome. The private nested
 * classes wrap the same try/catch patterns as callable objects.
 */
package com.melretra.qeubee.ui.page.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cache.command.CommandGate
import cache.command.CommandResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.LoadType
import state.NewsListState

abstract class BaseViewModelN : ViewModel() {

    /**
     * Built lazily without synchronization. It is touched only inside
     * launchExclusiveBooleanRequest's block, which runs on Dispatchers.Main.immediate, so it is
     * first created on the main thread.
     */
    private val commandGate by lazy(LazyThreadSafetyMode.NONE) { CommandGate() }

    /**
     * The single state source, and every write goes through updateState. MutableStateFlow.update
     * retries when the value changes concurrently, so a reducer passed in may run more than once
     * and should be pure.
     */
    private val _uiState = MutableStateFlow(NewsListState())
    val uiState: StateFlow<NewsListState> = _uiState.asStateFlow()

    /**
     * Has no replay and no buffer. With no collector, an emitted error is dropped. With
     * collectors, emit suspends until each has taken the value, which is why emits happen in
     * launched coroutines.
     */
    private val _showError = MutableSharedFlow<Throwable>()
    val errorEvent = _showError.asSharedFlow()

    /**
     * Follows the same delivery rules as the error flow, so a toast sent while nothing collects is
     * lost.
     */
    private val _toast = MutableSharedFlow<String>()
    val toastEvent = _toast.asSharedFlow()

    /**
     * Creates event flows for subclasses. The default extra buffer of one lets a single emission
     * wait for a slow collector instead of suspending the sender, and replay 0 keeps late
     * collectors from seeing old events.
     */
    protected fun <T> eventShareFlow(
        replay: Int = 0,
        extraBufferCapacity: Int = 1
    ): MutableSharedFlow<T> {
        return MutableSharedFlow(
            replay = replay,
            extraBufferCapacity = extraBufferCapacity
        )
    }

    // 统一异常处理
    protected val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        handleException(throwable)
    }

    /**
     * Open, so subclasses can change how errors are reported; it is the fallback target of nearly
     * every wrapper below. Emitting needs a launched coroutine because this function does not
     * suspend.
     */
    open fun handleException(throwable: Throwable) {
        throwable.printStackTrace()
        // 发出错误事件
        viewModelScope.launch {
            _showError.emit(throwable)
        }
    }

    /**
     * 显示 Toast 消息
     */
    protected fun showToast(message: String) {
        // Empty messages are ignored, so callers may pass optional text without checking it first.
        if (message.isNotEmpty()) {
            viewModelScope.launch {
                _toast.emit(message)
            }
        }
    }

    protected fun updateUiState(reducer: (NewsListState) -> NewsListState) = updateState(reducer)

    private fun updateState(reducer: (NewsListState) -> NewsListState) {
        _uiState.update(reducer)
    }

    /**
     * 统一封装：在协程里安全执行并捕获异常
     */
    private inline fun launchSafe(
        crossinline block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Every coroutine started through here carries exceptionHandler, so anything the block
        // does not catch ends in handleException.
        return viewModelScope.launch(exceptionHandler) {
            block()
        }
    }

    //通用 IO 请求封装，默认使用 Dispatchers.IO
    protected fun request(
        block: suspend CoroutineScope.() -> Unit,
        onSuccess: ((Unit) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ) = launchIO(block, onSuccess, onError)

    /**
     * 网络请求
     * @param loadType：加载类型（仅用于控制加载状态）
     * 常用于：请求列表 / 详情
     */
    protected fun <T> requestLaunch(
        loadType: LoadType = LoadType.NONE,
        onSuccess: (suspend (T) -> Unit)? = null,
        onError: ((Exception) -> Unit)? = null,
        block: suspend () -> T
    ): Job {
        // The state is read once, before launching, so the guards below see it as it was at the
        // time of the call.
        val current = uiState.value
        // 正在刷新时不重复发起，直接返回已完成的 Job
        if (loadType == LoadType.REFRESH && current.isLoading2) {
            val job = Job()
            job.complete()
            return job
        }
        // 正在加载更多或已没有更多数据时不再发起
        if (loadType == LoadType.LOAD_MORE && (current.isLoadingMore || !current.hasMore)) {
            val job = Job()
            job.complete()
            return job
        }
        return launchSafe {
            val startTime = System.currentTimeMillis()
            // Each load type sets its own busy flag plus isLoadingOther, and clears error and
            // isEmpty. LOAD_FIRST and REFRESH also reset hasMore to true, while LOAD_MORE and NONE
            // leave hasMore as it was.
            updateState { state ->
                when (loadType) {
                    LoadType.LOAD_FIRST -> state.copy(
                        isLoading = true,
                        isLoading2 = false,
                        isLoadingOther = true,
                        isEmpty = false,
                        hasMore = true,
                        error = null
                    )

                    LoadType.REFRESH -> state.copy(
                        isLoading = false,
                        isLoading2 = true,
                        isLoadingOther = true,
                        isEmpty = false,
                        hasMore = true,
                        error = null
                    )

                    LoadType.LOAD_MORE -> state.copy(
                        isLoading = false,
                        isLoadingMore = true,
                        isLoadingOther = true,
                        isEmpty = false,
                        error = null,
                    )

                    LoadType.NONE -> state.copy(
                        isLoading = false,
                        isLoadingOther = true,
                        isEmpty = false,
                        error = null
                    )
                }
            }

            // The cancellation is held rather than rethrown at once, so the finally block can
            // still reset the loading flags; it is rethrown after that.
            var cancellation: CancellationException? = null
            try {
                // The block runs on Dispatchers.Default, and onSuccess then runs back on the
                // launching context. An exception thrown by onSuccess is caught below, the same as
                // a failure of the block.
                val result = withDefault(block)
                onSuccess?.invoke(result)
            } catch (e: CancellationException) {
                // 正常取消，直接交给 finally 统一回收
                cancellation = e
            } catch (e: Exception) {
                // On failure the list is marked empty and error holds e.message, which may be
                // null.
                updateState { state ->
                    state.copy(
                        isEmpty = true,
                        error = e.message
                    )
                }
                // onError returns Unit, which is never null, so handleException runs only when no
                // onError was passed.
                onError?.invoke(e) ?: handleException(e)
            } finally {
                // Keeps a refresh indicator visible for at least 300 ms. A refresh that finishes
                // after 120 ms waits 180 ms more, and one that takes 400 ms waits not at all.
                if (loadType == LoadType.REFRESH) {
                    val elapsed = System.currentTimeMillis() - startTime
                    val minLoadingTime = 300L
                    val remainingTime = minLoadingTime - elapsed
                    if (remainingTime > 0) {
                        try {
                            delay(remainingTime)
                        } catch (e: CancellationException) {
                            cancellation = e
                        }
                    }
                }
                // Runs on success, failure and cancellation alike, clearing all busy flags, and
                // sets isLoading1 to true each time.
                updateState { state ->
                    state.copy(
                        isLoading = false,
                        isLoading1 = true,
                        isLoading2 = false,
                        isLoadingMore = false,
                        isLoadingOther = false
                    )
                }
            }
            // 状态回收完成后再抛出取消异常
            if (cancellation != null) {
                // Rethrowing keeps the Job reported as cancelled rather than completed.
                throw cancellation
            }
        }
    }

    /**
     * Does nothing here; subclasses may override it to react to the flag.
     */
    open fun onVisibleWorkChanged(active: Boolean) = Unit

    /**
     * The block runs on Dispatchers.Default; callbacks and error routing follow
     * launchWithThreadAndCallback.
     */
    protected fun launchDefault(
        block: suspend CoroutineScope.() -> Unit,
        onSuccess: ((Unit) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Job = launchWithThreadAndCallback(Dispatchers.Default, block, onSuccess, onError)

    /**
     * Same as launchDefault but on Dispatchers.IO; request delegates here.
     */
    protected fun launchIO(
        block: suspend CoroutineScope.() -> Unit,
        onSuccess: ((Unit) -> Unit)? = null,
        onError: ((Throwable) -> Unit)? = null
    ): Job = launchWithThreadAndCallback(Dispatchers.IO, block, onSuccess, onError)

    protected fun launchMainCancellable(
        block: suspend CoroutineScope.() -> Unit,
        onSuccess: (Unit) -> Unit,
        onError: (Throwable) -> Unit,
        onCancelled: (() -> Unit)? = null
    ): Job {
        // Dispatchers.Main.immediate runs the block and callbacks on the main thread, with no
        // extra dispatch when the caller is already there.
        return viewModelScope.launch(Dispatchers.Main.immediate + exceptionHandler) {
            try {
                block()
                // onSuccess is inside the try, so an exception from it is passed to onError as
                // well.
                onSuccess(Unit)
            } catch (e: CancellationException) {
                // onCancelled runs before the rethrow, and the rethrow keeps cancellation moving
                // up to the parent.
                onCancelled?.invoke()
                throw e
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    protected fun launchDefaultDispatcher(
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Non-cancellation exceptions are caught here and sent straight to handleException.
        // exceptionHandler sees only non-Exception Throwables and anything thrown by
        // handleException itself.
        return viewModelScope.launch(Dispatchers.Default + exceptionHandler) {
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handleException(e)
            }
        }
    }

    private inline fun launchWithThreadAndCallback(
        dispatcher: CoroutineDispatcher,
        crossinline block: suspend CoroutineScope.() -> Unit,
        noinline onSuccess: ((Unit) -> Unit)? = null,
        noinline onError: ((Throwable) -> Unit)? = null
    ): Job {
        // The block runs on the given dispatcher. onSuccess runs after withContext returns, on
        // viewModelScope's own dispatcher.
        return launchSafe {
            try {
                withContext(dispatcher) {
                    block()
                }
                onSuccess?.invoke(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // As in requestLaunch, handleException runs only when onError is null. An
                // exception thrown by onError escapes to exceptionHandler.
                onError?.invoke(e) ?: handleException(e)
            }
        }
    }

    /**
     * crossinline lets the lambda be called inside withContext's lambda. The caller suspends until
     * the block finishes on Default, then gets its value or its exception.
     */
    protected suspend inline fun <T> withDefault(crossinline block: suspend () -> T): T {
        return withContext(Dispatchers.Default) {
            block()
        }
    }

    protected suspend inline fun <T> runCatchingCancellable(
        crossinline block: suspend () -> T
    ): Result<T> {
        return try {
            // Rethrowing cancellation keeps an outer cancel from being turned into a failed
            // Result. Throwables that are not Exceptions also pass through uncaught.
            Result.success(withDefault(block))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    protected suspend fun runBooleanRequest(
        block: suspend () -> Boolean,
        onError: (Throwable) -> Unit = {}
    ): Boolean {
        // Any exception becomes false after onError sees it. For example, a block that throws an
        // IOException hands that IOException to onError and returns false, while a block that
        // simply returns false calls no onError.
        return runCatchingCancellable(block)
            .onFailure(onError)
            .getOrDefault(false)
    }

    /** Runs block in viewModelScope; an exception goes to handleException. */
    protected fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch(exceptionHandler, block = block)

    /**
     * launchJob, and launchRequest with a scope block, start exactly the same coroutine as launch.
     */
    protected fun launchJob(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    protected fun launchRequest(block: suspend CoroutineScope.() -> Unit): Job = launch(block)

    /** Runs block off the main thread and returns its result; a failure is thrown to the caller. */
    protected suspend fun <T> runRequest(block: suspend () -> T): T = withContext(Dispatchers.IO) { block() }

    /** The block's outcome off the main thread, failure included, as a Result. */
    protected suspend fun <T> runRequestCatching(block: suspend () -> T): Result<T> = safeCall(block)

    /** Runs block off the main thread; its outcome, failure included, comes back as a Result. */
    suspend fun <T> safeCall(block: suspend () -> T): Result<T> = runCatchingCancellable { block() }

    /** A failing or throwing predicate counts as false after onError. */
    suspend fun evaluateCondition(predicate: suspend () -> Boolean, onError: (Throwable) -> Unit): Boolean =
        runBooleanRequest(predicate, onError)

    /**
     * Runs a request on the IO dispatcher; onSuccess or onError, then onFinally, run on the
     * viewModelScope dispatcher. Cancellation calls onCancel instead of onError.
     */
    protected fun <T> launchRequest(
        block: suspend () -> T,
        onSuccess: (T) -> Unit = {},
        onError: (Throwable) -> Unit = ::handleException,
        onCancel: (() -> Unit)? = null,
        onFinally: (() -> Unit)? = null,
    ): Job = viewModelScope.launch(exceptionHandler) {
        // onSuccess runs on viewModelScope's dispatcher after the IO block returns, and an
        // exception from onSuccess also goes to onError.
        try {
            onSuccess(withContext(Dispatchers.IO) { block() })
        } catch (e: CancellationException) {
            onCancel?.invoke()
            throw e
        } catch (e: Exception) {
            onError(e)
        } finally {
            // onFinally runs on success, failure and cancellation alike; when cancelled, it runs
            // after onCancel.
            onFinally?.invoke()
        }
    }

    protected fun launchBooleanRequest(
        block: suspend () -> Boolean,
        onError: (Throwable) -> Unit = {},
        onSuccess: suspend () -> Unit = {},
        onFailure: suspend () -> Unit = {},
        callback: (Boolean) -> Unit = {}
    ): Job {
        // The whole sequence runs on the main thread, with onSuccess or onFailure running before
        // callback. If either of them throws, callback is skipped and the exception goes to
        // handleException.
        return requestMainCancellable {
            val success = runBooleanRequest(block = block, onError = onError)
            if (success) {
                onSuccess()
            } else {
                onFailure()
            }
            callback(success)
        }
    }

    protected fun launchExclusiveBooleanRequest(
        operationKey: String,
        block: suspend () -> Boolean,
        onError: (Throwable) -> Unit = {},
        onSuccess: suspend () -> Unit = {},
        onFailure: suspend () -> Unit = {},
        callback: (Boolean) -> Unit = {}
    ): Job {
        // Same sequence as launchBooleanRequest, but the work passes through the command gate
        // under operationKey.
        return requestMainCancellable {
            when (
                commandGate.execute(operationKey) {
                    val success = runBooleanRequest(block = block, onError = onError)
                    if (success) {
                        onSuccess()
                    } else {
                        onFailure()
                    }
                    callback(success)
                }
            ) {
                is CommandResult.Executed -> Unit
                // When the gate rejects the call, callback still receives false, so the caller
                // gets an answer; on Executed nothing more is called here.
                CommandResult.Rejected -> callback(false)
            }
        }
    }

    protected fun requestMainCancellable(
        block: suspend CoroutineScope.() -> Unit,
    ): Job {
        // No cancel hook is passed, so cancellation is simply rethrown.
        return launchMainCancellable(
            block = block,
            onSuccess = {},
            onError = ::handleException
        )
    }

    /** Runs both requests at once; each outcome, failure included, comes back as a Result. */
    protected suspend fun <T1, T2> runParallelCatching(
        request1: suspend () -> T1,
        request2: suspend () -> T2,
    ): Pair<Result<T1>, Result<T2>> = coroutineScope {
        // Each child wraps its call in safeCall, so a failure becomes a Result instead of
        // cancelling the sibling, and both calls run on Default through withDefault.
        // coroutineScope returns only after both finish.
        val a = async { safeCall(request1) }
        val b = async { safeCall(request2) }
        Pair(a.await(), b.await())
    }

    /** The three-request form of [runParallelCatching]. */
    protected suspend fun <T1, T2, T3> fetchConcurrently(
        request1: suspend () -> T1,
        request2: suspend () -> T2,
        request3: suspend () -> T3,
    ): Triple<Result<T1>, Result<T2>, Result<T3>> = coroutineScope {
        // Follows the same rules with three requests: all three run to completion, and their
        // results keep argument order.
        val a = async { safeCall(request1) }
        val b = async { safeCall(request2) }
        val c = async { safeCall(request3) }
        Triple(a.await(), b.await(), c.await())
    }

    suspend inline fun <T1, T2> runPair(
        noinline request1: suspend () -> T1,
        noinline request2: suspend () -> T2
    ): Pair<T1, T2> {
        // Unlike the catching forms, the first exception from either child cancels the other and
        // is rethrown from coroutineScope.
        return coroutineScope {
            val a = async { request1() }
            val b = async { request2() }
            Pair(a.await(), b.await())
        }
    }

    suspend inline fun <T1, T2, T3> runThree(
        noinline request1: suspend () -> T1,
        noinline request2: suspend () -> T2,
        noinline request3: suspend () -> T3
    ): Triple<T1, T2, T3> = coroutineScope {
        // Same failure rule as runPair: one failing request cancels the rest.
        val a = async { request1() }
        val b = async { request2() }
        val c = async { request3() }
        Triple(a.await(), b.await(), c.await())
    }

    /**
     * 并发执行两个请求
     */
    protected fun <T1, T2> requestBoth(
        request1: suspend () -> T1,
        request2: suspend () -> T2,
        onSuccess: (T1, T2) -> Unit,
        onError: ((Exception) -> Unit)? = null
    ): Job {
        return viewModelScope.launch(exceptionHandler) {
            try {
                // runPair runs on viewModelScope's dispatcher here, so the requests start there
                // unless they switch dispatchers themselves.
                val (r1, r2) = runPair(request1, request2)
                onSuccess(r1, r2)
            } catch (_: CancellationException) {
            } catch (e: Exception) {
                onError?.invoke(e) ?: handleException(e)
            }
        }
    }

    /**
     * 并发执行三个请求
     */
    protected fun <T1, T2, T3> requestTriple(
        request1: suspend () -> T1,
        request2: suspend () -> T2,
        request3: suspend () -> T3,
        onSuccess: (T1, T2, T3) -> Unit,
        onError: ((Exception) -> Unit)? = null
    ): Job {
        return viewModelScope.launch(exceptionHandler) {
            try {
                // withDefault moves the whole runThree onto Dispatchers.Default, so the three
                // async children inherit that dispatcher. onSuccess runs back on viewModelScope's
                // dispatcher.
                val (r1, r2, r3) = withDefault {
                    runThree(request1, request2, request3)
                }

                onSuccess(r1, r2, r3)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                onError?.invoke(e) ?: handleException(e)
            }
        }
    }


    // ════════════════════════════════════════════════════════════
    // 求值条件后执行对应分支，并回调求值结果
    // ════════════════════════════════════════════════════════════

    private class ConditionalBranchBlock(
        private val viewModel: BaseViewModelN,
        private val predicate: suspend () -> Boolean,
        private val onError: (Throwable) -> Unit,
        private val trueBranch: suspend () -> Unit,
        private val falseBranch: suspend () -> Unit,
        private val onEvaluated: (Boolean) -> Unit,
    ) {

        /**
         * Evaluation goes through evaluateCondition, so a throwing predicate is reported to
         * onError and counted as false. The chosen branch runs before onEvaluated is told the
         * result, which is also returned.
         */
        suspend operator fun invoke(): Boolean {
            val isTrue = viewModel.evaluateCondition(predicate, onError)
            if (isTrue) {
                trueBranch()
            } else {
                falseBranch()
            }
            onEvaluated(isTrue)
            return isTrue
        }
    }

    // ════════════════════════════════════════════════════════════
    // 并行启动两个操作，等待全部完成
    // ════════════════════════════════════════════════════════════
    private class ParallelAwaitPair(
        private val taskA: suspend () -> Any?,
        private val taskB: suspend () -> Any?,
    ) {
        suspend operator fun invoke(scope: CoroutineScope): Pair<Any?, Any?> {
            // Both tasks start in the given scope before either is awaited, and the results come
            // back in argument order, whichever task finishes first.
            val first = scope.async { AwaitFirstBlock(taskA)() }
            val second = scope.async { AwaitSecondBlock(taskB)() }
            val resultFirst = first.await()
            val resultSecond = second.await()
            return Pair(resultFirst, resultSecond)
        }

        private class AwaitFirstBlock(private val task: suspend () -> Any?) {
            suspend operator fun invoke(): Any? = task()
        }

        private class AwaitSecondBlock(private val task: suspend () -> Any?) {
            suspend operator fun invoke(): Any? = task()
        }
    }

    // ════════════════════════════════════════════════════════════
    // 在 Default 调度器上执行操作；失败时交给 onFailure，未提供时交给 handleException
    // ════════════════════════════════════════════════════════════
    private class SafeLaunchWithFallback(
        private val viewModel: BaseViewModelN,
        private val onFailure: ((Exception) -> Unit)? = null,
        private val onSuccess: ((Any?) -> Unit)? = null,
        private val op: suspend CoroutineScope.() -> Any?,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            try {
                // op runs on Dispatchers.Default with the withContext scope as its receiver.
                // onSuccess then gets the result back in the caller's context.
                val result = withContext(Dispatchers.Default) { SafeLaunchBlock(op)(this) }
                onSuccess?.invoke(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // When onFailure is set, it replaces handleException rather than running alongside
                // it.
                if (onFailure != null) onFailure(e) else viewModel.handleException(e)
            }
        }

        private class SafeLaunchBlock(private val op: suspend CoroutineScope.() -> Any?) {
            suspend operator fun invoke(scope: CoroutineScope): Any? = op(scope)
        }
    }

    // ════════════════════════════════════════════════════════════
    // 在 IO 调度器上执行操作；失败时交给 onFailure，未提供时交给 handleException
    // ════════════════════════════════════════════════════════════
    private class SafeLaunchWithFallbackAlt(
        private val viewModel: BaseViewModelN,
        private val onFailure: ((Exception) -> Unit)? = null,
        private val onSuccess: ((Any?) -> Unit)? = null,
        private val op: suspend CoroutineScope.() -> Any?,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            try {
                // Same flow as SafeLaunchWithFallback, but op runs on Dispatchers.IO.
                val result = withContext(Dispatchers.IO) { SafeLaunchInnerBlock(op)(this) }
                onSuccess?.invoke(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (onFailure != null) onFailure(e) else viewModel.handleException(e)
            }
        }

        private class SafeLaunchInnerBlock(private val op: suspend CoroutineScope.() -> Any?) {
            suspend operator fun invoke(scope: CoroutineScope): Any? = op(scope)
        }
    }

    // ════════════════════════════════════════════════════════════
    // 执行操作并回调结果；失败交给 onFailure，取消时先执行 cleanup 再重新抛出
    // ════════════════════════════════════════════════════════════
    private class RunWithCleanup(
        private val op: suspend CoroutineScope.() -> Any?,
        private val onSuccess: (Any?) -> Unit,
        private val onFailure: (Exception) -> Unit,
        private val cleanup: (() -> Unit)? = null,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            try {
                // op runs in the caller's context with no dispatcher switch, and an exception from
                // onSuccess also goes to onFailure.
                onSuccess.invoke(op(scope))
            } catch (e: CancellationException) {
                // runCatching keeps an exception thrown by cleanup from replacing the
                // CancellationException that is rethrown.
                runCatching { cleanup?.invoke() }
                throw e
            } catch (e: Exception) {
                onFailure.invoke(e)
            }
        }
    }

    // ════════════════════════════════════════════════════════════
    // 执行操作，异常交给 handleException
    // ════════════════════════════════════════════════════════════
    private class SafeSuspendBlock(
        private val viewModel: BaseViewModelN,
        private val op: suspend CoroutineScope.() -> Any?,
    ) {
        suspend operator fun invoke(scope: CoroutineScope) {
            try {
                // The op's return value is dropped; only its exceptions are handled here.
                op(scope)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                viewModel.handleException(e)
            }
        }
    }

    // ════════════════════════════════════════════════════════════
    // handleException 的函数引用
    // ════════════════════════════════════════════════════════════
    private class HandleExceptionRef(private val viewModel: BaseViewModelN) : (Throwable) -> Unit {
        /**
         * A callable object, so handleException can be passed wherever a (Throwable) -> Unit is
         * expected.
         */
        override fun invoke(e: Throwable) = viewModel.handleException(e)
    }
}
