/*
 * Hosts a horizontally paged set of favorite groups, with a tab strip and a page-state body that
 * mirror the view model's TorteMexOptionUiState. State flows into applyState, which hands it to
 * the page adapter, rebuilds or reselects tabs and moves the pager to the selected group. User
 * actions flow back the other way: tab taps, swipes that settle, results from the manage screen
 * and the manage dialog, and adapter callbacks all become view model calls. A swipe selection is
 * posted as a runnable, and tab taps, new drags, page deactivation and view teardown cancel it.
 * Teardown in onDestroyView resets the cached tab keys and labels, so the next view rebuilds its
 * tabs from scratch.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.host

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.activation.PagePrefetchContext
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PageWorkState
import app.bond.group.BondGroupManageResult
import app.bond.group.TorteMexGroupManageDialog
import app.bond.option.FavoriteGroup
import app.bond.option.TorteMexOptionItem
import app.counter.TorteMexOptionUiState
import app.counter.TorteMexPagingSession
import app.keyboard.ResourceUtils
import app.live.util.showToast
import app.live.util.showToastResId
import app.option.ui.BondOperationPopup
import app.option.ui.BondOptionOperationActions
import androidx.paging.PagingData
import app.resources.DimenRes
import app.resources.StringIds
import app.tablediff.TableViewport
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.databinding.FragmentTorteMexOptionBinding
import com.melretra.qeubee.mobile.option.ui.tortemex.landscape.TorteMexOptionLandscapeActivity
import com.melretra.qeubee.mobile.option.ui.tortemex.manage.TorteMexListManageActivity
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateController
import format.NumberFormats
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper

class TorteMexOptionFragment : BaseLazyVBFragment<FragmentTorteMexOptionBinding, TorteMexOptionViewModel>() {

    /**
     * The factory always builds a TorteMexOptionViewModel with no arguments. ViewModelProvider
     * calls it only when its store holds no instance yet, so rotations reuse the same view model.
     */
    override val viewModel: TorteMexOptionViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                // The cast holds only because this provider is asked for TorteMexOptionViewModel
                // and nothing else.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return TorteMexOptionViewModel() as T
                }
            },
        )[TorteMexOptionViewModel::class.java]
    }

    private var pageStateController: PageStateController? = null
    private lateinit var pageAdapter: TorteMexGroupAdapter
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabMediator: TabLayoutHelper? = null
    private var itemMenu: BondOperationPopup? = null
    /**
     * Group list from the latest state; onTabSelected maps a tab index to a group through it, and
     * selectTabAt checks its bounds against it.
     */
    private var groups = emptyList<FavoriteGroup>()
    /**
     * Together with lastGroupLabels, lets updateTabs skip rebuilding the tab strip when neither
     * the keys nor the display labels changed.
     */
    private var lastGroupKeys = emptyList<String>()
    private var lastGroupLabels = emptyList<String>()
    /**
     * Latest pager scroll state; tab and pager syncing runs only while this is SCROLL_STATE_IDLE,
     * so state updates never fight a drag in progress.
     */
    private var scrollState = ViewPager2.SCROLL_STATE_IDLE
    private var isSelectingTabProgrammatically = false
    /**
     * Set on a drag and consumed at the next idle, so only a swipe the user began leads to a
     * deferred group selection.
     */
    private var userScrolling = false
    /**
     * Key captured when a swipe settles. Drags, tab taps, deactivation and teardown clear it, so a
     * runnable that was already posted finds null and does nothing.
     */
    private var pendingGroupKey: String? = null
    private val pendingSelectionRunnable = Runnable {
        val groupKey = pendingGroupKey ?: return@Runnable
        pendingGroupKey = null
        selectGroupByKey(groupKey)
    }
    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the fragment starts. Only RESULT_OK is handled; missing extras fall back to an empty
     * list, false, an empty string and an empty LongArray.
     */
    private val manageGroupsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val affectedGroupKeys = result.data?.getStringArrayListExtra(
                "overseas_bond_manage_affected_group_keys",
            ) ?: emptyList()
            val directoryChanged = result.data?.getBooleanExtra(
                "overseas_bond_manage_groups_directory_changed",
                false,
            ) ?: false
            val reorderedGroupKey = result.data?.getStringExtra("overseas_bond_manage_reordered_group_key").orEmpty()
            val reorderedMemberIds = result.data?.getLongArrayExtra("overseas_bond_manage_reordered_member_ids")
                ?: LongArray(0)
            // The current selection is passed as the preferred key, or an empty string when
            // nothing is selected.
            viewModel.refreshAfterManagementResult(
                preferredKey = viewModel.state.value.selectedGroupKey.orEmpty(),
                affectedGroupKeys = affectedGroupKeys,
                groupsDirectoryChanged = directoryChanged,
                reorderedGroupKey = reorderedGroupKey,
                reorderedMemberIds = reorderedMemberIds,
            )
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTorteMexOptionBinding {
        return FragmentTorteMexOptionBinding.inflate(inflater, container, false)
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        viewModel.prefetchPage()
    }

    /**
     * Attached pages are rebound so the ones on screen reflect the new work state. The guard
     * covers calls that arrive before initView has created the adapter.
     */
    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        viewModel.updatePageWorkState(state)
        if (::pageAdapter.isInitialized) {
            pageAdapter.rebindAttached()
        }
    }

    override fun initView() {
        pageStateController = PageStateController(requireBinding().groupsPageState)
        itemMenu = BondOperationPopup(requireContext())
        setupViewPager()
        requireBinding().imageView.setOnClickListener {
            // The click is dropped while ThrottleGate.isWithinInterval() returns true.
            if (!ThrottleGate.isWithinInterval()) {
                openManageDialog()
            }
        }
        requireBinding().addActionBinding.root.setOnClickListener {
            if (!ThrottleGate.isWithinInterval()) {
                val group = viewModel.currentGroup()
                // With no current group, the manage screen is not opened.
                if (group != null) {
                    manageGroupsLauncher.launch(
                        TorteMexListManageActivity.newIntent(
                            context = requireContext(),
                            groupKey = group.key,
                            groupName = group.name,
                        ),
                    )
                }
            }
        }
    }

    /**
     * Intentionally empty; loading starts through onPrefetch and the state observation set up in
     * onBindData.
     */
    override fun initData(isFirstRequest: Boolean) = Unit

    override fun onBindData() {
        // The request key matches the one openManageDialog gives the dialog. Tying the listener to
        // viewLifecycleOwner removes it when the view is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "overseas_bond_group_manage.result.option_home",
            viewLifecycleOwner,
        ) { _, bundle ->
            handleManageResult(BondGroupManageResult.fromBundle(bundle))
        }
        // Null states are skipped; every non-null state goes through applyState.
        viewModel.state.observeStateWithBinding { state -> state?.let(::applyState) }
        viewModel.toastEvent.collectForeverFlowAction { it?.let(::showToast) }
        // Each viewport sync request rebinds every attached page.
        viewModel.viewportSyncRequests.collectForeverFlowAction { pageAdapter.rebindAttached() }
    }

    /**
     * Cancels swipe-selection bookkeeping so that no group is selected while the page is inactive.
     */
    override fun onPageDeactivated(context: PageActivationContext) {
        userScrolling = false
        pendingGroupKey = null
        requireBinding().viewPager.removeCallbacks(pendingSelectionRunnable)
    }

    /**
     * The posted runnable and the page callback are removed before the adapter is detached.
     * Otherwise a late callback could reach a released adapter.
     */
    override fun onDestroyView() {
        pageStateController?.release()
        pageStateController = null
        requireBinding().swipeLayout.release()
        requireBinding().viewPager.removeCallbacks(pendingSelectionRunnable)
        pageChangeCallback?.let(requireBinding().viewPager::unregisterOnPageChangeCallback)
        pageChangeCallback = null
        requireBinding().viewPager.adapter = null
        if (::pageAdapter.isInitialized) {
            pageAdapter.release()
        }
        itemMenu?.dismiss()
        itemMenu = null
        tabMediator?.detach()
        tabMediator = null
        // Emptying the cached keys and labels makes the first updateTabs on a new view rebuild the
        // tabs instead of reusing a detached mediator.
        groups = emptyList()
        lastGroupKeys = emptyList()
        lastGroupLabels = emptyList()
        userScrolling = false
        pendingGroupKey = null
        super.onDestroyView()
    }

    /**
     * A missing or blank group key ignores the intent. A missing sort column becomes -1, and the
     * sort order string is parsed by the landscape activity.
     */
    fun applyExternalSort(data: Intent?) {
        if (data == null) return
        val groupKey = data.getStringExtra("overseas_bond_group_key")
            ?.takeIf { !it.isBlank() }
            ?: return
        viewModel.applyExternalSort(
            groupKey = groupKey,
            sortColumn = data.getIntExtra("overseas_bond_sort_column", -1),
            sortOrder = TorteMexOptionLandscapeActivity.parseSortOrder(
                data.getStringExtra("overseas_bond_sort_order"),
            ),
        )
    }

    /**
     * Returns null when no group is current; otherwise the landscape screen opens on the same
     * group with the current sort column and order.
     */
    fun buildLandscapeIntent(context: Context): Intent? {
        val group = viewModel.currentGroup() ?: return null
        val sortState = viewModel.currentSortState()
        return TorteMexOptionLandscapeActivity.createIntent(
            context = context,
            groupKey = group.key,
            sortColumn = sortState.columnIndex,
            sortOrder = sortState.sortOrder,
        )
    }

    private fun setupViewPager() {
        // The adapter runs in the view lifecycle scope, so its coroutines end with the view rather
        // than with the fragment.
        pageAdapter = TorteMexGroupAdapter(createPageCallbacks(), viewLifecycleOwner.lifecycleScope)
        requireBinding().viewPager.adapter = pageAdapter
        // Keeps one page built on each side of the current one.
        requireBinding().viewPager.offscreenPageLimit = 1
        requireBinding().swipeLayout.attachViewPager(requireBinding().viewPager)
        val callback = object : ViewPager2.OnPageChangeCallback() {
            // Example: the user drags from page 0 to page 2. DRAGGING sets userScrolling, SETTLING
            // passes, and IDLE reads the group at index 2, stores its key and posts the selection.
            // A setCurrentItem from syncTabSelection never sets userScrolling, so it cannot start
            // a selection of its own.
            override fun onPageScrollStateChanged(state: Int) {
                scrollState = state
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    requireBinding().viewPager.removeCallbacks(pendingSelectionRunnable)
                    userScrolling = true
                    pendingGroupKey = null
                } else if (state == ViewPager2.SCROLL_STATE_IDLE && userScrolling) {
                    userScrolling = false
                    // Defer selecting the group the user swiped to until the pager has settled.
                    val groupKey = pageAdapter.getGroup(requireBinding().viewPager.currentItem)?.key ?: return
                    pendingGroupKey = groupKey
                    // Removing before posting leaves at most one pending selection runnable.
                    requireBinding().viewPager.removeCallbacks(pendingSelectionRunnable)
                    requireBinding().viewPager.post(pendingSelectionRunnable)
                }
            }
        }
        requireBinding().viewPager.registerOnPageChangeCallback(callback)
        pageChangeCallback = callback
    }

    /**
     * Each adapter event is forwarded to the view model under the same group key, except long
     * presses, which open the item menu, and cell taps, which open the detail screen.
     */
    fun createPageCallbacks(): TorteMexGroupAdapter.GroupCallbacks {
        return object : TorteMexGroupAdapter.GroupCallbacks {
            override fun isGroupExpanded(groupKey: String): Boolean {
                return viewModel.isPortraitPagingActive(groupKey)
            }

            override fun getPageInfo(groupKey: String): TorteMexPagingSession? {
                return viewModel.portraitPagingSession(groupKey)
            }

            override fun onPortraitPagingRefreshError(error: Throwable) {
                viewModel.onPortraitPagingRefreshError(error)
            }

            override fun resolveItem(groupKey: String, item: TorteMexOptionItem): TorteMexOptionItem {
                return viewModel.overlayPortraitPagingItem(groupKey, item)
            }

            override fun onGroupExpand(groupKey: String) {
                viewModel.refreshGroupWhenActive(groupKey)
            }

            override fun onGroupCollapse(groupKey: String) {
                viewModel.refreshPortraitPagingFromUser(groupKey)
            }

            override fun onColumnSort(groupKey: String, columnIndex: Int) {
                viewModel.onHeaderClick(groupKey, columnIndex)
            }

            override fun onStateSave(groupKey: String, state: SparseArray<Parcelable>) {
                viewModel.saveGroupScrollState(groupKey, state)
            }

            override fun onViewportChanged(groupKey: String, snapshot: TableViewport, pageItems: List<TorteMexOptionItem>) {
                viewModel.onVerticalViewport(groupKey, snapshot, pageItems)
            }

            override fun onPageVersionChanged(groupKey: String, pageVersion: Long) {
                viewModel.acknowledgePortraitPagingRows(groupKey, pageVersion)
            }

            /**
             * The adapter's epoch is passed on as the session epoch, along with its visible keys
             * and ISIN-to-row map, so the view model can match the commit to a paging session.
             */
            override fun onGroupCommit(
                groupKey: String,
                epoch: Long,
                data: PagingData<*>,
                visibleKeys: Set<String>,
                isinToRows: Map<String, List<String>>,
                items: List<TorteMexOptionItem>,
            ) {
                viewModel.onPortraitPagingRowsCommitted(
                    groupKey = groupKey,
                    sessionEpoch = epoch,
                    data = data,
                    stableKeys = visibleKeys,
                    rowKeysByIsin = isinToRows,
                    committedItems = items,
                )
            }

            override fun onRowLongPress(groupKey: String, item: TorteMexOptionItem, anchor: View) {
                showItemMenu(item, anchor)
            }

            override fun onCellSelect(groupKey: String, item: TorteMexOptionItem) {
                TorteMexDetailActivity.launch(requireContext(), item.isin, item.shortName)
            }
        }
    }

    /**
     * Tabs are updated before the selection is synced, so that the selected index is looked up
     * against the new tab set.
     */
    private fun applyState(state: TorteMexOptionUiState) {
        pageStateController?.renderBody(state.observedGroupsContent, onRetry = viewModel::reloadCurrentGroup)
        pageAdapter.updateState(state)
        updateTabs(state)
        syncTabSelection(state)
    }

    /**
     * Example: keys [a, b] are unchanged and b is selected, so the method only calls
     * selectTabAt(1), and only when the pager is idle. If any label changes, the mediator is
     * detached and rebuilt at the selected index. A missing selection (-1) is coerced to 0. With
     * no groups, the tabs are cleared and tabMediator stays null.
     */
    fun updateTabs(state: TorteMexOptionUiState) {
        val nextGroups = state.groups
        val nextGroupKeys = nextGroups.map { group -> group.key }
        val nextGroupLabels = nextGroups.map { group -> NumberFormats.toDisplayText(group.name) }
        val selected = findSelectedIndex(state).coerceAtLeast(0)
        groups = nextGroups
        if (nextGroupKeys == lastGroupKeys && nextGroupLabels == lastGroupLabels) {
            if (scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                selectTabAt(selected)
            }
            return
        }
        lastGroupKeys = nextGroupKeys
        lastGroupLabels = nextGroupLabels
        tabMediator?.detach()
        tabMediator = null
        if (nextGroups.isEmpty()) {
            requireBinding().tabLayout.removeAllTabs()
            return
        }
        requireBinding().tabLayout.setSelectedTabIndicatorColor(ResourceUtils.color(DimenRes.tabAccentColor))
        val helper = TabBuilderFactory.create(this)
            .setTitles(nextGroupLabels)
            .setSelectedStyle(
                textColor = ResourceUtils.color(DimenRes.tabAccentColor),
                textSize = ResourceUtils.dimenToDp(DimenRes.tabTextSize),
                isBold = true,
            )
            .setOnTabSelectedListener { index ->
                if (!isSelectingTabProgrammatically) {
                    onTabSelected(index)
                }
            }
        helper.setupWithViewPager(requireBinding().tabLayout, requireBinding().viewPager, selected, false)
        tabMediator = helper
    }

    /**
     * Skipped while the pager is moving or there are no groups. When the selected key is not among
     * the groups, the index is -1 and neither the pager nor the tabs change. Passing false to
     * setCurrentItem jumps straight to the page without a smooth scroll.
     */
    fun syncTabSelection(state: TorteMexOptionUiState) {
        if (scrollState != ViewPager2.SCROLL_STATE_IDLE) return
        if (state.groups.isEmpty()) return
        val selectedIndex = findSelectedIndex(state)
        if (selectedIndex >= 0 && requireBinding().viewPager.currentItem != selectedIndex) {
            requireBinding().viewPager.setCurrentItem(selectedIndex, false)
        }
        if (selectedIndex >= 0) {
            selectTabAt(selectedIndex)
        }
    }

    /**
     * Out-of-range indexes and the tab already selected are no-ops. The finally block resets the
     * flag even if selectItem throws.
     */
    fun selectTabAt(index: Int) {
        if (index < 0 || index >= groups.size) return
        if (requireBinding().tabLayout.selectedTabPosition == index) return
        // Suppresses the tab listener so a programmatic selection is not treated as a user choice.
        isSelectingTabProgrammatically = true
        try {
            tabMediator?.selectItem(index)
        } finally {
            isSelectingTabProgrammatically = false
        }
    }

    /**
     * Returns -1 when selectedGroupKey is null or matches no group.
     */
    fun findSelectedIndex(state: TorteMexOptionUiState): Int {
        return state.groups.indexOfFirst { group -> group.key == state.selectedGroupKey }
    }

    /**
     * A tap cancels any pending swipe selection first, so a late runnable cannot override the
     * tapped group.
     */
    fun onTabSelected(index: Int) {
        val group = groups.getOrNull(index) ?: return
        userScrolling = false
        pendingGroupKey = null
        requireBinding().viewPager.removeCallbacks(pendingSelectionRunnable)
        viewModel.selectGroupWhenActive(group.key)
    }

    /**
     * Group existence is checked against the state at run time, so a key whose group disappeared
     * after the swipe is dropped. A key that is already selected causes no call.
     */
    fun selectGroupByKey(groupKey: String) {
        val exists = viewModel.state.value.groups.any { item -> item.key == groupKey }
        if (!exists) return
        if (groupKey != viewModel.state.value.selectedGroupKey) {
            viewModel.selectGroupWhenActive(groupKey)
        }
    }

    /**
     * Any reported change refreshes with groupsDirectoryChanged set to true, whatever
     * result.directoryChanged says. The preferred key falls back to the current selection, then to
     * an empty string. With no change reported, only a given selectedGroupKey is applied.
     */
    private fun handleManageResult(result: BondGroupManageResult) {
        if (result.directoryChanged || result.affectedGroupKeys.isNotEmpty() || result.changedIsins.isNotEmpty()) {
            viewModel.refreshAfterManagementResult(
                preferredKey = result.selectedGroupKey ?: viewModel.state.value.selectedGroupKey ?: "",
                affectedGroupKeys = result.affectedGroupKeys,
                groupsDirectoryChanged = true,
            )
            return
        }
        val groupKey = result.selectedGroupKey
        if (groupKey != null) {
            viewModel.selectGroupWhenActive(groupKey)
        }
    }

    fun openManageDialog() {
        // If a fragment with this tag already exists in the parent manager, no second dialog is
        // shown. The request key passed below routes the result to the listener registered in
        // onBindData.
        if (parentFragmentManager.findFragmentByTag("overseas_bond_group_manage_dialog") != null) return
        TorteMexGroupManageDialog.showIn(
            parentFragmentManager,
            TorteMexGroupManageDialog.newDirectoryInstance("overseas_bond_group_manage.result.option_home"),
        )
    }

    fun showItemMenu(item: TorteMexOptionItem, anchor: View) {
        // Items with a blank ISIN get no menu.
        val isin = item.isin.takeIf { !it.isBlank() } ?: return
        // Delete shows a toast on both success and failure, while move-to-top shows one only on
        // failure.
        itemMenu?.showWithActions(
            anchor = anchor,
            actions = BondOptionOperationActions(
                onDelete = {
                    viewModel.deleteItems(listOf(isin)) { success ->
                        showToastResId(if (success) StringIds.deleteSucceeded else StringIds.deleteFailed)
                    }
                },
                onMoveToTop = {
                    viewModel.moveItemToTop(isin) { success ->
                        if (!success) {
                            showToastResId(StringIds.moveToTopFailed)
                        }
                    }
                },
            ),
        )
    }
}
