/*
 * Hosts five bond market tabs in a ViewPager2 linked to a tab layout, passing activation signals
 * to the child pages and prefetching the pages next to the current one. An outside caller can ask
 * for a tab through onPendingTabRequested. That request is held in the view model under an id, or
 * held locally until the fragment is attached. A zero-delay task posted by scheduleRedirect
 * applies it. A user swipe, a user tab choice, or the host or primary selection being left drops
 * it. viewGeneration, bumped on each view creation and destruction, lets posted tasks recognise
 * that the view they were posted for has gone.
 */
package com.melretra.qeubee.mobile.market.ui

import app.activation.ActivationReason
import lifecycle.PagePrefetchListener
import lifecycle.PageVisibilityListener
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.FragmentBondBinding
import com.melretra.qeubee.mobile.market.ui.bond.CreditBondFragment
import com.melretra.qeubee.mobile.market.ui.bond.LocalBondFragment
import com.melretra.qeubee.mobile.market.ui.bond.NewBondFragment
import com.melretra.qeubee.mobile.market.ui.bond.RateBondFragment
import com.melretra.qeubee.mobile.market.viewmodel.BondViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import app.keyboard.FragmentLifecycleUtils
import ui.bond.predict.BondPredictContainerFragment
import app.resources.ColorIds
import app.selection.VisibilityReceiver
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper
import app.tracking.EventTracker
import v6.DensityUtils

/**
 * 市场行情_债券
 *
 * 标签页依次为 [RateBondFragment] [LocalBondFragment] [CreditBondFragment] [NewBondFragment] [BondPredictContainerFragment]
 */
class BondFragment : BaseLazyVBFragment<FragmentBondBinding, BondViewModel>(), VisibilityReceiver {
    /**
     * Set in initView and released in onBindingDestroy; scheduleRedirect does nothing while it is
     * null.
     */
    private var tabMediator: TabLayoutHelper? = null
    /**
     * Built on first access with BondFragmentViewModelFactory and scoped to this fragment, with no
     * locking around creation.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, BondFragmentViewModelFactory()).get(BondViewModel::class.java)
    }

    /** 标签列表 */
    private val tabTitles = listOf("利率债", "地方债", "信用债", "发行日历", "新债预测")

    /**
     * Kept so that onBindingDestroy can unregister the same callback instance.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * Tab asked for while the fragment was not attached; initView moves it into the view model,
     * and leaving the primary selection discards it.
     */
    private var pendingTabBeforeAttach: Int? = null
    /**
     * The posted redirect; it is removed from the queue whenever the pending request is dropped,
     * replaced or the view is destroyed.
     */
    private var pendingRedirectTask: Runnable? = null
    /**
     * True only while applyPendingTabRedirect moves the tab, so the tab listeners pass fromUser =
     * false and do not drop the request being applied.
     */
    private var programmaticTabChange = false
    /**
     * A task posted at generation 1 whose view is then destroyed (generation 2) fails
     * isSamePendingTab and is logged as stale.
     */
    private var viewGeneration = 0L
    /**
     * Unsubscribes the child fragment observer registered in initView.
     */
    private var detachCallback: (() -> Unit)? = null

