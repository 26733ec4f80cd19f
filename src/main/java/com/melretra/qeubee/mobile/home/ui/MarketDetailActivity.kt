/*
 * Shows a market data table whose title, data request and detail dialogs depend on sourceType, an
 * int read from the launching intent's extra_type_from. MarketDetailViewModel drives the table:
 * indexHeaderList configures the table on its first emission, tableState submits whole row sets,
 * tableUpdates patches cells, and isLoading and refreshComplete control the loading label and
 * pull-to-refresh. Rows and patches are dropped while tabView has no model, and applyConfig is
 * called only in that state. Cell, row-title and column-title taps pass through ThrottleGate,
 * sorting is handed to the view model, and the socket subscription registered under tag is removed
 * on cleanup.
 */
package com.melretra.qeubee.mobile.home.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import app.calendar.trend.MarketDetailDialog
import app.keyboard.setGone
import app.keyboard.setVisible
import app.paging.SmartRefreshHelper
import app.resources.R
import app.share.ShareDialog
import app.share.ChartDialogStyle
import app.table.RealtimeSortPolicy
import app.table3.RowTitleItem
import app.table3.TableCell
import app.table4.ScrollBehavior
import app.tablediff.TablePatch
import app.table3.HeaderCellItem
import app.util.ThrottleGate
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.ActivityMarketDetailBinding
import com.melretra.qeubee.mobile.home.bean.MarketDetailTableState
import com.melretra.qeubee.mobile.home.viewmodel.MarketDetailViewModel
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.TitleBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import subscription.SocketRegistry

// 数据详情
@Route(path = "/market/market_Detail")
class MarketDetailActivity : BaseVMVBActivity<ActivityMarketDetailBinding, MarketDetailViewModel>() {

    /**
     * Filled from the intent extra extra_type_from; the default 3 has no branch of its own below,
     * so it gets the default title.
     */
    @JvmField
    @Autowired(name = "extra_type_from")
    var sourceType: Int = 3

    /** The page id its socket registrations and topic go under. */
    private val tag = "market_detail"

    override fun shouldInjectRoute() = true

    // --- ViewModel ---

    override val viewModel: MarketDetailViewModel by lazy(LazyThreadSafetyMode.NONE)
    { createViewModel() }

    override fun inflateBinding(inflater: LayoutInflater): ActivityMarketDetailBinding =
        ActivityMarketDetailBinding.inflate(inflater)

    // --- 初始化 ---

    override fun initObservable() {

        // 观察表格数据状态，整体提交行数据
        viewModel.tableState.observeState { state ->
            applyTableState(state)
        }

        // 增量更新驱动表格
        observeEvent(viewModel.tableUpdates) { update ->
            applyTableUpdate(update)
        }

        // 列表头：表格尚未建立模型时应用配置，否则更新列标题
        viewModel.indexHeaderList.collectDistinct { list ->
            applyIndexHeaders(list)
        }

        // 观察加载状态，显示或隐藏加载提示
        viewModel.isLoading.observeState { isLoading ->
            showLoading(isLoading)
        }
        // 观察刷新完成事件，完成 SmartRefresh 刷新
        observeEvent(viewModel.refreshComplete) {
            finishRefresh()
        }
    }

