/*
 * Runs a bond calculator screen. A bond is chosen from the launch arguments, a debounced search
 * panel, history chips or a cross-market switch, and the view model loads it. Each calculator
 * response then re-renders the headline, calculation and risk sections. Edits from those sections
 * come back through two FieldChangeListener objects and update fragment state: the last edited
 * reverse-calculation field, coupon and base rate overrides, notional and the selected exercise
 * date. Most edits end in recalculate, which sends every section's request values plus that state
 * to the view model. resetCalculationState runs before each bond switch so that overrides from the
 * old bond never reach requests for the new one.
 */
package com.melretra.qeubee.mobile.calculator.ui.fragment

import com.blankj.utilcode.util.LogUtils

import app.activation.PageActivationSignal
import app.ui.adapter.SearchResultAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import action.FieldAction
import app.calculator.CalculatorCallbacks
import app.calculator.FieldChangeListener
import app.calculator.PageSelectionListener
import com.google.android.flexbox.FlexboxLayout
import com.melretra.qeubee.mobile.calculator.data.local.preferences.BondCalculatorPreferences
import com.melretra.qeubee.mobile.calculator.data.local.preferences.BondSearchHistoryStore
import com.melretra.qeubee.mobile.calculator.ui.activity.CashFlowActivity
import com.melretra.qeubee.mobile.calculator.ui.viewmodel.CalculatorViewModel
import com.melretra.qeubee.mobile.databinding.FragmentBondCalculatorBinding
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import com.melretra.qeubee.ui.page.state.PageStateController
import com.melretra.qeubee.ui.page.state.resolveStateDefault
import form.BenchmarkCurveMap
import rc.DateFormatter
import app.bond.coupon.ReverseCalcSettingDialog
import formatter.DetailFormatter
import app.offshore.BondCalculationInput
import app.offshore.BondCalculationSnapshot
import app.offshore.BondCrossMarket
import app.offshore.BondReference
import app.offshore.BondSearchResult
import resources.R
import app.share.ChartDialogStyle
import app.share.ShareDialog
import track.TrackReporter
import app.live.util.ShareImageGenerator
import app.live.util.showToast
import app.util.DeepLinkRouter
import formatter.NotionalFormatter
import java.math.BigDecimal

/**
 * 债券计算器页面
 */
