/*
 * Drives a credit bond issuance card. It holds the current issuance query, the remembered filters
 * and the toggle choices, and loads four data sets through keyed page loaders: the issuance list,
 * filter options, market rate and statistics. The UI observes the flows of those loaders.
 * loadInitial asks each loader whether its key still needs loading, while refresh folds the stored
 * toggles into the query and starts all four requests before awaiting them in a fixed order. Two
 * curve channel handles are bound only while navigation is selected and a market rate value
 * exists, and page-state changes and resubscribe events release or rebind them.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.viewmodel

import androidx.lifecycle.viewModelScope
import app.activation.PageWorkState
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.subscription.SubscriptionChanged
import subscription.SubscriptionBinder
import app.subscription2.SubscriptionHandle
import app.util.CommonUtils
import app.util.SessionManager
import app.creditrate.TypeRef
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.api.req.CreditStatisticsReq
import com.melretra.qeubee.mobile.market.api.req.IssuanceCreditListReq
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CreditMarketRateDataBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.CreditStatisticsBean
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.KeyedPageLoader
import com.melretra.qeubee.ui.page.state.mapResponse
import eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asSharedFlow
import mn.ResubscribeEvent
import state.LoadType

/**
 * 信用债发行卡片新风格 vm
 */
class NewCreditBondPredictViewModel : WebSocketViewModel() {

    //region 页面状态管理
    private var pageWorkState = PageWorkState()
    //endregion

    //region curve频道
    private var g50Median: SubscriptionHandle? = null
    /**
     * Both handles stay null until ensureIndicators binds them, and releaseIndicators resets them
     * to null, so null here means not bound.
     */
    private var cb20Median: SubscriptionHandle? = null
    //endregion

    //region 数据请求时需要的参数
    // api
    private val api by lazy { MarketApiClient() }

    // 本地保存的筛选项
    private val rememberedFilters = linkedMapOf<SliverPersistentHeaderCard.FilterKey, List<String>>()

    // 横向竖向
    private var horizontal: Boolean = false

    // 发行请求
    private var issuanceRequest = IssuanceCreditListReq(date = CommonUtils.getTodayDateSlash())

    // 本地保存的筛选开关
    var selectedTenderCut: Boolean? = false
        /**
         * The toggles are kept apart from issuanceRequest and only reach it when refresh copies
         * them in, so updateSwitchSelection alone starts no load.
         */
        private set
    var selectedSubscribed: Boolean? = false
        private set
    //endregion

    //region PageLoader初始化
    // 发行信息
    private val bondsState = KeyedPageLoader<IssuanceCreditListReq, List<BondWrapper>>(viewModelScope)

    // 发行信息的筛选项
    private val filtersState = KeyedPageLoader<Unit, IssuanceGovFilterBean>(viewModelScope)

    // 市场利率
    private val marketRateState = KeyedPageLoader<Unit, CreditMarketRateDataBean>(viewModelScope)

    // 统计信息
    private val statisticsState = KeyedPageLoader<CreditStatisticsReq, CreditStatisticsBean>(viewModelScope)
    //endregion

    //region 暴露出去的 flow eventFlow
    // 发行信息
    val bonds = bondsState.flow()

    // 发行信息的筛选项
    val filters = filtersState.flow()

    // 市场利率
    val marketRate = marketRateState.flow()

    // 事件共享
    private val events = eventShareFlow<SubscriptionChanged>()
    val subscriptionEvents = events.asSharedFlow()
    //endregion

    //region 获取要展示的数据
    /**
     * 信用债筛选
     */
    fun fetchIssuanceGovFilters() = filtersState.load(Unit) {
        // An unsuccessful response yields null, and a successful one yields its content.
        val response = api.issuanceCreditFilter()
        if (!response.success) null else response.content
    }

    /**
     * 信用债发行
     */
    fun fetchIssuanceCreditList(): ActionHandler {
        // Stamps the current user id into the request and stores it back, so changeSubscription
        // can later check which user the loaded list belongs to.
        val request = issuanceRequest.copy(userId = SessionManager.getUserId())
        issuanceRequest = request
        return bondsState.loadMapped(request) {
            val response = api.issuanceCreditList(request)
            // A missing wrapper list is mapped to an empty list.
            response.mapResponse { bean -> bean.bondWrappers ?: emptyList() }
        }
    }

