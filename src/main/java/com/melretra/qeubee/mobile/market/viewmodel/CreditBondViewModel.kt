/*
 * Loads four sections of a credit bond page, sentiment, group rank, active bonds and anomaly
 * ranking, each through its own ScopedLoader into its own PageState flow, which is exposed
 * read-only with the section's type. Every public load method returns one ActionHandler per
 * section in that fixed order. loadAll and polling leave current states as they are, while refresh
 * first turns each state into its loading form. prefetchPage runs only if no load through
 * loadInitial or prefetchPage has been run. The anomaly request uses the position that
 * selectAnomaly set when the request is built.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.bean.PowerBean
import com.melretra.qeubee.mobile.market.bean.toPowerBean
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditGroupRankBean
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditRankBean
import com.melretra.qeubee.ui.page.state.PageLoader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.state.loadingState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.paging.LoadFeedback

/**
 * 信用债页面：情绪、分组排行、活跃券与异动数据
 */
class CreditBondViewModel : BaseViewModelN() {
    private val apiLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createApi() }
    private val api: MarketApiClient by apiLazy

    private val sentimentLoader = ScopedLoader(viewModelScope)
    private val groupRankLoader = ScopedLoader(viewModelScope)
    private val activeLoader = ScopedLoader(viewModelScope)
    private val anomalyLoader = ScopedLoader(viewModelScope)

    private val sentimentState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    private val groupRankState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    private val activeState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    private val anomalyState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)

    // Each loader writes only values of its section's type into its state.
    @Suppress("UNCHECKED_CAST")
    val sentiment = sentimentState as StateFlow<PageState<PowerBean>>
    @Suppress("UNCHECKED_CAST")
    val groupRank = groupRankState as StateFlow<PageState<List<CreditGroupRankBean>>>
    @Suppress("UNCHECKED_CAST")
    val active = activeState as StateFlow<PageState<List<ActiveBean>>>
    @Suppress("UNCHECKED_CAST")
    val anomaly = anomalyState as StateFlow<PageState<CreditRankBean>>

    /**
     * A value that does not parse or lies outside 0 to 2 reads as 0, so "5" gives 0.
     */
    val selectedAnomalyPosition: Int
        get() =
            anomalyPosition.toIntOrNull()
                ?.takeIf { it in 0..2 }
                ?: 0

    /**
     * Passed unchanged to bondAnomaly; selectAnomaly only ever sets "0", "1" or "2".
     */
    private var anomalyPosition = "0"

    internal fun getSentiment() = buildSentimentRequest(true)
    internal fun getGroupRank() = buildGroupRankRequest(true)
    internal fun getActive() = buildActiveRequest(true)
    internal fun getAnomaly() = buildAnomalyRequest(true)

    /**
     * Once true, prefetchPage does nothing, but loadInitial still loads again, so a prefetch
     * followed by loadInitial loads twice.
     */
    private var loaded = false

    fun loadInitial(): List<ActionHandler> {
        loaded = true
        return loadAll()
    }

    fun loadAll(): List<ActionHandler> {
        // Read now rather than inside the lambda, so a later selectAnomaly does not alter a load
        // that has already been built.
        val anomalyPos = anomalyPosition
        return listOf(
            PageLoader(sentimentState, LoadFeedback.CONTENT, sentimentLoader).loadValue(Unit, ::loadSentiment),
            PageLoader(groupRankState, LoadFeedback.CONTENT, groupRankLoader).loadValue(Unit, ::loadGroupRank),
            PageLoader(activeState, LoadFeedback.CONTENT, activeLoader).loadValue(Unit, ::loadActive),
            PageLoader(anomalyState, LoadFeedback.CONTENT, anomalyLoader).loadValue(Unit) { loadAnomaly(anomalyPos) }
        )
    }

    fun prefetchPage() {
        if (loaded) return
        loaded = true
        loadAll()
    }

    /**
     * Each request passes showLoading true, so every section's state changes before its load is
     * handed to PageLoader.
     */
    fun refresh(): List<ActionHandler> {
        return listOf(
            getSentiment(),
            getGroupRank(),
            getActive(),
            getAnomaly()
        )
    }

    /**
     * Polling passes showLoading false, which keeps the section's state while it loads. refresh
     * passes true, which shows the loading state where the section has no value.
     */
    fun refreshByPolling(feedback: LoadFeedback = LoadFeedback.CONTENT): List<ActionHandler> {
        return listOf(
            buildSentimentRequest(false, feedback),
            buildGroupRankRequest(false, feedback),
            buildActiveRequest(false, feedback),
            buildAnomalyRequest(false, feedback)
        )
    }

    fun selectAnomaly(position: Int) {
        // Out-of-range values are ignored: after selectAnomaly(1), selectAnomaly(3) leaves "1".
        if (position !in 0..2) return
        anomalyPosition = position.toString()
    }

    private suspend fun loadSentiment(): Any? {
        val resp = api.creditSentiment()
        // The content is used only when resp.success is true; otherwise, or with no content, the
        // section's loader receives null.
        return resp.content?.takeIf { resp.success }?.toPowerBean()
    }

    private suspend fun loadGroupRank(): List<*>? {
        val resp = api.groupRank()
        return resp.content?.takeIf { resp.success }
    }

    private suspend fun loadActive(): List<*>? {
        // The arguments are fixed, so every load makes the same request.
        val resp = api.active("credit", "1", "10", "false")
        return resp.content?.takeIf { resp.success }
    }

    private suspend fun loadAnomaly(anomalyPosition: String): CreditRankBean? {
        val resp = api.bondAnomaly(anomalyPosition)

        return resp.content?.takeIf { resp.success }
    }

    private fun createApi() = MarketApiClient()

    private fun buildSentimentRequest(
        showLoading: Boolean,
        feedback: LoadFeedback = LoadFeedback.CONTENT
    ) = request(sentimentState, sentimentLoader, showLoading, feedback, ::loadSentiment)

    private fun buildGroupRankRequest(
        showLoading: Boolean,
        feedback: LoadFeedback = LoadFeedback.CONTENT
    ) = request(groupRankState, groupRankLoader, showLoading, feedback, ::loadGroupRank)

    private fun buildActiveRequest(
        showLoading: Boolean,
        feedback: LoadFeedback = LoadFeedback.CONTENT
    ) = request(activeState, activeLoader, showLoading, feedback, ::loadActive)

    private fun buildAnomalyRequest(
        showLoading: Boolean,
        feedback: LoadFeedback = LoadFeedback.CONTENT
    ): ActionHandler {
        // Captured at build time, as in loadAll.
        val anomalyPos = anomalyPosition

        return request(anomalyState, anomalyLoader, showLoading, feedback) { loadAnomaly(anomalyPos) }
    }

    private fun request(
        state: MutableStateFlow<PageState<Any?>>,
        loader: ScopedLoader,
        showLoading: Boolean,
        feedback: LoadFeedback,
        block: suspend () -> Any?
    ): ActionHandler {
        if (showLoading) {
            // loadingState is derived from the current value, so the section's previous state is
            // its input.
            state.value = state.value.loadingState()
        }
        // This is the same PageLoader path that loadAll uses, so requests differ only in the state
        // change above and the feedback passed in.
        return PageLoader(state, feedback, loader).loadValue(Unit, block)
    }
}
