/*
 * Shows stock search results from a fragment-scoped SearchStockViewModel and lets the user open a
 * stock or file it into watchlist groups through an activity-scoped SearchViewModel. A keyword
 * goes through performSearch into viewModel.search, and the searchResults flow then shows either
 * the result list or the empty layout. onResume reloads the favorite code list and the group list;
 * favorites feed the adapter, while each group-list emission opens or refreshes the group picker,
 * but only while selectedStockCode is set. getSearchViewModel reads a cache entry filled in
 * onBindingReady, so it must run only after that hook.
 */
package com.melretra.qeubee.mobile.search.fragment

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import app.util.DialogController
import app.util.ThrottleGate
import androidx.core.content.ContextCompat
import app.resources.ColorIds
import app.resources.StringIds
import app.live.util.ToastHelper
import app.webview.launch.WebViewLauncher
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2StockItem
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean
import com.melretra.qeubee.mobile.search.viewmodel.SearchStockViewModel
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import com.melretra.qeubee.network.response.BaseResp
import groupdialog.GroupSelectType
import groupdialog.OptionGroupDialog
import search.SearchResultAdapter

@StabilityInferred(parameters = 0)
class SearchStockFragment : SearchBaseFragment<FragmentSearchResultBinding, SearchStockViewModel>() {

    private val resultAdapter = SearchResultAdapter(false)
    private var groupDialog: OptionGroupDialog? = null
    /**
     * Stock code whose groups the picker is editing; a non-null value is what lets the next
     * group-list emission open the picker in showGroupPicker.
     */
    private var selectedStockCode: String? = null

