/*
 * Shows futures search results. performSearch sends the current keyword with the category
 * "FUTURES" to SearchFuturesViewModel. onBindData collects that model's searchResults flow into
 * applyResults, which either fills the SearchResultAdapter or swaps the list for the empty-state
 * layout. The view model is built by the nested Factory, scoped to this fragment, and exposed to
 * the base class through the viewModel override. Tapping an item reported with source code 5 opens
 * BrinoToActivity with the item's contract code and bond id.
 */
package com.melretra.qeubee.mobile.search.fragment

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2FuturesItem
import com.melretra.qeubee.mobile.search.viewmodel.SearchFuturesViewModel
import search.SearchResultAdapter

class SearchFuturesFragment :
    SearchBaseFragment<FragmentSearchResultBinding, SearchFuturesViewModel>() {

    private val adapter = SearchResultAdapter(showHeaders = false)
    /**
     * Not synchronized. It is resolved from this fragment's ViewModelStore on first access, so
     * every later read returns the same instance.
     */
    private val resultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, Factory())[SearchFuturesViewModel::class.java]
    }

    override fun performSearch() {
        Log.d("jdoe", "期货,loadData currentKeyword:${keyword}")
        adapter.keyword = keyword
        // Nothing is returned here. Results arrive later through searchResults, which onBindData
        // routes to applyResults.
        viewModel.search(keyword, "FUTURES")
    }

    override fun onBindData() {
        viewModel.searchResults.collectFlowAction { results -> applyResults(results) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchResultBinding {
        return FragmentSearchResultBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        requireBinding().rvSearchResults.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchFuturesFragment.adapter
        }
        // The empty-state layout starts hidden and is made visible only by showEmptyState.
        requireBinding().contentLayout.isVisible = false
        setupRecyclerViewScrollListener(requireBinding().rvSearchResults, requireBinding().backToTopButton)
        // Only source code 5 is handled here, so clicks reported with any other code do nothing.
        adapter.onItemClick = { from, data ->
            when (from) {
                // futures result item
                5 -> {
                    openBrinoTo(data as Search2FuturesItem)
                }
            }
        }
    }

    fun openBrinoTo(futures: Search2FuturesItem) {
        // Navigation proceeds only when ThrottleGate.isWithinInterval() returns false.
        if (!ThrottleGate.isWithinInterval()) {
            // Both values become intent extras, so if either is null or empty the tap is dropped
            // without feedback.
            if (futures.contractCode.isNullOrEmpty() || futures.bondId.isNullOrEmpty()) {
                return
            }
            val intent = Intent(context, BrinoToActivity::class.java)
            intent.putExtra("futureCode", futures.contractCode)
            intent.putExtra("futureKey", futures.bondId)
            startActivity(intent)
        }
    }

    override fun onInput(text: String) {
        super.onInput(text)
        adapter.keyword = text
    }

    override fun onSubmit(text: String) {
        super.onSubmit(text)
        adapter.keyword = text
    }

    private fun applyResults(results: List<Any?>?) {
        // The list is shown if at least one category has items. For example, categories with 0 and
        // 3 items show the list, while two categories with 0 items, or a null list, give the empty
        // state.
        if (results.isNullOrEmpty() || !results.any { (it as Search2CategoryData).data?.items?.isNotEmpty() == true }) {
            showEmptyState()
            return
        }
        requireBinding().rvSearchResults.isVisible = true
        requireBinding().contentLayout.isVisible = false
        // Only Search2CategoryData entries reach the adapter.
        adapter.setCategories(results.filterIsInstance<Search2CategoryData>())
    }
    private fun showEmptyState() {
        requireBinding().rvSearchResults.isVisible = false
        requireBinding().contentLayout.isVisible = true
    }

    class Factory() : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns a new SearchFuturesViewModel whatever modelClass is asked for.
            return SearchFuturesViewModel() as T
        }
    }

    override val viewModel: SearchFuturesViewModel get() {
        return resultViewModel
    }
}
