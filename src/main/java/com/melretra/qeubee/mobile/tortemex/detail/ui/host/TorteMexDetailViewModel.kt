/*
 * Holds the detail screen state for one bond identified by isin: a header loaded through the data
 * source, the selected section, and realtime quote updates. Header loads go through fetchBondInfo,
 * which uses headerStateSource both as its result and as a guard: LoadedState marks a request in
 * flight and RefreshingState holds a successful header, so later callers wait for the running
 * request instead of starting another. Realtime quotes arrive as BatchQuoteEvent on the EventBus,
 * are filtered to this isin and are published only when the mapped update changes. The quote
 * binding controller is started in init, told of each ResubscribeEvent, and released in onCleared.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.host

import androidx.lifecycle.viewModelScope
import eventbus.EventBus
import com.blankj.utilcode.util.LogUtils
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState
import app.subscription2.BatchSubscription
import event.BatchQuoteEvent
import mn.ResubscribeEvent
import format.NumberFormats
import overseas.bond2.TorteMexHeader
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import specs.SubscriptionSpecs
import app.live.util.ToastHelper
import app.tortemex.market.TorteMexBindingController
import app.overseas.quote.TorteMexRealtimeQuoteMapper
import app.overseas.quote.TorteMexRealtimeQuoteUpdate
import tortemex.detail.repository.TorteMexDetailDataSource
import tortemex.detail.repository.TorteMexDetailRepository
import app.tortemex.favorite.TorteMexSection
import subscription.SubscriptionBinder

class TorteMexDetailViewModel(
    val isin: String,
    val displayName: String?,
    private val dataSource: TorteMexDetailDataSource = TorteMexDetailRepository(),
) : WebSocketViewModel() {
    private val headerStateSource = MutableStateFlow<PageState<TorteMexHeader?>>(PageState.IdleState)
    val headerState: StateFlow<PageState<TorteMexHeader?>> = headerStateSource.asStateFlow()
    private val selectedSectionSource = MutableStateFlow(TorteMexSection.MARKET)
    internal val selectedSection: StateFlow<TorteMexSection> = selectedSectionSource.asStateFlow()
    /**
     * Eagerly shared, so the UI model is kept current from construction on, even before anything
     * collects it, and it starts as IdleState.
     */
    internal val headerUiState: StateFlow<PageState<TorteMexHeaderUiModel?>> = headerState
        .map { it.mapState(isin, displayName) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, PageState.IdleState)
    private val realtimeQuoteSource = MutableStateFlow<TorteMexRealtimeQuoteUpdate?>(null)
    internal val realtimeQuoteUpdate: StateFlow<TorteMexRealtimeQuoteUpdate?> =
        realtimeQuoteSource.asStateFlow()
    /**
     * Its binding is built on demand through createQuoteSubscriptionBinding, and its trace output
     * goes through the same traceRealtime log as the batch collector.
     */
    private val quoteSubscription = TorteMexBindingController(
        isin = isin,
        trace = ::traceRealtime,
        createBinding = ::createQuoteSubscriptionBinding,
    )
    /**
     * The header carried by whatever state is current; it is null while idle, for a blank isin, or
     * after an error with no earlier header.
     */
    internal val currentHeader: TorteMexHeader?
        get() = headerStateSource.value.value

    init {
        // The quote subscription starts before the collectors are launched.
        quoteSubscription.start()
        startCollectors()
    }

    private fun startCollectors() {
        launch {
            EventBus.events(BatchQuoteEvent::class.java).collect { event ->
                val matchedQuote = event.items.lastOrNull { it.isinCode == isin }
                traceRealtime(
                    event = "batch_received",
                    detail = "messageType=${event.messageType} quoteCount=${event.items.size} " +
                        "matched=${matchedQuote != null}",
                )
                val nextUpdate = matchedQuote?.let(TorteMexRealtimeQuoteMapper::toRealtimeQuoteUpdate)
                // Equal updates are skipped, so realtimeQuoteUpdate emits only when the mapped
                // quote actually differs.
                val ignored = nextUpdate == null || nextUpdate == realtimeQuoteSource.value
                val decision = when {
                    // Only a hash of the isin is written to the log, never the raw code.
                    nextUpdate == null -> "reason=non_current_isin isinRef=${NumberFormats.hexHash(isin)}"
                    nextUpdate == realtimeQuoteSource.value -> {
                        "reason=no_visible_change isinRef=${NumberFormats.hexHash(isin)}"
                    }

                    else -> {
                        realtimeQuoteSource.value = nextUpdate
                        "isinRef=${NumberFormats.hexHash(isin)}"
                    }
                }
                traceRealtime(
                    event = if (ignored) {
                        "batch_ignored"
                    } else {
                        "quote_updated"
                    },
                    detail = decision,
                )
            }
        }
        launch {
            EventBus.events(ResubscribeEvent::class.java).collect {
                // Each socket reopen is forwarded so the controller can bind the quote
                // subscription again.
                quoteSubscription.onClientSocketOpened()
            }
        }
    }

    private fun launchBondInfoLoad(forceRetry: Boolean) {
        // onError keeps whatever header the current state already holds and records the error
        // beside it.
        launchMainCancellable(
            block = { fetchBondInfo(forceRetry) },
            onSuccess = { },
            onError = { error ->
                headerStateSource.value = PageState.ErrorState(headerStateSource.value.value, error)
            },
        )
    }

    /**
     * Returns false while a request is in flight. Otherwise ensureBondInfoLoaded may start only
     * from IdleState, while retryBondInfo may also start after an error or a success.
     */
    private fun canLoadBondInfo(forceRetry: Boolean): Boolean {
        val currentState = headerStateSource.value
        if (currentState is PageState.LoadedState) {
            return false
        }
        return forceRetry || currentState is PageState.IdleState
    }

    private fun logHeaderFailure(resp: BaseResp<*>) {
        ToastHelper.logDebug(
            "TorteMexDetail",
            "Header request failed. status=${resp.status}, code=${resp.code}",
        )
    }

    private suspend fun awaitHeaderSuccess(requireFreshSuccess: Boolean): Boolean {
        // A StateFlow delivers its current value first, so this returns at once if the state is
        // already a success or an error; otherwise it waits for the running request to finish.
        val terminalState = headerState.first { state ->
            state is PageState.RefreshingState || state is PageState.ErrorState
        }
        // If an error still carries an earlier header, it counts as success only for non-forced
        // callers. For example, ErrorState(value = h) gives true when requireFreshSuccess is false
        // and false when it is true.
        return when (terminalState) {
            is PageState.RefreshingState -> true
            is PageState.ErrorState -> !requireFreshSuccess && terminalState.value != null
            else -> false
        }
    }

    override fun onCleared() {
        quoteSubscription.release()
        super.onCleared()
    }

    internal fun selectSection(section: TorteMexSection) {
        selectedSectionSource.value = section
    }

    private suspend fun fetchBondInfo(forceRetry: Boolean): Boolean {
        // A blank isin is never requested; it ends at once as a success with no header.
        if (isin.isBlank()) {
            headerStateSource.value = PageState.RefreshingState(null)
            return true
        }

        val previousState = headerStateSource.value
        // A load that is already running is awaited instead of starting another one.
        if (!forceRetry) {
            // Non-forced calls reuse what is known: a success or an error with a kept header
            // returns at once, and an in-flight request is awaited.
            when (previousState) {
                PageState.IdleState -> Unit
                is PageState.LoadedState -> return awaitHeaderSuccess(requireFreshSuccess = false)
                is PageState.RefreshingState -> return true
                is PageState.ErrorState -> return previousState.value != null
            }
        } else if (previousState is PageState.LoadedState) {
            // A forced call that finds a request in flight waits for it and accepts only a fresh
            // success.
            return awaitHeaderSuccess(requireFreshSuccess = true)
        }
        val previousHeader = previousState.value
        // Marks the request as in flight while keeping the earlier header visible. Concurrent
        // callers read this state and wait rather than fetch again.
        headerStateSource.value = PageState.LoadedState(value = previousHeader)

        return try {
            val result = runRequestCatching {
                dataSource.fetchBondInfo(isin)
            }
            val resp = result.getOrNull()
            // A response whose success flag is false counts as a failure. The ErrorState then
            // holds a null error, and only the response's status and code are logged.
            if (resp != null && resp.success) {
                headerStateSource.value = PageState.RefreshingState(resp.content)
                true
            } else {
                headerStateSource.value = PageState.ErrorState(
                    previousHeader,
                    result.exceptionOrNull(),
                )
                resp?.let(::logHeaderFailure)
                false
            }
        } catch (error: CancellationException) {
            // Restore the previous content when the load is cancelled.
            headerStateSource.value = if (previousHeader == null) {
                PageState.IdleState
            } else {
                PageState.RefreshingState(previousHeader)
            }
            // Rethrown so that cancellation still reaches the calling coroutine.
            throw error
        }
    }

    private fun createQuoteSubscriptionBinding(): BatchSubscription =
        SubscriptionBinder.bindList(
            owner = workEvents,
            spec = SubscriptionSpecs.torteMexQuoteSpec(),
        )

    private fun traceRealtime(event: String, detail: String) {
        LogUtils.iTag(
            "TorteMexRealtime",
            "mode=DETAIL event=$event $detail",
        )
    }

    internal suspend fun refreshBondInfo(): Boolean {
        val refreshed = fetchBondInfo(forceRetry = true)
        if (!refreshed) {
            // The failure is logged only; the state set by fetchBondInfo is left as it is, and the
            // error may be null when the server itself reported the failure.
            val error = (headerStateSource.value as? PageState.ErrorState)?.error
            ToastHelper.logDebug(
                "TorteMexDetail",
                "Header refresh failed, keep old content. " +
                    "isinRef=${NumberFormats.hexHash(isin)}, error=${error?.javaClass?.simpleName}",
            )
        }
        return refreshed
    }

    fun ensureBondInfoLoaded() {
        // Returns without doing anything unless the header has never been requested.
        if (!canLoadBondInfo(forceRetry = false)) {
            return
        }
        launchBondInfoLoad(forceRetry = false)
    }

    fun retryBondInfo() {
        // Returns without doing anything only while a request is already in flight.
        if (!canLoadBondInfo(forceRetry = true)) {
            return
        }
        launchBondInfoLoad(forceRetry = true)
    }
}
