/*
 * Runs the government bond prediction page. It shows a date header, a statistics card with the
 * ten-year active bonds, the filter header in GOV mode, and a two-part table; the header cells of
 * the table are built here and its rows come from BondIssuanceAdapter. The chosen date, style and
 * filters are read back from the view model when the views are created and written to it as they
 * change, so a rebuilt view shows the same list. A date change reloads both the statistics and the
 * list, while a filter change reloads only the list. Trade pushes over EventBus update the
 * ten-year chart while visible work is allowed.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PageWorkState
import app.bond.issuance.BondIssuanceAdapter
import app.paging.RefreshController
import app.paging.RefreshState
import app.paging.SmartRefreshHelper
import app.resources.ColorIds
import app.util.CommonUtils
import com.melretra.qeubee.mobile.databinding.FragmentNewBondSpeculationBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel.NewGovBondPredictViewModel
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import elrolio.ColumnCalc
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import v6.DensityUtils
import v6.ScreenUtil
import view.touch.addRecyclerTouchLock
import view.touch.releasePagerLock
import view.touch.setDelayedTouchListener

/**
 * 国债/政金债预测页面：当日发行统计与十年期活跃券（随成交推送更新），及按日期、类型、新发/增续发、期限筛选的招标列表
 */
class NewGovBondPredictFragment : BaseLazyVBFragment<FragmentNewBondSpeculationBinding, NewGovBondPredictViewModel>() {

