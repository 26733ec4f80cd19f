/*
 * A landscape table screen that reads a group key, sort column and sort order from its launch
 * extras and passes them to the view model. It then renders the view model's state into a
 * page-state wrapper, a table and a group title. Rows are resubmitted to the table only on the
 * first render, when the selected group changes, or on resume. Viewport callbacks are checked
 * against the current page's rows before they reach the view model. A page activator forwards
 * work-state changes together with the current group key, and both the icon and back button return
 * the current group and sort state as the activity result.
 */
package com.melretra.qeubee.mobile.option.ui.tortemex.landscape

import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.activation.PageActivator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.activity.addCallback
import app.counter.TorteMexOptionUiState
import app.tortemex.RowIndexCache
import com.melretra.qeubee.mobile.databinding.ActivityTorteMexOptionLandscapeBinding
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import app.grouplist.OptionGroupSelectItem
import app.paging.RefreshState
import app.resources.StringIds
import app.live.util.ToastHelper
import app.option.ui.BondGroupSelectPopup
import app.option.ui.EdgeToEdgeHelper

/**
 * 境外债期权横屏独立页。
 *
 * 页面壳为 `PageRefreshStateLayout -> TableView`，
 * 只消费 [TorteMexOptionLandscapeViewModel] 输出的 UI 状态与表格更新信号。
 */
class TorteMexOptionLandscapeActivity : BaseVMVBActivity<ActivityTorteMexOptionLandscapeBinding, TorteMexOptionLandscapeViewModel>() {

    /**
     * 按视口中已提交的行 id 从当前页行数据中挑出可见行。
     */
    private val viewportRowHelper = RowIndexCache()

    /**
     * 横屏页作为独立路由 Activity，需要自行驱动页面激活状态和 ViewModel 工作态同步。
     */
    private val stateSyncController: PageActivator = PageActivator(
        onActivated = {},
        onDeactivated = {},
        initialVisible = true,
        onWorkStateChanged = { state, _ ->
            viewModel.updatePageWorkState(
                state = state,
                preferredKey = getCurrentGroupKey()
            )
        }
    )

    /**
     * These keys are shared by createIntent, onAfterCreate and finishWithResult, so the result
     * intent uses the same extras as the launch intent.
     */
    companion object {
        private const val EXTRA_GROUP_KEY = "overseas_bond_group_key"
        private const val EXTRA_SORT_COLUMN = "overseas_bond_sort_column"
        private const val EXTRA_SORT_ORDER = "overseas_bond_sort_order"

        /**
         * 构建横屏页 Intent。
         *
         * @param context Android 上下文
         * @param groupKey 当前选中的选择器 key
         * @param sortColumn 当前排序列
         * @param sortOrder 当前排序方向
         */
        fun createIntent(context: Context, groupKey: String, sortColumn: Int, sortOrder: TabSortOrder): Intent {
            return Intent(context, TorteMexOptionLandscapeActivity::class.java).apply {
                putExtra(EXTRA_GROUP_KEY, groupKey)
                putExtra(EXTRA_SORT_COLUMN, sortColumn)
                // The sort order travels as its enum name string, and parseSortOrder turns it back
                // into the enum.
                putExtra(EXTRA_SORT_ORDER, sortOrder.name)
            }
        }

        /**
         * 解析排序方向，无法识别时回退为 [TabSortOrder.NONE]。
         */
        fun parseSortOrder(name: String?): TabSortOrder {
            // A null name becomes an empty string, and an empty or unknown name makes valueOf
            // throw. runCatching turns that failure into NONE.
            return runCatching { TabSortOrder.valueOf(name.orEmpty()) }.getOrDefault(TabSortOrder.NONE)
        }
    }

    /**
     * 顶部分组选择弹窗。
     */
    private var groupPicker: BondGroupSelectPopup? = null

    /**
     * 页面刷新与加载状态控制器。
     */
    private var pageStateController: PageStateController? = null

    /**
     * 表格是否已按 [lastTableKey] 对应的分组提交过行数据。
     */
    private var tableConfigured = false
    /**
     * This holds the group key of the last rows submitted in applyTableConfig. renderState
     * compares it with the selected key to decide whether to submit again.
     */
    private var lastTableKey: String? = null
    /**
     * 启动时传入的分组 key，当前状态没有选中分组时作为兜底。
     */
    private var groupKey: String = ""

