/*
 * Searches news with the category "NEWS" and publishes the results grouped by day as a StateFlow.
 * requestSearch skips blank or repeated keywords, stores the keyword and passes the reply to a
 * ResponseHandler bound to that keyword. Matching replies are filtered to NEWS categories,
 * flattened, sorted newest first and grouped by date string. A null content or an error for the
 * current keyword clears the stored keyword so the same term can be sent again, and resetSearch
 * does the same.
 */
package com.melretra.qeubee.mobile.search.viewmodel

import com.melretra.qeubee.mobile.search.api.ApiServiceSearch
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.SearchNewsModel
import com.melretra.qeubee.mobile.search.bean.SearchNewsModelItemData
import com.melretra.qeubee.mobile.search.bean.newsItems
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import rc.DateFormatter
import app.network.route.ServiceEndpoint
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.network.NetworkClient

class SearchNewsViewModel : BaseViewModelN() {
    private var keyword = ""
    private val mutableDataList = MutableStateFlow<List<SearchNewsModel>>(listOf())
    val dataList = mutableDataList.asStateFlow()

    fun requestSearch(keyword: String) {
        // For example, calling requestSearch("bond") twice sends one request; after resetSearch or
        // a failed reply, "bond" goes through again.
        if (keyword.isBlank() || keyword == this.keyword) {
            return
        }
        this.keyword = keyword
        requestLaunch(onSuccess = ResponseHandler(keyword, this)::handleResponse, onError = {
            if (keyword == this@SearchNewsViewModel.keyword) {
                this@SearchNewsViewModel.keyword = ""
                mutableDataList.value = listOf()
            }
        }
        ) {
            apiService.search4(keyword, "NEWS")
        }
    }

    fun resetSearch() {
        keyword = ""
        mutableDataList.value = listOf()
    }

    /**
     * Holds the keyword from request time and compares it with the view model's keyword when the
     * reply arrives.
     */
    private class ResponseHandler(private val keyword: String, private val viewModel: SearchNewsViewModel) {
        suspend fun handleResponse(response: BaseResp<List<Search2CategoryData>>) {
            // Drop responses that belong to an outdated keyword
            if (keyword != viewModel.keyword) {
                return
            }
            val dataList = response.content
            if (dataList != null) {
                val newsList = dataList.filter {
                    it.categoryCode == "NEWS"
                }.flatMap {
                    it.newsItems()
                }
                // groupBy keeps the order in which keys and items first appear, so days come
                // newest first and the items within each day stay newest first.
                val sortedListData = newsList.sortedWith(PublishTimeComparator()).groupBy {
                    DateFormatter.format(it.publishTime, "yyyy/MM/dd")
                }.map {
                    SearchNewsModel(it.key, it.value)
                }


                viewModel.mutableDataList.emit(sortedListData)
            } else {
                // Clears the keyword so the repeat check does not block a retry of the same term.
                viewModel.keyword = ""
                viewModel.mutableDataList.emit(listOf())
            }
        }
        private class PublishTimeComparator : Comparator<SearchNewsModelItemData> {
            override fun compare(o1: SearchNewsModelItemData, o2: SearchNewsModelItemData): Int {
                // The arguments are swapped so that later times sort first; compareValues ranks
                // null lowest, so items without a publishTime end up last.
                return compareValues(o2.publishTime, o1.publishTime)
            }
        }
    }

    /**
     * Created on the first requestSearch rather than when the view model is built.
     */
    private val apiService by lazy {
        NetworkClient.createService(ApiServiceSearch::class.java, ServiceEndpoint.WEB_QA) as ApiServiceSearch
    }
}
