/*
 * Shows one ranking table for the RankMetric given in the fragment arguments. The preview flag
 * turns off pull-to-refresh, sorting by header click and scroll-to-top on sort. Arguments are read
 * in onInitViews, and the view model is set up with them in initView before the table takes its
 * config. onBindData then feeds the table from four streams: headers, full row state, incremental
 * patches and refresh-complete signals. A refresh started through requestRankList ends in
 * finishRefresh, which stops the indicator and runs the stored callback.
 */
package com.melretra.qeubee.mobile.market.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base.BaseBindingFragment
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.FragmentRealtimeRankingBinding
import com.melretra.qeubee.mobile.market.viewmodel.RealtimeRankingFragmentViewModel
import rank.RankMetric
import app.paging.SmartRefreshHelper
import app.table4.ScrollBehavior
import app.tablediff.TablePatch

class RealtimeRankingFragment : BaseBindingFragment<FragmentRealtimeRankingBinding, RealtimeRankingFragmentViewModel>() {

    companion object {
        private const val ARG_RANK_METRIC = "arg_rank_metric"
        private const val ARG_IS_PREVIEW = "arg_is_preview"

        /**
         * Stores the metric by enum name; onInitViews reads it back through RankMetric.fromName.
         */
        fun newInstance(rankMetric: RankMetric, isPreview: Boolean): RealtimeRankingFragment {
            return RealtimeRankingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_RANK_METRIC, rankMetric.name)
                    putBoolean(ARG_IS_PREVIEW, isPreview)
                }
            }
        }
    }

    /**
     * These are defaults until onInitViews overwrites them from the arguments.
     */
    private var rankMetric: RankMetric = RankMetric.PCT_CHANGE
    private var isPreview: Boolean = false
    /**
     * Holds only one callback, so a second requestRankList before completion replaces the first,
     * and the first callback never runs.
     */
    private var pendingOnComplete: (() -> Unit)? = null
    private val realtimeRankingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The owner is this fragment, so each page gets its own view model.
        ViewModelProvider(
            this,
            ViewModelFactory()
        )[RealtimeRankingFragmentViewModel::class.java]
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRealtimeRankingBinding {
        return FragmentRealtimeRankingBinding.inflate(inflater, container, false)
    }

    override fun onInitViews() {
        val argRankMetric = arguments
        // A missing argument passes null to fromName.
        rankMetric = RankMetric.fromName(argRankMetric?.getString(ARG_RANK_METRIC))
        val argIsPreview = arguments
        isPreview = argIsPreview?.getBoolean(ARG_IS_PREVIEW, false) ?: false
    }

    override fun initView() {
        viewModel.setup(rankMetric, isPreview)
        if (!isPreview) {
            viewModel.setSortScrollBehavior(ScrollBehavior.SCROLL_TO_TOP)
        }
        requireBinding().refreshLayout.apply {
            SmartRefreshHelper.setup(this, requireContext())
            setEnableLoadMore(false)
            // In preview, the pull gesture is disabled, so this listener cannot fire.
            setEnableRefresh(!isPreview)
            // A pull calls requestRankList with no callback, which clears any callback still
            // pending.
            setOnRefreshListener {
                requestRankList()
            }
        }

        // 设置TableView 还依赖viewModel来初始化配置
        requireBinding().tableView.apply {
            // If tableConfig is still null here, the headerList observer can apply the config once
            // headers arrive.
            viewModel.tableConfig?.let { tableConfig ->
                applyConfig(tableConfig)
                LogUtils.vTag("tableview", "${describeState()} initView initialize tableView")

                if (!isPreview) {
                    setOnColumnTitleClickListener { columnIndex, _, _ ->
                        LogUtils.vTag("tableview", describeState() + " onColumnTitleClick col=$columnIndex")
                        viewModel.onMetricHeaderClick(columnIndex)
                    }
                }
            }
        }
    }

    private fun describeState(): String {
        return "RealtimeRankingFragment@${System.identityHashCode(this)} metric=${rankMetric.name} preview=$isPreview"
    }

    private fun describeUpdate(update: TablePatch): String {
        return when (update) {
            is TablePatch.FullSnapshot -> "FullSnapshot rows=${update.rows.size} scroll=${update.scrollBehavior}"
            is TablePatch.CellPatch -> {
                // Only the first three distinct row ids go into the log.
                val rowIds = update.changes.map { it.rowId }.distinct()
                "CellPatch changes=${update.changes.size} rowIds=${rowIds.take(3)}"
            }
            is TablePatch.ColumnTitlePatch -> "ColumnTitlePatch titles=${update.columnTitles.size}"
        }
    }

    override fun initData(isFirstRequest: Boolean) {
        LogUtils.vTag("tableview", "${describeState()} initData isFirstRequest=$isFirstRequest")
        // Calls the view model directly, so any pending callback is left as it is.
        viewModel.requestRankList()
    }

    override fun onBindData() {
        viewModel.headerList.collectListAction { headers ->
            val tableView = requireBinding().tableView
            LogUtils.vTag("tableview", "${describeState()} observe headers size=${headers.size} initialized=${tableView.hasModel}")
            // The first headers emission configures an empty table; later emissions only retitle
            // the columns and drop null entries.
            if (!tableView.hasModel) {
                tableView.applyConfig(viewModel.tableConfig ?: return@collectListAction)
            } else {
                tableView.updateColumnTitles(headers.filterNotNull())
            }
        }

        viewModel.tableState.observeState { tableState ->
            tableState ?: return@observeState
            LogUtils.vTag(
                "tableview",
                "${describeState()} observe tableState rows=${tableState.rows.size} " +
                    "scroll=${tableState.scrollBehavior} initialized=${requireBinding().tableView.hasModel} " +
                    "dataEmpty=${requireBinding().tableView.isEmpty}"
            )
            // Empty rows are ignored until the table has a model; after that, an empty list is
            // submitted and clears the rows.
            if (tableState.rows.isEmpty() && !requireBinding().tableView.hasModel) {
                return@observeState
            }
            requireBinding().tableView.submitRows(tableState.rows, tableState.scrollBehavior)
        }

        viewModel.tableUpdates.collectForeverFlowAction { tableUpdate ->
            tableUpdate ?: return@collectForeverFlowAction
            val tableView = requireBinding().tableView
            LogUtils.vTag(
                "tableview",
                "${describeState()} observe tableUpdates ${describeUpdate(tableUpdate)} " +
                    "initialized=${tableView.hasModel} dataEmpty=${tableView.isEmpty}"
            )
            // Patches that arrive before the table has a model are dropped, not queued, so a later
            // full state must cover them.
            if (!tableView.hasModel) return@collectForeverFlowAction
            tableView.dispatch(tableUpdate)
        }

        viewModel.refreshComplete.collectForeverFlowAction {
            finishRefresh()
        }
    }

    /** 是否对应当前排序列 */
    fun isSortedBy(rankMetric: RankMetric): Boolean {
        // Compares with the metric this fragment was created for, not with any sort chosen at
        // runtime.
        return this.rankMetric == rankMetric
    }

    fun requestRankList(onComplete: (() -> Unit)? = null) {
        pendingOnComplete = onComplete
        viewModel.requestRankList()
    }

    private fun finishRefresh() {
        requireBinding().refreshLayout.finishRefresh()
        // The callback runs after the indicator stops and is then cleared, so it fires at most
        // once for each request.
        pendingOnComplete?.invoke()
        pendingOnComplete = null
    }

    override fun onDestroyView() {
        LogUtils.vTag(
            "tableview",
            "${describeState()} onDestroyView initialized=${requireBinding().tableView.hasModel} dataEmpty=${requireBinding().tableView.isEmpty}"
        )
        // Drops the callback so it cannot fire after the view is gone, and resets the table before
        // the base class tears down the view.
        pendingOnComplete = null
        requireBinding().tableView.reset()
        super.onDestroyView()
    }

    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds RealtimeRankingFragmentViewModel, so the
            // unchecked cast holds only for that class.
            return RealtimeRankingFragmentViewModel() as T
        }
    }

    override val viewModel get() = realtimeRankingViewModel
}
