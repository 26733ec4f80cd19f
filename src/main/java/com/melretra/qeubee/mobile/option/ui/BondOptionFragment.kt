/*
 * Shows bond groups as tabs over a swipeable pager, draws both from the state that
 * BondOptionViewModel emits, and sends tab, swipe, row and popup actions back to the view model as
 * selection, sort, refresh or edit requests. Each incoming state is cached in lastState, but it is
 * drawn only while visible work is allowed, and page activation draws the cached state again. Tab
 * and pager selection are kept in step through selectTabAt, whose tabSelectionSilenced flag stops
 * a tab change made in code from re-entering selectGroupByKey. Repeated taps are filtered by one
 * shared CommandGate, with a key per action, group and bond. onBindingDestroy removes every
 * listener and popup and resets every cached field before the base teardown runs.
 */
package com.melretra.qeubee.mobile.option.ui

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.activation.PageWorkState
import app.bond.option.BondIdentity
import app.bond.option.BondLandscapeArgs
import app.bond.option.BondOptionGroup
import app.bond.option.BondOptionState
import app.bond.option.BondSortField
import app.bond.option.ScrollAnchor
import app.bond.ui.BondFormatter
import eventbus.EventBus
import app.grouplist.BondGroupAdapter
import app.live.util.showToast
import app.live.util.showToastResId
import app.option.ui.BondOperationPopup
import app.option.ui.BondOptionOperationActions
import app.option.ui.OptionGroupController
import app.resources.DrawableIds
import app.resources.StringIds
import app.snapshot.SnapshotLoadIntent
import mn.ResubscribeEvent
import app.util.DeepLinkRouter
import cache.command.CommandGate
import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.AddGroupEvent
import com.melretra.base.bean.RefreshGroupBondsEvent
import com.melretra.qeubee.mobile.databinding.FragmentOptionGroupBinding
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.viewmodel.BondOptionViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateLayout
import com.melretra.qeubee.websocket.consumer.data.resp.BondOptionUpdateBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.coroutines.flow.collect
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity

class BondOptionFragment : BaseLazyVBFragment<FragmentOptionGroupBinding, BondOptionViewModel>() {

