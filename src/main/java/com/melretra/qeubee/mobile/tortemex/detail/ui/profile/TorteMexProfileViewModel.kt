/*
 * Loads a bond profile page for the header held by the shared detail view model: core info, quote
 * and important terms are fetched for its isin and published together as one snapshot in
 * contentState. ensureLoaded, retry and refresh all lead to loadContent, which uses the current
 * page state to decide whether a load may start. A collector started at construction folds each
 * non-null realtime quote into whatever state is current. refreshState tracks only pull-to-refresh
 * and returns to IDLE on success, error or cancellation.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.profile

import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailViewModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import overseas.bond2.TorteMexHeader
import overseas.bond2.TorteMexProfileSnapshot
import overseas.bond2.TorteMexStateUpdater
import app.paging.RefreshState
import tortemex.detail.repository.TorteMexDetailDataSource
import tortemex.detail.repository.TorteMexDetailRepository
import resources.Strings
import app.keyboard.ResourceUtils

class TorteMexProfileViewModel(
    private val detailViewModel: TorteMexDetailViewModel,
    private val dataSource: TorteMexDetailDataSource = TorteMexDetailRepository()
) : BaseViewModelN() {

    private val contentMutableState =
        MutableStateFlow<PageState<TorteMexProfileSnapshot>>(PageState.IdleState)
    val contentState: StateFlow<PageState<TorteMexProfileSnapshot>> =
        contentMutableState.asStateFlow()

    private val refreshMutableState = MutableStateFlow(RefreshState.IDLE)
    val refreshState: StateFlow<RefreshState> =
        refreshMutableState.asStateFlow()

    init {
        observeRealtimeQuote()
    }

    fun ensureLoaded() {
        loadProfile(force = false)
    }

    fun refresh() {
        // Drops a second refresh while one is running; each completion callback below clears the
        // flag.
        if (refreshState.value == RefreshState.REFRESHING) return
        refreshMutableState.value = RefreshState.REFRESHING
        launchMainCancellable(
            block = {
                val success = detailViewModel.refreshBondInfo()
                if (success) {
                    // Content reloads only after the bond info refresh succeeds and a header
                    // exists; force lets a page that already holds results or an error load again.
                    detailViewModel.currentHeader
                        ?.let { loadContent(it, force = true) }
                } else {
                    // A failed bond info refresh leaves the content untouched and only shows a
                    // toast.
                    showToast(ResourceUtils.getStringFromApp(Strings.refreshFailed))
                }
            },
            onSuccess = {
                refreshMutableState.value = RefreshState.IDLE
            },
            onError = { error ->
                publishFailure(error)
                refreshMutableState.value = RefreshState.IDLE
            },
            onCancelled = {
                refreshMutableState.value = RefreshState.IDLE
            }
        )
    }

    fun retry() {
        loadProfile(force = true)
    }

    private fun loadProfile(force: Boolean) {
        launchMainCancellable(
            block = {
                detailViewModel.currentHeader?.let { header ->
                    loadContent(header = header, force = force)
                }
            },
            onSuccess = {
            },
            onError = ::publishFailure
        )
    }

    private suspend fun loadContent(
        header: TorteMexHeader,
        force: Boolean
    ) {
        val currentState = contentMutableState.value
        // LoadedState is set below before the requests start, so it marks a load in flight and
        // even a forced call returns here.
        if (currentState is PageState.LoadedState) {
            return
        }
        // Without force, only a page that has not been loaded yet starts loading
        if (!force && currentState !is PageState.IdleState) {
            return
        }

        // Keeps any previous content value while marking the load as in progress.
        contentMutableState.value = PageState.LoadedState(currentState.value)
        val (coreInfoResult, quoteResult, importantTermsResult) = fetchConcurrently(
            { dataSource.fetchCoreInfo(detailViewModel.isin) },
            { dataSource.fetchQuote(detailViewModel.isin) },
            { dataSource.fetchImportantTerms(detailViewModel.isin) }
        )
        // A section counts only if its request did not throw and its success flag is set;
        // otherwise that part of the snapshot is null.
        val coreInfoResp = coreInfoResult.getOrNull()?.takeIf { it.success }
        val quoteResp = quoteResult.getOrNull()?.takeIf { it.success }
        val importantTermsResp = importantTermsResult.getOrNull()?.takeIf { it.success }
        // The page fails only when all three sections are missing. If core info throws, the quote
        // returns success=false and terms throws, the core info exception is published. If none of
        // the requests threw, the error is null.
        if (coreInfoResp == null && quoteResp == null && importantTermsResp == null) {
            val failure = coreInfoResult.exceptionOrNull()
                ?: quoteResult.exceptionOrNull()
                ?: importantTermsResult.exceptionOrNull()
            publishFailure(failure)
            return
        }

        // Reads the latest realtime update at the moment the fetch completes and merges it with
        // the fetched quote.
        val mergedQuote = TorteMexStateUpdater.mergeQuote(
            loadedQuote = quoteResp?.content,
            realtimeQuote = detailViewModel.realtimeQuoteUpdate.value
        )
        // The result is published as RefreshingState, which is neither Loaded nor Idle, so a later
        // ensureLoaded does nothing while refresh and retry still reload.
        contentMutableState.value = PageState.RefreshingState(
            TorteMexProfileSnapshot(
                header = header,
                coreInfo = coreInfoResp?.content,
                quote = mergedQuote,
                importantTerms = importantTermsResp?.content
            )
        )
    }

    private fun observeRealtimeQuote() {
        launch {
            detailViewModel.realtimeQuoteUpdate.collect { update ->
                val nextUpdate = update ?: return@collect
                // update applies the change atomically against the current value, so it cannot
                // overwrite a state that loadContent sets at the same time.
                contentMutableState.update { currentState ->
                    TorteMexStateUpdater.applyQuoteToProfileState(currentState, nextUpdate)
                }
            }
        }
    }

    private fun publishFailure(error: Throwable?) {
        // Keeps the last content value, so sections already shown stay alongside the error.
        contentMutableState.value = PageState.ErrorState(
            value = contentMutableState.value.value,
            error = error
        )
    }
}
