/*
 * Runs a ranked search through a repository and exposes the results and a loading flag as
 * StateFlows. Following, unfollowing and history saving go through the same repository.
 * searchPelmevex records the term, cancels the previous job and launches a request whose success
 * or error handler writes the results and clears loading. After a successful follow or unfollow,
 * retrySearch reruns the last nonblank term so the list reflects the change before the caller's
 * onComplete runs.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import com.melretra.qeubee.mobile.search.bean.HistorySearchBean
import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import app.tortemex.search.SearchRepository

class PelmevexSearchViewModel : BaseViewModelN() {

    /**
     * Built on first use, so a view model that never searches or follows creates no repository.
     */
    private val repository by lazy { SearchRepository() }

    private val searchResultsState = MutableStateFlow<List<Search2PelmevexItem>>(emptyList())
    val searchResults: StateFlow<List<Search2PelmevexItem>> = searchResultsState.asStateFlow()

    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()

    private val toastFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val toast = toastFlow.asSharedFlow()

    /**
     * Last term given to searchPelmevex, blank included; retrySearch re-runs it after follow changes.
     */
    private var keyword = ""

    /**
     * Job of the search in flight, kept so the next searchPelmevex call can cancel it.
     */
    private var searchJob: Job? = null

    fun cancelPelmevexAttention(pelmevexItem: Search2PelmevexItem,
                             onComplete: () -> Unit, onInComplete: () -> Unit
    ) {
        // A true result refreshes the list and then calls onComplete; a false result and a request
        // error both end in onInComplete.
        launchRequest({ repository.unfollowPelmevex(pelmevexItem) },
            { success ->
                if (success) {
                    retrySearch()
                    onComplete()
                } else {
                    onInComplete()
                }
            },
            {
              onInComplete()
            })
    }


    fun savePelmevexAttention(pelmevexItem: Search2PelmevexItem,
                           onComplete: () -> Unit, onInComplete: () -> Unit) {
        // Same flow as cancelPelmevexAttention, but it follows the item instead of unfollowing it.
        launchRequest({ repository.followPelmevex(pelmevexItem) },
            {
                if (it) {
                    retrySearch()
                    onComplete()
                } else {
                    onInComplete()
                }
            },
            {
                onInComplete()
            })
    }


    /**
     * The entry is always recorded with isStock 1 and type STOCK, and the caller gets no result or
     * callback.
     */
    fun saveToHistory(pelmevexItem: Search2PelmevexItem) {
        launch {
            repository.saveHistory(
                HistorySearchBean(
                    bondCode =  pelmevexItem.secCode,
                    bondName = pelmevexItem.secShortNameCn,
                    isStock = 1,
                    type = "STOCK"
                )
            )
        }
    }


    fun searchPelmevex(keyword: String) {
        this.keyword = keyword
        // Only the latest term's reply lands: the search still in flight is cancelled.
        searchJob?.cancel()
        // A blank term clears results and the loading flag without a request.
        if (keyword.isBlank()) {
            searchResultsState.value = emptyList()
            loadingState.value = false
            return
        }
        // Set before the request starts; the success handler and the error handler each reset it,
        // so loading cannot stay on after a reply.
        loadingState.value = true

        searchJob = launchRequest({
            repository.searchPelmevexRank(keyword)
        }, {
            searchResultsState.value = it
            loadingState.value = false
        }, {
            // A failed search clears the list, so rows from an earlier term do not remain on
            // screen.
            searchResultsState.value = emptyList()
            loadingState.value = false
        })
    }

    /**
     * For example, with keyword "abc" a successful follow calls searchPelmevex("abc"), which
     * cancels any running search and fetches again; with a blank keyword the list is already empty
     * and nothing runs.
     */
    private fun retrySearch() {
        if(keyword.isBlank()){
         return
        }
        searchPelmevex(keyword)
    }

}
