/*
 * Shows a local bond prediction screen with a date header, a filter and style header, an embedded
 * web report, and a two-part table whose header row scrolls sideways in step with every list row.
 * The date, filter and style choices are copied from the view model in onInitViews and kept in
 * fragment fields. They are written back to the view model when they change, and all of them are
 * passed to getIssuanceLocalList on every reload. onBindData observes filters, bonds and refresh
 * state, and copies each new bond list into listItems so a style switch can redraw without
 * fetching again. Activation turns the web container on and calls loadInitial, and
 * onBindingDestroy unhooks listeners, locks and helpers before the binding goes away.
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
import app.bond.issuance.BondIssuanceAdapter
import app.paging.RefreshState
import app.paging.RefreshController
import app.paging.SmartRefreshHelper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import app.resources.ColorIds
import v6.DensityUtils
import v6.ScreenUtil
import app.util.CommonUtils
import com.melretra.qeubee.mobile.databinding.FragmentNewBondLocalBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel.NewLocalBondPredictViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState
import elrolio.ColumnCalc
import view.touch.addRecyclerTouchLock
import view.touch.releasePagerLock
import view.touch.setDelayedTouchListener

/**
 * 地方债预测页面
 */
class NewLocalBondPredictFragment :
    BaseLazyVBFragment<FragmentNewBondLocalBinding, NewLocalBondPredictViewModel>() {
    /**
     * Built through the nested factory and scoped to this fragment; NONE skips lazy
     * synchronization, so only main-thread access is expected.
     */
    override val viewModel: NewLocalBondPredictViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(NewLocalBondPredictViewModel::class.java)
    }
    /**
     * Both helpers are created in initView and nulled in onBindingDestroy, so every call goes
     * through ?. and does nothing while no binding exists.
     */
    private var pageStateHelper: PageStateController? = null
    private var refreshHelper: RefreshController? = null
    /**
     * True means row style: it shows bottomContainer, changes how the adapter lays out rows, and
     * is read each time by the recycler touch-lock lambda.
     */
    private var horizontalStyle = false

    /**
     * These defaults are replaced in onInitViews; the four lists and selectedDate are always sent
     * together in each list request.
     */
    private var selectedEntCors: List<String> = emptyList()
    private var selectedProvinces: List<String> = emptyList()
    private var selectedPropertys: List<String> = emptyList()
    private var selectedTerms: List<String> = emptyList()
    private var selectedDate: String = CommonUtils.getTodayDateSlash().orEmpty()

    /**
     * Fixed left column headers, sized by weight 0.8 : 1 in initTableViews.
     */
    private val leftTitles = listOf("招标日期", "债券简称")
    /**
     * Widths are chosen by the text: "  " gets leftColumnWidth, "" gets 100dp, and every other
     * title gets a quarter of the screen width.
     */
    private val rightTitles = listOf(
        "招标日期", "债券简称", "债券代码", "招标时间", "性质", "类型", "期限", "发行量(亿)",
        "参考久期", "  ", "", "预测中值", "发行利率", "边际倍数", "全场倍数", "投标加点(bp)",
        "投标区间", "招标系统", "缴款日", "上市日"
    )

    // 上次收到的列表，用于判断数据是否变化
    private var lastItems: List<BondWrapper>? = null
    /**
     * Fragment-owned copy of the latest list, reused by onHorizontalStyleChanged. It is cleared on
     * date or filter changes, so a style switch made before new data arrives redraws an empty
     * list.
     */
    private val listItems = ArrayList<BondWrapper>()
    private var adapter: BondIssuanceAdapter? = null


    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentNewBondLocalBinding {
        return FragmentNewBondLocalBinding.inflate(inflater, container, false)
    }

    /**
     * initView reads selectedDate and horizontalStyle, so the restored values reach the headers
     * only if this runs first; orEmpty turns a null into an empty string or list.
     */
    override fun onInitViews() {
        selectedDate = viewModel.selectedDate.orEmpty()
        horizontalStyle = viewModel.selectedHorizontal
        selectedEntCors = viewModel.selectedEntCors.orEmpty()
        selectedProvinces = viewModel.selectedProvinces.orEmpty()
        selectedPropertys = viewModel.selectedPropertys.orEmpty()
        selectedTerms = viewModel.selectedTerms.orEmpty()
    }


    /**
     * The helpers must exist before the observers in onBindData use them, and initTableViews
     * creates the adapter before bindListeners can trigger a style change.
     */
    override fun initView() {
        pageStateHelper = PageStateController(requireBinding().listState)
        refreshHelper = RefreshController(requireBinding().smartRefreshLayout, true)

        initRefresh()
        initTableViews()

        initSearchType()

        requireBinding().timeHeaderCard.selectDate(selectedDate)
        requireBinding().sliverHeaderCard.updateFilters(viewModel.selectedFilters, horizontalStyle)
        // The web container stays inactive until onPageActivated or initData turns it on.
        requireBinding().webContainer.setPageActive(false)
        bindListeners()
        requireBinding().bottomContainer.visibility = if (horizontalStyle) View.VISIBLE else View.GONE
    }

    private fun initSearchType() {
        requireBinding().timeHeaderCard.setSearchType("LGD")
    }

    override fun onBindData() {
        // A null state or value leaves the header unchanged; once new options are bound, the
        // stored selections and style are applied again.
        viewModel.filters.observeStateWithBinding { state ->
            val filterData: IssuanceGovFilterBean? = state?.value
            if (filterData != null) {
                sliverHeaderCard.bindData(filterData, SliverPersistentHeaderCard.SetMode.SET)
                sliverHeaderCard.updateFilters(viewModel.selectedFilters, horizontalStyle)
            }
        }

        viewModel.bonds.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // The value is cast to List, so an empty list resolves to the policy's empty state
            // instead of content.
            val resolvedState =
                state.resolveState(policy = PageStatePolicy.default(), isEmpty = { list ->
                    (list as List<*>).isEmpty()
                })
            pageStateHelper?.renderBody(
                state = resolvedState,
                onRetry = {
                    viewModel.getIssuanceLocalList(
                        date = selectedDate,
                        entCorSelect = selectedEntCors,
                        provinceSelect = selectedProvinces,
                        propertySelect = selectedPropertys,
                        termSelect = selectedTerms
                    )
                }
            )
            refreshHelper?.showState(resolvedState)
            val items: List<BondWrapper>? = state.value
            // Identity check: only a new list instance rebuilds the rows, and a re-posted same
            // instance is skipped. A null value clears listItems but leaves the adapter's rows as
            // they were.
            if (items !== lastItems) {
                lastItems = items
                listItems.clear()
                if (items != null) {
                    listItems.addAll(items)
                    adapter?.setItems(items, horizontalStyle)
                }
            }
        }

        // Only isRefreshing == true maps to REFRESHING; false or a null state maps to IDLE.
        viewModel.uiState.observeStateWithBinding { newState ->
            refreshHelper?.dispatch(
                if (newState?.isRefreshing == true) RefreshState.REFRESHING
                else RefreshState.IDLE
            )
        }
    }

    override fun onPageActivated(context: PageActivationContext) {
        requireBinding().webContainer.setPageActive(true)

        viewModel.loadInitial()

    }

    override fun onPageDeactivated(context: PageActivationContext) {
        // Stops any running refresh indicator when the page leaves view.
        refreshHelper?.dispatch(RefreshState.IDLE)
        withBinding { webContainer.setPageActive(false) }

    }

    /**
     * Listeners and pager locks are removed while the views are still attached, and super runs
     * last. Nulling lastItems makes the first bonds emission after a new binding count as changed,
     * so the new adapter gets filled.
     */
    override fun onBindingDestroy(binding: FragmentNewBondLocalBinding) {
        refreshHelper?.dispatch(RefreshState.IDLE)
        binding.smartRefreshLayout.setOnRefreshListener(null)
        binding.hs.setScrollViewListener(null)
        binding.recyclerView.releasePagerLock()
        binding.llLeftTitles.releasePagerLock()
        binding.hs.releasePagerLock()
        binding.recyclerView.adapter = null
        adapter = null
        binding.webContainer.release()
        pageStateHelper?.release()
        refreshHelper?.release()
        pageStateHelper = null
        refreshHelper = null
        lastItems = null
        listItems.clear()
        super.onBindingDestroy(binding)
    }

    private fun initRefresh() {

        SmartRefreshHelper.setup(requireBinding().smartRefreshLayout, requireContext())
        requireBinding().smartRefreshLayout.setOnRefreshListener { onRefresh() }
    }

    private fun onRefresh() {
        viewModel.refresh()
    }

    private fun initTableViews() {
        // Integer division: on a 1080px screen each date column is 270px, and leftColumnWidth is
        // derived from that value.
        val dateColumnWidth = ScreenUtil.getScreenWidth() / 4
        val leftColumnWidth = ColumnCalc.divide(dateColumnWidth, 2)

        requireBinding().llLeftTitles.removeAllViews()
        leftTitles.forEachIndexed { index, title ->
            val cell = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(resources.getColor(ColorIds.headerText, null))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            requireBinding().llLeftTitles.addView(cell)
            (cell.layoutParams as LinearLayout.LayoutParams).apply {
                height = LinearLayout.LayoutParams.MATCH_PARENT
                width = 0
                // With width 0 the weights split the column 0.8/1.8 ≈ 44% and 1/1.8 ≈ 56%.
                weight = if (index == 0) 0.8f else 1f
            }.also { cell.layoutParams = it }
        }

        requireBinding().middleContainer.removeAllViews()
        rightTitles.forEachIndexed { index, title ->
            val cell = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(resources.getColor(ColorIds.headerText, null))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                // Only the first header cell gets 15dp of left padding.
                setPadding(if (index == 0) DensityUtils.dpToPx(15f) else 0, 0, 0, 0)
            }
            requireBinding().middleContainer.addView(cell)
            cell.layoutParams.apply {
                height = LinearLayout.LayoutParams.MATCH_PARENT
                width = when (title) {
                    "" -> DensityUtils.dpToPx(100f)
                    "  " -> leftColumnWidth
                    else -> dateColumnWidth
                }
            }.also { cell.layoutParams = it }
        }

        val layoutManager = LinearLayoutManager(context)
        requireBinding().recyclerView.layoutManager = layoutManager
        // The adapter receives the column width and the header scroll view; rows expose their own
        // scroll views through getRegisteredScrollViews.
        adapter = BondIssuanceAdapter(dateColumnWidth, requireBinding().hs)


        adapter?.showEmptyState()
        requireBinding().recyclerView.adapter = adapter
        // The lambda reads horizontalStyle at touch time, so a style change takes effect without
        // registering the lock again.
        requireBinding().recyclerView.addRecyclerTouchLock { horizontalStyle }
        requireBinding().llLeftTitles.setDelayedTouchListener()
        requireBinding().hs.setDelayedTouchListener()

        // 表头横向滚动时，同步各行的横向滚动位置
        requireBinding().hs.setScrollViewListener(object :
            ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                x: Int,
                y: Int,
                oldX: Int,
                oldY: Int
            ) {
                // Copies the header offset to every registered row except the source view; orEmpty
                // makes this a no-op once the adapter is null.
                adapter?.getRegisteredScrollViews().orEmpty().forEach { otherScrollView ->
                    if (otherScrollView != scrollView) {
                        otherScrollView.scrollTo(x, y)
                    }
                }
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
            }
        })

    }

    private fun bindListeners() {
        requireBinding().timeHeaderCard.setOnDateSelectedListener { selectedDate ->
            onDateSelected(selectedDate)
        }

        requireBinding().sliverHeaderCard.setOnStyleChangeListener { isRowStyle ->
            onHorizontalStyleChanged(isRowStyle)
        }

        requireBinding().sliverHeaderCard.setOnConfirmListener { filterKey, values ->
            onFilterConfirmed(filterKey, values)
        }
    }

    /**
     * The slash-form date is converted to dash form for the report URL, and the list is reloaded
     * with the current filters.
     */
    private fun onDateSelected(date: String) {
        selectedDate = date
        listItems.clear()
        requireBinding().webContainer.loadUrl(
            AppUrls.ReportUrlBuilder.buildUrl(CommonUtils.convertSlashToDash(date))
        )
        viewModel.getIssuanceLocalList(
            date = date,
            entCorSelect = selectedEntCors,
            provinceSelect = selectedProvinces,
            propertySelect = selectedPropertys,
            termSelect = selectedTerms
        )
    }

    /**
     * The style is saved in the view model and the rows are redrawn from listItems without a
     * network call; leaving row style also releases the recycler's pager lock.
     */
    private fun onHorizontalStyleChanged(isRowStyle: Boolean) {
        horizontalStyle = isRowStyle
        viewModel.rememberHorizontalStyle(isRowStyle)
        if (isRowStyle) {
            adapter?.setItems(listItems, true)
            requireBinding().bottomContainer.visibility = View.VISIBLE
        } else {
            requireBinding().recyclerView.releasePagerLock()
            requireBinding().bottomContainer.visibility = View.GONE
            adapter?.setItems(listItems, false)

        }
    }

    private fun onFilterConfirmed(
        filterKey: SliverPersistentHeaderCard.FilterKey,
        selectedValues: List<String>
    ) {
        // Every key is remembered in the view model, but only TERM, AREA, SHOWENTCOR and
        // BOND_NATURE change the fields sent in the request.
        viewModel.rememberFilterSelection(filterKey, selectedValues)
        when (filterKey) {
            SliverPersistentHeaderCard.FilterKey.TERM -> selectedTerms = selectedValues
            SliverPersistentHeaderCard.FilterKey.AREA -> selectedProvinces = selectedValues
            SliverPersistentHeaderCard.FilterKey.SHOWENTCOR -> selectedEntCors = selectedValues
            SliverPersistentHeaderCard.FilterKey.BOND_NATURE -> selectedPropertys = selectedValues
            else -> {}
        }
        listItems.clear()
        viewModel.getIssuanceLocalList(
            date = selectedDate,
            entCorSelect = selectedEntCors,
            provinceSelect = selectedProvinces,
            propertySelect = selectedPropertys,
            termSelect = selectedTerms
        )
    }

    fun updateDateText() {
        // Today's slash date maps to CommonUtils.getCurrentDate(); any other date is converted
        // from slash to dash form.
        var currentDate = if (selectedDate == CommonUtils.getTodayDateSlash())
            CommonUtils.getCurrentDate() else CommonUtils.convertSlashToDash(selectedDate)

        requireBinding().webContainer.loadUrl(AppUrls.ReportUrlBuilder.buildUrl(currentDate))
    }

    /**
     * Loads the report for the current date, activates the web container and requests the initial
     * list, the same steps as onPageActivated plus the report load.
     */
    override fun initData(isFirstRequest: Boolean) {
        updateDateText()
        requireBinding().webContainer.setPageActive(true)
        viewModel.loadInitial()

    }

    /**
     * Returns a NewLocalBondPredictViewModel for whatever class is requested; ViewModelProvider
     * calls it only when no instance is already stored for this fragment.
     */
    class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NewLocalBondPredictViewModel() as T
        }
    }

}