class BondCalculatorFragment :
    BaseLazyVBFragment<FragmentBondCalculatorBinding, CalculatorViewModel>(),
    CalculatorCallbacks,
    PageSelectionListener {

    // region 伴生对象

    companion object {
        /**
         * 判断是否为计算字段（收益率反算相关）
         */
        private val CALCULATION_FIELD_KEYS = setOf(
            "cleanPrice", "fullPrice", "yield", "spread", "yieldToExecution"
        )

        /**
         * 创建新实例
         */
        fun newInstance(bondKey: String?, bondCode: String?, listedMarket: String?): BondCalculatorFragment {
            // Only non-null ids are put into the bundle, so onInitViews reads a missing key back
            // as null rather than as an empty string.
            return BondCalculatorFragment().apply {
                arguments = Bundle().apply {
                    bondKey?.let { putString("bondKey", it) }
                    bondCode?.let { putString("bondCode", it) }
                    listedMarket?.let { putString("listedMarket", it) }
                }
            }
        }
    }

    // endregion

    // region 成员变量

    // 从 arguments 获取的初始参数
    private var initialBondKey: String? = null
    /**
     * Taken from the arguments in onInitViews and only read again by reloadInitialBond, so a retry
     * always reloads the launch bond even after the user has switched bonds.
     */
    private var initialBondCode: String? = null
    private var initialListedMarket: String? = null

    // 当前债券信息
    private var bondKey: String? = null
    /**
     * Market of the bond being calculated. It is set on every bond switch and by
     * bondQueryResponse, and buildCalculationRequest sends it as the request's listed market.
     */
    private var listedMarket: String? = null
    private var bondName: String? = null
    /**
     * bondName and bondCode are handed to the headline. Blank values from responses never
     * overwrite them, while search and cross-market switches clear a blank code to null.
     */
    private var bondCode: String? = null

    /** 最近一次债券查询结果 */
    private var queriedBond: BondReference? = null
    /**
     * Precision switch. true gives scale 4 in cash-flow requests and 6 decimals for a yield input;
     * false gives scale 6 and 8 decimals.
     */
    private var is4Precision = true
    private var nextWorkDay: String? = null

    // 反算设置成员变量
    private var isReverseCalcBondPriceOnly = true
    /**
     * Both flags are loaded from preferences and replaced when the reverse-calculation dialog is
     * confirmed. They also pre-fill that dialog the next time it opens.
     */
    private var isReverseCalcRate = true

    /**
     * Creates CalculatorViewModel with no arguments, scoped to this fragment through
     * ViewModelProvider. LazyThreadSafetyMode.NONE skips locking, so the first access has to come
     * from a single thread.
     */
    override val viewModel: CalculatorViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return CalculatorViewModel() as T
            }
        }).get(CalculatorViewModel::class.java)
    }

    // 保存当前页面参数状态
    private var lastEditedField: String? = null  // 最后编辑的反算字段
    /**
     * Raw text of the reverse-calculation input. It is set together with lastEditedField, and
     * buildLastEditedState only sends it when both are non-null.
     */
    private var lastEditedValue: String? = null
    private var couponRateValue: String? = null
    /**
     * User overrides for the two rates. They are passed to the calculation section on each
     * response so a re-render keeps what the user typed. A RESET action clears couponRateValue.
     */
    private var baseRateValue: String? = null

    // 保存初始加载值（从债券详情获取）
    private var initialCouponRate: String? = null
    /**
     * First non-null couponRate and predictRate seen after the last reset. They back the RESET
     * action and the "当前" base-rate button.
     */
    private var initialBaseRate: String? = null

    // 缓存行权日数据
    private var exerciseDates: List<String> = emptyList()
    /**
     * Selected exercise date. It must be one of exerciseDates after each update, or null when
     * there are none. The "第一/第二/第三" buttons compare against it to skip reselecting the same date.
     */
    private var selectedExerciseDate: String? = null  // 记录当前选中的行权日

    /** 搜索结果适配器 */
    private lateinit var searchAdapter: SearchResultAdapter

    /** 是否正在显示搜索面板 */
    private var isSearchPanelShown = false

    /** 页面状态控制器 */
    private var pageStateController: PageStateController? = null

    // endregion

    // region 生命周期

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBondCalculatorBinding {
        // attachToParent is false; the base fragment is assumed to attach the returned root
        // itself.
        return FragmentBondCalculatorBinding.inflate(inflater, container, false)
    }

    /**
     * The state controller and preferences are set up before any listener is wired, so the first
     * callbacks already see the saved reverse-calculation flags.
     */
    override fun initView() {
        // 初始化页面状态控制器
        pageStateController = PageStateController(requireBinding().pageStateLayout)

        // Runs before setupSearchView so the dialog flags are in place before any user action can
        // reach them.
        loadPreferences()
        setupSearchView()

        // 设置事件监听器
        requireBinding().headlineSection.setOnSearchClickListener {
            showSearchPanel()
        }
        requireBinding().headlineSection.setOnBondNameClickListener {
            showSearchPanel()
        }
        requireBinding().headlineSection.setOnCalculateReverseClickListener {
            showReverseCalculationDialog()
        }
        requireBinding().headlineSection.setOnBondCodeClickListener { bondCode, bondKey, bondName, listedMarket ->
            openBondDetail(bondCode, bondKey, bondName, listedMarket)
        }
        requireBinding().headlineSection.setOnCrossMarketSwitchListener { crossMarket ->
            onCrossMarketSelected(crossMarket)
        }

        // Calculation-section events are routed by kind. onFieldReset means a committed change and
        // leads to recalculation. onFieldValueChanged fires while typing and mostly only records
        // state.
        requireBinding().calculationSection.eventListener = object : FieldChangeListener {
            override fun onFieldReset(fieldKey: String, currentValue: String) {
                onFieldChanged(fieldKey, currentValue)
            }

            override fun onFieldAction(fieldKey: String, action: FieldAction) {
                handleFieldAction(fieldKey, action)
            }

            override fun onFieldOptionSelected(fieldKey: String, selectedOption: String, selectedIndex: Int, associatedValue: String?) {
                onOptionChanged(fieldKey, selectedOption, selectedIndex, associatedValue)
            }

            override fun onFieldValueChanged(fieldKey: String, newValue: String) {
                onFieldValueEdited(fieldKey, newValue)
            }

            override fun onFieldRangeChanged(fieldKey: String, buttonText: String, buttonValue: String) {
                // 按钮点击处理（如结算日今日/明日、行权日切换、基准利率当前）
                onButtonClicked(fieldKey, buttonText, buttonValue)
            }
        }

        // The risk section only reports notional and benchmark-curve changes. Actions and range
        // buttons are deliberately ignored there.
        requireBinding().riskSection.eventListener = object : FieldChangeListener {
            override fun onFieldReset(fieldKey: String, currentValue: String) {
                onNotionalChanged(fieldKey, currentValue)
            }

            override fun onFieldValueChanged(fieldKey: String, newValue: String) {
                onNotionalEdited(fieldKey, newValue)
            }

            override fun onFieldCurveSelected(fieldKey: String, selectedCurve: String) {
                // 基准曲线变化处理
                onBenchmarkCurveChanged(fieldKey, selectedCurve)
            }

            override fun onFieldAction(fieldKey: String, action: FieldAction) {
                // 风险区域不处理字段动作
            }

            override fun onFieldRangeChanged(fieldKey: String, buttonText: String, buttonValue: String) {
                // 风险区域不处理按钮点击
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener returns false, so scrolling still works while each touch-down clears
        // results and hides the keyboard.
        requireBinding().contentScroll.setOnTouchListener { v, event ->
            onRootTouch(v, event)
        }
    }

    /**
     * Each flow below writes into fragment state, and later calls read that state, so the order in
     * which responses arrive decides what a recalculation sends.
     */
    override fun onBindData() {
        // 错误事件观察
        viewModel.errorEvent.collectForeverFlowAction {
            // The emitted value is ignored; every error shows the same search-error string.
            showToast(getString(R.string.offshore_search_error))
        }

        // Toast事件观察
        viewModel.toastEvent.collectForeverFlowAction { it?.let(::showToast) }

        // Renders loading, error or content for the initial bond. onRetry repeats
        // reloadInitialBond with the launch arguments.
        viewModel.bondInitialContent.collectSharedFlowAction { pageState ->
            pageStateController?.renderBody(
                pageState.resolveStateDefault { isNotSelectable(it as BondCalculationSnapshot) },
                onRetry = ::retryInitialBondLoad
            )
        }

        // 债券查询响应（用于获取最新的 listedMarket，特别是跨市场切换时）
        viewModel.bondQueryResponse.collectSharedFlowAction { resp ->
            val bond = resp.content ?: return@collectSharedFlowAction
            // 只有当获取到的债券数据不是当前已加载的数据时，才处理
            if (bond != queriedBond) {
                // The comparison uses equals, so a repeat of the same bond leaves listedMarket and
                // bondCode alone, including any values set by a later bond switch.
                queriedBond = bond
                // 更新 listedMarket 和 bondCode
                listedMarket = bond.listedMarket
                bond.bondCode?.let { code ->
                    if (!code.isBlank()) bondCode = code
                }
            }
        }

        // 搜索结果观察 - 直接更新搜索结果列表
        viewModel.bondSearchResponse.collectSharedFlowAction { resp ->
            val searchResult = resp.content?.result?.filterIsInstance<BondSearchResult>()
            // A non-null result list, even an empty one, goes to the adapter and hides scrollView.
            // Only a missing result clears the list and shows scrollView.
            if (searchResult != null) {
                searchAdapter.setData(searchResult)
                requireBinding().scrollView.visibility = View.GONE
            } else {
                searchAdapter.clear()
                requireBinding().scrollView.visibility = View.VISIBLE
            }
        }

        // 债券计算结果观察 - 同时更新页头标题
        viewModel.calculatorResponse.collectSharedFlowAction { response ->
            if (response.content != null) {
                // Takes the first bondType element when it is a String and falls back to
                // "COMMON_BOND" otherwise. "OPTION_BOND" is the only value that enables exercise
                // dates below.
                val bondTypeString = response.content?.bondType?.firstOrNull() as? String ?: "COMMON_BOND"
                val detail = response.content?.detail
                // 债券切换时重置选中的行权日
                val sameName = bondKey == detail?.bondKey
                // A different bondKey in the detail means the bond was switched. Clearing
                // selectedExerciseDate makes updateSelectedExerciseDate pick the first date of the
                // new bond.
                if (!sameName) {
                    bondKey = detail?.bondKey
                    selectedExerciseDate = null
                }
                detail?.bondShortName?.let { name ->
                    if (!name.isBlank()) bondName = name
                }
                detail?.bondId?.let { code ->
                    if (!code.isBlank()) bondCode = code
                }

                // The headline receives the fragment's own name and code, which keep earlier
                // values whenever the response fields are blank.
                requireBinding().headlineSection.bindBond(bondName, bondCode, detail, bondTypeString, bondKey, listedMarket)
                // Re-applies nextWorkDay on every response because updateBond may rebuild the
                // settlement field.
                requireBinding().calculationSection.setNextWorkDay(nextWorkDay)

                requireBinding().calculationSection.updateBond(bondTypeString, detail)

                requireBinding().calculationSection.updateCouponRate(detail, couponRateValue)

                // Keeps only the first non-null value after a reset. Later responses that reflect
                // user overrides therefore don't replace the value RESET returns to.
                if (initialCouponRate == null && detail?.couponRate != null) {
                    initialCouponRate = detail.couponRate
                }

                if (initialBaseRate == null && detail?.predictRate != null) {
                    initialBaseRate = detail.predictRate
                }

                // Passes detail, the user's override and the initial value, so the section can
                // show the override and tell whether it differs from the initial rate.
                requireBinding().calculationSection.updateBaseRate(detail, baseRateValue, initialBaseRate)

                // Dates are only refreshed when the detail has a non-empty list. Otherwise
                // exerciseDates keeps its last value, which resetCalculationState empties on a
                // bond switch.
                if (bondTypeString == "OPTION_BOND") { // 如果是含权债
                    if (detail?.plannedExerciseDate?.isNotEmpty() == true) {
                        // The mutable copy keeps later changes to exerciseDates separate from the
                        // detail's list.
                        val dates = detail.plannedExerciseDate?.toMutableList() ?: mutableListOf()

                        // 更新行权日选中状态
                        updateSelectedExerciseDate(
                            newSortedDates = dates,
                            isNewBond = !sameName,
                        )
                        // Assigned after updateSelectedExerciseDate because that method reads the
                        // new list from its argument, not from this field.
                        exerciseDates = dates
                        // 刷新行权日选项
                        requireBinding().calculationSection.updateExerciseDates(exerciseDates, selectedExerciseDate)
                    }
                }

                // Notional goes back into the risk section so the user's face amount survives a
                // re-render.
                requireBinding().riskSection.bindBond(bondTypeString, detail)
                requireBinding().riskSection.updateNotional(detail, notional)
            }
        }

        // 观察下一个工作日响应
        viewModel.nextWorkDayResp.collectSharedFlowAction { response ->
            if (response.content?.nextWorkDay != null) {
                // Stored here so that later bond initialisations and the "明日" button use this
                // date.
                nextWorkDay = response.content?.nextWorkDay
                // 更新结算日组件的下一工作日
                requireBinding().calculationSection.setNextWorkDay(nextWorkDay)
            }
        }

        // The response is read and nothing else is done with it.
        viewModel.cashFlowResponse.collectSharedFlowAction { response ->
            response.content
        }
    }

    /**
     * Only reacts when the fragment becomes visible again. wait(0L) defers the bond-name refresh
     * instead of running it inline in the visibility callback.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            withBinding {
                headlineSection.wait(0L) {
                    headlineSection.refreshBondName()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reports a fixed tracking id each time the page resumes.
        TrackReporter.report("910300000002")
    }

    /**
     * The controller is released and dropped before super, so later renderBody calls through the
     * safe-call do nothing once the view is gone.
     */
    override fun onDestroyView() {
        pageStateController?.release()
        pageStateController = null
        super.onDestroyView()
    }

    // endregion

    // region 视图初始化

    private fun setupSearchView() {
        // The search icon is installed first; setClearIconDrawable then keeps the left slot and
        // empties the right one until there is text.
        setSearchIconDrawable(requireBinding().etSearch)
        setClearIconDrawable(requireBinding().etSearch)

        // 初始化搜索结果适配器
        searchAdapter = SearchResultAdapter()
        // The adapter is created here, and the flows in onBindData call it, so setupSearchView has
        // to run during initView before any search response arrives.
        requireBinding().resultRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().resultRecyclerView.adapter = searchAdapter

        // 设置搜索结果项点击监听
        searchAdapter.setOnItemClickListener { bondResult ->
            onSearchResultSelected(bondResult)
        }

        // 监听搜索结果列表滚动 - 收起键盘
        requireBinding().resultRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Only a drag gesture hides the keyboard; flings or settling after the finger lifts
            // leave it as it is.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard()
                    requireBinding().etSearch.clearFocus()
                }
            }
        })

        // 搜索框文本变化监听
        val searchRunnable = arrayOfNulls<Runnable>(1)
        // The single-slot array is shared by the text listener and the destroy hook, so both can
        // see and cancel the same pending search Runnable.
        requireBinding().etSearch.addTextChangedWithBinding(
            onTextChanged = { _, _, _, _ ->
                onSearchTextChanging()
            },
            afterTextChanged = { s ->
                onSearchTextChanged(searchRunnable, s)
            },
        )
        // Cancels any pending search on destroy so a delayed runBondSearch never touches a
        // released binding.
        onDestroy { cancelPendingSearch(searchRunnable) }

        // 搜索框回车键监听
        requireBinding().etSearch.setOnEditorActionListener { _, actionId, _ ->
            onSearchEditorAction(actionId)
        }

        // 搜索框触摸监听
        requireBinding().etSearch.setOnTouchListener { v, event ->
            onSearchEditTouch(v, event)
        }

        requireBinding().searchBar.setOnClickListener {
            hideKeyboard()
            hideSearchPanel()
        }
    }

    /**
     * Called on every text change so the clear icon shows only while the box has text.
     */
    private fun onSearchTextChanging() {
        // 更新清空图标显示状态
        updateClearIconVisibility(requireBinding().etSearch)
    }

    /**
     * Debounces by 500 ms. Typing "a","b","c" quickly cancels the first two Runnables, and
     * runBondSearch("abc") runs 500 ms after the last key. Whitespace-only text trims to "" and
     * shows history instead.
     */
    private fun onSearchTextChanged(searchRunnable: Array<Runnable?>, s: Editable?) {
        val keyword = (s?.toString() ?: "").trim()

        // 移除之前的回调
        searchRunnable[0]?.let { removeCallbacks(it) }

        // 延迟触发搜索
        searchRunnable[0] = wait(500L) {
            // The slot is cleared before searching so cancelPendingSearch does not try to remove a
            // Runnable that has already run.
            searchRunnable[0] = null
            runBondSearch(keyword)
        }
    }

    /**
     * The adapter gets the keyword in both branches, so an empty keyword also resets whatever the
     * adapter does with it.
     */
    private fun runBondSearch(keyword: String) {
        searchAdapter.setKeyword(keyword)

        // An empty keyword hides scrollView, unlike a null search response, which shows it.
        if (keyword.isNotEmpty()) {
            // 有搜索关键词，隐藏搜索历史并查询
            hideSearchHistory()
            viewModel.searchBonds(keyword)
        } else {
            // 无搜索关键词，清空搜索结果并显示搜索历史
            searchAdapter.clear()
            requireBinding().scrollView.visibility = View.GONE
            updateSearchHistory()
        }
    }

    /**
     * Safe to call with an empty slot; removal only happens when a Runnable is pending.
     */
    private fun cancelPendingSearch(searchRunnable: Array<Runnable?>) {
        searchRunnable[0]?.let { removeCallbacks(it) }
        searchRunnable[0] = null
    }

    /**
     * The search key only closes the keyboard and reports the action as handled. The search itself
     * still comes from the debounced text watcher.
     */
    private fun onSearchEditorAction(actionId: Int): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard()
            true
        } else false
    }

    /**
     * Treats a tap as a clear-icon tap only when the right drawable is present and the x position
     * falls in its column. With width 300, totalPaddingRight 40 and paddingRight 10, x from 260 to
     * 290 clears the text.
     */
    private fun onSearchEditTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val editText = v as EditText
            // 检查是否点击了清空图标
            if (editText.compoundDrawables[2] != null &&
                event.x >= (editText.width - editText.totalPaddingRight) &&
                event.x <= (editText.width - editText.paddingRight)
            ) {
                // 清空输入框
                editText.text.clear()
                // Returning true consumes the tap so the EditText does not also move the cursor.
                // Clearing the text fires the watcher, which schedules an empty search and shows
                // history.
                return true
            }
        }
        return false
    }

    /**
     * Any touch-down on the content scroll clears results and the keyboard but returns false, so
     * the scroll view still handles the gesture.
     */
    private fun onRootTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            clearInputs()
        }
        return false
    }

    // endregion

    // region 搜索功能

    private fun showSearchPanel() {
        // The search panel and the calculator content are never visible together; hideSearchPanel
        // reverses every visibility change made here.
        isSearchPanelShown = true

        requireBinding().searchPanel.visibility = View.VISIBLE
        requireBinding().contentScroll.visibility = View.GONE
        // 显示搜索面板时展示搜索历史
        updateSearchHistory()

        // 点击搜索框以外的区域时收起键盘并取消搜索框焦点
        requireBinding().searchPanel.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only acts while etSearch holds focus. A tap is outside when its raw screen point
                // falls outside the box taken from getLocationOnScreen plus the view's width and
                // height.
                val currentFocus = requireActivity().currentFocus
                if (currentFocus != null && currentFocus == requireBinding().etSearch) {
                    val location = IntArray(2)
                    requireBinding().etSearch.getLocationOnScreen(location)
                    val rawX = event.rawX
                    val rawY = event.rawY
                    val isInside = rawX >= location[0] && rawX <= location[0] + requireBinding().etSearch.width &&
                            rawY >= location[1] && rawY <= location[1] + requireBinding().etSearch.height
                    if (!isInside) {
                        hideKeyboard()
                        requireBinding().etSearch.clearFocus()
                    }
                }
            }
            // Returning false lets taps reach the history chips and result list underneath.
            false
        }

        // 清空并聚焦搜索框
        requireBinding().etSearch.text.clear()
        requireBinding().etSearch.requestFocus()

        // SHOW_IMPLICIT asks for the keyboard right after requestFocus, so the user can type at
        // once.
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(requireBinding().etSearch, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Clearing the text here also fires the watcher and schedules an empty search that only
     * updates the hidden panel.
     */
    private fun hideSearchPanel() {
        isSearchPanelShown = false
        requireBinding().searchPanel.visibility = View.GONE
        requireBinding().contentScroll.visibility = View.VISIBLE

        // 隐藏键盘
        hideKeyboard()

        // 清空搜索框
        requireBinding().etSearch.text.clear()

        // 清空搜索结果
        searchAdapter.clear()
        requireBinding().scrollView.visibility = View.GONE
    }

    /**
     * The keyboard is hidden before selectBond closes the panel, while etSearch still has focus,
     * so hideKeyboard has a window token to use.
     */
    private fun onSearchResultSelected(bondResult: BondSearchResult) {
        // 收起键盘
        hideKeyboard()

        // 选中债券
        selectBond(bondResult)
    }

    /**
     * Order matters: the panel closes and the old bond's overrides are reset before the new name,
     * code and market are set and the view model is asked to initialise. The responses for the new
     * bond then meet clean state.
     */
    private fun selectBond(bondResult: BondSearchResult) {
        // 保存搜索历史
        BondSearchHistoryStore.addRecord(bondResult)

        // 收起搜索面板
        hideSearchPanel()

        // 重置计算状态
        resetCalculationState()

        // 更新债券名称、代码和 listedMarket
        val name = bondResult.bondName
        // Blank names and codes become null, so the headline is not fed empty text.
        bondName = if (name == null || name.isBlank()) null else name
        bondCode = bondResult.bondCode?.let { code ->
            if (!code.isBlank()) code else null
        }

        // Settlement defaults to the known next workday in request format, or today in yyyyMMdd
        // when nextWorkDay is missing or doesn't convert.
        listedMarket = bondResult.listedMarket

        // 初始化债券
        viewModel.initializeBondCalculation(
            bondResult.bondKey,
            bondResult.listedMarket,
            DateFormatter.toRequestDate(nextWorkDay) ?: DateFormatter.today("yyyyMMdd"),
            is4Precision
        )
    }

    /**
     * Does nothing when no view has focus, because there is no window token to close the keyboard
     * against.
     */
    private fun hideKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = requireActivity().currentFocus
        view?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Rebuilds every chip from the store on each call, so the chip order always follows
     * getSearchHistory.
     */
    private fun updateSearchHistory() {
        val records = BondSearchHistoryStore.getSearchHistory()
        if (records.isNotEmpty()) {
            requireBinding().searchHistoryLabel.visibility = View.VISIBLE
            requireBinding().historyLayout.visibility = View.VISIBLE
            requireBinding().historyLayout.removeAllViews()

            records.forEach { record ->
                addSearchHistoryChip(record)
            }
        } else {
            hideSearchHistory()
        }
    }

    /**
     * Sizes come from density. At density 3, padding is 24 px horizontally and 18 px vertically,
     * and the right and bottom margins are 12 px each.
     */
    private fun addSearchHistoryChip(record: BondSearchResult) {
        val textView = TextView(requireContext()).apply {
            text = record.bondName
            setTextColor(ContextCompat.getColor(context, R.color.adi_color_d0))
            textSize = 14f
            background = ContextCompat.getDrawable(context, R.drawable.qb3_shape_gray_bg_1)

            val dp8 = (8 * resources.displayMetrics.density).toInt()
            val dp6 = (6 * resources.displayMetrics.density).toInt()
            setPadding(dp8, dp6, dp8, dp6)

            val params = FlexboxLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val margin = (4 * resources.displayMetrics.density).toInt()
            params.setMargins(0, 0, margin, margin)
            layoutParams = params

            setOnClickListener {
                onSearchHistoryClick(record)
            }
        }
        requireBinding().historyLayout.addView(textView)
    }

    /**
     * Picking a history chip goes through the same selectBond path as a search result.
     */
    private fun onSearchHistoryClick(record: BondSearchResult) {
        // 点击历史记录，直接选中该债券
        BondSearchHistoryStore.addRecord(record)
        selectBond(record)
    }

    /**
     * Removing the views as well as hiding the layout leaves no stale chips to show if
     * updateSearchHistory is skipped later.
     */
    private fun hideSearchHistory() {
        requireBinding().searchHistoryLabel.visibility = View.GONE
        requireBinding().historyLayout.visibility = View.GONE
        requireBinding().historyLayout.removeAllViews()
    }

    // endregion

    // region 债券操作

    private fun openBondDetail(bondCode: String, bondKey: String, bondName: String, listedMarket: String) {
        // Bundle keys and the route string must match what the bond detail page reads; a mismatch
        // leaves that page without the bond.
        val params = Bundle().apply {
            putString("key_bond_detail_code", bondCode)
            putString("key_bond_detail_key", bondKey)
            putString("key_bond_detail_name", bondName)
            putString("key_bond_detail_listed_market", listedMarket)
        }
        DeepLinkRouter.openDeepLink(requireContext(), "qeubee://page/market/bond", params)
    }

    /**
     * 触发计算
     */
    private fun recalculate() {
        // 清空计算结果
        clearInputs()

        // 直接获取字段值
        val calculationField = requireBinding().calculationSection.getAllFieldValuesForRequest()
        val marketField = requireBinding().riskSection.getAllFieldValuesForRequest()

        // 获取反算状态
        val threeChoiceState = buildLastEditedState()

        viewModel.calculateWithPageParams(calculationField, threeChoiceState, marketField, notional, is4Precision)
    }

    /**
     * 已加载债券时重新计算，否则提示错误
     */
    private fun recalculateIfBondLoaded() {
        // Shows the error toast only when both bondKey and listedMarket are empty; either one
        // being set is enough to recalculate.
        if (bondKey.isNullOrEmpty() && listedMarket.isNullOrEmpty()) {
            showToast(getString(R.string.offshore_search_error))
            return
        }
        // Defers recalculate through post instead of running it inside the dialog's confirm
        // callback.
        post {
            recalculate()
        }
    }

    /**
     * 打开现金流页面
     */
    private fun openCashFlow() {
        // Builds the same request shape the calculation uses and hands it to CashFlowActivity
        // instead of the view model.
        val calculationField = requireBinding().calculationSection.getAllFieldValuesForRequest()
        val marketField = requireBinding().riskSection.getAllFieldValuesForRequest()
        val request = buildCalculationRequest(calculationField, buildLastEditedState(), marketField)
        CashFlowActivity.start(requireContext(), request)
    }

    /**
     * 将 UI 字段值转换为 BondCalculationInput
     */
    private fun buildCalculationRequest(
        calculationField: Map<String, String>,
        threeChoiceState: Pair<String?, String?>,
        marketField: Map<String, String>
    ): BondCalculationInput {
        // Only one reverse-calculation target is set on the request, chosen by the last edited
        // field. All other price and yield properties stay unset.
        val (lastEditedField, transformValue) = threeChoiceState
        return BondCalculationInput().apply {
            this.bondKey = this@BondCalculatorFragment.bondKey
            this.listedMarket = this@BondCalculatorFragment.listedMarket
            this.scale = if (is4Precision) 4 else 6
            this.settlementDate = calculationField["settlementDate"]
            this.fixedCoupon = calculationField["couponRate"]
            this.predictRate = calculationField["baseRate"]
            // 券面总额单位为万元，请求时转换为元
            this.notional = this@BondCalculatorFragment.notional?.let {
                try {
                    // The face amount is entered in units of ten thousand. "50" becomes 500000.0
                    // and is sent as "500000.0". Text that is not a number is logged and sent as
                    // null.
                    if (it.isNotEmpty()) BigDecimal.valueOf(it.toDouble() * 10000).toPlainString() else null
                } catch (e: Exception) {
                    LogUtils.w("BondCalculatorFragment", "券面总额转换失败: $it")
                    null
                }
            }
            // The exercise date goes through DateFormatter.toRequestDate; an absent field leaves
            // executionDate null.
            this.executionDate = calculationField["exerciseDate"]?.let {
                DateFormatter.toRequestDate(it)
            }
            // Curve names map to codes through BenchmarkCurveMap. A name missing from the map
            // gives null instead of failing.
            this.ytmCurveType = marketField["gBenchmarkCurve"]?.let {
                BenchmarkCurveMap.gCurveCodes()[it]
            }
            this.spotCurveType = marketField["zBenchmarkCurve"]?.let {
                BenchmarkCurveMap.zCurveCodes()[it]
            }
            if (lastEditedField != null && transformValue != null) {
                when (lastEditedField) {
                    "fullPrice" -> this.fullPrice = transformValue
                    "spread" -> this.spread = transformValue
                    "cleanPrice" -> this.cleanPrice = transformValue
                    "yield" -> this.`yield` = transformValue
                    "yieldToExecution" -> this.yieldToExecution = transformValue
                }
            }
        }
    }

    /**
     * 构建最后编辑状态（反算字段和转换后的值）
     */
    private fun buildLastEditedState(): Pair<String?, String?> {
        // Returns a pair of nulls unless both field and value are set. The value is reformatted
        // per field; a yield uses 6 decimals at 4-digit precision and 8 otherwise.
        val field = lastEditedField
        val value = lastEditedValue
        if (field == null || value == null) {
            return null to null
        }
        // 转换值格式
        val convertedValue = when (field) {
            "fullPrice" -> NotionalFormatter.fullPriceForRequest(value)
            "spread" -> NotionalFormatter.spreadForRequest(value)
            "cleanPrice" -> NotionalFormatter.cleanPriceForRequest(value)
            "yield" -> NotionalFormatter.yieldForRequest(
                value,
                if (is4Precision) 6 else 8
            )
            "yieldToExecution" -> NotionalFormatter.yieldToExecutionForRequest(value)
            else -> value
        }
        return lastEditedField to convertedValue
    }

    /**
     * Used both before each recalculation and on every touch-down on the content, so stale results
     * never stay next to changed inputs.
     */
    private fun clearInputs() {
        // 清空计算结果区
        requireBinding().calculationSection.refreshViews()
        // 清空风险区
        requireBinding().riskSection.clearAllFields()
        // 收起键盘
        hideKeyboard()
    }

    /**
     * Called while typing. Reverse-calculation fields and rates only update state here;
     * exerciseDate is the one key that recalculates straight away.
     */
    private fun onFieldValueEdited(fieldKey: String, value: String) {
        if (fieldKey in CALCULATION_FIELD_KEYS) {
            updateLastEditedField(fieldKey, value)
        } else if (fieldKey == "couponRate") {
            couponRateValue = value
        } else if (fieldKey == "baseRate") {
            baseRateValue = value
            requireBinding().calculationSection.updateBaseRateState(initialBaseRate, value)
        } else if (fieldKey == "exerciseDate") {
            selectedExerciseDate = value
            // 编辑行权日时，需要选中对应的 tab
            selectExerciseDateOption(value)
            // 触发重新计算（用户手动编辑日期会影响计算）
            recalculate()
        }
    }

    /**
     * 更新最后编辑字段记录
     */
    private fun updateLastEditedField(fieldKey: String, value: String) {
        // A non-empty value makes this field the reverse-calculation input. Emptying the field
        // clears the record only if it was this same field, so clearing another field keeps the
        // current target.
        if (value.isNotEmpty()) {
            lastEditedField = fieldKey
            lastEditedValue = value
        } else if (lastEditedField == fieldKey) {
            lastEditedField = null
            lastEditedValue = null
        }
    }

    /**
     * Called on committed changes. Settlement, coupon and base-rate changes always recalculate. A
     * reverse-calculation field recalculates even when empty, but only a non-empty value replaces
     * the recorded target.
     */
    private fun onFieldChanged(fieldKey: String, value: String) {
        // 结算日变化：重新计算
        if (fieldKey == "settlementDate") {
            recalculate()
            return
        }
        // 票面利率变化：更新成员变量并重新计算
        else if (fieldKey == "couponRate") {
            couponRateValue = value
            recalculate()
            return
        }
        // 基准利率变化：更新成员变量并重新计算
        else if (fieldKey == "baseRate") {
            baseRateValue = value
            recalculate()
            return
        }

        // 如果是计算字段，记录为反算字段后重新计算
        if (fieldKey in CALCULATION_FIELD_KEYS) {
            if (value.isNotEmpty()) {
                lastEditedField = fieldKey
                lastEditedValue = value
            }

            recalculate()
        }
    }

    /**
     * RESET restores only the coupon rate, and only when an initial value was captured. Clearing
     * couponRateValue first keeps the next re-render from restoring the user's old override.
     */
    private fun handleFieldAction(fieldKey: String, action: FieldAction) {
        when (action) {
            FieldAction.RESET -> {
                // 重置票面利率为初始值
                initialCouponRate?.let { defaultRate ->
                    val formattedValue = DetailFormatter.formatRate(defaultRate)
                    couponRateValue = null
                    requireBinding().calculationSection.setFieldValue("couponRate", formattedValue)
                    // 触发重新计算
                    recalculate()
                }
            }
            FieldAction.CASH_FLOW -> {
                openCashFlow()
            }
            FieldAction.USE_VALUE -> {
                applyYieldInput(fieldKey)
            }
        }
    }

    /**
     * 将当前收益率值作为反算输入并重新计算
     */
    private fun applyYieldInput(fieldKey: String) {
        // A yield is reused as the reverse-calculation input only when it is present and not "0"
        // or "0.0000". Other keys are ignored.
        when (fieldKey) {

            "yield" -> {
                val value = requireBinding().calculationSection.getFieldValue(fieldKey)
                if (value.isNullOrEmpty()) return
                if (value == "0" || value == "0.0000") return
                // 更新 UI 展示
                requireBinding().calculationSection.setFieldValue("yield", value)
                lastEditedField = fieldKey
                lastEditedValue = value
                recalculate()
            }
            "yieldToExecution" -> {
                val value = requireBinding().calculationSection.getFieldValue(fieldKey)
                if (value.isNullOrEmpty() || value == "0" || value == "0.0000") return
                requireBinding().calculationSection.setFieldValue("yieldToExecution", value)
                lastEditedField = fieldKey
                lastEditedValue = value
                recalculate()
            }
        }
    }

    /**
     * A committed notional change stores the value and recalculates. Empty text is kept as null so
     * the request omits notional.
     */
    private fun onNotionalChanged(fieldKey: String, value: String) {
        if (fieldKey == "notional") {
            notional = if (value.isEmpty()) null else value
            recalculate()
        }
    }
    /**
     * Face amount as the user typed it, in units of ten thousand. It is read by recalculate, by
     * buildCalculationRequest and when the risk section is re-rendered.
     */
    var notional: String? = null
    /**
     * Typing only stores the value; the recalculation waits until the risk section reports a
     * committed change.
     */
    private fun onNotionalEdited(fieldKey: String, value: String) {
        if (fieldKey == "notional") {
            notional = if (value.isEmpty()) null else value
        }
    }

    /**
     * Option selections are received but change no state.
     */
    private fun onOptionChanged(fieldKey: String, optionName: String, optionIndex: Int, associatedValue: String?) {
        // 选项变化暂不处理
    }

    /**
     * 处理按钮点击事件（如"结算日今日/明日"、"行权日第一/第二/第三"、"基准利率 - 当前"）
     */
    private fun onButtonClicked(fieldKey: String, buttonText: String, buttonValue: String) {

        // Buttons are matched by their visible text, so a change to that text in the sections
        // stops the matching branch.
        when (fieldKey) {
            "settlementDate" -> {
                val settlementDate = when (buttonText) {
                    "今日" -> DateFormatter.today("yyyy/MM/dd")
                    "明日" -> {
                        // "明日" uses the next workday converted to display format, and falls back
                        // to one calendar day ahead only when nextWorkDay is missing or doesn't
                        // convert.
                        nextWorkDay?.let { workday ->
                            DateFormatter.toRequestDate(workday)?.let { date ->
                                DateFormatter.toDisplayDate(date)
                            }
                        } ?: DateFormatter.offsetDays(1, "yyyy/MM/dd")
                    }

                    else -> return
                }

                // Writes the date into the field before recalculating, because recalculate reads
                // the value back from the section.
                requireBinding().calculationSection.setFieldValue("settlementDate", settlementDate)
                recalculate()
            }

            "exerciseDate" -> {
                selectExerciseDateTab(buttonText)
            }

            "baseRate" -> {
                if (buttonText == "当前") {
                    applyBaseRateFromCurve()
                }
            }

        }
    }

    /**
     * 根据按钮文本选择对应的行权日tab
     */
    private fun selectExerciseDateTab(buttonText: String) {
        // Maps the ordinal buttons to list positions. With two exercise dates, "第三" gives index 2,
        // fails the size check and does nothing.
        val targetIndex: Int = when (buttonText) {
            "第一" -> 0
            "第二" -> 1
            "第三" -> 2
            else -> return
        }

        // 确保索引有效
        if (targetIndex < exerciseDates.size) {
            val targetDate = exerciseDates[targetIndex]

            // 只有非选中的tab才处理
            if (selectedExerciseDate != targetDate) {
                selectedExerciseDate = targetDate
                requireBinding().calculationSection.selectExerciseDate(targetDate)
                recalculate()
            }
        }
    }

    /**
     * 点击"当前"按钮，将初始基准利率应用到输入框
     */
    private fun applyBaseRateFromCurve() {
        // Does nothing until a predictRate has been captured. The formatted rate becomes the
        // override and is shown against the raw initial value.
        val baseRate = initialBaseRate
        if (baseRate != null) {
            val formattedValue = DetailFormatter.formatRate(baseRate)
            baseRateValue = formattedValue
            requireBinding().calculationSection.updateBaseRate(null, formattedValue, baseRate)
            recalculate()
        }
    }

    /**
     * Dates typed by the user that are not in the list leave the option selection unchanged but
     * are still stored and recalculated.
     */
    private fun selectExerciseDateOption(date: String) {
        if (exerciseDates.contains(date)) {
            requireBinding().calculationSection.selectExerciseDate(date)
        }
    }

    /**
     * 行权日数据更新后，确定选中的行权日
     * @param newSortedDates 新的数据列表
     * @param isNewBond true 表示切换了债券
     */
    private fun updateSelectedExerciseDate(newSortedDates: List<String>, isNewBond: Boolean) {
        // On a bond switch the first date is chosen. For the same bond a missing selection also
        // takes the first date. A selection no longer in the list moves to the first date, or null
        // when the list is empty: selecting D2 with a new list [D1, D3] gives D1.
        if (isNewBond) {
            if (newSortedDates.isNotEmpty()) {
                selectedExerciseDate = newSortedDates[0]
            }
        } else {
            val selected = selectedExerciseDate
            if (selected == null) {
                if (newSortedDates.isNotEmpty()) {
                    selectedExerciseDate = newSortedDates[0]
                }
            } else if (!newSortedDates.contains(selected)) {
                selectedExerciseDate = newSortedDates.firstOrNull()
            }
        }
    }

    /**
     * 基准曲线变化时重新计算
     */
    private fun onBenchmarkCurveChanged(fieldKey: String, curveName: String) {
        // Both curve keys lead to the same recalculation, since each curve code is read from the
        // section when the request is built.
        if (fieldKey == "gBenchmarkCurve") {
            recalculate()
        } else if (fieldKey == "zBenchmarkCurve") {
            recalculate()
        }
    }

    /**
     * The flag is stored before the try, so even when the binding is not ready the next request
     * and the reverse-calculation formatting use the new precision.
     */
    override fun onPrecisionChanged(is4Precision: Boolean) {
        this.is4Precision = is4Precision
        // 更新计算区的精度
        val scale = if (is4Precision) 4 else 6
        try {
            requireBinding().calculationSection.setPrecision(scale)
            recalculate()
        } catch (e: Exception) {
            // UI 可能还未初始化
        }
    }

    override fun isPrecision4(): Boolean = is4Precision

    override fun onSelectionChanged(selected: Boolean, signal: PageActivationSignal) {
        // 通知基类页面选中状态
        notifySelected(selected, signal)
    }

    /**
     * 生成计算内容的分享图片；截图前在 contentContainer 底部临时增加 30dp 边距
     */
    override fun shareAsImage() {
        // Adds 30 dp of bottom padding before capture and restores the original value in the
        // callback. At density 3 that is 90 px on top of the existing padding.
        try {
            val v = requireBinding().contentContainer
            val hostActivity = activity
            if (hostActivity != null) {
                val originalPadding = v.paddingBottom
                val paddingPx = (30 * resources.displayMetrics.density).toInt()
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingPx + originalPadding)
                v.requestLayout()
                // wait(0L) defers the capture instead of running it inline, giving the padding
                // change and layout request a chance to apply before the image is drawn.
                v.wait(0L) {
                    val title = getBondName() ?: "债券计算器"
                    val subTitle = getBondCodeOf() ?: ""
                    val generator = ShareImageGenerator(hostActivity)
                    generator.generateShareImage(v, title, subTitle) { bitmap ->
                        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, originalPadding)
                        if (bitmap != null) {
                            ShareDialog(hostActivity, ChartDialogStyle.IMAGE_ONLY).showPreview(bitmap)
                        } else {
                            Toast.makeText(
                                requireContext(),
                                "生成分享图片失败",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                        // The generator is cancelled after each result, success or failure, once
                        // the padding has been restored.
                        generator.cancel()
                    }
                }
            }
        } catch (e: Exception) {
            // UI 未初始化时安全忽略
        }
    }

    // endregion

    // region 其他功能

    private fun showReverseCalculationDialog() {
        // The dialog opens with the current flags, and confirming it stores the new flags and
        // recalculates when a bond is loaded.
        ReverseCalcSettingDialog.newInstance(
            isReverseCalcBondPriceOnly,
            isReverseCalcRate
        ).setOnConfirmListener { isBondPriceOnly, isRate ->
            onReverseCalcConfirmed(isBondPriceOnly, isRate)
        }.show(childFragmentManager, "ReverseCalculationSettingDialog")
    }

    /**
     * Resets state before switching so the cross-market bond starts without the previous bond's
     * overrides. bondName is cleared so the headline takes the name from the next response.
     */
    private fun onCrossMarketSelected(crossMarket: BondCrossMarket) {
        // 债券切换时重置本地计算状态
        resetCalculationState()

        bondName = null
        val code = crossMarket.secCodePar
        bondCode = if (code != null && !code.isBlank()) code else null
        listedMarket = crossMarket.listMarketEn

        // Uses the same settlement fallback as selectBond: the next workday in request format, or
        // today.
        viewModel.initializeBondCalculation(
            crossMarket.secId,
            crossMarket.listMarketEn,
            DateFormatter.toRequestDate(nextWorkDay) ?: DateFormatter.today("yyyyMMdd"),
            is4Precision
        )
    }

    /**
     * 重置计算状态
     * - 清空反算字段
     * - 清空券面总额
     * - 清空票面利率、基准利率及其初始值
     * - 清空行权日数据及当前选中值
     */
    private fun resetCalculationState() {
        // Clears both halves of the reverse-calculation record so buildLastEditedState returns
        // nulls until the user edits a price or yield again.
        lastEditedField = null
        lastEditedValue = null

        notional = null

        couponRateValue = null
        baseRateValue = null
        initialBaseRate = null
        initialCouponRate = null

        exerciseDates = emptyList()
        selectedExerciseDate = null
    }

    /**
     * The flags are stored even when no bond is loaded; only the recalculation depends on bondKey
     * or listedMarket.
     */
    private fun onReverseCalcConfirmed(isBondPriceOnly: Boolean, isRate: Boolean) {
        this.isReverseCalcBondPriceOnly = isBondPriceOnly
        this.isReverseCalcRate = isRate

        recalculateIfBondLoaded()
    }

    /**
     * While the binding is unavailable, bondKey stands in for the name so the share title is not
     * empty.
     */
    private fun getBondName(): String? = try {
        requireBinding().headlineSection.bondName
    } catch (e: Exception) {
        bondKey
    }

    private fun getBondCodeOf(): String? = try {
        requireBinding().headlineSection.bondCode
    } catch (e: Exception) {
        null
    }

    /**
     * The clear icon is sized to 18 dp, kept in the view's tag and taken out of the right slot.
     * updateClearIconVisibility puts it back from the tag once there is text.
     */
    private fun setClearIconDrawable(editText: EditText) {
        val drawable = ContextCompat.getDrawable(editText.context, R.drawable.adi_theme_drawable_ic_clear)
        drawable?.let {
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, editText.context.resources.displayMetrics).toInt()
            it.setBounds(0, 0, size, size)
        }
        editText.setCompoundDrawables(editText.compoundDrawables[0], editText.compoundDrawables[1], null, editText.compoundDrawables[3])
        // 存储清空图标，输入内容后显示
        editText.setTag(drawable)
    }

    /**
     * Only the left drawable is replaced; the top, right and bottom slots are copied from the
     * current drawables.
     */
    private fun setSearchIconDrawable(editText: EditText) {
        val drawable = ContextCompat.getDrawable(editText.context, R.drawable.qeubee_search_icon_06)
        drawable?.let {
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14f, editText.context.resources.displayMetrics).toInt()
            it.setBounds(0, 0, size, size)
        }
        val compoundDrawables = editText.compoundDrawables
        editText.setCompoundDrawables(drawable, compoundDrawables[1], compoundDrawables[2], compoundDrawables[3])
    }

    /**
     * The tag is read with a safe cast, so a missing or non-Drawable tag just leaves the right
     * slot empty.
     */
    private fun updateClearIconVisibility(editText: EditText) {
        val clearIcon = editText.getTag() as? Drawable
        val isTextEmpty = editText.text.isNullOrEmpty()
        if (isTextEmpty) {
            editText.setCompoundDrawables(editText.compoundDrawables[0], editText.compoundDrawables[1], null, editText.compoundDrawables[3])
        } else {
            editText.setCompoundDrawables(editText.compoundDrawables[0], editText.compoundDrawables[1], clearIcon, editText.compoundDrawables[3])
        }
    }

    // endregion

    private fun isNotSelectable(content: BondCalculationSnapshot): Boolean {
        return false
    }

    /**
     * Only the launch code is copied into bondCode here; key and market stay in their initial
     * fields until reloadInitialBond uses them.
     */
    override fun onInitViews() {
        val args = arguments
        initialBondKey = args?.getString("bondKey")
        initialBondCode = args?.getString("bondCode")
        initialListedMarket = args?.getString("listedMarket")

        val code = initialBondCode
        bondCode = if (code != null && !code.isBlank()) code else null
    }

    /**
     * The initial load runs only on the first request and only while the view model has no initial
     * content.
     */
    override fun initData(isFirstRequest: Boolean) {
        // 首次进入界面时触发初始加载
        if (isFirstRequest && viewModel.bondInitialContent.value == null) {
            // Initial data loads only on the first request and only while no initial content
            // exists, so coming back to the page does not reload it. The bond is calculated once
            // the next workday, the settlement date its fields show, is known.
            viewModel.getNextWorkDay { reloadInitialBond() }
        }
    }

    /**
     * The flags come back as a pair and are copied into the fields the dialog is opened with.
     */
    private fun loadPreferences() {
        val (isBondPriceOnly, isRate) = BondCalculatorPreferences.getYieldToAllFlags()
        this.isReverseCalcBondPriceOnly = isBondPriceOnly
        this.isReverseCalcRate = isRate
    }

    /**
     * With no launch key, code or market, queriedBond is cleared so the next query response is
     * handled as a new bond. The settlement date is read from the view model's stored next-workday
     * response, or today.
     */
    private fun reloadInitialBond() {
        if (initialBondKey.isNullOrEmpty() && initialBondCode.isNullOrEmpty() && initialListedMarket.isNullOrEmpty()) {
            queriedBond = null
        }
        listedMarket = initialListedMarket
        val settlementDate = DateFormatter.toRequestDate(viewModel.nextWorkDayResp.value?.content?.nextWorkDay) ?: DateFormatter.today("yyyyMMdd")
        viewModel.loadInitialBond(initialBondKey, initialBondCode, initialListedMarket, settlementDate, is4Precision)
    }

    /**
     * Retry repeats the launch load as it is, with the launch arguments and the current precision.
     */
    private fun retryInitialBondLoad() {
        reloadInitialBond()
    }

}
