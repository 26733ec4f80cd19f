/*
 * Drives the rate-bond page. Sentiment, active bonds and the ranking each load through a
 * PageLoader into a public state flow, while the overview runs as a separate task on
 * overviewScope; loadAll starts all four and returns their handlers. loadBondList builds the
 * overview's per-column trade lists from whatever ExchangeBean exchangeState currently holds, with
 * one request per bond, so the exchange data has to be in place first. FetchExchangeCoroutine uses
 * marketRepository to fetch that exchange data with the session's user id.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.viewModelScope
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.paging.LoadFeedback
import com.melretra.qeubee.mobile.market.bean.ExchangeBean
import com.melretra.qeubee.mobile.market.bean.ExchangeItem
import com.melretra.qeubee.mobile.market.bean.TradeMsgBean
import com.melretra.qeubee.mobile.market.bean.toPowerBean
import com.melretra.qeubee.ui.page.state.PageLoader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * 利率债页面：国债期货概览（交易所三只券及其当日成交）、市场情绪、活跃券与涨跌幅榜
 */
class RateBondViewModel : BaseViewModelN() {
    /**
     * This is public because FetchExchangeCoroutine calls fetchExchange on it.
     */
    val marketRepository = MarketApiClient()

    /** 概览三只券：sngz、sngk、sngz30 */
    val exchangeState = MutableStateFlow<PageState<ExchangeBean>>(PageState.IdleState)
    val sentiment = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    val active = MutableStateFlow<PageState<Any?>>(PageState.IdleState)
    val ranking = MutableStateFlow<PageState<Any?>>(PageState.IdleState)

    /** 概览的合并结果：交易所数据是否取到，以及按列（sngz、sngk、sngz30）的当日成交 */
    val overview = OverviewResult()

    /**
     * Only the overview scope is kept in a field; the other three ScopedLoaders are reachable only
     * through their loaders.
     */
    private val overviewScope = ScopedLoader(viewModelScope)
    private val sentimentLoader = PageLoader(sentiment, LoadFeedback.CONTENT, ScopedLoader(viewModelScope))
    private val activeLoader = PageLoader(active, LoadFeedback.CONTENT, ScopedLoader(viewModelScope))
    private val rankingLoader = PageLoader(ranking, LoadFeedback.CONTENT, ScopedLoader(viewModelScope))

    /** 0 涨幅榜，1 跌幅榜 */
    var selectedRankingPosition = 0
        private set

    /** 一次概览加载写入结果的去处 */
    class OverviewResult {
        val result = MutableStateFlow<Pair<Boolean, Map<String, List<TradeMsgBean>>>?>(null)
    }

    /** Starts every section's load; each handler resolves when its section has its result. */
    fun loadAll(): List<ActionHandler> = listOf(
        loadOverview(isListening = false),
        sentimentLoader.loadValue(Unit, LoadSentimentCallable(this)),
        activeLoader.loadValue(Unit, LoadActiveCallable(this)),
        loadRanking(),
    )

    fun loadOverview(isListening: Boolean): ActionHandler {
        // overview is handed to LoadExchangeCoroutine wrapped in an ObjectRef, together with
        // isListening, which is also passed as the task's value; loadAll passes false.
        val savedState = Ref.ObjectRef<OverviewResult?>()
        savedState.element = overview
        return overviewScope.startTask(value = isListening, block = LoadExchangeCoroutine(savedState, this, isListening))
    }

    /** Positions other than 0 and 1 keep the current list. */
    fun selectRanking(position: Int) {
        if (position !in 0..1) return
        selectedRankingPosition = position
        loadRanking()
    }

    private fun loadRanking(): ActionHandler {
        // Position 0 becomes "up" and every other value becomes "down"; that string serves as both
        // the loader key and the request argument.
        val upOrDown = if (selectedRankingPosition == 0) "up" else "down"
        return rankingLoader.loadValue(upOrDown) {
            val resp = marketRepository.getRateRank(upOrDown)
            resp.content?.takeIf { resp.success }
        }
    }

    /**
     * Runs block through the inherited runRequest; loadTrades sends each trade request this way.
     */
    suspend fun <T> executeRequest(block: suspend () -> T): T = runRequest(block)

    suspend fun loadActive(): Any? {
        val resp = marketRepository.active("rate", "1", "10", "true")
        return resp.content?.takeIf { resp.success }
    }

    suspend fun loadSentiment(): Any? {
        val resp = marketRepository.getRateSentiment()
        return resp.content?.takeIf { resp.success }?.toPowerBean()
    }

    /**
     * The day's trades of each overview bond, by its column key; a column whose bond is missing
     * or whose request fails gets an empty list. Stops early once [isValid] turns false.
     */
    suspend fun loadBondList(isListening: Boolean, isValid: () -> Boolean): Map<String, List<TradeMsgBean>> {
        // Nothing is requested until exchangeState holds a bean.
        val bean = exchangeState.value.value ?: return emptyMap()
        // The date comes from the device clock, and the same day is sent as both start and end, so
        // only today's trades are requested.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        val columns = listOf("sngz" to bean.sngz, "sngk" to bean.sngk, "sngz30" to bean.sngz30)
        // A linked map keeps the column order sngz, sngk, sngz30.
        val lists = linkedMapOf<String, List<TradeMsgBean>>()
        for ((key, item) in columns) {
            // This is checked before each request; if isValid turns false after sngz is done, the
            // map holds only sngz.
            if (!isValid()) break
            lists[key] = item?.let { loadTrades(it, today) }.orEmpty()
        }
        return lists
    }

    private suspend fun loadTrades(item: ExchangeItem, day: String): List<TradeMsgBean> {
        val bondKey = item.bondKey ?: return emptyList()
        // Any exception in the request becomes an empty list, just like a missing bondKey or a
        // failed response; a null listedMarket is sent as an empty string.
        return runCatching {
            val resp = executeRequest { marketRepository.getTradeMsg(bondKey, item.listedMarket.orEmpty(), day, day) }
            resp.content?.takeIf { resp.success }.orEmpty()
        }.getOrDefault(emptyList())
    }
}
