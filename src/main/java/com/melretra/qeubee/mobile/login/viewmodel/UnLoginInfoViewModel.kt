/*
 * Backs a logged-out news screen: it loads important items, splits them into a banner and a short
 * top list, and loads a paged feed grouped by day, newest first. pageIndex, the important toggle
 * and the refreshing and load-more flags are shared by every entry point. Callers set pageIndex
 * before requestList, which captures it with the mode and drops any reply that no longer matches.
 * Page 1 replaces the grouped list, and later pages merge into it.
 */
package com.melretra.qeubee.mobile.login.viewmodel

import androidx.lifecycle.viewModelScope

import com.melretra.qeubee.mobile.info.model.InfoRecommendBeanItem
import com.melretra.qeubee.mobile.info.model.InfoRecommendGroupList
import com.melretra.qeubee.mobile.login.api.ApiServiceUnLogin
import com.melretra.qeubee.mobile.login.api.req.UnLoginInfoPagingReq
import com.melretra.qeubee.mobile.login.api.req.UnLoginInfoReq
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN

import app.network.route.ServiceEndpoint

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import app.network.NetworkClient

import rc.DateFormatter2

class UnLoginInfoViewModel : BaseViewModelN() {
    private val apiService by lazy {
        NetworkClient.createService(
            ApiServiceUnLogin::class.java,
            ServiceEndpoint.WEB_QA_K8S
        )
    }
    /**
     * Sent as sectionId in both the top and list requests.
     */
    private val platformCode = "10001"

    /**
     * Chooses important-only or all items for the paged feed; the top request always asks for
     * important items.
     */
    private val showImportantFlow = MutableStateFlow(false)
    val showImportant = showImportantFlow.asStateFlow()

    //轮播图
    private val bannerFlow = MutableStateFlow<List<InfoRecommendBeanItem>>(emptyList())
    val bannerData = bannerFlow.asStateFlow()
    private val topListFlow = MutableStateFlow<List<InfoRecommendBeanItem>>(emptyList())
    val topListData = topListFlow.asStateFlow()

    private val listFlow = MutableStateFlow<List<InfoRecommendGroupList>>(emptyList())
    val listData = listFlow.asStateFlow()

    /**
     * 1-based page most recently requested; onLoadMore raises it before requesting, and the error
     * path lowers it back.
     */
    private var pageIndex = 1
    private val refreshingFlow = MutableStateFlow(false)
    val isRefreshing = refreshingFlow.asStateFlow()

    private val hasMoreFlow = MutableStateFlow(true)
    val hasMore = hasMoreFlow.asStateFlow()

    private val loadingMoreFlow = MutableStateFlow(false)
    val isLoadingMore = loadingMoreFlow.asStateFlow()

    /**
     * Lets resumeRefresh skip the first resume, since init has already loaded everything.
     */
    private var firstResume = true

    init {
        requestTop()
        requestList()
    }

    /**
     * 切换重要/全部资讯
     */
    fun toggleImportant(showImportant: Boolean) {
        // Passing the current mode again is a no-op, so the feed is not reloaded needlessly.
        if(showImportantFlow.value == showImportant) {
            return
        }
        showImportantFlow.value = showImportant
        hasMoreFlow.value = true
        // Back to page 1 so the reply replaces the whole list; an old-mode reply still in flight
        // fails requestList's mode check.
        pageIndex = 1
        requestList()
    }


    fun requestTop() {
        launchRequest(
            block = {
                apiService.requestInfoTop(
                    UnLoginInfoReq(
                        isImportant = true,
                        sectionId = platformCode,
                        pagingArgs = UnLoginInfoPagingReq(6,pageNum = 1)
                    )
                )
            },
            onSuccess = {
                viewModelScope.launch {
                    // Duplicates by id are dropped, keeping the first, before the list is split.
                    val topList = (it.content as List<InfoRecommendBeanItem>? ?: emptyList()).distinctBy { item -> item.id }
                    val size = topList.size
                    // 1 item goes to the banner; 2 give one banner and one top item; from 3 on,
                    // items 0 and 3 to 5 form the banner and items 1 and 2 the top list.
                    when {
                        size <= 0 -> {
                            bannerFlow.value = emptyList()
                            topListFlow.value = emptyList()
                        }
                        size == 1 -> {
                            bannerFlow.value = topList
                            topListFlow.value = emptyList()
                        }
                        size == 2 -> {
                            bannerFlow.value = topList.subList(0, 1)
                            topListFlow.value = topList.subList(1, 2)
                        }
                        else -> {
                            // Only the first 6 items are used; e.g. 8 items give top [b, c] and
                            // banner [a, d, e, f].
                            val dealTopList = if(size > 6){
                                topList.subList(0,6)
                            }else{
                                topList
                            }
                            topListFlow.value = dealTopList.subList(1,3)
                            val bannerList = mutableListOf<InfoRecommendBeanItem>()
                            bannerList.add(dealTopList[0])
                            if(dealTopList.size > 3){
                                bannerList.addAll(dealTopList.subList(3,dealTopList.size))
                            }
                            bannerFlow.value = if(bannerList.size > 5){
                                bannerList.subList(0,5)
                            }else{
                                bannerList
                            }
                        }
                    }
                }
            })
    }

