/*
 * Loads a paged list of either news items or research reports, picked by a type string from saved
 * state, and tracks which ones the current user has read. On creation it starts pruning old read
 * records and then asks for the first page. onRefresh and onLoadMore move the shared page counter
 * before calling requestNewsList or requestReportList. Their success handlers merge read flags
 * from the local database and publish the result to one of two state flows. The mark-as-read
 * methods save a read record first and only then flip the flag in the list held in memory.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.base.BaseApplication
import com.melretra.qeubee.mobile.database.AppDatabase
import com.melretra.qeubee.mobile.home.bean.HomeBrokerReportListDataModel
import com.melretra.qeubee.mobile.info.api.ApiServiceInfo
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListDataModel
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import dao.InfoNewsReadDao
import dao.InfoReportReadDao
import app.network.route.ServiceEndpoint
import app.info.readstatus.RecommendNewsReadStatus
import app.info.readstatus.ResearchReportReadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.network.NetworkClient
import app.util.SessionManager
import state.LoadType

class HomeImportantNewsListViewModel(savedStateHandle: SavedStateHandle) : BaseViewModelN() {

    private val apiService: ApiServiceInfo by lazy { provideApiService() }
    private val newsReadDao: InfoNewsReadDao by lazy { provideNewsReadDao() }
    private val reportReadDao: InfoReportReadDao by lazy { provideReportReadDao() }

    /**
     * A missing saved-state value becomes an empty string, and an empty type matches neither
     * branch in init, onRefresh or onLoadMore, so nothing loads.
     */
    val title: String = savedStateHandle.get<String>("HomeImportantNewsTypeName") ?: ""
    val type: String = savedStateHandle.get<String>("HomeImportantNewsType") ?: ""
    private val key: String = savedStateHandle.get<String>("HomeImportantNewsKey") ?: ""

    private val newsList = MutableStateFlow<List<InfoHotNewsListDataModel>>(emptyList())
    val listData = newsList.asStateFlow()
    private val reportList = MutableStateFlow<List<HomeBrokerReportListDataModel>>(emptyList())
    val reportData = reportList.asStateFlow()

    /**
     * One-based page number shared by both request methods: onRefresh sets it to 1, onLoadMore
     * raises it before the request, and a failed load-more lowers it again.
     */
    private var page = 1

    /**
     * The cleanup coroutine is launched but not awaited, so it can run at the same time as the
     * first list request.
     */
    init {
        cleanUpOldReads()
        when (type) {
            "NEWS_CATEGORY" -> {
                requestNewsList()
            }
            "RESEARCH_SOURCE" -> {
                requestReportList(tab = key)
            }
        }
    }

    private fun provideApiService() = NetworkClient.createService(
        ApiServiceInfo::class.java, ServiceEndpoint.WEB_QA
    )

    private fun provideNewsReadDao(): InfoNewsReadDao {
        val context = BaseApplication.instance.applicationContext
        return AppDatabase.getInstance(context).infoNewsReadDao()
    }

    private fun provideReportReadDao(): InfoReportReadDao {
        val context = BaseApplication.instance.applicationContext
        return AppDatabase.getInstance(context).infoResearchReportReadDao()
    }

    /**
     * Makes one DAO query for all ids of the page on the IO dispatcher, then copies each item with
     * isRead set. For example, ids [a, b, c] with stored reads [b] give only b as read. An empty
     * page skips the query.
     */
    private suspend fun applyNewsReadState(items: List<InfoHotNewsListDataModel>): List<InfoHotNewsListDataModel> {
        if (items.isEmpty()) return items
        val newsIds = items.map { it.id }
        val readIds = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            newsReadDao.getReadItemIds(SessionManager.getUserId(), newsIds)
        }
        return items.map { item ->
            item.copy(isRead = readIds.contains(item.id))
        }
    }

    /**
     * Same as applyNewsReadState but against the report read-status table.
     */
    private suspend fun applyReportReadState(items: List<HomeBrokerReportListDataModel>): List<HomeBrokerReportListDataModel> {
        if (items.isEmpty()) return items
        val reportIds = items.map { it.id }
        val readIds = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            reportReadDao.getReadItemIds(SessionManager.getUserId(), reportIds)
        }
        return items.map { item ->
            item.copy(isRead = readIds.contains(item.id))
        }
    }

    // Drops the current user's read records older than 7 days (news) and 3 days (reports).
    private fun cleanUpOldReads() {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = SessionManager.getUserId()
            // Without a logged-in user id there is nothing to prune, so the coroutine ends here.
            if (userId.isEmpty()) {
                return@launch
            }
            // Seven days is 604,800,000 ms; the 1000L factor makes the product a Long before it is
            // subtracted from the current time.
            val newsCutoff = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L
            newsReadDao.deleteReadStatusBefore(userId, newsCutoff)
            val reportCutoff = System.currentTimeMillis() - 3 * 24 * 60 * 60 * 1000L
            reportReadDao.deleteReadStatusesBefore(userId, reportCutoff)
        }
    }

    /**
     * Replaces the list through update with copies where every item whose id matches is marked
     * read; other items are kept as they are.
     */
    private fun markNewsItemRead(itemId: String) {
        newsList.update { current ->
            current.map { item ->
                if (item.id == itemId) item.copy(isRead = true) else item
            }
        }
    }

    private fun markReportItemRead(itemId: String) {
        reportList.update { current ->
            current.map { item ->
                if (item.id == itemId) item.copy(isRead = true) else item
            }
        }
    }

    /**
     * Items already marked read are skipped, so no second record is written for them. The list in
     * memory changes only after the insert call on IO returns.
     */
    fun markNewsAsRead(item: InfoHotNewsListDataModel) {
        if (item.isRead) return
        viewModelScope.launch {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                newsReadDao.insertReadStatus(
                    RecommendNewsReadStatus(
                        userId = SessionManager.getUserId(),
                        itemId = item.id,
                        createTime = System.currentTimeMillis()
                    )
                )
            }
            markNewsItemRead(item.id)
        }
    }

    fun markReportAsRead(item: HomeBrokerReportListDataModel) {
        if (item.isRead) return
        viewModelScope.launch {
            kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                reportReadDao.insertReadStatus(
                    ResearchReportReadStatus(
                        userId = SessionManager.getUserId(),
                        itemId = item.id,
                        createTime = System.currentTimeMillis()
                    )
                )
            }
            markReportItemRead(item.id)
        }
    }

    /**
     * The page is raised before the request, so the error handler in the request methods can step
     * it back.
     */
    fun onLoadMore() {
        page += 1
        when (type) {
            "NEWS_CATEGORY" -> requestNewsList(LoadType.LOAD_MORE)
            "RESEARCH_SOURCE" -> requestReportList(LoadType.LOAD_MORE, tab = key)
        }
    }

    fun onRefresh() {
        page = 1
        when (type) {
            "NEWS_CATEGORY" -> requestNewsList(LoadType.REFRESH)
            "RESEARCH_SOURCE" -> requestReportList(LoadType.REFRESH, tab = key)
        }
    }

    /**
     * If the response content is null, neither the list nor hasMore changes. An empty page turns
     * hasMore off and clears the list only on page 1, so a load-more past the end keeps what is
     * shown. A non-empty page takes hasMore from the server. Load-more appends and drops repeated
     * ids, keeping the first copy: [a, b] plus [b, c] gives [a, b, c]. Refresh and the first load
     * replace the list.
     */
    fun requestNewsList(loadType: LoadType = LoadType.NONE) {
        requestLaunch(
            loadType = loadType, onSuccess = { resp ->
                resp.content?.let { data ->
                    val hasNext = data.hasNext
                    if (data.dataList.isEmpty()) {
                        updateUiState { it.copy(hasMore = false) }
                        if (page == 1) {
                            newsList.value = emptyList()
                        }
                    } else {
                        updateUiState { it.copy(hasMore = hasNext) }
                        var dataList = applyNewsReadState(data.dataList)
                        if (loadType == LoadType.LOAD_MORE) {
                            dataList = (newsList.value + dataList).distinctBy { item -> item.id }
                        }
                        newsList.value = dataList
                    }
                }
            },
            onError = { _ -> if (loadType == LoadType.LOAD_MORE && page > 1) page -= 1 },
            block = { apiService.requestNewsList(key, page) }
        )
    }

    /**
     * Works like requestNewsList on the report flow. The tab argument, not key, is sent with the
     * page. On a repeated id the entry already in the list wins over the newly fetched one.
     */
    fun requestReportList(loadType: LoadType = LoadType.NONE, tab: String) {
        requestLaunch(
            loadType = loadType, onSuccess = { resp ->
                resp.content?.let { data ->
                    val hasNext = data.hasNext
                    if (data.dataList.isEmpty()) {
                        updateUiState { it.copy(hasMore = false) }
                        if (page == 1) {
                            reportList.value = emptyList()
                        }
                    } else {
                        updateUiState { it.copy(hasMore = hasNext) }
                        var dataList = applyReportReadState(data.dataList)
                        if (loadType == LoadType.LOAD_MORE) {
                            dataList = (reportList.value + dataList).distinctBy { item -> item.id }
                        }
                        reportList.value = dataList
                    }
                }
            },
            onError = { _ -> if (loadType == LoadType.LOAD_MORE && page > 1) page -= 1 },
            block = { apiService.requestReportList(tab, page) }
        )
    }
}
