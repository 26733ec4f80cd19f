/*
 * Shows one combined list of search results across all categories and handles taps that open
 * detail pages or add items to watch groups. A SearchViewModel scoped to the host activity is
 * stored in `cache` once the binding is ready, and every later access goes through the
 * `searchViewModel` getter. Searches go through this fragment's own SearchAllViewModel, whose
 * results flow and the shared model's favorite and group flows are collected in onBindData and
 * pushed into the adapter. Stock group editing is keyed on `currentStockCode`: callers set it,
 * then request the group list, and the stockGroupListMap observer opens or refreshes the dialog
 * only while it is non-null. onResume clears it and reloads the favorite and group lists.
 */
package com.melretra.qeubee.mobile.search.fragment

import search.SearchResultAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.melretra.base.bean.RefreshGroupBondsEvent
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.databinding.FragmentSearchResultBinding
import com.melretra.qeubee.mobile.search.SearchActivity
import com.melretra.qeubee.mobile.search.bean.OptionBondListBean
import com.melretra.qeubee.mobile.search.bean.Search2BondItem
import com.melretra.qeubee.mobile.search.bean.Search2CategoryData
import com.melretra.qeubee.mobile.search.bean.Search2FuturesItem
import com.melretra.qeubee.mobile.search.bean.Search2InstitutionItem
import com.melretra.qeubee.mobile.search.bean.Search2LiveItem
import com.melretra.qeubee.mobile.search.bean.Search2TorteMexItem
import com.melretra.qeubee.mobile.search.bean.Search2StockItem
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean
import com.melretra.qeubee.mobile.search.bean.SearchNewsModelItemData
import com.melretra.qeubee.mobile.search.bean.torteMexItems
import com.melretra.qeubee.mobile.search.bean.resolveIsin
import com.melretra.qeubee.mobile.search.viewmodel.SearchAllViewModel
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import com.melretra.qeubee.mobile.tool.AppUrls
import com.melretra.qeubee.mobile.tool.WebViewActivity
import app.util.DeepLinkRouter
import app.util.DialogController
import app.util.ThrottleGate
import groupdialog.GroupSelectType
import groupdialog.OptionGroupDialog
import groupdialog.TorteMexGroupHelper
import org.greenrobot.eventbus.EventBus
import playback.PlaybackNavigator
import com.melretra.qeubee.mobile.search.bean.resolveName
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import androidx.core.content.ContextCompat
import app.resources.ColorIds
import app.resources.StringIds
import app.webview.launch.WebViewLauncher
import app.live.util.ToastHelper

class SearchAllFragment : SearchBaseFragment<FragmentSearchResultBinding, SearchAllViewModel>() {

    // 当前操作的股票代码（用于股票分组管理）
    private var currentStockCode: String? = null

