/*
 * Shows the bonds of one group, taken from the launching intent, and lets the user remove,
 * reorder, batch-delete or copy them into other groups. Every change goes to
 * BondListManageViewModel, and results come back as observed state plus GroupAction events. The
 * state carries item and group revision counters, which the activity compares with its own
 * last-seen values so that unchanged lists are neither resubmitted nor reopened. Creating a group
 * from the picker dialog pairs a request id with the dialog's callback until a matching completion
 * or reload event arrives. On exit, RESULT_OK is set only when the state reports changes.
 */
package com.melretra.qeubee.mobile.option.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ItemTouchHelper

import com.melretra.base.bean.AddGroupEvent
import com.melretra.base.bean.RefreshGroupBondsEvent
import com.melretra.qeubee.mobile.databinding.ActivityBondListManageBinding
import com.melretra.qeubee.mobile.option.bean.BondItemResp
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.AddGroupCompletion
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.AddGroupInternalReloadFinished
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.AddToGroupsResult
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.BatchDeleteResult
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.GroupAdded
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.ReorderResult
import com.melretra.qeubee.mobile.option.viewmodel.GroupAction.SingleDeleteResult
import app.stocklist.state.BondListManageState
import com.melretra.qeubee.mobile.option.viewmodel.BondListManageViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState
import com.melretra.qeubee.ui.view.TitleBar

import app.resources.StringIds
import app.resources.ColorIds

import app.live.util.showToast
import app.live.util.showToastResId

import app.util.ThrottleGate
import app.bond.ui.SwipeRevealCallback
import app.grouplist.BondListAdapter
import groupdialog.OptionGroupDialog
import groupdialog.GroupSelectType
import groups.toGroupMaps
import ui.dialog.OptionDialog

import org.greenrobot.eventbus.EventBus

class BondListManageActivity : BaseVMVBActivity<ActivityBondListManageBinding, BondListManageViewModel>() {

    /**
     * Created in setupRecyclerView, so any state rendering before initView has run would hit an
     * uninitialised property.
     */
    private lateinit var adapter: BondListAdapter
    private var pageStateHelper: PageStateController? = null
    private var groupDialog: OptionGroupDialog? = null
    private var groupKey: String = ""
    private var groupName: String = ""
    /**
     * Last itemsRevision and groupsRevision already applied; INITIAL_VERSION (0) means nothing has
     * been rendered yet.
     */
    private var lastItemsVersion: Long = INITIAL_VERSION
    private var lastGroupsVersion: Long = INITIAL_VERSION
    /**
     * Incremented before each group creation, so the first request gets id 1 and no two requests
     * share an id.
     */
    private var lastRequestId: Long = 0
    /**
     * True only while refreshSelectAllState sets the checkbox in code, so the checkbox listener
     * can tell that change apart from a user tap.
     */
    private var syncingSelectAll = false
    /**
     * Maps a group-creation request id to the picker's result callback. Entries are removed on a
     * failed completion, on AddGroupInternalReloadFinished, or all at once in onBindingDestroy.
     */
    private val pendingCallbacks = mutableMapOf<Long, ((Boolean) -> Unit)>()

    override fun onAfterCreate() {
        // Missing extras become empty strings rather than null, so groupKey and groupName are
        // always non-null.
        groupKey = intent.getStringExtra("groupKey") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityBondListManageBinding {
        return ActivityBondListManageBinding.inflate(inflater)
    }

    /**
     * Reloads the list on every call, whatever the value of isFirstRequest.
     */
    override fun initData(isFirstRequest: Boolean) {
        requestBondList()
    }

    /**
     * Drops pending creation callbacks so none runs after the view is gone, and dismisses the
     * picker so no dialog outlives the activity window.
     */
    override fun onBindingDestroy(binding: ActivityBondListManageBinding) {
        pageStateHelper?.release()
        pageStateHelper = null
        pendingCallbacks.clear()
        groupDialog?.dismiss()
        groupDialog = null
        super.onBindingDestroy(binding)
    }

    /**
     * LazyThreadSafetyMode.NONE creates the view model on first access without locking, so it must
     * only be touched from one thread.
     */
    override val viewModel: BondListManageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(BondListManageViewModel::class.java)
    }

    override fun initObservable() {
        viewModel.state.observeState(action = ::renderState)
        observeEvent(viewModel.events, ::handleEvent)
        observeEvent(viewModel.toastEvent, ::showToast)
    }

    override fun initView() {
        pageStateHelper = PageStateController(requireBinding().pageStateLayout)
        setupTitleBar()
        setupRecyclerView()
        setupAddButton()
        bindSelectAllActions()
        // Once this callback is registered, system back no longer finishes the activity directly;
        // it goes through finishIfChanged, like the title-bar back button.
        onBackPressedDispatcher.addCallback(this, onBackPressed = ::handleBackPress)
    }

