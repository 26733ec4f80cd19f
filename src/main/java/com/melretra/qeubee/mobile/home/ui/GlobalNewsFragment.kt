/*
 * Shows a scrolling page of global market sections (indices, treasury spreads, market overview,
 * ARR, CFETS) by stitching per-section adapters into one RecyclerView through a ConcatAdapter.
 * initView builds the list and wires click handlers. initData asks the view model for each
 * section. onBindData collects the view model's streams and submits each result to its adapter. A
 * loading flag swaps a hint text for the list with a short crossfade. Data collectors pause during
 * scrolling and while the fragment is paused, and an activity-wide refresh signal, cached by
 * onBindingReady, triggers a reload.
 */
package com.melretra.qeubee.mobile.home.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.home.adapter.ArrSectionAdapter
import app.home.adapter.CfetsAdapter
import app.home.adapter.GlobalIndexAdapter
import app.home.adapter.GlobalMarketAdapter
import app.home.adapter.GlobalPelmevexAdapter
import app.home.adapter.TreasuryBondSpreadAdapter
import app.base.BaseBindingFragment
import trading.timeline.BondTypes
import app.chart3.RealtimeLineChartData
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.databinding.FragmentGlobalNewsBinding
import com.melretra.qeubee.mobile.databinding.ItemGlobalIndexBinding
import com.melretra.qeubee.mobile.databinding.ItemGlobalTreasuryBondBinding
import com.melretra.qeubee.mobile.home.bean.GlobalArrBean
import com.melretra.qeubee.mobile.home.bean.GlobalCFETSBean
import com.melretra.qeubee.mobile.home.bean.GlobalIndexBean
import com.melretra.qeubee.mobile.home.bean.GlobalPelmevexPreviewBean
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewBean
import com.melretra.qeubee.mobile.home.bean.IndexData
import com.melretra.qeubee.mobile.home.bean.MarketDataBean
import com.melretra.qeubee.mobile.home.bean.TreasuryBondSpreadBean
import com.melretra.qeubee.mobile.home.viewmodel.GlobalNewsViewModel
import com.melretra.qeubee.mobile.home.viewmodel.HomeShareViewModel
import com.melretra.qeubee.mobile.market.ForeignBondActivity
import com.melretra.qeubee.mobile.market.ui.RealtimeRankingActivity
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRReqBean
import app.calendar.trend.MarketDetailDialog
import app.keyboard.setGone
import app.keyboard.setInvisible
import app.keyboard.setVisible
import rank.RankMetric
import app.resources.ResourceIds2
import app.resources.StringIds
import app.misalor.PdfRouter
import app.scroll.ScrollStateTracker
import app.share.ChartDialogStyle
import app.share.ShareDialog
import subscription.SubscriptionOwner
import subscription.SubscriptionRegistry
import app.util.ThrottleGate

/**
 * 全球要闻页面
 */
class GlobalNewsFragment : BaseBindingFragment<FragmentGlobalNewsBinding, GlobalNewsViewModel>() {

    /**
     * Attached to the list in initView; it pauses the view model's collectors when scrolling
     * starts and resumes them when it ends, using the view lifecycle's scope.
     */
    private var collectorHelper: ScrollStateTracker? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentGlobalNewsBinding.inflate(inflater, container, false)

    /**
     * Delegates to the lazy holder, so the first access creates the view model through the custom
     * factory.
     */
    override val viewModel: GlobalNewsViewModel
        get() = viewModelHolder

    // 初始化适配器
    private val indexAdapter: GlobalIndexAdapter by lazy { newIndexAdapter() }
    private val treasuryAdapter: TreasuryBondSpreadAdapter by lazy { newTreasuryAdapter() }
    private val importantAdapter: GlobalMarketAdapter by lazy { newImportantAdapter() }
    private val pelmevexAdapter: GlobalPelmevexAdapter by lazy { newPelmevexAdapter() }
    private val arrAdapter: ArrSectionAdapter by lazy { newArrAdapter() }
    private val cfetsAdapter: CfetsAdapter by lazy { newCfetsAdapter() }

    private var firstLoad = true
    /**
     * True when the treasury section shows the table and false for the line chart. It decides
     * which request initData sends and which view shareTreasuryBond captures, and only
     * switchTreasuryView changes it.
     */
    private var showTableView = true

