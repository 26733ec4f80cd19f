/*
 * Dialog fragment for a sector index with minute-trend, day-K and constituent tabs. Name, code,
 * price and change strings arrive through arguments. setupViews copies them into fields, and
 * observeData then binds the header, builds the tabs and lays out the minute tab. Collectors bind
 * view model states only while their tab is selected. selectTab swaps visibility, rebinds the
 * cached state and requests fresh data. A blank index code dismisses the dialog wherever a request
 * needs it.
 */
package app.calendar.trend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.common.model.BpStatus
import com.melretra.qeubee.mobile.databinding.DialogSectorIndexBinding
import com.melretra.qeubee.mobile.home.viewmodel.SectorIndexDialogViewModel
import com.melretra.qeubee.mobile.market.bean.SectorIndexDayTrendBean
import com.melretra.qeubee.mobile.market.bean.SectorIndexMinuteTrendBean
import com.melretra.qeubee.mobile.market.helper.MarketHelper
import app.base.BaseBindingDialogFragment
import app.date.DateFormatter
import app.keyboard.BpStatusMapper
import app.keyboard.ResourceUtils
import app.keyboard.setGone
import app.keyboard.setVisible
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.quote.BpStatusParser
import ui.tablayout.TabBuilderFactory
import ui.tablayout.TabLayoutHelper

/**
 * 板块指数弹窗 Fragment
 *
 * 支持三个 Tab：
 * - 分时：展示板块指数当日分时线
 * - 日K：展示板块指数日K线
 * - 成分股：展示板块指数成分股
 */
class SectorIndexDialog : BaseBindingDialogFragment<DialogSectorIndexBinding>() {

    /**
     * Tab index: 0 is minute trend, 1 is day trend, 2 is constituents. The collectors compare
     * against it to drop states for hidden tabs.
     */
    private var selectedTab: Int = 0

    private val viewModel by viewModels<SectorIndexDialogViewModel>()
    /**
     * Kept so onDestroyView can release the tab helper.
     */
    private var chartTabs: TabLayoutHelper? = null
    private var indexName: String = ""
    private var indexIc: String = ""
    /**
     * "--" is the placeholder for price and change until arguments are read.
     */
    private var priceText: String = "--"
    private var pchgText: String = "--"
    /**
     * Stays INVALID until setupViews parses the change text.
     */
    private var bpStatus: BpStatus = BpStatus.INVALID

    companion object {
        /**
         * 创建 SectorIndexDialog 实例
         */
        fun newInstance(
            indexName: String,
            indexIc: String,
            priceText: String,
            pchgText: String
        ): SectorIndexDialog {
            return SectorIndexDialog().apply {
                // These keys must match the ones read in setupViews.
                arguments = Bundle().apply {
                    putString("index_name", indexName)
                    putString("index_ic", indexIc)
                    putString("price_text", priceText)
                    putString("pchg_text", pchgText)
                }
            }
        }
    }

    @Override
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DialogSectorIndexBinding {
        return DialogSectorIndexBinding.inflate(inflater, container, false)
    }

    @Override
    override fun setupViews() {
        indexName = arguments?.getString("index_name") ?: ""
        indexIc = arguments?.getString("index_ic") ?: ""
        priceText = arguments?.getString("price_text") ?: "--"
        pchgText = arguments?.getString("pchg_text") ?: "--"
        // The percent sign is stripped before parsing, e.g. "-1.25%" becomes "-1.25".
        bpStatus = BpStatusParser.parse(pchgText.removeSuffix("%"))
    }

    @Override
    override fun observeData() {
        val b = requireBinding()
        b.changeText.text = indexName
        bindPriceHeader(priceText, pchgText, bpStatus)
        setupTabs(b.tabLayout)
        // Header clicks pass the column and its sort order straight to the view model.
        b.tableViewComponent.setOnColumnTitleClickListener { column, _, sortOrder ->
            viewModel.onComponentHeaderClick(column, sortOrder)
        }
        // The initial layout matches selectedTab's default of 0.
        showMinuteTab()
    }

    @Override
    override fun setupListeners() {
        viewModel.minuteTrendState.collectShared { state ->
            if (state == null || selectedTab != 0) return@collectShared
            bindMinuteTrend(state)
        }
        viewModel.dayTrendState.collectShared { state ->
            if (state == null || selectedTab != 1) return@collectShared
            bindDayTrend(state)
        }
        viewModel.componentHeaderList.collectStates { headers ->
            if (!requireBinding().tableViewComponent.hasModel) {
                requireBinding().tableViewComponent.applyConfig(viewModel.getComponentTableConfig())
            } else {
                requireBinding().tableViewComponent.updateColumnTitles(headers)
            }
        }
        viewModel.componentTableState.collectDebounced { state ->
            if (state.rows.isEmpty() && !requireBinding().tableViewComponent.hasModel) return@collectDebounced
            requireBinding().tableViewComponent.submitRows(
                data = state.rows,
                scrollBehavior = state.scrollBehavior
            )
        }
    }

    @Override
    override fun onFirstShow() {
        // Only the minute trend is requested on first show. Day and constituent data load when
        // their tabs are selected.
        val ic = requireIndexIc() ?: return
        viewModel.requestMinuteTrend(ic)
    }