    /**
     * The list is synced before the page body is resolved, and the group picker is synced last, on
     * every state emission.
     */
    private fun renderState(state: BondListManageState) {
        syncBondList(state)
        pageStateHelper?.renderBody(
            state.content.resolveState(PageStatePolicy.default()) { isListEmpty(it as List<*>) },
            onRetry = ::requestBondList,
        )
        syncGroupPicker(state)
    }

    private fun isListEmpty(items: List<*>): Boolean = items.isEmpty()

    private fun syncBondList(state: BondListManageState) {
        // Example: revisions 0, 3, 3, 4 lead to a skip, a submit, a skip and a submit. Emissions
        // that change other fields therefore do not resubmit the same list or reset the select-all
        // box.
        if (state.itemsRevision == INITIAL_VERSION || state.itemsRevision == lastItemsVersion) {
            return
        } else {
            lastItemsVersion = state.itemsRevision
        }
        adapter.submitList(state.content.value ?: emptyList())
        // After a new list, the select-all box must match the adapter again, because items may
        // have been added or removed.
        refreshSelectAllState()
    }

    private fun syncGroupPicker(state: BondListManageState) {
        // Groups are only applied when groupsRevision advances, so later state emissions do not
        // reopen the picker.
        if (state.groupsRevision == INITIAL_VERSION || state.groupsRevision == lastGroupsVersion) {
            return
        }
        lastGroupsVersion = state.groupsRevision
        val groups = state.groups.toGroupMaps()
        // An open picker only refreshes its groups; otherwise open it for the current selection.
        groupDialog?.takeIf { it.isShowing }?.updateGroups(groups) ?: adapter.getSelectedStocks()
            .takeIf { it.isNotEmpty() }
            ?.let(::showGroupPicker)
    }

    private fun setupTitleBar() {
        with(requireBinding().titleBar) {
            setTitle(groupName)
            setTitleColor(ColorIds.titleText)
            showSearchModeHidden()
            setOnBackClickListener(
                object : TitleBar.OnBackClickListener {
                    override fun onBack() {
                        finishIfChanged()
                    }
                }
            )
        }
    }

