/*
 * Shows a table of sector indexes that can be refreshed by pulling down and refreshes itself every
 * 60 seconds while the screen is visible. The ViewModel sends table patches, header lists and
 * refresh-finished signals, and the activity applies each one to the table view or the refresh
 * layout. onResume and onPause report visibility to a tracker, and the tracker's callbacks start
 * and stop the polling loop. Tapping a row title or a cell looks up that row's item and opens a
 * detail dialog.
 */
package com.melretra.qeubee.mobile.market.ui

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.ActivitySectorIndexBinding
import com.melretra.qeubee.mobile.market.bean.PelmevexSectionIndexBean
import com.melretra.qeubee.mobile.market.viewmodel.SectorIndexViewModel
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.ui.cell.helper.TabSortOrder
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.view.TitleBar
import app.calendar.trend.SectorIndexDialog
import app.loop.LoopKeys
import app.loop.PeriodicLoop
import app.loop.VisibilityTracker
import app.paging.SmartRefreshHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.resources.StringIds
import app.table3.HeaderCellItem
import app.table3.RowTitleItem
import app.table3.TableCell
import app.tablediff.TablePatch
import app.util.ThrottleGate

/**
 * 版块指数。
 *
 * 页面只保留表格展示、轮询和刷新协调，数据整形交给 SectorIndexViewModel。
 */
class SectorIndexActivity : BaseVMVBActivity<ActivitySectorIndexBinding, SectorIndexViewModel>() {

    /**
     * The polling loop and the visibility tracker are both named by the same "sectionIndex" key
     * from this helper, so their log lines and start/stop calls refer to one loop.
     */
    private val pageHelper = LoopKeys.create(this)
    /**
     * The first poll waits 60 seconds and then repeats every 60 seconds. Its logger drops every
     * message, unlike the tracker's.
     */
    private val pollingLoop = PeriodicLoop(
        loopName = pageHelper.loopKeyFor("sectionIndex"),
        intervalMs = 60_000L,
        delayMs = 60_000L,
        logger = {},
        task = ::refreshSectionIndexByPolling,
    )
    /**
     * Each callback gets a source string, which is passed on unchanged to start or stop the loop.
     */
    private val visibilityTracker = VisibilityTracker(
        loopName = pageHelper.loopKeyFor("sectionIndex"),
        onVisible = ::requestSectionIndex,
        onInvisible = ::cancelSectionRequest,
        logger = ::logPollingMessage,
    )

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access must come from a single thread.
     */
    override val viewModel: SectorIndexViewModel by lazy(LazyThreadSafetyMode.NONE) {
        obtainViewModel(SectorIndexViewModel::class.java)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
    ): ActivitySectorIndexBinding {
        return ActivitySectorIndexBinding.inflate(inflater)
    }

    /**
     * isFirstRequest is ignored, so every call sends a request.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.requestSectionIndex()
    }

    override fun onBindingDestroy(binding: ActivitySectorIndexBinding) {
        binding.tabView.reset()
    }

    /**
     * Table updates and refresh-complete signals are collected as one-off events, while the header
     * list is collected as state.
     */
    override fun initObservable() {
        viewModel.tableUpdate.collectFlow(::applyTableUpdate)
        viewModel.headerList.collectState(::applyHeaderList)
        viewModel.refreshComplete.collectFlow(::finishRefresh)
    }

    override fun initView() {
        // Resets the tracker before the loop is bound to the lifecycle, so visibility tracking
        // starts fresh each time the view is set up.
        visibilityTracker.reset()
        pollingLoop.bindToLifecycle(this, pageHelper.onDestroyKey())
        requireBinding().apply {
            titleBar.showSearchMode()
            titleBar.setTitle(getString(StringIds.sectorIndexTitle))
                .setTitleTypeface(Typeface.BOLD)
            titleBar.setSearchShareListener(object : TitleBar.SearchShareListener {
                override fun onShare() {
                    // A second tap within the throttle interval is ignored. The share button opens
                    // search, and onSearch does nothing.
                    if (ThrottleGate.instance.isWithinInterval()) return
                    startActivity(Intent(this@SectorIndexActivity, SearchActivity::class.java))
                }

                override fun onSearch() {
                }
            })
            tabView.setOnColumnTitleClickListener(::onHeaderClick)
            tabView.setOnRowTitleClickListener(::onRowTitleClick)
            tabView.setOnCellClickListener(::onCellClick)
            SmartRefreshHelper.setup(refreshLayout, this@SectorIndexActivity)
            // Load-more is turned off, so pull-to-refresh is the only manual refresh.
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener(::onPullRefresh)
        }
    }

