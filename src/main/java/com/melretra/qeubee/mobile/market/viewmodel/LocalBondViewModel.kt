/*
 * Loads three independent sections of the local-bond page: sentiment, active deals and the up/down
 * ranking. Each section goes through its own PageLoader, which writes into a private untyped state
 * flow that is exposed as a typed read-only flow. refresh starts all three and marks the page
 * loaded, which turns prefetchPage into a no-op, while the two activation hooks always reload. The
 * ranking section depends on selectedRankingPosition, which selectRanking updates before
 * reloading, and cancelRequests cancels the ScopedLoader of every section.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.viewModelScope
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.paging.LoadFeedback
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import com.melretra.qeubee.mobile.market.bean.PowerBean
import com.melretra.qeubee.mobile.market.bean.RateRankBean
import com.melretra.qeubee.mobile.market.bean.toPowerBean
import com.melretra.qeubee.mobile.market.bean.toRateRankBean
import com.melretra.qeubee.ui.page.state.PageLoader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 地方债页面：市场情绪、活跃成交与涨跌幅榜
 */
class LocalBondViewModel : BaseViewModelN() {
    private val api = MarketApiClient()

    private val sentimentState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    private val activeDealState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    private val rankingState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)

    // Each loader writes only values of its section's type into its state.
    @Suppress("UNCHECKED_CAST")
    val sentiment = sentimentState as StateFlow<PageState<PowerBean>>
    @Suppress("UNCHECKED_CAST")
    val activeDeal = activeDealState as StateFlow<PageState<List<LocalActiveDealBean>>>
    @Suppress("UNCHECKED_CAST")
    val ranking = rankingState as StateFlow<PageState<List<RateRankBean>>>

    /**
     * There is one ScopedLoader per section, kept in fields so that cancelRequests can reach all
     * three.
     */
    private val sentimentScope = ScopedLoader(viewModelScope)
    private val activeDealScope = ScopedLoader(viewModelScope)
    private val rankingScope = ScopedLoader(viewModelScope)
    private val sentimentLoader = PageLoader(sentimentState, LoadFeedback.CONTENT, sentimentScope)
    private val activeDealLoader = PageLoader(activeDealState, LoadFeedback.CONTENT, activeDealScope)
    private val rankingLoader = PageLoader(rankingState, LoadFeedback.CONTENT, rankingScope)

    /** 0 涨幅榜，1 跌幅榜；the ranking request sends it as its type. */
    var selectedRankingPosition = 0
        private set

    /**
     * Only refresh sets this, and nothing here resets it, so after the first refresh prefetchPage
     * returns an empty list.
     */
    private var loaded = false

    fun getSentiment(): ActionHandler = sentimentLoader.loadValue(Unit, SentimentRef(this))

    fun getActiveDeal(): ActionHandler = activeDealLoader.loadValue(Unit, ActiveDealRef(this))

    fun getRanking(): ActionHandler {
        // The position is copied before the lambda so that the request and the loader key use the
        // value at call time, even if selectRanking changes it before the block runs.
        val type = selectedRankingPosition
        return rankingLoader.loadValue(type) { loadRanking(type) }
    }

    /** Positions other than 0 and 1 keep the current list. */
    fun selectRanking(position: Int) {
        if (position !in 0..1) return
        // This must be assigned before getRanking, which reads it; position 1 therefore sends type
        // 1 to getLocalRanking.
        selectedRankingPosition = position
        getRanking()
    }

    fun refresh(): List<ActionHandler> {
        loaded = true
        // The handlers come back in section order: sentiment, active deals, ranking.
        return listOf(getSentiment(), getActiveDeal(), getRanking())
    }

    fun loadOnViewActivation(): List<ActionHandler> = refresh()

    fun refreshOnPageActive(): List<ActionHandler> = refresh()

    /** Loads the page once ahead of its first showing; afterwards there is nothing to prefetch. */
    fun prefetchPage(): List<ActionHandler> = if (loaded) emptyList() else refresh()

    fun cancelRequests() {
        sentimentScope.cancel()
        activeDealScope.cancel()
        rankingScope.cancel()
    }

    suspend fun loadSentiment(): Any? {
        val resp = api.getLocalSentiment()
        // The result is null when the response has no content, or when success is false even
        // though content is present; only otherwise is it converted with toPowerBean.
        return resp.content?.takeIf { resp.success }?.toPowerBean()
    }

    suspend fun loadActiveDeal(): Any? {
        val resp = api.getLocalActiveDeal()
        return resp.content?.takeIf { resp.success }
    }

    private suspend fun loadRanking(type: Int): List<RateRankBean>? {
        val resp = api.getLocalRanking(type)
        // The same rule as loadSentiment applies, then each row is converted with toRateRankBean;
        // an empty list stays empty rather than null.
        return resp.content?.takeIf { resp.success }?.map { it.toRateRankBean() }
    }
}
