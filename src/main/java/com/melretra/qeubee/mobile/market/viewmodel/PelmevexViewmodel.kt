/*
 * Loads PelmeVex index data and sector index lists through launchRequest and publishes them as
 * read-only StateFlows. Each request uses an inner loader class that reads the shared, lazily
 * built MarketApiClient and turns the response into display beans. The index request signals
 * refreshComplete on both success and failure. The section list is compared with the last shown
 * list and is only pushed when its content differs. A separate call binds the fund-quote realtime
 * subscription to workEvents.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import com.blankj.utilcode.util.LogUtils
import com.melretra.base.http.resp.sortByPctChangeDesc
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.market.bean.PelmevexIndexMarketBean
import com.melretra.qeubee.mobile.market.bean.PelmevexSectionIndexBean
import com.melretra.qeubee.mobile.market.bean.hasSameDisplayContent
import com.melretra.qeubee.mobile.market.bean.toDisplayBean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.market.MarketApiClient
import route.SubscriptionRoutes
import subscription.SubscriptionBinder

/**
 * PelmeVex 行情 ViewModel。
 * 使用 [launchRequest] 发起请求；指数行情请求成功或失败后通过 [refreshComplete] 通知结束下拉刷新。
 */
class PelmevexViewmodel : WebSocketViewModel() {
    /**
     * Built on first use by a loader; SYNCHRONIZED makes concurrent first calls share one
     * instance.
     */
    private val marketRepositoryLazy: Lazy<MarketApiClient> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }

    /** PelmeVex 指数行情展示数据 */
    private val _pelmevexIndexMarketView = MutableStateFlow<PelmevexIndexMarketBean>(PelmevexIndexMarketBean())
    val pelmevexIndexMarketView: StateFlow<PelmevexIndexMarketBean> = _pelmevexIndexMarketView.asStateFlow()

    /** 板块指数展示列表，按涨跌幅降序 */
    private val _sectionIndexList = MutableStateFlow<List<PelmevexSectionIndexBean>>(emptyList())
    val sectionIndexList: StateFlow<List<PelmevexSectionIndexBean>> = _sectionIndexList.asStateFlow()

    /** 最近一次展示的列表，用于跳过内容相同的更新 */
    private var displayList: List<PelmevexSectionIndexBean> = emptyList()

    /** 刷新完成事件：指数行情请求成功或失败后发出 */
    private val eventFlow = eventShareFlow<Unit>()
    val refreshComplete: SharedFlow<Unit> = eventFlow.asSharedFlow()

    /**
     * Null content gives an empty list; items are sorted by change, descending, before mapping, so
     * the display order follows that sort.
     */
    private inner class SectionIndexLoader : suspend () -> List<PelmevexSectionIndexBean> {
        override suspend fun invoke(): List<PelmevexSectionIndexBean> {
            val resp = marketRepositoryLazy.value.sectionIndex()
            return resp.content.orEmpty().sortByPctChangeDesc().map { it.toDisplayBean() }
        }
    }

    private inner class MarketViewLoader : suspend () -> PelmevexIndexMarketBean {
        override suspend fun invoke(): PelmevexIndexMarketBean {
            val resp = marketRepositoryLazy.value.pelmevexIndexMarketView()
            // Missing content falls back to a default bean, so onSuccess always receives a
            // non-null value.
            return resp.content?.toDisplayBean() ?: PelmevexIndexMarketBean()
        }
    }

    /** 请求 PelmeVex 指数行情 */
    fun requestPelmevexIndexMarketView() {
        // Both callbacks emit, so a pull-to-refresh ends even when the request fails; only success
        // replaces the shown data.
        launchRequest(
            block = MarketViewLoader(),
            onSuccess = { bean ->
                _pelmevexIndexMarketView.value = bean
                eventFlow.tryEmit(Unit)
            },
            onError = {
                eventFlow.tryEmit(Unit)
            },
        )
    }

    /** 请求 PelmeVex 板块指数列表 */
    fun requestSectionIndex() {
        // Errors are ignored, so sectionIndexList keeps its last value after a failed request.
        launchRequest(
            block = SectionIndexLoader(),
            onSuccess = { list ->
                applySectionIndexList(list)
            },
            onError = { _ -> },
        )
    }

    private fun applySectionIndexList(newDisplayList: List<PelmevexSectionIndexBean>) {
        // 与上一次展示的列表内容相同时跳过
        if (displayList.hasSameDisplayContent(newDisplayList)) return
        // Updated together with the flow so that the next comparison runs against what is actually
        // shown.
        displayList = newDisplayList
        _sectionIndexList.value = newDisplayList
    }

    /** 通过 SubscriptionBinder 发起 PELMEVEX_FUND_QUOTE 附着订阅 */
    fun ensurePelmevexRealtimeSubscription() {
        SubscriptionBinder.bindSubscription(
            owner = workEvents,
            route = SubscriptionRoutes.pelmevexFundQuote(),
        )
        LogUtils.v("SubscriptionFacade PelmevexViewmodel PELMEVEX_FUND_QUOTE 已发起附着")
    }
}
