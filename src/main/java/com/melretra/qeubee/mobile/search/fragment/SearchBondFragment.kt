/*
 * Shows bond search results in a list and lets the user open a bond's detail page or file the bond
 * into favourite groups. Results come from this fragment's own SearchBondViewModel. Favourite
 * bonds and groups come from an activity-scoped SearchViewModel kept in the inherited cache, which
 * onBindingReady must register before onResume or onBindData call searchViewModel(). A bond counts
 * as a favourite when its key joined to its listed market matches one in the favourites list. The
 * action button either adds a non-favourite bond to a group and offers the group dialog in a
 * snackbar, or opens the dialog directly; confirming the dialog diffs the chosen groups and posts
 * one refresh event for each group that changed.
 */
package com.melretra.qeubee.mobile.search.fragment

import app.util.CommonUtils
import app.util.DeepLinkRouter
import app.util.DialogController
import app.util.ThrottleGate
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.melretra.base.bean.RefreshGroupBondsEvent
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.OptionBondListBean
import com.melretra.qeubee.mobile.search.bean.Search2BondItem
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean
import com.melretra.qeubee.mobile.search.viewmodel.SearchBondViewModel
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import com.melretra.qeubee.network.response.BaseResp
import app.resources.ColorIds
import org.greenrobot.eventbus.EventBus
import search.SearchResultAdapter
import androidx.core.content.ContextCompat
import groupdialog.OptionGroupDialog

class SearchBondFragment : SearchBaseFragment<FragmentSearchResultBinding, SearchBondViewModel>() {

