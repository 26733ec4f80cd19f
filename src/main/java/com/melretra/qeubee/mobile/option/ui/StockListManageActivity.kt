/*
 * Shows the stocks of one group, whose id and name come from the launching intent, and lets the
 * user reorder them by dragging or by pin-to-top and move-to-bottom actions, delete one by swipe
 * action or several at once, and add the selection to other groups. Every user action goes to
 * StockListManageViewModel. Results come back on two paths: a state object whose items and groups
 * parts are redrawn only when their revision numbers change, and one-shot OptionEvent values that
 * are handled in handleEvent. Requests to create a group are matched to their replies by a request
 * id kept in pendingCallbacks. On exit the activity reports RESULT_OK only if the state says
 * something changed.
 */
package com.melretra.qeubee.mobile.option.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.ActivityStockListManageBinding
import com.melretra.qeubee.mobile.option.bean.StockListItemBean
import com.melretra.qeubee.mobile.option.viewmodel.OptionEvent
import com.melretra.qeubee.mobile.option.viewmodel.StockListManageViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.TitleBar
import groupdialog.GroupSelectType
import groupdialog.OptionGroupDialog
import groups.toGroupMaps
import app.resources.ColorIds
import app.resources.StringIds
import app.grouplist.StockListAdapter
import app.stocklist.state.RenderMode
import app.stocklist.state.StockListManageState
import app.bond.ui.SwipeRevealCallback
import app.util.ThrottleGate
import app.live.util.ToastHelper

/**
 * 股票列表管理页 (Stock List Management)
 * 使用 Android View 实现，支持拖拽排序、滑动删除、选择、批量操作
 */
class StockListManageActivity : BaseVMVBActivity<ActivityStockListManageBinding, StockListManageViewModel>() {

    /**
     * Read from the intent in onAfterCreate, with 0 when the extra is missing. Every view model
     * call uses it, and it is the group that is left out when stocks are added to other groups.
     */
    private var groupId: Int = 0
    private var groupName: String = ""
    private lateinit var adapter: StockListAdapter
    private var groupDialog: OptionGroupDialog? = null
    /**
     * Holds the last revision drawn for the items and groups parts of the state. A state revision
     * of 0 means nothing has been published yet, so it is never drawn.
     */
    private var itemsRevision = 0L
    private var groupsRevision = 0L
    /**
     * Pre-incremented in onAddGroup, so the first request id is 1.
     */
    private var requestCounter = 0L
    // 添加分组请求的回调，按 requestId 存放
    private val pendingCallbacks = linkedMapOf<Long, (Boolean) -> Unit>()

    companion object