    @Override
    override fun onDestroyView() {
        // Charts, table and tab helper are cleared before the superclass tears down the view.
        requireBinding().lineChart.reset()
        requireBinding().lineChartDay.reset()
        requireBinding().tableViewComponent.reset()
        chartTabs?.release()
        chartTabs = null
        super.onDestroyView()
    }

    private fun setupTabs(tabLayout: TabLayout) {
        val tabs = TabBuilderFactory.create(this)
            .setTitles(MarketHelper.getTabLabels())
            .setTabWidth(ResourceUtils.dimenToPxSize(DrawableIds.tab_width))
            .setTabEndPadding(ResourceUtils.dimenToPxSize(DrawableIds.tab_end_padding))
            .setSelectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.tab_text_selected),
                textSize = 14f,
                backgroundRes = ResourceIdsMain.tab_background_selected,
                isBold = true
            )
            .setUnselectedStyle(
                textColor = ResourceUtils.getColorFromApp(ColorIds.tab_text_unselected),
                textSize = 14f,
                backgroundRes = ResourceIdsMain.tab_background_unselected,
                isBold = true
            )
            .setOnTabSelectedListener { index ->
                LogUtils.v("SectorIndexDialog tab selected: $index")
                // Every tab change goes through selectTab, which sets selectedTab for the
                // collectors.
                selectTab(index)
            }
        tabs.setupWithTitles(tabLayout)
        chartTabs = tabs
    }

    private fun selectTab(tab: Int) {
        // Set before binding so the collectors accept states for this tab from now on.
        selectedTab = tab
        when (tab) {
            0 -> {
                showMinuteTab()
                // Any cached state is drawn at once, then a fresh request follows.
                viewModel.minuteTrendState.value?.also { bindMinuteTrend(it) }
                requireIndexIc()?.let { viewModel.requestMinuteTrend(it) }
            }
            1 -> {
                showDayTab()
                viewModel.dayTrendState.value?.also { bindDayTrend(it) }
                requireIndexIc()?.let {
                    // Requests a day range that runs from the date DateFormatter gives for last
                    // year to today.
                    viewModel.requestDayTrend(it, DateFormatter.formatLastYear(), DateFormatter.formatToday())
                }
            }
            2 -> {
                // The constituent table is shown only when a code exists. Otherwise requireIndexIc
                // has already dismissed the dialog.
                requireIndexIc()?.let {
                    showComponentTab()
                    viewModel.requestComponentData(it)
                }
            }
        }
    }

    private fun bindMinuteTrend(state: SectorIndexMinuteTrendBean) {
        // The minute chart uses updateChartData, while the day chart below uses setChartData.
        requireBinding().lineChart.updateChartData(state.chartData, state.config)
    }

    private fun bindDayTrend(state: SectorIndexDayTrendBean) {
        requireBinding().lineChartDay.setChartData(state.chartData, state.config)
        // Only the day trend supplies real axis labels. The minute tab keeps the fixed
        // placeholders.
        requireBinding().tvPreTime.text = state.startAxisLabel
        requireBinding().tvCenterTime.text = state.centerAxisLabel
        requireBinding().tvLastTime.text = state.endAxisLabel
    }

    private fun requireIndexIc(): String? {
        // A blank code has a side effect: the dialog is dismissed and callers get null.
        if (indexIc.isBlank()) {
            dismiss()
            return null
        }
        return indexIc
    }

    private fun showMinuteTab() {
        requireBinding().lineChart.setVisible()
        requireBinding().lineChartDay.setGone()
        requireBinding().tvPreTime.setVisible()
        requireBinding().tvLastTime.setVisible()
        requireBinding().tvCenterTime.setVisible()
        // Resets the labels to string resources, replacing any day-trend labels left from the
        // other tab.
        setPlaceholderTimes()
        requireBinding().tableViewComponent.setGone()
    }

    private fun showDayTab() {
        requireBinding().lineChart.setGone()
        requireBinding().lineChartDay.setVisible()
        requireBinding().tvPreTime.setVisible()
        requireBinding().tvLastTime.setVisible()
        requireBinding().tvCenterTime.setVisible()
        requireBinding().tableViewComponent.setGone()
    }

    private fun showComponentTab() {
        requireBinding().lineChart.setGone()
        requireBinding().lineChartDay.setGone()
        requireBinding().tvPreTime.setGone()
        requireBinding().tvLastTime.setGone()
        requireBinding().tvCenterTime.setGone()
        requireBinding().tableViewComponent.setVisible()
    }

    private fun bindPriceHeader(priceText: String, pchgText: String, bpStatus: BpStatus) {
        requireBinding().timeText.apply {
            text = priceText
            // The text colour follows bpStatus, e.g. INVALID maps through BpStatusMapper like any
            // other status.
            setTextColor(ResourceUtils.getColorFromApp(BpStatusMapper.getTextColorRes(bpStatus, false)))
        }
        requireBinding().amountText.apply {
            text = pchgText
            setBackgroundResource(
                BpStatusMapper.getBackgroundRes(bpStatus, false) ?: ResourceIdsMain.pchg_background_default
            )
        }
    }

    private fun setPlaceholderTimes() {
        requireBinding().tvPreTime.setText(StringIds.minute_trend_pre_time)
        requireBinding().tvCenterTime.setText(StringIds.minute_trend_center_time)
        requireBinding().tvLastTime.setText(StringIds.minute_trend_last_time)
    }
}
