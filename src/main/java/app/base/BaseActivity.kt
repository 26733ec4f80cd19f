/*
 * Runs a fixed startup order and picks a view model either from the subclass or by reflection.
 * onCreate stores the saved state, inflates the layout through data binding and creates the view
 * model, then calls getIntentData, initView and initObservable, so binding and viewModel are set
 * before any subclass hook runs. If initViewModel returns null, the second type argument of the
 * runtime class's generic superclass is used as the view-model class. Flow helpers collect only
 * while the activity is at least STARTED, and onDestroy unbinds the layout.
 */
package app.base

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.annotation.MainThread
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType

/**
 * Base Activity class for the application using DataBinding and ViewModel
 * 应用程序的基础Activity类，使用DataBinding和ViewModel
 *
 * @param T Type of ViewDataBinding
 * @param VM Type of ViewModel
 */
abstract class BaseActivity<T : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity() {

    /**
     * Kept from onCreate so that later hooks can tell a fresh start (null) from a restore.
     */
    var savedInstanceState: Bundle? = null
    /**
     * Assigned in setupBinding; reading it before onCreate throws because it is lateinit.
     */
    lateinit var binding: T
    var viewModel: VM? = null

    // ===== 1. 核心抽象方法 =====

    /**
     * 提供布局资源ID
     */
    @LayoutRes
    protected abstract fun setContentId(): Int

    // ===== 2. 初始化方法 =====

    /**
     * 初始化UI组件
     * 子类应该重写此方法来设置UI
     */
    @MainThread
    protected abstract fun initView()

    /**
     * 初始化ViewModel
     * 默认返回null，子类可以重写此方法来提供自定义ViewModel
     */
    open fun initViewModel(): BaseViewModel? {
        // Returning null makes setupBinding build the view model from the class's generic type
        // arguments.
        return null
    }

    /**
     * 初始化ViewModel的观察者
     * 子类应该重写此方法来设置数据观察者
     */
    @MainThread
    protected abstract fun initObservable()

    /**
     * 从Intent中获取数据
     */
    open fun getIntentData() {
    }

    // ===== 3. 生命周期方法 =====

    /**
     * 处理Activity的创建
     */
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.savedInstanceState = savedInstanceState

        // 初始化DataBinding
        setupBinding()

        // 从Intent获取数据
        getIntentData()

        // 初始化视图
        initView()

        // 初始化观察者
        initObservable()
    }

    /**
     * 设置DataBinding
     * 初始化binding和viewModel
     */
    private fun setupBinding() {
        // This must run before initView, because it sets the content view and fills binding for
        // the later hooks.
        binding = DataBindingUtil.setContentView(this, setContentId())

        // 尝试初始化ViewModel
        viewModel = (initViewModel() ?: run {
            // 如果没有自定义ViewModel，尝试使用泛型创建默认ViewModel
            val clazz = when (val type = javaClass.genericSuperclass) {
                is ParameterizedType -> type.actualTypeArguments[1] as Class<BaseViewModel>
                else -> BaseViewModel::class.java
            }
            // If the generic superclass has no type arguments, this falls back to plain
            // BaseViewModel before the cast to VM.
            createViewModel(this, clazz)
        }) as VM

        // 设置DataBinding
        binding.lifecycleOwner = this
    }

    // ===== 4. 工具方法 =====

    /**
     * 创建ViewModel
     */
    protected open fun <T : ViewModel> createViewModel(activity: AppCompatActivity?, cls: Class<T>): T {
        // The instance is keyed by class in this activity's ViewModelStore, so the same object
        // comes back after a configuration change.
        return ViewModelProvider(
            this, ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        ).get(cls)
    }

    /**
     * 在STARTED状态下观察事件流
     */
    protected fun <T> Flow<T>.observeOnStarted(action: suspend (T) -> Unit): Job =
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED, and a fresh collect
            // starts each time it returns to STARTED.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                this@observeOnStarted.collect { action(it) }
            }
        }

    /**
     * 在生命周期范围内追踪事件
     */
    protected fun trackEvent(block: suspend CoroutineScope.() -> Unit): Job =
        lifecycleScope.launch(block = block)

    /**
     * 资源清理
     */
    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        if (binding != null) {
            binding.unbind()
        }
    }


}
