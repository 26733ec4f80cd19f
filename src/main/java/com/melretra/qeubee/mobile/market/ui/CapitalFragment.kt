/*
 * Hosts a five-page ViewPager2 of capital-market child fragments beside a TabLayout with custom
 * tab views, keeps the two in step, and passes activation signals and adjacent-page prefetch
 * requests down to the children. A requested tab can arrive before the view exists, so it waits in
 * pendingTabPosition and is handed to the view model in initView. A posted task applies it later
 * and quits if stateVersion or the view model's pending id has changed. suppressTabCallback marks
 * selections made by code, so the tab listener treats them as non-user changes and does not drive
 * the pager back. initView registers the listeners and a child observer, and onBindingDestroy
 * removes them.
 */
package com.melretra.qeubee.mobile.market.ui

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import lifecycle.PagePrefetchListener
import app.activation.PageWorkState
import lifecycle.PageVisibilityListener
import app.keyboard.FragmentLifecycleUtils
import app.resources.ColorIds
import app.resources.ResourceIdsLayout
import resources.ViewIds
import app.tracking.EventTracker
import app.selection.VisibilityReceiver
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.FragmentCapitalBinding
import com.melretra.qeubee.mobile.market.ui.capital.BillFragment
import com.melretra.qeubee.mobile.market.ui.capital.ForfeitingFragment
import com.melretra.qeubee.mobile.market.ui.capital.IdpFragment
import com.melretra.qeubee.mobile.market.ui.capital.LendingFragment
import com.melretra.qeubee.mobile.market.ui.capital.NcdFragment
import com.melretra.qeubee.mobile.market.ui.capital.viewModel.CapitalViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import v6.DensityUtils

/**
 * Tab selection and the pending-tab id live in CapitalViewModel; the fields below hold view-bound
 * state or a request not yet delivered.
 */
