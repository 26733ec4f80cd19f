package com.melretra.qeubee.ui.page.viewmodel

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class BaseViewModelN {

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
         * If a branch throws, onEvaluated is skipped. When it does run, it runs after the chosen
         * branch has finished.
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
        /**
         * Both tasks are started before either is awaited, so they run concurrently. The pair is
         * always ordered (A, B), whatever order they finish in. If A fails, its await throws
         * before B is awaited.
         */
        suspend operator fun invoke(scope: CoroutineScope): Pair<Any?, Any?> {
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
                // The op receives the withContext scope, not the scope argument. onSuccess runs
                // after withContext returns, back on the caller's dispatcher, and an exception
                // from onSuccess also goes to onFailure.
                val result = withContext(Dispatchers.Default) { SafeLaunchBlock(op)(this) }
                onSuccess?.invoke(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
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
                // Same contract as SafeLaunchWithFallback, except that op runs on the IO
                // dispatcher.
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
                // An exception thrown inside onSuccess is caught below and passed to onFailure.
                onSuccess.invoke(op(scope))
            } catch (e: CancellationException) {
                // Cleanup runs only on cancellation, never after success or failure. runCatching
                // keeps a cleanup error from replacing the cancellation being rethrown.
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
        /**
         * The op's result is discarded, and only non-cancellation exceptions reach
         * handleException.
         */
        suspend operator fun invoke(scope: CoroutineScope) {
            try {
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
         * As a class implementing the function type, this can be passed wherever a (Throwable) ->
         * Unit is expected.
         */
        override fun invoke(e: Throwable) = viewModel.handleException(e)
    }

}
