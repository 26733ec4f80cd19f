/*
 * Loads a paged hot-news list for one tab, groups its items by publish day, and exposes the result
 * as a StateFlow together with an important-only filter flag. The public entry points set the
 * shared page counter and then call requestNewsList. That call remembers the page it fetched and
 * applies the response only if the counter still matches. Each batch is tagged with read status
 * from a local DAO, then either replaces the list on page 1 or merges into the existing day
 * groups. A tab must be known, through initTab or onFirstRequest, before any request is sent.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.base.BaseApplication
import com.melretra.qeubee.mobile.database.AppDatabase
import com.melretra.qeubee.mobile.info.api.ApiServiceInfo
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListDataModel
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListModel
import com.melretra.qeubee.mobile.info.model.InfoHotNewsModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import dao.InfoNewsReadDao
import app.info.readstatus.RecommendNewsReadStatus
import rc.DateFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.NetworkClient
import app.network.route.ServiceEndpoint
import state.LoadType
import state.NewsListState
import app.util.SessionManager

class InfoHotSubViewModel : BaseViewModelN() {

    /**
     * Both the service and the DAO are built on first access rather than at construction.
     */
    private val apiServiceLazy = lazy { createApiService() }
    private val newsReadDaoLazy = lazy { createNewsReadDao() }

    private fun createApiService(): ApiServiceInfo {
        return NetworkClient.createService(
            ApiServiceInfo::class.java, ServiceEndpoint.WEB_QA
        )
    }

    private fun createNewsReadDao(): InfoNewsReadDao {
        val db = AppDatabase.getInstance(BaseApplication.instance.applicationContext)
        return db.infoNewsReadDao()
    }

    private val apiService by apiServiceLazy

    private val newsReadDao by newsReadDaoLazy

    private val _listData = MutableStateFlow<List<InfoHotNewsModel>>(emptyList())
    private val _showImportant = MutableStateFlow(false)

    val listData = _listData.asStateFlow()
    val showImportant = _showImportant.asStateFlow()

    private var tab = ""

    /**
     * Lets onFirstRequest start loading only once for each instance.
     */
    private var firstRequestDone = false

    /**
     * The counter starts at 1. Callers move it before calling requestNewsList, and restorePage
     * steps it back after a failed load-more.
     */
    private var page = 1

    init {
        cleanOldReadRecords()
    }

    /**
     * Sets hasMore back to true, so a tab or filter that had reached its last page can page again.
     */
    private fun NewsListState.markLoadedState(): NewsListState = copy(hasMore = true)
    /**
     * Rebuilds every group and copies only the item with the matching id, so collectors receive a
     * new list value.
     */
    private fun markItemRead(itemId: String) {
        _listData.update { list ->
            list.map { group ->
                group.copy(
                    list = group.list.map { item ->
                        if (item.id == itemId) item.copy(isRead = true) else item
                    }
                )
            }
        }
    }
    private fun ignoreError(throwable: Throwable) = Unit

    /** A next page that did not load is asked again by the next load-more. */
    private fun restorePage(loadType: LoadType, requestPage: Int) {
        // Rolls back only while the counter still holds the failed page. For example, a load-more
        // from 2 to 3 that fails sets page back to 2, but a page already reset to 1 by a refresh
        // is left as it is.
        if (loadType == LoadType.LOAD_MORE && page == requestPage) {
            page -= 1
        }
    }

    fun initTab(tab: String) {
        this.tab = tab
    }

    fun onFirstRequest(tab: String = this.tab): Boolean {
        val requestTab = tab.ifEmpty { this.tab }
        // Returns false when no tab is known yet or the first request has already run.
        if (requestTab.isEmpty() || firstRequestDone) return false
        firstRequestDone = true
        this.tab = requestTab
        page = 1
        updateUiState { it.markLoadedState() }
        requestNewsList(LoadType.LOAD_FIRST, requestTab)
        return true
    }

    fun requestNewsList(loadType: LoadType = LoadType.NONE, tab: String = "") {
        val currentTab = tab.ifEmpty { this.tab }
        if (currentTab.isEmpty()) return
        // Kept so the fetch and the stale check in onSuccess both use the same page number.
        val requestPage = page
        requestLaunch<BaseResp<InfoHotNewsListModel>>(
            loadType = loadType,
            onSuccess = {
                if (requestPage != page) return@requestLaunch
                val data = it.content ?: return@requestLaunch restorePage(loadType, requestPage)
                val hasNext = data.hasNext
                if (data.dataList.isEmpty()) {
                    // An empty batch ends paging. On page 1 it also clears the list, so groups
                    // loaded under a previous filter do not remain.
                    updateUiState { it.copy(hasMore = false) }
                    if (page == 1) {
                        _listData.value = emptyList()
                    }
                    return@requestLaunch
                }
                updateUiState { it.copy(hasMore = hasNext) }
                val listWithReadStatus = applyReadStatus(data.dataList)
                val sortedList = listWithReadStatus.sortedByDescending { item -> item.publishTimeStamp }
                val groupedList = sortedList.groupBy { item ->
                    DateFormatter.format(
                        item.publishTimeStamp, "yyyy/MM/dd"
                    )
                }.mapNotNull { (date, list) ->
                    if (date.isNotEmpty())
                        // Because the items were sorted newest first and groupBy keeps first-seen
                        // order, the groups come out newest day first. Items whose formatted date
                        // is empty are dropped.
                        InfoHotNewsModel(
                            date,
                            list.distinctBy { distinctItem ->
                                distinctItem.id  // 根据新闻 id 去重
                            })
                    else null
                }
                if (page == 1) {
                    // Page 1 replaces the whole list, covering first load, refresh and a filter
                    // change.
                    _listData.value = groupedList
                } else {
                    _listData.update { current ->
                        val mutableList = current.toMutableList()
                        if (mutableList.isEmpty()) {
                            groupedList
                        } else {
                            groupedList.forEach { group ->
                                val currentIndex = mutableList.indexOfFirst { it.date == group.date }
                                // For a day that is already shown, the old and new items are
                                // joined and deduplicated by id, keeping the copy that was already
                                // shown, then re-sorted newest first.
                                if (currentIndex >= 0) {
                                    val mergedList =
                                        (mutableList[currentIndex].list + group.list).distinctBy {
                                            it.id
                                        }.sortedByDescending { item ->
                                            item.publishTimeStamp
                                        }
                                    mutableList[currentIndex] = mutableList[currentIndex].copy(list = mergedList)
                                } else {
                                    mutableList.add(group)
                                }
                            }
                            // Sorting on the date string gives chronological order because
                            // zero-padded yyyy/MM/dd text sorts lexically.
                            mutableList.sortedByDescending { it.date }
                        }
                    }
                }

            },
            onError = {
                restorePage(loadType, requestPage)
                ignoreError(it)
            },
            block = {
                apiService.requestNewsList(currentTab, requestPage, if (_showImportant.value) "1" else "")
            }
        )
    }

    fun toggleImportant(important: Boolean) {
        // Passing the same value does nothing, so the loaded pages are kept.
        if (_showImportant.value == important) {
            return
        }
        // The new value is read in the request block, which sends "1" when the filter is on and an
        // empty string otherwise.
        _showImportant.value = important
        page = 1
        updateUiState {
            it.markLoadedState()
        }
        requestNewsList(LoadType.LOAD_FIRST)
    }

    fun onLoadMore() {
        // The cast requires the base class state to be a NewsListState, or a ClassCastException is
        // thrown.
        val currentState = uiState.value as NewsListState
        // Prevents overlapping loads, paging past the last page, and paging before any data has
        // arrived.
        if (currentState.isLoading || !currentState.hasMore || _listData.value.isEmpty()) {
            return
        }
        page += 1
        requestNewsList(LoadType.LOAD_MORE)
    }

    fun onRefresh() {
        page = 1
        requestNewsList(LoadType.REFRESH)
    }

    // ===== 已读标注 =====
    // 按本地已读记录设置每条新闻的 isRead
    private suspend fun applyReadStatus(list: List<InfoHotNewsListDataModel>): List<InfoHotNewsListDataModel> {
        // An empty batch skips the database query.
        if (list.isEmpty()) return list
        val ids = list.map { it.id }
        val readIds = withContext(Dispatchers.IO) {
            // Asks only about the ids in this batch, scoped to the current user.
            newsReadDao.getReadItemIds(SessionManager.getUserId(), ids)
        }
        return list.map { item ->
            item.copy(isRead = readIds.contains(item.id))
        }
    }

    /**
     * 标注已读
     */
    fun markAsRead(item: InfoHotNewsListDataModel) {
        // Items already marked read skip the insert.
        if (item.isRead) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                newsReadDao.insertReadStatus(
                    RecommendNewsReadStatus(
                        userId = SessionManager.getUserId(),
                        itemId = item.id,
                        createTime = System.currentTimeMillis()
                    )
                )
            }
            // Runs only after the insert has finished, so the UI flag and the stored record agree.
            markItemRead(item.id)
        }
    }

    /**
     * 清理超过7天的已读记录
     */
    private fun cleanOldReadRecords() {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = SessionManager.getUserId()
            if (userId.isNotEmpty()) {
                // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms. The L suffix makes the product a Long.
                val sevenDaysAgo = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
                newsReadDao.deleteReadStatusBefore(userId, sevenDaysAgo)
            }
        }
    }
}
