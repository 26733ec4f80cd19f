/*
 * Shows a table of credit bonds for a selected date, filtered by enterprise type, issuance place,
 * rating, term and two switches, above a market card with two median values. The filter fields are
 * restored from the ViewModel and sent with every getIssuanceCreditList call. The ViewModel's
 * filters, bonds, marketRate and uiState streams drive the header card, the CreditBondAdapter
 * list, the state overlays and the refresh spinner. The bonds are copied into bondList so a style
 * toggle can resubmit them without a request, and event-bus socket events update the card while
 * visible work is allowed. Views and helpers are built in initView and all released in
 * onBindingDestroy.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard

import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PageWorkState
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
import elrolio.ColumnCalc
import app.resources.ColorIds
import com.melretra.qeubee.mobile.databinding.FragmentNewBondSpeculationBinding
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CreditMarketRateDataBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel.NewCreditBondPredictViewModel
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.PageStatePolicy
import com.melretra.qeubee.ui.page.state.resolveState
import com.melretra.qeubee.websocket.consumer.data.resp.B20SocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.G50SocketBean
import app.util.CommonUtils
import app.bond.issuance.CreditBondAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.paging.RefreshState
import app.paging.RefreshController
import app.paging.SmartRefreshHelper
import view.touch.addRecyclerTouchLock
import view.touch.releasePagerLock
import view.touch.setDelayedTouchListener
import v6.DensityUtils
import v6.ScreenUtil

/**
 * 新预测信用债页面
 * 展示新债预测信息
 */
class NewCreditBondPredictFragment : BaseLazyVBFragment<FragmentNewBondSpeculationBinding, NewCreditBondPredictViewModel>() {

    /**
     * Last market-rate object applied to the card; it is compared by reference so the card is only
     * redrawn when the ViewModel publishes a new object, and reset to null on binding destroy so a
     * new view redraws.
     */
    private var marketRateData: CreditMarketRateDataBean? = null
    /**
     * Created in setupTableHeaders and nulled in onBindingDestroy, so every use goes through a
     * safe call.
     */
    private var bondAdapter: CreditBondAdapter? = null
    /**
     * True selects the flat layout: it sets the flat flag of submitWrappers, shows the bottom
     * container and is read by the recycler touch lock.
     */
    private var horizontalStyle = false
    /**
     * Overlay controller for the bond list body; creditStateHelper does the same for the market
     * card.
     */
    private var listStateHelper: PageStateController? = null

    private var creditStateHelper: PageStateController? = null

    /**
     * Moves the pull-to-refresh layout between REFRESHING and IDLE from uiState, page deactivation
     * and binding destroy.
     */
    private var refreshHelper: RefreshController? = null


    /**
     * The bonds list object last submitted; an identity check against it skips resubmitting when
     * the stream re-emits the same list.
     */
    private var previousBonds: List<BondWrapper>? = null


