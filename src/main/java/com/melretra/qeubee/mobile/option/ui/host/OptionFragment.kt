/*
 * Hosts a pager of option sub-pages under a tab strip and keeps the two in step both ways: a tab
 * click moves the pager, and a page swipe selects the tab. Each selection goes through selectTab.
 * It records selectedTab, shows or hides the landscape button, sends an activation signal to every
 * child fragment, and asks only the pages one step away to prefetch. Child views created later
 * receive the same signal through a lifecycle callback. The landscape button launches an activity
 * for the visible BOND or OVERSEAS_BOND child, and an OK result is handed back to that child. Tab
 * requests made through switchPage go through tabResolver, and a pending one is applied by
 * selectInitialTab.
 */
package com.melretra.qeubee.mobile.option.ui.host

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activation.ActivationReason
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import lifecycle.PagePrefetchListener
import app.grouplist.OptionTabAdapter
import app.keyboard.ResourceUtils
import app.navigation.isChildTabSelected
import app.option.ui.OptionTab
import app.option.ui.PendingTabHolder
import app.resources.R
import app.tracking.EventTracker
import app.util.ThrottleGate
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.databinding.FragmentOptionBinding
import com.melretra.qeubee.mobile.option.ui.BondOptionFragment
import com.melretra.qeubee.mobile.option.ui.BondOptionLandscapeActivity
import com.melretra.qeubee.mobile.option.ui.OptionPelmeVexFragment
import com.melretra.qeubee.mobile.option.ui.StockOptionFragment
import com.melretra.qeubee.mobile.option.ui.tortemex.host.TorteMexOptionFragment
import com.melretra.qeubee.mobile.option.viewmodel.OptionViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import kotlin.math.abs

/**
 * Option Tab 主容器 Fragment。
 *
 * 通过 ViewPager2 + TabLayout 承载 BOND / OVERSEAS_BOND / STOCK / PelmeVex 子 Tab。
 *
 * ## 生命周期与状态同步
 * 父 Fragment 将状态信号分发给子 Fragment；子 Fragment view 创建后也会收到一次信号。
 *
 * ## 横屏入口
 * BOND / OVERSEAS_BOND 子 Tab 的横屏入口按钮在此托管，结果交由对应子 Fragment 处理。
 */