    override val viewModel: NewGovBondPredictViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(NewGovBondPredictViewModel::class.java)
    }
    private var listStateHelper: PageStateController? = null
    private var statisticsStateHelper: PageStateController? = null
    private var refreshHelper: RefreshController? = null
    private var adapter: BondIssuanceAdapter? = null
    private var horizontalStyle = false
    /**
     * Today's date is the fallback; onInitViews replaces it with the view model's saved date when
     * one exists.
     */
    private var selectedDate = CommonUtils.getTodayDateSlash().orEmpty()
    private var bondTypes: List<String> = emptyList()
    private var bondPropertys: List<String> = emptyList()
    private var bondTerms: List<String> = emptyList()
    /**
     * The last list object applied, compared by identity so that a re-emission of the same list is
     * skipped.
     */
    private var lastItems: List<BondWrapper>? = null
    /**
     * A copy of the rows on screen, reused when the style toggles; it is cleared on a date or
     * filter change before the reload.
     */
    private val listItems = ArrayList<BondWrapper>()

    private val leftTitles = listOf("招标日期", "债券简称")
    /**
     * The two blank titles get their own widths in setupTable: the empty one is 100dp, and the
     * two-space one is sized by ColumnCalc.divide of the column width and 2.
     */
    private val rightTitles = listOf(
        "招标日期", "债券简称", "债券代码", "招标时间", "性质", "类型", "期限", "发行量(亿)",
        "参考久期", "  ", "", "预测中值", "发行利率", "边际倍数", "全场倍数", "投标加点(bp)",
        "投标区间", "招标系统", "缴款日", "上市日"
    )

    override fun shouldRegisterEventBus(): Boolean = true

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewBondSpeculationBinding =
        FragmentNewBondSpeculationBinding.inflate(inflater, container, false)

    /**
     * Hands the work state to the view model; the call is ignored while the fragment is not
     * attached.
     */
    override fun onWorkStateChanged(workState: PageWorkState, signal: PageActivationSignal) {
        if (!isAdded) return
        viewModel.updatePageWorkState(workState)
    }

    override fun onInitViews() {
        // A saved date wins over today's date. Style and filter lists also come from the view
        // model, so a rebuilt view keeps them.
        selectedDate = viewModel.selectedDate ?: selectedDate
        horizontalStyle = viewModel.selectedHorizontal
        bondTypes = viewModel.selectedBondTypes
        bondPropertys = viewModel.selectedBondPropertys
        bondTerms = viewModel.selectedBondTerms
    }

    override fun initView() {
        val binding = requireBinding()
        listStateHelper = PageStateController(binding.listState)
        statisticsStateHelper = PageStateController(binding.pageState)
        refreshHelper = RefreshController(binding.smartRefreshLayout, true)
        // This page has no credit market card.
        binding.creditMarketCard.visibility = View.GONE
        binding.creditState.visibility = View.GONE
        SmartRefreshHelper.setup(binding.smartRefreshLayout, requireContext())
        // Pull to refresh goes through viewModel.refresh; the uiState observer returns the
        // indicator to idle.
        binding.smartRefreshLayout.setOnRefreshListener { viewModel.refresh() }
        setupTable()
        binding.timeHeaderCard.setSearchType("GOV")
        binding.timeHeaderCard.selectDate(selectedDate)
        // The saved choices are stored now; the filters observer applies them again after bindData
        // has built the tabs.
        binding.stickyHeaderCard.updateFilters(viewModel.selectedFilters, horizontalStyle)
        binding.timeHeaderCard.setOnDateSelectedListener { date ->
            selectedDate = date
            // The rows are dropped at once, so a style toggle before the new list arrives does not
            // redraw the old day's rows.
            listItems.clear()
            viewModel.getIssuanceStatistics(date)
            loadList()
        }
        binding.stickyHeaderCard.setOnStyleChangeListener { horizontal ->
            horizontalStyle = horizontal
            viewModel.rememberHorizontalStyle(horizontal)
            // The lock set up through addRecyclerTouchLock reads horizontalStyle, and leaving that
            // style releases it at once.
            if (!horizontal) binding.recyclerView.releasePagerLock()
            binding.bottomContainer.visibility = if (horizontal) View.VISIBLE else View.GONE
            adapter?.setItems(listItems, horizontal)
        }
        binding.stickyHeaderCard.setOnConfirmListener { key, values ->
            viewModel.rememberFilterSelection(key, values)
            // Only the three GOV keys feed the list request; any other key is remembered in the
            // view model but not used in the query.
            when (key) {
                SliverPersistentHeaderCard.FilterKey.BOND_TYPE -> bondTypes = values
                SliverPersistentHeaderCard.FilterKey.ISSUANCE_TYPE -> bondPropertys = values
                SliverPersistentHeaderCard.FilterKey.TERM -> bondTerms = values
                else -> {}
            }
            listItems.clear()
            loadList()
        }
        binding.bottomContainer.visibility = if (horizontalStyle) View.VISIBLE else View.GONE
    }

    private fun loadList() {
        viewModel.getIssuanceGovList(selectedDate, bondTypes, bondPropertys, bondTerms)
    }

    private fun setupTable() {
        val binding = requireBinding()
        // Each column is a quarter of the screen width, for example 270px on a 1080px screen; the
        // adapter gets the same width, so the rows line up under the headers.
        val columnWidth = ScreenUtil.getScreenWidth() / 4
        binding.llLeftTitles.removeAllViews()
        leftTitles.forEachIndexed { index, title ->
            val cell = headerCell(title, 0)
            // The first left header has weight 0.8 and the second weight 1, so the date column is
            // narrower than the name column.
            binding.llLeftTitles.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, if (index == 0) 0.8f else 1f))
        }
        binding.middleContainer.removeAllViews()
        rightTitles.forEachIndexed { index, title ->
            val width = when (title) {
                "" -> DensityUtils.dpToPx(100f)
                "  " -> ColumnCalc.divide(columnWidth, 2)
                else -> columnWidth
            }
            binding.middleContainer.addView(
                headerCell(title, if (index == 0) DensityUtils.dpToPx(15f) else 0),
                LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The empty state shows until the first list arrives.
        adapter = BondIssuanceAdapter(columnWidth, binding.hs).also { it.showEmptyState() }
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addRecyclerTouchLock { horizontalStyle }
        binding.llLeftTitles.setDelayedTouchListener()
        binding.hs.setDelayedTouchListener()
    }

    private fun headerCell(title: String, startPadding: Int) = TextView(context).apply {
        text = title
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(resources.getColor(ColorIds.headerText, null))
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        setPadding(startPadding, 0, 0, 0)
    }

    override fun onBindData() {
        viewModel.filters.observeStateWithBinding { state ->
            val filter = state?.value ?: return@observeStateWithBinding
            stickyHeaderCard.bindData(filter, SliverPersistentHeaderCard.SetMode.GOV)
            stickyHeaderCard.updateFilters(viewModel.selectedFilters, horizontalStyle)
        }
        viewModel.statistics.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // Statistics are never treated as empty; retry reloads the statistics for the date
            // currently selected.
            statisticsStateHelper?.renderBody(
                state.resolveState(PageStatePolicy.default()) { false },
                onRetry = { viewModel.getIssuanceStatistics(selectedDate) }
            )
            state.value?.let { activeBondCard.setData(it.statisticsResponses) }
        }
        // Null entries are dropped before the deals go to the ten-year chart.
        viewModel.deals.observeStateWithBinding { state ->
            state?.value?.let { deals -> activeBondCard.setTenYearData(deals.filterNotNull()) }
        }
        viewModel.bonds.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // An empty list counts as empty for both the list state view and the refresh
            // controller.
            val resolved = state.resolveState(PageStatePolicy.default()) { (it as List<*>).isEmpty() }
            listStateHelper?.renderBody(resolved, onRetry = ::loadList)
            refreshHelper?.showState(resolved)
            val items = state.value
            // A re-emission of the same list leaves the rows as they are.
            if (items !== lastItems) {
                lastItems = items
                listItems.clear()
                // A null list clears the cached rows but leaves the adapter's rows as they are.
                if (items != null) {
                    listItems.addAll(items)
                    adapter?.setItems(items, horizontalStyle)
                }
            }
        }
        viewModel.uiState.observeStateWithBinding { state ->
            refreshHelper?.dispatch(if (state?.isRefreshing == true) RefreshState.REFRESHING else RefreshState.IDLE)
        }
    }

    /** A trade of a listed ten-year bond moves its point on the active bond card. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDealMsg(bean: DealMsgSocketBean) {
        // Pushes are dropped while the page may not do visible work.
        if (!isVisibleWorkAllowed()) return
        withBinding { activeBondCard.updateDealPoint(bean) }
    }

    override fun initData(isFirstRequest: Boolean) {
        // The first load goes through loadInitial; a reactivation goes through onPageReactivated.
        viewModel.loadInitial()
    }

    override fun onPageActivated(context: PageActivationContext) {
        viewModel.onPageReactivated()
    }

    override fun onPageDeactivated(context: PageActivationContext) {
        // Deactivation stops any refresh indicator that is still running.
        refreshHelper?.dispatch(RefreshState.IDLE)
    }

    /**
     * Touch locks, adapter, controllers and cached rows are all released before super, so the old
     * view is not kept. lastItems is reset so that the next view draws the list again, even when
     * it is the same object.
     */
    override fun onBindingDestroy(binding: FragmentNewBondSpeculationBinding) {
        refreshHelper?.dispatch(RefreshState.IDLE)
        binding.smartRefreshLayout.setOnRefreshListener(null)
        binding.recyclerView.releasePagerLock()
        binding.llLeftTitles.releasePagerLock()
        binding.hs.releasePagerLock()
        binding.recyclerView.adapter = null
        adapter = null
        listStateHelper?.release()
        statisticsStateHelper?.release()
        refreshHelper?.release()
        listStateHelper = null
        statisticsStateHelper = null
        refreshHelper = null
        lastItems = null
        listItems.clear()
        super.onBindingDestroy(binding)
    }

    private class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = NewGovBondPredictViewModel() as T
    }
}
