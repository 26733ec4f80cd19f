/*
 * Loads issue statistics for one of two periods, "1D" or "7D", and exposes them as a StateFlow of
 * page states. Each load passes issueState, issueScope and a fetch for the current period to a
 * PageLoader. selectIssue switches the period and reloads with loading shown, while
 * refreshByPolling reloads without it.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.home.bean.IssueBean
import com.melretra.qeubee.ui.page.state.PageLoader
import com.melretra.qeubee.ui.page.state.PageState
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.state.loadingState
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.market.MarketApiClient
import app.paging.ActionHandler
import app.paging.LoadFeedback
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NewBondViewModel : BaseViewModelN() {

    /**
     * The synchronized lazy builds the client once, on first use, even if several threads reach it
     * at the same time.
     */
    private val repositoryLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createRepository()
    }

    private val repository: MarketApiClient by repositoryLazy

    private var period = "1D"
    /**
     * Shared by loadInitial and prefetchPage. Once it is true, prefetchPage does nothing.
     */
    private var initialRequested = false

    private val issueScope = ScopedLoader(viewModelScope)
    private val issueState = MutableStateFlow<PageState<Any?>>(PageState.IdleState)

    // The loader writes only IssueBean values into the state.
    @Suppress("UNCHECKED_CAST")
    private val issueFlow = issueState as StateFlow<PageState<IssueBean>>

    private fun createRepository(): MarketApiClient {
        return MarketApiClient()
    }

    /**
     * Returns content only when the response reports success, and null otherwise. Exceptions from
     * statistic are not caught here.
     */
    suspend fun fetchIssue(period: String): IssueBean? {
        val response = repository.statistic(period)
        val data = response.content
        if (response.success){
            return data
        }
        return null
    }


    fun loadIssue(): ActionHandler {
        // Copying period into a local keeps the fetch on the period current at call time, even if
        // selectIssue changes it before the lambda runs.
        val requestedPeriod = period
        return PageLoader(issueState, LoadFeedback.CONTENT, issueScope).loadValue(requestedPeriod) { fetchIssue(requestedPeriod) }
    }

    fun reloadIssue(
        showLoading: Boolean,
        feedback: LoadFeedback = LoadFeedback.CONTENT
    ): ActionHandler {
        val requestedPeriod = period
        // A loading reload shows the loading state where no issue is held yet.
        if (showLoading) {
            issueState.value = issueState.value.loadingState()
        }
        return PageLoader(issueState, feedback, issueScope).loadValue(requestedPeriod) { fetchIssue(requestedPeriod) }
    }

    val issue get() = issueFlow

    val selectedIssuePosition: Int
        get() {
            // Any period other than "1D" reports position 1.
            return  if (period == "1D") {
                0
            } else {
                1
            }
        }

    fun loadInitial(): ActionHandler {
        initialRequested = true
        return loadIssue()
    }
    fun prefetchPage(){
        if (initialRequested) return
        initialRequested = true
        loadIssue()
    }
    fun refresh() = reloadIssue(true)

    fun refreshByPolling(feedback: LoadFeedback = LoadFeedback.CONTENT) = reloadIssue(false, feedback)

    fun selectIssue(position:Int): ActionHandler?{
        // Only positions 0 and 1 are accepted. For example, 2 returns null and leaves period
        // unchanged.
        if (position < 0 || position>=2) return null
        period = if (position == 0){
            "1D"
        } else {
            "7D"
        }
      return  refresh()
    }

    companion object
}