    /**
     * 请求列表
     */
    fun requestList() {
        val pageSize = 20
        // Page and mode are captured now so the reply can be checked against the state at the time
        // it arrives.
        val requestPage = pageIndex
        val requestImportant = showImportantFlow.value
        val req = UnLoginInfoReq(
            isImportant = showImportantFlow.value,
            sectionId = platformCode,
            pagingArgs = UnLoginInfoPagingReq(pageSize, pageNum = pageIndex)
        )
        // On failure the page counter is rolled back only when this request is still the latest
        // page, so the next onLoadMore retries it; both spinners are cleared either way.
        launchRequest(
            block = {
                apiService.requestInfoList(req)
            },
            onSuccess = {
                viewModelScope.launch {
                    // A response for a page or mode that has since been replaced is ignored.
                    if (requestPage != pageIndex || requestImportant != showImportantFlow.value) return@launch
                    refreshingFlow.value = false
                    loadingMoreFlow.value = false
                    val newList = it.content as List<InfoRecommendBeanItem>? ?: emptyList()
                    // 返回数量不足一页时表示没有更多数据
                    hasMoreFlow.value = newList.size >= pageSize
                    // Page 1 rebuilds the groups from scratch: items are keyed by their day
                    // formatted as yyyy/MM/dd, deduplicated by id within each day and ordered
                    // newest day first.
                    listFlow.update { oldList ->
                        if (requestPage <= 1) {
                            newList.groupBy { item ->
                                DateFormatter2.format(
                                    item.date,
                                    "yyyy/MM/dd"
                                )
                            }
                                .map { entry ->
                                    InfoRecommendGroupList(
                                        date = entry.key,
                                        childData = entry.value.distinctBy { it.id }
                                    )
                                }
                                .sortedWith(GroupDateDescComparator())
                        } else {
                            // Later pages group the new items the same way so their keys match
                            // dates already in the list.
                            val readMap = newList
                                .groupBy { item ->
                                    DateFormatter2.format(
                                        item.date,
                                        "yyyy/MM/dd"
                                    )
                                }
                            oldList.toMutableList()
                                .also { tempList ->
                                    val indexTemp = mutableMapOf<String, Int>()
                                    // Maps each existing group's date to its position; dates are
                                    // unique here, as each group was made from one groupBy key.
                                    tempList.forEachIndexed { index, item ->
                                        indexTemp[item.date] = index
                                    }
                                    readMap.forEach { (key, value) ->
                                        val indexItem = indexTemp[key]
                                        // A day already shown gets the new items appended after
                                        // the old ones, with ids already present dropped, e.g. old
                                        // ids [1, 2] plus new [2, 3] give [1, 2, 3].
                                        if(indexItem != null){
                                            val dataItem = tempList[indexItem]
                                            val oldData = dataItem.childData
                                            tempList[indexItem] = InfoRecommendGroupList(
                                                date = key,
                                                childData = (oldData + value).distinctBy { it.id }
                                            )
                                        }else{
                                            // A new day is appended at the end; the final sort
                                            // moves it into date order.
                                            tempList.add(
                                                InfoRecommendGroupList(
                                                    date = key,
                                                    childData = value.distinctBy { it.id }
                                                )
                                            )
                                            indexTemp[key] = tempList.lastIndex
                                        }
                                    }
                                }
                                .sortedWith(GroupDateDescSecondComparator())
                        }
                    }

                }
            },
            onError = {
                if (requestPage > 1 && requestPage == pageIndex) pageIndex--
                refreshingFlow.value = false
                loadingMoreFlow.value = false
            }
        )
    }

    /**
     * 触底加载更多
     */
    fun onLoadMore() {
        // Blocks overlapping loads during a refresh or another load-more, and stops once a short
        // page has set hasMore to false.
        if (isRefreshing.value || isLoadingMore.value || !hasMore.value) return
        pageIndex++
        loadingMoreFlow.value = true
        requestList()
    }

    /**
     * 刷新列表
     */
    fun onRefresh() {
        // Resetting to page 1 makes any load-more reply still in flight fail the page check and be
        // ignored.
        pageIndex = 1
        refreshingFlow.value = true
        hasMoreFlow.value = true
        requestTop()
        requestList()
    }

    /**
     * Reloads top items and page 1 on each resume after the first, without setting isRefreshing,
     * so no refresh spinner shows.
     */
    fun resumeRefresh(){
        if (firstResume){
            firstResume=false
            return
        }
        pageIndex = 1
        hasMoreFlow.value = true
        requestTop()
        requestList()
    }
}
