/*
 * Drives an offshore bond pricing screen with two input modes: an ISIN mode, where a bond profile
 * loaded by CalculatorViewModel fills the header and the coupon field, and a no-ISIN mode, where
 * parameters from BondCouponDialog take the profile's place. Edits from the pricing and risk
 * sections are kept in this fragment's fields (the last-chosen price among clean price, full price
 * and yield, the notional and the coupon rate), and calculate() sends them to the view model.
 * Profiles, results, search responses and toasts come back through the flows observed in
 * onBindData, and suppressResult can hold a result back. A new profile waits in pendingCalcInfo
 * until isVisibleWorkAllowed allows the calculation. A search panel with a 500 ms debounced query
 * and stored history lets the user switch bonds by ISIN.
 */
package com.melretra.qeubee.mobile.calculator.ui.fragment

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.calculator.data.local.preferences.OffshoreSearchHistoryStore
import com.melretra.qeubee.mobile.calculator.ui.activity.CashFlowActivity
import com.melretra.qeubee.mobile.calculator.ui.viewmodel.CalculatorViewModel
import com.melretra.qeubee.mobile.databinding.FragmentOffshoreCalculatorBinding
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import app.activation.PageActivationContext
import app.activation.PageActivationSignal
import app.activation.PagePrefetchContext
import app.ui.adapter.OffshoreSearchAdapter
import app.calculator.CalculatorCallbacks
import app.calculator.FieldChangeListener
import app.calculator.PageSelectionListener
import androidx.core.content.ContextCompat
import rc.DateFormatter
import app.bond.coupon.BondCouponDialog
import action.FieldAction
import app.offshore.BondCashFlow
import format.NumberFormats
import formatter.ResultFormatter
import app.live.util.ShareImageGenerator
import app.offshore.OffshoreBondCalculationProfile
import app.offshore.OffshoreBondSearchResult
import app.offshore.OffshoreCalculationResult
import app.offshore.OffshoreNoIsinCalculationInput
import request.CalcTrigger
import request.RequestAction
import request.RequestDecider
import app.resources.ResourceIdsMain
import app.resources.StringIds
import app.share.ChartDialogStyle
import app.share.ShareDialog
import track.TrackReporter

class OffshoreCalculatorFragment : BaseLazyVBFragment<FragmentOffshoreCalculatorBinding, CalculatorViewModel>(), CalculatorCallbacks, PageSelectionListener {

    companion object {
        /**
         * Keys of the three mutually exclusive price inputs; membership decides whether an edit
         * updates selectedFieldKey and selectedValue instead of the coupon or date handling.
         */
        private val SUPPORTED_PRICE_FIELDS = setOf("cleanPrice", "fullPrice", "yield")

        /**
         * A null isinCode is stored as given; onInitViews then leaves hasIsinCode false and keeps
         * the built-in default ISIN.
         */
        fun newInstance(isinCode: String?): OffshoreCalculatorFragment {
            val fragment = OffshoreCalculatorFragment()
            val args = Bundle()
            args.putString("isin_code", isinCode)
            fragment.arguments = args
            return fragment
        }

    }

    // 三选一：用户最后修改的定价字段（清价/全价/收益率）
    private var selectedFieldKey: String? = null  // "cleanPrice" / "fullPrice" / "yield"
    /**
     * Kept exactly as typed; for "yield" this is a percent, which buildPricePair divides by 100
     * before sending.
     */
    private var selectedValue: String? = null     // 对应字段的值
    /**
     * Stays null rather than empty, because both notional handlers map an empty entry to null
     * before storing it.
     */
    private var notionalValue: String? = null     // 用户输入的面额
    // 票息率：用户手动输入的值，null 表示使用后端默认值
    private var couponRateValue: String? = null
    // 后端返回的默认票息率，用户手动修改后仍用此值进行重置恢复
    private var defaultCouponRate: String? = null

    // 是否跳过计算结果的界面更新，直到计算响应成功回调
    private var suppressResult = false

    /** 当前完整的离岸债基础资料快照。 */
    private var calcInfo: OffshoreBondCalculationProfile? = null

    // Pending 计算请求，等待 Fragment 可见后再执行
    private var pendingCalcInfo: OffshoreBondCalculationProfile? = null

    /** 当前无ISIN模式参数。 */
    private var noIsinParams: OffshoreNoIsinCalculationInput? = null

    /** 当前基础资料是否来自无ISIN模式。 */
    private var noIsinMode = false

    /**
     * Used by onPrefetch, by the first load in initData and for the header, unless onInitViews
     * replaces it with a cleaned argument.
     */
    private var defaultIsinCode: String = "US712219AC86"  // 默认离岸债 ISIN（可从参数传入）
    /**
     * Gates the short-name click in initView, so the jump to the bond detail page exists only when
     * an ISIN was passed in.
     */
    private var hasIsinCode: Boolean = false
    /**
     * Every formatting call maps this flag to 4 or 6 decimals; onPrecisionChanged updates it and
     * reformats the shown values.
     */
    private var is4Precision = true  // 精度模式：true=4位，false=6位