    /**
     * 信用债市场利率
     */
    fun fetchMarketRate(): Job {
        val handler = marketRateState.loadMapped(Unit) {
            val response = api.creditMarketRate()
            response.mapResponse { it }
        }
        // The rate request is awaited before ensureIndicators because binding needs a loaded
        // market rate. The returned Job covers both steps, so refresh's join waits for the binding
        // attempt too.
        return viewModelScope.launch {
            handler.handle()
            ensureIndicators()
        }
    }

    /**
     * 发行统计信息
     */
    fun fetchCreditStatistics(): ActionHandler {
        val request = buildStatisticsRequest()
        return statisticsState.load(request) {
            val response = api.statistics(request)
            if (!response.success) null else response.content
        }
    }
    //endregion

    init {
        // 收到重新订阅事件后重新订阅曲线频道
        viewModelScope.launch {
            // Each resubscribe event goes through restartIndicators, which does nothing unless
            // visible work is allowed and a market rate is loaded.
            EventBus.observe(ResubscribeEvent::class.java).collect { restartIndicators() }
        }
    }

    //region 订阅频道
    fun ensureIndicators() {
        // Binding needs navigation selected and a loaded rate. The null checks keep existing
        // handles, so repeated calls never bind a channel twice.
        if (!pageWorkState.navigationSelected || marketRate.value.value == null) return
        if (g50Median == null) g50Median = SubscriptionBinder.bindTyped(workEvents, TypeRef.G50_MEDIAN)
        if (cb20Median == null) cb20Median = SubscriptionBinder.bindTyped(workEvents, TypeRef.CB20_MEDIAN)
    }

    /**
     * Clearing the fields after release lets the next ensureIndicators bind fresh handles.
     */
    fun releaseIndicators() {
        g50Median?.release()
        cb20Median?.release()
        g50Median = null
        cb20Median = null
    }

    fun restartIndicators() {
        // Release then ensure forces fresh bindings. This guard does not check navigationSelected
        // but ensureIndicators does, so a restart while navigation is unselected ends with both
        // handles released.
        if (pageWorkState.visibleWorkAllowed && marketRate.value.value != null) {
            releaseIndicators()
            ensureIndicators()
        }
    }
    //endregion

    //region 其他请求需要
    /**
     * 统计信息的请求参数
     */
    fun buildStatisticsRequest() =
        CreditStatisticsReq(
            selectedDate ?: CommonUtils.getTodayDateSlash(),
            "ULTRA_AND_SHORT_TERM",
            "ALL",
            SessionManager.getUserId()
        )
    //endregion

    //region 更新订阅状态
    fun changeSubscription(bondKey: String, subscribe: Boolean) {
        // A blank key returns before any request is made.
        if (bondKey.isBlank()) return
        val userId = SessionManager.getUserId()

        // The block reports success only for a status of exactly 200; a null response counts as
        // failure.
        launchExclusiveBooleanRequest(
            operationKey = bondKey,
            block = {
                val response = if (subscribe) api.subscribe(bondKey, userId) else api.unSubscribe(bondKey, userId)
                response?.status == 200
            },
            onSuccess = {
                if (userId != SessionManager.getUserId()) return@launchExclusiveBooleanRequest
                if (issuanceRequest.userId == userId) {
                    // The list is patched only if the user has not changed and the loaded request
                    // was made for that user. Only items whose bondKey matches get the new
                    // collection flag. If the user id differs from the one in issuanceRequest, the
                    // event below is still emitted.
                    bondsState.update { list ->
                        list.map { item ->
                            item.copy(data = item.data?.map { if (it.bondKey == bondKey) it.copy(collection = subscribe) else it })
                        }
                    }
                }
                events.emit(SubscriptionChanged(bondKey, subscribe))
            },
        )
    }
    //endregion

    //region 状态读取
    val selectedDate: String?
        get() = issuanceRequest.date

    /**
     * toMap hands out a separate map rather than the backing linked map, and keeps insertion
     * order.
     */
    val selectedFilters: Map<SliverPersistentHeaderCard.FilterKey, List<String>>
        get() = rememberedFilters.toMap()

