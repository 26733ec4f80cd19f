/*
 * Inflates a view binding in onCreate, makes its root the content view, runs a fixed chain of
 * subclass hooks, and clears the binding at the end of onDestroy. Deferred posts, text watchers,
 * focus listeners and cleanup blocks all go through one DeferredRunner. That runner gets the
 * binding and isActive as lambdas, so they are read on each use rather than captured once.
 * Subclasses can opt in to EventBus registration, which is tied to onStart and onStop. At most one
 * loading dialog is tracked, and it is shown and dismissed through runOnUiThread.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.alibaba.android.arouter.launcher.ARouter

import androidx.appcompat.app.AppCompatActivity

import app.keyboard.InputMethodHelper

import binding.DeferredRunner
import binding.LifecyclePolicy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import ui.dialog.PlainDialog

abstract class BaseBindingActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * The binding is non-null only from the inflate in onCreate until near the end of onDestroy;
     * the private setter keeps subclasses from replacing it.
     */
    protected var binding: VB? = null
        private set

    protected val className = this::class.java.simpleName
    /**
     * The tag is built on first use and pairs the class name with the identity hash, so two live
     * instances of the same activity get different tags.
     */
    protected val lazyTag by lazy { (this::class.simpleName + "_" + this.hashCode()) }

    /** 是否重置字体缩放 */
    protected open fun shouldResetFontScale() = false

    /** 是否需要注入arouter */
    protected open fun shouldInjectRoute() = false

    open fun prepare() {}

    /**
     * This runs before onCreate, so an override of shouldResetFontScale cannot rely on anything
     * set up in onCreate.
     */
    override fun attachBaseContext(newBase: Context?) {
        val context = if (shouldResetFontScale()) {
            withNormalFontScale(newBase)
        } else {
            newBase
        }
        super.attachBaseContext(context)
    }

    /**
     * A null context gives null, and a scale already at 1.0 returns the same context. For example,
     * a user scale of 1.3 yields a new context whose copied configuration has scale 1.0 and keeps
     * every other setting.
     */
    fun withNormalFontScale(context: Context?): Context? {
        context ?: return null

        val config = context.resources.configuration
        if (config.fontScale == 1.0f) return context

        // The configuration is copied so the live resources configuration is left unchanged.
        val fixedConfig = Configuration(config).apply {
            fontScale = 1.0f
        }

        // 创建带有修正缩放参数的上下文
        return context.createConfigurationContext(fixedConfig)
    }

    protected fun injectRoute() {
        if (shouldInjectRoute())
            ARouter.getInstance().inject(this)
    }

    /**
     * The lambdas let the runner see the current binding and state, including the null binding
     * after onDestroy.
     */
    private val viewHelper = DeferredRunner({ binding }, { isActive })

    fun TextView.addTextChangedWithBinding(
        beforeTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)? = null,
        onTextChanged: (ViewBinding.(CharSequence?, Int, Int, Int) -> Unit)? = null,
        afterTextChanged: (ViewBinding.(Editable?) -> Unit)? = null
    ): TextWatcher = viewHelper.addTextWatcher(this, beforeTextChanged, onTextChanged, afterTextChanged)

    fun wait(delay: Long, block: ViewBinding.() -> Unit) = viewHelper.postDelayed(delay, block)

    fun View.wait(delay: Long, block: ViewBinding.() -> Unit) =
        viewHelper.postBlockDelayed(this, delay, block)

    fun post(block: ViewBinding.() -> Unit) = viewHelper.post(block)

    fun onDestroy(block: () -> Unit) = viewHelper.addCleanup(block)

    fun removeCallbacks(runnable: Runnable) = viewHelper.cancel(runnable)

    fun View.onEvent(block: ViewBinding.(Boolean) -> Unit) =
        viewHelper.setFocusListener(this, block)

    /**
     * 安全执行绑定相关操作
     */
    fun runInScope(block: ViewBinding.() -> Unit) = viewHelper.runSafely(block)

    /**
     * The binding must be inflated before setContentView uses its root. Route injection runs
     * before prepare so injected fields are ready for every later hook, and initData gets the
     * default true.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding(layoutInflater)
        setContentView(requireBinding().root)

        injectRoute()
        prepare()
        onAfterCreate()
        initView()
        initObservable()
        initData()
    }

    /**
     * onBindingDestroy, flush and onCleanup all run while the binding is still set; it is cleared
     * only just before super. Because this runs on the main thread, runOnUiThread dismisses the
     * dialog at once.
     */
    override fun onDestroy() {
        dismissLoadingDialogSafely()
        binding?.let { onBindingDestroy(it) }
        InputMethodHelper.hideKeyboard(this)
        InputMethodHelper.releaseVivoAiContext(this)
        viewHelper.flush()
        onCleanup()
        binding = null
        super.onDestroy()
    }

    protected open fun shouldRegisterEventBus() = false

    override fun onStart() {
        super.onStart()
        val eventBus = EventBus.getDefault()
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (shouldRegisterEventBus() && !eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        val eventBus = EventBus.getDefault()
        // Unregistering in onStop means subscribers only receive events between onStart and
        // onStop.
        if (shouldRegisterEventBus() && eventBus.isRegistered(this)) {
            eventBus.unregister(this)
        }
    }

    /**
     * 生命周期安全判断（绑定是否有效）
     */
    val isActive: Boolean
        get() = LifecyclePolicy.isSafeToUpdate(
            binding != null,
            isFinishing,
            isDestroyed,
            lifecycle.currentState
        )

    private var loadingDialog: PlainDialog? = null

    fun showDialogOnUi() = runOnUiThread { showLoadingDialog() }

    fun dismissLoadingDialogSafely() = runOnUiThread { dismissLoadingDialog() }

    private fun showLoadingDialog() {
        // No dialog is shown on a finishing or destroyed activity, and a dialog that is already
        // showing is kept, so repeated calls do not stack dialogs.
        if (isFinishing || isDestroyed) return
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        if (loadingDialog?.isShowing == true) return

        val dialog = PlainDialog(this)
        loadingDialog = dialog
        // If show throws, the field is cleared only when it still holds this dialog, so a later
        // call can try again.
        runCatching { dialog.show() }
            .onFailure { if (loadingDialog === dialog) loadingDialog = null }
    }

    private fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing == true) {
            runCatching { loadingDialog!!.dismiss() }
        }
        // The field is cleared even if dismiss failed or the dialog was hidden, so the next show
        // builds a fresh dialog.
        loadingDialog = null
    }

    /**
     * 请求数据
     *
     * @param isFirstRequest 是否为第一次请求
     */
    open fun initData(isFirstRequest: Boolean = true) {
    }

    /**
     * 在[prepare]之后、[initView]之前调用
     * 绑定已就绪
     */
    protected open fun onAfterCreate() {}

    /**
     * 在[initView]之后调用
     */
    protected open fun initObservable() {
    }

    /** Runs block on the binding while the activity has one; does nothing otherwise. */
    protected fun withBinding(block: VB.() -> Unit) {
        binding?.block()
    }

    /**
     * requireNotNull throws IllegalArgumentException with this message when called outside that
     * window.
     */
    protected fun requireBinding(): VB =
        requireNotNull(binding) { "Binding is only valid between onCreate and onDestroy" }

    protected abstract fun inflateBinding(inflater: LayoutInflater): VB

    protected abstract fun initView()

    /**
     * Receives the still-live binding before the runner is flushed and the field is cleared.
     */
    protected open fun onBindingDestroy(binding: VB) {}

    protected open fun onCleanup() {}

    /**
     * ktx的launch扩展函数
     */
    fun trackEvent(block: suspend CoroutineScope.() -> Unit) = lifecycleScope.launch(block = block)
}