class OptionFragment :
    BaseLazyVBFragment<FragmentOptionBinding, OptionViewModel>() {

    /**
     * Set up in setupViewPager; switchPage checks isInitialized so a tab request made before the
     * views exist does not touch it.
     */
    private lateinit var viewPagerAdapter: OptionTabAdapter
    /**
     * The listener and callback are kept in fields so that onBindingDestroy can unregister exactly
     * the instances that were added.
     */
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * The order of this list defines both the pager index and the tab position, and
     * notifyAdjacency measures distance with it.
     */
    private var tabs: List<OptionTab> = emptyList()
    /**
     * Updated only in selectTab. It defaults to BOND until onInitViews sets it to the first entry
     * of tabs.
     */
    private var selectedTab: OptionTab = OptionTab.BOND
    private val tabResolver = PendingTabHolder()
    /**
     * Both launchers are field initializers, so registration happens while the fragment is being
     * constructed, which the Activity Result API requires.
     */
    private val torteMexLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onTorteMexResult(it) }

    private val bondLandscapeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { onBondOptionResult(it) }

    /**
     * 子 Fragment 生命周期回调。
     *
     * 子 Fragment 的 view 创建完成后分发信号，并通知相邻预加载。
     */
    private val childFragmentCallback = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Catches child pages whose view is created after the last selection change; without this
        // they would miss the signal until the next tab switch.
        override fun onFragmentViewCreated(
            fm: FragmentManager,
            fragment: Fragment,
            view: View,
            savedInstanceState: Bundle?
        ) {
            dispatchSignalToChild(fragment, PageActivationSignal(ActivationReason.PARENT_TAB, "option_child_view_created"))
            notifyAdjacency(fragment)
        }
    }

    /**
     * Built on first access without locking. The factory always returns a new no-argument
     * OptionViewModel.
     */
    override val viewModel: OptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, OptionViewModelFactory()).get(OptionViewModel::class.java)
    }

    /**
     * Undoes everything initView registered, then nulls the fields so the next initView starts
     * from a clean state.
     */
    override fun onBindingDestroy(binding: FragmentOptionBinding) {
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        tabSelectedListener?.let { binding.tabLayout.removeOnTabSelectedListener(it) }
        childFragmentManager.unregisterFragmentLifecycleCallbacks(childFragmentCallback)
        // Clearing the adapter drops the pager's reference to an adapter that holds this fragment.
        binding.viewPager.adapter = null
        pageChangeCallback = null
        tabSelectedListener = null
        super.onBindingDestroy(binding)
    }

    // ==================== Inflate ====================

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentOptionBinding {
        return FragmentOptionBinding.inflate(inflater, container, false)
    }

    // ==================== Lifecycle ====================

    override fun onInitViews() {
        // selectedTab starts at the first entry, which matches setupTabs styling index 0 as
        // selected.
        tabs = OptionTab.tabsFor(false)
        selectedTab = tabs.first()
    }

    /**
     * Order matters. The callback is registered before the adapter creates children, tabs exist
     * before setupViewPager's selectTab reads tabLayout, and the initial tab is chosen last
     * because it needs both.
     */
    override fun initView() {
        // The false argument limits the callback to direct children of this fragment.
        childFragmentManager.registerFragmentLifecycleCallbacks(childFragmentCallback, false)
        setupTabs()
        setupViewPager()
        setupSearchButton()
        setupBondButton()
        selectInitialTab()
    }

    /**
     * Pages already added get their prefetch request once data loading starts, provided visible
     * work is allowed.
     */
    override fun initData(isFirstRequest: Boolean) {
        notifyAdjacencyForAll()
    }

    // ==================== 生命周期信号 ====================

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        dispatchSignalToAll(state, signal)
    }

    override fun onPageActivated(context: PageActivationContext) {
        notifyAdjacencyForAll()
    }

    /**
     * 对所有已添加的子 Fragment 通知相邻预加载。
     * 仅在父层允许可见工作时执行。
     */
    private fun notifyAdjacencyForAll() {
        // While the parent may not do visible work, no child is asked to prefetch.
        if (!isVisibleWorkAllowed()) return
        childFragmentManager.fragments.forEach { fragment ->
            notifyAdjacency(fragment)
        }
    }

    /**
     * 仅通知与当前 Tab 相邻的子 Fragment 进行预加载。
     */
    private fun notifyAdjacency(fragment: Fragment) {
        if (!isVisibleWorkAllowed()) return
        // Fragments that map to no tab are ignored, and so is a tab missing from tabs.
        val type = resolveTabType(fragment) ?: return
        val currentIdx = tabs.indexOf(selectedTab)
        val targetIdx = tabs.indexOf(type)
        if (currentIdx < 0 || targetIdx < 0) return
        // Only pages exactly one step from the selected tab prefetch. The selected tab itself is
        // distance 0 and is skipped. For example, with tabs BOND, OVERSEAS_BOND, STOCK, PELMEVEX and
        // STOCK selected at index 2, OVERSEAS_BOND (1) and PELMEVEX (3) prefetch.
        if (abs(targetIdx - currentIdx) != 1) return
        (fragment as? PagePrefetchListener)?.prefetch(
            PagePrefetchContext(
                source = "OptionFragment",
                reason = "adjacent_to:${selectedTab.name}"
            )
        )
    }

    // ==================== Tab 配置 ====================

    private fun setupTabs() {
        // Clearing first keeps a repeated setup from duplicating tabs.
        requireBinding().tabLayout.removeAllTabs()
        tabs.forEachIndexed { index, tab ->
            val isSelected = index == 0
            requireBinding().tabLayout.addTab(createTabView(tab, isSelected))
        }
        // The same instance is stored for removal in onBindingDestroy.
        tabSelectedListener = createTabListener().also { requireBinding().tabLayout.addOnTabSelectedListener(it) }
    }

    private fun createTabView(tab: OptionTab, selected: Boolean): TabLayout.Tab {
        val tabView = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_option_tab, requireBinding().tabLayout, false)
        tabView.findViewById<TextView>(R.id.tv_tab_title).apply {
            text = tab.label
            setTypeface(null, Typeface.BOLD)
        }
        return requireBinding().tabLayout.newTab().apply {
            customView = tabView
            updateTabStyle(selected)
        }
    }

    /**
     * 更新 Tab 样式
     */
    private fun TabLayout.Tab.updateTabStyle(selected: Boolean) {
        // Selected and unselected tabs differ in both colour and size. Sizes come from dimension
        // resources converted to dp and applied in DIP units.
        customView?.findViewById<TextView>(R.id.tv_tab_title)?.let { textView ->
            textView.setTextColor(
                textView.resources.getColor(
                    if (selected) R.color.tab_text_selected else R.color.tab_text_normal,
                    null
                )
            )
            textView.setTextSize(
                android.util.TypedValue.COMPLEX_UNIT_DIP,
                if (selected) ResourceUtils.dimenToDp(R.dimen.tab_text_size_selected)
                else ResourceUtils.dimenToDp(R.dimen.tab_text_size_normal)
            )
        }
    }

    /**
     * A click selects the pager page, which calls onPageSelected and then selectTab. The position
     * guards on both sides stop the two from calling each other in a loop.
     */
    private fun createTabListener() = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                it.updateTabStyle(true)
                // 同步 ViewPager2（不触发动画）
                if (requireBinding().viewPager.currentItem != it.position) {
                    requireBinding().viewPager.setCurrentItem(it.position, false)
                }
                // PelmeVex Tab 选中时埋点
                val tabType = tabs.getOrNull(it.position)
                // The tracking event fires only when the PelmeVex tab is selected.
                if (tabType == OptionTab.PELMEVEX) {
                    // Tracking runs inside the view's scope, so it is tied to the current view's
                    // lifetime.
                    launchInViewScope {
                        EventTracker.track("920311000006")
                    }
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.updateTabStyle(false)
        }

        // Reselecting the current tab does nothing.
        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    // ==================== ViewPager2 配置 ====================

    private fun setupViewPager() {
        // The adapter is created with this fragment as host, so its pages live in
        // childFragmentManager. That is the manager the dispatch and lookup methods iterate.
        viewPagerAdapter = OptionTabAdapter(this, tabs)

        // Registered before the adapter is set, so the first page selection is observed.
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        }.also { requireBinding().viewPager.registerOnPageChangeCallback(it) }

        requireBinding().viewPager.adapter = viewPagerAdapter
        // Keeps one page on each side alive, the same one-step distance that notifyAdjacency uses
        // for prefetching.
        requireBinding().viewPager.offscreenPageLimit = 1
        // Applies state for the starting page once even if no page-selected event arrives, for
        // example position 0 with BOND selected.
        selectTab(requireBinding().viewPager.currentItem)
    }

    private fun selectTab(position: Int) {
        // An out-of-range position changes nothing.
        val tabType = tabs.getOrNull(position) ?: return
        selectedTab = tabType

        // 同步 TabLayout 选中状态
        if (requireBinding().tabLayout.selectedTabPosition != position) {
            requireBinding().tabLayout.selectTab(requireBinding().tabLayout.getTabAt(position))
        }

        updateLandscapeButton()

        // Signals are sent before prefetching, so each child knows whether it is selected before
        // adjacent pages are asked to prefetch.
        dispatchSignalToAll(
            parentState = currentState(),
            signal = PageActivationSignal(
                source = ActivationReason.PARENT_TAB,
                reason = "option_tab:${selectedTab.name}"
            )
        )
        notifyAdjacencyForAll()
    }

    /**
     * 分发生命周期信号到指定子 Fragment。
     *
     * 子 Fragment 是否视为选中，由父状态、子 Tab 类型与当前选中 Tab 共同决定。
     */
    private fun dispatchSignalToChild(
        fragment: Fragment,
        signal: PageActivationSignal,
        parentState: PageWorkState = currentState()
    ) {
        // Fragments without a tab type get no signal at all.
        val tabType = resolveTabType(fragment) ?: return
        // isChildTabSelected combines the parent's work state with whether this child's tab equals
        // selectedTab.
        val isSelected = isChildTabSelected(parentState, tabType, selectedTab)
        (fragment as? BaseLazyVBFragment<*, *>)?.run {
            // A child page's host is this tab: it is visible while the tab may do its work.
            onVisibilityChanged(parentState.navigationSelected, signal)
            // Visibility comes from the parent's navigation state, and selection is decided per
            // child.
            notifySelected(isSelected, signal)
        }
    }

    /**
     * 分发信号到所有已添加的子 Fragment。
     */
    private fun dispatchSignalToAll(parentState: PageWorkState, signal: PageActivationSignal) {
        childFragmentManager.fragments.forEach { fragment ->
            dispatchSignalToChild(fragment, signal, parentState)
        }
    }

    /**
     * 根据 Fragment 类型解析对应的 OptionTab
     */
    private fun resolveTabType(fragment: Fragment): OptionTab? {
        // This mapping is the only link between child fragments and tabs. A new child type must be
        // added here, or it gets no signals and no prefetch.
        return when (fragment) {
            is BondOptionFragment -> OptionTab.BOND
            is StockOptionFragment -> OptionTab.STOCK
            is TorteMexOptionFragment -> OptionTab.OVERSEAS_BOND
            is OptionPelmeVexFragment -> OptionTab.PELMEVEX
            else -> null
        }
    }

    // ==================== 横屏入口 ====================

    private fun setupBondButton() {
        requireBinding().ivLandscape.setOnClickListener {
            // Clicks within the throttle interval are dropped.
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            // The button is shown only for these two tabs. Any other selectedTab makes the click a
            // no-op.
            when (selectedTab) {
                OptionTab.BOND -> openBondLandscape()
                OptionTab.OVERSEAS_BOND -> openTorteMexIntent()
                else -> {}
            }
        }
        updateLandscapeButton()
    }

    private fun openBondLandscape() {
        // The visible BOND child is the one whose grouping and sort settings are passed to the
        // landscape screen.
        val fragment = childFragmentManager.fragments
            .filterIsInstance<BondOptionFragment>()
            .firstOrNull { it.isVisible }
        // Nothing launches when no such child is visible or it has no arguments to give.
        val args = fragment?.getLandscapeArgs() ?: return
        bondLandscapeLauncher.launch(
            BondOptionLandscapeActivity.createIntent(
                context = requireContext(),
                groupKey = args.groupKey,
                groupName = args.groupName,
                sortField = args.sortField,
                sortType = args.sortType,
            )
        )
    }

    private fun openTorteMexIntent() {
        val fragment = childFragmentManager.fragments
            .filterIsInstance<TorteMexOptionFragment>()
            .firstOrNull { it.isVisible }
        val intent = fragment?.buildLandscapeIntent(requireContext()) ?: return
        torteMexLauncher.launch(intent)
    }

    private fun onBondOptionResult(result: ActivityResult) {
        // Cancelled or failed results are ignored. Only an OK result reaches the child that is
        // visible now.
        if (result.resultCode != Activity.RESULT_OK) return
        childFragmentManager.fragments.filterIsInstance<BondOptionFragment>()
            .firstOrNull { it.isVisible }
            ?.applyLandscapeResult(result.data)
    }

    private fun onTorteMexResult(result: ActivityResult) {
        if (result.resultCode != Activity.RESULT_OK) return
        childFragmentManager.fragments
            .filterIsInstance<TorteMexOptionFragment>()
            .firstOrNull { it.isVisible }
            ?.applyExternalSort(result.data)
    }

    private fun updateLandscapeButton() {
        // Kept in line with the click handler in setupBondButton: visible exactly for the tabs
        // that handler acts on.
        requireBinding().ivLandscape.visibility = when (selectedTab) {
            OptionTab.BOND, OptionTab.OVERSEAS_BOND -> View.VISIBLE
            else -> View.GONE
        }
    }

    // ==================== 搜索 ====================

    private fun setupSearchButton() {
        requireBinding().ivSearchKey.setOnClickListener {
            if (ThrottleGate.isWithinInterval()) return@setOnClickListener
            openSearch()
        }
    }

    private fun openSearch() {
        val intent = Intent(requireContext(), SearchActivity::class.java).apply {
            // Opens search in option mode, at the target tab index passed as 0.
            putExtra("key_is_option", true)
            putExtra("key_target_tab", 0)
        }
        startActivity(intent)
    }

    // ==================== 初始 Tab 选择 ====================

    private fun selectInitialTab() {
        // Only a pending tab that is in the current tab set is applied. With none pending, the
        // pager stays on its current page.
        tabResolver.takePendingTab(tabs.toSet())?.let { selectTabItem(it) }
    }

    private fun selectTabItem(tab: OptionTab) {
        val index = tabs.indexOf(tab)
        if (index < 0) return
        // Moving the pager triggers onPageSelected, then selectTab, which updates selectedTab and
        // dispatches signals.
        requireBinding().viewPager.setCurrentItem(index, false)
        requireBinding().tabLayout.selectTab(requireBinding().tabLayout.getTabAt(index))
    }

    /**
     * 切换到指定索引的 Tab（供外部调用）。
     */
    fun switchPage(tabPosition: Int) {
        // Positions that map to no OptionTab, or to a tab outside the shown set, are ignored.
        val tab = OptionTab.fromPosition(tabPosition) ?: return
        if (tab !in OptionTab.tabsFor(false)) {
            return
        }
        // The tab counts as ready only when the binding exists, the adapter is set up and the tab
        // is in tabs. tabResolver returns the tab to select now, if any, and selectInitialTab can
        // pick it up later.
        val isReady = binding != null && this::viewPagerAdapter.isInitialized && tab in tabs
        tabResolver.deferTab(tab, isReady)?.let { selectTabItem(it) }
    }

    // ==================== ViewModel Factory ====================

    private class OptionViewModelFactory : ViewModelProvider.Factory {
        /**
         * Returns OptionViewModel whatever modelClass is requested, which is why the unchecked
         * cast is suppressed.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return OptionViewModel() as T
        }
    }

    companion object
}
