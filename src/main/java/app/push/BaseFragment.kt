/*
 * Base fragment that inflates a data-binding layout, resolves the fragment-scoped ViewModel, and
 * then calls the subclass hooks initViews and bindObservers, in that order, from onCreateView. The
 * ViewModel comes from provideViewModel when that returns non-null; otherwise it is built from the
 * second generic argument by reflection. It also provides helpers that collect flows only while
 * the view is started and run UI code only while the fragment is attached.
 */
package app.push

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import java.lang.reflect.ParameterizedType

/**
 * 封装了ViewModel初始化，View绑定，渲染的页面
 */
abstract class BaseFragment<T : ViewDataBinding, VM : BaseViewModel> : Fragment() {

    protected val simpleName: String = this::class.java.simpleName

    protected abstract fun getLayoutId(): Int

    protected abstract fun initViews()

    protected abstract fun bindObservers()

    // 注意，只能保存引用该view的binding 不能持有activity和fragment

    private var _binding: T? = null

    /**
     * binding keeps its last value after onDestroyView, while _binding is cleared there.
     */
    lateinit var binding: T

    /**
     * Null before the first onCreateView and after onDestroyView clears _binding, while binding keeps its
     * last value.
     */
    protected val currentBinding: T? get() = if (::binding.isInitialized) _binding else null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate<T>(inflater, getLayoutId(), container, false)
        _binding = binding
        // The ViewModel is resolved before initViews and bindObservers, so both hooks can use
        // viewModel.
        initViewModel()
        initViews()
        bindObservers()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unbinding releases the binding's observers when the view is torn down, while the
        // fragment instance may live on.
        binding.unbind()
        _binding = null
    }

    open fun <T : ViewModel> createViewModel(cls: Class<T>): ViewModel {
        // Scoped to this fragment. The !! throws if activity is null or its application is null.
        return ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity?.application!!)
        )[cls]
    }

    private fun initViewModel() {
        viewModel = provideViewModel()
        if (viewModel == null) {
            // Only the immediate superclass is inspected, and index 1 is the VM argument of
            // BaseFragment<T, VM>; if that superclass is not parameterized, plain BaseViewModel is
            // used.
            val type = javaClass.genericSuperclass
            val modelClass: Class<BaseViewModel> = if (type is ParameterizedType) {
                type.actualTypeArguments[1] as Class<BaseViewModel>
            } else {
                BaseViewModel::class.java
            }
            viewModel = createViewModel(modelClass) as VM
        }
        // This lets data-binding expressions observe LiveData with this fragment as the lifecycle
        // owner.
        binding.lifecycleOwner = this
    }

    /**
     * 当前页面的 ViewModel，作用域为该 Fragment
     */
    var viewModel: VM? = null

    /**
     * 子类提供非常规的viewModel
     */
    protected open fun provideViewModel(): VM? {
        return null
    }

    /**
     * 在视图生命周期处于 STARTED 时收集该 Flow
     */
    protected fun <T> Flow<T>.collectWhenStarted(
        action: suspend (value: T) -> Unit
    ): Job {
        // The job lives in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed; repeatOnLifecycle cancels collection below STARTED and restarts it each time
        // the view starts again.
        return viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collect { value ->
                    action(value)
                }
            }
        }
    }

    /**
     * 安全地在主线程运行代码，检查Fragment状态
     */
    protected fun runOnMainThread(block: () -> Unit) {
        // 处理后台线程情况
        if (isAdded && view != null) {
            // When called from another thread, the block is posted to the view and checked again
            // on the main thread, because the fragment may detach before the post runs.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // 已经在主线程执行
                block()
            } else {
                // 当前在后台线程，切换到主线程
                view?.post { runIfAdded(block) }
            }
        }
    }

    /**
     * 仅在 Fragment 已添加且视图存在时执行 block
     *
     * @param block
     */
    // block 传入的 lambda 应该是内联的
    inline fun <T : ViewDataBinding, VM : BaseViewModel> BaseFragment<T, VM>.runIfAdded(block: () -> Unit) {
        // The block is skipped silently when the fragment is detached or has no view.
        if (!isAdded || view == null)return
        block()
    }


}
