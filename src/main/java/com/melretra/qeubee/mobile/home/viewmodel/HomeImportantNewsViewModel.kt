/*
 * Backs an important-news screen with a tab strip and a paged news list, each exposed as a
 * read-only StateFlow over a private mutable one. On creation it deletes old read marks, then
 * fetches the tabs and, only once that job ends, the list for the tab the server names as default.
 * Items get their read flag from a local read-status table. Refresh resets the page to 1 and
 * repeats the tab-then-list sequence, while load-more bumps the page and appends.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.base.BaseApplication
import com.melretra.qeubee.mobile.database.AppDatabase
import com.melretra.qeubee.mobile.info.api.ApiServiceInfo
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListDataModel
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.network.route.ServiceEndpoint
import dao.InfoNewsReadDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.home.matrix.ImportantNewsItemData
import app.network.NetworkClient
import state.LoadType
import state.NewsListState
import app.info.readstatus.RecommendNewsReadStatus
import app.util.SessionManager

class HomeImportantNewsViewModel : BaseViewModelN() {

    /**
     * Built on first use, so the network client is not touched until a request runs.
     */
    private val apiService: ApiServiceInfo by lazy { createApiService() }

    private val readDao: InfoNewsReadDao by lazy { createReadDao() }

    /**
     * These tabs show until a tab response arrives; a failed request or null content leaves them
     * in place.
     */
    private val navTabsState = MutableStateFlow(
        listOf(
            ImportantNewsItemData("bond-noon", "债市午盘"),
            ImportantNewsItemData("bond-summary", "债市综述"),
            ImportantNewsItemData("central-bank-omo", "央行OMO"),
            ImportantNewsItemData("broker-review", "经纪商日评", "RESEARCH_SOURCE"),
        )
    )

    val hotNav: StateFlow<List<ImportantNewsItemData>> = navTabsState.asStateFlow()

    private val listState = MutableStateFlow<List<InfoHotNewsListDataModel>>(emptyList())

    val listData: StateFlow<List<InfoHotNewsListDataModel>> = listState.asStateFlow()

    /**
     * Category sent with every list request; only a tab response changes it, falling back to
     * "recommend" when the default is empty.
     */
    private var selectedTab = "recommend"

    /**
     * Shared by refresh, load-more and the list request, which reads it when the request block
     * runs.
     */
    private var page = 1

    init {
        pruneOldReads()
        viewModelScope.launch {
            // Joining first means the list request uses the server's default tab; a failed tab
            // request is swallowed and the list still loads with the previous tab.
            requestHotNav().join()
            requestNewsList()
        }
    }

    private fun createApiService(): ApiServiceInfo {
        return NetworkClient.createService(ApiServiceInfo::class.java, ServiceEndpoint.WEB_QA)
    }

    private fun createReadDao(): InfoNewsReadDao {
        return AppDatabase
            .getInstance(BaseApplication.instance.applicationContext)
            .infoNewsReadDao()
    }

    private fun pruneOldReads() {
        viewModelScope.launch(Dispatchers.IO) {
            val uid = SessionManager.getUserId()
            // With no user id, nothing is deleted.
            if (uid.isNotEmpty()) {
                // Keep read marks for seven days only
                val cutoff = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
                // 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms; this user's marks created before
                // that point are removed.
                readDao.deleteReadStatusBefore(uid, cutoff)
            }
        }
    }

    private fun ignoreError(error: Throwable) {
        // ignored
    }

    /**
     * One query covers every id, e.g. items a, b, c with read ids {b} gives only b flagged; an
     * empty list skips the query.
     */
    private suspend fun mergeReadStatus(items: List<InfoHotNewsListDataModel>): List<InfoHotNewsListDataModel> {
        if (items.isEmpty()) return items
        val ids = items.map { it.id }
        val readIds = withContext(Dispatchers.IO) {
            readDao.getReadItemIds(SessionManager.getUserId(), ids)
        }
        return items.map { it.copy(isRead = readIds.contains(it.id)) }
    }

    private fun markItemRead(itemId: String) {
        // Rewrites the list atomically; if the item is no longer present, nothing changes.
        listState.update { list ->
            list.map { item ->
                if (item.id == itemId) item.copy(isRead = true) else item
            }
        }
    }

    fun markAsRead(item: InfoHotNewsListDataModel) {
        // Items already flagged are not written again.
        if (item.isRead) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                readDao.insertReadStatus(
                    RecommendNewsReadStatus(
                        userId = SessionManager.getUserId(),
                        itemId = item.id,
                        createTime = System.currentTimeMillis()
                    )
                )
            }
            // Runs only after the insert returns, so the screen flips the flag after the database
            // write.
            markItemRead(item.id)
        }
    }

    fun onLoadMore() {
        page++
        requestNewsList(LoadType.LOAD_MORE)
    }

    fun onRefresh() {
        page = 1
        viewModelScope.launch {
            requestHotNav().join()
            requestNewsList()
        }
    }

    /**
     * Returns the job so init and refresh can wait on it; an empty tab type becomes
     * "NEWS_CATEGORY".
     */
    fun requestHotNav(): Job = requestLaunch(
        block = { apiService.requestInfoHotNav("key-news") },
        onSuccess = { resp ->
            val content = resp.content ?: return@requestLaunch
            val tabs = content.tabs
            selectedTab = content.defaultTab.ifEmpty { "recommend" }
            navTabsState.value = tabs.map { tab ->
                ImportantNewsItemData(
                    key = tab.key,
                    title = tab.title,
                    type = tab.type.ifEmpty { "NEWS_CATEGORY" },
                    pointCode = tab.pointCode,
                )
            }
        },
        onError = ::ignoreError,
    )

    private fun updateState(work: NewsListState.() -> NewsListState) = updateUiState {
        work(it)
    }

    /**
     * An empty page means no further pages.
     */
    private fun NewsListState.empty() = copy(hasMore = false)

    private fun NewsListState.withHasNext(hasNext: Boolean) = copy(hasMore = hasNext)

    fun requestNewsList(loadType: LoadType = LoadType.NONE) {
        // Kept so the error handler can tell whether another call moved the page meanwhile.
        val requestedPage = page
        requestLaunch(
            loadType = loadType,
            block = { apiService.requestNewsList(selectedTab, page) },
            onSuccess = { resp ->
                val content = resp.content ?: return@requestLaunch
                val hasNext = content.hasNext
                if (content.dataList.isEmpty()) {
                    updateState { empty() }
                    // An empty first page clears the list; an empty later page keeps what is
                    // shown.
                    if (page == 1) {
                        listState.value = emptyList()
                    }
                    return@requestLaunch
                }
                updateState { withHasNext(hasNext) }
                val items = mergeReadStatus(content.dataList)
                listState.value = when (loadType) {
                    LoadType.LOAD_MORE -> {
                        // Existing items win on duplicate ids, e.g. [1, 2, 3] plus [3, 4] gives
                        // [1, 2, 3, 4].
                        listState.value
                            .plus(items)
                            .distinctBy { it.id }
                    }
                    else -> items
                }
            },
            onError = { error ->
                // A failed load-more steps the page back so the next request asks for it again.
                if (loadType == LoadType.LOAD_MORE && page == requestedPage) {
                    // E.g. a failed request for page 3 sets page to 2, so the next load-more asks
                    // for 3 again.
                    page = requestedPage - 1
                }
                ignoreError(error)
            },
        )
    }
}