@StabilityInferred(parameters = 0)
class CapitalFragment : BaseLazyVBFragment<FragmentCapitalBinding, CapitalViewModel>(), VisibilityReceiver {
    /**
     * The lazy delegate has no synchronization, so it assumes access from a single thread. The
     * provider scopes the model to this fragment, and the factory builds it with no arguments.
     */
    override val viewModel: CapitalViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, CapitalViewModelFactory()).get(CapitalViewModel::class.java)
    }

    /**
     * List order fixes tab positions 0..4 and must match TabPagerAdapter.createFragment and
     * tabIndexOfChild. Its size bounds setPendingTabPosition and the clamp of the initial index.
     */
    private val tabTitles = listOf("拆借", "同业存单", "同业存款", "票据", "福费廷")

    /**
     * Holds a tab requested through setPendingTabPosition while no view exists. The next initView
     * moves it into the view model and then clears it.
     */
    private var pendingTabPosition: Int? = null
    /**
     * The posted runnable that applies the pending tab. It is removed when the request is
     * consumed, overridden by the user, or the binding is destroyed.
     */
    private var pendingTabTask: Runnable? = null
    /**
     * True while code selects a tab, so onTabSelected passes fromUserInteraction = false and skips
     * setCurrentItem. Each user saves and restores the old value, so nested selections keep the
     * outer setting.
     */
    private var suppressTabCallback = false
    /**
     * Increased on every initView and onBindingDestroy. A posted apply task captures it and quits
     * on mismatch, so a task from an old view never touches a new one.
     */
    private var stateVersion: Long = 0L
    /**
     * The last navigationSelected value seen, used to detect the false-to-true and true-to-false
     * edges in onWorkStateChanged.
     */
    private var wasSelected = false
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Cancels the child-fragment observer registered in initView; onBindingDestroy invokes it and
     * then clears it.
     */
    private var pendingCancel: (() -> Unit)? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCapitalBinding {
        return FragmentCapitalBinding.inflate(inflater, container, false)
    }

    /**
     * Leaving navigation drops any pending tab. Entering it schedules the pending tab, but only
     * after the children are notified. For example, wasSelected=false with navigationSelected=true
     * gives justSelected=true. The pager's current item is first re-synced to the view model, and
     * adjacent pages are prefetched only when visible work is allowed.
     */
    override fun onWorkStateChanged(
        state: PageWorkState,
        signal: PageActivationSignal,
    ) {
        val justSelected = !wasSelected && state.navigationSelected
        if (wasSelected && !state.navigationSelected) {
            clearPendingTab()
        }
        wasSelected = state.navigationSelected
        binding?.capitalViewpager?.let { pager ->
            viewModel.updateSelectedTab(pager.currentItem)
        }
        dispatchSignalToChildren(signal, state)
        if (state.visibleWorkAllowed) {
            prefetchAdjacentTabs()
        }
        if (justSelected) {
            schedulePendingTabApply()
        }
    }

    /**
     * Answers false for this fragment itself; neighbouring child pages are prefetched separately
     * by prefetchAdjacentTabs.
     */
    override fun isPrefetchAllowed(): Boolean = false

    override fun initView() {
        // Invalidates any apply task posted for an earlier view before the new listeners exist.
        stateVersion += 1
        // A stored position seeds the view model only when it holds no pending id, so an existing
        // request wins over one queued while detached.
        if (pendingTabPosition != null && viewModel.pendingTabId() == null) {
            viewModel.rememberPendingTab(pendingTabPosition!!)
        }
        pendingTabPosition = null
        // Children that attach or create a view later each get their own activation signal and
        // trigger a prefetch pass.
        pendingCancel = FragmentLifecycleUtils.observeChildFragments(
            fragment = this,
            onAttached = ::onChildAttached,
            onViewCreated = ::onChildViewCreated,
        )

        // Each tab gets a custom view. Only tab 0 starts in the selected colour, matching the
        // default selection, and every later tab gets a 20dp left margin converted by
        // DensityUtils.dpToPx.
        for (i in tabTitles.indices) {
            val tab = requireBinding().capitalTabLayout.newTab()
            val view = LayoutInflater.from(requireContext()).inflate(ResourceIdsLayout.tabItem, tab.parent, false)
            val title = view.findViewById<TextView>(ViewIds.tabTitle)
            title.text = tabTitles[i]
            title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            val colorRes = if (i == 0) ColorIds.tabTextSelected else ColorIds.tabTextNormal
            title.setTextColor(resources.getColor(colorRes, null))
            tab.setCustomView(view)
            requireBinding().capitalTabLayout.addTab(tab)
            // The margin is edited after addTab, once the tab view sits in the strip and carries
            // its layout params.
            val tabView = tab.view
            val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.leftMargin = if (i == 0) 0 else DensityUtils.dpToPx(20f)
            tabView.layoutParams = layoutParams
            tab.view.isLongClickable = false
        }

        // Pages are created on demand by TabPagerAdapter. offscreenPageLimit 1 keeps one page on
        // each side, the same neighbours prefetchAdjacentTabs targets.
        requireBinding().capitalViewpager.adapter = TabPagerAdapter(this)
        requireBinding().capitalViewpager.offscreenPageLimit = 1

        // A pending request outranks the saved selection. Only the saved index is clamped to 0..4,
        // so a stored 7 would open tab 4.
        val pendingIndex = viewModel.pendingTabId()?.let(viewModel::pendingTabIndex)
        val initialIndex = pendingIndex ?: viewModel.selectedTabIndex().coerceIn(0, tabTitles.size - 1)
        if (requireBinding().capitalViewpager.currentItem != initialIndex) {
            requireBinding().capitalViewpager.setCurrentItem(initialIndex, false)
        }
        viewModel.updateSelectedTab(initialIndex)

        // 防止 TabLayout 的长按监听器
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            // Recolours every tab title, records the selection, sends a tracking event for tabs 1
            // to 4, and moves the pager unless code made the selection. getChildAt(0) is the tab
            // strip inside TabLayout, and its child j is the view of tab j.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.view?.isLongClickable = false
                val count = requireBinding().capitalTabLayout.tabCount
                for (j in 0 until count) {
                    val tabView = requireBinding().capitalTabLayout.getChildAt(0) as ViewGroup
                    val title = tabView.getChildAt(j).findViewById<TextView>(ViewIds.tabTitle)
                    if (title != null) {
                        val colorRes = if (tab != null && j == tab.position) ColorIds.tabTextSelected else ColorIds.tabTextNormal
                        title.setTextColor(resources.getColor(colorRes, null))
                    }
                }
                if (tab != null) {
                    // A user tap, meaning suppressTabCallback is false, also cancels a posted
                    // pending-tab task through applyTabSelection.
                    applyTabSelection(tab.position, !suppressTabCallback)
                    // Tab 0 sends no tracking event; each event is launched through
                    // launchInViewScope.
                    when (tab.position) {
                        1 -> launchInViewScope {
                            EventTracker.track("920304060001")
                        }
                        2 -> launchInViewScope {
                            EventTracker.track("920104000001")
                        }
                        3 -> launchInViewScope {
                            EventTracker.track("920307010001")
                        }
                        4 -> launchInViewScope {
                            EventTracker.track("920101000007")
                        }
                    }
                }
                // A null tab falls back to position 0. When suppressed, the caller is already
                // moving the pager, so skipping setCurrentItem keeps the two callbacks from
                // bouncing.
                val position = tab?.position ?: 0
                if (!suppressTabCallback && requireBinding().capitalViewpager.currentItem != position) {
                    requireBinding().capitalViewpager.setCurrentItem(position, false)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.view?.isLongClickable = false
            }

            // Reselecting the current tab also counts as a user interaction when not suppressed,
            // so it cancels a posted pending tab.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    applyTabSelection(tab.position, !suppressTabCallback)
                }
            }
        }
        requireBinding().capitalTabLayout.addOnTabSelectedListener(tabSelectedListener!!)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                // Starting a drag is treated as the user taking over: the pending request is
                // consumed and its task removed.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    clearPendingTab()
                }
            }

            // Mirrors a swipe onto the tab strip under suppressTabCallback, so onTabSelected
            // records it as non-user and skips setCurrentItem. Children are then re-signalled so
            // the new page learns it is visible, and its neighbours are prefetched.
            override fun onPageSelected(position: Int) {
                viewModel.updateSelectedTab(position)
                val previous = suppressTabCallback
                suppressTabCallback = true
                try {
                    val targetTab = requireBinding().capitalTabLayout.getTabAt(position)
                    targetTab?.select()
                } finally {
                    suppressTabCallback = previous
                }
                dispatchSignalToChildren(PageActivationSignal(ActivationReason.PARENT_TAB, "capital_page_selected"))
                prefetchAdjacentTabs()
            }
        }
        requireBinding().capitalViewpager.registerOnPageChangeCallback(pageChangeCallback!!)

        // Syncs the strip to initialIndex once the listeners exist. The selection is marked
        // code-driven, so it neither moves the pager nor cancels a pending tab.
        if (requireBinding().capitalTabLayout.selectedTabPosition != initialIndex) {
            val previous = suppressTabCallback
            suppressTabCallback = true
            try {
                val targetTab = requireBinding().capitalTabLayout.getTabAt(initialIndex)
                targetTab?.select()
            } finally {
                suppressTabCallback = previous
            }
        }

        // Children that already exist get an initial signal, then a pending tab is scheduled if
        // navigation is selected.
        dispatchSignalToChildren(PageActivationSignal(ActivationReason.VIEW_CREATED, "capital_init"))
        schedulePendingTabApply()
    }

    override fun onBindData() {
    }

    /**
     * stateVersion is increased first, so any apply task still queued returns early. Listeners are
     * removed from this binding and the adapter cleared before the base class releases it.
     */
    override fun onBindingDestroy(binding: FragmentCapitalBinding) {
        stateVersion += 1
        removeCallbacks(pendingTabTask)
        pendingTabTask = null
        if (pageChangeCallback != null) {
            binding.capitalViewpager.unregisterOnPageChangeCallback(pageChangeCallback!!)
        }
        if (tabSelectedListener != null) {
            binding.capitalTabLayout.removeOnTabSelectedListener(tabSelectedListener!!)
        }
        pendingCancel?.invoke()
        binding.capitalViewpager.adapter = null
        pageChangeCallback = null
        tabSelectedListener = null
        pendingCancel = null
        super.onBindingDestroy(binding)
    }

    /**
     * Wraps the caller's source in a PARENT_TAB signal and hands it to the inherited visibility
     * handler.
     */
    override fun setVisible(visible: Boolean, source: String) {
        onVisibilityChanged(visible, PageActivationSignal(ActivationReason.PARENT_TAB, source))
    }

    /**
     * Deselection also drops a position queued while detached. If the view-model update removes
     * the pending id, the posted apply task is removed as well.
     */
    fun onTabRedirectSelectionChanged(primarySelected: Boolean) {
        if (!primarySelected) {
            pendingTabPosition = null
        }
        if (!isAdded || isDetached || view == null) {
            return
        }
        val beforePendingId = viewModel.pendingTabId()
        viewModel.updateTabRedirectPrimarySelection(primarySelected)
        if (beforePendingId != null && viewModel.pendingTabId() == null) {
            removeCallbacks(pendingTabTask)
            pendingTabTask = null
        }
    }

    /**
     * Positions outside 0..4 are ignored. With no view, the position is queued for initView.
     * Otherwise the view model remembers it, and a non-null result schedules an apply.
     */
    fun setPendingTabPosition(position: Int) {
        if (position < 0 || position >= tabTitles.size) {
            return
        }
        if (!isAdded || isDetached || view == null) {
            pendingTabPosition = position
            return
        }
        if (viewModel.rememberPendingTab(position) != null) {
            schedulePendingTabApply()
        }
    }

    /**
     * The posted task is removed only when consuming the view model's pending id succeeds.
     */
    fun clearPendingTab() {
        val pendingTabId = viewModel.pendingTabId() ?: return
        if (viewModel.consumePendingTab(pendingTabId)) {
            removeCallbacks(pendingTabTask)
            pendingTabTask = null
        }
    }

    private fun onChildAttached(fragment: Fragment) {
        dispatchSignalToChild(fragment, PageActivationSignal(ActivationReason.PARENT_TAB, "capital_child_attached"))
        prefetchAdjacentTabs()
    }

    private fun onChildViewCreated(fragment: Fragment) {
        dispatchSignalToChild(fragment, PageActivationSignal(ActivationReason.PARENT_TAB, "capital_child_view_created"))
        prefetchAdjacentTabs()
    }

    /**
     * The pending id is read before the update, so a user selection can still cancel the task if
     * updateSelectedTab clears the id.
     */
    private fun applyTabSelection(position: Int, fromUserInteraction: Boolean) {
        val pendingTabId = viewModel.pendingTabId()
        viewModel.updateSelectedTab(position, fromUserInteraction)
        if (fromUserInteraction && pendingTabId != null) {
            removeCallbacks(pendingTabTask)
            pendingTabTask = null
        }
    }

    /**
     * Schedules only when a view and listener exist, navigation is selected and a pending id is
     * present. Removing the earlier task first keeps at most one outstanding, and the id and
     * stateVersion are captured for applyPendingTab.
     */
    private fun schedulePendingTabApply() {
        if (binding == null || tabSelectedListener == null) {
            return
        }
        if (!currentState().navigationSelected) {
            return
        }
        val pendingTabId = viewModel.pendingTabId() ?: return
        val currentVersion = stateVersion
        removeCallbacks(pendingTabTask)
        pendingTabTask = postWithBinding { applyPendingTab(pendingTabId, currentVersion, this) }
    }

    /**
     * Gives up if the id or version changed, the index is unknown, or navigation is no longer
     * selected. Pager and strip move under suppressTabCallback, and the id is consumed only if
     * both landed on the target. For example, pending index 3 with the pager on 0 moves both to 3,
     * then consumes and records 3.
     */
    private fun applyPendingTab(pendingTabId: Long, version: Long, binding: FragmentCapitalBinding) {
        val targetPosition = viewModel.pendingTabIndex(pendingTabId)
        if (!matchesPendingTab(
                pendingTabId,
                viewModel.pendingTabId(),
                version,
                stateVersion
            )
        ) {
            return
        }
        if (targetPosition == null || !currentState().navigationSelected) {
            return
        }
        // Cleared only after every check passes; an early return leaves the field holding the
        // already-run runnable.
        pendingTabTask = null
        val targetTab = binding.capitalTabLayout.getTabAt(targetPosition) ?: return
        val previous = suppressTabCallback
        suppressTabCallback = true
        try {
            if (binding.capitalViewpager.currentItem != targetPosition) {
                binding.capitalViewpager.setCurrentItem(targetPosition, false)
            }
            targetTab.select()
        } finally {
            suppressTabCallback = previous
        }
        if (binding.capitalViewpager.currentItem == targetPosition &&
            binding.capitalTabLayout.selectedTabPosition == targetPosition
        ) {
            if (viewModel.consumePendingTab(pendingTabId)) {
                viewModel.updateSelectedTab(targetPosition)
            }
        }
    }

    /**
     * The inverse of TabPagerAdapter.createFragment. Any other child in the manager yields null
     * and is skipped by dispatch and prefetch.
     */
    private fun tabIndexOfChild(fragment: Fragment): Int? {
        return when (fragment) {
            is LendingFragment -> 0
            is NcdFragment -> 1
            is IdpFragment -> 2
            is BillFragment -> 3
            is ForfeitingFragment -> 4
            else -> null
        }
    }

    private fun isChildActive(fragment: Fragment): Boolean {
        return fragment.isAdded && !fragment.isDetached
    }

    private fun isChildAtTab(tabIndex: Int, fragment: Fragment): Boolean {
        return tabIndexOfChild(fragment) == tabIndex
    }

    /**
     * A child is told it is visible only when the parent is navigation-selected and the pager
     * shows that child's tab. A missing binding counts as not showing it, and children that are
     * not a PageVisibilityListener receive nothing.
     */
    private fun dispatchSignalToChild(fragment: Fragment, signal: PageActivationSignal, signalState: PageWorkState = currentState()) {
        val tabIndex = tabIndexOfChild(fragment) ?: return
        val selected = binding?.capitalViewpager?.currentItem == tabIndex
        val parentVisible = signalState.navigationSelected && selected
        signalState.visibleWorkAllowed
        when (fragment) {
            is PageVisibilityListener -> fragment.onVisibilityChanged(parentVisible, signal)
        }
    }

    /**
     * Requires the fragment to be added and bound. Access to childFragmentManager is wrapped, so a
     * failure ends the dispatch without an exception.
     */
    private fun dispatchSignalToChildren(signal: PageActivationSignal, signalState: PageWorkState = currentState()) {
        if (!isAdded || binding == null) {
            return
        }
        val fragmentManager = runCatching { childFragmentManager }.getOrNull() ?: return
        fragmentManager.fragments.forEach { fragment ->
            dispatchSignalToChild(fragment, signal, signalState)
        }
    }

    /**
     * Looks at the pages on either side of the current one and skips indices outside 0..4: current
     * 0 checks only 1, and current 4 only 3. The active child firstMatching picks for that tab is
     * asked to prefetch if it is a PagePrefetchListener, with a reason naming the tab title.
     */
    private fun prefetchAdjacentTabs() {
        if (!currentState().visibleWorkAllowed) {
            return
        }
        val pager = binding?.capitalViewpager ?: return
        val currentIndex = pager.currentItem
        val fragments = childFragmentManager.fragments
        for (tabIndex in listOf(currentIndex - 1, currentIndex + 1)) {
            if (tabIndex !in tabTitles.indices) {
                continue
            }
            val fragment = FragmentLifecycleUtils.firstMatching(
                fragments,
                { candidate -> isChildActive(candidate) },
                { candidate -> isChildAtTab(tabIndex, candidate) },
            ) ?: continue
            when (fragment) {
                is PagePrefetchListener -> fragment.prefetch(
                    PagePrefetchContext(
                        source = "CapitalFragment",
                        reason = "adjacent_tab_prefetch_${tabTitles[tabIndex]}",
                    ),
                )
            }
        }
    }

    /**
     * Positions must line up with tabTitles and tabIndexOfChild; the count is fixed at 5, equal to
     * tabTitles.size.
     */
    class TabPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> LendingFragment()
                1 -> NcdFragment()
                2 -> IdpFragment()
                3 -> BillFragment()
                4 -> ForfeitingFragment()
                else -> LendingFragment()
            }
        }

        override fun getItemCount(): Int = 5
    }

    /**
     * Ignores modelClass and returns a new CapitalViewModel every time; it is used only for the
     * CapitalViewModel request in viewModel.
     */
    class CapitalViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CapitalViewModel() as T
        }
    }

    companion object {

        /**
         * True only when a pending id still exists, equals the id captured at post time, and the
         * view generation is unchanged. For example, id 5 captured at version 2 fails after a
         * rebuild to version 3, or once the id is consumed to null.
         */
        fun matchesPendingTab(
            pendingTabId: Long,
            currentPendingTabId: Long?,
            version: Long,
            currentVersion: Long,
        ): Boolean {
            return currentPendingTabId != null &&
                pendingTabId == currentPendingTabId &&
                version == currentVersion
        }
    }
}