    private fun refreshSectionIndexByPolling() {
        viewModel.refreshSectionIndexByPolling()
    }

    private fun applyTableUpdate(update: TablePatch) {
        // A full snapshot replaces every row and uses its own scroll behavior. Any other patch is
        // applied to the table step by step.
        if (update is TablePatch.FullSnapshot) {
            requireBinding().tabView.submitRows(update.rows, update.scrollBehavior)
        } else {
            requireBinding().tabView.dispatch(update)
        }
    }

    private fun applyHeaderList(headers: List<HeaderCellItem>) {
        // On the first header list the table has no model yet, so the config is applied and any
        // rows already in the ViewModel are added. Later header lists only update the column
        // titles.
        if (!requireBinding().tabView.hasModel) {
            val tableConfig = viewModel.tableConfig
            requireBinding().tabView.applyConfig(tableConfig)

            // 检查行数据并应用
            applyTableRows()
        } else {
            requireBinding().tabView.updateColumnTitles(headers)
        }
    }

    private fun finishRefresh(unit: Unit) {
        requireBinding().refreshLayout.finishRefresh()
    }

    private fun onHeaderClick(
        columnIndex: Int,
        columnTitle: String,
        sortOrder: TabSortOrder,
    ) {
        // The column title is not passed on; only the index and the sort order are.
        viewModel.onHeaderClick(columnIndex, sortOrder)
    }

    private fun onRowTitleClick(
        rowId: String?,
        rowTitleItem: RowTitleItem,
    ) {
        openSectionDetail(rowId)
    }

    private fun onCellClick(
        rowId: String?,
        columnTitle: String,
        cellData: TableCell,
    ) {
        openSectionDetail(rowId)
    }

    private fun onPullRefresh(refreshEvent: RefreshLayout) {
        viewModel.refreshSectionIndexByPull()
    }

    private fun requestSectionIndex(source: String) {
        pollingLoop.start(source)
    }

    private fun cancelSectionRequest(source: String) {
        pollingLoop.stop(source)
    }

    private fun logPollingMessage(message: String) {
        LogUtils.iTag("MarketPollingLoop", message)
    }

    /**
     * 应用数据行
     */
    private fun applyTableRows() {
        val vmRows = viewModel.tableRows.value
        // Rows are only added when the ViewModel has some and the table is still empty, so rows
        // that are already shown are not replaced.
        if (vmRows.isNotEmpty() && requireBinding().tabView.isEmpty) {
            requireBinding().tabView.submitRows(vmRows)
        }
    }

    private fun showSectionDetail(item: PelmevexSectionIndexBean) {
        SectorIndexDialog.newInstance(
            indexName = item.sectionName,
            indexIc = item.sectionId,
            priceText = item.priceText,
            pchgText = item.pchgText
        ).show(supportFragmentManager, SectorIndexDialog::class.simpleName)
    }

    private fun openSectionDetail(rowId: String?) {
        // No dialog opens if the tap is throttled, the row is not found, or the row has a blank
        // sectionId.
        if (ThrottleGate.instance.isWithinInterval()) return
        val item = viewModel.findSectionIndex(rowId) ?: return
        if (item.sectionId.isBlank()) return
        showSectionDetail(item)
    }

    override fun onPause() {
        // Visibility is reported as false before super.onPause and as true after super.onResume.
        visibilityTracker.syncVisibility(false, source = pageHelper.onPauseKey())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        visibilityTracker.syncVisibility(true, source = pageHelper.onResumeKey())
    }

    private companion object
}