    /**
     * Restores alpha to 1 after the fade-out left it at 0, so the hint appears fully opaque the
     * next time loading shows it.
     */
    private fun resetLoadingView(binding: FragmentGlobalNewsBinding) {
        binding.hintText.setGone()
        binding.hintText.alpha = 1f
    }

    /**
     * Runs as the fade's end action and reaches the binding through withBinding when the animation
     * finishes, not through a reference captured earlier.
     */
    private fun onLoadingFadeEnd() {
        withBinding { resetLoadingView(this) }
    }

    /**
     * The safe cast makes this a no-op for any other layout manager; offset 0 aligns the first
     * item's top with the list's top.
     */
    private fun scrollListToTop(binding: FragmentGlobalNewsBinding) {
        (binding.newsList.layoutManager as? LinearLayoutManager)
            ?.scrollToPositionWithOffset(0, 0)
    }

    private fun postScrollToTop() {
        withBinding { scrollListToTop(this) }
    }

    /**
     * Returns early when the hint is already gone, so a repeated call does not replay the
     * crossfade. Otherwise the hint fades out over 150 ms and the list fades in from alpha 0 over
     * 200 ms.
     */
    private fun applyContentState(binding: FragmentGlobalNewsBinding) {
        if (binding.hintText.visibility == View.GONE) return
        binding.hintText.animate().alpha(0f).setDuration(150).withEndAction {
            onLoadingFadeEnd()
        }.start()
        binding.newsList.run {
            alpha = 0f
            setVisible()
            animate().alpha(1f).setDuration(200).start()
            // Posted so the scroll runs after the list has laid out its newly visible content.
            post { postScrollToTop() }
        }
    }

    private fun showContentState() {
        withBinding { applyContentState(this) }
    }

    private fun newIndexAdapter() = GlobalIndexAdapter()
    private fun newTreasuryAdapter() = TreasuryBondSpreadAdapter(this)
    private fun newImportantAdapter() = GlobalMarketAdapter()
    private fun newPelmevexAdapter() = GlobalPelmevexAdapter()
    private fun newArrAdapter() = ArrSectionAdapter()
    private fun newCfetsAdapter() = CfetsAdapter()

    /**
     * Clears all six adapters so no earlier content shows before new data arrives.
     */
    private fun resetAllAdapters() {
        indexAdapter.submitList(emptyList())
        treasuryAdapter.submitList(emptyList())
        importantAdapter.submitList(emptyList())
        pelmevexAdapter.submitList(emptyList())
        arrAdapter.submitList(emptyList())
        cfetsAdapter.submitList(emptyList())
    }

    override fun initView() {
        collectorHelper = ScrollStateTracker(
            lifecycleScope = viewLifecycleOwner.lifecycleScope,
            onScrollStart = { pauseCollectors() },
            onScrollEnd = { resumeCollectors() }
        ).attach(requireBinding().newsList, viewLifecycleOwner)

        resetAllAdapters()
        // The order of this list is the top-to-bottom order of the sections on screen.
        val adapters: List<RecyclerView.Adapter<*>> = listOf(
            indexAdapter, treasuryAdapter, importantAdapter,
            arrAdapter, cfetsAdapter
        )

        // With isolated view types, equal view-type ints from different child adapters do not
        // share view holders.
        val cfg = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(true)
            .build()
        val concatAdapter = ConcatAdapter(cfg, adapters)
        requireBinding().newsList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = concatAdapter
            // No item animations run when a section resubmits its list.
            itemAnimator = null
            setHasFixedSize(true)
            isFocusable = false
            setItemViewCacheSize(10)
            isNestedScrollingEnabled = true
            overScrollMode = View.OVER_SCROLL_NEVER
        }

        // 主要指数
        indexAdapter.setViewExtraClickListener(ResourceIds2.indexItem) { view, binding, data, position ->
            shareIndexImage(view, binding as ItemGlobalIndexBinding, data as GlobalIndexBean, position)
        }

        indexAdapter.setViewItemClickListener(ResourceIds2.indexItemClick) { item, position ->
            onIndexClick(item as GlobalIndexBean, position)
        }
        // This listener receives an IndexData and opens a detail dialog, while the one above
        // reacts to a tap on a specific view id.
        indexAdapter.setItemClickListener2 { indexBean, position ->
            openIndexDetail(indexBean, position)
        }

