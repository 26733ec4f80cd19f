/*
 * Loads the category content for the bond on the host detail screen and exposes it through content
 * and refresh state flows. ensureLoaded, retry and refresh all end in loadContent, which runs only
 * once the detail view model holds a header. It also refuses overlapping or repeated loads by
 * checking the current content state. Failures become an error state that keeps the last value.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.category

import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailViewModel
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import overseas.bond2.TorteMexCategory
import app.paging.RefreshState
import tortemex.detail.repository.TorteMexDetailDataSource
import tortemex.detail.repository.TorteMexDetailRepository
import strings.Strings
import app.keyboard.ResourceUtils

class TorteMexCategoryViewModel(
    private val detailViewModel: TorteMexDetailViewModel,
    private val dataSource: TorteMexDetailDataSource = TorteMexDetailRepository()
) : BaseViewModelN() {

    private val contentStateFlow = MutableStateFlow<PageState<TorteMexCategory?>>(PageState.IdleState)
    val contentState: StateFlow<PageState<TorteMexCategory?>> = contentStateFlow.asStateFlow()

    /**
     * Blocks re-entry into refresh and tells loadContent that a pull-to-refresh is under way.
     */
    private val refreshStateFlow = MutableStateFlow(RefreshState.IDLE)
    val refreshState: StateFlow<RefreshState> = refreshStateFlow.asStateFlow()

    fun ensureLoaded() {
        launchLoad(force = false)
    }

    /**
     * Forced, so it also reloads after an error or over shown content, but not during a fetch.
     */
    fun retry() {
        launchLoad(force = true)
    }

    fun refresh() {
        if (refreshStateFlow.value == RefreshState.REFRESHING) return
        // Set before launching, so a second pull that arrives meanwhile returns at the check
        // above.
        refreshStateFlow.value = RefreshState.REFRESHING
        launchMainCancellable(
            block = {
                val headerResult = detailViewModel.refreshBondInfo()
                if (!headerResult) {
                    // A failed header refresh stops here with a toast and leaves the content state
                    // untouched. Each callback below resets the refresh state to IDLE.
                    showToast(ResourceUtils.getString(Strings.refreshFailed))
                    return@launchMainCancellable
                }
                if (detailViewModel.currentHeader == null) return@launchMainCancellable
                loadContent(force = true)
            },
            onSuccess = {
                refreshStateFlow.value = RefreshState.IDLE
            },
            onError = {
                publishFailure(it)
                refreshStateFlow.value = RefreshState.IDLE
            },
            onCancelled = {
                refreshStateFlow.value = RefreshState.IDLE
            }
        )
    }

    /**
     * Without a header, nothing is fetched and the content state stays as it is.
     */
    private fun launchLoad(force: Boolean) {
        launchMainCancellable(
            block = {
                if (detailViewModel.currentHeader == null) return@launchMainCancellable
                loadContent(force = force)
            },
            onSuccess = { },
            onError = { publishFailure(it) }
        )
    }

    private suspend fun loadContent(force: Boolean) {
        val currentState = contentStateFlow.value
        // LoadedState is set below while a fetch runs, so overlapping calls return here.
        if (currentState is PageState.LoadedState) return
        if (!force && currentState !is PageState.IdleState) return

        // A pull-to-refresh over shown content keeps that content instead of a loading or error page.
        val isRefreshing = refreshStateFlow.value == RefreshState.REFRESHING && currentState is PageState.RefreshingState
        // Example: a first load from IdleState sets LoadedState(null), and a successful response
        // then stores RefreshingState(content). A later non-forced call returns early at the idle
        // check.
        if (!isRefreshing) {
            contentStateFlow.value = PageState.LoadedState(currentState.value)
        }

        val result = runRequestCatching {
            dataSource.fetchCategory(detailViewModel.isin)
        }
        val resp = result.getOrNull()
        val content = resp?.takeIf { it.success }?.content
        if (resp?.success == true) {
            contentStateFlow.value = PageState.RefreshingState(content)
            return
        }

        // An unsuccessful response carries no exception, so the error state gets a null error. A
        // failed pull-to-refresh keeps the shown content and publishes no error.
        if (!isRefreshing) {
            publishFailure(result.exceptionOrNull())
        }
    }

    private fun publishFailure(error: Throwable?) {
        // The current value is kept, so content already shown remains under the error.
        val currentState = contentStateFlow.value
        contentStateFlow.value = PageState.ErrorState(
            value = currentState.value,
            error = error
        )
    }
}