    val selectedHorizontal
        get() = horizontal
    //endregion

    //region 更新要展示的数据

    fun getIssuanceCreditList(
        date: String? = null,
        institutionTypes: List<String> = emptyList(),
        listedMarkets: List<String> = emptyList(),
        ratings: List<String> = emptyList(),
        terms: List<String> = emptyList(),
        tenderCut: Boolean? = false,
        subscribed: Boolean? = false,
    ) {
        // Builds a fresh request with copied lists and no user id, which fetchIssuanceCreditList
        // then stamps. The toggles default to false here, not to the stored selections.
        issuanceRequest =
            IssuanceCreditListReq(date, institutionTypes.toList(), listedMarkets.toList(), ratings.toList(), terms.toList(), tenderCut, subscribed)
        fetchIssuanceCreditList()
    }
    //endregion

    //region 便捷读取
    val selectedInstitutionTypes get() = issuanceRequest.institutionTypes
    val selectedListedMarkets get() = issuanceRequest.listedMarkets
    val selectedRatings get() = issuanceRequest.ratings
    val selectedTerms get() = issuanceRequest.terms
    //endregion

    fun loadInitial() {
        // The checked key carries the current user id, which is the same key
        // fetchIssuanceCreditList will load with.
        if (bondsState.needsLoad(issuanceRequest.copy(userId = SessionManager.getUserId()))) fetchIssuanceCreditList()
        if (filtersState.needsLoad(Unit)) fetchIssuanceGovFilters()
        if (marketRateState.needsLoad(Unit)) fetchMarketRate()
        // The statistics key is built from selectedDate and the user id, so a new date or user
        // gives a new key.
        if (statisticsState.needsLoad(buildStatisticsRequest())) fetchCreditStatistics()
    }

    fun onPageReactivated() {
        // 之前已有市场利率数据时，重新拉取市场利率
        val loadedOnce = marketRate.value.value != null
        loadInitial()
        if (loadedOnce && marketRate.value !is PageState.RefreshingState) fetchMarketRate()
    }

    /** 刷新 */
    fun refresh() {
        // The stored toggles are copied into the request first so that the bond fetch uses them.
        // All four requests start before the first one is awaited.
        requestLaunch(LoadType.REFRESH) {
            withContext(Dispatchers.Main.immediate) {
                issuanceRequest = issuanceRequest.copy(
                    tenderCut = selectedTenderCut,
                    subscribed = selectedSubscribed,
                )
                val bondsHandler = fetchIssuanceCreditList()
                val filtersHandler = fetchIssuanceGovFilters()
                val rateJob = fetchMarketRate()
                val statsHandler = fetchCreditStatistics()
                bondsHandler.handle()
                filtersHandler.handle()
                rateJob.join()
                statsHandler.handle()
            }
        }
    }

    //region 记住的筛选项
    // 记住的筛选项
    fun rememberFilterSelection(key: SliverPersistentHeaderCard.FilterKey, values: List<String>) {
        // toList stores a new list, so later changes to the caller's list leave the remembered
        // selection alone.
        rememberedFilters[key] = values.toList()
    }

    // 记住横向竖向样式
    fun rememberHorizontalStyle(horizontal: Boolean) {
        this.horizontal = horizontal
    }
    //endregion

    // 设置新的切换开关
    fun updateSwitchSelection(tenderCut: Boolean? = selectedTenderCut, subscribed: Boolean? = selectedSubscribed) {
        selectedTenderCut = tenderCut
        selectedSubscribed = subscribed
    }

    fun updatePageWorkState(state: PageWorkState) {
        // True only when visible work moves from disallowed to allowed.
        val visibleWorkReactivated = !pageWorkState.visibleWorkAllowed && state.visibleWorkAllowed
        pageWorkState = state
        // Unselected navigation releases the handles. A reactivation rebinds them from scratch,
        // and any other update binds only the missing handles.
        when {
            !state.navigationSelected -> releaseIndicators()
            visibleWorkReactivated -> restartIndicators()
            else -> ensureIndicators()
        }
    }

    //region 重试
    fun retryMarketRate() {
        // Reruns the whole rate fetch, including the ensureIndicators step after it completes.
        fetchMarketRate()
    }
    //endregion
}
