/*
 * Drives the bond calculator screen: it turns form values into request objects, sends them through
 * a lazily created CalculatorRepository, and publishes each answer on its own StateFlow for the UI
 * to collect. Onshore calculation starts from loadInitialBond or initializeBondCalculation, which
 * record bondKey and listedMarket; later calls to calculateWithPageParams build requests that
 * reuse them. Offshore calculation first loads a bond profile by ISIN, then sends calculations
 * built either from that profile or from manually entered terms. A shared SequenceCounter stamps
 * offshore requests so that callbacks from a superseded request are dropped rather than
 * overwriting newer state. Every network call goes through the base class's launchRequest with
 * success and error callbacks.
 */
package com.melretra.qeubee.mobile.calculator.ui.viewmodel

import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.calculator.data.local.preferences.BondCalculatorPreferences
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import common.R
import app.offshore.BondSearchSnapshot
import app.offshore.NextWorkDay
import app.offshore.BondCashFlow
import app.offshore.OffshoreBondSearchResult
import rc.DateFormatter
import form.BenchmarkCurveMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import failure.LoadFailureReason
import app.offshore.BondCalculationInput
import app.offshore.BondCalculationSnapshot
import app.offshore.BondReference
import app.offshore.OffshoreBondCalculationInput
import app.offshore.OffshoreBondCalculationProfile
import app.offshore.buildInput
import app.offshore.OffshoreCalculationResult
import app.offshore.OffshoreNoIsinCalculationInput
import repository.CalculatorRepository
import app.keyboard.ResourceUtils
import sequence2.SequenceCounter
import java.math.BigDecimal

/** 计算器页面 ViewModel */
class CalculatorViewModel : BaseViewModelN() {

