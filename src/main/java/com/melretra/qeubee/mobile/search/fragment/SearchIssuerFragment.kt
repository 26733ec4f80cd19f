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
import store.bindingCache

class SearchIssuerFragment :
    SearchBaseFragment<FragmentSearchResultBinding, SearchIssuerResultViewModel>() {

    private val adapter = SearchResultAdapter(isAllSearch = false)
    private val resultViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, Factory())[SearchIssuerResultViewModel::class.java]
    }

    /**
     * Reads the instance that onBindingReady stores. requireNotNull throws if it is read before
     * that entry exists.
     */
    private val searchViewModel: SearchViewModel
        get() = requireNotNull(bindingCache[SearchViewModel::class.java] as? SearchViewModel)

    override fun onBindingReady() {
        val activity = requireActivity()
        // An activity-scoped SearchViewModel goes into bindingCache only when its class key is
        // absent. An entry already there is kept.
        if (!bindingCache.containsKey(SearchViewModel::class.java)) {
            bindingCache.put(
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
        Log.d("jdoe", "主体,loadData currentKeyword:${getKeyword()}")
        adapter.setKeyword(getKeyword())
        // "INSTITUTION" is the category sent with the keyword for this tab.
        getViewModel().search(getKeyword(), "INSTITUTION")
    }

    override fun onBindData() {
        observeData(getViewModel().searchResults) { results -> applyResults(results) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchResultBinding {
        return FragmentSearchResultBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.rvSearchResults.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchIssuerFragment.adapter
        }
        binding.contentLayout.isVisible = false
        setupBackToTop(binding.rvSearchResults, binding.backToTopButton)
        adapter.setItemClickListener { from, data ->
            when (from) {
                // institution result item
                4 -> {
                    // Only click source 4 is handled, and its data must be a
                    // Search2InstitutionItem.
                    openIssuerDetail(data as Search2InstitutionItem)
                }
            }
        }
    }

    fun openIssuerDetail(issuer: Search2InstitutionItem) {
        // History is saved before the deep link opens, so it is recorded even if navigation fails.
        saveIssuerHistory(issuer)
        val bundle = Bundle().apply {
            putString("key_bond_detail_issuer_name", issuer.compname)
            putString("key_bond_detail_issuer_code", issuer.institutionCode)
            // The bond market page receives the issuer name and code, with is_issuer set to true.
            putBoolean("key_bond_detail_is_issuer", true)
        }
        DeepLinkRouter.openDeepLink(
            requireContext(),
            "qeubee://page/market/bond",
            bundle
        )
    }

    private fun saveIssuerHistory(issuer: Search2InstitutionItem) {
        // Only the institution code and company name are copied into the history item.
        val item = SearchBondStockBean.SearchBondStockItem(
            institutionCode = issuer.institutionCode,
            compname = issuer.compname
        )
        searchViewModel.saveToHistory(item, 2)
    }

    override fun onInput(text: String) {
        super.onInput(text)
        adapter.setKeyword(text)
    }

    override fun onSubmit(text: String) {
        super.onSubmit(text)
        adapter.setKeyword(text)
    }

    private fun applyResults(results: List<Any?>?) {
        // The empty state shows when results are null or empty, or when every category's items
        // list is null or empty. Every element must be a non-null Search2CategoryData, or the cast
        // throws.
        if (results.isNullOrEmpty() || !results.any { (it as Search2CategoryData).data?.items?.isNotEmpty() == true }) {
            showEmptyState()
            return
        }
        binding.rvSearchResults.isVisible = true
        binding.contentLayout.isVisible = false
        adapter.setCategories(results)
    }
    private fun showEmptyState() {
        binding.rvSearchResults.isVisible = false
        binding.contentLayout.isVisible = true
    }

    class Factory() : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // This factory ignores modelClass, so it can only serve SearchIssuerResultViewModel.
            return SearchIssuerResultViewModel() as T
        }
    }

    override fun getViewModel(): SearchIssuerResultViewModel {
        return resultViewModel
    }

}
