/*
 * Loads the issuer of the bond shown by the detail view model and exposes it as a page state, plus
 * a separate pull-to-refresh state. ensureLoaded, retry and refresh all end in requestContent,
 * which takes the issuer code from currentHeader and fetches through the data source by isin. In
 * requestContent, LoadedState marks a fetch in flight, RefreshingState holds fetched content, and
 * failures become ErrorState.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuer

import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailViewModel
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import format.cleanOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.paging.RefreshState
import tortemex.detail.repository.TorteMexDetailDataSource
import tortemex.detail.repository.TorteMexDetailRepository
import res.R
import app.keyboard.getStringFromApp
import overseas.bond2.TorteMexIssuer

class TorteMexIssuerViewModel(
    private val detailViewModel: TorteMexDetailViewModel,
    private val dataSource: TorteMexDetailDataSource = TorteMexDetailRepository()
) : BaseViewModelN() {
    private val contentMutableState = MutableStateFlow<PageState<TorteMexIssuer?>>(PageState.IdleState)
    val contentState: StateFlow<PageState<TorteMexIssuer?>> = contentMutableState.asStateFlow()

    private val refreshMutableState = MutableStateFlow(RefreshState.IDLE)
    val refreshState: StateFlow<RefreshState> = refreshMutableState.asStateFlow()

    fun ensureLoaded() {
        loadContentRequest(force = false)
    }

    /**
     * Forced, so it also runs from ErrorState or after content has arrived. Only a fetch already
     * in flight blocks it.
     */
    fun retry() {
        loadContentRequest(force = true)
    }

    fun refresh() {
        // A pull that arrives while one is already running is ignored. Each callback of the launch
        // sets the state back to IDLE.
        if (refreshMutableState.value == RefreshState.REFRESHING) return
        refreshMutableState.value = RefreshState.REFRESHING
        launchRequest(
            block = {
                if (!detailViewModel.refreshBondInfo()) {
                    showToast(getStringFromApp(R.string.bond_network_error))
                    return@launchRequest
                }
                val header = detailViewModel.currentHeader ?: return@launchRequest
                requestContent(
                    skyCode = header.issuerSkyCode.cleanOrNull(),
                    force = true
                )
            },
            onSuccess = {
                refreshMutableState.value = RefreshState.IDLE
            },
            onError = { throwable ->
                publishFailure(throwable)
                refreshMutableState.value = RefreshState.IDLE
            },
            onCancel = {
                refreshMutableState.value = RefreshState.IDLE
            }
        )
    }

    private fun loadContentRequest(force: Boolean) {
        launchMainCancellable(block = {
            val header = detailViewModel.currentHeader ?: return@launchMainCancellable
            requestContent(header.issuerSkyCode.cleanOrNull(), force)
        }, onSuccess = {
        }, onError = {
            publishFailure(it)
        })
    }

    /**
     * The current value is kept inside the error, so content fetched earlier stays available to
     * the screen.
     */
    private fun publishFailure(throwable: Throwable?) {
        contentMutableState.value = PageState.ErrorState(contentMutableState.value.value, throwable)
    }

    /**
     * From IdleState a call with force false fetches. From ErrorState only retry or refresh, which
     * pass force true, get past the checks. From LoadedState every call returns at once.
     */
    suspend fun requestContent(skyCode: String?, force: Boolean) {
        val currentState = contentMutableState.value
        if (currentState is PageState.LoadedState) return
        if (!force && currentState !is PageState.IdleState) return

        // During a pull-to-refresh over loaded content, that content stays shown instead of a loading or error state.
        val keepLastGoodData = refreshMutableState.value == RefreshState.REFRESHING &&
            currentState is PageState.RefreshingState
        // Marks the fetch as in flight while keeping the old value, so overlapping calls stop at
        // the first check.
        if (!keepLastGoodData) {
            contentMutableState.value = PageState.LoadedState(currentState.value)
        }
        if (skyCode == null) {
            if (!keepLastGoodData) {
                publishFailure(null)
            }
            return
        }
        safeCall {
            dataSource.fetchIssuer(detailViewModel.isin, skyCode)
        }.onSuccess { result ->
            if (result?.success == true) {
                // A response with success true replaces the content, even when the old content was
                // kept during a refresh. Any other result or an exception becomes an error unless
                // the old content is being kept.
                contentMutableState.value = PageState.RefreshingState(result.content)
            } else if (!keepLastGoodData) {
                publishFailure(null)
            }
        }.onFailure { error ->
            if (!keepLastGoodData) {
                publishFailure(error)
            }
        }
    }
}
