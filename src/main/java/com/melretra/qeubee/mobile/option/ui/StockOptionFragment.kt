package com.melretra.qeubee.mobile.option.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import app.bond.option.StockOptionGroup
import app.bond.option.StockOptionState
import app.live.util.ToastHelper
import app.option.ui.OptionGroupManager
import app.grouplist.StockGroupAdapter
import app.option.ui.StockOperationPopup
import app.resources.R
import app.snapshot.SnapshotLoadIntent
import app.webview.launch.WebViewLauncher
import cache.command.CommandGate
import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.AddStockGroupEvent
import com.melretra.base.bean.RefreshGroupStocksEvent
import com.melretra.qeubee.mobile.databinding.FragmentOptionGroupBinding
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.option.viewmodel.StockOptionViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows stock groups as a TabLayout above a ViewPager2 and keeps both in step with the ViewModel
 * state. Only real user choices reach viewModel.selectGroup; the flags ignoreTabSelection and
 * suppressPageSelect mark syncing done by the code itself.
 */
class StockOptionFragment :
    BaseLazyVBFragment<FragmentOptionGroupBinding, StockOptionViewModel>() {
    private class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return StockOptionViewModel() as T
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentOptionGroupBinding.inflate(inflater, container, false)
    /**
     * Built on first access through a ViewModelProvider scoped to this fragment, so the same
     * ViewModel survives configuration changes; NONE skips lazy's locking.
     */
    override val viewModel: StockOptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory())[StockOptionViewModel::class.java]
    }
    /**
     * Assigned in setupPager; renderState, the listeners and onBindingDestroy all assume
     * setupPager has already run.
     */
    private lateinit var pageAdapter: StockGroupAdapter
    private var groupController: OptionGroupManager? = null
    private var stockPopupMenu: StockOperationPopup? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    /**
     * Set when a page is selected mid-drag; onPageScrollIdle checks only whether it is non-null,
     * then loads the pager's current item.
     */
    private var pendingTabPosition: Int? = null
    /**
     * True only inside selectTab, so onTabSelected returns before starting a load for a selection
     * the code made itself.
     */
    private var ignoreTabSelection: Boolean = false
    /**
     * True only while onTabSelected moves the pager, so onPageSelected skips selectGroupAt and the
     * tab handler loads the group once by itself.
     */
    private var suppressPageSelect: Boolean = false
    /**
     * Group whose manage screen is open; it is read only when that screen returns.
     */
    private var pendingManageGroupId: Int? = null
    /**
     * Groups the tabs were last built from; compared with list equality in updateTabs.
     */
    private var currentGroups: List<StockOptionGroup> = emptyList()
    /**
     * Shared gate for both click paths; each call uses its own key with a 600 ms argument.
     */
    private val clickDebouncer = CommandGate()

    private val manageGroupLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 管理页返回成功时才通知 ViewModel 对应分组内容已变化。
            if (result.resultCode == Activity.RESULT_OK) {
                // Runs only on RESULT_OK with a recorded id; the id is cleared in every case, so a
                // cancelled manage screen refreshes nothing.
                pendingManageGroupId?.let(viewModel::onGroupContentChanged)
            }
            pendingManageGroupId = null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun initView() {
        stockPopupMenu = StockOperationPopup(requireContext())
        groupController = OptionGroupManager(this, viewModel)

        requireBinding().tabLayout.setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.dp_15), 0)
        // The pager and adapter are set up before the tab listener, because onTabSelected reads
        // pageAdapter.
        setupPager()
        setupTabListener()
        requireBinding().groupButton.setOnClickListener {
            groupController?.showGroupDialog()
        }
    }

    override fun onBindData() {
        viewModel.state.observeState {
            // 收到新状态后再由 fragment 决定是否重新建 TabLayout 或同步 ViewPager 当前项。
            it?.let(::renderState)
        }
        // 一次性提示直接用 Toast 显示。
        viewModel.toastEvent.collectForeverFlowAction { it?.let(ToastHelper::showToast) }
    }

    /**
     * Loading comes from state, work-state and prefetch callbacks instead of this hook.
     */
    override fun initData(isFirstRequest: Boolean) = Unit

    /**
     * Applies the adapter state first, so indexOfGroup sees the new groups, and rebuilds the tabs
     * before any tab is selected by index. Example: groups [A, B, C] with B selected gives index
     * 1; if the pager rests idle on 0, the pager moves to 1 and tab 1 is selected.
     */
    private fun renderState(state: StockOptionState) {
        pageAdapter.applyState(state)
        updateTabs(state.groups)
        val groupIndex = pageAdapter.indexOfGroup(state.selectedGroupId)
        // indexOfGroup gives a negative value when the selected id is not in the adapter; in that
        // case nothing is synced.
        if (groupIndex >= 0) {
            // 页面拖动中不强制同步当前项和 Tab。
            val pagerSettled = requireBinding().viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE
            val needSyncPage = requireBinding().viewPager.currentItem != groupIndex
            val needSyncTab = requireBinding().tabLayout.selectedTabPosition != groupIndex
            if (pagerSettled && needSyncPage) {
                requireBinding().viewPager.setCurrentItem(groupIndex, false)
            }
            if (pagerSettled && needSyncTab) {
                selectTab(groupIndex)
            }
        }
        // The retry action reloads the whole group list through viewModel.retryGroups.
        requireBinding().groupStateLayout.showState(state.buildPageState(), onRetry = viewModel::retryGroups)
        groupController?.updateGroups(state.groups)
    }

    private fun updateTabs(groups: List<StockOptionGroup>) {
        // An unchanged list leaves the existing tabs and their selection as they are.
        if (currentGroups == groups) return
        // 分组列表变化时重建 Tab，并关闭 Tab 的长按提示。
        tabSelectedListener?.let(requireBinding().tabLayout::removeOnTabSelectedListener)
        requireBinding().tabLayout.removeAllTabs()

        groups.forEach { group ->
            requireBinding().tabLayout.addTab(requireBinding().tabLayout.newTab().setText(group.name), false)
        }
        tabSelectedListener?.let(requireBinding().tabLayout::addOnTabSelectedListener)
        // Posted instead of run inline; onTabSelected and onTabUnselected also disable the tooltip
        // on the tab they receive.
        requireBinding().tabLayout.postDelayed({
            withBinding {
                repeat(tabLayout.tabCount) { index ->
                    tabLayout.getTabAt(index)?.let(::disableTabTooltip)
                }
            }
        }, 0L)
        currentGroups = groups
    }

    private fun setupPager() {
        // 这里只建立 ViewPager 和 Adapter 的技术绑定；页面切换后的数据动作统一收口给 selectGroupAt。
        pageAdapter = StockGroupAdapter(createAdapterCallback())
        requireBinding().viewPager.adapter = pageAdapter
        requireBinding().swipeLayout.bindViewPager(requireBinding().viewPager)

        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions the adapter has no group for are ignored.
                if (pageAdapter.getGroup(position) == null) return
                // 程序内联动 Tab 时只改选中态，不能再触发普通数据加载。
                selectTab(position)
                // 程序驱动的 pager 同步不再走数据加载。
                if (suppressPageSelect) return
                // 拖动过程中 Pager 持续回调，这里只记下最后停住的页面，不做真实加载。
                if (requireBinding().viewPager.getScrollState() == ViewPager2.SCROLL_STATE_IDLE) {
                    selectGroupAt(position)
                } else {
                    pendingTabPosition = position
                }
            }

            // SETTLING is not handled, so the ViewModel's scrolling flag stays true from a drag
            // through settling until the pager is idle.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // The pending group is selected before the ViewModel is told that
                        // scrolling has stopped.
                        onPageScrollIdle()
                        viewModel.setGroupPagerScrolling(false)
                    }

                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        viewModel.setGroupPagerScrolling(true)
                    }
                }
            }
        }
        // Registered with the callback assigned just above; it is unregistered in
        // onBindingDestroy.
        requireBinding().viewPager.registerOnPageChangeCallback(pageChangeCallback!!)
    }

    private fun setupTabListener() {
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab or a tab without a group returns early, but the tooltip is disabled
                // first.
                val tabPosition = tab?.position ?: return
                tab.let(::disableTabTooltip)
                if (pageAdapter.getGroup(tabPosition) == null) return
                // 程序代码同步 selectedTabPosition 时只负责视觉联动，不能再发起真实加载。
                if (ignoreTabSelection) return
                pendingTabPosition = null
                // The pager jumps without animation, and the flag is reset in finally even if
                // setCurrentItem throws. Any pending drag position is dropped first because the
                // tap wins.
                if (requireBinding().viewPager.currentItem != tabPosition) {
                    suppressPageSelect = true
                    try {
                        requireBinding().viewPager.setCurrentItem(tabPosition, false)
                    } finally {
                        suppressPageSelect = false
                    }
                }
                // 点中 Tab 时立即选中对应分组。
                selectGroupAt(tabPosition)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                if (tab != null) disableTabTooltip(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }
        requireBinding().tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
    }

    /**
     * Adapter events are routed to navigation, reload, or the stock menu.
     */
    private fun createAdapterCallback() = object : StockGroupAdapter.StockGroupCallbacks {
        override fun onGroupClick(group: StockOptionGroup) {
            openGroupManageScreen(group)
        }

        override fun onStockClick(stock: StockListItemBean) {
            val stockKey = "open_stock_detail:${stock.secCode.orEmpty()}"
            // A repeat click that the gate rejects for the same secCode key does nothing.
            if (!clickDebouncer.tryAcquire(stockKey, 600L)) {
                return
            }
            WebViewLauncher.openUrl(requireContext(), stock.secCode)
        }

        override fun onRetry(groupId: Int) {
            // Reloads one group using a pull intent.
            viewModel.refreshGroup(groupId, SnapshotLoadIntent.pull())
        }

        override fun onItemClick(groupId: Int, stock: StockListItemBean, anchor: View) {
            showStockMenu(groupId, stock, anchor)
        }
    }

    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        // Only the state is forwarded; the signal is not passed on.
        viewModel.updatePageWorkState(state)
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    /**
     * Detaches listeners before clearing the adapter and releasing it, then resets all view-tied
     * fields. Emptying currentGroups makes the next binding rebuild its tabs even when the group
     * list is unchanged.
     */
    override fun onBindingDestroy(binding: FragmentOptionGroupBinding) {
        binding.groupStateLayout.release()
        binding.swipeLayout.unbindViewPager()
        pageChangeCallback?.let(binding.viewPager::unregisterOnPageChangeCallback)
        tabSelectedListener?.let(binding.tabLayout::removeOnTabSelectedListener)
        binding.viewPager.adapter = null
        pageAdapter.release()
        groupController?.resetDialog()
        groupController = null
        stockPopupMenu?.dismiss()
        stockPopupMenu = null
        pageChangeCallback = null
        tabSelectedListener = null
        currentGroups = emptyList()
        pendingTabPosition = null
        ignoreTabSelection = false
        suppressPageSelect = false
        // The base class is called last, after this binding's resources are released.
        super.onBindingDestroy(binding)
    }

    override fun onDestroy() {
        // Unregistering here pairs with the registration in onCreate; the event handlers only call
        // the ViewModel, so they do not need a binding.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    private fun selectTab(position: Int) {
        // No-op when the tab is already selected; otherwise the flag turns the resulting
        // onTabSelected into a visual change only.
        if (requireBinding().tabLayout.selectedTabPosition == position) return
        ignoreTabSelection = true
        try {
            requireBinding().tabLayout.selectTab(requireBinding().tabLayout.getTabAt(position))
        } finally {
            ignoreTabSelection = false
        }
    }

    /**
     * Loads the pager's current item instead of the recorded position, because the page where the
     * drag stopped can differ from the last page selected during it. Example: a drag passes page 2
     * and settles back on 1, so group 1 is loaded.
     */
    private fun onPageScrollIdle() {
        if (pendingTabPosition == null) return
        pendingTabPosition = null
        // 分组切换真正稳定后再兑现一次数据动作，这里只同步“当前已停住的当前项”。
        selectGroupAt(requireBinding().viewPager.currentItem)
    }

    /**
     * Every path that changes the group ends here, and unknown positions are ignored.
     */
    private fun selectGroupAt(position: Int) {
        val group = pageAdapter.getGroup(position) ?: return
        // Pager 和程序联动都只在这里把当前分组交给 ViewModel。
        viewModel.selectGroup(group.id)
    }

    private fun showStockMenu(groupId: Int, stock: StockListItemBean, anchor: View) {
        // A null secCode becomes an empty string before it reaches the ViewModel.
        val secCode = stock.secCode.orEmpty()
        // 弹出操作菜单：删除或置顶当前分组里的这只股票。
        stockPopupMenu?.showAt(
            anchor = anchor,
            onDelete = {
                viewModel.removeStock(groupId, secCode, ::showDeleteResult)
            },
            onMoveToTop = {
                viewModel.moveStockToTop(groupId, secCode) { moved ->
                    if (moved) {
                        // 置顶成功后通知 adapter 处理对应分组。
                        pageAdapter.scrollGroupToTop(groupId)
                    }
                }
            },
        )
    }

    /**
     * Receives the result callback from viewModel.removeStock.
     */
    private fun showDeleteResult(success: Boolean) {
        ToastHelper.showToast(
            if (success) "删除成功" else "删除失败",
        )
    }

    /**
     * Debounced per group id; the id is recorded before launch so the result callback knows which
     * group to refresh. The extras pass the group's id and name to StockListManageActivity.
     */
    private fun openGroupManageScreen(group: StockOptionGroup) {
        val groupKey = "open_group_manage:${group.id}"
        if (!clickDebouncer.tryAcquire(groupKey, 600L)) {
            return
        }
        // 进入管理页后只记住目标 groupId，真正刷新要等管理页明确返回成功后再做。
        pendingManageGroupId = group.id
        manageGroupLauncher.launch(
            Intent(requireContext(), StockListManageActivity::class.java).apply {
                putExtra("groupId", group.id)
                putExtra("groupName", group.name)
            },
        )
    }

    /**
     * An empty tooltip together with long-click off stops the tab's long-press hint.
     */
    private fun disableTabTooltip(tab: TabLayout.Tab) {
        tab.view.isLongClickable = false
        tab.view.tooltipText = ""
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddStockGroupEvent(event: AddStockGroupEvent) {
        // 外部页面新增分组后交给 ViewModel 处理。
        viewModel.onExternalGroupAdded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGroupStocksEvent(event: RefreshGroupStocksEvent) {
        // 分组内容被外部改动时把对应 groupId 交给 ViewModel。
        viewModel.onGroupContentChanged(event.groupId)
    }

    private companion object
}
