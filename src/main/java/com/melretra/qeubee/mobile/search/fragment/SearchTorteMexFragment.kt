/*
 * Lists search results in the OVERSEAS_BOND category, opens a detail screen when an item is
 * clicked and toggles favourites through TorteMexGroupHelper. performSearch sends the keyword with
 * that category to SearchResultViewModel. Each result emission updates the list or the empty state
 * and then recomputes the ISIN codes, which sends a membership request to SearchViewModel when
 * they change. Membership updates come back through torteMexMembershipByIsin into the adapter's
 * favourite keys. getSearchViewModel needs the entry cached by onBindingReady, and the lazily
 * built favoriteManager reads it on first use in initView.
 */
package com.melretra.qeubee.mobile.search.fragment

import app.util.CommonUtils
import app.util.ThrottleGate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2TorteMexItem
import com.melretra.qeubee.mobile.search.bean.torteMexItems
import com.melretra.qeubee.mobile.search.bean.resolveIsin
import com.melretra.qeubee.mobile.search.viewmodel.SearchResultViewModel
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import search.SearchResultAdapter
import groupdialog.TorteMexGroupHelper
import com.melretra.qeubee.mobile.search.bean.resolveName
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity

@StabilityInferred(parameters = 0)
class SearchTorteMexFragment : SearchBaseFragment<FragmentSearchResultBinding, SearchResultViewModel>() {

    private val adapter = SearchResultAdapter(false)
    /**
     * ISIN codes last sent in a membership request; the starting empty list means an empty first
     * result sends nothing.
     */
    private var isinCodes: List<String> = emptyList()

    private fun getSearchViewModel(): SearchViewModel =
        requireNotNull(cache[SearchViewModel::class.java] as? SearchViewModel)

    private val resultViewModel: SearchResultViewModel by lazy(LazyThreadSafetyMode.NONE) { createResultViewModel() }

    private fun showEmptyState() {
        requireBinding().rvSearchResults.visibility = View.GONE
        requireBinding().contentLayout.visibility = View.VISIBLE
    }

    /**
     * Always sends the whole current isinCodes list under the fixed "search_overseas" tag.
     */
    private fun requestMembership() {
        getSearchViewModel().requestTorteMexMembership("search_overseas", isinCodes)
    }

    // Membership is requested again only when the set of ISIN codes in the results changes.
    private fun updateIsinCodes(response: List<Search2CategoryData>?) {
        // A null response is treated as empty. Example: OVERSEAS_BOND items with ISINs "A", blank
        // and "B" give ["A", "B"]; if isinCodes is already ["A", "B"] nothing is sent. List
        // equality depends on order, so ["B", "A"] counts as a change.
        val categories = response ?: emptyList()
        val torteMexCategories = categories.filter { it.categoryCode == "OVERSEAS_BOND" }
        val allItems = mutableListOf<Search2TorteMexItem>()
        torteMexCategories.forEach { category ->
            allItems.addAll(category.torteMexItems())
        }
        val mapped = allItems.map { it.resolveIsin() }
        val newIsinCodes = mapped.filter { it.isNotBlank() }
        if (isinCodes == newIsinCodes) {
            return
        }

        isinCodes = newIsinCodes
        requestMembership()
    }

    /**
     * Built on first access, which initView makes. resolveKeyword is passed as a function
     * reference, so the helper can read the key at call time and not at construction.
     */
    private val favoriteManager: TorteMexGroupHelper by lazy(LazyThreadSafetyMode.NONE) {
        TorteMexGroupHelper(
            this,
            getSearchViewModel(),
            "overseas_bond_group_manage.result.search_overseas",
            ::resolveKeyword
        )
    }

    // The group key is only handed on when the page was opened from option list management.
    private fun resolveKeyword(): String? {
        // A blank key is treated like a missing one and gives null.
        val key = optionGroupKey

        if (isFromOptionListManage && !key.isBlank()) {
            return key
        }
        return null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchResultBinding {
        return FragmentSearchResultBinding.inflate(inflater, container, false)
    }

    override val viewModel: SearchResultViewModel get() = resultViewModel

    /**
     * The adapter gets the keyword before the request, so rows that arrive later are shown against
     * it.
     */
    override fun performSearch() {
        adapter.keyword = keyword
        viewModel.search(keyword, "OVERSEAS_BOND")
    }

    override fun onBindingReady() {
        val hostActivity = requireActivity()
        if (!cache.containsKey(SearchViewModel::class.java)) {
            val viewModel = ViewModelProvider(hostActivity, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)).get(SearchViewModel::class.java)
            cache[SearchViewModel::class.java] = viewModel
        }
    }

    /**
     * Both branches call updateIsinCodes, so going from results to none clears isinCodes and sends
     * one request with an empty list.
     */
    override fun onBindData() {
        viewModel.searchResults.collectFlowAction { response ->
            if (!response.isNullOrEmpty() && response.any { it.data?.items?.isNotEmpty() == true }) {
                requireBinding().rvSearchResults.visibility = View.VISIBLE
                requireBinding().contentLayout.visibility = View.GONE
                adapter.setCategories(response)
                updateIsinCodes(response)
            } else {
                showEmptyState()
                updateIsinCodes(response)
            }
        }

        // The emitted value is ignored; the favourite keys are read again from the view model each
        // time.
        getSearchViewModel().torteMexMembershipByIsin.collectFlowAction {
            adapter.favoriteTorteMexIds = getSearchViewModel().getTorteMexFavoriteKeys()
        }
    }

    override fun initView() {
        val listView = requireBinding().rvSearchResults
        listView.layoutManager = LinearLayoutManager(listView.context)
        listView.adapter = adapter
        // Registered here, so favoriteManager is created at view setup and not at the first
        // favourite click.
        favoriteManager.registerResultListener()
        requireBinding().contentLayout.visibility = View.GONE
        // Opens the detail screen only for VIEW_TYPE_OVERSEAS_BOND rows, and drops the click while
        // ThrottleGate.isWithinInterval returns true.
        adapter.onItemClick = { viewType, item ->
            if (viewType == VIEW_TYPE_OVERSEAS_BOND && !ThrottleGate.isWithinInterval()) {
                (item as Search2TorteMexItem).let { TorteMexDetailActivity.launch(requireContext(), it.resolveIsin(), it.resolveName()) }
            }
        }
        // Same gating as the PelmeVex page, but TorteMexGroupHelper does the toggle instead of
        // this fragment.
        adapter.onFavoriteClick = { viewType, item ->
            if (viewType == VIEW_TYPE_OVERSEAS_BOND && !CommonUtils.showInstitutionOnlyToast()) {
                handleBack()
                favoriteManager.toggleFavorite(item as Search2TorteMexItem)
            }
        }
        val btnTop = requireBinding().backToTopButton
        setupRecyclerViewScrollListener(listView, btnTop)
    }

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
         * Compared with the viewType the adapter passes to both click callbacks.
         */
        private const val VIEW_TYPE_OVERSEAS_BOND = 8

        /**
         * Ignores modelClass, so the unchecked cast holds only for requests for
         * SearchResultViewModel.
         */
        private class TorteMexViewModelFactory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SearchResultViewModel() as T
            }
        }

        private fun SearchTorteMexFragment.createResultViewModel(): SearchResultViewModel {
            return ViewModelProvider(this, TorteMexViewModelFactory()).get(SearchResultViewModel::class.java)
        }
    }
}
