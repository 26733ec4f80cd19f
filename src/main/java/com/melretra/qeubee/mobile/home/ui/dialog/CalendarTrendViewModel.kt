/*
 * Drives the trend chart of a calendar dialog. start stores an index code, loadHistory asks
 * HomeApiRepository for its last two years of economic history through a ScopedLoader, and the
 * mapped points are published as a PageState in a StateFlow. The state begins as IdleState and is
 * reset to it by close, which also cancels the loader's task, as onCleared does. retry reuses the
 * stored code and passes the current state as the fallback, and does nothing while a task is
 * active.
 */
package com.melretra.qeubee.mobile.home.ui.dialog

import androidx.lifecycle.viewModelScope
import app.home.api.HomeApiRepository
import com.melretra.qeubee.mobile.home.api.req.CalendarEconomicHistoryReq
import com.melretra.qeubee.mobile.home.ui.model.CalendarUiState
import com.melretra.qeubee.mobile.home.ui.model.mapHistory
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The Clock sets what counts as today for both the request window and the history filter, so a
 * fixed Clock makes both predictable.
 */
class CalendarTrendViewModel(
    private val clock: java.time.Clock = java.time.Clock.systemDefaultZone()
) : BaseViewModelN() {

    /**
     * The repository is built only when service is first read.
     */
    private val serviceLazy = lazy { HomeApiRepository() }

    val service: HomeApiRepository
        get() = serviceLazy.value

    private val requestHandler = ScopedLoader(viewModelScope)

    private val stateFlow = MutableStateFlow<PageState<List<CalendarUiState.TrendPoint>>>(PageState.IdleState)

    val state: StateFlow<PageState<List<CalendarUiState.TrendPoint>>> = stateFlow.asStateFlow()

    /**
     * Holds the active code; null means closed, which turns retry into a no-op.
     */
    private var currentIndexCode: String? = null

    /**
     * Activates trend loading for the given index code.
     *
     * A blank code closes the trend instead; the code that is already
     * active is ignored.
     */
    fun start(indexCode: String) {
        if (indexCode.isBlank()) {
            close()
            return
        }
        // Repeating the active code starts no new request, even if the last one failed; retry
        // covers that case.
        if (currentIndexCode == indexCode) {
            return
        }

        currentIndexCode = indexCode
        // A fresh start passes IdleState as the fallback, so a failure carries no earlier points.
        loadHistory(indexCode, PageState.IdleState)
    }

    /**
     * Disables trend loading immediately.
     */
    fun close() {
        requestHandler.cancel()
        currentIndexCode = null
        stateFlow.value = PageState.IdleState
    }

    override fun onCleared() {
        requestHandler.cancel()
        super.onCleared()
    }

    /**
     * Loads the last two years of trend history for a given indexCode.
     */
    private fun loadHistory(indexCode: String, orgState: PageState<List<CalendarUiState.TrendPoint>>) {
        // The same today value feeds the request window and mapHistory, so both use the same
        // two-year bounds.
        val today = LocalDate.now(clock)
        val req = CalendarEconomicHistoryReq(
            CalendarEconomicHistoryReq.Params(
                startDate = today.minusYears(2L).toString(),
                endDate = today.toString(),
                indexCode = indexCode
            )
        )

        requestHandler.startTask(
            value = indexCode,
            force = true,
            onStart = {
                showLoading(orgState)
            },
            onCancel = {
                applyState(orgState)
            },
        ) { token ->
            val result = safeCall {
                service.fetchEconomicHistory(req)
            }
            // Only a successful response with non-null content becomes RefreshingState; a false
            // success flag, null content or a thrown error each become ErrorState holding the
            // fallback's data.
            val newState = result.fold(
                onSuccess = { resp ->
                    val historyList = resp.content
                    if (resp.success && historyList != null) {
                        PageState.RefreshingState(historyList.mapHistory(today))
                    } else {
                        PageState.ErrorState(orgState.value)
                    }
                },
                onFailure = { error ->
                    PageState.ErrorState(orgState.value, error)
                }
            )

            val isSuccess = newState is PageState.RefreshingState

            // The success flag goes to the token together with the write that publishes newState.
            token.complete(isSuccess) {
                stateFlow.value = newState
            }
        }
    }

    /**
     * Retries the current request if available.
     */
    fun retry() {
        val code = currentIndexCode ?: return
        // A running request blocks retry; otherwise the current state becomes the fallback, so its
        // data survives another failure.
        if (requestHandler.isActive()) return
        loadHistory(code, stateFlow.value)
    }

    private fun showLoading(orgState: PageState<List<CalendarUiState.TrendPoint>>) {
        // While loading, the fallback's data is shown again as LoadedState.
        stateFlow.value = PageState.LoadedState(orgState.value)
    }

    private fun applyState(state: PageState<List<CalendarUiState.TrendPoint>>) {
        stateFlow.value = state
    }


}
