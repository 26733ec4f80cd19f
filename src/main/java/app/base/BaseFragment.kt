/*
 * Ties a view binding to the fragment's view: it is inflated in onCreateView and cleared in
 * onDestroyView, so it is null whenever the fragment exists without a view. onViewCreated runs a
 * fixed chain of subclass hooks and then optionally loads data. Deferred UI work goes through one
 * DeferredRunner that reads the binding and isLifecycleReady on each use. The runner is flushed on
 * every onDestroyView and reset on every onCreateView. EventBus registration follows onStart and
 * onStop, and the loading dialog is dismissed through a local runOnUiThread.
 */
package app.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import app.keyboard.InputMethodHelper

import binding.DeferredRunner
import binding.LifecyclePolicy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import ui.dialog.PlainDialog

abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    /**
     * The binding lives only from onCreateView until near the end of onDestroyView, and may be
     * rebuilt if the view is created again.
     */
    protected var binding: VB? = null
        private set

    /** The binding while the view exists, else null. */
    protected val bindingOrNull: VB? get() = binding

    protected val className = this::class.java.simpleName
    /**
     * The tag combines the Java simple name, the Kotlin simple name and the identity hash.
     */
    protected val lazyTag by lazy { className + "_" + this::class.simpleName + "_" + this.hashCode() }

    /**
     * 是否需要注册 EventBus
     */
    protected open fun shouldRegisterEventBus() = false

    /**
     * The lambdas are read each time, so the runner sees the binding of the current view or null.
     */
    private val viewHelper = DeferredRunner({ binding }, { isLifecycleReady() })
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun isLifecycleReady(): Boolean {
        // viewLifecycleOwner throws while there is no view; runCatching turns that case into
        // false.
        val lifecycle = runCatching { viewLifecycleOwner }.getOrNull() ?: return false
        return LifecyclePolicy.isReadyToBind(
            binding != null,
            isAdded,
            view != null,
            lifecycle.lifecycle.currentState
        )
    }

    fun TextView.addTextChangedWithBinding(
        beforeTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)? = null,
        onTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)? = null,
        afterTextChanged: (ViewBinding.(Editable?) -> Unit)? = null
    ): TextWatcher = viewHelper.addTextWatcher(this, beforeTextChanged, onTextChanged, afterTextChanged)

    fun wait(delay: Long, block: ViewBinding.() -> Unit) = viewHelper.postDelayed(delay, block)

    fun View.wait(delay: Long, block: ViewBinding.() -> Unit) =
        viewHelper.postBlockDelayed(this, delay, block)

    fun post(block: ViewBinding.() -> Unit) = viewHelper.post(block)

    /** The callers' form of [wait]: [block] gets this fragment's binding. */
    @Suppress("UNCHECKED_CAST")
    fun postDelayedWithBinding(delay: Long, block: VB.() -> Unit) = wait(delay) { (this as VB).block() }

    /** The callers' form of [View.wait]: [block] gets this fragment's binding. */
    @Suppress("UNCHECKED_CAST")
    fun postDelayedWithBinding(view: View, delay: Long, block: VB.() -> Unit) = view.wait(delay) { (this as VB).block() }

    /** The callers' form of [post]: [block] gets this fragment's binding. */
    @Suppress("UNCHECKED_CAST")
    fun postWithBinding(block: VB.() -> Unit) = post { (this as VB).block() }

    fun onDestroy(block: () -> Unit) = viewHelper.addCleanup(block)

    fun removeCallbacks(runnable: Runnable?) = viewHelper.cancel(runnable)

    /**
     * Fragment has no runOnUiThread of its own. On the main thread the task runs inline; from any
     * other thread it is posted and runs later.
     */
    fun runOnUiThread(task: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task()
        } else {
            mainHandler.post(task)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The previous onDestroyView flushed the runner, so it is reset before this view's binding
        // exists.
        viewHelper.resetFlushed()
        binding = inflateBinding(inflater, container)
        return requireBinding().root
    }

    /**
     * 是否需要初始化数据
     * true: 初始化数据
     * false: 不初始化数据
     */
    open fun shouldInitData() = true

    override fun onStart() {
        super.onStart()
        val eventBus = EventBus.getDefault()
        if (shouldRegisterEventBus() && !eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        val eventBus = EventBus.getDefault()
        if (shouldRegisterEventBus() && eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }


    /**
     * As in onCreateView, the steps mirror each other: hooks and flush see the binding, and it is
     * cleared last before super.
     */
    override fun onDestroyView() {
        dismissLoadingDialogSafely()
        binding?.let { onBindingDestroy(it) }
        InputMethodHelper.hideKeyboard(requireActivity())
        viewHelper.flush()
        onCleanup()
        binding = null
        super.onDestroyView()
    }

    /**
     * The binding is already set here. Hooks run in a fixed order: onPrepare, onInitViews,
     * initView, onBindData. After them, initData(true) runs only when shouldInitData is true.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPrepare()
        onInitViews()
        initView()
        onBindData()
        if (shouldInitData())
            initData()
    }

    /**
     * ktx的launch扩展函数
     */
    fun launchInViewScope(block: suspend CoroutineScope.() -> Unit) =
        viewLifecycleOwner.lifecycleScope.launch(block = block)

    /**
     * 安全执行[Binding]相关操作
     */
    fun runInScope(block: ViewBinding.() -> Unit) = viewHelper.runSafely(block)

    /** loading框 */
    private var loadingDialog: PlainDialog? = null

    /**
     * 安全关闭弹框
     */
    fun dismissLoadingDialogSafely() = runOnUiThread { dismissLoadingDialog() }

    /**
     * 关闭弹框
     */
    private fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            runCatching { loadingDialog?.dismiss() }
        }
        // The field is cleared even when dismiss was skipped or failed.
        loadingDialog = null
    }

    /**
     * 请求数据
     */
    open fun initData(isFirstRequest: Boolean = true) {
    }

    /**
     * 在所有视图[initView]完成之前调用
     * 建议在这里完成操作：注册Adapter、初始化数据
     */
    open fun onPrepare() {}

    /**
     * 在[onPrepare]之后、[initView]之前调用
     */
    open fun onInitViews() {}

    /**
     * 在[initView]之后调用，可用于观察数据
     */
    protected open fun onBindData() {}

    /** Runs block on the binding while the view exists; does nothing otherwise. */
    protected fun withBinding(block: VB.() -> Unit) {
        binding?.block()
    }

    /**
     * requireNotNull throws IllegalArgumentException with this message when there is no view.
     */
    protected fun requireBinding(): VB =
        requireNotNull(binding) { "Binding is only valid between onCreateView and onDestroyView" }

    /**
     * The container is passed so that inflated layout params can be resolved against it.
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): VB

    protected abstract fun initView()

    /**
     * Receives the binding before the runner is flushed and the field is nulled.
     */
    protected open fun onBindingDestroy(binding: VB) {}

    protected open fun onCleanup() {}
}