    /**
     * ViewPager2 适配器
     */
    private class TabPagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment) {

        /**
         * Must agree with createFragment, tabTitles and every 0 until 5 range check in this class.
         */
        override fun getItemCount(): Int = 5

        /**
         * Creates a new page for each position; the else branch cannot be reached while
         * getItemCount is 5.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> RateBondFragment()
                1 -> LocalBondFragment()
                2 -> CreditBondFragment()
                3 -> NewBondFragment()
                4 -> BondPredictContainerFragment()
                else -> RateBondFragment()
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBondBinding {
        return FragmentBondBinding.inflate(inflater, container, false)
    }

    /**
     * Every child hears about the parent's state change, but neighbours are prefetched only while
     * visible work is allowed.
     */
    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        dispatchSignalToChildren(signal, state)
        if (state.visibleWorkAllowed) {
            prefetchAdjacentTabs()
        }
    }

    private fun dispatchSignalToChildren(
        signal: PageActivationSignal,
        state: PageWorkState = currentState()
    ) {
        // childFragmentManager throws when the fragment has no host, so the lookup is wrapped as
        // well as guarded.
        if (!isAdded || binding == null) return
        val manager = runCatching { childFragmentManager }.getOrNull() ?: return
        // Non-tab children are skipped inside dispatchSignalToFragment.
        manager.fragments.forEach { child ->
            dispatchSignalToFragment(child, signal, state)
        }
    }

    private fun dispatchSignalToFragment(
        fragment: Fragment,
        signal: PageActivationSignal,
        state: PageWorkState = currentState()
    ) {
        // Same class-to-index mapping as indexOfFragment and createFragment; an unknown child gets
        // no signal.
        val tabIndex = when (fragment) {
            is RateBondFragment -> 0
            is LocalBondFragment -> 1
            is CreditBondFragment -> 2
            is NewBondFragment -> 3
            is BondPredictContainerFragment -> 4
            else -> return
        }
        // A child counts as selected only when this page is selected in navigation and the pager
        // shows that child's index; every other child gets false.
        val selected = state.navigationSelected && binding?.bondViewpager?.currentItem == tabIndex
        (fragment as? PageVisibilityListener)?.onVisibilityChanged(selected, signal)
    }

    /**
     * Prefetches the pages on each side of the current one: current 0 gives candidates -1 and 1,
     * and only 1 survives the range filter.
     */
    private fun prefetchAdjacentTabs() {
        if (!currentState().visibleWorkAllowed) return
        val viewPager = binding?.bondViewpager ?: return
        // Each candidate is found among attached children by its index; a page not yet created, or
        // not a PagePrefetchListener, is skipped.
        intArrayOf(viewPager.currentItem - 1, viewPager.currentItem + 1)
            .filter { it in 0 until 5 }
            .forEach { position ->
                val child = FragmentLifecycleUtils.findAttachedFragment(this) { fragment ->
                    indexOfFragment(fragment) == position
                }
                (child as? PagePrefetchListener)?.prefetch(
                    PagePrefetchContext(
                        source = "adjacent_tab_prefetch_${tabTitles[position]}",
                        reason = "BondFragment"
                    )
                )
            }
    }

    /**
     * Drops the request only when consumePendingTab accepts the id; only then is the task
     * cancelled and the drop logged.
     */
    private fun dropPendingTabOnSwipe(reason: String) {
        val inputId = viewModel.pendingTabId() ?: return
        val target = viewModel.pendingTabIndex(inputId)
        if (viewModel.consumePendingTab(inputId)) {
            pendingRedirectTask?.let(::removeCallbacks)
            pendingRedirectTask = null
            logRedirectEvent("drop", inputId, target, reason)
        }
    }

    override val viewModel: BondViewModel
        get() = viewModelLazy.value

    override fun initData(isFirstRequest: Boolean) {
    }

    override fun initView() {
        // Makes tasks posted for any earlier view fail the generation check.
        viewGeneration++
        pendingTabBeforeAttach?.let { tab ->
            if (viewModel.pendingTabId() == null) {
                // A request already held by the view model wins over the one saved before attach;
                // a null id means the tab was not remembered.
                viewModel.rememberPendingTab(tab)?.let { id ->
                    logRedirectEvent(
                        event = "pending",
                        inputId = id,
                        target = tab,
                        reason = "attached"
                    )
                }
            }
        }
        // Cleared whether or not it was moved, so it is never applied twice.
        pendingTabBeforeAttach = null
        logViewEvent("created", System.identityHashCode(requireBinding().root))
        // Children created after the initial dispatch below still get a signal and trigger a
        // prefetch.
        val childObserver = FragmentLifecycleUtils.observeChildFragments(
            fragment = this,
            onAttached = { prefetchAdjacentTabs() },
            onViewCreated = { child ->
                dispatchSignalToFragment(
                    child,
                    PageActivationSignal(ActivationReason.PARENT_TAB, "bond_child_view_created")
                )
                prefetchAdjacentTabs()
            }
        )
        detachCallback = childObserver

        requireBinding().bondViewpager.apply {
            // Keeps one page on each side alive, matching the ±1 prefetch.
            offscreenPageLimit = 1
            adapter = TabPagerAdapter(this@BondFragment)
        }

        // A pending request decides the starting tab, e.g. a pending target of 3 starts on 3;
        // otherwise the view model's last selected tab is used.
        val initialIndex = viewModel.pendingTabId()?.let { id ->
            viewModel.pendingTabIndex(id)
        } ?: viewModel.selectedTabIndex()

        val builder = TabBuilderFactory
            .create(viewLifecycleOwner)
            // 流式配置 - 链式调用
            .setTitles(tabTitles)
        val titleColor = resources.getColor(ColorIds.tabTextSelected, null)
        // Both listeners route through selectTab; a programmatic change passes fromUser = false,
        // so the redirect in progress is kept.
        val helper = builder
            .setSelectedStyle(titleColor, 15f, isBold = true)
            .setUnselectedStyle(resources.getColor(ColorIds.tabTextUnselected, null), 15f, isBold = true)
            .setTabMargin(DensityUtils.dp2px(15f))
            .setOnTabSelectedListener { position ->
                selectTab(position, !programmaticTabChange)
                reportTabAnalytics(position)
                dispatchSignalToChildren(
                    PageActivationSignal(ActivationReason.PARENT_TAB, "bond_tab_selected")
                )
                prefetchAdjacentTabs()
            }
            .setOnTabReselectedListener { position ->
                selectTab(position, !programmaticTabChange)
            }

        // Links the tab layout and pager and starts them on initialIndex before the page callback
        // is registered.
        helper.setupWithViewPager(
            requireBinding().bondTabLayout,
            requireBinding().bondViewpager,
            initialIndex,
            false
        )
        tabMediator = helper

        // 监听 ViewPager2 页面变化
        val cb = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // 只有在用户手动滑动时才取消外部待命任务
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    dropPendingTabOnSwipe("manual_swipe")
                }
            }
            // Records the index without a user flag, so a page change alone never drops a pending
            // request.
            override fun onPageSelected(position: Int) {
                viewModel.updateSelectedTab(position)
                dispatchSignalToChildren(
                    PageActivationSignal(ActivationReason.PARENT_TAB, "bond_page_selected")
                )
                prefetchAdjacentTabs()
            }
        }
        requireBinding().bondViewpager.registerOnPageChangeCallback(cb)
        pageChangeCallback = cb

        // scheduleRedirect comes last because it needs both binding and tabMediator in place.
        viewModel.updateSelectedTab(initialIndex)
        dispatchSignalToChildren(PageActivationSignal(ActivationReason.VIEW_CREATED, "bond_init"))
        scheduleRedirect()
    }

    /**
     * Compares the pending id before and after the view model update: if one existed and is now
     * gone, the update dropped it, so its task is cancelled.
     */
    fun onPrimarySelectionChanged(selected: Boolean) {
        if (!selected) {
            pendingTabBeforeAttach?.let { target ->
                LogUtils.iTag(
                    "CapitalMigration",
                    "event=tab_redirect_drop page=bond inputId=before_attach " +
                        "target=$target reason=primary_tab_left viewToken=null"
                )
            }
            pendingTabBeforeAttach = null
        }
        // Without a host, only the locally held request is handled.
        if (!isAdded || isDetached || activity == null) return
        val inputId = viewModel.pendingTabId()
        val target = inputId?.let { viewModel.pendingTabIndex(it) }
        viewModel.updateTabRedirectPrimarySelection(selected)
        if (inputId != null && viewModel.pendingTabId() == null) {
            pendingRedirectTask?.let(::removeCallbacks)
            pendingRedirectTask = null
            logRedirectEvent("drop", inputId, target, "primary_tab_left")
        }
    }

    /**
     * Same before-and-after check as onPrimarySelectionChanged; on reselection the redirect is
     * rescheduled, because scheduleRedirect does nothing while the host is not selected.
     */
    fun onHostSelectionChanged(selected: Boolean) {
        val inputId = viewModel.pendingTabId()
        val target = inputId?.let { viewModel.pendingTabIndex(it) }
        viewModel.updateTabRedirectHostSelection(selected)
        if (inputId != null && viewModel.pendingTabId() == null) {
            pendingRedirectTask?.let(::removeCallbacks)
            pendingRedirectTask = null
            logRedirectEvent("drop", inputId, target, "navigation_left")
        }
        if (selected) scheduleRedirect()
    }

    /**
     * 处理来自外部的待命标签页请求
     *
     * 新传入的请求可以覆盖历史请求。
     * 内部滑动或点击选中的标签则会主动取消该请求。
     *
     * @param pos 期望切换到的 Tab 索引
     */
    fun onPendingTabRequested(pos: Int) {
        // Out-of-range positions are ignored without logging.
        if (pos !in 0 until 5) return
        // Before attach only the latest position is kept, and a later call overwrites it.
        if (!isAdded || isDetached || activity == null) {
            pendingTabBeforeAttach = pos
            LogUtils.iTag(
                "CapitalMigration",
                "event=tab_redirect_pending page=bond inputId=before_attach " +
                    "target=$pos reason=not_attached viewToken=null"
            )
            return
        }
        // A newer request replaces the old one, which is logged as superseded.
        viewModel.pendingTabId()?.let { oldId ->
            logRedirectEvent(
                event = "drop",
                inputId = oldId,
                target = viewModel.pendingTabIndex(oldId),
                reason = "superseded"
            )
        }
        // With no binding, the request is logged as view_unavailable; scheduleRedirect then does
        // nothing, and initView schedules it once the view exists.
        viewModel.rememberPendingTab(pos)?.let { inputId ->
            logRedirectEvent(
                event = "pending",
                inputId = inputId,
                target = pos,
                reason = if (binding == null) "view_unavailable" else "accepted"
            )
            scheduleRedirect()
        }
    }

    /**
     * A user selection drops any pending request, even one aimed at the same tab.
     */
    private fun selectTab(position: Int, fromUser: Boolean) {
        val inputId = viewModel.pendingTabId()
        val target = inputId?.let { viewModel.pendingTabIndex(it) }
        viewModel.updateSelectedTab(position, fromUser)
        if (fromUser && inputId != null) {
            pendingRedirectTask?.let(::removeCallbacks)
            pendingRedirectTask = null
            logRedirectEvent("drop", inputId, target, "manual_selection")
        }
    }

    /**
     * Does nothing unless the view, the mediator and host selection are all present and a request
     * is pending; it keeps at most one task by removing the previous one.
     */
    private fun scheduleRedirect() {
        if (binding == null || tabMediator == null || !viewModel.isTabRedirectHostSelected()) return
        val inputId = viewModel.pendingTabId() ?: return
        val generation = viewGeneration
        pendingRedirectTask?.let(::removeCallbacks)
        // The block receives the binding as its receiver, and the task captures the id and
        // generation for the staleness check.
        val task = postDelayedWithBinding(0L) {
            applyPendingTabRedirect(this, inputId, generation)
        }
        pendingRedirectTask = task
    }

    /**
     * Runs the posted redirect; a changed id, changed generation, missing target or unselected
     * host makes it stale.
     */
    private fun applyPendingTabRedirect(currentBinding: FragmentBondBinding, inputId: Long, generation: Long) {
        val target = viewModel.pendingTabIndex(inputId)
        if (!isSamePendingTab(
                callbackInputId = inputId,
                currentInputId = viewModel.pendingTabId(),
                callbackGeneration = generation,
                currentGeneration = viewGeneration
            ) || target == null || !viewModel.isTabRedirectHostSelected()
        ) {
            logRedirectEvent("drop", inputId, target, "stale_callback")
            return
        }
        // The task has run, so there is nothing left to remove.
        pendingRedirectTask = null
        // If the tab does not exist, the request stays pending and is not consumed.
        if (currentBinding.bondTabLayout.getTabAt(target) == null) return

        // The previous value is restored in finally, so the flag is reset even if setCurrentItem
        // throws.
        val previous = programmaticTabChange
        programmaticTabChange = true
        try {
            tabMediator?.setCurrentItem(target, false)
        } finally {
            programmaticTabChange = previous
        }
        // The request is consumed only when both the pager and the tab layout show the target;
        // otherwise it stays pending.
        if (currentBinding.bondViewpager.currentItem == target &&
            currentBinding.bondTabLayout.selectedTabPosition == target &&
            viewModel.consumePendingTab(inputId)
        ) {
            viewModel.updateSelectedTab(target)
            logRedirectEvent("applied", inputId, target, "selected")
        }
    }

    /**
     * Visibility from the parent is treated as a parent-tab activation with the caller's source
     * label.
     */
    override fun setVisible(visible: Boolean, source: String) {
        onVisibilityChanged(
            visible,
            PageActivationSignal(ActivationReason.PARENT_TAB, source)
        )
    }

    /**
     * 上报标签页切换埋点
     */
    private fun reportTabAnalytics(position: Int) {
        // Positions outside 0..4 report nothing.
        val funcId = when (position) {
            0 -> "920200000001" // 利率债
            1 -> "920309020001" // 地方债
            2 -> "920300000001" // 信用债
            3 -> "920306080001" // 发行日历
            4 -> "920300010001" // 新债预测
            else -> return
        }
        // Tracking runs in the view's scope.
        launchInViewScope {
            EventTracker.track(funcId)
        }
    }

    /**
     * Returns null for fragments that are not bond tabs; prefetchAdjacentTabs relies on that to
     * skip them.
     */
    private fun indexOfFragment(fragment: Fragment): Int? = when (fragment) {
        is RateBondFragment -> 0
        is LocalBondFragment -> 1
        is CreditBondFragment -> 2
        is NewBondFragment -> 3
        is BondPredictContainerFragment -> 4
        else -> null
    }

    /**
     * Logs the view lifecycle together with the pending request, the generation and the fragment's
     * identity hash.
     */
    private fun logViewEvent(phase: String, viewToken: Int) {
        val inputId = viewModel.pendingTabId()
        val target = inputId?.let(viewModel::pendingTabIndex)
        LogUtils.iTag(
            "CapitalMigration",
            "event=tab_redirect_view page=bond phase=$phase inputId=$inputId " +
                "target=$target viewGeneration=$viewGeneration viewToken=$viewToken " +
                "fragmentToken=${System.identityHashCode(this)}"
        )
    }

    private fun logRedirectEvent(
        event: String,
        inputId: Long,
        target: Int?,
        reason: String
    ) {
        val currentBinding = binding
        // viewToken is null when no view exists.
        val viewToken = currentBinding?.root?.let(System::identityHashCode)
        LogUtils.iTag(
            "CapitalMigration",
            "event=tab_redirect_$event page=bond inputId=$inputId target=$target " +
                "reason=$reason viewGeneration=$viewGeneration viewToken=$viewToken"
        )
    }

    /**
     * Bumping the generation first makes any callback that still runs stale; the mediator,
     * observer and adapter are then released before the references are cleared.
     */
    override fun onBindingDestroy(binding: FragmentBondBinding) {
        logViewEvent("destroyed", System.identityHashCode(binding.root))
        viewGeneration++
        pendingRedirectTask?.let(::removeCallbacks)
        pendingRedirectTask = null
        pageChangeCallback?.let(binding.bondViewpager::unregisterOnPageChangeCallback)
        tabMediator?.release()
        detachCallback?.invoke()
        binding.bondViewpager.adapter = null
        pageChangeCallback = null
        tabMediator = null
        detachCallback = null
        // The base class is called last, after this class's own cleanup.
        super.onBindingDestroy(binding)
    }

    companion object {
        /**
         * A callback with id 7 at generation 2 is stale once the current generation is 3, even if
         * the id is still 7.
         */
        private fun isSamePendingTab(
            callbackInputId: Long,
            currentInputId: Long?,
            callbackGeneration: Long,
            currentGeneration: Long
        ): Boolean = currentInputId != null &&
            callbackInputId == currentInputId &&
            callbackGeneration == currentGeneration
    }
}
