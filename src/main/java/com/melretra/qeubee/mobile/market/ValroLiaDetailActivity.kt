/*
 * Shows a detail screen for one acp bank type and term, with a title built from both, a
 * pull-to-refresh quote list and a chart area with tab and price-mode toggles. initData and
 * initView read the type and term fields that onAfterCreate fills from the intent, so they rely on
 * it running first. initObservable wires ViewModel state to the apply and update methods, and each
 * of those caches what it last rendered so that repeated values are skipped. User actions (tab
 * change, price popup, refresh, load more) go to the ViewModel, and its new state comes back
 * through the same observers. The chart axes, price mode text and time-share text are shown only
 * when acpBankType is "1".
 */
package com.melretra.qeubee.mobile.market

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.valrolia.ValroLiaDetailAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityValroLiaDetailBinding
import com.melretra.qeubee.mobile.market.ui.valrolia.ValroLiaDetailViewModel
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillChartData
import com.melretra.qeubee.ui.page.base.BaseVMVBActivity
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.PageState2
import com.melretra.qeubee.ui.page.state.PageStateController
import app.paging.SmartRefreshHelper
import app.popup.MenuFactory
import com.scwang.smart.refresh.header.ClassicsHeader
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import app.util.SpannableTextBuilder
import app.util.ThrottleGate
import app.keyboard.setGone
import app.keyboard.setVisible

