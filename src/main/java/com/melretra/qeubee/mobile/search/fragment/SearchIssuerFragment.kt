/*
 * Shows issuer (institution) search results. The flow is the same as in the other result
 * fragments: performSearch sends the keyword with "INSTITUTION", onBindData feeds searchResults
 * into applyResults, and applyResults toggles between the list and the empty state. onBindingReady
 * also places an activity-scoped SearchViewModel into the shared cache. Tapping an item with
 * source code 4 first records the issuer in that model's history and then opens the bond market
 * page through a deep link with the issuer's name and code.
 */
package com.melretra.qeubee.mobile.search.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.DeepLinkRouter
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2InstitutionItem
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean
import com.melretra.qeubee.mobile.search.viewmodel.SearchIssuerResultViewModel
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import search.SearchResultAdapter

class SearchIssuerFragment :
    SearchBaseFragment<FragmentSearchResultBinding, SearchIssuerResultViewModel>() {

    private val adapter = SearchResultAdapter(showHeaders = false)
    private val resultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, Factory())[SearchIssuerResultViewModel::class.java]
    }

    /**
     * Throws if the cache has no SearchViewModel entry or holds another type. The getter therefore
     * depends on onBindingReady having run first.
     */
    private val searchViewModel: SearchViewModel
        get() = requireNotNull(cache[SearchViewModel::class.java] as? SearchViewModel)

    override fun onBindingReady() {
        val activity = requireActivity()
        // An activity-scoped SearchViewModel goes into cache only when its class key is
        // absent. An entry already there is kept.
        if (!cache.containsKey(SearchViewModel::class.java)) {
            // Scoping the model to the activity means every fragment in that activity that asks
            // ViewModelProvider for it gets the same instance.
            cache.put(
                SearchViewModel::class.java,
                ViewModelProvider(
                    activity, ViewModelProvider.AndroidViewModelFactory.getInstance(
                        requireActivity().application
                    )
                )[SearchViewModel::class.java]
            )
        }
    }

    override fun performSearch() {
        Log.d("jdoe", "主体,loadData currentKeyword:${keyword}")
        adapter.keyword = keyword
        // Results arrive asynchronously through searchResults rather than from this call.
        viewModel.search(keyword, "INSTITUTION")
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
            adapter = this@SearchIssuerFragment.adapter
        }
        requireBinding().contentLayout.isVisible = false
        setupRecyclerViewScrollListener(requireBinding().rvSearchResults, requireBinding().backToTopButton)
        // Only source code 4 is handled, so other codes are ignored.
        adapter.onItemClick = { from, data ->
            when (from) {
                // institution result item
                4 -> {
                    openIssuerDetail(data as Search2InstitutionItem)
                }
            }
        }
    }

    fun openIssuerDetail(issuer: Search2InstitutionItem) {
        // History is written before navigation, so the entry is kept even if the deep link fails
        // to open a page.
        saveIssuerHistory(issuer)
        // The is-issuer flag set to true goes with the name and code, so the bond page receives
        // the issuer identity together with that flag.
        val bundle = Bundle().apply {
            putString("key_bond_detail_issuer_name", issuer.compname)
            putString("key_bond_detail_issuer_code", issuer.institutionCode)
            putBoolean("key_bond_detail_is_issuer", true)
        }
        DeepLinkRouter.openDeepLink(
            requireContext(),
            "qeubee://page/market/bond",
            bundle
        )
    }

    private fun saveIssuerHistory(issuer: Search2InstitutionItem) {
        // Maps the institution code and company name onto the bond/stock history item's code and
        // shortName fields.
        val item = SearchBondStockBean.SearchBondStockItem(
            code = issuer.institutionCode,
            shortName = issuer.compname
        )
        searchViewModel.saveToHistory(item, 2)
    }

    override fun onInput(text: String) {
        super.onInput(text)
        // Keeps the adapter's keyword equal to the latest typed text, the same field that
        // performSearch sets from keyword.
        adapter.keyword = text
    }

    override fun onSubmit(text: String) {
        super.onSubmit(text)
        adapter.keyword = text
    }

    private fun applyResults(results: List<Any?>?) {
        // Two categories with 0 and 2 items show the list. A null or empty list, or categories
        // that all lack items, show the empty-state layout instead.
        if (results.isNullOrEmpty() || !results.any { (it as Search2CategoryData).data?.items?.isNotEmpty() == true }) {
            showEmptyState()
            return
        }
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
            // Always builds a new SearchIssuerResultViewModel, whatever modelClass is.
            return SearchIssuerResultViewModel() as T
        }
    }

    override val viewModel: SearchIssuerResultViewModel get() {
        return resultViewModel
    }

}