    /**
     * One adapter for the fragment's lifetime; searches push keyword into it and the favourites
     * flow pushes favoriteBondIds into it.
     */
    private val adapter = SearchResultAdapter(false)
    /**
     * Set on each showGroupDialog call so later group-list emissions can update the open dialog;
     * null until the first dialog is shown.
     */
    private var optionGroupDialog: OptionGroupDialog? = null
    /**
     * Builds the view model on first access without locking. The factory ignores modelClass and
     * always returns a SearchBondViewModel, which ViewModelProvider then keeps in this fragment's
     * store.
     */
    private val lazyViewModel = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return SearchBondViewModel() as T
            }
        }).get(SearchBondViewModel::class.java)
    }

    /**
     * The keyword goes to the adapter before the search starts, so rows built from the result see
     * the same keyword; the category string "BOND" is passed unchanged to the view model.
     */
    override fun performSearch() {
        Log.d("devlog", "债券,loadData currentKeyword:$keyword")
        adapter.keyword = keyword
        viewModel.search(keyword, "BOND")
    }

    override val viewModel: SearchBondViewModel get() {
        return lazyViewModel.value
    }

    /**
     * Re-requests favourites and groups on every resume, so changes made on other screens appear
     * on return; the answers arrive through the flows collected in onBindData.
     */
    override fun onResume() {
        super.onResume()
        Log.d("devlog", "债券,onResume")
        searchViewModel().requestOptionAllBondList()
        searchViewModel().requestGetOptionGroupList()
    }

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchResultBinding =
        FragmentSearchResultBinding.inflate(layoutInflater, container, false)

    override fun onBindingReady() {
        val activity = requireActivity()
        // 共享 SearchViewModel
        run {
            // SearchViewModel is scoped to the activity and registered in cache only
            // once, so every fragment sharing the cache sees the same instance. Until this runs,
            // searchViewModel() throws.
            if (!cache.containsKey(SearchViewModel::class.java)) {
                val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(
                    requireActivity().application
                )
                val sharedVM = ViewModelProvider(activity, factory).get(SearchViewModel::class.java)
                cache[SearchViewModel::class.java] = sharedVM
            }
        }
    }

    override fun onSubmit(s: String) {
        super.onSubmit(s)
        adapter.keyword = s
    }

    override fun onInput(s: String) {
        super.onInput(s)
        adapter.keyword = s
    }

    override fun initView() {
        requireBinding().rvSearchResults.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@SearchBondFragment.adapter
        }
        requireBinding().contentLayout.visibility = View.GONE
        adapter.onFavoriteClick = { clickType, data ->
            onBondItemAction(clickType, data)
        }
        adapter.onItemClick = { clickType, data ->
            onBondItemClick(clickType, data)
        }

        // 设置返回置顶
        setupRecyclerViewScrollListener(
            recyclerView = requireBinding().rvSearchResults,
            backToTopButton = requireBinding().backToTopButton
        )
    }

    override fun onBindData() {
        // All three collectors call searchViewModel(), so this must run after onBindingReady has
        // filled the cache.
        viewModel.searchResults.collectFlowAction { categoryList ->
            onSearchResultsLoaded(categoryList)
        }
        searchViewModel().optionBondList.collectFlowAction { result ->
            onOptionBondsLoaded(result)
        }
        searchViewModel().optionGroupsWithState.collectFlowAction { groups ->
            onOptionGroupsLoaded(groups)
        }
    }

    private fun onSearchResultsLoaded(categoryList: List<Search2CategoryData>?) {
        if (categoryList.isNullOrEmpty()) {
            showEmptyState()
            return
        }

        // Categories can exist with null or empty items; for example, two categories that both
        // have empty items still lead to the empty state.
        val hasData = categoryList.any { !it.data?.items.isNullOrEmpty() }
        if (hasData) {
            requireBinding().rvSearchResults.visibility = View.VISIBLE
            requireBinding().contentLayout.visibility = View.GONE
            adapter.setCategories(categoryList)
        } else {
            showEmptyState()
        }
    }

    private fun onOptionBondsLoaded(result: BaseResp<List<OptionBondListBean>>?) {
        // Each key is bondKey followed by listedMarket, so bondKey "A1" with market "CIB" gives
        // "A1CIB". A null response or null content gives an empty list and clears every favourite
        // mark.
        val favorites = result?.content.orEmpty().map { it.bondKey + it.listedMarket }
        adapter.favoriteBondIds = favorites
    }

    private fun onOptionGroupsLoaded(groups: List<Map<String, Any>>) {
        // Emissions that arrive before any dialog has been shown are dropped.
        optionGroupDialog?.updateGroups(groups)
    }

    private fun onBondItemAction(clickType: Int, data: Any) {
        // Only clickType 1 goes on, and only when the institution-only check returns false.
        // handleBack runs before the cast, and the cast throws if data is not a Search2BondItem.
        if (clickType != 1 || CommonUtils.showInstitutionOnlyToast()) return
        handleBack()
        val item = data as Search2BondItem
        val bondKey = item.secId.orEmpty()
        val listedMarket = item.listMarket.orEmpty()
        val combined = bondKey + listedMarket
        // Favourite status is read from the latest optionBondList value, not from the adapter's
        // copy, using the same key format as onOptionBondsLoaded.
        val favoriteKeys = searchViewModel().optionBondList.value?.content
            .orEmpty().map { it.bondKey + it.listedMarket }

        if (combined in favoriteKeys) {
            showGroupDialog(bondKey, listedMarket)
        } else {
            addBondToGroupOrPick(bondKey, listedMarket)
        }
    }

    private fun showGroupDialog(bondKey: String, listedMarket: String) {
        // When getCheckedGroupList returns null, no dialog is created and optionGroupDialog keeps
        // its previous value.
        val checkedGroups = searchViewModel().getCheckedGroupList(bondKey) ?: return
        optionGroupDialog = OptionGroupDialog(
            context = requireContext(),
            groupList = searchViewModel().optionGroupsWithState.value,
            checkedGroupList = checkedGroups,
            onOkClick = { updatedGroups ->
                applyGroupMembership(checkedGroups, bondKey, listedMarket, updatedGroups)
            },
            onAddGroupClick = { groupName, callback ->
                searchViewModel().requestAddGroup(groupName) { isSuccess ->
                    if (isSuccess) {
                        callback(true)
                        // Re-requesting the group list makes optionGroupsWithState emit, and
                        // onOptionGroupsLoaded then pushes the new group into this dialog.
                        searchViewModel().requestGetOptionGroupList()
                    } else {
                        callback(false)
                    }
                }
            },
        )
        optionGroupDialog?.show()
    }

    private fun applyGroupMembership(
        currentGroups: List<Map<String, Any>>,
        bondKey: String,
        listedMarket: String,
        updatedGroupKeys: List<String>,
    ) {
        // Example: old {g1, g2} and new {g2, g3} give removals {g1} and additions {g3}. Both go in
        // one handleGroupChanges call, and only g1 and g3 get refresh events. An entry without
        // "groupKey" becomes the string "null".
        val oldKeys = currentGroups.map { it["groupKey"].toString() }.toSet()
        val newKeys = updatedGroupKeys.toSet()
        val removals = oldKeys - newKeys
        val additions = newKeys - oldKeys
        searchViewModel().handleGroupChanges(
            bondKey,
            listedMarket,
            removals.toList(),
            additions.toList(),
        )

        val affectedGroups = removals union additions
        affectedGroups.forEach { groupKey ->
            EventBus.getDefault().post(RefreshGroupBondsEvent(groupKey))
        }
    }

    private fun addBondToGroupOrPick(bondKey: String, listedMarket: String) {
        // A preset target group from the base fragment takes priority. Otherwise the bond goes to
        // the first group, and if no groups are loaded yet a toast is shown instead.
        if (isFromBondListManage && bondGroupKey.isNotEmpty()) {
            // Add directly to the target group
            addBondToTargetGroup(bondKey, listedMarket, bondGroupKey, bondGroupName)
            return
        }
        val firstGroup = searchViewModel().optionGroupsWithState.value.firstOrNull()
        if (firstGroup != null) {
            // The loading dialog is shown only while the fragment is attached, and
            // onBondAddedToGroup clears it when the add callback runs.
            activity?.let { DialogController.show(it) }
            searchViewModel().addBondToGroup(firstGroup["groupKey"].toString(), bondKey, listedMarket) {
                onBondAddedToGroup(firstGroup, bondKey, listedMarket)
            }
        } else {
            context?.let {
                Toast.makeText(it, "暂未获取分组信息，请稍后重试", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun addBondToTargetGroup(
        bondKey: String,
        listedMarket: String,
        targetGroupKey: String,
        targetGroupName: String,
    ) {
        // Same loading-dialog pairing as addBondToGroupOrPick, but onTargetGroupAdded clears it.
        activity?.let { DialogController.show(it) }
        searchViewModel().addBondToGroup(targetGroupKey, bondKey, listedMarket) {
            onTargetGroupAdded(targetGroupName, targetGroupKey, bondKey, listedMarket)
        }
    }

    private fun onBondAddedToGroup(group: Map<String, Any>, bondKey: String, listedMarket: String) {
        // The clear is skipped when the fragment has already detached by the time the callback
        // runs.
        if (activity != null) DialogController.clearOnMainThread()
        Log.d("kkkkkk", " searchallfragmet addBondToGroup: ${group["groupKey"]}")
        EventBus.getDefault().post(RefreshGroupBondsEvent(group["groupKey"].toString()))
        // The snackbar action reopens the group dialog for the same bond, so the user can move it
        // out of the default group.
        showAddedSnackbar(group["groupName"].toString(), onActionClick = { showGroupDialog(bondKey, listedMarket) })
    }

    private fun onTargetGroupAdded(
        targetGroupName: String,
        targetGroupKey: String,
        bondKey: String,
        listedMarket: String,
    ) {
        if (activity != null) DialogController.clearOnMainThread()
        showAddedSnackbar(targetGroupName, onActionClick = { showGroupDialog(bondKey, listedMarket) })
        // The activity's result is set to RESULT_OK only when the bond went into the group this
        // screen was opened for.
        if (isFromBondListManage && targetGroupKey == bondGroupKey) {
            activity?.setResult(Activity.RESULT_OK)
        }
    }

    private fun openBondDetail(item: Search2BondItem) {
        // A tap inside the throttle interval returns before anything is saved or opened, so rapid
        // repeat taps neither duplicate history entries nor open the page twice.
        if (ThrottleGate.isWithinInterval()) return
        // Save to search history before navigating
        saveBondToHistory(item)
        val bundle = Bundle().apply {
            // Four string extras, keyed by fixed names, carry the bond's code, key, short name and
            // market to the detail page opened by the deep link below.
            putString("key_bond_detail_code", item.bondCodePar)
            putString("key_bond_detail_key", item.secId)
            putString("key_bond_detail_name", item.bondShortNameCn)
            putString("key_bond_detail_listed_market", item.listMarket)
        }
        DeepLinkRouter.openDeepLink(requireContext(), "qeubee://page/market/bond", bundle)
    }

    private fun saveBondToHistory(item: Search2BondItem) {
        // Maps the search row onto the history bean's field names: secId, codePar, listMarket and
        // shortName.
        val historyItem = SearchBondStockBean.SearchBondStockItem(
            secId = item.secId,
            codePar = item.bondCodePar,
            listMarket = item.listMarket,
            shortName = item.bondShortNameCn
        )
        searchViewModel().saveToHistory(historyItem, 0)
    }

    private fun onBondItemClick(clickType: Int, data: Any) {
        // Only clickType 1 opens the detail page; other types are ignored.
        if (clickType == 1) {
            openBondDetail(data as Search2BondItem)
        }
    }

    private fun showAddedSnackbar(groupName: String, onActionClick: () -> Unit) {
        val snackbar = Snackbar.make(requireBinding().root, "已添加至*$groupName*", Snackbar.LENGTH_LONG)
            .setAction("选择自选分组") { onActionClick() }
        // The tint is set first, and then the view's background is replaced below by a drawable of
        // the same colour with rounded corners.
        snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, ColorIds.primary))
        snackbar.setTextColor(-1)
        snackbar.setActionTextColor(-1)

        val snackbarView = snackbar.view
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(ContextCompat.getColor(snackbarView.context, ColorIds.primary))
        gradientDrawable.cornerRadius = 10f
        snackbarView.background = gradientDrawable
        // The cast expects FrameLayout parameters. The snackbar is stretched to the parent's width
        // with no margins.
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.setMargins(0, 0, 0, 0)
        snackbarView.layoutParams = params
        snackbar.show()
    }

    /**
     * Hides the list and shows contentLayout, which is the same switch initView makes in the
     * opposite direction.
     */
    private fun showEmptyState() {
        requireBinding().rvSearchResults.visibility = View.GONE
        requireBinding().contentLayout.visibility = View.VISIBLE
    }

    private fun searchViewModel(): SearchViewModel {
        // The safe cast turns both a missing entry and an entry of the wrong type into the
        // exception.
        return cache[SearchViewModel::class.java] as? SearchViewModel
            ?: throw IllegalArgumentException("Required value was null.")
    }

}