    /**
     * Lazy with no synchronisation, so it must be read on one thread. ViewModelProvider keyed to
     * this fragment hands back the stored instance and calls the factory, which uses the
     * no-argument constructor, only when none exists yet.
     */
    override val viewModel: CalculatorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = CalculatorViewModel() as T
        }).get(CalculatorViewModel::class.java)
    }

    // 搜索相关
    private lateinit var offshoreSearchAdapter: OffshoreSearchAdapter
    /**
     * True between enterSearchMode and exitSearchMode.
     */
    private var searchOpen = false
    /**
     * Set by showSearchHistory and cleared by hideSearchResults, so it tracks whether the list
     * currently holds history rows.
     */
    private var historyVisible = false

    /** 文本非空时显示搜索框清空图标，否则隐藏。 */
    private fun EditText.restoreClearIcon() {
        // The clear icon comes from the view tag, where styleSearchIconWithClear cached it;
        // without that call the cast yields null and no icon shows.
        val clearIcon = tag as? Drawable
        if (text != null && text.isNotEmpty()) {
            // Only the right slot changes; the left search icon and the top and bottom slots are
            // passed back unchanged.
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], clearIcon, compoundDrawables[3])
        } else {
            setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3])
        }
    }

    /** 给搜索框左侧添加搜索图标。 */
    private fun styleSearchIcon(editText: EditText) {
        // setCompoundDrawables does not size the drawable itself, so bounds are set first: 14 dp
        // at density 2.0 gives a 28 × 28 px icon.
        val searchIcon = ContextCompat.getDrawable(editText.context, ResourceIdsMain.searchIcon)
        val iconDrawable = searchIcon?.apply {
            val iconSizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                14f,
                editText.context.resources.displayMetrics
            ).toInt()
            setBounds(0, 0, iconSizePx, iconSizePx)
        }
        val compoundDrawables = editText.compoundDrawables
        // Only the left slot is replaced. styleSearchIconWithClear runs after this and keeps the
        // left slot, so the call order in setupSearch matters.
        editText.setCompoundDrawables(iconDrawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
    }

    /** 缓存搜索框右侧清空图标，后续按文本状态恢复。 */
    private fun styleSearchIconWithClear(editText: EditText) {
        // Sized to 18 dp, for example 54 px at density 3.0, before it is cached.
        val clearIcon = ContextCompat.getDrawable(editText.context, ResourceIdsMain.clearIcon)
        val iconDrawable = clearIcon?.apply {
            val iconSizePx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                18f,
                editText.context.resources.displayMetrics
            ).toInt()
            setBounds(0, 0, iconSizePx, iconSizePx)
        }
        val compoundDrawables = editText.compoundDrawables
        // Starts with no right icon because the box is empty; restoreClearIcon adds it back once
        // text appears.
        editText.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], null, compoundDrawables[3])
        // The tag serves as the only storage for the clear icon, and restoreClearIcon reads it on
        // every text change.
        editText.tag = iconDrawable
    }

    /** 隐藏软键盘。 */
    private fun hideKeyboard() {
        // Does nothing when the activity has no focused view, since hiding the keyboard needs that
        // view's window token.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        requireActivity().currentFocus?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOffshoreCalculatorBinding {
        return FragmentOffshoreCalculatorBinding.inflate(inflater, container, false)
    }

    override fun onPrefetch(context: PagePrefetchContext) {
        // The reason key joins source and reason with a colon, for example "tab:swipe" for source
        // "tab" and reason "swipe".
        viewModel.prefetchOffshoreCalcInfo(defaultIsinCode, "${context.source}:${context.reason}")
    }

    override fun onSelectionChanged(selected: Boolean, signal: PageActivationSignal) {
        // Forwards to the base class handling; calculation waits for onPageActivated.
        notifySelected(selected, signal)
    }

    override fun onPageActivated(context: PageActivationContext) {
        // A profile that arrived while the page was hidden is computed here, once the page becomes
        // active.
        calculateIfPending()
    }

    override fun onInitViews() {
        // 从参数获取 ISIN 码
        val cleanIsin = NumberFormats.cleanOrNull(arguments?.getString("isin_code"))
        // hasIsinCode follows the cleaned value, so a blank argument counts as no ISIN.
        hasIsinCode = cleanIsin != null
        if (cleanIsin != null) {
            defaultIsinCode = cleanIsin
        }
    }

    override fun initView() {
        // Runs first so offshoreSearchAdapter is initialised before any search or history callback
        // can touch it.
        setupSearch()

        // 顶部标题区域点击
        requireBinding().headlineSection.setOnSearchClickListener { enterSearchMode() }
        // Opens BondCouponDialog; confirming it goes through applyNoIsinParams.
        requireBinding().headlineSection.setOnNoIsinModeClickListener { showNoIsinDialog() }

        // 点击简称跳转债券详情
        if (hasIsinCode) {
            // The listener receives the ISIN and market from the header section, not from
            // defaultIsinCode.
            requireBinding().headlineSection.setOnShortNameClickListener { isinCode, market ->
                TorteMexDetailActivity.launch(requireContext(), isinCode, market)
            }
        }

        // Both sections report edits through FieldChangeListener, and these bindings route them
        // into the state fields below.
        bindValueEditorListener()
        bindCurveEditorListener()
    }

    override fun initData(isFirstRequest: Boolean) {
        // Later requests return at once; after the first, reloads come only from search picks or
        // history picks.
        if (!isFirstRequest) {
            return
        }
        // Loads only when the view model holds no profile content yet. Otherwise the profile
        // already delivered may be waiting in pendingCalcInfo, so this only retries that
        // calculation.
        if (viewModel.offshoreCalcInfoContent.value == null) {
            viewModel.loadOffshoreCalcInfo(defaultIsinCode)
        } else {
            calculateIfPending()
        }
    }

    override fun onBindData() {
        // Any emission whose value is null clears suppressResult, so an empty profile cannot leave
        // later results hidden.
        viewModel.offshoreCalcInfoContent.collectSharedFlowAction { content ->
            if (content.value == null) {
                suppressResult = false
            }
        }

        // Results are dropped in onSearchResponse if the box was cleared before they arrived.
        viewModel.offshoreSearchResponse.collectSharedFlowAction { response ->
            onSearchResponse(response)
        }

        // 基础资料变更：基础资料与执行状态统一处理
        viewModel.offshoreCalcInfo.observeState { data ->
            onCalcInfoChanged(data)
        }

        // 离岸计算结果：更新UI
        viewModel.offshoreCalculationResult.collectSharedFlowAction { calculationResult ->
            onCalculationResult(calculationResult)
        }

        // 计算响应成功：
        // 1. suppressResult 重置为 false
        // 2. 若本次为日期变更请求，更新日期字段显示
        viewModel.offshoreCalculationResponseSucceeded.observeState { isDateChangeUpdate ->
            onCalculationResponseSucceeded(isDateChangeUpdate)
        }

        // Collected with the forever variant; onToastMessage still shows a message only while
        // visible work is allowed.
        viewModel.toastEvent.collectForeverFlowAction { message ->
            message?.let(::onToastMessage)
        }

    }

    // ==================== 基础设置 ====================

    /** 绑定定价区域的公共点击回调。 */
    fun bindValueEditorListener() {
        // Option selection is ignored here. A value change only records the value, a reset or
        // completed edit records it and recalculates, and range buttons and actions share one
        // handler with the risk section.
        requireBinding().calculationSection.eventListener = object : FieldChangeListener {
            override fun onFieldOptionSelected(fieldKey: String, selectedOption: String, position: Int, optionValue: String?) {
            }

            // Recording only; no request is sent while the user is still typing.
            override fun onFieldValueChanged(fieldKey: String, currentValue: String) =
                this@OffshoreCalculatorFragment.onFieldEditRequested(fieldKey, currentValue)

            // Routed to onFieldValueChanged, which recalculates; this is the only path from the
            // pricing section that sends a request after a text edit.
            override fun onFieldReset(fieldKey: String, newValue: String) =
                this@OffshoreCalculatorFragment.onFieldValueChanged(fieldKey, newValue)

            // Only "settlementDate" buttons have an effect in onFieldButtonClick.
            override fun onFieldRangeChanged(fieldKey: String, buttonText: String, buttonValue: String) =
                this@OffshoreCalculatorFragment.onFieldButtonClick(fieldKey, buttonText, buttonValue)

            override fun onFieldAction(fieldKey: String, action: FieldAction) =
                this@OffshoreCalculatorFragment.onFieldAction(fieldKey, action)
        }
    }

    /** 绑定风险区域的公共点击回调。 */
    fun bindCurveEditorListener() {
        // Mirrors the pricing binding, but only the "notional" key is handled; curve selection is
        // ignored.
        requireBinding().riskSection.eventListener = object : FieldChangeListener {
            override fun onFieldCurveSelected(fieldKey: String, selectedCurve: String) {
            }

            // Stores the notional without recalculating.
            override fun onFieldValueChanged(fieldKey: String, currentValue: String) =
                this@OffshoreCalculatorFragment.onCurveFieldEdit(fieldKey, currentValue)

            override fun onFieldReset(fieldKey: String, newValue: String) =
                this@OffshoreCalculatorFragment.onCurveFieldChanged(fieldKey, newValue)

            override fun onFieldRangeChanged(fieldKey: String, buttonText: String, buttonValue: String) =
                this@OffshoreCalculatorFragment.onFieldButtonClick(fieldKey, buttonText, buttonValue)

            override fun onFieldAction(fieldKey: String, action: FieldAction) =
                this@OffshoreCalculatorFragment.onFieldAction(fieldKey, action)
        }
    }

    fun setupSearch() {
        // The search icon must be set before the clear icon is cached, because each call keeps the
        // other's slot.
        styleSearchIcon(requireBinding().etOffshoreSearch)
        styleSearchIconWithClear(requireBinding().etOffshoreSearch)

        // Created here and used by the later search and history calls, so setupSearch must run
        // before them.
        offshoreSearchAdapter = OffshoreSearchAdapter()
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().recyclerView.adapter = offshoreSearchAdapter
        // Results and history rows go to separate handlers, but both end by loading the picked
        // ISIN.
        offshoreSearchAdapter.setResultClickListener { offshoreResult ->
            onOffshoreResultSelected(offshoreResult)
        }
        offshoreSearchAdapter.setHistoryClickListener { historyResult ->
            onHistoryResultSelected(historyResult)
        }

        // 滑动时隐藏键盘
        requireBinding().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the start of a drag hides the keyboard; flings and idle changes leave focus
                // where it is.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard()
                    requireBinding().etOffshoreSearch.clearFocus()
                }
            }
        })

        // 输入监听，500ms 防抖后再搜索
        var pendingSearch: Runnable? = null
        // Each change cancels the queued search and queues a new one 500 ms out, so quickly typing
        // four characters sends one search for the final keyword. The keyword is trimmed when the
        // text changes, not when the task runs.
        requireBinding().etOffshoreSearch.addTextChangedWithBinding(
            onTextChanged = { _, _, _, _ ->
                requireBinding().etOffshoreSearch.restoreClearIcon()
            },
            afterTextChanged = { s ->
                val keyword = s?.toString()?.trim().orEmpty()
                pendingSearch?.let { removeCallbacks(it) }
                pendingSearch = wait(500L) {
                    // Cleared before the work runs, so the destroy hook has nothing left to remove
                    // for a search that has already fired.
                    pendingSearch = null
                    // The adapter receives the keyword even when it is empty.
                    offshoreSearchAdapter.setKeyword(keyword)
                    if (keyword.isNotEmpty()) {
                        // Old rows are cleared before the query goes out; new rows arrive through
                        // onSearchResponse.
                        hideSearchResults()
                        viewModel.searchOffshoreBonds(keyword)
                    } else {
                        // An empty box after the delay, for example after the clear icon is
                        // tapped, falls back to the stored history.
                        showSearchHistory()
                    }
                }
            }
        )
        // Drops a search still queued when the fragment is destroyed, so the 500 ms task cannot
        // run afterwards.
        onDestroy {
            pendingSearch?.let { removeCallbacks(it) }
            pendingSearch = null
        }

        // 键盘搜索按钮
        requireBinding().etOffshoreSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                true
            } else {
                false
            }
        }

        // 清除按钮点击（右侧绘制图标）
        requireBinding().etOffshoreSearch.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Index 2 is the right slot in the left, top, right, bottom order of
                // compoundDrawables.
                val drawableEnd = 2
                val et = v as EditText
                if (et.compoundDrawables[drawableEnd] != null) {
                    // The right drawable lies between width − totalPaddingRight and width −
                    // paddingRight. With width 600, totalPaddingRight 80 and paddingRight 20, a
                    // release at x from 520 to 580 clears the text.
                    if (event.x >= (et.width - et.totalPaddingRight) && event.x <= (et.width - et.paddingRight)) {
                        // Clearing goes through the text listener, which hides the icon and later
                        // shows history again.
                        et.text.clear()
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false lets the EditText handle every other touch, such as cursor placement
            // and focus.
            false
        }

        // 取消按钮
        requireBinding().cancelButton.setOnClickListener {
            hideKeyboard()
            exitSearchMode()
        }
    }

    // ==================== 搜索模式 ====================

    fun exitSearchMode() {
        // Hides the panel and restores the calculator scroll view, then empties the box, the list
        // and middleContainer.
        searchOpen = false
        requireBinding().searchPanel.visibility = View.GONE
        requireBinding().scrollView.visibility = View.VISIBLE
        hideKeyboard()
        requireBinding().etOffshoreSearch.text.clear()
        offshoreSearchAdapter.clearItems()
        requireBinding().middleContainer.visibility = View.GONE
        hideSearchResults()
    }

    /** 打开现金流页面，无数据时提示。 */
    fun openCashFlow() {
        // Reads the last value the view model holds and keeps only BondCashFlow entries; a missing
        // result or list, or one with no such entries, goes to the toast.
        val list = viewModel.offshoreCalculationResult.value?.cashflow?.filterIsInstance<BondCashFlow>()
        if (!list.isNullOrEmpty()) {
            CashFlowActivity.startWithData(requireContext(), list)
            return
        }
        ToastUtils.showShort("暂无现金流数据")
    }

    /** 根据ISIN加载离岸债基础资料。 */
    fun loadCalcInfo(isinCode: String) {
        // 如果当前是无ISIN模式，需要先退出
        if (noIsinMode || noIsinParams != null) {
            // Leaves no-ISIN mode before the load, so the next profile is handled as a normal ISIN
            // profile and the coupon field is editable again.
            noIsinMode = false
            noIsinParams = null
            resetCouponRateField()
        }

        // 通过ViewModel加载离岸债基础资料
        viewModel.loadOffshoreCalcInfo(isinCode)
    }

    /**
     * The pick is added to OffshoreSearchHistoryStore again; a pick with a null ISIN is recorded
     * but loads nothing.
     */
    fun onHistoryItemSelected(result: OffshoreBondSearchResult) {
        exitSearchMode()
        OffshoreSearchHistoryStore.addRecord(result)
        // 根据 ISIN 获取完整详情
        result.isinCode?.let { isin -> loadCalcInfo(isin) }
    }

    /**
     * Same sequence as a history pick: leave search, record the pick, then load by ISIN.
     */
    fun onSearchResultSelected(result: OffshoreBondSearchResult) {
        exitSearchMode()
        OffshoreSearchHistoryStore.addRecord(result)
        // 根据 ISIN 获取完整详情；calcInfo 更新后由输入参数生成并执行请求。
        result.isinCode?.let { isin -> loadCalcInfo(isin) }
    }

    /**
     * 无ISIN定价（不依赖离岸债基础资料）
     * 所有字段均取自用户输入/已知参数
     */
    fun calculateNoIsin() {
        // Does nothing until applyNoIsinParams has stored parameters.
        val noIsin = this.noIsinParams ?: return

        try {
            // Collects the other pricing values the section provides for a request, next to the
            // selected price pair and the stored notional.
            val otherFields = requireBinding().calculationSection.getAllFieldValuesForRequest()
            val priceFields = buildPricePair()
            // Unlike the ISIN path, this passes the precision flag and no coupon override; the
            // coupon comes from the section fields and noIsinParams.
            viewModel.calculateOffshoreWithNoIsinMode(
                noIsinParams = noIsin,
                allFieldValues = otherFields,
                threeChoiceState = priceFields,
                notional = notionalValue,
                showFourDecimalsPrecision = is4Precision
            )
        } catch (e: Exception) {
            // A failure while gathering fields is printed and no request is sent.
            e.printStackTrace()
        }
    }

    /**
     * Reports the page view every time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        // 上报页面行为日志 - 页面展示
        TrackReporter.report("950500000001")
    }

    /** 根据固定规则和触发来源发起离岸债定价/风险计算请求。 */
    fun calculate(
        calcInfo: OffshoreBondCalculationProfile? = null,
        trigger: CalcTrigger = CalcTrigger.OTHER_EDIT
    ) {
        // 无ISIN模式：单独处理（不依赖离岸债基础资料）
        if (noIsinMode) {
            // The no-ISIN path ignores calcInfo and trigger and never changes suppressResult.
            calculateNoIsin()
            return
        }

        // An explicit profile, as passed by calculateIfPending, comes before the view model's
        // current one.
        val info = calcInfo ?: viewModel.offshoreCalcInfo.value
        if (info == null) {
            // No profile means no request; the warning is logged and the UI stays as it is.
            LogUtils.w(
                "OffshoreCalculatorFragment",
                "无法发起离岸债计算：基础资料为空"
            )
            return
        }

        // RequestDecider picks the action from coupon type and trigger. suppressResult is set
        // before the request, so the next onCalculationResult is judged by this request's action.
        when (RequestDecider.resolve(info.couponType, trigger)) {
            RequestAction.REQUEST_AND_SUPPRESS_RESULT -> suppressResult = true
            RequestAction.REQUEST -> suppressResult = false
        }

        // Field collection and the request are wrapped together; any exception is logged and no
        // request is made.
        try {
            val otherFields = requireBinding().calculationSection.getAllFieldValuesForRequest()
            val priceFields = buildPricePair()

            // userInputCouponRate is null until the user edits the coupon, and restoreCouponRate
            // sets it back to null.
            viewModel.calculateOffshoreBondWithFullParams(
                calcInfo = info,
                allFieldValues = otherFields,
                threeChoiceState = priceFields,
                userInputCouponRate = couponRateValue,
                userInputNotional = notionalValue
            )
        } catch (e: Exception) {
            LogUtils.e("OffshoreCalculatorFragment", "触发离岸债计算失败", e)
        }
    }

    /** Fragment 变为可见时消费 pending 计算请求。 */
    fun calculateIfPending() {
        // A profile stays parked while visible work is not allowed, and is kept for
        // onPageActivated or initData to retry.
        val pendingInfo = pendingCalcInfo ?: return
        if (!isVisibleWorkAllowed()) return
        // Cleared before calculate so each parked profile triggers at most one INITIAL_LOAD
        // request.
        pendingCalcInfo = null
        calculate(pendingInfo, CalcTrigger.INITIAL_LOAD)
    }

    /** 构造当前三选一定价字段，收益率由百分数转换为小数。 */
    private fun buildPricePair(): Pair<String?, String?> {
        // Local copies let the null checks smart-cast the mutable fields.
        val key = selectedFieldKey
        val value = selectedValue
        // With no price chosen both sides are null, and the view model receives no price input.
        if (key == null || value == null) {
            return Pair(null, null)
        }
        try {
            // Clean and full prices pass through as typed; only yield is rescaled.
            return when (key) {
                "cleanPrice" -> Pair("cleanPrice", value)
                "fullPrice" -> Pair("fullPrice", value)
                "yield" -> {
                    if (value.isNotEmpty()) {
                        // Non-numeric text becomes 0.0, so "abc" is sent as "0.0"; "3.5" becomes
                        // "0.035".
                        val yieldPercent = value.toDoubleOrNull() ?: 0.0
                        val yieldDecimal = (yieldPercent / 100.0).toString()
                        Pair("yield", yieldDecimal)
                    } else {
                        // An empty yield is sent as empty, without conversion.
                        Pair("yield", value)
                    }
                }
                else -> Pair(key, value)
            }
        } catch (e: Exception) {
            LogUtils.w(
                "OffshoreCalculatorFragment",
                "三选一字段转换失败: $key = $value", e
            )
            // On failure the raw key and value are returned, so the yield would go out in percent.
            return Pair(key, value)
        }
    }

    /** 更新三选一定价字段；清空当前选中字段时同时清除记录。 */
    private fun updateSelectedField(fieldKey: String, newValue: String) {
        // A non-empty value takes over the selection from whichever price field held it.
        if (newValue.isNotEmpty()) {
            selectedFieldKey = fieldKey
            selectedValue = newValue
        } else if (selectedFieldKey == fieldKey) {
            // Emptying the field that holds the selection clears it; emptying another price field
            // leaves the selection alone.
            selectedFieldKey = null
            selectedValue = null
        }
    }

    override fun onDestroyView() {
        // Dropping calcInfo makes the equality check in onCalcInfoChanged fail after the view is
        // recreated, so the new views get filled again.
        calcInfo = null
        pendingCalcInfo = null
        super.onDestroyView()
    }

    /** 应用无ISIN模式参数，并更新标题、票息与计算结果。 */
    fun applyNoIsinParams(noIsinParams: OffshoreNoIsinCalculationInput) {
        // noIsinMode stays false here; onCalculationResult switches it on when the first result
        // arrives while these parameters are held.
        this.noIsinParams = noIsinParams
        // Clears the previous bond's inputs and results before the no-ISIN values are filled in.
        resetCalcState()
        exitSearchMode()
        // The header is built from the dialog values because no loaded profile applies to this
        // mode.
        showNoIsinHeader(noIsinParams)

        // 自动填充票息率
        requireBinding().calculationSection.setFieldValue("couponRate", noIsinParams.fixedCoupon)
        // 根据付息方式设置票息率是否可编辑
        applyNoIsinCoupon(noIsinParams)

        // 无ISIN模式下立即触发计算请求
        calculateNoIsin()
    }

    /** 无ISIN模式下禁用票息率编辑，贴现债清空票息率。 */
    fun applyNoIsinCoupon(noIsinParams: OffshoreNoIsinCalculationInput) {
        // Always disabled in no-ISIN mode, for every coupon type.
        requireBinding().calculationSection.setFieldEnabled("couponRate", false)
        // Coupon type "DSC" also blanks the value that applyNoIsinParams filled in just before.
        if (noIsinParams.couponType == "DSC") {
            requireBinding().calculationSection.setFieldValue("couponRate", "")
        }
    }

    /** 票息率可编辑时恢复为后端默认值并重新计算。 */
    fun restoreCouponRate() {
        // Allowed in ISIN mode, or in no-ISIN mode only while the coupon field is enabled.
        if (!noIsinMode || requireBinding().calculationSection.isFieldEnabled("couponRate")) {
            // With no stored default, for example right after resetCalcState and before a profile
            // sets one, the reset does nothing.
            val defaultRate = defaultCouponRate ?: return
            val tempPrecision = if (is4Precision) 4 else 6
            // Formatted at the current precision, falling back to the raw default if the formatter
            // returns null.
            val originalRate = ResultFormatter.formatCouponRate(defaultRate, tempPrecision) ?: defaultRate
            // A null override makes the next request use the profile's own coupon.
            couponRateValue = null
            requireBinding().calculationSection.setFieldValue("couponRate", originalRate)
            // Recalculates with the default trigger OTHER_EDIT.
            calculate()
        }
    }

    /** 更新顶部标题模式。 */
    fun refreshHeader() {
        // No-ISIN mode shows a fixed label instead of an ISIN.
        if (noIsinMode) {
            requireBinding().headlineSection.updateSearchButton(isNoIsinMode = true, displayText = "无ISIN模式")
            return
        }
        // A missing profile passes a null display text.
        val info = viewModel.offshoreCalcInfo.value
        val isin = info?.isinCode
        requireBinding().headlineSection.updateSearchButton(isNoIsinMode = false, displayText = isin)
    }

    /** 展示无ISIN模式下的顶部标题数据。 */
    fun showNoIsinHeader(params: OffshoreNoIsinCalculationInput) {
        // The dialog's customIssuePrice goes into the profile's issue-size position.
        val issueSize = params.customIssuePrice
        val couponTypeCode = params.couponType
        // Unknown coupon types show the fixed-rate label; unknown frequencies show an empty name.
        val couponTypeName = when (params.couponType) {
            "DSC" -> "贴现"
            "FRB" -> "固定利率"
            "PAM" -> "利随本清"
            else -> "固定利率"
        }
        val couponFrequencyCode = params.couponFrequency
        val couponFrequencyName = when (params.couponFrequency) {
            "A" -> "每年"
            "M" -> "每月"
            "Q" -> "每季度"
            "S" -> "每半年"
            else -> ""
        }

        // Builds a profile only for header display. fixedCoupon "5" becomes 0.05, and text that is
        // not a number becomes null.
        val noIsinInfo = OffshoreBondCalculationProfile(
            "",
            params.termLabel,
            couponFrequencyCode,
            couponFrequencyName,
            couponTypeCode,
            couponTypeName,
            "",
            issueSize,
            params.fixedCoupon.toDoubleOrNull()?.div(100),
            interestBasis = params.interestBasis,
            interestStartDate = params.interestStartDate,
            maturityDate = params.maturityDate,
            isinCode = null
        )

        // The ISIN slot shows the no-ISIN label.
        requireBinding().headlineSection.updateFields(
            isinCode = "无ISIN模式",
            calcInfo = noIsinInfo
        )

    }

    /** 进入离岸债顶部标的搜索模式。 */
    fun enterSearchMode() {
        // Swaps the calculator scroll view for the search panel.
        searchOpen = true
        requireBinding().searchPanel.visibility = View.VISIBLE
        requireBinding().scrollView.visibility = View.GONE
        // 点击搜索框以外区域时隐藏键盘并取消焦点
        requireBinding().searchPanel.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only acts while the search box has focus; other touches are left alone.
                val activity = requireActivity()
                val focusedView = activity.currentFocus
                if (focusedView != null && focusedView == requireBinding().etOffshoreSearch) {
                    val searchInputLocation = IntArray(2)
                    requireBinding().etOffshoreSearch.getLocationOnScreen(searchInputLocation)
                    val touchX = event.rawX
                    val touchY = event.rawY

                    // getLocationOnScreen and rawX or rawY both use screen coordinates, so a box
                    // at (40, 200) sized 600 × 90 contains touches with x from 40 to 640 and y
                    // from 200 to 290.
                    val isInsideInput = touchX >= searchInputLocation[0] &&
                            touchX <= searchInputLocation[0] + requireBinding().etOffshoreSearch.width &&
                            touchY >= searchInputLocation[1] &&
                            touchY <= searchInputLocation[1] + requireBinding().etOffshoreSearch.height

                    if (!isInsideInput) {
                        hideKeyboard()
                        requireBinding().etOffshoreSearch.clearFocus()
                    }
                }
            }
            // Returns false so the touch still reaches the panel's children, such as the result
            // list.
            false
        }

        // Clearing first means the search box opens empty; history is then shown directly.
        requireBinding().etOffshoreSearch.text.clear()
        requireBinding().etOffshoreSearch.requestFocus()
        showSearchHistory()

        // 显示软键盘
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is a request; the input method may still decline to show.
        imm.showSoftInput(requireBinding().etOffshoreSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    /** 展示无 ISIN 参数输入对话框。 */
    fun showNoIsinDialog() {
        // Cancel does nothing, so the current mode and values remain.
        BondCouponDialog(
            context = requireContext(),
            onConfirm = { noIsinParams ->
                applyNoIsinParams(noIsinParams)
            },
            onCancel = {
            }
        ).show()
    }

    /** 定价字段编辑完成后记录取值并触发计算。 */
    private fun onFieldValueChanged(fieldKey: String, currentValue: String) {
        // Handles completed edits; a key outside these cases is ignored and sends no request.
        when (fieldKey) {
            // 日期变更：直接触发计算
            "settlementDate" -> calculate(trigger = CalcTrigger.SETTLEMENT_DATE_CHANGE)

            // 票息率：保存值
            "couponRate" -> {
                couponRateValue = currentValue
                calculate(trigger = CalcTrigger.OTHER_EDIT)
            }

            // 清价、全价、收益率：记录为三选一数据
            in SUPPORTED_PRICE_FIELDS -> {
                // An empty value keeps the earlier selection here, unlike updateSelectedField.
                if (currentValue.isNotEmpty()) {
                    selectedFieldKey = fieldKey
                    selectedValue = currentValue
                }
                // Recalculates even when the value was empty.
                calculate(trigger = CalcTrigger.OTHER_EDIT)
            }
        }
    }

    /** 定价字段输入变化时只记录取值，不触发计算。 */
    private fun onFieldEditRequested(fieldKey: String, newValue: String) {
        // Price fields go through updateSelectedField, so clearing the selected field also drops
        // it from the request.
        if (fieldKey in SUPPORTED_PRICE_FIELDS) {
            updateSelectedField(fieldKey, newValue)
            return
        }
        // Coupon text is stored as typed, including empty, until a completed edit sends it.
        if (fieldKey == "couponRate") {
            couponRateValue = newValue
        }
    }

    private fun onFieldButtonClick(fieldKey: String, buttonText: String, buttonValue: String) {
        when (fieldKey) {
            // 结算日日期
            "settlementDate" -> {
                // Only "今日" (offset 0) and "明日" (offset 1) give a date; any other button returns
                // without a request.
                val dateStr = when (buttonText) {
                    "今日" -> DateFormatter.formatDate(0, "yyyy/MM/dd")
                    "明日" -> DateFormatter.formatDate(1, "yyyy/MM/dd")
                    else -> return
                }
                // Written into the field before calculate, so the request collects the new date.
                requireBinding().calculationSection.setFieldValue("settlementDate", dateStr)
                // 日期变化时直接触发计算（使用全字段）
                calculate(trigger = CalcTrigger.SETTLEMENT_DATE_CHANGE)
            }
        }
    }

    private fun onFieldAction(fieldKey: String, action: FieldAction) {
        // USE_VALUE does nothing here; RESET always restores the coupon, whichever field sent it.
        when (action) {
            FieldAction.CASH_FLOW -> {
                openCashFlow()
            }
            FieldAction.RESET -> {
                restoreCouponRate()
            }
            FieldAction.USE_VALUE -> Unit
        }
    }

    /** 面额编辑完成后记录取值并重新计算。 */
    private fun onCurveFieldChanged(fieldKey: String, currentValue: String) {
        when (fieldKey) {
            "notional" -> {
                // An empty notional becomes null, so no notional is sent rather than an empty
                // string.
                notionalValue = currentValue.ifEmpty { null }
                calculate(trigger = CalcTrigger.OTHER_EDIT)
            }
        }
    }

    /** 面额输入变化时只记录取值。 */
    private fun onCurveFieldEdit(fieldKey: String, newValue: String) {
        if (fieldKey == "notional") {
            // Also normalises empty to null, matching onCurveFieldChanged.
            notionalValue = newValue.ifEmpty { null }
        }
    }

    // ==================== 搜索功能 ====================

    /** 处理离岸债搜索响应。 */
    private fun onSearchResponse(response: BaseResp<List<OffshoreBondSearchResult>?>) {
        // A response that arrives after the search text was cleared is not shown.
        if (requireBinding().etOffshoreSearch.text.toString().trim().isEmpty()) return
        // Non-empty content replaces the list with results and hides middleContainer; null or
        // empty content clears the list and shows middleContainer.
        if (response.content != null && response.content!!.isNotEmpty()) {
            hideSearchResults()
            offshoreSearchAdapter.setResults(response.content!!)
            requireBinding().middleContainer.visibility = View.GONE
        } else {
            hideSearchResults()
            offshoreSearchAdapter.clearItems()
            requireBinding().middleContainer.visibility = View.VISIBLE
        }
    }

    /** 点击离岸债搜索结果。 */
    private fun onOffshoreResultSelected(offshoreResult: OffshoreBondSearchResult) {
        // Hides the keyboard before leaving search mode.
        hideKeyboard()
        onSearchResultSelected(offshoreResult)
    }

    /** 点击最近搜索记录。 */
    private fun onHistoryResultSelected(historyResult: OffshoreBondSearchResult) {
        hideKeyboard()
        onHistoryItemSelected(historyResult)
    }

    /** 离岸债基础资料变化时刷新页面，并在可见时发起首次计算。 */
    private fun onCalcInfoChanged(data: OffshoreBondCalculationProfile?) {
        // A null profile clears the cached and parked profiles. The section reset runs only if a
        // profile was shown, the page is not in no-ISIN mode and the view model's content holds no
        // value either.
        if (data == null) {
            val hadCalcInfo = calcInfo != null
            calcInfo = null
            pendingCalcInfo = null
            suppressResult = false
            if (hadCalcInfo && !noIsinMode) {
                val hasCalcInfo = viewModel.offshoreCalcInfoContent.value?.value != null
                if (!hasCalcInfo) {
                    resetCalcState()
                    requireBinding().headlineSection.resetFields()
                    requireBinding().calculationSection.updateCouponRate(
                        calcInfo = null,
                        userInputCouponRate = null,
                        precision = if (is4Precision) 4 else 6
                    )
                }
            }
            return
        }
        // Equal profiles are ignored, so repeated emissions of the same data do not reset user
        // inputs or recalculate.
        if (data == calcInfo) return

        calcInfo = data
        // A real profile ends no-ISIN mode and makes the coupon field editable again.
        if (noIsinMode) {
            noIsinMode = false
            noIsinParams = null
            resetCouponRateField()
        }
        val info = data
        val isin = info.isinCode
        // Must run before the default coupon is read: it sets defaultCouponRate to null, and the
        // next check stores the new bond's coupon only when that value is null.
        resetCalcState()
        val couponRateStr = ResultFormatter.formatFixedCoupon(info.fixedCoupon)
        if (defaultCouponRate == null && couponRateStr != null) {
            defaultCouponRate = couponRateStr
        }

        requireBinding().headlineSection.updateFields(isin, info)

        // Runs after noIsinMode is cleared, so the header shows the ISIN.
        refreshHeader()

        // 更新面板
        requireBinding().calculationSection.updateCouponRate(
            calcInfo = data,
            userInputCouponRate = couponRateValue,
            precision = if (is4Precision) 4 else 6
        )
        // Parked rather than calculated directly, so a hidden page waits until activation.
        pendingCalcInfo = info
        calculateIfPending()
    }

    /** 将计算结果绑定到界面。 */
    private fun onCalculationResult(calculationResult: OffshoreCalculationResult) {
        // When suppressed, the result is dropped entirely; the sections keep their previous
        // values.
        if (!suppressResult) {
            // The first result while no-ISIN parameters are held turns the mode on, and later
            // calculate calls take the no-ISIN path.
            if (noIsinParams != null && !noIsinMode) {
                noIsinMode = true
                refreshHeader()
            }
            requireBinding().calculationSection.applyCalcResult(calculationResult)
            requireBinding().riskSection.bindCalculationResult(
                result = calculationResult,
                precision = if (is4Precision) 4 else 6,
                globalNotionalFlow = notionalValue
            )
            requireBinding().calculationSection.refreshAll()
        }
    }

    /** 处理计算请求成功回调：
     * - 重置 [suppressResult]，确保下次计算正常展示结果
     * - 若本次返回的是日期字段变更的结果，将日期文本框更新为今日并提示
     *
     * @param isDateChangeUpdate 是否为日期字段变更触发的请求结果
     */
    private fun onCalculationResponseSucceeded(isDateChangeUpdate: Boolean?) {
        // Acts only while a result is being held back and the success signal carries a value;
        // otherwise the event is ignored.
        if (suppressResult && isDateChangeUpdate != null) {
            suppressResult = false
            if (isDateChangeUpdate == true) {
                // The date is reset to today only if a profile is loaded.
                val data = viewModel.offshoreCalcInfoContent.value?.value
                if (data != null) {
                    requireBinding().calculationSection.setFieldValue(
                        "settlementDate",
                        DateFormatter.formatDate(0, "yyyy/MM/dd")
                    )
                    ToastUtils.showShort(getString(StringIds.settlementDateResetTip))
                }
            }
        }
    }

    /** 显示 ViewModel 转发过来的轻提示。 */
    private fun onToastMessage(message: String) {
        // Toasts that arrive while the page is not allowed to do visible work are dropped.
        if (isVisibleWorkAllowed()) {
            ToastUtils.showShort(message)
        }
    }

    override fun shareAsImage() {
        // 生成并分享计算页截图，截图时临时增加底部留白
        try {
            // The extra bottom padding is added before capture and restored in the share callback.
            val bottomView = requireBinding().contentContainer
            val hostActivity = activity
            if (hostActivity != null) {
                val originalPaddingBottom = bottomView.paddingBottom
                // 30 dp in pixels; at density 2.75 this adds 82 px.
                val captureExtraHeight = (30 * resources.displayMetrics.density).toInt()
                val newPaddingBottom = captureExtraHeight + originalPaddingBottom
                bottomView.setPadding(
                    bottomView.paddingLeft,
                    bottomView.paddingTop,
                    bottomView.paddingRight,
                    newPaddingBottom
                )
                // requestLayout only schedules a layout pass, so the capture is handed to wait(0L)
                // instead of running inline.
                bottomView.requestLayout()
                bottomView.wait(0L) {
                    showShareImage(
                        activity = hostActivity,
                        container = bottomView,
                        captureBottomPadding = originalPaddingBottom
                    )
                }
            }
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    // ==================== 分享图片功能 ====================

    /** 生成离岸债计算结果分享图。 */
    private fun showShareImage(
        activity: FragmentActivity,
        container: LinearLayout,
        captureBottomPadding: Int
    ) {
        // One generator per share; it is cancelled inside its own callback once the bitmap is
        // handled.
        val shareImageGenerator = ShareImageGenerator(activity)

        // The original padding is restored before the bitmap is checked, so the layout returns to
        // normal whether or not capture worked.
        shareImageGenerator.generateShareImage(
            targetView = container,
            bondName = "离岸债计算器",
            bondCode = "",
            callback = { bitmap ->
                container.setPadding(
                    container.paddingLeft,
                    container.paddingTop,
                    container.paddingRight,
                    captureBottomPadding
                )
                if (bitmap != null) {
                    val shareConfig = ShareDialog(
                        activity = activity,
                        shareMode = ChartDialogStyle.IMAGE_ONLY
                    )
                    shareConfig.showPreview(bitmap)
                } else {
                    Toast.makeText(requireContext(), "生成分享图片失败", Toast.LENGTH_SHORT).show()
                }
                shareImageGenerator.cancel()
            }
        )
    }

    /** 重置搜索结果和历史记录展示状态。 */
    private fun hideSearchResults() {
        // Resets history state and the label, then clears the list and middleContainer.
        historyVisible = false
        requireBinding().secondaryText.visibility = View.GONE
        if (!historyVisible) {
            offshoreSearchAdapter.clearItems()
            requireBinding().middleContainer.visibility = View.GONE
        }
    }

    /** 展示最近搜索的离岸债历史记录。 */
    private fun showSearchHistory() {
        // Falls back to hideSearchResults when no history is stored, leaving the list empty.
        val history = OffshoreSearchHistoryStore.getSearchHistory()
        if (history.isNotEmpty()) {
            historyVisible = true
            requireBinding().secondaryText.visibility = View.VISIBLE
            offshoreSearchAdapter.setHistoryItems(history)
            requireBinding().middleContainer.visibility = View.GONE
        } else {
            hideSearchResults()
        }
    }

    override fun isPrecision4(): Boolean = is4Precision
    /**
     * Reformats the stored result and profile without a new request; a null result or profile is
     * passed through to the sections.
     */
    override fun onPrecisionChanged(is4Precision: Boolean) {
        this.is4Precision = is4Precision
        val precision = if (is4Precision) 4 else 6
        // 更新定价数据
        val result = viewModel.offshoreCalculationResult.value
        requireBinding().calculationSection.applyResultToFields(result, precision)
        // 更新风险数据
        requireBinding().riskSection.showResult(result, precision)
        // 更新票息率
        val info = viewModel.offshoreCalcInfo.value
        // Keeps the user's coupon override if one exists, otherwise formats the profile's coupon.
        requireBinding().calculationSection.updateCouponRateWithPrecision(info, couponRateValue, precision)
    }

    /** 重置票息率字段可编辑状态。 */
    fun resetCouponRateField() {
        // Used when leaving no-ISIN mode, where applyNoIsinCoupon had disabled the field.
        requireBinding().calculationSection.setFieldEnabled("couponRate", true)
    }

    /** 重置定价和风险区域到初始空状态。 */
    fun resetCalcState() {
        // Clears every user input, including the stored default coupon, so a new bond starts with
        // no carried-over values.
        selectedFieldKey = null
        selectedValue = null
        notionalValue = null
        couponRateValue = null
        defaultCouponRate = null
        suppressResult = false
        requireBinding().calculationSection.clearPriceFields()
        requireBinding().riskSection.setFieldValue("notional", "")
        requireBinding().calculationSection.updateAccruedInfo()
        requireBinding().riskSection.clearFields()
        // Also clears the view model's result, so openCashFlow and onPrecisionChanged stop seeing
        // the old bond's data.
        viewModel.clearOffshoreCalculationResult()
    }
}