    override fun initView() {
        LogUtils.v("initView $sourceType")

        // Types 1 and 2 get their own titles; every other value, including the default 3, falls to
        // the default title, which the share dialog also uses.
        val tableTitle = when (sourceType) {
            1 -> getString(R.string.market_detail_title_type1)
            2 -> getString(R.string.market_detail_title_type2)
            else -> {
                getString(R.string.market_detail_title_default)
            }
        }

        val binding = requireBinding()

        // VM 一次性配置（不依赖 View）
        viewModel.setSortScrollBehavior(ScrollBehavior.SCROLL_TO_TOP)
        // Both sort settings are set once here in initView, ahead of the request that initData
        // makes.
        viewModel.setRealtimeSortPolicy(RealtimeSortPolicy.FOLLOW_ACTIVE_SORT)

        binding.refreshLayout.let {
            SmartRefreshHelper.setup(it, this)
            // Only pull-to-refresh is enabled; each pull calls reloadData, and the spinner stops
            // when the view model fires refreshComplete.
            it.setEnableLoadMore(false)
            it.setOnRefreshListener(this::reloadData)
        }

        binding.titleBar.let {
            it.setTitle(tableTitle).setTitleTypeface(Typeface.BOLD)
            it.showCaptureMode()
            it.setCaptureListener(object : TitleBar.CaptureListener {
                override fun onCapture() {
                    // Taps inside the throttle interval return early, so a quick double tap does
                    // not open two share dialogs.
                    if (ThrottleGate.isWithinInterval()) {
                        return
                    }
                    // The share dialog is anchored on tabView and labelled with the same title as
                    // the bar.
                    val shareDialog = ShareDialog(this@MarketDetailActivity, ChartDialogStyle.IMAGE_ONLY)
                    shareDialog.showAt(requireBinding().tabView, tableTitle)
                }
            })
        }

        binding.tabView.let {
            it.setOnCellClickListener(this::onCellClick)
            it.setOnRowTitleClickListener(this::onRowTitleClick)
            it.setOnColumnTitleClickListener(this::onColumnTitleClick)
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        // 此处触发 VM 加载数据；表格渲染由上面的 viewModel.tableState.observeState 统一接管。
        viewModel.requestDetailData(sourceType, tag, isFirstRequest)
    }

    fun isPullToRefreshEnabled(): Boolean = true

    // --- 生命周期回调 ---

    override fun onBindingDestroy(binding: ActivityMarketDetailBinding) {
        binding.tabView.reset()
    }

    override fun onCleanup() {
        // Unsubscribes only when a subscription exists under tag, so cleanup after no request does
        // nothing here.
        if (SocketRegistry.isSubscribed(tag)) {
            SocketRegistry.unsubscribe(tag) // 移除订阅
        }
    }

    /**
     * 工厂方法：创建并返回 MarketDetailViewModel 实例
     */
    private fun createViewModel(): MarketDetailViewModel {
        return obtainViewModel(MarketDetailViewModel::class.java)
    }

    // ---- UI 更新辅助方法（按表格级别） ----

    private fun applyTableState(state: MarketDetailTableState) {
        // 行为空且表格尚未建立模型时不处理，否则整体提交行数据
        if (state.rows.isEmpty() && !requireBinding().tabView.hasModel) return
        // Once the model exists an empty row list is still submitted, which empties the table;
        // before that it is ignored. The scroll behavior travels with each state.
        requireBinding().tabView.submitRows(state.rows, state.scrollBehavior)
    }

    private fun applyTableUpdate(update: TablePatch) {
        // 只有表格已经建立模型时，才允许 patch 更新单元格
        if (!requireBinding().tabView.hasModel) return
        // Patches that arrive before the model exists are returned from, not queued, so their
        // changes only appear after a later full tableState.
        requireBinding().tabView.dispatch(update)
    }

    private fun applyIndexHeaders(list: List<HeaderCellItem>) {
        LogUtils.v("indexHeaderList $list")
        // Before the model exists the emitted list is not used: the table is configured from
        // viewModel.tabConfig instead. Later emissions only rename the columns.
        if (!requireBinding().tabView.hasModel) {
            requireBinding().tabView.applyConfig(viewModel.tabConfig)
        } else {
            requireBinding().tabView.updateColumnTitles(list)
        }
    }

    /**
     * 显示或隐藏加载提示
     */
    private fun showLoading(show: Boolean) {
        if (show) {
            requireBinding().tvLoading.setVisible()
        } else {
            requireBinding().tvLoading.setGone()
        }
    }

    /**
     * 刷新完成后的回调
     */
    private fun finishRefresh() {
        requireBinding().refreshLayout.finishRefresh()
    }

    private fun reloadData(refreshEvent: RefreshLayout) {
        // Pull-to-refresh always requests with isFirstRequest false, while initData passes on the
        // flag it receives.
        viewModel.requestDetailData(sourceType, tag, false)
    }

    // --- 表格单元格点击：行ID/列ID/单元格数据类型 ---

    /**
     * 处理表格单元格点击（打开详情对话框）
     */
    private fun onCellClick(rowId: String?, colId: String, cell: TableCell) {
        if (ThrottleGate.isWithinInterval()) return

        LogUtils.v("Cell clicked: rowId=$rowId, colId=$colId, text=${cell.mainText}")

        // Cell and row-title taps open the same dialog, keyed only by sourceType and rowId; the
        // column and cell are just logged.
        MarketDetailDialog.newInstance(sourceType, rowId).show(supportFragmentManager, "detail")
    }

    /**
     * 处理行首点击（打开详情对话框）
     */
    private fun onRowTitleClick(rowId: String?, title: RowTitleItem) {
        if (ThrottleGate.isWithinInterval()) return
        LogUtils.v("Row title clicked: rowId=$rowId, title=$title")

        MarketDetailDialog.newInstance(sourceType, rowId).show(supportFragmentManager, "detail")
    }

    /**
     * 处理列标题点击（排序）：列位置/列标题/排序方向
     */
    private fun onColumnTitleClick(position: Int, title: String, sortOrder: TabSortOrder) {
        // 交给 VM 处理排序
        if (ThrottleGate.isWithinInterval()) return

        // The view model decides the new sort from the tapped position, title and order; the table
        // changes through the states or patches it then emits.
        viewModel.onHeaderClick(position, title, sortOrder)

        LogUtils.v("Column title clicked: colPosition=$position, title=$title, order=$sortOrder")
    }

}