    /**
     * Attaches two ItemTouchHelpers to the same RecyclerView, one for swipe reveal and one for
     * drag. It then routes the adapter's callbacks: a row click deletes that stock, a checkbox
     * change refreshes the footer, and the two swipe actions pin the row or push it down.
     */
    private fun setupRecyclerView() {
        adapter = StockListAdapter()
        requireBinding().recyclerView.apply {
            layoutManager = LinearLayoutManager(this@StockListManageActivity)
            adapter = this@StockListManageActivity.adapter
            setHasFixedSize(true)
            itemAnimator = null  // 禁用动画
        }

        // 设置 SwipeRevealCallback
        val swipeCallback = SwipeRevealCallback()
        ItemTouchHelper(swipeCallback).attachToRecyclerView(requireBinding().recyclerView)
        // The adapter keeps the swipe callback and the drag helper, so it can control the row's
        // swipe and drag state itself, as cancelDrag below does.
        adapter.setSwipeHelper(swipeCallback)
        
        // 设置拖拽功能
        val dragCallback = StockListAdapter.DragCallback(adapter) { from, to ->
            onItemMoved(from, to)
        }
        // The drop callback ignores from and to, because saveOrder sends the adapter's whole
        // current list.
        adapter.setItemTouchHelper(ItemTouchHelper(dragCallback).also {
            it.attachToRecyclerView(requireBinding().recyclerView)
        })

        // The position is passed on to the view model. On failure, the position carried by
        // SingleDeleteResult selects the row that is rebound.
        adapter.setOnItemClick { stock, position ->
            onDeleteStock(stock, position)
        }
        adapter.setOnCheckChanged { _, _ ->
            updateSelectAllCheckbox()
        }
        adapter.setOnFirstActionClick { stock, position ->
            onPinToTop(stock, position)
        }
        adapter.setOnSecondActionClick { stock, position ->
            onMoveToBottom(stock, position)
        }

        // 监听滚动
        requireBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any drag in progress is cancelled as soon as the user starts scrolling by touch.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    adapter.cancelDrag()
                }
            }
        })
    }

    /**
     * The search box is only a button here. Because it is not focusable, a tap opens no keyboard,
     * and the click opens SearchActivity.
     */
    private fun setupAddButton() {
        val editText = requireBinding().searchInput
        // 设置为不可编辑、可点击，点击跳转到搜索页
        editText.isFocusable = false
        editText.isClickable = true
        editText.setOnClickListener { openSearch() }
    }

    private fun setupTitleBar() {
        requireBinding().titleBar.apply {
            setTitle(groupName)
            setTitleColor(ColorIds.titleColor)
            showSearchModeHidden()
            setOnBackClickListener(object : TitleBar.OnBackClickListener {
                override fun onBack() {
                    this@StockListManageActivity.onBackClick()
                }
            })
        }
    }

    /**
     * Created on first access without thread locking.
     */
    override val viewModel: StockListManageViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(StockListManageViewModel::class.java)
    }

    /**
     * Loads with whatever groupId holds at this point. It is 0 until onAfterCreate has read the
     * intent extra.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.loadItems(groupId)
    }

    override fun onAfterCreate() {
        groupId = intent.getIntExtra("groupId", 0)
        // A missing name gives an empty title in setupTitleBar.
        groupName = intent.getStringExtra("groupName") ?: ""
        logEvent("page_init", "groupId=$groupId")
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityStockListManageBinding {
        return ActivityStockListManageBinding.inflate(inflater)
    }

    /**
     * The hardware back key is sent to finishPage, the same as the title bar's back button, so
     * both paths set the same result.
     */
    override fun initView() {
        setupTitleBar()
        setupRecyclerView()
        setupAddButton()
        setupSelectAll()
        
        // 处理物理返回键
        onBackPressedDispatcher.addCallback(this) {
            finishPage()
        }
    }

    /**
     * State feeds the revision-gated rendering, while events and toasts are one-shot messages.
     */
    override fun initObservable() {
        viewModel.state.observeState { state -> renderState(state) }
        observeEvent(viewModel.events) { handleEvent(it) }
        observeEvent(viewModel.toastEvent) { ToastHelper.showToast(it) }
    }

    private fun handleEvent(event: OptionEvent) {
        logEvent("event", "type=${event::class.java.simpleName}")
        when (event) {
            is OptionEvent.GroupAdded -> {
                // The current state is drawn again here, but renderGroups still skips it unless
                // groupsRevision has moved on.
                val state = viewModel.state.value
                renderGroups(state)
                logEvent("group_added_event", "groupId=${event.group.id}")
            }
            is OptionEvent.AddGroupCompletion -> onAddGroupResult(event)
            is OptionEvent.ReorderResult -> onReorderResult(event)
            is OptionEvent.BatchDeleteResult -> onDeleteResult(event)
            is OptionEvent.AddToGroupsResult -> onBatchMoveResult(event)
            is OptionEvent.SingleDeleteResult -> onItemChangedResult(event)
        }
    }

    /**
     * On success the rows come from the state, subject to the revision check. On failure only the
     * row at the event's position is rebound, from adapter data that is unchanged.
     */
    private fun onItemChangedResult(event: OptionEvent.SingleDeleteResult) {
        if (event.success) {
            renderItems(viewModel.state.value)
            ToastHelper.showToastResId(StringIds.singleDeleteSuccess)
        } else {
            ToastHelper.showToastResId(StringIds.deleteFailed)
            adapter.notifyItemChanged(event.position)
        }
    }

    /**
     * Success and failure each show a toast only when their own flag is set. A success without
     * showSuccess stays silent.
     */
    private fun onReorderResult(event: OptionEvent.ReorderResult) {
        if (event.success && event.showSuccess) {
            ToastHelper.showToastResId(StringIds.saveOrderSuccess)
            return
        }
        if (!event.success && event.showFailure) {
            ToastHelper.showToastResId(StringIds.saveOrderFailed)
        }
    }

    /**
     * After a successful batch delete the list is reloaded in full, not patched locally.
     */
    private fun onDeleteResult(event: OptionEvent.BatchDeleteResult) {
        if (event.success) {
            ToastHelper.showToast(getString(StringIds.deleteSuccess, event.count))
            loadItems()
        } else {
            ToastHelper.showToastResId(StringIds.deleteFailed)
        }
    }

    /**
     * On failure the group dialog stays open so the user can try again. On success, for example 3
     * stocks added to 2 groups, both numbers fill the message.
     */
    private fun onBatchMoveResult(event: OptionEvent.AddToGroupsResult) {
        if (!event.success) {
            ToastHelper.showToastResId(StringIds.addToGroupsFailed)
            return
        }
        groupDialog?.dismiss()
        val message = getString(
            StringIds.addToGroupsSuccess,
            event.stockCount,
            event.targetGroupIds.size
        )
        ToastHelper.showToast(message)
    }

    private fun onAddGroupResult(event: OptionEvent.AddGroupCompletion) {
        // Each callback fires at most once. Ids that are already removed, or were cleared in
        // onBindingDestroy, are ignored.
        val callback = pendingCallbacks.remove(event.requestId)
        if (callback == null) return
        logEvent(
            "add_group_callback",
            "requestId=${event.requestId} success=${event.success} followupReload=${event.success}"
        )
        // Reloading groups can yield a new groupsRevision, which renderGroups then pushes into the
        // open dialog. The dialog's callback runs after this request has been made.
        if (event.success) {
            // 刷新数据
            viewModel.loadGroups()
        }
        callback(event.success)
    }

    private fun renderState(state: StockListManageState) {
        renderItems(state)
        renderGroups(state)
    }

    /**
     * Chooses the drawing by render mode. SUBMIT_RESPONSE always hides the empty view, even for an
     * empty list. SUBMIT_SINGLE_DELETE shows the empty view once the last row is gone.
     * SHOW_EMPTY_KEEP_ITEMS shows the empty view but leaves the adapter list as it is. NONE only
     * records the revision.
     */
    private fun renderItems(state: StockListManageState) {
        // 仅在 revision 变化时渲染
        if (state.itemsRevision == 0L || state.itemsRevision == itemsRevision) return
        itemsRevision = state.itemsRevision
        logEvent(
            "items_render",
            "revision=${state.itemsRevision} mode=${state.itemsRender} retainedCount=${state.items?.size ?: -1}"
        )
        when (state.itemsRender) {
            RenderMode.SUBMIT_RESPONSE -> {
                // A null list is drawn as empty, while the log line above records -1 for it.
                val items = state.items ?: emptyList()
                adapter.submitList(items)
                showEmptyState(false)
                updateSelectAllCheckbox()
            }
            RenderMode.SUBMIT_SINGLE_DELETE -> {
                val items = state.items ?: emptyList()
                adapter.submitList(items)
                showEmptyState(items.isEmpty())
            }
            RenderMode.SHOW_EMPTY_KEEP_ITEMS -> {
                showEmptyState(true)
                updateSelectAllCheckbox()
            }
            RenderMode.NONE -> Unit
        }
    }

    /**
     * Fresh groups go into the dialog when it is showing. Otherwise they open the dialog, but only
     * if rows are selected. The footer's group button therefore only asks for groups, and the
     * dialog appears when a new groupsRevision arrives here.
     */
    private fun renderGroups(state: StockListManageState) {
        if (state.groupsRevision == 0L || state.groupsRevision == groupsRevision) return
        groupsRevision = state.groupsRevision
        val groups = state.groups.toGroupMaps()
        logEvent(
            "groups_render",
            "revision=${state.groupsRevision} groupCount=${groups.size} dialogShowing=${groupDialog?.isShowing == true}"
        )
        if (groupDialog?.isShowing == true) {
            groupDialog?.updateGroups(groups)
            return
        }
        val selected = adapter.getSelectedItems()
        if (selected.isNotEmpty()) {
            showGroupDialog(selected)
        }
    }

    /**
     * The check only changes the adapter's mode when the two differ. This stops the loop when
     * updateSelectAllCheckbox sets the box from the adapter.
     */
    private fun setupSelectAll() {
        // 选择框变化
        requireBinding().footerBinding?.selectAllCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != adapter.isSelectionMode()) adapter.setSelectionMode(isChecked)
        }

        // The tap is throttled and needs at least one selected row. It only requests groups, and
        // renderGroups opens the dialog.
        val groupClick = View.OnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@OnClickListener
            val selected = adapter.getSelectedItems()
            if (selected.isEmpty()) {
                ToastHelper.showToastResId(StringIds.pleaseSelectStock)
                return@OnClickListener
            }
            viewModel.loadGroups()
        }
        // Two views share each handler. If footerBinding is null, none of the footer actions are
        // wired.
        requireBinding().footerBinding?.sortIcon?.setOnClickListener(groupClick)
        requireBinding().footerBinding?.countView?.setOnClickListener(groupClick)

        val deleteClick = View.OnClickListener {
            if (ThrottleGate.instance.isWithinInterval()) return@OnClickListener
            val selected = adapter.getSelectedItems()
            if (selected.isEmpty()) {
                ToastHelper.showToastResId(StringIds.pleaseSelectStock)
                return@OnClickListener
            }
            deleteSelectedStocks(selected)
        }
        requireBinding().footerBinding?.deleteIcon?.setOnClickListener(deleteClick)
        requireBinding().footerBinding?.totalView?.setOnClickListener(deleteClick)
    }

    private fun updateSelectAllCheckbox() {
        // Setting isChecked in code fires the listener in setupSelectAll when the value changes;
        // the listener skips the adapter's own mode, so unchecking one row keeps the others.
        requireBinding().footerBinding?.selectAllCheckBox?.isChecked = adapter.isSelectionMode()
    }

    /**
     * Stocks with a null secCode are left out of the codes, but selectedCount is the full
     * selection. For example, 3 selected rows where one has no code send 2 codes with a count of
     * 3.
     */
    private fun deleteSelectedStocks(selected: List<StockListItemBean>) {
        viewModel.deleteSelected(
            secCodes = selected.mapNotNull { it.secCode },
            groupId = groupId,
            selectedCount = selected.size
        )
    }

    /**
     * The current group is copied with checked set to true and passed as the pre-checked group,
     * and its key is listed as one that cannot be unchecked. If the current group is absent from
     * the list, nothing is pre-checked. The dialog is kept in groupDialog so that renderGroups and
     * onBatchMoveResult can update or close it.
     */
    private fun showGroupDialog(selected: List<StockListItemBean>) {
        val allGroups = viewModel.state.value.groups.toGroupMaps()
        logEvent("dialog_show", "selectedCount=${selected.size} groupCount=${allGroups.size}")
        
        // 构造当前板块信息，设置 checked = true
        val disabledGroup = allGroups
            .find { (it["groupId"] as Int) == groupId }
            ?.toMutableMap()
            ?.also { group -> group["checked"] = true }
        val disabledGroups = disabledGroup?.let { listOf(it) } ?: emptyList()
        
        OptionGroupDialog(
            context = this,
            title = getString(StringIds.addToGroupTitle),
            groupList = allGroups,
            checkedGroupList = disabledGroups,
            type = GroupSelectType.STOCK,
            disableUncheckedGroupKeys = listOf(groupId.toString()),
            onOkClick = { selectedGroupIds ->
                // 转换为 List<Int>
                val selectedIds = selectedGroupIds.map { it.toInt() }
                onGroupsSelected(selected, selectedIds)
            },
            onAddGroupClick = { groupName, callback ->
                onAddGroup(groupName, callback)
            }
        ).also { groupDialog = it }.show()
    }

    /**
     * The current group is always pre-checked, so it is removed before submitting. For example,
     * with groupId 2, a choice of [2, 5] becomes [5], and a choice of [2] alone shows the
     * no-other-group toast.
     */
    private fun onGroupsSelected(
        selected: List<StockListItemBean>,
        selectedIds: List<Int>
    ) {
        if (selectedIds.isEmpty()) {
            ToastHelper.showToastResId(StringIds.pleaseSelectGroup)
            return
        }
        // 排除当前板块
        val filteredIds = selectedIds.filter { it != groupId }
        if (filteredIds.isEmpty()) {
            ToastHelper.showToastResId(StringIds.noOtherGroupSelected)
            return
        }
        logEvent(
            "add_to_groups_submit",
            "stockCount=${selected.size} targetCount=${filteredIds.size}"
        )
        viewModel.addToGroups(
            selected.mapNotNull { it.secCode },
            filteredIds,
            selected.size
        )
    }

    /**
     * The callback is stored before the request is sent, so even an immediate AddGroupCompletion
     * finds it.
     */
    private fun onAddGroup(groupName: String, callback: (Boolean) -> Unit) {
        val requestId = ++requestCounter
        pendingCallbacks[requestId] = callback
        logEvent("add_group_submit", "requestId=$requestId")
        viewModel.addGroup(groupName, requestId)
    }

    private fun onDeleteStock(stock: StockListItemBean, position: Int) {
        viewModel.deleteSingle(stock.secCode ?: "", groupId, position)
    }

    private fun loadItems() {
        viewModel.loadItems(groupId)
    }

    /**
     * Saves the order of the adapter's whole current list. Failure toasts are on by default.
     */
    private fun saveOrder(showFailure: Boolean = true) {
        viewModel.saveOrder(
            groupId = groupId,
            items = adapter.currentList,
            showFailure = showFailure
        )
    }

    /**
     * Exactly one of the empty container and the list is visible at a time.
     */
    private fun showEmptyState(show: Boolean) {
        requireBinding().listContainer.visibility = if (show) View.VISIBLE else View.GONE
        requireBinding().recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun logEvent(event: String, detail: String) {
        LogUtils.iTag("OptionManageStock", "layer=activity event=$event $detail")
    }

    private fun onBackClick() {
        finishPage()
    }

    /**
     * The tap is throttled. Request code 1001 is what onActivityResult checks for when it reloads
     * after a search.
     */
    private fun openSearch() {
        if (ThrottleGate.instance.isWithinInterval()) return
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("key_is_option", true)
        intent.putExtra("key_target_tab", 3)
        intent.putExtra("stockGroupId", groupId)
        intent.putExtra("stockGroupName", groupName)
        intent.putExtra("fromStockListManage", true)
        startActivityForResult(intent, 1001)
    }

    private fun scrollToTop() {
        // Posting runs the scroll on a later turn of the main loop, after the current move call
        // has returned.
        requireBinding().recyclerView.post {
            withBinding { recyclerView.scrollToPosition(0) }
        }
    }

    /**
     * When nothing changed, no result is set, so the caller gets Android's default
     * RESULT_CANCELED.
     */
    private fun finishPage() {
        val state = viewModel.state.value
        logEvent("page_finish", "hasChanges=${state.hasChanges} resultOk=${state.hasChanges}")
        if (state.hasChanges) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Clearing the callbacks makes onAddGroupResult drop any late completions. The dialog is
     * dismissed and released before the base class tears down the binding.
     */
    override fun onBindingDestroy(binding: ActivityStockListManageBinding) {
        pendingCallbacks.clear()
        groupDialog?.dismiss()
        groupDialog = null
        super.onBindingDestroy(binding)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model is marked as changed before reloading, so finishPage returns RESULT_OK
        // after stocks were added through search.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            logEvent("search_result", "result=ok")
            viewModel.markSearchChanged()
            loadItems()
        }
    }
    
    // ========== 拖拽功能 ==========

    private fun onItemMoved(from: Int, to: Int) {
        // 保存顺序
        saveOrder()
    }
    
    // ========== 置顶/后置 ==========

    private fun onPinToTop(stock: StockListItemBean, position: Int) {
        // The stock argument is unused, because the move works by position.
        pinToTop(position)
    }

    private fun onMoveToBottom(stock: StockListItemBean, position: Int) {
        pushToBottom(position)
    }

    /**
     * Position 0 is already on top. For any other row, for example position 4, the adapter moves
     * it to index 0 and returns the new list, which is saved directly instead of being read back
     * from currentList.
     */
    private fun pinToTop(position: Int) {
        if (position <= 0) return
        val mutableList = adapter.moveToTop(position)
        scrollToTop()
        viewModel.saveOrder(groupId = groupId, items = mutableList, showFailure = true)
    }

    private fun pushToBottom(position: Int) {
        // The last index is already at the bottom. For example, with 5 rows position 4 returns at
        // once, and with 0 rows the bound is -1, so every position returns.
        if (position >= adapter.currentList.size - 1) return
        val mutableList = adapter.moveToBottom(position)
        viewModel.saveOrder(
            groupId = groupId,
            items = mutableList,
            showFailure = true,
        )
    }
}
