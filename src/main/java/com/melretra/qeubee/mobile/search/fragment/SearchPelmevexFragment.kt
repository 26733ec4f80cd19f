/*
 * Lists PelmeVex search results and lets the user add or remove favourites on them. The page's
 * SearchResultViewModel is built by a private factory and scoped to this fragment. The
 * SearchViewModel comes from the host activity and is stored in `cache` by onBindingReady.
 * getSearchViewModel fails without that entry, so onBindingReady has to run before the data, view
 * and click code uses it. Each result emission fills the adapter and seeds favourite codes, and
 * each toggle updates both the view model and the adapter.
 */
package com.melretra.qeubee.mobile.search.fragment

import app.util.CommonUtils
import app.live.util.ToastHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.Search2PelmevexItem
import com.melretra.qeubee.mobile.search.viewmodel.SearchResultViewModel
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import search.SearchResultAdapter

@StabilityInferred(parameters = 0)
class SearchPelmevexFragment : SearchBaseFragment<FragmentSearchResultBinding, SearchResultViewModel>() {

    /**
     * Clicks on rows whose view type differs from VIEW_TYPE_PELMEVEX are ignored by the favourite
     * listener.
     */
    private val adapter = SearchResultAdapter(false)

    /**
     * Created on first access through a ViewModelProvider owned by this fragment;
     * LazyThreadSafetyMode.NONE adds no locking, so first access has to happen on a single thread.
     */
    private val resultViewModel: SearchResultViewModel by lazy(LazyThreadSafetyMode.NONE) { createResultViewModel() }

    /**
     * requireNotNull throws IllegalArgumentException if the cache has no entry for SearchViewModel
     * or holds another type there.
     */
    private fun getSearchViewModel(): SearchViewModel =
        requireNotNull(cache[SearchViewModel::class.java] as? SearchViewModel)

    /**
     * Swaps the list for contentLayout; initView hides contentLayout at start, so it appears only
     * from this call.
     */
    private fun showEmptyState() {
        requireBinding().rvSearchResults.visibility = View.GONE
        requireBinding().contentLayout.visibility = View.VISIBLE
    }

    private fun updateFavoriteCodes() {
        // Replaces the adapter's whole favourite set with the codes the view model currently
        // holds.
        adapter.favoritePelmevexIds = getSearchViewModel().getPelmevexFavoriteCodes()
    }

    private fun toggleFavorite(pelmevex: Search2PelmevexItem) {
        // The choice is made from SearchViewModel's collected state, not from what the adapter
        // shows.
        if (isFavorite(pelmevex)) {
            // In the first callback the view model's focus state is changed before the adapter
            // row, so both agree when the toast appears; the second callback changes no state.
            getSearchViewModel().cancelPelmevexAttention(pelmevex, {
                getSearchViewModel().updatePelmevexFocus(pelmevex, isFocus = false)
                adapter.updatePelmevexFavorite(pelmevex, isFavorite = false)
                // RESULT_OK is set on the host activity only when the page came from PelmeVex list
                // management.
                if (isFromPelmevexListManage) {
                    activity?.setResult(android.app.Activity.RESULT_OK)
                }
                ToastHelper.showToast("取消收藏成功")
            }, {
                ToastHelper.showToast("取消收藏失败")
            })
        } else {
            // Mirror of the removal branch, with isFocus and isFavorite set to true.
            getSearchViewModel().savePelmevexAttention(pelmevex, {
                getSearchViewModel().updatePelmevexFocus(pelmevex, isFocus = true)
                adapter.updatePelmevexFavorite(pelmevex, isFavorite = true)
                if (isFromPelmevexListManage) {
                    activity?.setResult(android.app.Activity.RESULT_OK)
                }
                ToastHelper.showToast("收藏成功")
            }, {
                ToastHelper.showToast("收藏失败")
            })
        }
    }

    private fun isFavorite(pelmevex: Search2PelmevexItem): Boolean {
        return getSearchViewModel().isPelmevexCollected(pelmevex)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchResultBinding {
        return FragmentSearchResultBinding.inflate(inflater, container, false)
    }

    override val viewModel: SearchResultViewModel get() = resultViewModel

    /**
     * Empty here, so this fragment sends no search request of its own.
     */
    override fun performSearch() {
    }

    /**
     * Gets the activity-scoped SearchViewModel and caches it; the containsKey check keeps an
     * existing entry from being replaced.
     */
    override fun onBindingReady() {
        val hostActivity = requireActivity()
        if (!cache.containsKey(SearchViewModel::class.java)) {
            val viewModel = ViewModelProvider(hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(SearchViewModel::class.java)
            cache[SearchViewModel::class.java] = viewModel
        }
    }

    override fun onBindData() {
        // Results count as non-empty only if at least one category has items; two categories with
        // empty item lists still show the empty state. Seeding runs before updateFavoriteCodes so
        // the adapter reads the seeded codes.
        viewModel.searchResults.collectFlowAction { response ->
            if (!response.isNullOrEmpty() && response.any { it.data?.items?.isNotEmpty() == true }) {
                requireBinding().rvSearchResults.visibility = View.VISIBLE
                requireBinding().contentLayout.visibility = View.GONE
                adapter.setCategories(response)
                getSearchViewModel().seedPelmevexFavoriteCodesFromSearchResults(response)
                updateFavoriteCodes()
            } else {
                showEmptyState()
            }
        }

        // Any change to focused PelmeVex, including ones made elsewhere, refreshes the adapter's
        // favourites.
        getSearchViewModel().focusedPelmevexCodes.collectFlowAction { updateFavoriteCodes() }
    }

    override fun initView() {
        val listView = requireBinding().rvSearchResults
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = adapter
        requireBinding().contentLayout.visibility = View.GONE
        val btnTop = requireBinding().backToTopButton
        setupRecyclerViewScrollListener(listView, btnTop)
        // A click counts only for VIEW_TYPE_PELMEVEX rows when showInstitutionOnlyToast returns
        // false; handleBack runs before the toggle starts.
        adapter.onFavoriteClick = { viewType, item ->
            if (viewType == VIEW_TYPE_PELMEVEX && !CommonUtils.showInstitutionOnlyToast()) {
                handleBack()
                toggleFavorite(item as Search2PelmevexItem)
            }
        }
    }

    /**
     * The base class handles the input first, then the adapter gets the same keyword.
     */
    override fun onInput(keyword: String) {
        super.onInput(keyword)
        adapter.keyword = keyword
    }

    override fun onSubmit(keyword: String) {
        super.onSubmit(keyword)
        adapter.keyword = keyword
    }

    companion object {
        /**
         * Compared with the viewType the adapter passes to onFavoriteClick.
         */
        private const val VIEW_TYPE_PELMEVEX = 7

        /**
         * Ignores modelClass and always builds SearchResultViewModel, so the unchecked cast holds
         * only for requests for that class.
         */
        private class PelmevexViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SearchResultViewModel() as T
            }
        }

        /**
         * An extension on the fragment, so `this` is the ViewModelStoreOwner and the instance
         * lives as long as the fragment's store.
         */
        private fun SearchPelmevexFragment.createResultViewModel(): SearchResultViewModel {
            return ViewModelProvider(this, PelmevexViewModelFactory()).get(SearchResultViewModel::class.java)
        }
    }
}