    /**
     * One adapter serves every category. This fragment pushes the keyword, the click callbacks and
     * each favorite id list into it.
     */
    private val resultAdapter = SearchResultAdapter(showHeaders = true)
    /**
     * The ISIN list last sent for a membership request. updateTorteMexIsins compares against it to
     * skip repeated requests for the same results.
     */
    private var torteMexIsins: List<String> = emptyList()
    /**
     * Created lazily because it reads searchViewModel, which needs the cache entry. With
     * LazyThreadSafetyMode.NONE the first access must stay on a single thread. The target group
     * key is supplied only when isFromOptionListManage is set and the key is non-blank; otherwise
     * the provider returns null.
     */
    private val torteMexHelper: TorteMexGroupHelper by lazy(LazyThreadSafetyMode.NONE) {
        TorteMexGroupHelper(
            fragment = this,
            viewModel = searchViewModel,
            resultKey = "overseas_bond_group_manage.result.search_all",
            targetGroupKeyProvider = { optionGroupKey.takeIf { isFromOptionListManage && it.isNotBlank() } }
        )
    }
    /**
     * Scoped to this fragment's ViewModelStore through SearchAllViewModelFactory, so it is not
     * shared with the activity.
     */
    private val searchAllViewModel: SearchAllViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this, SearchAllViewModelFactory())[SearchAllViewModel::class.java] }

    /**
     * Reads the cache on every access. requireNotNull throws if onBindingReady has not stored the
     * entry yet.
     */
    private val searchViewModel: SearchViewModel
        get() = requireNotNull(cache[SearchViewModel::class.java] as? SearchViewModel)


    /**
     * Scoping to the activity's store gives this fragment the same instance as the host and any
     * other fragment that uses that store. The containsKey check stores it only once, so repeated
     * calls reuse it.
     */
    override fun onBindingReady() {
        // 使用宿主 Activity 的 ViewModelStore 创建共享 SearchViewModel，并缓存到当前 Fragment
        val hostActivity = requireActivity()
        if (!cache.containsKey(SearchViewModel::class.java)) {
            cache[SearchViewModel::class.java] = ViewModelProvider(
                hostActivity, AndroidViewModelFactory.getInstance(
                    requireActivity().application
                )
            )[SearchViewModel::class.java]
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSearchResultBinding {
        return FragmentSearchResultBinding.inflate(
            inflater,
            container,
            false
        )
    }

    override val viewModel: SearchAllViewModel get() =searchAllViewModel

    /**
     * Keeps the adapter's keyword in step with the base class on each input and submit.
     */
    override fun onInput(keyword: String) {
        super.onInput(keyword)
        resultAdapter.keyword = keyword
    }

    override fun onSubmit(keyword: String) {
        super.onSubmit(keyword)
        resultAdapter.keyword = keyword
    }

    /**
     * Sets the adapter keyword before starting the search, so the results that arrive later are
     * shown against the keyword that produced them.
     */
    override fun performSearch() {
        resultAdapter.keyword = keyword
        viewModel.search(keyword)
    }

    override fun initView() {
        // 初始化RecyclerView
        val recyclerView = requireBinding().rvSearchResults
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = resultAdapter
        // Registers the helper's result listener while the view is built, before any favorite
        // action can reach the helper.
        torteMexHelper.registerResultListener()

        resultAdapter.onHeaderClick = { categoryCode ->
            // 点击分类标题时切换到对应的分类页
            onCategoryCodeSelected(categoryCode)
        }

        // The empty-state layout starts hidden. Only the searchResults observer switches between
        // it and the list.
        requireBinding().contentLayout.visibility = View.GONE

        // 设置Item点击事件
        resultAdapter.onItemClick = { type, data ->
            onSearchItemClicked(type, data)
        }

        // 设置收藏事件
        resultAdapter.onFavoriteClick = { type, data ->
            onSearchItemAction(type, data)
        }

        setupRecyclerViewScrollListener(
            recyclerView = requireBinding().rvSearchResults,
            backToTopButton = requireBinding().backToTopButton
        )
    }

    /**
     * Maps a category code to a tab index in SearchActivity. For example, "OVERSEAS_BOND" gives 2
     * and any unknown code gives 0. Nothing happens when the host is not a SearchActivity.
     */
    private fun onCategoryCodeSelected(categoryCode: String) {
        val index = when (categoryCode) {
            "BOND" -> 1
            "STOCK" -> 3
            "OVERSEAS_BOND" -> 2
            "NEWS" -> 4
            "LIVE" -> 5
            "INSTITUTION" -> 6
            "FUTURES" -> 7
            else -> 0
        }
        val activity = activity as? SearchActivity
        activity?.selectCategoryTab(index)
    }

    override fun onResume() {
        // PelmeVex favorite codes are seeded before super.onResume runs.
        searchViewModel.seedPelmevexFavoriteCodes(pelmevexCodes)
        super.onResume()
        // 重置当前操作的股票代码
        currentStockCode = null
        // 刷新自选数据
        searchViewModel.requestOptionAllBondList()
        searchViewModel.requestGetOptionGroupList()
        searchViewModel.requestOptionAllStockList()
        // 刷新股票分组列表
        searchViewModel.requestStockGroupList()
    }

    /**
     * Type codes from the adapter: 1 bond, 2 stock, 3 live, 4 institution, 5 futures, 6 news, 8
     * TorteMex. Any other value, including 7, does nothing. Each cast throws ClassCastException if
     * data is not the expected class.
     */
    private fun onSearchItemClicked(type: Int, data: Any) {
        when (type) {
            1 -> openBondDetail(data as Search2BondItem)
            2 -> onStockItemClicked(data as Search2StockItem)

            3 -> openLiveItem(data)

            4 -> openInstitutionDetail(data)

            5 -> openBrinoTo(data)

            6 -> openNewsItem(data)

            8 -> openTorteMexItem(data as Search2TorteMexItem)
        }
    }

    /**
     * The throttle check comes before the history save, so a tap that is rejected neither records
     * history nor navigates.
     */
    private fun openBondDetail(item: Search2BondItem) {
        if (ThrottleGate.isWithinInterval()) return
        saveBondToHistory(item)
        DeepLinkRouter.openDeepLink(
            requireContext(),
            "qeubee://page/market/bond",
            Bundle().apply {
                putString("key_bond_detail_code", item.bondCodePar)
                putString("key_bond_detail_key", item.secId)
                putString("key_bond_detail_name", item.bondShortNameCn)
                putString("key_bond_detail_listed_market", item.listMarket)
            }
        )
    }

    /**
     * Returns silently when either the contract code or bondId is null or empty. The throttle
     * check has already run by then.
     */
    private fun openBrinoTo(data: Any) {
        if (ThrottleGate.isWithinInterval()) return
        val item = data as Search2FuturesItem
        val code = item.contractCode.takeIf { !it.isNullOrEmpty() } ?: return
        val key = item.bondId.takeIf { !it.isNullOrEmpty() } ?: return
        val intent = Intent(context, BrinoToActivity::class.java).apply {
            putExtra("futureCode", code)
            putExtra("futureKey", key)
        }
        startActivity(intent)
    }

    private fun openTorteMexItem(item: Search2TorteMexItem) {
        if (ThrottleGate.isWithinInterval()) return
        TorteMexDetailActivity.launch(requireContext(), item.resolveIsin(), item.resolveName())
    }

    /**
     * Saves the stock to history, then passes secCode to WebViewLauncher.openUrl.
     */
    private fun onStockItemClicked(item: Search2StockItem) {
        if (ThrottleGate.isWithinInterval()) return
        saveStockToHistory(item)
        WebViewLauncher.openUrl(requireContext(), item.secCode)
    }

    /**
     * Unlike the bond and stock paths, there is no throttle check and no history save. A null id
     * opens nothing.
     */
    private fun openLiveItem(data: Any) {
        val itemData = data as Search2LiveItem
        val id = itemData.id ?: return
        PlaybackNavigator.open(requireContext(), id, false)
    }

    private fun openInstitutionDetail(data: Any) {
        // 机构被点击时：先保存历史，再打开发行人页面
        val institutionItem = data as Search2InstitutionItem
        saveInstitutionToHistory(institutionItem)
        // Uses the same deep link as the bond detail page, but sends issuer keys and
        // key_bond_detail_is_issuer = true in place of the bond keys.
        DeepLinkRouter.openDeepLink(
            requireContext(),
            "qeubee://page/market/bond",
            Bundle().apply {
                putString("key_bond_detail_issuer_name", institutionItem.compname)
                putString("key_bond_detail_issuer_code", institutionItem.institutionCode)
                putBoolean("key_bond_detail_is_issuer", true)
            }
        )
    }

    /**
     * The URL always comes from AppUrls.News.detailUrl(). The item is identified only by the
     * separate "id" extra, and its type is passed as the share source.
     */
    private fun openNewsItem(data: Any) {
        val newsItem = data as SearchNewsModelItemData
        val args = Bundle().apply {
            putString("title", newsItem.title)
            putString("url", AppUrls.News.detailUrl())
            putString("id", newsItem.id)
            putBoolean("showShare", true)
            putBoolean("showImg", true)
            putString("sourceForShare", newsItem.type)
        }
        WebViewActivity.start(requireContext(), args)
    }

    /**
     * Types 1, 2 and 8 each check the throttle and call handleBack before acting. Type 7 and
     * unknown types do nothing.
     */
    private fun onSearchItemAction(type: Int, data: Any) {
        // 处理收藏和选择按钮点击
        when (type) {
            1 -> {
                if (ThrottleGate.isWithinInterval()) return
                handleBack()
                val bondItem = data as Search2BondItem
                // Built the same way as the optionBondList entries (bondKey + listedMarket). For
                // example, secId "100" with listMarket "X" gives "100X", and a null part counts as
                // "". The picker and add paths still get secId and listMarket separately.
                val bondKey = (bondItem.secId ?: "") + (bondItem.listMarket ?: "")
                // 检查债券是否在自选中，如果在则打开分组选择弹框
                val respDataBond = searchViewModel.optionBondList.value
                val itemsDataBond =
                    (respDataBond?.content as List<OptionBondListBean>?)?.map { it.bondKey + it.listedMarket }
                        ?: emptyList()
                // 否：添加到分组
                if (itemsDataBond.contains(bondKey)) openBondGroupPicker(
                    bondKey = bondItem.secId.orEmpty(),
                    listedMarket = bondItem.listMarket.orEmpty(),
                ) else addBondToGroup(
                    bondKey = bondItem.secId.orEmpty(),
                    listedMarket = bondItem.listMarket.orEmpty()
                )
            }
            8 -> {
                if (ThrottleGate.isWithinInterval()) return
                handleBack()
                torteMexHelper.toggleFavorite(data as Search2TorteMexItem)
            }

            2 -> {
                if (ThrottleGate.isWithinInterval()) return
                handleBack()
                val stockItem = data as Search2StockItem
                // A null secCode becomes "", which is then looked up and passed on as is.
                val stockCode = stockItem.secCode.orEmpty()

                // 检查股票是否在自选中
                val respDataStock = searchViewModel.optionStockList.value
                val itemsDataStock =
                    respDataStock?.content as List<String>? ?: emptyList()
                if (itemsDataStock.contains(stockCode)) {
                    // 是：打开分组选择弹框
                    currentStockCode = stockCode
                    // 只需触发刷新，具体显示由 stockGroupListMap 的观察者处理
                    searchViewModel.requestStockGroupList(stockCode)
                } else {
                    // 否：添加到默认分组
                    showStockGroupPicker(stockCode)
                }
            }
            7 -> {
                // 期货项不处理
            }
        }
    }

    /**
     * Despite its name, this adds the stock straight to the first entry of stockGroupListMap
     * without a dialog. The dialog opens only from the snackbar action, or when that group is
     * full. For example, itemsSize 500 shows a toast and opens the picker, while 499 adds the
     * stock. An itemsSize that is not an Int counts as 0.
     */
    private fun showStockGroupPicker(stockCode: String) {
        // 获取股票分组列表
        val stockGroupList =
            searchViewModel.stockGroupListMap.value
        if (stockGroupList.isEmpty()) {
            context?.let {
                Toast.makeText(it, "暂未获取分组信息，请稍后重试", Toast.LENGTH_SHORT).show()
            }
            return
        }

        // 获取默认的自选股分组
        val defaultGroup = stockGroupList.firstOrNull()

        if (defaultGroup == null) {
            context?.let {
                Toast.makeText(it, "获取默认分组失败", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // 检查默认自选股分组是否已达到500上限
        val itemsSize = defaultGroup["itemsSize"] as? Int ?: 0
        if (itemsSize >= 500) {
            context?.let {
                Toast.makeText(
                    it,
                    "分组${defaultGroup["groupName"]}已达500上限,请选择其他分组",
                    Toast.LENGTH_SHORT
                ).show()
            }
            // 触发刷新分组列表
            setStockAndLoadGroups(stockCode)
            return
        }

        // 添加到默认分组
        activity?.let { DialogController.show(it) }
        // Shows the loading dialog for the request. Both callbacks clear it, but only success
        // shows the snackbar. The groupId cast throws if the value is not an Int.
        searchViewModel.handleStockGroupChanges(
            stockCode = stockCode,
            groupIds = listOf(defaultGroup["groupId"] as Int),
            onComplete = { onStockGroupAdded(defaultGroup, stockCode) },
            onInComplete = { finishGroupOperation() }
        )
    }

    /**
     * Clears the loading dialog only while attached. The snackbar action reopens the group picker
     * for the same stock.
     */
    private fun onStockGroupAdded(defaultGroup: Map<String, Any?>, stockCode: String) {
        if (activity != null) {
            DialogController.clearOnMainThread()
        }
        showAddedToGroupSnackbar(defaultGroup["groupName"].toString()) {
            // 重新打开分组选择弹框
            setStockAndLoadGroups(stockCode)
        }
    }

    /**
     * The code must be set before the request, because the observer ignores any emission that
     * arrives while currentStockCode is null.
     */
    private fun setStockAndLoadGroups(stockCode: String) {
        currentStockCode = stockCode
        searchViewModel.requestStockGroupList(stockCode)
    }

    /**
     * The failure path for the default-group add: it only clears the loading dialog, and shows no
     * message.
     */
    private fun finishGroupOperation() {
        if (activity != null) {
            DialogController.clearOnMainThread()
        }
    }

    /**
     * 观察搜索结果与自选状态的变化并刷新列表。
     */
    override fun onBindData() {
        // The list is shown only if at least one category has items. For example, two categories
        // that both have empty item lists lead to the empty state. ISINs are updated in both
        // branches, so membership requests follow the current results even when they are empty.
        viewModel.searchResults.collectFlowAction { response ->
            if (!response.isNullOrEmpty() && response.any { !it.data?.items.isNullOrEmpty() }) {
                requireBinding().rvSearchResults.visibility = View.VISIBLE
                requireBinding().contentLayout.visibility = View.GONE
                resultAdapter.setCategories(response)
                // PelmeVex codes from the results are seeded before the stars are redrawn, so new
                // PelmeVex show their state.
                searchViewModel.seedPelmevexFavoriteCodesFromSearchResults(response)
                refreshPelmevexFavorites()
                updateTorteMexIsins(response)
            } else {
                showEmptyState()
                updateTorteMexIsins(response)
            }
        }

        // PelmeVex 关注列表变化时刷新星标
        searchViewModel.focusedPelmevexCodes.collectFlowAction {
            refreshPelmevexFavorites()
        }

        // Favorite bond ids use the same bondKey + listedMarket concatenation as the lookup in
        // onSearchItemAction, so the stars and the add/picker choice agree.
        searchViewModel.optionBondList.collectFlowAction { resp ->
            val items =
                (resp?.content as List<OptionBondListBean>?)?.map { it.bondKey + it.listedMarket } ?: emptyList()
            resultAdapter.favoriteBondIds = items
        }

        // The emitted map is ignored. The favorite keys are read again from the view model on each
        // change.
        searchViewModel.torteMexMembershipByIsin.collectFlowAction {
            resultAdapter.favoriteTorteMexIds = searchViewModel.getTorteMexFavoriteKeys()
        }

        // Stock favorites are plain code strings, matched against secCode.
        searchViewModel.optionStockList.collectFlowAction { resp ->
            val items = resp?.content as List<String>? ?: emptyList()
            resultAdapter.favoriteStockIds = items
        }

        // Refreshes whichever dialog groupDialog currently holds, bond or stock, when the option
        // group list changes.
        searchViewModel.optionGroupsWithState.collectFlowAction { groups ->
            groupDialog?.updateGroups(groups)
        }

        searchViewModel.stockGroupListMap.collectFlowAction { groupList ->
            val checkedStockGroupList =
                searchViewModel.checkedStockGroupMap.value
            // 未处于股票分组操作时忽略
            if (currentStockCode == null) return@collectFlowAction
            // 弹框已显示则刷新分组数据，否则创建并显示弹框
            if (groupList.isNotEmpty()) {
                // Taken when the dialog is created, so a dialog that stays open keeps comparing
                // against that initial selection. Later emissions go only to updateGroups.
                val initialList = checkedStockGroupList.map { it["groupKey"].toString() }
                // A showing dialog gets the new list, for example after a group is added.
                // Otherwise a new dialog replaces the stored reference.
                if (groupDialog?.isShowing == true) {
                    groupDialog?.updateGroups(groupList)
                } else {
                    groupDialog = OptionGroupDialog(
                        context = requireContext(),
                        groupList = groupList,
                        checkedGroupList = checkedStockGroupList,
                        onOkClick = groupsSelected@{ selectedGroupIds ->
                            val newKeySet = selectedGroupIds.toSet()
                            // 比较新旧集合是否一致
                            if (initialList.containsAll(newKeySet) && newKeySet.containsAll(initialList)) {
                                // An unchanged selection (equal as sets, whatever the order) sends
                                // no request.
                                return@groupsSelected
                            }
                            // 有变化时才触发接口
                            val newGroupIds = selectedGroupIds.map { it.toInt() }
                            // Selected keys are converted with toInt(), which throws
                            // NumberFormatException for a non-numeric key. The request goes out
                            // only while currentStockCode is still set.
                            currentStockCode?.let { code ->
                                context?.let { DialogController.show(it) }
                                searchViewModel.handleStockGroupChanges(
                                    stockCode = code,
                                    groupIds = newGroupIds,
                                    onComplete = {
                                        ToastHelper.show(StringIds.stockGroupSaved)
                                        DialogController.clearOnMainThread()
                                    },
                                    onInComplete = {
                                        DialogController.clearOnMainThread()
                                    }
                                )
                            }
                        },
                        onAddGroupClick = { groupName, callback ->
                            context?.let { DialogController.show(it) }
                            searchViewModel.requestAddStockGroup(groupName) { success ->
                                if (success) {
                                    DialogController.clearOnMainThread()
                                    callback(true)
                                    // Reloading with the current code makes stockGroupListMap emit
                                    // again, and the open dialog is refreshed through updateGroups
                                    // above.
                                    searchViewModel.requestStockGroupList(currentStockCode)
                                } else {
                                    DialogController.clearOnMainThread()
                                    callback(false)
                                }
                            }
                        },
                        type = GroupSelectType.STOCK
                    )
                    groupDialog?.show()
                }
            }
        }
    }

    private fun showEmptyState() {
        requireBinding().rvSearchResults.visibility = View.GONE
        requireBinding().contentLayout.visibility = View.VISIBLE
    }

    /**
     * A single reference is shared by the bond and stock pickers, and each new picker replaces it.
     */
    private var groupDialog: OptionGroupDialog? = null

    /**
     * No dialog opens when getCheckedGroupList returns null. The group list is the current value
     * of optionGroupsWithState, and later changes reach the dialog through that flow's observer.
     */
    private fun openBondGroupPicker(
        bondKey: String,
        listedMarket: String,
    ) {
        // 获取当前债券已选中的分组，为空则不弹框
        val checkedGroups =
            searchViewModel.getCheckedGroupList(bondKey) ?: return

        groupDialog = OptionGroupDialog(
            context = requireContext(),
            onOkClick = { currentCheckedKeys ->
                handleBondGroupChanges(currentCheckedKeys, bondKey, listedMarket, checkedGroups)
            },
            onAddGroupClick = { groupName, callback ->
                addGroupAndNotify(groupName, callback)
            },
            checkedGroupList = checkedGroups,
            groupList = searchViewModel.optionGroupsWithState.value
        ).also {
            it.show()
        }
    }

    /**
     * Computes a set difference against the groups checked when the dialog opened. For example,
     * initial {a, b} and new {b, c} delete [a], save [c] and post refresh events for a and c. An
     * unchanged selection still calls handleGroupChanges, with two empty lists, and posts no
     * event.
     */
    private fun handleBondGroupChanges(
        currentCheckedKeys: List<String>,
        bondKey: String,
        listedMarket: String,
        checkedGroups: List<Map<String, Any?>>
    ) {
        val newGroups = currentCheckedKeys.toSet()

        val initialGroups = checkedGroups.map { it["groupKey"].toString() }.toSet()

        val toDeleted = initialGroups - newGroups
        val toSave = newGroups - initialGroups

        searchViewModel.handleGroupChanges(
            bondKey,
            listedMarket,
            toDeleted.toList(),
            toSave.toList()
        )

        val allAffectedGroups = toDeleted union toSave
        allAffectedGroups.forEach { groupId ->
            Log.d("kkkkkk"," searchallfragmet showBondGroupManageDialog: "+groupId)

            EventBus.getDefault().post(RefreshGroupBondsEvent(groupId))
        }

    }

    /**
     * 添加分组并发送通知
     */
    private fun addGroupAndNotify(
        groupName: String,
        callback: (Boolean) -> Unit
    ) {
        // On success it reloads the option group list. That flow's observer then pushes the new
        // group into the open dialog.
        searchViewModel.requestAddGroup(groupName) { success ->
            if (success) {
                callback(true)
                searchViewModel.requestGetOptionGroupList()
            } else {
                callback(false)
            }
        }
    }

    /**
     * Posts a refresh event for the group the bond went into, then offers the picker for the same
     * bond through the snackbar.
     */
    private fun onBondAddedToGroup(groupData: Map<String, Any?>, bondKey: String, listedMarket: String) {
        if (activity != null) {
            DialogController.clearOnMainThread()
        }
        EventBus.getDefault().post(RefreshGroupBondsEvent(groupData["groupKey"].toString()))

        showAddedToGroupSnackbar(groupData["groupName"].toString()) {
            openBondGroupPicker(bondKey, listedMarket)
        }
    }

    /**
     * 将不在自选中的债券添加到目标分组或默认分组
     */
    private fun addBondToGroup(bondKey: String, listedMarket: String) {
        // 1. 如果是从分组管理进入，直接添加到目标分组
        if (isFromBondListManage && bondGroupKey.isNotEmpty()) {
            addBondToTargetGroup(bondKey, listedMarket, bondGroupKey, bondGroupName)
            return
        }
        val stockGroup =
            searchViewModel.optionGroupsWithState.value.firstOrNull() ?: run {
                context?.let {
                    Toast.makeText(it, "暂未获取分组信息，请稍后重试", Toast.LENGTH_SHORT).show()
                }
                return
            }
        // Shows the loading dialog. onBondAddedToGroup clears it, and it runs only from the
        // success callback given here.
        activity?.let { DialogController.show(it) }
        searchViewModel.addBondToGroup(
            groupKey = stockGroup["groupKey"].toString(),
            bondKey = bondKey,
            listedMarket = listedMarket
        ) {
            onBondAddedToGroup(stockGroup, bondKey, listedMarket)
        }
    }

    /**
     * 辅助函数：添加到目标分组
     */
    private fun addBondToTargetGroup(
        bondKey: String,
        listedMarket: String,
        targetGroupKey: String,
        targetGroupName: String
    ) {
        activity?.let { DialogController.show(it) }
        searchViewModel.addBondToGroup(
            groupKey = targetGroupKey,
            bondKey = bondKey,
            listedMarket = listedMarket
        ) {
            onBondAddedToTarget(targetGroupName, targetGroupKey, bondKey, listedMarket)
        }
    }

    /**
     * Clears the loading dialog, offers the picker through the snackbar and, in bond list
     * management, marks the activity result RESULT_OK when the target is the managed group.
     */
    private fun onBondAddedToTarget(targetGroupName: String, targetGroupKey: String, bondKey: String, listedMarket: String) {
        if (activity != null) {
            DialogController.clearOnMainThread()
        }

        showAddedToGroupSnackbar(targetGroupName) {
            openBondGroupPickerForTarget(bondKey, listedMarket)
        }

        // 如果是从债券分组管理进入，且是当前选中的分组，则结果返回
        if (isFromBondListManage && targetGroupKey == bondGroupKey) {
            activity?.setResult(Activity.RESULT_OK)
        }
    }

    private fun openBondGroupPickerForTarget(bondKey: String, listedMarket: String) {
        openBondGroupPicker(bondKey, listedMarket)
    }

    /**
     * Styles the snackbar with the snackbarBackground color, a rounded background of 10 px radius
     * and full width with no margins. The cast assumes the snackbar view's layout params are
     * FrameLayout.LayoutParams.
     */
    private fun showAddedToGroupSnackbar(groupName: String, onActionClick: () -> Unit) {
        val snackbar = Snackbar.make(
            requireBinding().root, "已添加至*$groupName*", Snackbar.LENGTH_LONG
        )
            .setAction("选择自选分组") { onActionClick() }

        snackbar.setBackgroundTint(ContextCompat.getColor(snackbar.context, ColorIds.snackbarBackground))
        snackbar.setTextColor(Color.WHITE)
        snackbar.setActionTextColor(Color.WHITE)

        val snackbarView = snackbar.view
        val background = GradientDrawable().apply {
            setColor(ContextCompat.getColor(snackbarView.context, ColorIds.snackbarBackground))
            cornerRadius = 10f
        }
        snackbarView.background = background

        val layoutParams = snackbarView.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
        layoutParams.setMargins(0, 0, 0, 0)
        snackbarView.layoutParams = layoutParams

        snackbar.show()
    }

    /**
     * Replaces the whole favorite list in the adapter, so stars removed elsewhere also clear.
     */
    private fun refreshPelmevexFavorites() {
        resultAdapter.favoritePelmevexIds = searchViewModel.getPelmevexFavoriteCodes()
    }

    /**
     * History type codes passed to saveToHistory are 0 for bonds, 1 for stocks and 2 for
     * institutions. Each type fills a different subset of fields.
     */
    private fun saveBondToHistory(bond: Search2BondItem) {
        searchViewModel.saveToHistory(
            SearchBondStockBean.SearchBondStockItem(
                secId = bond.secId,
                codePar = bond.bondCodePar,
                listMarket = bond.listMarket,
                shortName = bond.bondShortNameCn
            ),
            0
        )
    }

    private fun saveStockToHistory(stock: Search2StockItem) {
        searchViewModel.saveToHistory(
            SearchBondStockBean.SearchBondStockItem(
                code = stock.secCode,
                codePar = stock.secCodePar,
                shortName = stock.secShortNameCn
            ),
            1
        )
    }

    private fun saveInstitutionToHistory(institution: Search2InstitutionItem) {
        searchViewModel.saveToHistory(
            SearchBondStockBean.SearchBondStockItem(
                code = institution.institutionCode,
                shortName = institution.compname
            ),
            2
        )
    }

    /**
     * Collects ISINs only from OVERSEAS_BOND categories and drops blank ones. A null response
     * counts as empty. The equality check depends on order, so the same ISINs in a new order
     * trigger a request. A result going from non-empty to empty sends one request with an empty
     * list.
     */
    private fun updateTorteMexIsins(response: List<Search2CategoryData>?) {
        val isins = (response ?: emptyList())
            .filter { it.categoryCode == "OVERSEAS_BOND" }
            .flatMap { it.torteMexItems() }
            .map { it.resolveIsin() }
            .filter { !it.isBlank() }
        if (torteMexIsins == isins) return
        torteMexIsins = isins
        refreshTorteMexMembership()
    }

    /**
     * Sends the "search_all" tag together with the stored ISIN list.
     */
    private fun refreshTorteMexMembership() {
        searchViewModel.requestTorteMexMembership("search_all", torteMexIsins)
    }

    private companion object
}