        //国债、外资
        treasuryAdapter.setViewExtraClickListener(ResourceIds2.treasuryItem) { view, binding, data, position ->
            shareTreasuryBond(view, binding as ItemGlobalTreasuryBondBinding, data as TreasuryBondSpreadBean, position)
        }
        treasuryAdapter.setViewItemClickListener(ResourceIds2.treasuryItemClick) { item, position ->
            openForeignBond(item as TreasuryBondSpreadBean, position)
        }

        // The adapter reports a table/chart tab change; switchTreasuryView records it and fetches
        // chart data when needed.
        treasuryAdapter.setTabSelectionListener { isTable -> switchTreasuryView(isTable) }
        treasuryAdapter.setCellClickListener { row, colId, col ->
            openBondDetail(row, colId, col)
        }

        importantAdapter.setViewItemClickListener(ResourceIds2.cardItemClick) { item, position ->
            onMarketTabSelected(item as MarketDataBean, position)
        }
        importantAdapter.setItemClickListener3 { position, item ->
            openOverviewDetail(position, item)
        }

        //全球REITS
        pelmevexAdapter.setColumns(viewModel.getGlobalPelmevexTableConfig())
        pelmevexAdapter.setViewItemClickListener(ResourceIds2.cardItemClick) { data, position ->
            openRealtimeRanking(data as GlobalPelmevexPreviewBean, position)
        }
        pelmevexAdapter.setRowClickListener { rowId ->
            onPelmevexRowClick(rowId)
        }
    }

    /**
     * A null or blank rowId returns without logging. The looked-up item may be null, and then its
     * fields are logged as "null" through the safe calls.
     */
    private fun logPelmevexClick(rowId: String?) {
        val safeRowId = rowId?.takeUnless { it.isBlank() } ?: return
        val item = viewModel.findGlobalPelmevexItem(safeRowId)
        LogUtils.v("Global PelmeVex click: rowId=$safeRowId, pelmevexCode=${item?.pelmevexCode}, secUniCode=${item?.secUniCode}, shortName=${item?.pelmevexShortName}, detail page pending")
    }

    /**
     * The treasury section requests only the data for its current mode. For example, after the
     * user switched to the chart, showTableView is false and a refresh calls
     * requestGovYield(true). The ARR request always uses a fresh default ARRReqBean.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.requestIndexData(isFirstRequest)
        if (showTableView) viewModel.requestTreasuryBondData(isFirstRequest)
        else viewModel.requestGovYield(true)
        viewModel.requestImportantSnapshot(isFirstRequest)
        viewModel.requestArrSnapshot(ARRReqBean())
        viewModel.requestCFETSSnapshot()
    }

    /**
     * The shared view model comes from the cache that onBindingReady fills. If the entry is absent
     * or of another type, the safe cast yields null and the refresh signal is not collected.
     */
    override fun onBindData() {
        // 获取HomeShareViewModel来监听刷新事件
        val shareViewModel =
            cache[HomeShareViewModel::class.java] as? HomeShareViewModel
        // filterNotNull drops null entries before the list reaches the adapter.
        viewModel.indexList.collectListAction { setIndexData(it.filterNotNull()) }
        viewModel.treasuryBondSpreadBean.collectSharedFlowAction { setTreasuryBondData(it) }
        // This stream and the one above feed updateTreasuryBondData, which merges both into the
        // same single treasury item.
        viewModel.govYieldListData.collectSharedFlowAction { setGovYieldData(it) }
        viewModel.importantBean.collectListAction { setImportantData(it.filterNotNull()) }
        viewModel.globalPelmevexPreview.observeState { setPelmevexData(it) }

        viewModel.arrBean.collectListAction { setArrData(it.filterNotNull()) }
        viewModel.cfetsBean.collectListAction { setCfetsData(it.filterNotNull()) }
        // A null loading value counts as not loading.
        viewModel.isFirstLoading.observeStateWithBinding { isLoading ->
            onLoadingChanged(this, isLoading == true)
        }
        // 监听HomeShareViewModel的刷新信号
        shareViewModel?.isRefreshing?.collectTrueAction {
            // Reloads with isFirstRequest = false whenever the shared refresh flag turns true.
            reloadData()
        }
    }

    private fun setIndexData(list: List<GlobalIndexBean>) {
        indexAdapter.submitList(list)
        firstLoad = false
    }

    private fun setTreasuryBondData(data: TreasuryBondSpreadBean) {
        updateTreasuryBondData(tableData = data)
    }

    private fun setGovYieldData(data: RealtimeLineChartData) {
        updateTreasuryBondData(chartData = data)
    }

    /**
     * Builds on the adapter's current single item, or on an empty bean when there is none. Table
     * data replaces the tab config and tab list but keeps the chart; chart data replaces only
     * lineChartBean. If both are passed, the table wins. For example, if chart data arrives first,
     * it yields an empty bean holding the chart, and later table data adds tabs to that same bean.
     */
    private fun updateTreasuryBondData(
        tableData: TreasuryBondSpreadBean? = null,
        chartData: RealtimeLineChartData? = null
    ) {
        var bean = treasuryAdapter.getItems().firstOrNull()
            ?: TreasuryBondSpreadBean.empty()

        if (tableData != null) {
            // Keeps the adapter's selected tab in step with the config that came with the data.
            treasuryAdapter.setSelectedTab(tableData.treasuryBondTabConfig)
            bean = bean.copy(
                treasuryBondTabConfig = tableData.treasuryBondTabConfig,
                treasuryBondTabList = tableData.treasuryBondTabList
            )
        } else if (chartData != null) {
            bean = bean.copy(lineChartBean = chartData)
        }

        treasuryAdapter.submitList(listOf(bean))
    }

    private fun setImportantData(list: List<MarketDataBean>) {
        importantAdapter.submitList(list)
    }

    private fun setPelmevexData(data: GlobalPelmevexPreviewBean?) {
        // A null preview clears the section; otherwise the section holds exactly one item.
        pelmevexAdapter.submitList(data?.let { listOf(it) } ?: emptyList())
    }

    private fun setArrData(list: List<GlobalArrBean>) {
        arrAdapter.submitList(list)
    }

    private fun setCfetsData(list: List<GlobalCFETSBean>) {
        cfetsAdapter.submitList(list)
    }

    /**
     * While loading, the list is set invisible and the hint shown. When loading ends, the
     * crossfade waits 300 ms, posted on the list view.
     */
    private fun onLoadingChanged(binding: FragmentGlobalNewsBinding, isLoading: Boolean) {
        if (isLoading) {
            binding.newsList.setInvisible()
            binding.hintText.setVisible()

        } else {
            binding.newsList.postDelayed({
                onLoadingDelayed()
            }, 300)
        }
    }

    private fun onLoadingDelayed() {
        showContentState()
    }

    /**
     * This pause/resume pair tracks the fragment lifecycle; the scroll tracker calls the same view
     * model methods during scrolls.
     */
    override fun onPause() {
        super.onPause()
        viewModel.pauseAllCollectors()
    }

    override fun onResume() {
        super.onResume()
        viewModel.resumeAllCollectors()
    }

    /**
     * Removes the page-level subscription keyed by lazyTag, the same tag given to the view model,
     * and only if one is registered.
     */
    override fun onCleanup() {
        val owner = SubscriptionOwner.ofPage(lazyTag)
        if (SubscriptionRegistry.isSubscribed(owner)) {
            SubscriptionRegistry.unsubscribe(owner)
        }
    }


    private fun pauseCollectors() {
        viewModel.pauseAllCollectors()
    }

    private fun resumeCollectors() {
        viewModel.resumeAllCollectors()
    }

    /**
     * Stores the activity-scoped HomeShareViewModel once, so this fragment sees the same instance
     * as other fragments of the activity.
     */
    override fun onBindingReady() {
        val activity = requireActivity()
        if (cache.containsKey(HomeShareViewModel::class.java).not()) {
            cache[HomeShareViewModel::class.java] =
                ViewModelProvider(
                    activity,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application)
                )
                    .get(HomeShareViewModel::class.java)
        }
    }

    /**
     * Ignores modelClass and always builds a GlobalNewsViewModel from the fragment's lazyTag. The
     * unchecked cast holds only when that class is requested, as createViewModel does.
     */
    private class GlobalNewsViewModelFactory(
        private val fragment: GlobalNewsFragment
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return GlobalNewsViewModel(fragment.lazyTag) as T
        }
    }

    /**
     * Scoped to this fragment, so the provider returns the same instance for as long as the
     * fragment's ViewModelStore lives.
     */
    private fun createViewModel(): GlobalNewsViewModel {
        return ViewModelProvider(
            this,
            GlobalNewsViewModelFactory(this)
        )[GlobalNewsViewModel::class.java]
    }

    /**
     * NONE means no locking, so the first access must come from a single thread.
     */
    private val viewModelHolder: GlobalNewsViewModel by lazy(LazyThreadSafetyMode.NONE) {
        createViewModel()
    }

    /**
     * Passes false so that reloads are not treated as first requests.
     */
    private fun reloadData() {
        initData(false)
    }

    private fun shareIndexImage(
        view: View,
        binding: ItemGlobalIndexBinding,
        data: GlobalIndexBean,
        position: Int
    ) {
        // Taps that land within the throttle interval are ignored; every click handler below
        // starts with the same guard.
        if (ThrottleGate.isWithinInterval()) return
        ShareDialog(requireActivity(), ChartDialogStyle.IMAGE_ONLY).showAt(
            binding.indexMap,
            getString(StringIds.indexShareTitle)
        )
    }

    private fun onIndexClick(item: GlobalIndexBean, position: Int) {
        if (ThrottleGate.isWithinInterval()) return
        PdfRouter.openMarketDetailFrom3()
    }

    private fun openIndexDetail(item: IndexData, position: Int) {
        if (ThrottleGate.isWithinInterval()) return
        MarketDetailDialog.newInstance(3, item.indexIc).show(
            parentFragmentManager,
            "detail"
        )
    }

    private fun shareTreasuryBond(
        view: View,
        binding: ItemGlobalTreasuryBondBinding,
        data: TreasuryBondSpreadBean,
        position: Int
    ) {
        if (ThrottleGate.isWithinInterval()) return
        // Captures the table or the chart, and picks the matching title, from the current mode.
        ShareDialog(requireActivity(), ChartDialogStyle.IMAGE_ONLY).showAt(
            if (showTableView) binding.tableView else binding.lineChart,
            getString(if (showTableView) StringIds.tableShareTitle else StringIds.lineChartShareTitle)
        )
    }

    private fun openForeignBond(item: TreasuryBondSpreadBean, position: Int) {
        if (ThrottleGate.isWithinInterval()) return
        startActivity( Intent(requireContext(),  ForeignBondActivity ::class.java))
    }

    /**
     * A switch that lands within the throttle interval leaves showTableView unchanged. Switching
     * to the chart requests yield data with false, and switching to the table sends no request
     * here.
     */
    private fun switchTreasuryView(isTable: Boolean) {
        if (ThrottleGate.isWithinInterval()) return
        showTableView = isTable
        if (!isTable) viewModel.requestGovYield(false)
    }

    private fun openBondDetail(row: String?, colId: String, col: Any?) {
        if (ThrottleGate.isWithinInterval()) return
        // The abbreviation is looked up by row; a missing key or null row yields null, which the
        // template below writes as "null".
        val abbr = BondTypes.abbreviations()[row]
        val title = "$abbr$colId 国债"
        MarketDetailDialog.newInstance(4, title = title, country = row, term = colId)
            .show(
                parentFragmentManager,
                "detail"
            )
    }

    private fun onMarketTabSelected(item: MarketDataBean, position: Int) {
        if (ThrottleGate.isWithinInterval()) return
        // Position 0 opens one route and any other position opens the second.
        when (position) {
            0 -> PdfRouter.openMarketDetailFrom1()
            else -> PdfRouter.openMarketDetailFrom2()
        }
    }

    private fun openOverviewDetail(position: Int, item: HomeMarketOverviewBean) {
        if (ThrottleGate.isWithinInterval()) return
        MarketDetailDialog.newInstance(2, item.indexIc).show(
            parentFragmentManager,
            "detail"
        )
    }

    private fun openRealtimeRanking(data: GlobalPelmevexPreviewBean, position: Int) {
        if (ThrottleGate.isWithinInterval()) return
        val intent = Intent(requireContext(), RealtimeRankingActivity::class.java)
        // Opens the ranking screen on the tab at PCT_CHANGE's ordinal.
        intent.putExtra("extra_default_tab_position", RankMetric.PCT_CHANGE.ordinal)
        startActivity(intent)
    }

    /**
     * A row click only logs the row after the throttle check.
     */
    private fun onPelmevexRowClick(rowId: String?) {
        if (ThrottleGate.isWithinInterval()) return
        logPelmevexClick(rowId)
    }
}
