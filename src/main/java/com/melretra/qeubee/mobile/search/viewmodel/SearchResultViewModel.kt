/*
 * Runs keyword searches through a lazily created repository and publishes the categorized results
 * on a replaying shared flow, so a collector that subscribes later still gets the latest list.
 * Each search call records a request key and cancels the previous job, and the callbacks compare
 * against that key so only the newest request may emit. A blank keyword or resetResults cancels
 * the job, clears the key and emits null.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.tortemex.search.SearchRepository
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.network.response.BaseResp

open class SearchResultViewModel : BaseViewModelN() {
    /**
     * Data-class equality over all three arguments lets the callbacks tell whether their request
     * is still the current one.
     */
    private data class SearchRequestKey(
        val keyword: String,
        val appCategory: String?,
        val newsSectionId: String?
    )

    private val repository: SearchRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        SearchRepository()
    }

    private var search_job: Job? = null
    private var currentRequest: SearchRequestKey? = null

    /**
     * replay = 1 keeps the last value for new collectors, and the extra buffer slot lets tryEmit
     * succeed without suspending.
     */
    private val searchResultsFlow = MutableSharedFlow<List<Search2CategoryData>?>(replay = 1, extraBufferCapacity = 1)
    val searchResults: SharedFlow<List<Search2CategoryData>?> = searchResultsFlow.asSharedFlow()

    fun resetResults() {
        search_job?.cancel()
        search_job = null
        currentRequest = null
        searchResultsFlow.tryEmit(null)
    }

    open fun search(keyword: String, appCategory: String? = null, newsSectionId: String? = null) {
        if (keyword.isBlank()) {
            resetResults()
            return
        }
        val requestKey = SearchRequestKey(keyword, appCategory, newsSectionId)
        currentRequest = requestKey
        search_job?.cancel()
        search_job = launchRequest(
            block = {
                val resp = repository.searchKeyword(keyword,appCategory, newsSectionId)
                @Suppress("UNCHECKED_CAST")
                repository.sortByCategory((resp as? BaseResp<*>)?.content as? List<Search2CategoryData>)
            },
            onSuccess = { categorizedResults ->
                // Ignore results of a request that has been superseded
                if (currentRequest == requestKey) {
                    searchResultsFlow.tryEmit(categorizedResults)
                }
            },
            onError = {
                if (currentRequest == requestKey) {
                    // A failed current request clears the results to null, the same as a reset.
                    searchResultsFlow.tryEmit(null)
                }
            }
        )
    }
}
