/*
 * Base activity that ties a view-binding screen to a view model and collects flows in step with
 * the lifecycle. prepare creates the view model before afterViewModelInit runs, and onResume and
 * onPause report visibility to it. Every collect helper goes through launchWhenStarted, which
 * reruns its block each time the activity reaches the given state and cancels it below that state.
 * Exceptions other than cancellation go to onError.
 */
package com.melretra.qeubee.ui.page.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.base.BaseBindingActivity
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

abstract class BaseVMVBActivity<VB : ViewBinding, VM : BaseViewModelN> : BaseBindingActivity<VB>() {

    /**
     * Final, so subclasses cannot skip creating the view model. Extra setup goes in
     * afterViewModelInit, which runs only after viewModel exists.
     */
    final override fun prepare() {
        initViewModel()
        afterViewModelInit()
    }

    open fun afterViewModelInit() {}

    override fun onPause() {
        super.onPause()
        // Reports false on pause and true on resume, so the view model follows whether the screen
        // is in the foreground.
        viewModel.onVisibleWorkChanged(false)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onVisibleWorkChanged(true)
    }

    /**
     * The activity is the owner, so repeated calls with the same class return the same instance
     * while this activity's view model store lives.
     */
    open fun <T : BaseViewModelN> createViewModel(cls: Class<T>): T {
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(cls)
    }

    abstract val viewModel: VM

    fun <T : BaseViewModelN> obtainViewModel(cls: Class<T>): T = createViewModel(cls)

    /**
     * Only reads the property, which forces a lazily declared viewModel to be created at this
     * point.
     */
    fun initViewModel() {
        viewModel
    }

    open fun onError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    /** 协程异常捕获 */
    private val exceptionHandler =
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            // Receives throwables that escape the catch in launchWhenStarted, such as Errors,
            // which are not java.lang.Exception.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                onError(exception)
            }
        }

    fun launchWhenStarted(
            minState: Lifecycle.State = Lifecycle.State.STARTED,
            block: suspend CoroutineScope.() -> Unit
    ): Job {
        return lifecycleScope.launch(context = exceptionHandler) {
            // Suspends until the lifecycle is destroyed. The block starts each time minState is
            // reached and is cancelled when the lifecycle drops below it.
            repeatOnLifecycle(minState) {
                try {
                    block()
                } catch (e: CancellationException) {
                    // Rethrown so that leaving minState really stops the block instead of
                    // reporting the cancellation through onError.
                    throw e
                } catch (e: java.lang.Exception) {
                    onError(e)
                }
            }
        }
    }


    /**
     * Null values are filtered out, so a StateFlow that starts as null reaches action only once it
     * holds a value.
     */
    fun <T : Any> StateFlow<T?>.collectLatest(action: (value: T) -> Unit): Job {
        return launchWhenStarted {
            this@collectLatest.filterNotNull().collect { action(it) }
        }
    }

    fun <T> SharedFlow<T>.collectFlow(action: (value: T) -> Unit): Job {
        return launchWhenStarted {
            this@collectFlow.collect { action(it) }
        }
    }

    fun <T : Any> Flow<T?>.collectState(action: (value: T) -> Unit): Job {
        return launchWhenStarted {
            this@collectState.filterNotNull().collect { action(it) }
        }
    }

    /**
     * With debounceTime above 0, a value is delivered only after it stays unchanged for that many
     * milliseconds. Zero or less delivers every value.
     */
    fun <T> StateFlow<T>.observeState(debounceTime: Long = 0, action: (value: T) -> Unit): Job {
        return launchWhenStarted {
            if (debounceTime > 0) {
                this@observeState.debounce(debounceTime).collect { action(it) }
            } else {
                this@observeState.collect { action(it) }
            }
        }
    }

    fun <T> observeData(flow: Flow<T>, action: (value: T) -> Unit): Job = flow.collectShared(action)

    fun <T> observeEvent(flow: Flow<T>, action: (value: T) -> Unit): Job = flow.collectShared(action)

    fun <T> Flow<T>.collectShared(action: (value: T) -> Unit): Job {
        return launchWhenStarted {
            this@collectShared.collect { action(it) }
        }
    }

    fun <T> StateFlow<T>.collectBuffered(action: (value: T) -> Unit): Job {
        return launchWhenStarted {
            // Skips the value held when collection starts, so only later changes reach action.
            // Because the block restarts on every return to STARTED, the current value is skipped
            // again each time.
            this@collectBuffered.drop(1).collect { action(it) }
        }
    }

    fun StateFlow<Boolean>.collectTrue(action: () -> Unit): Job {
        return launchWhenStarted {
            // StateFlow does not re-emit an equal value, so action runs on each change to true,
            // and again on restart if the value is still true.
            this@collectTrue.collect {
                if (it) {
                    action()
                }
            }
        }
    }

    fun <T> StateFlow<List<T>>.collectDistinct(action: (value: List<T>) -> Unit): Job {
        return launchWhenStarted {
            this@collectDistinct.collect {
                // Empty lists are dropped. Beyond StateFlow's own equality check, no other
                // de-duplication happens.
                if (it.isNotEmpty()) {
                    action(it)
                }
            }
        }
    }


}
