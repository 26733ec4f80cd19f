/*
 * Drives data loading and the ViewModel's visible-work flag from page activation rather than from
 * the plain Fragment lifecycle. View creation and destruction, pause, resume, parent tab selection
 * and visibility changes all go to one lazily built PageActivator. That controller calls back
 * handlePageActivated, handlePageDeactivated and handlePageWorkStateChanged, which keep the
 * ViewModel flag in step and then call the subclass hooks. The first activation for a view calls
 * initData(true) instead of onPageActivated, and prefetch is a separate one-shot path guarded by
 * prefetchConsumed.
 */
package com.melretra.qeubee.ui.page.base

import android.os.Bundle
import android.view.View
import app.activation.ActivationReason
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PageActivator
import app.activation.PagePrefetchContext
import lifecycle.PagePrefetchListener
import app.activation.PageWorkState
import lifecycle.PageVisibilityListener
import app.base.BaseBindingFragment
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import androidx.viewbinding.ViewBinding

/**
 * 懒加载 ViewBinding 基类：按页面激活状态触发 initData，
 * 并在页面激活、失活及工作状态变化时回调子类。
 */
abstract class BaseLazyVBFragment<VB : ViewBinding, VM : BaseViewModelN> : BaseBindingFragment<VB, VM>(),
    PagePrefetchListener,
    PageVisibilityListener {
    /**
     * 标记 prefetch 是否已被消费；消费后不再重复执行。
     */
    private var prefetchConsumed = false
    /**
     * Built on first use. NONE skips locking; every caller here is a Fragment lifecycle callback.
     */
    private val lifecycleController by lazy(LazyThreadSafetyMode.NONE) {
        // The trailing lambda is the work-state callback; activation and deactivation go to the
        // two handlers below.
        PageActivator(
            onActivated = ::handlePageActivated,
            onDeactivated = ::handlePageDeactivated,
        ) { workState, signal ->
            handlePageWorkStateChanged(workState, signal)
        }
    }

    /**
     * prefetch 回调，默认空实现。
     */
    open fun onPrefetch(context: PagePrefetchContext) = Unit

    /**
     * 工作状态变化回调，默认空实现。
     */
    open fun onWorkStateChanged(workState: PageWorkState, signal: PageActivationSignal) = Unit

    /**
     * 是否允许 prefetch，默认不允许。
     */
    open fun isPrefetchAllowed(): Boolean = false

    /**
     * Fixed at false; in this class initData runs only from handlePageActivated, on the first
     * activation for each view.
     */
    final override fun shouldInitData(): Boolean = false

    fun notifySelected(selected: Boolean, signal: PageActivationSignal) {
        lifecycleController.onParentTabChanged(selected, signal)
    }


    override fun onDestroyView() {
        // A false result means the controller did not reset its view state; this is only logged,
        // and super still runs.
        if (!lifecycleController.onViewDestroyed()) {
            LogUtils.wTag(className, "event=view_reset_skipped source=${ActivationReason.VIEW_DESTROYED}")
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // The controller hears of the pause before super runs, while on resume it is told after
        // super.
        lifecycleController.onPaused()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleController.onResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the ViewModel's visible-work flag so each new view starts inactive until the
        // controller activates it.
        viewModel.onVisibleWorkChanged(false)
        lifecycleController.onViewCreated()
    }

    final override fun prefetch(context: PagePrefetchContext) {
        // Prefetch runs at most once per fragment instance unless a failure below resets the flag.
        if (prefetchConsumed) {
            LogUtils.iTag(className, "event=prefetch_ignored source=${context.source} reason=${context.reason}")
            return
        }
        // Deferred without setting the flag, so a later call can still consume it once the
        // fragment is added under a parent.
        if (!isAdded || isDetached || parentFragment == null) {
            LogUtils.iTag(
                className,
                "event=prefetch_deferred source=${context.source} reason=${context.reason} " +
                    "added=$isAdded detached=$isDetached parent=${parentFragment != null}"
            )
            return
        }
        // Set before onPrefetch so a nested call made during it is ignored.
        prefetchConsumed = true
        LogUtils.iTag(className, "event=prefetch_consumed source=${context.source} reason=${context.reason}")
        try {
            onPrefetch(context)
        } catch (throwable: IllegalStateException) {
            val detachedChild = throwable.message?.contains("detached fragment", ignoreCase = true) == true
            // Only a detached-fragment message, or this fragment no longer being attached under a
            // parent, resets the flag for a retry; any other IllegalStateException is rethrown
            // with the flag left set.
            if (detachedChild || !isAdded || isDetached || parentFragment == null) {
                prefetchConsumed = false
                LogUtils.iTag(className, "event=prefetch_deferred source=${context.source} reason=${context.reason} " +
                    "cause=${throwable.message}")
                return
            }
            throw throwable
        }
    }

    final override fun shouldNotifyVisibility(): Boolean = false

    final override fun onVisibilityChanged(visible: Boolean, signal: PageActivationSignal) {
        lifecycleController.onVisibilityChanged(visible, signal)
    }

    fun currentState(): PageWorkState = lifecycleController.currentWorkState()

    private fun handlePageActivated(context: PageActivationContext) {
        LogUtils.iTag(
            className,
            "event=active source=${context.signal.source} reason=${context.signal.reason} " +
                "first=${context.firstActivationForView} navigationSelected=${context.workState.navigationSelected}"
        )
        // The ViewModel flag is raised before initData or onPageActivated, so work they start sees
        // it set.
        viewModel.onVisibleWorkChanged(true)
        if (context.firstActivationForView) {
            initData(true)
        } else {
            onPageActivated(context)
        }
    }

    private fun handlePageDeactivated(context: PageActivationContext) {
        LogUtils.iTag(
            className,
            "event=inactive source=${context.signal.source} reason=${context.signal.reason} " +
                "navigationSelected=${context.workState.navigationSelected}"
        )
        onPageDeactivated(context)
        // Cleared after the subclass hook, so onPageDeactivated runs while the flag is still set.
        viewModel.onVisibleWorkChanged(false)
    }

    private fun handlePageWorkStateChanged(workState: PageWorkState, signal: PageActivationSignal) {
        LogUtils.iTag(
            className,
            "event=work_state source=${signal.source} reason=${signal.reason} " +
                "navigationSelected=${workState.navigationSelected} visibleWorkAllowed=${workState.visibleWorkAllowed}"
        )
        onWorkStateChanged(workState, signal)
    }

    open fun onPageActivated(context: PageActivationContext) = Unit

    open fun onPageDeactivated(context: PageActivationContext) = Unit

    /**
     * Reports the controller's activation state, not workState.visibleWorkAllowed.
     */
    fun isVisibleWorkAllowed(): Boolean = lifecycleController.isActivated()
}
