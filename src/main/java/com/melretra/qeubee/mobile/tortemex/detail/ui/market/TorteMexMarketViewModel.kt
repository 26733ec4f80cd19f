/*
 * Drives the market section of a detail screen by holding a page state with a valuation snapshot
 * (header, quote, history), a refresh state, and the selected data source and chart interval.
 * Every load, refresh, reload or source/interval switch first takes a new request key through
 * createRequestKey, which also writes the source and interval into the control state. Each apply
 * path then drops its result unless requestKeyStore still reports that key as current. Quote and
 * history are fetched together, and history may arrive twice: first through the applyHistory
 * callback and later as a CacheResult. Realtime quotes from the host detail view model are merged
 * in from construction onward.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.market

import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailViewModel
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import overseas.bond2.ChartInterval
import overseas.bond2.DataSource
import overseas.bond2.TorteMexHeader
import overseas.bond2.TorteMexHistory
import overseas.bond2.TorteMexStateUpdater
import overseas.bond2.TorteMexValuationSnapshot
import app.activation.PageWorkState
import app.tortemex.market.TorteMexMarketControlUiState
import app.tortemex.market.TorteMexMarketLoadResult
import app.tortemex.market.TorteMexMarketRequestKey
import app.tortemex.market.TorteMexRequestMapper
import app.tortemex.market.TorteMexValuationHistoryRepository
import app.tortemex.market.RequestKeyFactory
import app.paging.RefreshState
import app.res.R
import app.snapshot.CacheResult
import app.keyboard.ResourceUtils
import tortemex.detail.repository.TorteMexDetailDataSource
import tortemex.detail.repository.TorteMexDetailRepository

internal class TorteMexMarketViewModel(
    private val detailViewModel: TorteMexDetailViewModel,
    private val dataSource: TorteMexDetailDataSource = TorteMexDetailRepository(),
    private val historySnapshotStore: TorteMexValuationHistoryRepository =
        TorteMexValuationHistoryRepository(dataSource = dataSource),
) : BaseViewModelN() {

    /**
     * Internal so RealtimeQuoteCollector can merge quotes into it; content moves through the Idle,
     * Loaded, Refreshing and Error page states.
     */
    internal val loadState =
        MutableStateFlow<PageState<TorteMexValuationSnapshot>>(PageState.IdleState)
    val contentState: StateFlow<PageState<TorteMexValuationSnapshot>> = loadState.asStateFlow()

    /**
     * Stays REFRESHING while a refresh() call is in flight, and failRequest reads it to choose
     * between showing a toast and setting an error state.
     */
    private val refreshFlow = MutableStateFlow(RefreshState.IDLE)
    val refreshState: StateFlow<RefreshState> = refreshFlow.asStateFlow()

    private val controlFlow = MutableStateFlow(TorteMexMarketControlUiState())
    internal val controlState: StateFlow<TorteMexMarketControlUiState> = controlFlow.asStateFlow()

    private val requestKeyStore = RequestKeyFactory()
    /**
     * Last state passed to updatePageWorkState, kept to detect the moment visible work becomes
     * allowed.
     */
    private var pageWorkState = PageWorkState()
    /**
     * Only refresh() sets this, and clearRefreshRequest resets refreshFlow only when given this
     * same key.
     */
    private var activeRequestKey: TorteMexMarketRequestKey? = null
    /**
     * Most recent job passed to trackJob; reloadHistory does not start while it is still active.
     */
    private var activeJob: Job? = null

    init {
        // Collection starts with the view model, so realtime updates are merged even before the
        // first load finishes.
        observeRealtimeQuotes()
    }

    private fun createRequestKey(
        source: DataSource,
        interval: ChartInterval,
    ): TorteMexMarketRequestKey {
        // A new key is taken on every call, even for an unchanged isin, source and interval, so
        // each result is tied to the call that started it rather than to the settings.
        val requestKey = requestKeyStore.nextRequestKey(detailViewModel.isin, source, interval)
        // The control state changes before any data loads, so the chosen source and interval show
        // at once and later calls read them back from controlFlow.
        controlFlow.update { current -> current.copy(source = source, interval = interval) }
        return requestKey
    }

    fun ensureLoaded() {
        // Loads only while the page is still idle, so repeated calls after the first load do
        // nothing.
        loadIfNeeded(force = false)
    }

    fun refresh() {
        // Prevents overlapping refreshes; the flag goes back to IDLE only through
        // clearRefreshRequest.
        if (refreshFlow.value == RefreshState.REFRESHING) {
            return
        }

        refreshFlow.value = RefreshState.REFRESHING
        val state = controlFlow.value
        // The current settings are kept, but a new key is still taken, so results from earlier
        // loads no longer count as current.
        val requestKey = createRequestKey(state.source, state.interval)
        activeRequestKey = requestKey
        trackJob(
            launchMainCancellable(
                block = {
                    val refreshed = detailViewModel.refreshBondInfo()
                    if (!refreshed) {
                        // If the header cannot be refreshed, the refresh ends through failRequest,
                        // which shows a toast rather than an error when content exists.
                        failRequest(requestKey, null)
                        return@launchMainCancellable
                    }

                    val header = detailViewModel.currentHeader
                    if (header == null) {
                        // currentHeader is read after refreshBondInfo so the new snapshot carries
                        // the refreshed header.
                        failRequest(requestKey, null)
                        return@launchMainCancellable
                    }

                    loadQuoteSnapshot(header, requestKey, revalidateHistoryOnly = true)
                },
                onSuccess = { clearRefreshRequest(requestKey) },
                onError = { throwable ->
                    failRequest(requestKey, throwable)
                    clearRefreshRequest(requestKey)
                },
                onCancelled = { clearRefreshRequest(requestKey) },
            )
        )
    }

    fun retry() {
        // Loads whatever the current state is, including ErrorState, and tells the history store
        // to revalidate history only.
        loadIfNeeded(force = true)
    }

    fun selectInterval(interval: ChartInterval) {
        val current = controlFlow.value
        // Reselecting the same interval does nothing, so the shown history is not cleared and
        // loaded again.
        if (current.interval == interval) {
            return
        }
        switchSourceOrInterval(source = current.source, interval = interval)
    }

    fun selectSource(source: DataSource) {
        val current = controlFlow.value
        if (current.source == source) {
            return
        }
        switchSourceOrInterval(source = source, interval = current.interval)
    }

    internal fun updatePageWorkState(state: PageWorkState) {
        // Equal states are ignored, so the visibility change below is always measured against the
        // real previous state.
        if (pageWorkState == state) {
            return
        }
        val wasVisible = pageWorkState.visibleWorkAllowed
        // Only a false-to-true change of visibleWorkAllowed reloads: hidden to visible reloads,
        // while visible to hidden or visible to visible with other fields changed does not.
        val becameVisible = !wasVisible && state.visibleWorkAllowed
        pageWorkState = state
        if (!becameVisible) {
            return
        }
        reloadHistory()
    }

    private fun reloadHistory() {
        // A reload needs existing content to fall back on, so it returns when nothing has loaded
        // yet.
        val valuationState = loadState.value.value ?: return
        // A running load or refresh already fetches fresh data, so no second job is started.
        if (activeJob?.isActive == true) {
            return
        }
        val current = controlFlow.value
        // Unlike refresh, this sets neither activeRequestKey nor refreshFlow, and its error
        // callback does nothing, so the shown content stays in place.
        val requestKey = createRequestKey(current.source, current.interval)
        trackJob(
            launchMainCancellable(
                block = {
                    val result = fetchObvaRix(requestKey, revalidateHistoryOnly = true)
                    applyLoadResult(requestKey, valuationState, result)
                },
                onSuccess = {},
                onError = {},
            )
        )
    }

    private fun switchSourceOrInterval(source: DataSource, interval: ChartInterval) {
        // Without content the call returns, and because createRequestKey comes later, the control
        // state keeps the old selection.
        val valuationState = loadState.value.value ?: return
        val requestKey = createRequestKey(source, interval)
        // History is cleared at once because the old one belongs to the previous source or
        // interval.
        loadState.value = PageState.RefreshingState(valuationState.copy(history = null))

        // This job is not passed to trackJob, so reloadHistory does not count it as active.
        launchMainCancellable(
            block = {
                historySnapshotStore
                    .load(requestKey, revalidateHistoryOnly = false) { history ->
                        applyHistory(requestKey, history)
                    }
                    .let { result -> applyHistoryResult(requestKey, valuationState, result) }
            },
            onSuccess = {},
            onError = { applyHistoryFallback(requestKey, valuationState) },
        )
    }

    private fun loadIfNeeded(force: Boolean) {
        val contentState = loadState.value
        // Without force only an idle page loads; retry passes force so that any state can load.
        if (!force && contentState !is PageState.IdleState) {
            return
        }

        val controlState = controlFlow.value
        val requestKey = createRequestKey(controlState.source, controlState.interval)
        // Existing content, possibly null, is kept while the new request runs.
        loadState.value = PageState.LoadedState(contentState.value)

        trackJob(
            launchMainCancellable(
                block = {
                    val header = detailViewModel.currentHeader
                    if (header == null) {
                        // Without a header no snapshot can be built, so the request fails with no
                        // throwable.
                        failRequest(requestKey, null)
                        return@launchMainCancellable
                    }
                    loadQuoteSnapshot(header, requestKey, revalidateHistoryOnly = force)
                },
                onSuccess = {},
                onError = { throwable -> failRequest(requestKey, throwable) },
            )
        )
    }

    private suspend fun loadQuoteSnapshot(
        header: TorteMexHeader,
        requestKey: TorteMexMarketRequestKey,
        revalidateHistoryOnly: Boolean,
    ) {
        // Read before the fetch suspends, so the history fallback below uses the state as it was
        // when the load began.
        val currentValuationState = loadState.value.value
        val loadResult = fetchObvaRix(requestKey, revalidateHistoryOnly)
        // If requestKeyStore no longer reports this key as current, the result is discarded
        // without touching the state.
        if (!requestKeyStore.isCurrent(requestKey)) {
            return
        }
        // A Dropped history discards the whole result, quote included.
        if (loadResult.history is CacheResult.Dropped) {
            return
        }
        // A failed quote fails the request even when history loaded.
        if (!loadResult.quoteSucceeded) {
            failRequest(requestKey, null)
            return
        }
        // History is chosen in this order: the freshly loaded value, then the shown history if it
        // matches the key's source and interval, then one built from the key. For example, if
        // loading fails after a switch to another interval, the old history does not match, so
        // toRequest(requestKey) is used.
        val history =
            loadResult.history?.currentValue
                ?: currentValuationState?.history?.takeIf {
                    it.matches(requestKey.source, requestKey.interval)
                }
                ?: TorteMexRequestMapper.toRequest(requestKey)
        val refreshedQuote =
            if (loadResult.quoteSucceeded) {
                loadResult.quote
            } else {
                currentValuationState?.quote
            }
        // The latest realtime update held by the detail view model is applied to the fetched quote
        // before it is stored.
        loadState.value =
            PageState.RefreshingState(
                TorteMexValuationSnapshot(
                    header = header,
                    quote =
                        TorteMexStateUpdater.applyQuoteUpdate(
                            refreshedQuote,
                            detailViewModel.realtimeQuoteUpdate.value,
                        ),
                    history = history,
                )
            )
    }

    // Quote and history load in parallel; a failed part is treated as missing.
    private suspend fun fetchObvaRix(
        requestKey: TorteMexMarketRequestKey,
        revalidateHistoryOnly: Boolean,
    ): TorteMexMarketLoadResult {
        // runParallelCatching gives one Result per block, and getOrNull below turns a thrown block
        // into null.
        val (quoteResult, historyResult) =
            runParallelCatching(
                { dataSource.fetchQuote(requestKey.isin) },
                {
                    // Early history values from this callback go to applyHistory, which runs its
                    // own key check.
                    historySnapshotStore.load(requestKey, revalidateHistoryOnly) { history ->
                        applyHistory(requestKey, history)
                    }
                },
            )

        val quoteResponse = quoteResult.getOrNull()
        // Content is used only when the response reports success; a thrown fetch, a null response
        // or success false each give quoteSucceeded false.
        val quote = quoteResponse?.takeIf { it.success }?.content
        return TorteMexMarketLoadResult(
            quote = quote,
            history = historyResult.getOrNull(),
            quoteSucceeded = quoteResponse?.success == true,
        )
    }

    private fun observeRealtimeQuotes() {
        launch {
            detailViewModel.realtimeQuoteUpdate.collect(RealtimeQuoteCollector(this@TorteMexMarketViewModel))
        }
    }

    private fun applyLoadResult(
        requestKey: TorteMexMarketRequestKey,
        previous: TorteMexValuationSnapshot,
        result: TorteMexMarketLoadResult,
    ) {
        if (!requestKeyStore.isCurrent(requestKey)) {
            return
        }
        val dropped = result.history is CacheResult.Dropped
        val shouldApplyQuote = result.quoteSucceeded
        // Unlike loadQuoteSnapshot, a failed quote here leaves the state as it is instead of
        // calling failRequest, so a background reload never shows an error.
        if (dropped || !shouldApplyQuote) {
            return
        }
        // previous is the snapshot reloadHistory started from, used only if the content has since
        // become null.
        val currentValuationState = loadState.value.value ?: previous
        // Same order as in loadQuoteSnapshot, with one more step: the previous history is tried,
        // if it matches, before one is built from the key.
        val history =
            result.history?.currentValue
                ?: currentValuationState.history?.takeIf {
                    it.matches(requestKey.source, requestKey.interval)
                }
                ?: previous.history?.takeIf { it.matches(requestKey.source, requestKey.interval) }
                ?: TorteMexRequestMapper.toRequest(requestKey)
        val refreshedQuote =
            if (result.quoteSucceeded) {
                result.quote
            } else {
                currentValuationState.quote
            }
        // copy keeps the current header and replaces only the quote and history.
        loadState.value =
            PageState.RefreshingState(
                currentValuationState.copy(
                    quote =
                        TorteMexStateUpdater.applyQuoteUpdate(
                            refreshedQuote,
                            detailViewModel.realtimeQuoteUpdate.value,
                        ),
                    history = history,
                )
            )
    }

    private fun applyHistory(requestKey: TorteMexMarketRequestKey, history: TorteMexHistory) {
        // Intermediate history is applied only while the key is current and content exists.
        if (!requestKeyStore.isCurrent(requestKey)) {
            return
        }
        val currentValuationState = loadState.value.value ?: return
        loadState.value = PageState.RefreshingState(currentValuationState.copy(history = history))
    }

    /**
     * Runs when the switch job errors: a matching history already shown, for example one pushed by
     * applyHistory, is kept; otherwise one built from the key is set.
     */
    private fun applyHistoryFallback(
        requestKey: TorteMexMarketRequestKey,
        previous: TorteMexValuationSnapshot,
    ) {
        if (!requestKeyStore.isCurrent(requestKey)) {
            return
        }
        val currentHistory =
            loadState.value.value?.history?.takeIf {
                it.matches(requestKey.source, requestKey.interval)
            }
        if (currentHistory != null) {
            return
        }
        // Built from previous rather than the live state, so the header and quote are those from
        // before the switch.
        loadState.value =
            PageState.RefreshingState(
                previous.copy(history = TorteMexRequestMapper.toRequest(requestKey))
            )
    }

    private fun applyHistoryResult(
        requestKey: TorteMexMarketRequestKey,
        previous: TorteMexValuationSnapshot,
        cacheResult: CacheResult<TorteMexHistory?>,
    ) {
        if (!requestKeyStore.isCurrent(requestKey)) {
            return
        }
        val currentValuationState = loadState.value.value ?: previous
        val currentHistory =
            currentValuationState.history?.takeIf {
                it.matches(requestKey.source, requestKey.interval)
            }
        // Fresh, Unchanged and Failure never overwrite a matching history already shown, which
        // applyHistory may have set from the callback; Updated always replaces it, and Dropped
        // changes nothing.
        val history =
            when (cacheResult) {
                is CacheResult.Fresh -> {
                    if (currentHistory != null) {
                        return
                    }
                    cacheResult.value
                }
                is CacheResult.Updated -> cacheResult.value
                is CacheResult.Unchanged -> {
                    if (currentHistory != null) {
                        return
                    }
                    cacheResult.value
                }
                is CacheResult.Dropped -> return
                is CacheResult.Failure -> {
                    if (currentHistory != null) {
                        return
                    }
                    // Failure falls back to the value cached before the failure, and then to one
                    // built from the key.
                    cacheResult.previous
                        ?: TorteMexRequestMapper.toRequest(requestKey)
                }
            }
        loadState.value = PageState.RefreshingState(currentValuationState.copy(history = history))
    }

    private fun failRequest(requestKey: TorteMexMarketRequestKey, error: Throwable?) {
        if (!requestKeyStore.isCurrent(requestKey)) {
            return
        }
        // The fallback keeps all shown content but makes sure the history matches the key,
        // building one from the key when it does not.
        val currentValuationState = loadState.value.value
        val fallbackState =
            currentValuationState?.let { state ->
                val history =
                    state.history?.takeIf { it.matches(requestKey.source, requestKey.interval) }
                        ?: TorteMexRequestMapper.toRequest(requestKey)
                state.copy(history = history)
            }
        // A failed refresh keeps the shown content and only reports the failure.
        if (refreshFlow.value == RefreshState.REFRESHING && fallbackState != null) {
            showToast(ResourceUtils.getStringFromApp(R.string.refresh_failed))
            return
        }

        // Outside a refresh, or with no content, the page enters ErrorState; fallbackState is null
        // when nothing has loaded, and error is null for failures that threw nothing.
        loadState.value = PageState.ErrorState(fallbackState, error)
    }

    private fun trackJob(job: Job) {
        activeJob = job
        // Identity check, so a replaced job that finishes later does not clear the newer one.
        job.invokeOnCompletion { if (activeJob === job) activeJob = null }
    }

    private fun clearRefreshRequest(requestKey: TorteMexMarketRequestKey) {
        // Only the refresh that set activeRequestKey can reset the flag; all three of its
        // callbacks may call this, and the first match clears it.
        if (activeRequestKey == requestKey) {
            activeRequestKey = null
            refreshFlow.value = RefreshState.IDLE
        }
    }
}
