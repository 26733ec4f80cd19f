/*
 * Lets the user manage the bonds of one group: reorder, delete, move to top or bottom, copy into
 * other groups through a dialog, and add more through search. The view model publishes the list as
 * content state. Each render clears `currentList` and sets it again only when the adapter commits
 * that exact list. Every editing path checks `isMutable()`, so edits are refused while a new list
 * is being shown or once exit has begun. On exit the activity waits for any pending mutation, then
 * returns the affected group keys, whether the group directory changed and the new member order,
 * but only if something changed.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.manage

import app.util.ThrottleGate
import app.live.util.ToastHelper
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.databinding.ActivityBondListManageBinding
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.ui.CheckBoxView
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState
import com.melretra.qeubee.ui.view.TitleBar
import app.resources.ColorIds
import app.resources.StringIds
import app.bond.group.BondGroupManageResult
import app.bond.group.TorteMexGroupManageDialog
import app.text.filterNotBlank
import overseas.bond.group.BondGroupManageTarget
import ui.dialog.OptionDialog
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import format.NumberFormats
import overseas.bond.TorteMexListItem
import overseas.bond.selectByIsins
import overseas.bond.toBondItemResp
import app.bond.ui.SwipeRevealCallback
import app.grouplist.BondListAdapter

class TorteMexListManageActivity :
    BaseVMVBActivity<ActivityBondListManageBinding, TorteMexListManageViewModel>() {

    /**
     * Only the `RESULT_KEY_*` constants are public, so a caller can read the returned extras. The
     * two request keys are read back only in `onAfterCreate`.
     */
    companion object {
        private const val KEY_OPTION_GROUP_KEY = "overseas_bond_manage_group_key"
        private const val KEY_OPTION_GROUP_NAME = "overseas_bond_manage_group_name"
        const val RESULT_KEY_AFFECTED_GROUP_KEYS = "overseas_bond_manage_affected_group_keys"
        const val RESULT_KEY_GROUPS_DIRECTORY_CHANGED = "overseas_bond_manage_groups_directory_changed"
        const val RESULT_KEY_REORDERED_GROUP_KEY = "overseas_bond_manage_reordered_group_key"
        const val RESULT_KEY_REORDERED_MEMBER_IDS = "overseas_bond_manage_reordered_member_ids"

        fun newIntent(context: Context, groupKey: String, groupName: String): Intent {
            return Intent(context, TorteMexListManageActivity::class.java).apply {
                putExtra(KEY_OPTION_GROUP_KEY, groupKey)
                putExtra(KEY_OPTION_GROUP_NAME, groupName)
            }
        }
    }

    /**
     * `LazyThreadSafetyMode.NONE` skips locking, so the first access must happen on the thread
     * that uses the activity.
     */
    override val viewModel: TorteMexListManageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(TorteMexListManageViewModel::class.java)
    }

    private val bondAdapter = BondListAdapter()

    private var currentGroupKey = ""

    private var currentGroupName = ""

    /**
     * Group keys changed by the group-manage dialog. These are merged with the view model's own
     * keys at exit. The linked set drops duplicates and keeps the order in which keys arrived.
     */
    private val affectedGroupKeys = linkedSetOf<String>()

    private var groupsDirectoryChanged = false

    /**
     * Set only by a group-manage result. With the view model's `hasChanges`, it decides whether
     * `finishWithSharedResultIfNeeded` sets a result.
     */
    private var listDataChanged = false

    /**
     * Becomes true once exit starts and is never reset. After that `isMutable()` is false and
     * search is blocked.
     */
    private var isOptionChanged = false

    /**
     * The list the adapter has actually committed. It is null between a render and that render's
     * commit callback, and after `onDestroy`.
     */
    private var currentList: List<TorteMexListItem>? = null

    /**
     * Incremented on every render and in `onDestroy`. A commit callback carries the value from its
     * own render, so an older callback no longer matches and is ignored.
     */
    private var submitToken = 0L

    private var pageStateController: PageStateController? = null

    /**
     * Raised while the code sets the select-all box itself, so that change is not treated as the
     * user's tap.
     */
    private var isSyncingSelectAll = false

    /**
     * A successful return from search means members may have been added, so the view model marks
     * an external change and reloads.
     */
    private val searchLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            viewModel.markExternalChangeAndReload()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityBondListManageBinding {
        return ActivityBondListManageBinding.inflate(inflater)
    }

    override fun onAfterCreate() {
        // A missing extra becomes an empty key. `openGroupManageDialog` then refuses to run, and
        // exit sends no reorder data.
        currentGroupKey = intent.getStringExtra(KEY_OPTION_GROUP_KEY).orEmpty()
        currentGroupName = intent.getStringExtra(KEY_OPTION_GROUP_NAME).orEmpty()
        viewModel.configure(currentGroupKey)
    }

    override fun initObservable() {
        // The result key must match the `resultKey` that `openGroupManageDialog` passes to the
        // dialog. Otherwise its results never arrive here.
        supportFragmentManager.setFragmentResultListener(
            "overseas_bond_group_manage.result.list_manage",
            this,
        ) { _, bundle -> handleGroupManageResult(BondGroupManageResult.fromBundle(bundle)) }
        viewModel.contentState.observeState { renderContentState(it) }
        // The emitted value is ignored. `refreshFooterState` reads the flag again through
        // `isMutable()`.
        viewModel.mutationsEnabled.observeState { updateMutationAvailability(it) }
        observeEvent(viewModel.toastEvent) { ToastHelper.showToast(it) }
    }

    override fun initView() {
        pageStateController = PageStateController(requireBinding().pageStateLayout)
        setupTitleBar()
        setupRecyclerView()
        setupActions()
        onBackPressedDispatcher.addCallback(this) {
            handleExitRequest()
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        viewModel.reloadCurrentGroup()
    }

    override fun onDestroy() {
        // Rejects any commit callback still pending from `submitList`, so it cannot set
        // `currentList` after destroy.
        submitToken++
        currentList = null
        pageStateController?.release()
        pageStateController = null
        super.onDestroy()
    }

    private fun setupTitleBar() {
        requireBinding().titleBar.apply {
            setTitle(NumberFormats.toDisplayText(currentGroupName))
            setTitleColor(ColorIds.primary)
            setTitleSize(20f)
            showSearchModeHidden()
            setOnBackClickListener(
                object : TitleBar.OnBackClickListener {
                    override fun onBack() {
                        handleExitRequest()
                    }
                },
            )
        }
    }

    private fun setupRecyclerView() {
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(this@TorteMexListManageActivity)
            adapter = bondAdapter
            // With no item animator, moves and list replacements are drawn at once.
            itemAnimator = null
            setHasFixedSize(true)
        }

        // Two `ItemTouchHelper`s share the RecyclerView: one for swipe-to-reveal and one for drag
        // reordering. The drag callback reports the final indices to `moveItemInternal`.
        val dragCallback = SwipeRevealCallback()
        ItemTouchHelper(dragCallback).attachToRecyclerView(requireBinding().recyclerView)
        bondAdapter.setSwipeHelper(dragCallback)

        val bondListDragCallback = BondListAdapter.BondDragCallback(bondAdapter) { fromIndex, toIndex ->
            moveItemInternal(fromIndex, toIndex)
        }
        val itemTouchHelper = ItemTouchHelper(bondListDragCallback)
        itemTouchHelper.attachToRecyclerView(requireBinding().recyclerView)
        bondAdapter.setItemTouchHelper(itemTouchHelper)

        // A click deletes that one bond at once, with no confirmation dialog. A null `bondKey`
        // gives an empty list.
        bondAdapter.setItemClickListener { bond, _ ->
            deleteItemsInternal(listOfNotNull(bond.bondKey))
        }
        bondAdapter.setCheckListener { _, _ ->
            if (!isMutable()) {
                bondAdapter.clearSelection()
                refreshFooterState()
            }
            isSyncingSelectAll = true
            requireBinding().footerBinding.selectAllCheckBox.isChecked = bondAdapter.isAllSelected
            isSyncingSelectAll = false
        }
        bondAdapter.setSecondaryClickListener { _, position ->
            moveItemToTop(position)
        }
        bondAdapter.setThirdClickListener { _, position ->
            moveItemToBottom(position)
        }
    }

    fun setupActions() {
        requireBinding().footerBinding.selectAllCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckedChangeListener(buttonView, isChecked)
        }

        requireBinding().searchInput.apply {
            isFocusable = false
            isClickable = true
            setOnClickListener { openSearch() }
        }

        // The first two footer views open group management for the selected bonds. The last two
        // delete them.
        requireBinding().footerBinding.prevPageIcon.setOnClickListener { onAddClick() }
        requireBinding().footerBinding.pageInfoText.setOnClickListener { onAddClick() }
        requireBinding().footerBinding.nextPageIcon.setOnClickListener { onDeleteClick() }
        requireBinding().footerBinding.totalCountText.setOnClickListener { onDeleteClick() }
    }

    private fun onAddClick() {
        if (!isMutable()) return
        if (ThrottleGate.isWithinInterval()) return
        // Tapping an empty selection only shows a toast. Otherwise the group-manage dialog opens.
        showGroupManageOrEmptyToast(bondAdapter.getSelectedStocks())
    }

    private fun onDeleteClick() {
        if (!isMutable()) return
        if (ThrottleGate.isWithinInterval()) return
        val isins = bondAdapter.getSelectedStocks()
            .mapNotNull { it.bondKey }
        // `isAllSelected` is passed on as the delete-all flag for the dialog and the view model.
        showDeleteOrEmptyToast(isins, bondAdapter.isAllSelected)
    }

    private fun openSearch() {
        // Search is blocked only by exit, not by `isMutable()`, so it can open while a list is
        // still being committed.
        if (isOptionChanged) return
        if (ThrottleGate.isWithinInterval()) return

        val intent = Intent(this, SearchActivity::class.java).apply {
            putExtra("key_is_option", true)
            putExtra("key_target_tab", 2)
            putExtra("key_option_group_key", currentGroupKey)
            putExtra("key_option_group_name", currentGroupName)
            putExtra("key_from_option_list_manage", true)
        }
        searchLauncher.launch(intent)
    }

    private fun openGroupManageDialog(selected: List<BondItemResp>) {
        if (!isMutable()) return
        // A blank group key becomes null, so a missing extra ends here with a toast.
        val sourceGroupKey = currentGroupKey.ifBlank { null }
        if (sourceGroupKey == null) {
            ToastHelper.showToastResId(StringIds.groupKeyMissing)
            return
        }

        // The selected rows are mapped back to the view model's items by key. If no keys match,
        // the user sees a toast.
        val selectedIsins = selected
            .mapNotNull { it.bondKey }
            .filterNotBlank()
        val selectedItems = viewModel.currentItems()
            .selectByIsins(selectedIsins)
        if (selectedItems.isNullOrEmpty()) {
            ToastHelper.showToastResId(StringIds.nothingSelected)
            return
        }
        val selectedTargets = selectedItems
            .map { item ->
                BondGroupManageTarget(
                    isin = item.isin,
                    displayName = item.shortName,
                    category = item.category,
                )
            }

        // If a dialog with this tag is already shown, for example after a fast double tap, the
        // method returns and no second dialog opens.
        if (supportFragmentManager.findFragmentByTag("overseas_bond_group_manage_dialog") != null) return

        TorteMexGroupManageDialog.showIn(
            supportFragmentManager,
            TorteMexGroupManageDialog.newMembershipInstance(
                resultKey = "overseas_bond_group_manage.result.list_manage",
                targets = selectedTargets,
                fixedGroupKey = sourceGroupKey,
            ),
        )
    }

    /**
     * Editing is allowed only while not exiting, mutations are enabled and the adapter
     * shows the list that is currently held by the content state.
     */
    fun isMutable(): Boolean {
        return !isOptionChanged &&
            viewModel.mutationsEnabled.value &&
            currentList != null &&
            currentList === viewModel.contentState.value.value
    }

    private fun onCheckedChangeListener(buttonView: CheckBoxView, isChecked: Boolean) {
        // `isSyncingSelectAll` ignores changes made by code. `isMutable()` ignores taps while a
        // list is uncommitted or during exit.
        if (isSyncingSelectAll || !isMutable()) {
            return
        }
        bondAdapter.selectAll(isChecked)
    }

    private fun moveItemToTop(position: Int) {
        if (!isMutable()) {
            return
        }
        // A row at index 0 is already on top, so nothing is sent. The adapter moves the row first
        // and scrolls to the top, then the view model records the move from `position` to 0.
        if (position <= 0) {
            return
        }
        bondAdapter.moveItemToStart(position)
        requireBinding().recyclerView.scrollToPosition(0)
        moveItemInternal(position, 0)
    }

    private fun moveItemToBottom(position: Int) {
        if (!isMutable()) {
            return
        }
        // Only the source index is passed. The view model works out the end position itself.
        viewModel.moveItemToBottom(fromIndex = position) { success ->
            showMoveToBottomResultToast(success)
        }
    }

    private fun showMoveToBottomResultToast(success: Boolean) {
        ToastHelper.showToastResId(if (success) StringIds.moveSucceeded else StringIds.moveFailed)
    }

    /**
     * Every move path ends here: drag, move to top. Failure always shows a toast. Success shows
     * one only when a message resource is given, and none of the callers here pass one.
     */
    fun moveItemInternal(fromIndex: Int, toIndex: Int, successMessageRes: Int? = null) {
        if (!isMutable()) {
            return
        }
        viewModel.moveItem(fromIndex = fromIndex, toIndex = toIndex) { success ->
            if (!success) {
                ToastHelper.showToastResId(StringIds.moveFailed)
            } else if (successMessageRes != null) {
                ToastHelper.showToastResId(successMessageRes)
            }
        }
    }

    private fun showGroupManageOrEmptyToast(selectedItems: List<BondItemResp>) {
        if (selectedItems.isEmpty()) {
            ToastHelper.showToastResId(StringIds.nothingSelected)
            return
        }
        openGroupManageDialog(selectedItems)
    }

    private fun showDeleteOrEmptyToast(isins: List<String>, totalSelectChecked: Boolean) {
        if (isins.isEmpty()) {
            ToastHelper.showToastResId(StringIds.nothingSelected)
            return
        }
        showDeleteDialog(isins, totalSelectChecked)
    }

    fun deleteItemsInternal(isins: List<String>, allSelected: Boolean = false) {
        if (!isMutable()) {
            return
        }
        viewModel.deleteItems(isins, allSelected) { success ->
            showDeleteResultToast(success)
        }
    }

    private fun showDeleteResultToast(success: Boolean) {
        ToastHelper.showToastResId(if (success) StringIds.deleteSucceeded else StringIds.deleteFailed)
    }

    private fun handleExitRequest() {
        if (isOptionChanged) {
            return
        }
        // Setting the flag first makes repeat back presses return early. It also makes
        // `isMutable()` false, so the footer and adapter lock before the wait.
        isOptionChanged = true
        refreshFooterState()
        requireBinding().searchInput.isEnabled = false
        // Finish only after any pending mutation has completed.
        lifecycleScope.launch(start = CoroutineStart.UNDISPATCHED) {
            viewModel.awaitPendingMutation()
            finishWithSharedResultIfNeeded()
        }
    }

    fun finishWithSharedResultIfNeeded() {
        // Without changes no result is set, so the caller gets the default cancelled result.
        if (viewModel.hasChanges.value || listDataChanged) {
            // Keys from the view model come first, then the dialog's keys, with duplicates and
            // blank keys removed. For example, view model {A, B} and local {B, ""} give [A, B].
            val affectedGroupKeysList = linkedSetOf<String>()
                .apply {
                    addAll(viewModel.affectedGroupKeys.value)
                    addAll(affectedGroupKeys)
                }
                .filterNot { it.isBlank() }

            val reorderMemberIds = viewModel.orderedCurrentGroupMemberIdsForResult()
            val data = Intent()
                .putStringArrayListExtra(
                    RESULT_KEY_AFFECTED_GROUP_KEYS,
                    ArrayList(affectedGroupKeysList),
                )
                .putExtra(
                    RESULT_KEY_GROUPS_DIRECTORY_CHANGED,
                    groupsDirectoryChanged,
                )
            // The reorder extras are added only for a named group with a non-empty member order.
            // Otherwise the caller receives only the affected keys and the directory flag.
            if (!currentGroupKey.isBlank() && reorderMemberIds != null && reorderMemberIds.isNotEmpty()) {
                data
                    .putExtra(RESULT_KEY_REORDERED_GROUP_KEY, currentGroupKey)
                    .putExtra(RESULT_KEY_REORDERED_MEMBER_IDS, reorderMemberIds)
            }
            setResult(RESULT_OK, data)
        }
        finish()
    }

    fun handleGroupManageResult(result: BondGroupManageResult) {
        // Results that changed nothing are ignored. The current group is reloaded only if the
        // dialog touched it and exit has not begun.
        if (result.changedIsins.isNotEmpty() || result.directoryChanged) {
            listDataChanged = true
            affectedGroupKeys += result.affectedGroupKeys.filterNot { it.isBlank() }
            groupsDirectoryChanged = groupsDirectoryChanged || result.directoryChanged
            if (!isOptionChanged && result.affectedGroupKeys.contains(currentGroupKey)) {
                viewModel.markExternalChangeAndReload()
            }
        }
    }

    /**
     * Accepts a committed list only if it belongs to the latest submission and still
     * matches the current content state.
     */
    fun isCurrentSubmission(source: List<TorteMexListItem>?, submission: Long): Boolean {
        if (submission == submitToken && source === viewModel.contentState.value.value) {
            currentList = source
            return true
        }
        return false
    }

    fun renderContentState(content: PageState<List<TorteMexListItem>>) {
        val list = content.value
        // The token is bumped first, and `currentList` is cleared, so editing stays locked until
        // this render's own commit. Example: render A gets token 1, render B gets token 2. A's
        // late callback sees 1 ≠ 2 and is dropped.
        val submission = ++submitToken
        currentList = null
        refreshFooterState()
        bondAdapter.clearSelection()

        bondAdapter.submitList(list.orEmpty().map { it.toBondItemResp() }) {
            if (isCurrentSubmission(list, submission)) {
                refreshFooterState()
            }
        }
        // No guard flag is needed here. `currentList` is null, so `isMutable()` is false and the
        // select-all listener returns early.
        requireBinding().footerBinding.selectAllCheckBox.isChecked = false

        pageStateController?.renderBody(
            state = content.resolveState(PageStatePolicy.defaultPolicy()) { (it as List<*>).isEmpty() },
            emptyResId = StringIds.emptyText,
            onRetry = viewModel::reloadCurrentGroup,
        )
    }

    private fun updateMutationAvailability(enabled: Boolean) {
        refreshFooterState()
    }

    fun refreshFooterState() {
        val isEnabled = isMutable()
        // The flag is applied to the footer's whole view tree and to the adapter's edit controls,
        // so both lock and unlock together.
        setEnabledRecursive(requireBinding().footerBinding.root, isEnabled)
        bondAdapter.setEditable(isEnabled)
    }

    /**
     * Walks the tree depth first and sets every descendant, not just the direct children.
     */
    fun setEnabledRecursive(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setEnabledRecursive(view.getChildAt(i), enabled)
            }
        }
    }

    fun showDeleteDialog(isins: List<String>, deleteAll: Boolean) {
        if (!isMutable()) return

        // Saves the committed list when the dialog opens. Confirm deletes only if no new list has
        // been committed since, so the chosen keys still refer to the rows shown.
        val snapshotList = currentList
        OptionDialog(
            ctx = this,
            title = getString(StringIds.deleteTitle),
            content = getString(StringIds.deleteContent),
            subtitle = "",
            confirmText = getString(StringIds.deleteConfirm),
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    if (currentList === snapshotList) {
                        deleteItemsInternal(isins, deleteAll)
                    }
                }

                override fun onCancel() {
                }
            },
        ).apply { setCancelable(false) }.show()
    }

}
