/*
 * Hosts a ViewBinding inside a dialog window: onCreateView builds and stores the binding, then
 * onViewCreated runs setupWindow, setupViews, observeData, setupListeners, onFirstShow and
 * onResumeOnce in that fixed order. The binding lives only between onCreateView and onDestroyView;
 * getBinding returns null outside that span and requireBinding throws. Every flow helper goes
 * through launchWhenState, which ties collection to the view lifecycle owner and sends failures to
 * onLaunchError. The throttler reads the binding and a liveness check through lambdas, and is
 * flushed before the binding is cleared.
 */
package app.base

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import app.keyboard.InputMethodHelper
import app.ui.BottomDialogStyles
import binding.DeferredRunner
import binding.LifecyclePolicy
import com.blankj.utilcode.util.ToastUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

abstract class BaseBindingDialogFragment<VB : ViewBinding> : DialogFragment() {
    private var _binding: VB? = null
    fun getBinding(): VB? = _binding

    private val instanceTag: String by lazy { buildTag() }
    /**
     * Both lambdas are evaluated by the throttler when it calls them, so it sees the binding and
     * liveness at that moment, not at construction.
     */
    private val throttler = DeferredRunner(
        { _binding },
        { isViewAlive() }
    )

    private val simpleName: String = javaClass.simpleName

    private fun buildTag(): String =
        "${javaClass.simpleName}_${javaClass.kotlin.simpleName}_${hashCode()}"

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected open fun getGravity(): Int = Gravity.BOTTOM
    protected open fun getWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    protected open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    protected open fun getThemeRes(): Int = BottomDialogStyles.themeRes
    protected open fun getAnimationRes(): Int = BottomDialogStyles.animationRes
    protected open fun getSoftInputMode(): Int = 16
    protected open fun getDimAmount(): Float = 0.5f

    private val exceptionHandler = BaseExceptionHandler()

    /**
     * Installed in the launch context of launchWhenState, so any throwable that escapes the inner
     * try reaches onLaunchError instead of the default handler.
     */
    inner class BaseExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            onLaunchError(exception)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before root is read, so requireBinding succeeds here.
        _binding = createBinding(inflater, container)

        return requireBinding().root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The window is configured first, so size, gravity and dim are in place before subclasses
        // set up views and observers.
        setupWindow()

        setupViews()

        observeData()

        setupListeners()

        onFirstShow()

        onResumeOnce()
    }

    protected open fun onLaunchError(throwable: Throwable) {
        throwable.printStackTrace()
    }

    protected open fun onFirstShow() {

    }

    override fun onDestroyView() {
        // Subclasses get the binding while it is still non-null, before the keyboard is hidden,
        // the throttler is flushed and the field is cleared.
        _binding?.let { onDestroyBinding(it) }

        InputMethodHelper.hideKeyboard(requireActivity())

        // Flushing happens before _binding is nulled, so queued work can still reach the binding
        // through the throttler's supplier.
        throttler.flush()
        _binding = null
        super.onDestroyView()
    }

    protected fun showToast(msg: String) {
        ToastUtils.showShort(msg)
    }

    private fun isViewAlive(): Boolean {
        // No live view owner means false; otherwise the decision is left to LifecyclePolicy with
        // the binding, attachment, view and lifecycle state.
        val owner = getAliveOwner() ?: return false

        return LifecyclePolicy.isReadyToBind(
            hasBinding = _binding != null,
            isAdded = isAdded,
            hasView = view != null,
            state = owner.lifecycle.currentState
        )
    }

    private fun getAliveOwner(): LifecycleOwner? {
        // Reading viewLifecycleOwner throws when there is no view, and runCatching turns that into
        // null.
        val owner = runCatching { viewLifecycleOwner }.getOrNull() ?: return null
        return owner.takeIf { it.lifecycle.currentState != Lifecycle.State.DESTROYED }
    }

    protected open fun onResumeOnce() {

    }

    protected open fun setupWindow() {
        dialog?.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)

            // The attributes object is assigned back so the window applies the new width, height
            // and gravity.
            attributes = attributes.apply {
                width = getWidth()
                height = getHeight()
                gravity = getGravity()
            }

            // A value of 0 skips setWindowAnimations and keeps the theme's own animations.
            if (getAnimationRes() != 0) {
                setWindowAnimations(getAnimationRes())
            }

            setSoftInputMode(getSoftInputMode())
            setDimAmount(getDimAmount())
        }
        // Cancelability comes from shouldAutoShow, which is true unless a subclass overrides it.
        isCancelable = shouldAutoShow()
    }

    protected fun launchIfReady() {
        // dismiss is only called while attached and not already being removed.
        if (isAdded && !isRemoving) dismiss()
    }

    /**
     *  isCancelable = true
     */
    protected open fun shouldAutoShow(): Boolean = true

    protected open fun onDestroyBinding(binding: VB) {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog takes its theme from getThemeRes, which subclasses may override.
        return Dialog(requireContext(), getThemeRes()) // 使用自定义主题
    }

    protected open fun setupListeners() {}

    protected open fun setupViews() {

    }

    protected open fun observeData() {}

    protected fun <T> Flow<T>.collectFlow(
        action: (T) -> Unit
    ): Job {
        return launchWhenState {
            this@collectFlow.collect { value -> action(value) }
        }
    }

    fun <T> StateFlow<T>.collectShared(
        action: (T) -> Unit
    ): Job {
        return launchWhenState {
            val sharedFlow = this@collectShared
            sharedFlow.collect { action(it) }
        }
    }

    fun <T> StateFlow<List<T>>.collectStates(
        action: (List<T>) -> Unit
    ): Job {
        return launchWhenState {
            this@collectStates.collect { action(it) }
        }
    }

    fun <T> StateFlow<T>.collectDebounced(
        debounceTime: Long = 0L,
        action: (T) -> Unit
    ): Job {
        return launchWhenState {
            // Only a positive delay adds debounce; with 300, a burst of values less than 300 ms
            // apart delivers just the last one, while 0 or below delivers every value.
            if (debounceTime > 0) {
                val debouncedFlow = this@collectDebounced.debounce(debounceTime)
                debouncedFlow.collect { action(it) }
            } else {
                this@collectDebounced.collect { action(it) }
            }
        }
    }

    protected fun launchWithoutOwner(): Job {
        return lifecycleScope.launch {
        }
    }

    /**
     * With the default STARTED, block starts when the view lifecycle reaches STARTED, is cancelled
     * when it falls below, and starts again on return.
     */
    protected fun launchWhenState(
        minState: Lifecycle.State = Lifecycle.State.STARTED,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Without a live view owner, the Job returned comes from launchWithoutOwner, and block is
        // not passed to it.
        val owner = getAliveOwner() ?: return launchWithoutOwner()

        return owner.lifecycleScope.launch(exceptionHandler) {  // ✅ 关键：传入 Handler
            owner.repeatOnLifecycle(minState) {
                try {
                    block()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    onLaunchError(e)
                }
            }
        }
    }

    /**
     * The block is handed to the throttler, which was built with the binding supplier and the
     * isViewAlive check.
     */
    protected fun asRunnable(block: (Any?) -> Unit): Runnable = throttler.post(block)

    protected fun requireBinding(): VB =
        _binding ?: throw IllegalStateException("Binding is only valid between onCreateView and onDestroyView")
}