    class StockViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a SearchStockViewModel, so it is only safe with the
         * request at the lazy below.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchStockViewModel() as T
    }

    override val viewModel: SearchStockViewModel get() = viewModelLazy.value

    /**
     * Resolved on first viewModel access; ViewModelProvider hands back the same instance for as
     * long as this fragment's ViewModelStore lives.
     */
    private val viewModelLazy = lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, StockViewModelFactory()).get(SearchStockViewModel::class.java)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentSearchResultBinding.inflate(inflater, container, false)

    override fun onBindingReady() {
        val hostActivity = requireActivity()
        // Cache the activity-scoped SearchViewModel once for this fragment
        if (!cache.containsKey(SearchViewModel::class.java)) {
            val factory = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application)
            cache[SearchViewModel::class.java] = ViewModelProvider(hostActivity, factory).get(
                SearchViewModel::class.java)
        }
    }

    override fun onBindData() {
        // Each result emission goes to updateResults, which picks list or empty layout.
        viewModel.searchResults.collectForeverFlowAction(::updateResults)

        // Favorite code list drives the adapter's favoriteStockIds through applyOptionStockList.
        getSearchViewModel().optionStockList.collectFlowAction { optionStockList ->
            optionStockList.applyOptionStockList()
        }

        // Every group-list emission reaches showGroupPicker, which does nothing unless a stock has
        // been selected.
        getSearchViewModel().stockGroupListMap.collectFlowAction { groupList ->
            showGroupPicker(groupList)
        }
    }

    override fun initView() {
        requireBinding().rvSearchResults.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = resultAdapter
        }
        // Empty-state layout stays hidden until the first result emission decides which view to
        // show.
        requireBinding().contentLayout.visibility = View.GONE

        setupRecyclerViewScrollListener(requireBinding().rvSearchResults, requireBinding().backToTopButton)

        resultAdapter.onFavoriteClick = { action, data ->
            when (action) {
                2 -> {
                    // Taps arriving within ThrottleGate's interval are dropped, so a double tap
                    // cannot start two group changes.
                    if (!ThrottleGate.isWithinInterval()) {
                        handleBack()
                        val stockItem = data as Search2StockItem
                        // A null secCode becomes an empty string before the favorites lookup.
                        val secCode = stockItem.secCode ?: ""
                        val optionStockList =
                            getSearchViewModel().optionStockList.value?.content as? List<String> ?: emptyList()

                        // Already-favorited codes set selectedStockCode and request their group
                        // list, which opens the picker; other codes are added directly to a group.
                        if (optionStockList.contains(secCode)) {
                            selectedStockCode = secCode
                            getSearchViewModel().requestStockGroupList(code = secCode)
                        } else {
                            addStockToGroup(secCode)
                        }
                    }
                }
            }
        }

        resultAdapter.onItemClick = { action, data ->
            when (action) {
                2 -> openStockDetail(data as Search2StockItem)
            }
        }
    }

    override fun onSubmit(keyword: String) {
        super.onSubmit(keyword)
        resultAdapter.keyword = keyword
    }

    override fun onInput(keyword: String) {
        super.onInput(keyword)
        resultAdapter.keyword = keyword
    }

    override fun performSearch() {
        Log.d(TAG, "股票,loadData currentKeyword:${keyword}")
        resultAdapter.keyword = keyword
        viewModel.search(keyword, "STOCK")
    }

    override fun onResume() {
        super.onResume()
        // Cleared before the reloads below so their group-list emission does not pop up the picker
        // on return to the screen.
        selectedStockCode = null
        Log.d(TAG, "股票,onResume")
        getSearchViewModel().requestOptionAllStockList()
        getSearchViewModel().requestStockGroupList()
    }

    /**
     * 更新股票信息加入自选分组
     */
    fun updateStockGroup(secCode: String,groupId:Int,groupName:String) {
        // The loading dialog stays up until either callback clears it; both clear it only while
        // the fragment still has an activity.
        activity?.let { DialogController.show(it) }
        getSearchViewModel().handleStockGroupChanges(secCode, groupIds = listOf(groupId), onComplete = {
            if (activity != null) {
                DialogController.clearOnMainThread()
            }
            showGroupSnackbar( groupName) {
                selectedStockCode = secCode
                getSearchViewModel().requestStockGroupList(code = secCode)
            }
            if (isFromStockListManage && groupId == stockGroupId) {
                activity?.setResult(Activity.RESULT_OK)
            }
        }, onInComplete = {
            if (activity != null) {
                DialogController.clearOnMainThread()
            }
        })

    }

    private fun addStockToGroup(secCode: String) {
        // From list management with a stockGroupId other than -1, the stock goes straight into
        // that group and the default lookup is skipped.
        if (isFromStockListManage && stockGroupId != -1) {
            updateStockGroup(secCode, stockGroupId, stockGroupName)
            return
        }
        val groupList: List<Map<String, Any>> = getSearchViewModel().stockGroupListMap.value
        // The first group in the list is the default target. Example: groups [A with itemsSize
        // 500, B] trips the limit check, shows a toast, and opens the picker so the user can
        // choose B.
        val groupMap = groupList.firstOrNull()
        if (groupList.isNullOrEmpty()) {
            context?.let {
                Toast.makeText(it, "暂未获取分组信息，请稍后重试", android.widget.Toast.LENGTH_SHORT).show()
            }

        } else {


            if (groupMap != null) {
                // A missing or non-Int itemsSize counts as 0 and never blocks the add.
                if ((groupMap["itemsSize"] as? Int ?: 0) >= 500) {

                    context?.let {
                        Toast.makeText(
                            it,
                            "分组${groupMap["groupName"]}已达500上限,请选择其他分组",
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Setting the code before the request makes the resulting emission open the
                    // picker.
                    selectedStockCode = secCode
                    getSearchViewModel().requestStockGroupList(code = secCode)
                    return
                }
                activity?.let { DialogController.show(it) }
                getSearchViewModel().handleStockGroupChanges(secCode, groupIds = listOf(groupMap["groupId"] as Int), onComplete = {
                    if (activity != null) {
                        DialogController.clearOnMainThread()
                    }
                    showGroupSnackbar(groupMap["groupName"].toString()) {
                        selectedStockCode = secCode
                        getSearchViewModel().requestStockGroupList(code = secCode)
                    }
                }, onInComplete = {
                    if (activity != null) {
                        DialogController.clearOnMainThread()
                    }
                })

            } else {
                context?.let {
                    Toast.makeText(it, "获取默认分组失败", android.widget.Toast.LENGTH_SHORT).show()
                }


            }
        }

    }

    private fun openStockDetail(stockItem: Search2StockItem) {
        if (!ThrottleGate.isWithinInterval()) {
            saveStockToHistory(stockItem)
            WebViewLauncher.openUrl(requireContext(), stockItem.secCode)
        }
    }

    /**
     * Results show only when at least one category has items; two categories whose items are all
     * empty still give the empty state.
     */
    private fun updateResults(categoryList: List<Search2CategoryData>?) {
        if (!categoryList.isNullOrEmpty() && 
            categoryList.any { !it.data?.items.isNullOrEmpty() }) {
            showResultsList()
            resultAdapter.setCategories(categoryList)

        } else {
            showEmptyState()
        }
    }

    /**
     * A null receiver or content that is not a list clears the adapter's favorites to an empty
     * list.
     */
    private fun BaseResp<*>?.applyOptionStockList() {
        @Suppress("UNCHECKED_CAST")
        val dataList = this?.content as? List<String> ?: emptyList()
        resultAdapter.favoriteStockIds = dataList
    }

    private fun showGroupPicker(groupList: List<Map<String, Any>>) {
        // checkedStockGroupMap is read before the null guard; its groupKey strings become the
        // baseline that updateStockGroups compares against.
        val checkedGroupList = getSearchViewModel().checkedStockGroupMap.value
        if (selectedStockCode == null) {
            return
        }
        if (groupList.isNotEmpty()) {

            val selectedGroups = checkedGroupList.map { it["groupKey"].toString() }
            
            val existingDialog = groupDialog
            // An open dialog is refreshed in place, for example after a new group is created,
            // instead of a second dialog being stacked on top.
            if (existingDialog != null && existingDialog.isShowing) {
                existingDialog.updateGroups(groupList) 
            } else {
                groupDialog = OptionGroupDialog(
                    requireContext(),
                    groupList = groupList,
                    checkedGroupList = checkedGroupList,
                    onOkClick = { selectedGroupIds ->
                        updateStockGroups(selectedGroups, selectedGroupIds)
                    },
                    onAddGroupClick = { groupName, callback ->
                        createStockGroup(groupName, callback)
                    },
                    type = GroupSelectType.STOCK
                )

                groupDialog?.show()
            }
        } 
    }

    private fun updateStockGroups(selectedGroups: List<String>, selectedGroupIds: List<String>) {
        val originalGroupIds = selectedGroups.toSet()
        val newGroupIds = selectedGroupIds.toSet()

        // Compared as sets, so order and duplicates are ignored: ["3","5"] against ["5","3"] sends
        // no request.
        if (originalGroupIds.containsAll(newGroupIds) && newGroupIds.containsAll(originalGroupIds)) {
            return
        }

        // The full new selection goes to handleStockGroupChanges, not only the difference from the
        // baseline; each id must parse as an Int.
        val groupIds = selectedGroupIds.map { it.toInt() }

        selectedStockCode?.let { secCode ->
            context?.let { DialogController.show(it) }
            getSearchViewModel().handleStockGroupChanges(
                stockCode = secCode,
                groupIds = groupIds,
                onComplete = {
                    ToastHelper.showToast(getString(StringIds.groupChangeSaved))
                    DialogController.clearOnMainThread()
                },
                onInComplete = {
                    DialogController.clearOnMainThread()
                }
            )
        }
    }

    private fun createStockGroup(groupName: String, callback: (Boolean) -> Unit) {
        context?.let { DialogController.show(it) }
        // The loading dialog shown here is cleared in onStockGroupCreated whichever way the
        // request ends.
        getSearchViewModel().requestAddStockGroup(groupName = groupName) { addSuccess ->
            onStockGroupCreated(callback, addSuccess)
        }
    }

    /**
     * On success the dialog is told true, then the group list is reloaded for selectedStockCode;
     * that emission reaches showGroupPicker, which updates the open dialog with the new group.
     */
    private fun onStockGroupCreated(callback: (Boolean) -> Unit, addSuccess: Boolean) {
        if (addSuccess) {
            DialogController.clearOnMainThread()
            callback.invoke(true)
            getSearchViewModel().requestStockGroupList(code = selectedStockCode)

        } else {
            DialogController.clearOnMainThread()
            callback.invoke(false)
        }
    }

    private fun saveStockToHistory(stockItem: Search2StockItem) {
        // Maps the result item's code, paired code and short name into the history bean before
        // saving.
        val dataStockBean = SearchBondStockBean.SearchBondStockItem(
            code = stockItem.secCode,
            codePar = stockItem.secCodePar,
            shortName = stockItem.secShortNameCn
        )
        getSearchViewModel().saveToHistory(dataStockBean, 1)
    }

    private fun showResultsList() {
        requireBinding().rvSearchResults.visibility = View.VISIBLE
        requireBinding().contentLayout.visibility = View.GONE
    }

    private fun showEmptyState() {
        requireBinding().rvSearchResults.visibility = View.GONE
        requireBinding().contentLayout.visibility = View.VISIBLE
    }

    /**
     * Throws IllegalArgumentException if the cache has no SearchViewModel, meaning onBindingReady
     * has not run yet.
     */
    private fun getSearchViewModel(): SearchViewModel =
        requireNotNull(cache[SearchViewModel::class.java] as? SearchViewModel)

    private fun showGroupSnackbar(groupName: String, onActionClick: () -> Unit) {
        // Long-duration snackbar whose action runs the caller's lambda, usually to reopen the
        // group picker.
        val snackbar = Snackbar.make(requireBinding().root, "已添加至*${groupName}*", Snackbar.LENGTH_LONG)
            .setAction("选择自选分组") { onActionClick() }

        snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, ColorIds.snackbarBackground))
        snackbar.setTextColor(Color.WHITE)
        snackbar.setActionTextColor(Color.WHITE)

        val snackbarView = snackbar.view
        // Replaces the tinted background with a rounded drawable of the same color; the corner
        // radius is in pixels.
        val background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(snackbarView.context, ColorIds.snackbarBackground))
            cornerRadius = 10f
        }
        snackbarView.background = background

        // Stretches the snackbar to full parent width with no margins.
        val params = snackbarView.layoutParams as FrameLayout.LayoutParams
        params.width = FrameLayout.LayoutParams.MATCH_PARENT
        params.setMargins(0, 0, 0, 0)
        snackbarView.layoutParams = params

        snackbar.show()
    }

    companion object {
        private const val TAG = "jdoe"
    }
}