    /**
     * The repository is not built until the first request. SYNCHRONIZED mode guarantees that
     * concurrent first calls share one instance.
     */
    private val serviceLazy =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CalculatorRepository() }

    /**
     * Every request block reaches the repository through this accessor, so the lazy instance is
     * created at most once.
     */
    private fun getService(): CalculatorRepository {
        return serviceLazy.value
    }

    /**
     * This counter is shared by two paths. Offshore calculations use the read sequence, and
     * profile fetches use the write sequence. Each launch captures a value, and its callbacks
     * return early when matchesReadSeq or matchesWriteSeq no longer accepts that value.
     */
    private val requestSequencer = SequenceCounter()

    /** Bond query Response（获取默认债券） */
    private val _bondQueryState = MutableStateFlow<BaseResp<BondReference?>?>(null)
    /**
     * Only loadDefaultBond writes this flow. It holds the fetched default bond on success and null
     * on any failure or thrown error.
     */
    val bondQueryResponse: StateFlow<BaseResp<BondReference?>?> = _bondQueryState.asStateFlow()

    /** Bond search Response（搜索债券） */
    private val _bondSearchState = MutableStateFlow<BaseResp<BondSearchSnapshot?>?>(null)
    /**
     * Holds the last search response, or null after a thrown error. Empty search strings never
     * reach this flow.
     */
    val bondSearchResponse: StateFlow<BaseResp<BondSearchSnapshot?>?> = _bondSearchState.asStateFlow()

    /** Calculator Response（固息债试算） */
    private val _calculatorState = MutableStateFlow<BaseResp<BondCalculationSnapshot?>?>(null)
    /**
     * launchBondCalculation publishes both successful and unsuccessful responses here. A thrown
     * error leaves the previous value in place.
     */
    val calculatorResponse: StateFlow<BaseResp<BondCalculationSnapshot?>?> = _calculatorState.asStateFlow()

    /** 纯计算器入口首屏内容 */
    private val _bondInitialState = MutableStateFlow<PageState<BondCalculationSnapshot?>?>(null)
    /**
     * Tracks only initial loads: loadInitialBond, launchBondCalculation with isInitialLoad,
     * setBondInitialFailure and loadDefaultBond write it. Plain recalculations never change it.
     */
    val bondInitialContent: StateFlow<PageState<BondCalculationSnapshot?>?> = _bondInitialState.asStateFlow()

    /** 下一个工作日 Response */
    private val _nextWorkDayState = MutableStateFlow<BaseResp<NextWorkDay?>?>(null)
    /**
     * Set to the response, or to null when the request throws.
     */
    val nextWorkDayResp: StateFlow<BaseResp<NextWorkDay?>?> = _nextWorkDayState.asStateFlow()

    /** 现金流 Response */
    private val _cashFlowState = MutableStateFlow<BaseResp<List<BondCashFlow>?>?>(null)
    /**
     * When the request throws, this flow receives a synthetic failed BaseResp carrying the
     * throwable's message, or an empty string.
     */
    val cashFlowResponse: StateFlow<BaseResp<List<BondCashFlow>?>?> = _cashFlowState.asStateFlow()

    /** 离岸债搜索 Response */
    private val _offshoreSearchState = MutableStateFlow<BaseResp<List<OffshoreBondSearchResult>?>?>(null)
    /**
     * Written only by searchOffshoreBonds; it is null after a thrown error.
     */
    val offshoreSearchResponse: StateFlow<BaseResp<List<OffshoreBondSearchResult>?>?> = _offshoreSearchState.asStateFlow()

    /** 离岸基础资料缓存 */
    private val _offshoreCalcInfoState = MutableStateFlow<OffshoreBondCalculationProfile?>(null)
    /**
     * Set only when a profile fetch succeeds with content. It is cleared when a new fetch starts
     * and again on failure.
     */
    val offshoreCalcInfo: StateFlow<OffshoreBondCalculationProfile?> = _offshoreCalcInfoState.asStateFlow()

    /** 离岸基础资料加载状态 */
    private val _offshoreCalcInfoContentState =
        MutableStateFlow<PageState<OffshoreBondCalculationProfile?>?>(null)
    /**
     * Stays null until the first profile fetch. prefetchOffshoreCalcInfo treats any non-null value
     * as already loaded or attempted.
     */
    val offshoreCalcInfoContent: StateFlow<PageState<OffshoreBondCalculationProfile?>?> =
        _offshoreCalcInfoContentState.asStateFlow()

    /** 离岸债试算结果 */
    private val _offshoreCalculationResultState = MutableStateFlow<OffshoreCalculationResult?>(null)
    /**
     * Cleared when a profile fetch starts and by clearOffshoreCalculationResult. After a failed
     * response it may still hold partial content from that response.
     */
    val offshoreCalculationResult: StateFlow<OffshoreCalculationResult?> = _offshoreCalculationResultState.asStateFlow()

    /** 离岸债试算 Response success/failure 状态 */
    private val _offshoreCalculationResponseSucceededState = MutableStateFlow<Boolean?>(null)
    /**
     * Null means pending or reset. Only calculateOffshoreBondWithFullParams sets true or false;
     * the no-ISIN path never writes it.
     */
    val offshoreCalculationResponseSucceeded: StateFlow<Boolean?> = _offshoreCalculationResponseSucceededState.asStateFlow()

    /**
     * Set by initializeBondCalculation, loadInitialBond and a successful default-bond fetch.
     * buildCalcInput copies it into every onshore request.
     */
    private var bondKey: String? = null
    private var listedMarket: String? = null
    /**
     * Holds the trimmed ISIN of the last non-blank profile fetch, or null after a blank one.
     * retryOffshoreCalcInfo depends on it.
     */
    private var lastOffshoreIsin: String? = null

    /**
     * Builds a request from the page maps. Keys are read by fixed names: settlementDate,
     * couponRate, baseRate and exerciseDate from allFieldValues, and the two benchmark-curve keys
     * from riskFieldValues.
     */
    fun buildCalcInput(
            allFieldValues: Map<String, String?>,
            editKey: String?,
            convertedValue: String?,
            riskFieldValues: Map<String, String?>,
            userInputNotional: String?,
            is4Precision: Boolean
    ): BondCalculationInput {
        return BondCalculationInput().apply {
            bondKey = this@CalculatorViewModel.bondKey
            listedMarket = this@CalculatorViewModel.listedMarket
            // Four decimal places when is4Precision is true, otherwise six.
            scale = if (is4Precision) 4 else 6
            settlementDate = allFieldValues["settlementDate"]
            fixedCoupon = allFieldValues["couponRate"]
            predictRate = allFieldValues["baseRate"]
            // 输入单位为万元，换算为元
            this.notional = userInputNotional?.let {
                try { if (it.isNotEmpty()) BigDecimal.valueOf(it.toDouble() * 10000).toPlainString() else null } catch (e: Exception) { LogUtils.w("CalculatorViewModel", "Failed to parse notional value: $it"); null }
            }
            executionDate = allFieldValues["exerciseDate"]
            // The selected curve label is looked up in the code table. A null selection leaves the
            // curve type null.
            ytmCurveType = riskFieldValues["gBenchmarkCurve"]?.let { BenchmarkCurveMap.gCurveCodes()[it] }
            spotCurveType = riskFieldValues["zBenchmarkCurve"]?.let { BenchmarkCurveMap.zCurveCodes()[it] }

            // At most one of the five price or yield fields is filled, chosen by editKey. An
            // unrecognised key, or a missing key or value, sends the request with none of them
            // set.
            if (editKey != null && convertedValue != null) {
                when (editKey) {
                    "fullPrice" -> fullPrice = convertedValue
                    "spread" -> spread = convertedValue
                    "cleanPrice" -> cleanPrice = convertedValue
                    "yield" -> `yield` = convertedValue
                    "yieldToExecution" -> yieldToExecution = convertedValue
                }
            }
        }
    }

    /**
     * Builds the offshore request for bonds without an ISIN. All bond terms come from
     * noIsinParams; the page supplies only the settlement date, the notional and one edited price
     * or yield.
     */
    fun buildNoIsinParams(
            noIsinParams: OffshoreNoIsinCalculationInput,
            allFieldValues: Map<String, String?>,
            threeChoiceState: Pair<String?, String?>,
            userInputNotional: String?,
            is4Precision: Boolean
    ): OffshoreBondCalculationInput {
        // The first element of the pair names the edited field and the second holds its raw text.
        val (selectedField, editedRateValue) = threeChoiceState
        // A missing settlement date falls back to today's date, formatted as yyyyMMdd.
        val businessDate = allFieldValues["settlementDate"] ?: DateFormatter.formatToday("yyyyMMdd")
        
        // 输入单位为万元，换算为元
        val notionalValue = userInputNotional?.let {
            try {
                if (it.isNotEmpty()) (it.toDouble() * 10000).toString() else null
            } catch (e: Exception) {
                LogUtils.w("CalculatorViewModel", "Failed to parse notional value: $it")
                null
            }
        }
        
        // 以手动输入的基础参数构建请求，再按所编辑的字段覆盖价格或收益率
        var input = OffshoreBondCalculationInput(
            bondKey = noIsinParams.bondKey,
            interbankRule = noIsinParams.interbankRule,
            listedMarket = noIsinParams.listedMarket,
            isCustom = noIsinParams.isCustom,
            returnCashflow = noIsinParams.returnCashflow,
            roundCleanPrice = noIsinParams.roundCleanPrice,
            couponFrequency = noIsinParams.couponFrequency,
            couponType = noIsinParams.couponType,
            customIssuePrice = noIsinParams.customIssuePrice,
            interestBasis = noIsinParams.interestBasis,
            interestStartDate = noIsinParams.interestStartDate,
            maturityDate = noIsinParams.maturityDate,
            settlementDate = businessDate,
            fixedCoupon = noIsinParams.fixedCouponRate,
            cleanPrice = null,
            fullPrice = null,
            `yield` = null,
            notional = notionalValue?.toDoubleOrNull(),
            null
        )


        if (selectedField != null && editedRateValue != null) {
            input = when (selectedField) {
                "fullPrice" -> input.copy(fullPrice = editedRateValue.toDoubleOrNull())
                "cleanPrice" -> input.copy(cleanPrice = editedRateValue.toDoubleOrNull())
                "yield" -> input.copy(`yield` = editedRateValue.toDoubleOrNull())
                else -> input
            }
        }

        return input
    }

    /** 执行债券试算 */
    fun calculateBond(input: BondCalculationInput) {
        // Passes isInitialLoad as false, so recalculations update calculatorResponse but never
        // touch bondInitialContent.
        launchBondCalculation(input, false)
    }

    /** 计算现金流 */
    fun calculateCashFlow(input: BondCalculationInput) {
        // The input is sent exactly as given. Unlike launchBondCalculation, this path adds no
        // bondSettings from the preferences.
        launchRequest(
                block = {
                    getService().calculateCashFlow(input)
                },
                onSuccess = { result ->
                    _cashFlowState.value = result
                },
                onError = { throwable ->
                    LogUtils.e("CalculatorViewModel", "calculateCashFlow error", throwable)
                    _cashFlowState.value = BaseResp(
                        message = throwable.message ?: "",
                        success = false
                    )
                    handleException(throwable)
                }
        )
    }

    /** 完整参数离岸债试算：基础资料 + 用户修改字段 */
    fun calculateOffshoreBondWithFullParams(
            calcInfo: OffshoreBondCalculationProfile,
            allFieldValues: Map<String, String?>,
            threeChoiceState: Pair<String?, String?>,
            userInputCouponRate: String? = null,
            userInputNotional: String? = null
    ) {
        // The sequence is captured before launching, so that a later offshore calculation or
        // profile fetch can make this request's callbacks stale.
        val seq = requestSequencer.advanceReadSeq()
        // Resets the flag to null so observers can tell a pending request apart from the previous
        // result.
        _offshoreCalculationResponseSucceededState.value = null
        launchRequest(
                block = {
                    // 由基础资料与页面输入构建完整请求
                    val input = buildInput(
                        calcInfo = calcInfo,
                        allFieldValues = allFieldValues,
                        threeChoiceState = threeChoiceState,
                        fixedCouponInput = userInputCouponRate,
                        notionalInput = userInputNotional
                    )
                    getService().calculateOffshoreBond(input)
                },
                onSuccess = { result ->
                    if (!requestSequencer.matchesReadSeq(seq)) {
                        // Stale responses are discarded without touching any state or showing a
                        // toast.
                        return@launchRequest
                    }
                    if (result.success) {
                        // Only the first element of the content list is published; a null or empty
                        // list publishes null.
                        _offshoreCalculationResultState.value = result.content?.firstOrNull()
                        _offshoreCalculationResponseSucceededState.value = true
                    } else {
                        LogUtils.e("CalculatorViewModel", "Enhanced offshore calculation failed: ${result.message}")
                        _offshoreCalculationResultState.value = result.content?.firstOrNull()
                        _offshoreCalculationResponseSucceededState.value = false
                        // The toast text prefers displayMessage, then message, then a fixed
                        // fallback when both are blank.
                        val errorMsg = result.displayMessage.ifBlank { result.message }
                        showToast(errorMsg.ifBlank { "计算失败" })
                    }
                },
                onError = { throwable ->
                    if (!requestSequencer.matchesReadSeq(seq)) {
                        // A stale failure is ignored as well, so an error from an old request
                        // cannot erase a newer result.
                        return@launchRequest
                    }
                    LogUtils.e("CalculatorViewModel", "calculateOffshoreBondWithFullParams error", throwable)
                    _offshoreCalculationResultState.value = null
                    _offshoreCalculationResponseSucceededState.value = false
                    showToast(throwable.message ?: "")
                }
        )
    }

    /** 离岸债券计算 - 手动输入模式（无 ISIN） */
    fun calculateOffshoreWithNoIsinMode(
            noIsinParams: OffshoreNoIsinCalculationInput,
            allFieldValues: Map<String, String?>,
            threeChoiceState: Pair<String?, String?>,
            notional: String? = null,
            showFourDecimalsPrecision: Boolean = true
    ) {
        // This mode uses the same read sequence, so it and the full-params path cancel out each
        // other's stale responses.
        val seq = requestSequencer.advanceReadSeq()
        launchRequest(
                block = {
                    val input = buildNoIsinParams(
                        noIsinParams = noIsinParams,
                        allFieldValues = allFieldValues,
                        threeChoiceState = threeChoiceState,
                        userInputNotional = notional,
                        is4Precision = showFourDecimalsPrecision
                    )
                    getService().calculateOffshoreBond(input)
                },
                onSuccess = { result ->
                    if (!requestSequencer.matchesReadSeq(seq)) {
                        return@launchRequest
                    }
                    if (result.success && result.content?.isNotEmpty() == true) {
                        // The condition above guarantees that content is non-null and non-empty,
                        // so success here means at least one result item.
                        _offshoreCalculationResultState.value = result.content!!.first()
                    } else {
                        LogUtils.e("CalculatorViewModel", "No-ISIN calculation failed: ${result.message}")
                        // A failed response still publishes its first item, if there is one, then
                        // shows a toast built with the same message fallback as the full-params
                        // path.
                        _offshoreCalculationResultState.value = result.content?.firstOrNull()
                        val errorMsg = result.displayMessage.ifBlank { result.message }
                        showToast(errorMsg.ifBlank { "计算失败" })
                    }
                },
                onError = { throwable ->
                    if (!requestSequencer.matchesReadSeq(seq)) {
                        return@launchRequest
                    }
                    LogUtils.e("CalculatorViewModel", "calculateOffshoreWithNoIsinMode error", throwable)
                    _offshoreCalculationResultState.value = null
                    showToast(throwable.message ?: "")
                }
        )
    }

    /** 根据页面表单状态执行固息债试算 */
    fun calculateWithPageParams(
            allFieldValues: Map<String, String?>,
            threeChoiceState: Pair<String?, String?>,
            riskFieldValues: Map<String, String?>,
            userInputNotional: String? = null,
            is4Precision: Boolean = true
    ) {
        // The pair's first element becomes editKey and its second convertedValue. The request
        // therefore also uses the bondKey and listedMarket stored by an earlier initialisation
        // call.
        val input = buildCalcInput(
            allFieldValues = allFieldValues,
            editKey = threeChoiceState.first,
            convertedValue = threeChoiceState.second,
            riskFieldValues = riskFieldValues,
            userInputNotional = userInputNotional,
            is4Precision = is4Precision
        )
        calculateBond(input)
    }

    /** 重置结果状态 */
    fun clearOffshoreCalculationResult() {
        // Clears only the result; the profile and the success flag keep their values.
        _offshoreCalculationResultState.value = null
    }

    /** 获取下一个工作日；[onFinally] runs once it has answered or failed. */
    fun getNextWorkDay(onFinally: (() -> Unit)? = null) {
        // The caller's onFinally is passed straight to launchRequest, so it runs after either the
        // success or the error callback.
        launchRequest(
                block = {
                    getService().fetchNextWorkDay()
                },
                onSuccess = { result ->
                    _nextWorkDayState.value = result
                },
                onError = { throwable ->
                    LogUtils.e("CalculatorViewModel", "getNextWorkDay error", throwable)
                    _nextWorkDayState.value = null
                },
                onFinally = onFinally
        )
    }

    /**
     * 初始化债券试算
     */
    fun initializeBondCalculation(
            bondKey: String?,
            listedMarket: String?,
            settlementDate: String? = null,
            is4Precision: Boolean = true
    ) {
        // Storing the identifiers here lets later calls to calculateWithPageParams target the same
        // bond.
        this.bondKey = bondKey
        this.listedMarket = listedMarket
        // The request carries only the bond identity, the settlement date and the precision. The
        // server is left to fill prices and yields.
        val input = BondCalculationInput(
            bondKey = bondKey,
            listedMarket = listedMarket,
            settlementDate = settlementDate ?: DateFormatter.formatToday("yyyyMMdd"),
            scale = if (is4Precision) 4 else 6
        )
        calculateBond(input)
    }

    fun loadInitialBond(
            bondKey: String?,
            bondCode: String?,
            listedMarket: String?,
            settlementDate: String,
            is4Precision: Boolean
    ) {
        // Keeps whatever content was already shown, now wrapped in a LoadedState, while the new
        // load runs.
        _bondInitialState.value = PageState.LoadedState(_bondInitialState.value?.value)
        this.bondKey = bondKey
        this.listedMarket = listedMarket
        // Any one non-empty identifier is enough to calculate directly. bondCode only decides this
        // branch and is not put into the request, so for example a bondCode alone sends a request
        // with a null bondKey.
        if (!bondKey.isNullOrEmpty() || !bondCode.isNullOrEmpty() || !listedMarket.isNullOrEmpty()) {
            launchBondCalculation(
                input = BondCalculationInput(
                    bondKey = bondKey,
                    listedMarket = listedMarket,
                    settlementDate = settlementDate,
                    scale = if (is4Precision) 4 else 6
                ),
                isInitialLoad = true
            )
            return
        }

        // With all three identifiers empty, the default bond is fetched first and calculated
        // afterwards.
        loadDefaultBond(
            settlementDate = settlementDate,
            is4Precision = is4Precision
        )
    }

    /**
     * The public entry point always shows a toast on failure, while prefetching stays silent.
     */
    fun loadOffshoreCalcInfo(isinCode: String) {
        fetchOffshoreCalcInfo(
            isinCode = isinCode,
            showFailureToast = true
        )
    }

    /**
     * Records an initial-load failure. A PERMISSION_DENIED reason stores no error object, and a
     * missing reason defaults to LOAD_FAILED.
     */
    fun setBondInitialFailure(
            message: String,
            reason: LoadFailureReason? = null
    ) {
        _bondInitialState.value = PageState.ErrorState(
            null,
            error = if (reason == LoadFailureReason.PERMISSION_DENIED) {
                null
            } else {
                IllegalStateException(message)
            },
            reason = reason ?: LoadFailureReason.LOAD_FAILED
        )
    }

    /**
     * Clears the cached profile, moves the content state to an error state holding the throwable,
     * and optionally shows the generic failure string resource.
     */
    fun setOffshoreInfoFailure(error: Throwable, showFailureToast: Boolean) {
        _offshoreCalcInfoState.value = null
        _offshoreCalcInfoContentState.value = PageState.ErrorState(null, error = error)
        if (showFailureToast) {
            showToast(ResourceUtils.getString(R.string.get_data_fail))
        }
    }

    /**
     * Every onshore calculation goes through here. isInitialLoad decides whether
     * bondInitialContent is updated as well as calculatorResponse.
     */
    private fun launchBondCalculation(
            input: BondCalculationInput,
            isInitialLoad: Boolean
    ) {
        launchRequest(
                block = {
                    getService().calculateBond(
                        input.copy(bondSettings = BondCalculatorPreferences.getYieldToAllFlags())
                    )
                },
                onSuccess = { result ->
                    if (result.success) {
                        _calculatorState.value = result
                        // A success with null content still counts as an initial-load failure,
                        // with the default LOAD_FAILED reason.
                        if (isInitialLoad) {
                            val initialContent = result.content
                            if (initialContent != null) {
                                _bondInitialState.value = PageState.RefreshingState(initialContent)
                            } else {
                                setBondInitialFailure(
                                    message = result.displayMessage.ifBlank { "债券计算失败" }
                                )
                            }
                        }
                    } else {
                        // Failed responses are published too, and any partial content still fills
                        // the initial screen.
                        _calculatorState.value = result
                        val initialContent = result.content
                        if (initialContent != null) {
                            if (isInitialLoad) {
                                _bondInitialState.value = PageState.RefreshingState(initialContent)
                            }
                        } else if (isInitialLoad) {
                            setBondInitialFailure(
                                message = result.displayMessage.ifBlank { "债券计算失败" },
                                reason = result.failureReason
                            )
                        }
                        // Permission-denied failures skip the toast; the error state carries the
                        // reason instead.
                        if (!result.isPermissionDenied) {
                            showToast(result.displayMessage)
                        }
                    }
                },
                onError = { throwable ->
                    LogUtils.e("CalculatorViewModel", "calculateBond error", throwable)
                    handleException(throwable)
                    if (isInitialLoad) {
                        // Thrown errors reach the initial state only on the first load;
                        // recalculation errors go to handleException alone.
                        _bondInitialState.value = PageState.ErrorState(null, error = throwable)
                    }
                }
        )
    }

    /**
     * Skips the fetch once the content state holds any value, including loading or error. Only the
     * first prefetch per ViewModel does any work unless that state is reset.
     */
    fun prefetchOffshoreCalcInfo(isinCode: String, source: String) {
        if (_offshoreCalcInfoContentState.value != null) {
            return
        }

        fetchOffshoreCalcInfo(
            isinCode = isinCode,
            showFailureToast = false
        )
    }

    fun retryOffshoreCalcInfo() {
        // Retries only the last non-blank ISIN. After a blank request lastOffshoreIsin is null and
        // nothing happens.
        lastOffshoreIsin?.let {
            loadOffshoreCalcInfo(it)
        }
    }

    /**
     * Fetches the default bond and then chains an initial-load calculation for it, so a failure at
     * either step ends in bondInitialContent's error state.
     */
    private fun loadDefaultBond(
            settlementDate: String,
            is4Precision: Boolean
    ) {
        launchRequest(
                block = {
                    getService().fetchBestBond()
                },
                onSuccess = { result ->
                    val bestBond = result.content
                    if (result.success && bestBond != null) {
                        // The fetched identifiers are stored so that later page recalculations
                        // target this default bond.
                        bondKey = bestBond.bondKey
                        listedMarket = bestBond.listedMarket
                        _bondQueryState.value = result
                        launchBondCalculation(
                            input = BondCalculationInput(
                                bondKey = bestBond.bondKey,
                                listedMarket = bestBond.listedMarket,
                                settlementDate = settlementDate,
                                scale = if (is4Precision) 4 else 6
                            ),
                            isInitialLoad = true
                        )
                    } else {
                        // The failure keeps the response's reason, so a permission denial shows no
                        // toast and stores no error object.
                        val errorTip = result.displayMessage.ifBlank { "获取默认债券失败" }
                        if (!result.isPermissionDenied) {
                            showToast(errorTip)
                        }
                        _bondQueryState.value = null
                        setBondInitialFailure(
                            message = errorTip,
                            reason = result.failureReason
                        )
                    }
                },
                onError = { throwable ->
                    LogUtils.e("CalculatorViewModel", "requestInitialBestBond error", throwable)
                    handleException(throwable)
                    _bondQueryState.value = null
                    _bondInitialState.value = PageState.ErrorState(null, error = throwable)
                }
        )
    }

    /** 搜索债券 */
    fun searchBonds(searchString: String) {
        // Only an exactly empty string is ignored; whitespace is still sent.
        if (searchString.isEmpty()) return
        launchRequest(
                block = {
                    getService().searchBonds(searchString)
                },
                onSuccess = { result ->
                    _bondSearchState.value = result
                },
                onError = { throwable ->
                    LogUtils.e("CalculatorViewModel", "searchBonds error", throwable)
                    _bondSearchState.value = null
                }
        )
    }

    /** 搜索离岸债 */
    fun searchOffshoreBonds(keyword: String) {
        if (keyword.isEmpty()) return
        launchRequest(
                block = {
                    getService().searchOffshoreBonds(keyword)
                },
                onSuccess = { result ->
                    _offshoreSearchState.value = result
                },
                onError = { throwable ->
                    LogUtils.e("CalculatorViewModel", "searchOffshoreBonds error", throwable)
                    _offshoreSearchState.value = null
                }
        )
    }

    /** 获取离岸债基础资料 */
    private fun fetchOffshoreCalcInfo(isinCode: String, showFailureToast: Boolean) {
        // Trimming means an ISIN made only of spaces is treated as empty below.
        val requestIsin = isinCode.trim()
        // The write sequence is advanced before any await, so responses from earlier profile
        // fetches are dropped when they arrive.
        val seq = requestSequencer.advanceWriteSeq()
        // All offshore state is cleared at once, so no result or flag from the previous bond
        // survives while the new profile loads.
        _offshoreCalcInfoContentState.value = PageState.LoadedState(null)
        _offshoreCalcInfoState.value = null
        _offshoreCalculationResultState.value = null
        _offshoreCalculationResponseSucceededState.value = null

        // A blank ISIN fails without a request. Its error state has no throwable, and clearing
        // lastOffshoreIsin makes a later retry do nothing.
        if (requestIsin.isEmpty()) {
            lastOffshoreIsin = null
            _offshoreCalcInfoContentState.value = PageState.ErrorState(null)
            if (showFailureToast) {
                showToast("获取数据失败")
            }
            return
        }

        lastOffshoreIsin = requestIsin
        launchRequest(
                block = {
                    getService().fetchOffshoreCalcInfo(requestIsin)
                },
                onSuccess = { result ->
                    if (!requestSequencer.matchesWriteSeq(seq)) {
                        return@launchRequest
                    }
                    val calcInfo = result.content
                    if (result.success && calcInfo != null) {
                        _offshoreCalcInfoState.value = calcInfo
                        _offshoreCalcInfoContentState.value = PageState.RefreshingState(calcInfo)
                    } else {
                        // A successful response with null content uses the fixed message, because
                        // its displayMessage is not used.
                        val failureMessage = if (result.success) {
                            "获取数据失败"
                        } else {
                            result.displayMessage.ifBlank { "获取数据失败" }
                        }
                        LogUtils.e("CalculatorViewModel", "离岸债基础资料加载失败: $failureMessage")
                        setOffshoreInfoFailure(
                            error = IllegalStateException(failureMessage),
                            showFailureToast = showFailureToast
                        )
                    }
                },
                onError = { throwable ->
                    if (!requestSequencer.matchesWriteSeq(seq)) {
                        // Stale errors are ignored so that they cannot clear a profile loaded by a
                        // newer fetch.
                        return@launchRequest
                    }
                    LogUtils.e("CalculatorViewModel", "loadOffshoreCalcInfo error", throwable)
                    setOffshoreInfoFailure(
                        error = throwable,
                        showFailureToast = showFailureToast
                    )
                }
        )
    }

}