class ValroLiaDetailActivity :
    BaseVMVBActivity<ActivityValroLiaDetailBinding, ValroLiaDetailViewModel>() {

    override val viewModel by lazy { createViewModel(ValroLiaDetailViewModel::class.java) }
    /**
     * Created in initView and released and cleared in onBindingDestroy, so applyPageBodyState
     * renders nothing while it is null.
     */
    private var pageState: PageStateController? = null

    private lateinit var mAdapter: ValroLiaDetailAdapter

    /**
     * Starts null, so the first updatePriceViews call always applies chart colors.
     */
    private var lastTimeShare: Boolean? = null
    private var lastBodyState: PageState2? = null
    /**
     * Compared by reference, so a new list with equal contents is still redrawn.
     */
    private var lastTimeShareDetail: List<Triple<String, String, Int>>? = null
    private var quotationList: List<AskBidItem>? = null
    private var chartData: BillChartData? = null
    /**
     * Holds (isRefreshing, isLoadingMore, hasMore) as last applied to the refresh layout.
     */
    private var lastRefreshState: Triple<Boolean, Boolean, Boolean>? = null
    private var acpBankType: String = ""
    private var acpBankSubType: String = ""
    private var term: String = ""
    private var title: String = ""
    /**
     * Read by updatePriceViews, updateYAxisLabels and updateXAxisVisibility to decide whether
     * chart parts are shown.
     */
    private val isChartEnabled: Boolean get() = "1" == acpBankType
    /**
     * Missing extras become empty strings, not null.
     */
    public override fun onAfterCreate() {
        intent?.apply {
            acpBankType = getStringExtra("key_bill_deal_detail_acp") ?: ""
            acpBankSubType = getStringExtra("key_bill_deal_detail_acp_sub") ?: ""
            term = getStringExtra("key_bill_deal_detail_term") ?: ""
        }
    }

    /**
     * isFirstRequest is ignored, so every call initializes with the current type and term.
     */
    override fun initData(isFirstRequest: Boolean) {
        provideViewModel()
            .initialize(acpBankType, term)
    }
    override fun inflateBinding(inflater: LayoutInflater): ActivityValroLiaDetailBinding =
        ActivityValroLiaDetailBinding.inflate(inflater)

    /**
     * Returns "" only when both arguments are null. Empty strings from the intent are not null, so
     * ("", "") gives the final fallback label. Example: ("1", "99") leaves the sub type unmatched
     * and returns the label for bank type "1".
     */
    fun getAcpBankType(acpBankType: String?, acpBankSubType: String?): String {
        if (null == acpBankSubType && null == acpBankType) {
            return ""
        }
        // An unknown sub type falls back to the bank type
        return acpBankSubType?.let {
            when (it) {
                "11" -> "一类国股"
                "12" -> "二类国股"
                "13" -> "三类国股"
                "21" -> "一类城商"
                "22" -> "二类城商"
                "23" -> "三类城商"
                "24" -> "其他城商"
                "31" -> "三农"
                "41" -> "其他"
                else -> {
                    null
                }
            }
        } ?: acpBankType?.let {
            // Reached when the sub type is null or unmatched. An unmatched bank type also yields
            // null and falls through to the fallback label.
            when (it) {
                "1" -> "国股"
                "2" -> "城商"
                "3" -> "三农"
                else -> {
                    null
                }
            }
        } ?: "其他"
    }

    fun provideViewModel(): ValroLiaDetailViewModel = viewModel

    override fun initObservable() {
        with(provideViewModel()) {
            pageBodyState.observeState { applyPageBodyState(it) }
            quotationContent.observeState { applyQuotationContent(it) }
            // All three flags call updateRefreshState, which rereads every current value, so the
            // lambda argument goes unused.
            isRefreshing.observeState { refreshState ->
                updateRefreshState()
            }
            isLoadingMore.observeState { refreshState ->
                updateRefreshState()
            }
            hasMore.observeState { refreshState ->
                updateRefreshState()
            }
            // Either price flag triggers a full reread in updatePriceViews.
            isTimeShare.observeState { timeShare ->
                updatePriceViews()
            }
            isClosePrice.observeState { closePrice ->
                updatePriceViews()
            }
            timeShareDetail.observeState { detail ->
                applyTimeShareDetail(detail)
            }
            chartContent.observeState { applyChartContent(it) }
        }
    }

    override fun initView() {
        // Term "0M" is shown as a fixed label, and any other term is shown as it is.
        val termLabel = if (term == "0M") {
            "托收"
        } else {
            term
        }
        // applyChartContent also passes this title to chartView.
        title = termLabel + getAcpBankType(acpBankType, acpBankSubType)
        requireBinding().titleBar.setTitle(title)
        pageState = PageStateController(requireBinding().pageState)
        SmartRefreshHelper.setup(requireBinding().refresh, this)
        requireBinding().refresh.setRefreshHeader(ClassicsHeader(this))
        requireBinding().refresh.setEnableLoadMore(true)
        requireBinding().refresh.setOnRefreshListener { onRefreshAction() }
        requireBinding().refresh.setOnLoadMoreListener { onLoadMoreAction() }
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter gets the same label mapping, so rows and title agree.
        mAdapter = ValroLiaDetailAdapter({ bankType, bankSubType ->
            getAcpBankType(bankType, bankSubType)
        })
        requireBinding().recyclerView.adapter = mAdapter
        // With no item animator, list updates redraw without change animations.
        requireBinding().recyclerView.itemAnimator = null
        requireBinding().apply {
            // Set only here. applyTimeShareDetail returns early while detailGroup is gone, so
            // other types never get time-share text.
            if ("1" == acpBankType) {
                detailGroup.setVisible()
            } else {
                detailGroup.setGone()
            }
            // Example: type "1", sub type null and term "3M" give the label for "1" followed by
            // "报价明细(3M)".
            counterpartyText.text = getAcpBankType(
                acpBankType,
                acpBankSubType
            )+"报价明细($termLabel)"
            // The initial check happens before the listener is attached, so it does not call
            // selectTimeShare.
            groupCharView.check(if (provideViewModel().isTimeShare.value) cibTabButton.id else exchangeTabButton.id)
            groupCharView.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    cibTabButton.id -> selectTimeShareAction(true)
                    exchangeTabButton.id -> selectTimeShareAction(false)
                }
            }
            priceText.setOnClickListener { view ->
                if (ThrottleGate.instance.isWithinInterval()) {
                    return@setOnClickListener
                }
                showClosePricePopup(view)
            }
        }
    }

    /**
     * Clearing the field makes later applyPageBodyState calls return early.
     */
    override fun onBindingDestroy(binding: ActivityValroLiaDetailBinding) {
        pageState?.release()
        pageState = null
    }

    private fun updatePriceViews() {
        val isTimeShare = provideViewModel().isTimeShare.value
        val closePrice = provideViewModel().isClosePrice.value
        requireBinding().apply {
            // Example: when the chart is enabled and time share is on, tvTimeDetail shows and
            // priceText hides. When the chart is disabled, both are gone, though priceText's text
            // still updates.
            priceText.visibility = if (isChartEnabled && !isTimeShare) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvTimeDetail.visibility = if (isChartEnabled && isTimeShare) {
                View.VISIBLE
            } else {
                View.GONE
            }
            priceText.text = getString(
                if (closePrice) {
                    R.string.market_price_mode_close
                } else {
                    R.string.market_price_mode_average
                }
            )
        }
        // Colors change only when isTimeShare flips: red for time share, green otherwise.
        if (lastTimeShare != isTimeShare) {
            lastTimeShare = isTimeShare
            val mainColor = getColor(if (isTimeShare) R.color.main_red else R.color.main_green)
            requireBinding().chartView.apply {
                setDotColor(mainColor)
                setLineColor(mainColor)
                setBubbleDotColor(mainColor)
                setGradientColors(mainColor, getColor(R.color.chart_gradient_end))
            }
        }
    }

    private fun applyPageBodyState(bodyState: PageState2) {
        // Equal states are skipped, so the controller is not asked to render the same body twice
        // in a row.
        if (bodyState != lastBodyState) {
            lastBodyState = bodyState
            val controller = pageState ?: return
            controller.renderBody(bodyState, onRetry = {
                provideViewModel().retry()
            })
        }
    }

    private fun applyQuotationContent(content: PageState<List<AskBidItem>>) {
        // A null value maps to emptyList(), which returns one shared instance, so repeated nulls
        // pass the reference check below and are skipped.
        val list: List<AskBidItem> = content.value ?: emptyList<AskBidItem>()
        if (quotationList !== list) {
            quotationList = list
            mAdapter.submitList(list)
        }
    }

    /**
     * force lets the refresh and load-more actions reapply the state even when the triple matches
     * the last one.
     */
    private fun updateRefreshState(force: Boolean = false) {
        val isRefreshing = provideViewModel().isRefreshing.value
        val isLoadingMore = provideViewModel().isLoadingMore.value
        val hasMore = provideViewModel().hasMore.value
        val state = Triple(isRefreshing, isLoadingMore, hasMore)
        if (!force && lastRefreshState == state) {
            return
        }
        lastRefreshState = state
        if (!isRefreshing) {
            requireBinding().refresh.finishRefresh()
        }
        if (!isLoadingMore) {
            // Example: (false, false, false) finishes the refresh and marks no more data. (false,
            // false, true) finishes both and then clears the no-more-data flag.
            if (hasMore) {
                requireBinding().refresh.finishLoadMore()
            } else {
                requireBinding().refresh.finishLoadMoreWithNoMoreData()
            }
        }
        // Clearing the flag lets load-more work again after an earlier no-more-data state.
        if (hasMore) {
            requireBinding().refresh.setNoMoreData(false)
        }
    }

    private fun applyTimeShareDetail(detail: List<Triple<String, String, Int>>) {
        if (requireBinding().detailGroup.visibility == View.GONE) {
            return
        }
        if (detail !== lastTimeShareDetail) {
            lastTimeShareDetail = detail
            requireBinding().tvTimeDetail.text =
                SpannableTextBuilder.buildStyledText(this, detail, R.color.time_detail_highlight)
        }
    }

    private fun applyChartContent(content: PageState<BillChartData>) {
        // The same object as last time maps to null, so an unchanged chart value does nothing.
        val data = if (content.value === chartData) {
            null
        } else {
            content.value
        }
        if (data != null) {
            chartData = data

            // The x labels are used only with entries and exactly three labels. Two labels, for
            // example, clear all three texts.
            val hasPoint = data.entryList.isNotEmpty() && data.xLabelList.count() == 3
            val xAxisValues = if (hasPoint) {
                data.xLabelList
            } else {
                emptyList<String>()
            }
            setXAxisLabels(xAxisValues)
            updateYAxisLabels(data)
            updateXAxisVisibility(hasPoint)
            // A new BillChartData is passed, built from data's fields with this screen's title in
            // place of a title from data.
            requireBinding().chartView.setData(
                BillChartData(
                    data.dateTimeList,
                    data.entryList,
                    data.xLabelList,
                    data.fillWidth,
                    data.yHighestOffset,
                    data.yLowestOffset,
                    title,
                    data.totalCount
                )
            )
        }
    }

    private fun setXAxisLabels(list: List<String>) {
        // A missing index shows an empty string.
        requireBinding().ratingText.text = list.getOrNull(0) ?: ""
        requireBinding().faceValueText.text = list.getOrNull(1) ?: ""
        requireBinding().amountText.text = list.getOrNull(2) ?: ""
    }

    /**
     * The top label is the max y plus yHighestOffset, and the bottom label is the min y minus
     * yLowestOffset. Example: y values 2.10 to 2.50 with offsets 0.10 and 0.05 give "2.60" and
     * "2.05", formatted in the default locale.
     */
    private fun updateYAxisLabels(chartData: BillChartData) {
        val source = chartData.entryList
        if (isChartEnabled && source.isNotEmpty()) {
            val yMin = source.minOf { it.y }
            val yMax = source.maxOf { it.y }
            val yMinAll = yMin - chartData.yLowestOffset
            val yMaxAll = yMax + chartData.yHighestOffset
            requireBinding().issuerText.text = String.format("%.2f", yMaxAll)
            requireBinding().bondNameText.text = String.format("%.2f", yMinAll)
            requireBinding().clYAxis.setVisible()
        } else {
            requireBinding().issuerText.text = ""
            requireBinding().bondNameText.text = ""
            requireBinding().clYAxis.setGone()
        }
    }
    /**
     * Hiding the axis also clears the labels, overwriting what setXAxisLabels wrote just before.
     */
    private fun updateXAxisVisibility(visibility: Boolean) {
        if (isChartEnabled && visibility) {
            requireBinding().llXAxis.setVisible()
        } else {
            setXAxisLabels(emptyList<String>())
            requireBinding().llXAxis.setGone()
        }
    }

    /**
     * Only forwards the choice; the views change when the isTimeShare observer fires.
     */
    private fun selectTimeShareAction(isTimeShare: Boolean) {
        provideViewModel().selectTimeShare(isTimeShare)
    }

    private fun selectClosePriceAction(isClosePrice: Boolean) {
        provideViewModel().selectClosePrice(isClosePrice)
    }

    private fun onLoadMoreAction() {
        provideViewModel().loadMore()
        // The state is forced so the layout is updated right after the ViewModel call, even if the
        // flags look unchanged.
        updateRefreshState(true)
    }

    private fun onRefreshAction() {
        provideViewModel().refresh()
        updateRefreshState(true)
    }


    /**
     * The popup starts from the current close-price flag, and the chosen result goes back to the
     * ViewModel.
     */
    private fun showClosePricePopup(view: View) {
        val isClosePrice = provideViewModel().isClosePrice.value
        MenuFactory.show(view, isClosePrice) { result ->
            selectClosePriceAction(result)
        }
    }

}