    /**
     * The view model is created on first access without locking. The activator's work-state
     * callback and getCurrentGroupKey both read it through this property.
     */
    override val viewModel: TorteMexOptionLandscapeViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel(TorteMexOptionLandscapeViewModel::class.java)
    }

    /**
     * 当前选中分组 key，为空时回退到启动时传入的 key。
     */
    private fun getCurrentGroupKey(): String {
        // A null or blank selected key falls back to the launch key. For example, if
        // selectedGroupKey is null and the launch key is "g1", the result is "g1".
        return viewModel.state.value.selectedGroupKey.orEmpty().ifBlank { groupKey }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityTorteMexOptionLandscapeBinding {
        return ActivityTorteMexOptionLandscapeBinding.inflate(inflater)
    }

    override fun initData(isFirstRequest: Boolean) = Unit

    /**
     * 将当前分组与排序状态作为结果回传并关闭页面。
     */
    private fun finishWithResult() {
        // If there is no current group, the result carries an empty group key.
        val sortState = viewModel.currentSortState()
        setResult(RESULT_OK, Intent().apply {
            putExtra(EXTRA_GROUP_KEY, viewModel.currentGroup()?.key.orEmpty())
            putExtra(EXTRA_SORT_COLUMN, sortState.columnIndex)
            putExtra(EXTRA_SORT_ORDER, sortState.sortOrder.name)
        })
        finish()
    }

    override fun onAfterCreate() {
        groupKey = intent.getStringExtra(EXTRA_GROUP_KEY).orEmpty()
        // The column is -1 when the extra is absent.
        val sortColumn = intent.getIntExtra(EXTRA_SORT_COLUMN, -1)
        val sortOrder = parseSortOrder(intent.getStringExtra(EXTRA_SORT_ORDER))
        // 按启动参数初始化分组与排序。
        viewModel.initialize(groupKey, sortColumn, sortOrder)
    }

    override fun onBindingDestroy(vb: ActivityTorteMexOptionLandscapeBinding) {
        // The activator is told the page went hidden only when the activity is finishing or this
        // is not a configuration change. A rotation that recreates the activity skips this signal.
        if (isFinishing || !isChangingConfigurations) {
            stateSyncController.onParentTabChanged(
                visible = false,
                signal = PageActivationSignal(source = ActivationReason.ACTIVITY_RETURN, reason = "landscape_activity_destroyed")
            )
        }
        // This tears down everything tied to the binding being destroyed: the activator's view,
        // the row cache, the page-state controller, the refresh listener, the popup and the table.
        stateSyncController.onViewDestroyed()
        viewportRowHelper.reset()
        pageStateController?.release()
        pageStateController = null
        vb.pageState.setOnRefreshListener(null)
        groupPicker?.dismiss()
        groupPicker = null
        vb.tableView.reset()
    }

    override fun initObservable() {
        viewModel.state.observeState { state ->
            renderState(state)
        }
        // Incremental table updates from the view model go straight to the table's dispatch.
        observeEvent(viewModel.tableUpdates, requireBinding().tableView::dispatch)
        observeEvent(viewModel.toastEvent) { message -> message?.let(ToastHelper::showToast) }
        observeEvent(viewModel.viewportSyncRequests) {
            // 视口同步请求到达时让表格重新刷新当前视口。
            requireBinding().tableView.refreshViewport()
        }
    }

    override fun initView() {
        EdgeToEdgeHelper.setUpEdgeToEdge(this, requireBinding().root)
        groupPicker = BondGroupSelectPopup(this)
        pageStateController = requireBinding().pageState.bind()
        requireBinding().pageState.setOnRefreshListener {
            viewModel.refreshGroupWhenActive(getCurrentGroupKey())
        }
        requireBinding().tableView.applyConfig(viewModel.tableConfig)
        // The viewport is reported only while a group is selected. The committed row ids are
        // mapped back to rows of the current page first.
        requireBinding().tableView.setOnVerticalViewportListener { viewport ->
            val state = viewModel.state.value
            val groupKey = state.selectedGroupKey ?: return@setOnVerticalViewportListener
            val visibleRows = viewportRowHelper.selectByKeys(
                members = state.currentPage.rows,
                keys = viewport.committedRowIds
            )
            // A count mismatch means some committed ids are not in the current page, so this
            // viewport is dropped. For example, 18 rows found for an itemCount of 20 is ignored.
            if (visibleRows.size != viewport.itemCount) {
                return@setOnVerticalViewportListener
            }
            viewModel.onVerticalViewport(groupKey = groupKey, viewport = viewport, committedItems = visibleRows)
        }
        requireBinding().tableView.setOnColumnTitleClickListener { column, _, _ ->
            viewModel.onHeaderClick(column)
        }
        requireBinding().iconView.setOnClickListener {
            finishWithResult()
        }
        requireBinding().llGroupTitle.setOnClickListener {
            showGroupSelector()
        }
        // Back navigation goes through finishWithResult, so it returns the same result as the
        // icon.
        onBackPressedDispatcher.addCallback(this) {
            finishWithResult()
        }
        // The activator is started only after all listeners above are installed.
        stateSyncController.onViewCreated()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate 之前设置刘海屏显示模式。
        EdgeToEdgeHelper.setUpCutoutMode(this)
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        stateSyncController.onPaused()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // 恢复可见时重新隐藏系统栏。
        EdgeToEdgeHelper.hideSystemBars(this)
        stateSyncController.onResumed()
        // Resuming resubmits the current rows unconditionally and then asks the table to recompute
        // its viewport.
        applyTableConfig(viewModel.state.value)
        requireBinding().tableView.refreshViewport()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 窗口重新获得焦点时再次隐藏系统栏。
        if (hasFocus) {
            EdgeToEdgeHelper.hideSystemBars(this)
        }
    }

    private fun renderState(state: TorteMexOptionUiState) {
        val currentPage = state.currentPage
        val wrapperState = currentPage.observedContent
        pageStateController?.let { controller ->
            controller.renderBody(
                state = wrapperState,
                onRetry = viewModel::reloadCurrentGroup
            )
        }
        // The loading indicator is shown only when a group item is selected and the wrapper state
        // is not LoadingState.
        val shouldShowLoading = state.selectedGroupItem != null &&
            wrapperState != PageState2.LoadingState
        requireBinding().pageState.stateLayout.setLoadingVisible(shouldShowLoading)
        pageStateController?.dispatch(
            if (currentPage.isUserRefreshing) RefreshState.REFRESHING else RefreshState.IDLE
        )

        requireBinding().tableView.updateColumnTitles(viewModel.tableHeaders(state))
        // Rows are submitted only on the first render or when the selected group key differs from
        // lastTableKey. Otherwise the table changes only through tableUpdates events and onResume.
        if (!tableConfigured || lastTableKey != state.selectedGroupKey) {
            applyTableConfig(state)
        }

        // 标题显示当前分组名称，没有选中分组时显示占位文案。
        requireBinding().countText.text = state.selectedGroupItem?.name
            ?: getString(StringIds.groupTitlePlaceholder)
    }

    private fun applyTableConfig(state: TorteMexOptionUiState) {
        val tableState = state.currentPage.tableState
        requireBinding().tableView.submitRows(
            data = tableState.rows,
            scrollBehavior = tableState.scrollBehavior,
            submitStrategy = tableState.submitStrategy
        )
        tableConfigured = true
        lastTableKey = state.selectedGroupKey
    }

    /**
     * 在分组标题处弹出分组选择列表。
     */
    private fun showGroupSelector() {
        val state = viewModel.state.value
        val groups = state.groups
        // With no groups, the picker is not shown at all.
        if (groups.isEmpty()) {
            return
        }
        val selectedKey = state.selectedGroupKey
        // An item is marked selected when its key equals the state's selected key. A pick goes to
        // selectGroupWhenActive instead of being applied here.
        groupPicker?.showGroups(
            anchor = requireBinding().llGroupTitle,
            groups = groups.map { group ->
                OptionGroupSelectItem(
                    value = group.key,
                    name = group.name,
                    isSelected = group.key == selectedKey
                )
            },
            onSelected = { key -> viewModel.selectGroupWhenActive(key) }
        )
    }
}
