/*
 * Shows live-stream search results. performSearch sends the keyword with "LIVE", onBindData
 * collects searchResults into applyResults, and applyResults either fills the SearchResultAdapter
 * or shows the empty state. The view model comes from the nested Factory and is scoped to this
 * fragment. Tapping an item reported with source code 3 hands its id to PlaybackNavigator.
 */
package com.melretra.qeubee.mobile.search.fragment

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2LiveItem
import com.melretra.qeubee.mobile.search.viewmodel.SearchLiveViewModel
import playback.PlaybackNavigator
import search.SearchResultAdapter

class SearchLiveFragment :
    SearchBaseFragment<FragmentSearchResultBinding, SearchLiveViewModel>() {
    private val adapter = SearchResultAdapter(showHeaders = false)
    /**
     * Resolved lazily without synchronization, so all reads after the first return the same
     * fragment-scoped instance.
     */
    private val resultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, Factory())[SearchLiveViewModel::class.java]
    }

    override fun performSearch() {
        Log.d("jdoe", "直播,loadData currentKeyword:${keyword}")
        adapter.keyword = keyword
        // The outcome is delivered later through searchResults.
        viewModel.search(keyword, "LIVE")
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
            adapter = this@SearchLiveFragment.adapter
        }
        requireBinding().contentLayout.isVisible = false
        // Only source code 3 is handled; clicks with any other code do nothing.
        adapter.onItemClick = { from, data ->
            when (from) {
                // live result item
                3 -> {
                    openLiveRoom(data as Search2LiveItem)
                }
            }
        }
        setupRecyclerViewScrollListener(requireBinding().rvSearchResults, requireBinding().backToTopButton)
    }
    fun openLiveRoom(live: Search2LiveItem) {
        // An item with a null id returns here without opening anything.
        PlaybackNavigator.open(requireContext(), live.id ?: return, false)
    }
    override fun onInput(text: String) {
        super.onInput(text)
        // Keeps adapter.keyword in step with the latest typed text.
        adapter.keyword = text
    }

    override fun onSubmit(text: String) {
        super.onSubmit(text)
        adapter.keyword = text
    }

    private fun applyResults(results: List<Any?>?) {
        // The list appears once any category has non-empty items. For example, 0 and 1 items show
        // the list, while all categories being empty give the empty state.
        if (results.isNullOrEmpty() || !results.any { (it as Search2CategoryData).data?.items?.isNotEmpty() == true }) {
            showEmptyState()
            return
        }
        // The two views are set together so that exactly one of the list and the empty-state
        // layout is visible.
        requireBinding().rvSearchResults.isVisible = true
        requireBinding().contentLayout.isVisible = false
        adapter.setCategories(results.filterIsInstance<Search2CategoryData>())
    }
    private fun showEmptyState() {
        requireBinding().rvSearchResults.isVisible = false
        requireBinding().contentLayout.isVisible = true
    }
    class Factory() : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SearchLiveViewModel() as T
        }
    }

    override val viewModel: SearchLiveViewModel get() {
        return resultViewModel
    }
}
