/*
 * Binds a view binding and a view model, reporting resume and pause to the model as visibility
 * changes, and offers helpers that collect flows only while the view lifecycle is at least
 * STARTED. onPrepare touches the view model, then calls onViewReady, then onBindingReady. Every
 * collect helper goes through launchWhenStarted, so collection stops when the view drops below the
 * state and restarts from scratch when it returns, with failures sent to reportError. cache holds
 * per-view data and is emptied in onDestroyView.
 */
package app.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

abstract class BaseBindingFragment<VB : ViewBinding, VM : BaseViewModelN> : BaseFragment<VB>() {

    /**
     * Cleared before super.onDestroyView, so anything stored here lasts only as long as the
     * current view.
     */
    val cache: MutableMap<Any?, Any?> = mutableMapOf()

    /**
     * 页面被销毁的时候，回调
     */
    override fun onDestroyView() {
        cache.clear()
        super.onDestroyView()
    }

    /** ViewModel 实例（由子类提供） */
    abstract val viewModel: VM

    /** 更新可见状态 */
    override fun onResume() {
        super.onResume()
        // Subclasses return false from shouldNotifyVisibility to keep the view model from hearing
        // about resume and pause.
        if (shouldNotifyVisibility()) {
            viewModel.onVisibleWorkChanged(true)
        }
    }

    override fun onPause() {
        super.onPause()
        if (shouldNotifyVisibility()) {
            viewModel.onVisibleWorkChanged(false)
        }
    }

    final override fun onPrepare() {
        // 1. ViewModel 初始化
        initViewModel()
        onViewReady()
        onBindingReady()
    }

    private fun initViewModel() {
        // Reading the property makes any lazily created view model exist before onViewReady runs;
        // the value itself is unused.
        viewModel
    }

    /** 子类重写，在 onPrepare 中先于 onBindingReady 调用 */
    open fun onViewReady() {
    }

    /** 子类重写，在 onPrepare 中最后调用 */
    open fun onBindingReady() {
    }

    open fun reportError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    open fun shouldNotifyVisibility(): Boolean = true

    /**
     * 通用异常处理上下文。
     * 协程内未捕获的异常交给 reportError 处理。
     */
    private inner class ErrorHandlerContext : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler.Key) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            reportError(exception)
        }
    }

    /**
     * One handler instance is shared by every coroutine launched through launchWhenStarted.
     */
    private val exceptionHandler = ErrorHandlerContext()

    /** 在视图生命周期至少处于 minState 时重复执行 block，异常交给 reportError */
    fun launchWhenStarted(minState: Lifecycle.State = Lifecycle.State.STARTED, block: suspend CoroutineScope.() -> Unit): Job {
        return viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
            // repeatOnLifecycle cancels the block when the view falls below minState and starts it
            // again on return, so a StateFlow collector receives the current value once more after
            // each restart.
            viewLifecycleOwner.repeatOnLifecycle(minState) {
                try {
                    block()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Caught inside the repeat block, so a failure ends only this round; the block
                    // runs again the next time the lifecycle reaches minState.
                    reportError(e)
                }
            }
        }
    }

    fun <T> Flow<T>.collectFlowAction(action: (T) -> Unit): Job {
        return launchWhenStarted { this@collectFlowAction.collect { action(it) } }
    }

    fun <T> StateFlow<T?>.collectSharedFlowAction(action: (T) -> Unit): Job {
        // Null values are dropped, so action never receives null.
        return launchWhenStarted { this@collectSharedFlowAction.filterNotNull().collect { action(it) } }
    }

    fun <T> StateFlow<T?>.collectSharedFlowWithBinding(
        action: VB.(T?) -> Unit): Job {
        return collectSharedFlowAction { data -> withBinding { action(data) } }
    }

    fun <T> SharedFlow<T?>.collectForeverFlowAction(
        action: (T?) -> Unit,
    ): Job = launchWhenStarted {
        this@collectForeverFlowAction.collect { data ->
            action(data)
        }
    }

    fun <T> StateFlow<List<T?>>.collectListAction(
        action: (List<T?>) -> Unit): Job {
        return launchWhenStarted {
            this@collectListAction.collect { data ->
                if (data.isNotEmpty()) {
                    action(data)
                }
            }
        }
    }

    /** 统一处理 Boolean Flow，只在条件为 true 时触发回调 */
    fun StateFlow<Boolean>.collectTrueAction(action: () -> Unit): Job {
        return launchWhenStarted {
            // StateFlow emits only on change, so action runs on each switch to true, and again
            // after each lifecycle restart while the value is still true.
            this@collectTrueAction.collect { condition ->
                if (condition) action()
            }
        }
    }

    fun <T> StateFlow<T?>.observeState(debounceTime: Long = 0, action: (T?) -> Unit): Job {
        return launchWhenStarted {
            // With debounceTime 300, values arriving within 300 ms of each other collapse to the
            // last one; zero or negative skips debouncing.
            if (debounceTime > 0) {
                this@observeState.debounce(debounceTime).collect { data ->
                    action(data)
                }
            } else {
                this@observeState.collect { data ->
                    action(data)
                }
            }
        }
    }

    fun <T> StateFlow<T?>.observeStateWithBinding(debounceTime: Long = 0, action: VB.(T?) -> Unit): Job {
        return observeState(debounceTime) { data -> withBinding { action(data) } }
    }
}