    /**
     * Built through the private factory and scoped to this fragment; the lazy delegate takes no
     * lock, so first access should come from one thread.
     */
    override val viewModel: NewCreditBondPredictViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, ViewModelFactory()).get(NewCreditBondPredictViewModel::class.java)
    }

    // 筛选状态
    private var selectedDate = CommonUtils.getTodayDateSlash().orEmpty()
    /**
     * These filter fields are the arguments of every getIssuanceCreditList call, the retry
     * included, and are mirrored into the ViewModel so onInitViews can restore them; the nullable
     * switches count as off unless exactly true.
     */
    private var enterpriseTypes: List<String> = emptyList()
    private var issuancePlaces: List<String> = emptyList()
    private var ratings: List<String> = emptyList()
    private var terms: List<String> = emptyList()
    private var tenderCut: Boolean? = false
    private var subscribed: Boolean? = false

    /**
     * Fixed left header columns; the first gets weight 0.8 and the second 1.
     */
    private val leftTitles = listOf("截标日", "债券简称")
    /**
     * Scrollable header titles; setupTableHeaders picks widths by title text, so the three
     * whitespace-only titles must stay distinct from each other to keep their separate widths.
     */
    private val rightTitles = listOf(
        "债券代码",
        "债券类型",
        "期限",
        "计划/实际(亿)",
        "新债预测",
        "申购区间",
        "  ",
        "",
        " ",
        "边际提示",
        "预测中值",
        "二级相似",
        "全场倍数",
        "发行偏离",
        "募集方式",
        "簿记管理人",
        "发行场所",
        "发行人",
        "上市日",
        "主/债评级",
        "截标时间",
    )

    override fun shouldRegisterEventBus(): Boolean = true

    /**
     * Forwards work-state changes to the ViewModel, ignoring them while the fragment is not added.
     */
    override fun onWorkStateChanged(state: PageWorkState, signal: PageActivationSignal) {
        if (!isAdded) return
        viewModel.updatePageWorkState(state)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewBondSpeculationBinding {
        return FragmentNewBondSpeculationBinding.inflate(inflater, container, false)
    }

    /**
     * Copies the filter state kept in the ViewModel back into the fields, so a recreated view
     * keeps the previous date, style, filter lists and switches instead of the field defaults.
     */
    override fun onInitViews() {
        // 从 ViewModel 恢复筛选条件
        selectedDate = viewModel.selectedDate.orEmpty()
        horizontalStyle = viewModel.selectedHorizontal
        enterpriseTypes = viewModel.selectedInstitutionTypes
        issuancePlaces = viewModel.selectedListedMarkets
        ratings = viewModel.selectedRatings
        terms = viewModel.selectedTerms
        tenderCut = viewModel.selectedTenderCut
        subscribed = viewModel.selectedSubscribed
    }

    override fun onBindData() {
        // Only a non-null filter value reaches the header card, bound in SET_3 mode;
        // refreshFilterCard then reapplies the current selections and switches on top of it.
        viewModel.filters.observeStateWithBinding { state ->
            state?.value?.let { filter ->
                stickyHeaderCard.bindData(filter, SliverPersistentHeaderCard.SetMode.SET_3)
                refreshFilterCard()
            }
        }
        viewModel.bonds.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // Empty means an empty list; the cast assumes the bonds value is always a List.
            val resolved = state.resolveState(
                PageStatePolicy.defaultPolicy(),
                isEmpty = { (it as List<*>).isEmpty() }
            )
            listStateHelper?.renderBody(
                resolved,
                onRetry = {
                    viewModel.getIssuanceCreditList(
                        selectedDate,
                        enterpriseTypes,
                        issuancePlaces,
                        ratings,
                        terms,
                        tenderCut,
                        subscribed
                    )
                }
            )
            refreshHelper?.showState(resolved)

            // 建立 Screen → Adapter 的单向数据流
            val wrappers = state.value
            // Identity, not equality: a new but equal list is still submitted, while the same
            // object emitted again is skipped; previousBonds is cleared on binding destroy so a
            // new view always gets its first list.
            if (wrappers !== previousBonds) {
                previousBonds = wrappers

                // 逐项复制 Wrapper
                val mutableBonds = wrappers?.map { it.copy() }

                // 把 State List 提交给 Adapter
                mutableBonds?.let {
                    bondAdapter?.submitWrappers(
                        it,
                        flat = horizontalStyle
                    )
                }

                // bondList keeps the copied list for the style toggle; a null value leaves it
                // empty.
                bondList.clear()
                bondList.addAll(mutableBonds ?: emptyList())
            }
        }
        viewModel.marketRate.observeStateWithBinding { state ->
            state ?: return@observeStateWithBinding
            // The overlay renders only while its controller exists; empty here means a bean whose
            // result is null.
            creditStateHelper?.let { controller ->
                val resolved =
                    state.resolveState(PageStatePolicy.defaultPolicy(), isEmpty = { (it as CreditMarketRateDataBean).result == null })
                controller.renderBody(
                    resolved,
                    onRetry = viewModel::retryMarketRate
                )
            }
            val wrapper = state.value

            if (wrapper !== marketRateData) {
                // 只有引用变化（新数据写入），才去更新 UI
                marketRateData = wrapper
                // A null result leaves the card showing whatever values it had, including any set
                // from socket events.
                wrapper?.result?.let { result ->
                    creditMarketCard.updateValues(
                        g50Value = result.g50IssuersTradeMedian,
                        b20Value = result.cb20IssuersTradeMedian
                    )
                }
            }
        }
        // Any state whose isRefreshing is not true, a null state included, dispatches IDLE.
        viewModel.uiState.observeStateWithBinding { state ->
            refreshHelper?.dispatch(if (state?.isRefreshing == true) RefreshState.REFRESHING else RefreshState.IDLE)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onB20SocketBean(b20SocketBean: B20SocketBean) {
        // Handled on the main thread and ignored unless visible work is allowed and the event type
        // is "21"; the median is shown through toString.
        if (!isVisibleWorkAllowed() || b20SocketBean.type != "21") {
            return
        }
        withBinding {
            creditMarketCard.setB20Value(b20SocketBean.median.toString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onG50SocketBean(g50SocketBean: G50SocketBean) {
        // Same as the B20 handler, but only events of type "1" update the G50 value.
        if (!isVisibleWorkAllowed() || g50SocketBean.type != "1") {
            return
        }
        withBinding {
            creditMarketCard.setG50Value(g50SocketBean.median.toString())
        }
    }

    /**
     * First and later loads both just tell the ViewModel the page is active; isFirstRequest is not
     * used.
     */
    override fun initData(isFirstRequest: Boolean) {
        viewModel.onPageReactivated()
    }

    /**
     * Order matters: the controllers and refresh helper exist before data arrives,
     * setupTableHeaders creates the adapter that the style listener later resubmits to, and the
     * date and filter card are set before listeners are attached.
     */
    override fun initView() {
        listStateHelper = PageStateController(requireBinding().listState)
        creditStateHelper = PageStateController(requireBinding().creditState)
        refreshHelper = RefreshController(requireBinding().smartRefreshLayout, true)
        requireBinding().pageState.visibility = View.GONE
        requireBinding().creditState.visibility = View.VISIBLE
        requireBinding().creditMarketCard.visibility = View.VISIBLE
        setupRefresh()
        setupTableHeaders()
        setupSearchType()
        // 设置搜索日期
        requireBinding().timeHeaderCard.selectDate(selectedDate)
        refreshFilterCard()
        bindFilterListeners()

        // 初始化中间底部筛选卡片的显示和隐藏状态
        requireBinding().bottomContainer.visibility = if (horizontalStyle) View.VISIBLE else View.GONE
    }




    /**
     * Clears listeners and touch locks and nulls every view-bound helper so nothing keeps the
     * destroyed binding; super runs last, after the cleanup has used the binding.
     */
    override fun onBindingDestroy(binding: FragmentNewBondSpeculationBinding) {
        // Stops any running refresh before its controller is released below.
        refreshHelper?.dispatch(RefreshState.IDLE)

        // 清空刷新与横向滚动监听器
        binding.smartRefreshLayout.setOnRefreshListener(null)
        binding.hs.setScrollViewListener(null)
        binding.recyclerView.releasePagerLock()
        binding.llLeftTitles.releasePagerLock()
        binding.hs.releasePagerLock()
        binding.recyclerView.adapter = null
        bondAdapter = null

        listStateHelper?.release()
        creditStateHelper?.release()
        refreshHelper?.release()
        listStateHelper = null
        creditStateHelper = null
        refreshHelper = null
        previousBonds = null
        marketRateData = null
        bondList.clear()
        super.onBindingDestroy(binding)
    }

    /**
     * Pull-to-refresh calls viewModel.refresh(), which takes none of the fragment's filter fields.
     */
    private fun setupRefresh() {
        requireBinding().smartRefreshLayout.apply {
            SmartRefreshHelper.setup(this, requireContext())
            setOnRefreshListener { viewModel.refresh() }
        }
    }

    /**
     * Passes the switches as booleans, so a null switch is shown as off.
     */
    fun refreshFilterCard() {
        requireBinding().stickyHeaderCard.updateFilters(
            viewModel.selectedFilters,
            horizontalStyle,
            tenderCut == true,
            subscribed == true
        )
    }

    fun setupSearchType() {
        requireBinding().timeHeaderCard.setSearchType("CREDIT")
    }

    /**
     * Example: on a 1080 px wide screen dateColumnWidth is 270 px, the default header width and
     * the width given to the adapter, so header and row cells line up.
     */
    private fun setupTableHeaders() {
        val dateColumnWidth          = ScreenUtil.getScreenWidth() / 4
        val dateColumnSubdividedWidth = ColumnCalc.divide(dateColumnWidth, 2)
        // 左侧固定表头 - 使用动态粗细比例尺
        requireBinding().llLeftTitles.removeAllViews()
        leftTitles.forEachIndexed { index, title ->
            val textView = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER_VERTICAL
                setTextColor(this@NewCreditBondPredictFragment.resources.getColor(ColorIds.TEXT_COLOR, null))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
            requireBinding().llLeftTitles.addView(textView)
            (textView.layoutParams as LinearLayout.LayoutParams).apply {
                width  = 0
                height = ViewGroup.LayoutParams.MATCH_PARENT
                weight = if (index == 0) 0.8f else 1f
                textView.layoutParams = this
            }
        }

        // 中间列表的表头容器
        requireBinding().middleContainer.removeAllViews()
        rightTitles.forEachIndexed { index, title ->
            val headerItem = TextView(context).apply {
                text = title
                // Only the last title is end-aligned; the first gets 15 dp start padding and the
                // last 15 dp end padding.
                gravity = if (index == rightTitles.size - 1) {
                    Gravity.END or Gravity.CENTER_VERTICAL
                } else {
                    Gravity.CENTER_VERTICAL
                }
                setTextColor(this@NewCreditBondPredictFragment.resources.getColor(ColorIds.TEXT_COLOR, null))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setPadding(
                    if (index == 0) DensityUtils.dpToPx(15f) else 0,
                    0,
                    if (index == rightTitles.size - 1) DensityUtils.dpToPx(15f) else 0,
                    0
                )
            }
            
            requireBinding().middleContainer.addView(headerItem)
            headerItem.layoutParams.apply {
                // Titles not listed fall back to a quarter of the screen width.
                width  = when (title) {
                    "  "       -> dateColumnSubdividedWidth
                    " "        -> DensityUtils.dpToPx(180f)
                    "二级相似"   -> DensityUtils.dpToPx(100f)
                    "发行人"     -> DensityUtils.dpToPx(120f)
                    "债券代码"   -> DensityUtils.dpToPx(120f)
                    "边际提示"   -> DensityUtils.dpToPx(140f)
                    ""          -> DensityUtils.dpToPx(100f)
                    else       -> dateColumnWidth          // 按比例等宽分割
                }
                height = ViewGroup.LayoutParams.MATCH_PARENT
                headerItem.layoutParams = this
            }

        }

        // setup RecyclerView
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        
        bondAdapter = CreditBondAdapter(dateColumnWidth,requireBinding().hs).apply {
            // Blank ids are ignored; a current flag of null or false requests a subscription and
            // true requests an unsubscription.
            setOnCollectClickListener { bondId, subscribed ->
                if (!bondId.isNullOrBlank()) {
                    viewModel.changeSubscription(bondId, subscribe = subscribed != true)
                }
            }
        }
        requireBinding().recyclerView.adapter = bondAdapter
        // The lambda reads horizontalStyle each time it runs, so the lock follows later style
        // changes.
        requireBinding().recyclerView.addRecyclerTouchLock({ horizontalStyle })
        requireBinding().llLeftTitles.setDelayedTouchListener()
        requireBinding().hs.setDelayedTouchListener()

        // 设置横向滚动监听器，实现所有横向滚动视图的同步
        requireBinding().hs.setScrollViewListener(object : ObservableHorizontalScrollView.ScrollListener {
            override fun onScrollChanged(
                scrollView: ObservableHorizontalScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // 使用 adapter 中记录的所有横向滚动视图来同步滚动
                (bondAdapter?.getSyncedScrollViews() ?: emptySet()).forEach { hsv ->
                    if (hsv != scrollView && hsv != null) {
                        hsv.scrollTo(scrollX, scrollY)
                    }
                }
            }

            override fun onScrollStateChanged(state: ObservableHorizontalScrollView.ScrollState) {
                // 状态变化处理，可选实现
            }
        })
    }

    /**
     * Every filter change clears bondList and reissues the request with all current fields; the
     * next bonds emission refills bondList.
     */
    fun bindFilterListeners() {
        requireBinding().timeHeaderCard.setOnDateSelectedListener { date ->
            selectedDate = date
            bondList.clear()
            viewModel.getIssuanceCreditList(selectedDate, enterpriseTypes, issuancePlaces, ratings, terms, tenderCut, subscribed)
        }
        // Switching style resubmits the kept bondList with the new flat flag, without a request;
        // leaving the flat style also releases the recycler's pager lock.
        requireBinding().stickyHeaderCard.setOnStyleChangeListener { horizontal ->
            horizontalStyle = horizontal
            viewModel.rememberHorizontalStyle(horizontal)
            if (horizontal) {
                bondAdapter?.submitWrappers(
                    bondList,
                    flat = true
                )
                requireBinding().bottomContainer.visibility = View.VISIBLE
            } else {
                val currentBinding = requireBinding()
                currentBinding.recyclerView.releasePagerLock()
                currentBinding.bottomContainer.visibility = View.GONE
                bondAdapter?.submitWrappers(
                    bondList,
                    flat = false
                )
            }
        }
        requireBinding().stickyHeaderCard.setOnTenderCutListener { enabled ->
            tenderCut = enabled
            viewModel.updateSwitchSelection(tenderCut = enabled)
            bondList.clear()
            viewModel.getIssuanceCreditList(selectedDate, enterpriseTypes, issuancePlaces, ratings, terms, tenderCut, subscribed)
        }
        requireBinding().stickyHeaderCard.setOnSubscribedListener { enabled ->
            subscribed = enabled
            viewModel.updateSwitchSelection(subscribed = enabled)
            bondList.clear()
            viewModel.getIssuanceCreditList(selectedDate, enterpriseTypes, issuancePlaces, ratings, terms, tenderCut, subscribed)
        }
        // Keys other than the four below are still remembered in the ViewModel and still trigger a
        // reload, but change no field.
        requireBinding().stickyHeaderCard.setOnConfirmListener { key, selectedValues ->
            viewModel.rememberFilterSelection(key, selectedValues)
            when (key) {
                SliverPersistentHeaderCard.FilterKey.ENTERPRISE_TYPE -> enterpriseTypes = selectedValues
                SliverPersistentHeaderCard.FilterKey.ISSUANCE_PLACE -> issuancePlaces = selectedValues
                SliverPersistentHeaderCard.FilterKey.RATING -> ratings = selectedValues
                SliverPersistentHeaderCard.FilterKey.TERM -> terms = selectedValues
                else -> {}
            }
            bondList.clear()
            viewModel.getIssuanceCreditList(selectedDate, enterpriseTypes, issuancePlaces, ratings, terms, tenderCut, subscribed)
        }
    }

    /**
     * 保存当前完整列表，切换展示样式时重新提交给 Adapter
     */
    private val bondList = mutableListOf<BondWrapper>()

    /**
     * Every activation tells the ViewModel the page is active again, as initData does.
     */
    override fun onPageActivated(context: PageActivationContext) {
        viewModel.onPageReactivated()
    }

    /**
     * Deactivation only stops any running refresh.
     */
    override fun onPageDeactivated(context: PageActivationContext) {
        refreshHelper?.dispatch(RefreshState.IDLE)
    }

    /**
     * Returns a new NewCreditBondPredictViewModel for whatever class is requested; the unchecked
     * cast only holds because that is the one class this fragment asks for.
     */
    private class ViewModelFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return NewCreditBondPredictViewModel() as T
        }
    }
}