    /**
     * Not synchronized: the view model is built on first read of viewModel, through a
     * ViewModelProvider scoped to this fragment.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) { createViewModel() }
    /**
     * Assigned in setupPager during initView; renderState, the pager and tab callbacks and
     * onBindingDestroy all read it, so it must exist before any state is drawn.
     */
    private lateinit var pageAdapter: BondGroupAdapter
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var groupMenu: OptionGroupController? = null
    private var bondMenu: BondOperationPopup? = null
    /**
     * Newest non-null state, kept even while hidden so refreshState can draw it later; cleared
     * when the view is destroyed.
     */
    private var lastState: BondOptionState? = null
    /**
     * Groups the tabs were last built from; renderTabs skips the rebuild when a new list is equal
     * to this one.
     */
    private var groups: List<BondOptionGroup> = emptyList()
    /**
     * True only inside selectTabAt's selectTab call, so onTabSelected still refreshes the tab's
     * look but does not select a group.
     */
    private var tabSelectionSilenced = false
    /**
     * Key of the group opened in the manage screen, so the result callback knows which group to
     * reload.
     */
    private var pendingGroupKey: String? = null
    private val clickGuard = CommandGate()
    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires.
     * RESULT_OK reloads the pending group, and any result clears the key so a later result cannot
     * reuse it.
     */
    private val manageGroupLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            pendingGroupKey?.let(viewModel::onGroupContentChanged)
        }
        pendingGroupKey = null
    }

    override fun shouldRegisterEventBus(): Boolean = true

    override val viewModel: BondOptionViewModel
        get() = viewModelLazy.value

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    /**
     * Draws the cached state, since states that arrive while hidden are stored but not drawn.
     */
    override fun onPageActivated(context: PageActivationContext) {
        refreshState()
    }

    /**
     * Only the work state is forwarded; the signal is not used.
     */
    override fun onWorkStateChanged(
        state: PageWorkState,
        signal: PageActivationSignal
    ) {
        viewModel.updatePageWorkState(state)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOptionGroupBinding {
        // attachToParent is false, so the fragment machinery adds the root view itself.
        return FragmentOptionGroupBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        bondMenu = BondOperationPopup(requireContext())
        // Choosing a group in the controller's dialog goes through selectGroupByKey, the same
        // pager, tab and view model path that tab taps use.
        groupMenu = OptionGroupController(
            fragment = this,
            viewModel = viewModel,
            onGroupSelected = ::selectGroupByKey
        )
        requireBinding().tabLayout.setPadding(0, 0, resources.getDimensionPixelSize(DrawableIds.tabEndPadding), 0)
        setupPager()
        setupTabs()
        requireBinding().icon.setOnClickListener {
            // The dialog opens only when the gate grants this key for the 600 ms window.
            if (clickGuard.tryAcquire("show_group_manage", 600L)) {
                groupMenu?.showGroupDialog()
            }
        }
    }

    /**
     * First and later requests both just redraw; loading is left to the view model.
     */
    override fun initData(isFirstRequest: Boolean) {
        refreshState()
    }

    override fun onBindData() {
        // Null states are dropped. Every other state is cached, but drawn only when visible work
        // is allowed.
        viewModel.state.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            lastState = state
            if (isVisibleWorkAllowed()) renderState(state)
        }
        viewModel.toastEvent.collectForeverFlowAction { it?.let(::showToast) }
        // The collection runs in the view scope, so each ResubscribeEvent reaches the view model
        // only while the view exists.
        launchInViewScope { EventBus.observe(ResubscribeEvent::class.java).collect { viewModel.onResubscribe() } }
    }

    /**
     * Listeners are removed and the adapter released and detached while the binding is still
     * valid. View-bound fields are then reset so a recreated view starts empty, and super runs
     * last.
     */
    override fun onBindingDestroy(binding: FragmentOptionGroupBinding) {
        binding.groupStateLayout.release()
        binding.swipeLayout.release()
        pageChangeCallback?.let(binding.viewPager::unregisterOnPageChangeCallback)
        tabSelectedListener?.let(binding.tabLayout::removeOnTabSelectedListener)
        pageAdapter.release()
        binding.viewPager.adapter = null
        groupMenu?.dismissDialog()
        bondMenu?.dismiss()
        groupMenu = null
        bondMenu = null
        pageChangeCallback = null
        tabSelectedListener = null
        // An empty list makes the first renderTabs after the view is recreated rebuild the tabs,
        // even if the groups are unchanged.
        groups = emptyList()
        lastState = null
        tabSelectionSilenced = false
        pendingGroupKey = null
        super.onBindingDestroy(binding)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondOptionUpdate(bean: BondOptionUpdateBean) {
        // Socket pushes that arrive while hidden are dropped here, not queued.
        if (isVisibleWorkAllowed()) viewModel.collectTradePayload(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerBboBest(bean: BrokerBboBestBean) {
        if (isVisibleWorkAllowed()) viewModel.collectBboPayload(bean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddGroup(event: AddGroupEvent) {
        // Group events are forwarded whether or not the page is visible.
        viewModel.onExternalGroupAdded()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshGroupBonds(event: RefreshGroupBondsEvent) {
        viewModel.onGroupContentChanged(event.groupKey)
    }

    private fun setupPager() {
        pageAdapter = BondGroupAdapter(createPagerCallback())
        requireBinding().viewPager.adapter = pageAdapter
        // Keeps one page built on each side of the current page.
        requireBinding().viewPager.offscreenPageLimit = 1
        requireBinding().swipeLayout.attachViewPager(requireBinding().viewPager)
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // IDLE first commits the settled page's group, then clears the scrolling flag.
            // DRAGGING sets the flag, and SETTLING is ignored, so the flag stays true until the
            // pager is idle.
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        onPageSettled()
                        viewModel.setGroupPagerScrolling(false)
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> {
                        viewModel.setGroupPagerScrolling(true)
                    }
                }
            }

            // While swiping only the tab's look follows the pager. The view model selection waits
            // for onPageSettled, so a fling across several pages commits one group. Positions
            // without a group are ignored.
            override fun onPageSelected(position: Int) {
                pageAdapter.getGroup(position) ?: return
                // 滑动时只同步 tab 视觉态
                selectTabAt(position)
            }
        }.also(requireBinding().viewPager::registerOnPageChangeCallback)
    }

    private fun setupTabs() {
        tabSelectedListener = object : TabLayout.OnTabSelectedListener {
            // The look is refreshed even for a silenced selection. The group lookup and the
            // silence check come after it, so a tab selected in code never loops back into
            // selectGroupByKey.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabAppearance(tab)
                val group = pageAdapter.getGroup(tab.position) ?: return
                if (tabSelectionSilenced) return
                selectGroupByKey(group.key)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab ?: return
                updateTabAppearance(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }.also(requireBinding().tabLayout::addOnTabSelectedListener)
    }

    /**
     * The factory ignores the requested class and always builds a BondOptionViewModel.
     */
    private fun createViewModel(): BondOptionViewModel {
        return ViewModelProvider(this, BondOptionViewModelFactory()).get(BondOptionViewModel::class.java)
    }

    private fun refreshState() {
        // Uses the cached state and falls back to the view model's current value, which is then
        // cached as well.
        val current = lastState ?: viewModel.state.value.also { lastState = it }
        withBinding { renderState(current) }
    }

    private fun createPagerCallback(): BondGroupAdapter.Callbacks {
        return object : BondGroupAdapter.Callbacks {
            /**
             * Scroll positions are stored per group key in the view model.
             */
            override fun onScrollAnchorChanged(groupKey: String, anchor: ScrollAnchor?) {
                viewModel.saveScrollAnchor(groupKey, anchor)
            }

            override fun onBondClick(groupKey: String, bond: BondItemResp) {
                // Rows with no BondIdentity are ignored. The debounce key combines "detail", the
                // group and the bond.
                val identity = BondIdentity.fromBondItem(bond) ?: return
                runDebouncedAction("detail", groupKey, identity) { openBondDetail(bond) }
            }

            override fun onBondLongClick(groupKey: String, bond: BondItemResp, anchorView: View) {
                showBondMenu(groupKey, bond, anchorView)
            }

            override fun onSortFieldClick(groupKey: String, sortField: BondSortField) {
                viewModel.cycleSort(groupKey, sortField)
            }

            override fun onRefresh(groupKey: String) {
                // The pull intent marks this load as a user pull-to-refresh.
                viewModel.refreshGroup(groupKey, SnapshotLoadIntent.pull())
            }

            override fun onAddActionClick(group: BondOptionGroup) {
                openGroupManage(group)
            }
        }
    }

    private fun showBondMenu(groupKey: String, bond: BondItemResp, anchor: View) {
        // The menu needs an identity; groupKey and identity are captured when the menu is shown.
        val identity = BondIdentity.fromBondItem(bond) ?: return
        bondMenu?.showWithActions(
            anchor = anchor,
            actions = BondOptionOperationActions(
                onDelete = {
                    viewModel.removeBond(groupKey, identity) { removed ->
                        showToastResId(if (removed) StringIds.bondRemoved else StringIds.bondRemoveFailed)
                    }
                },
                onMoveToTop = {
                    viewModel.moveBondToTop(groupKey, identity) { moved ->
                        when {
                            // After a successful move to the top, the group's scroll is reset so
                            // the list starts where the bond now sits.
                            moved -> pageAdapter.resetGroupScroll(groupKey)
                            else -> showToastResId(StringIds.moveToTopFailed)
                        }
                    }
                },
                onCalculator = {
                    runDebouncedAction("calculator", groupKey, identity) { startCalculator(bond) }
                },
                onCopy = {
                    runDebouncedAction("copy", groupKey, identity) { copyBondToClipboard(bond) }
                }
            )
        )
    }

    private fun renderState(state: BondOptionState) {
        // The adapter gets the state first, so indexOfGroup below sees the new group list; the
        // tabs are rebuilt next.
        pageAdapter.submitState(state)
        renderTabs(state.groups)
        // A null or unknown key gives -1 and skips the sync. Example: with groups [A, B, C] and
        // "C" selected, the index is 2. If the pager is idle on 0, it jumps to 2 without animation
        // and tab 2 is selected silently.
        val selectedIndex = state.selectedGroupKey?.let(pageAdapter::indexOfGroup) ?: -1
        // The sync is skipped while the pager is dragging or settling, so a state update cannot
        // pull the page away mid-swipe; onPageSettled commits the page afterwards.
        if (selectedIndex >= 0 && requireBinding().viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
            if (requireBinding().viewPager.currentItem != selectedIndex) {
                requireBinding().viewPager.setCurrentItem(selectedIndex, false)
            }
            selectTabAt(selectedIndex)
        }
        requireBinding().groupStateLayout.showState(
            pageState = state.toUiState(),
            onRetry = viewModel::retryGroups
        )
        // Keeps the group dialog's list current.
        groupMenu?.updateGroups(state.groups)
    }

    private fun renderTabs(groups: List<BondOptionGroup>) {
        // List == compares the groups element by element.
        if (this.groups == groups) return
        // 重建 tab 期间摘掉监听，避免触发选中回调
        tabSelectedListener?.let(requireBinding().tabLayout::removeOnTabSelectedListener)
        // Tabs are added unselected, so none is selected until renderState calls selectTabAt.
        requireBinding().tabLayout.removeAllTabs()
        groups.forEach { group ->
            requireBinding().tabLayout.addTab(
                requireBinding().tabLayout.newTab().setText(group.name),
                false
            )
        }
        tabSelectedListener?.let(requireBinding().tabLayout::addOnTabSelectedListener)
        // Tabs added unselected never reach onTabSelected or onTabUnselected, so a deferred pass
        // sets the look of every tab.
        postDelayedWithBinding(requireBinding().tabLayout, 0L) {
            for (index in 0 until requireBinding().tabLayout.tabCount) {
                requireBinding().tabLayout.getTabAt(index)?.let(::updateTabAppearance)
            }
        }
        // Stored only after the rebuild, so the equality check above compares against the tabs
        // actually built.
        this.groups = groups
    }

    private fun onPageSettled() {
        val index = requireBinding().viewPager.currentItem
        // Reads the page the pager came to rest on; an index without a group is ignored.
        val group = pageAdapter.getGroup(index) ?: return
        // 翻页结束：总是切 group
        viewModel.selectGroup(group.key)
    }

    private fun selectGroupByKey(groupKey: String) {
        val index = pageAdapter.indexOfGroup(groupKey)
        // Unknown keys are ignored. Otherwise the pager jumps without animation, the tab follows
        // silently and the view model records the selection.
        if (index < 0) return
        if (requireBinding().viewPager.currentItem != index) requireBinding().viewPager.setCurrentItem(index, false)
        selectTabAt(index)
        viewModel.selectGroup(groupKey)
    }

    fun getLandscapeArgs(): BondLandscapeArgs? {
        return viewModel.currentLandscapeArgs()
    }

    fun applyLandscapeResult(data: Intent?) {
        // A missing or unparsable result applies no sort.
        BondOptionLandscapeActivity.parseSortResult(data)?.let { result ->
            viewModel.applyExternalSort(
                groupKey = result.groupKey,
                sortField = result.sortField,
                sortType = result.sortType
            )
        }
    }

    private fun selectTabAt(index: Int) {
        // Returning early when the tab is already selected avoids a redundant selection. The
        // finally block resets the flag even if selectTab throws.
        if (requireBinding().tabLayout.selectedTabPosition == index) return
        tabSelectionSilenced = true
        try {
            requireBinding().tabLayout.selectTab(requireBinding().tabLayout.getTabAt(index))
        } finally {
            tabSelectionSilenced = false
        }
    }

    private fun openBondDetail(bond: BondItemResp) {
        // Opens bond detail through the router, passing the bond's code, key, name and market
        // under the keys that screen reads.
        DeepLinkRouter.openDeepLink(
            requireContext(),
            DEEPLINK_BOND_DETAIL,
            Bundle().apply {
                putString(EXTRA_BOND_DETAIL_CODE, bond.bondCode)
                putString(EXTRA_BOND_DETAIL_KEY, bond.bondKey)
                putString(EXTRA_BOND_DETAIL_NAME, bond.bondName)
                putString(EXTRA_BOND_DETAIL_MARKET, bond.listedMarket)
            }
        )
    }

    private fun startCalculator(bond: BondItemResp) {
        val intent = Intent(requireContext(), CalculatorActivity::class.java).apply {
            // The tab index extra is always 0.
            putExtra(EXTRA_CALC_TAB_INDEX, 0)
            putExtra(EXTRA_CALC_BOND_KEY, bond.bondKey)
            putExtra(EXTRA_CALC_BOND_CODE, bond.bondCode)
            putExtra(EXTRA_CALC_LISTED_MARKET, bond.listedMarket)
        }
        startActivity(intent)
    }

    private fun copyBondToClipboard(bond: BondItemResp) {
        // The safe cast yields null when the service is not a ClipboardManager, and then no clip
        // is set.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(
            ClipData.newPlainText(
                getString(StringIds.copyLabel),
                BondFormatter.formatBond(bond)
            )
        )
        showToastResId(StringIds.copySuccess)
    }

    private fun runDebouncedAction(
        action: String,
        groupKey: String,
        identity: BondIdentity,
        block: () -> Unit
    ) {
        // Keys look like "copy:groupKey:compositeKey", so the same action on another bond or group
        // is not blocked within the 600 ms window.
        if (clickGuard.tryAcquire("$action:$groupKey:${identity.compositeKey}", 600L)) block()
    }

    private fun openGroupManage(group: BondOptionGroup) {
        if (!clickGuard.tryAcquire("open_group_manage:${group.key}", 600L)) return
        // Recorded before launch so the result callback can reload this group.
        pendingGroupKey = group.key
        manageGroupLauncher.launch(
            Intent(requireContext(), BondListManageActivity::class.java).apply {
                putExtra(EXTRA_GROUP_KEY, group.key)
                putExtra(EXTRA_GROUP_NAME, group.name)
            }
        )
    }

    private fun updateTabAppearance(tab: TabLayout.Tab) {
        // Called on select, on unselect and after every rebuild, so long-click is turned off and
        // the tooltip overwritten on all tabs.
        tab.view.isLongClickable = false
        tab.view.tooltipText = ""
    }

    private class BondOptionViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BondOptionViewModel() as T
        }
    }

    /**
     * Route and extra keys must match the names the receiving screens read.
     */
    private companion object {
        const val DEEPLINK_BOND_DETAIL = "qeubee://page/market/bond"
        const val EXTRA_BOND_DETAIL_CODE = "key_bond_detail_code"
        const val EXTRA_BOND_DETAIL_KEY = "key_bond_detail_key"
        const val EXTRA_BOND_DETAIL_NAME = "key_bond_detail_name"
        const val EXTRA_BOND_DETAIL_MARKET = "key_bond_detail_listed_market"
        const val EXTRA_CALC_TAB_INDEX = "tab_index"
        const val EXTRA_CALC_BOND_KEY = "bond_key"
        const val EXTRA_CALC_BOND_CODE = "bond_code"
        const val EXTRA_CALC_LISTED_MARKET = "listed_market"
        const val EXTRA_GROUP_KEY = "groupKey"
        const val EXTRA_GROUP_NAME = "groupName"
    }
}