    private fun setupRecyclerView() {
        adapter = BondListAdapter()
        with(requireBinding().recyclerView) {
            layoutManager = LinearLayoutManager(this@BondListManageActivity)
            adapter = this@BondListManageActivity.adapter
            // itemAnimator is null, so list changes and moves are drawn without animation.
            setHasFixedSize(true)
            itemAnimator = null
        }
        val swipeHelperCallback = SwipeRevealCallback()
        ItemTouchHelper(swipeHelperCallback).attachToRecyclerView(requireBinding().recyclerView)

        // The adapter gets both the swipe-reveal callback and the drag helper, so that it can
        // manage them from inside row handling.
        adapter.setSwipeHelper(swipeHelperCallback)
        val dragHelper = ItemTouchHelper(
            BondListAdapter.BondDragCallback(adapter) { _, _ ->
                saveCurrentOrder(showFailureToast = true)
            },
        ).also { it.attachToRecyclerView(requireBinding().recyclerView) }
        adapter.setItemTouchHelper(dragHelper)

        adapter.setItemClickListener { bond, position -> removeBondAt(bond, position) }
        adapter.setCheckListener { _, _ -> refreshSelectAllState() }
        adapter.setSecondaryClickListener { _, position -> pinToTop(position) }
        adapter.setThirdClickListener { _, position -> demoteBond(position) }

        requireBinding().recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // As soon as the user starts scrolling the list, any drag in progress is
                    // cancelled through the adapter.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        adapter.cancelDrag()
                    }
                }
            },
        )
    }

    private fun setupAddButton() {
        with(requireBinding().searchInput) {
            // The search field acts as a button: it never takes focus or opens a keyboard, and a
            // click opens the search screen.
            isFocusable = false
            isClickable = true
            setOnClickListener {
                onAddClick()
            }
        }
    }

    private fun bindSelectAllActions() {
        requireBinding().footerBinding.selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            if (!syncingSelectAll) {
                adapter.selectAll(isChecked)
            }
        }
        // Both the previous-page icon and the page info text start the add-to-group flow, and the
        // next-page icon and total count text start batch delete.
        requireBinding().footerBinding.prevPageIcon.setOnClickListener {
            onRefreshClick()
        }
        requireBinding().footerBinding.pageInfoText.setOnClickListener {
            onRefreshClick()
        }
        requireBinding().footerBinding.nextPageIcon.setOnClickListener {
            onDeleteClick()
        }
        requireBinding().footerBinding.totalCountText.setOnClickListener {
            onDeleteClick()
        }
    }

    private fun onRefreshClick() {
        // Returns without doing anything while ThrottleGate.isWithinInterval() is true, which
        // limits repeated taps. onDeleteClick and onAddClick use the same check.
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val selected = adapter.getSelectedStocks()
        if (selected.isEmpty()) {
            showToastResId(StringIds.noBondSelected)
        } else {
            // The picker is not opened here. It opens in syncGroupPicker once the reloaded groups
            // raise groupsRevision while a selection exists.
            viewModel.loadGroups()
        }
    }

    private fun onDeleteClick() {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val selected = adapter.getSelectedStocks()
        if (selected.isEmpty()) {
            showToastResId(StringIds.noBondSelected)
        } else {
            showDeleteConfirm(selected)
        }
    }

    private fun refreshSelectAllState() {
        syncingSelectAll = true
        requireBinding().footerBinding.selectAllCheckBox.isChecked = adapter.isAllSelected
        syncingSelectAll = false
    }

    private fun onAddClick() {
        if (ThrottleGate.isWithinInterval()) {
            return
        }
        val intent = Intent(this, SearchActivity::class.java).apply {
            putExtra("key_bond_group_key", groupKey)
            putExtra("key_bond_group_name", groupName)
            putExtra("key_target_tab", 1)
            putExtra("key_from_bond_list_manage", true)
        }
        // Request code 1002 must match the check in onActivityResult, which reloads the list and
        // marks the state as changed.
        startActivityForResult(intent, 1002)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            // Marks the state as changed before reloading, so a bond added through search makes
            // finishIfChanged return RESULT_OK.
            viewModel.markSearchChanged()
            requestBondList()
        }
    }

    private fun removeBondAt(resp: BondItemResp, position: Int) {
        viewModel.deleteSingle(resp, groupKey, position)
    }

    private fun pinToTop(position: Int) {
        // Position 0 is already first, so nothing moves or is saved.
        if (position <= 0) {
            return
        }
        // The adapter reorders in place and returns the new order, which is what gets saved,
        // without reading currentList again.
        val reordered = adapter.moveItemToStart(position)
        scrollToTop()
        viewModel.saveOrder(groupKey, reordered, showFailure = true)
    }

    private fun demoteBond(position: Int) {
        // Example: with 5 items, position 4 is already last and returns, while position 2 moves to
        // the end. Unlike pinning, success here also shows a toast.
        if (position >= adapter.currentList.size - 1) {
            return
        }
        val reordered = adapter.moveItemToEnd(position)
        viewModel.saveOrder(groupKey, reordered, showFailure = true, showSuccess = true)
    }

    private fun scrollToTop() {
        withBinding {
            // Posted rather than run at once, so the scroll is queued behind work already pending
            // on the view's message queue.
            recyclerView.post { recyclerView.scrollToPosition(0) }
        }
    }

    private fun showGroupPicker(selectedBonds: List<BondItemResp>) {
        val groups = viewModel.state.value.groups.toGroupMaps()
        // Only the current group, copied with "checked" set to true, is passed as the initial
        // selection. If groupKey matches no group, an empty list is passed.
        val names = groups.find { it["groupKey"] == groupKey }?.toMutableMap()?.also { it["checked"] = true }?.let { listOf(it) } ?: emptyList()
        groupDialog = OptionGroupDialog(
            this,
            getString(StringIds.addToGroupTitle),
            groups,
            names,
            { selectedGroups -> addBondsToGroups(selectedBonds, selectedGroups) },
            { groupName, callback -> onCreateGroup(groupName, callback) },
            GroupSelectType.BOND,
            listOf(groupKey),
        ).also { it.show() }
    }

    private fun onCreateGroup(groupName: String, callback: (Boolean) -> Unit) {
        lastRequestId++
        val requestId = lastRequestId
        pendingCallbacks[requestId] = callback
        viewModel.addGroup(groupName, requestId)
    }

    private fun addBondsToGroups(selectedBonds: List<BondItemResp>, selectedGroups: List<String>) {
        if (selectedGroups.isEmpty()) {
            showToastResId(StringIds.noGroupSelected)
            return
        }
        val keys = selectedGroups
            .filter { it != groupKey }
        if (keys.isEmpty()) {
            showToastResId(StringIds.noOtherGroupSelected)
            return
        }
        // The bond count is passed separately so that the result event can report it in the
        // success message.
        viewModel.addToGroups(selectedBonds, keys, selectedBonds.size)
    }

    private fun showDeleteConfirm(selectedBonds: List<BondItemResp>) {
        OptionDialog(
            this,
            title = getString(StringIds.deleteConfirmTitle),
            content = getString(StringIds.deleteConfirmContent),
            subtitle = "",
            confirmText = getString(StringIds.deleteConfirmButton),
            listener = object : OptionDialog.OptionListener {
                override fun onConfirm() {
                    deleteSelectedBonds(selectedBonds)
                }

                override fun onCancel() {
                }
            },
        ).show()
    }

    private fun deleteSelectedBonds(selectedBonds: List<BondItemResp>) {
        viewModel.deleteSelected(selectedBonds, groupKey, selectedBonds.size)
    }

    private fun saveCurrentOrder(showFailureToast: Boolean) {
        viewModel.saveOrder(groupKey, adapter.currentList, showFailure = showFailureToast)
    }

    private fun finishIfChanged() {
        if (viewModel.state.value.hasChanges) {
            // If no change was made, no result is set, so the caller gets the default canceled
            // result.
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    private fun handleBackPress(callback: OnBackPressedCallback) {
        finishIfChanged()
    }

    private fun onGroupCheckedEvent(event: AddGroupCompletion) {
        // Completions for unknown or already-cleared request ids are ignored.
        val callback = pendingCallbacks[event.requestId] ?: return

        if (event.success) {
            // On success the callback stays registered and groups are reloaded;
            // AddGroupInternalReloadFinished removes it later. On failure it is removed at once.
            viewModel.loadGroups()
            callback(true)
        } else {
            callback(false)
            pendingCallbacks.remove(event.requestId)
        }
    }

    private fun onGroupsAddedEvent(event: AddToGroupsResult) {
        if (!event.success) {
            showToastResId(StringIds.addToGroupFailed)
            return
        }
        groupDialog?.dismiss()
        // Example: 3 bonds added to 2 groups formats the success text with 3 and 2. The picker is
        // dismissed only on success, so after a failure the user can try again.
        showToast(getString(StringIds.addToGroupSucceeded, event.bondCount, event.targetGroupKeys.size))
        event.targetGroupKeys.forEach { groupKey ->
            EventBus.getDefault().post(RefreshGroupBondsEvent(groupKey))
        }
    }

    private fun onDeleteResult(event: BatchDeleteResult) {
        if (event.success) {
            showToast(getString(StringIds.deleteSucceeded, event.count))
            // A successful batch delete reloads the whole list instead of removing rows locally.
            requestBondList()
        } else {
            showToastResId(StringIds.deleteFailed)
        }
    }

    private fun handleEvent(event: GroupAction) {
        when (event) {
            is ReorderResult -> {
                when {
                    // demoteBond asks for a success toast, while pinToTop and drag saves do not.
                    // All three ask for a failure toast.
                    event.success && event.showSuccess -> {
                        showToastResId(StringIds.orderSaved)
                    }
                    !event.success && event.showFailure -> {
                        showToastResId(StringIds.orderSaveFailed)
                    }
                }
            }
            is SingleDeleteResult -> {
                onSaveOrderResult(event)
            }
            is BatchDeleteResult -> {
                onDeleteResult(event)
            }
            is AddToGroupsResult -> {
                onGroupsAddedEvent(event)
            }
            is AddGroupCompletion -> {
                onGroupCheckedEvent(event)
            }
            is GroupAdded -> {
                // Passes the current state, so an open picker receives the new group when
                // groupsRevision has advanced. AddGroupEvent is also posted for other EventBus
                // subscribers.
                syncGroupPicker(viewModel.state.value)
                EventBus.getDefault().post(
                    AddGroupEvent(
                        groupKey = event.group.key,
                        groupName = event.group.name,
                    ),
                )
            }
            is AddGroupInternalReloadFinished -> {
                pendingCallbacks.remove(event.requestId)
            }
        }
    }

    private fun onSaveOrderResult(event: SingleDeleteResult) {
        if (event.success) {
            // On success, the adapter only changes if the state's itemsRevision has advanced.
            syncBondList(viewModel.state.value)
            showToastResId(StringIds.removeSucceeded)
        } else {
            showToastResId(StringIds.removeFailed)
            // On failure, the row at the event's position is rebound so that it shows its normal
            // state again.
            adapter.notifyItemChanged(event.position)
        }
    }

    private fun requestBondList() {
        // Always loads by the group key taken from the intent, which may be empty if the extra was
        // missing.
        viewModel.loadItems(groupKey)
    }

    companion object {
        /**
         * Revision value that means no data yet, skipped by both sync methods.
         */
        private const val INITIAL_VERSION = 0L
    }
}
