/*
 * Backs a tab that shows a weekly summary and a paged list of viewpoint items grouped by publish
 * date. loadFirstIfNeeded, onRefresh and toggleSubTab set page back to 1 and issue requests
 * through requestLaunch. onLoadMore advances page instead. A list response gets read flags from
 * the DAO and is sorted newest first by publishTime. It is then grouped by yyyy/MM/dd and either
 * replaces listState (page 1) or is merged into it. page, currentGroupId and isFirstSubTab are
 * shared between calls, and every request returns early until a non-empty group id arrives through
 * initTab or loadFirstIfNeeded.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import app.util.SessionManager
import app.live.util.ToastHelper
import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.base.BaseApplication
import com.melretra.qeubee.mobile.database.AppDatabase
import com.melretra.qeubee.mobile.info.api.ApiServiceInfo
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointListDataModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointWeeklyModel
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import app.network.NetworkClient
import app.network.route.ServiceEndpoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dao.InfoReportReadDao
import rc.DateFormatter2
import state.LoadType

/**
 * 研究 Tab - 观点 子 Tab 的 ViewModel
 *
 * 分页逻辑：
 * - 本地使用连续页码 page（初始值 1）
 * - 加载更多前检查 uiState 的 isLoading / hasMore
 * - API 返回空数据时标记 hasMore = false
 *
 * 观点列表的日期分组由前端根据 publishTime 自己计算（yyyy/MM/dd），按日期降序排序。
 */
class InfoResearchViewPointSubViewModel : BaseViewModelN() {

    // ================== 懒初始化的 API 服务 ==================

    /** 研究观点API服务 */
    private val apiServiceLazy = lazy { createApiService() }

    /** 已读状态DAO */
    private val readDaoLazy = lazy { createReadDao() }

    // ================== 数据状态 ==================

    /** 周报快讯数据 */
    private val weeklyState = MutableStateFlow(InfoResearchViewPointWeeklyModel())
    /**
     * Holds a default model until a weekly response carries non-null content; failed or empty
     * responses leave the previous value in place.
     */
    val summary: StateFlow<InfoResearchViewPointWeeklyModel> = weeklyState.asStateFlow()

    /** 观点列表数据（按日期分组） */
    private val listState = MutableStateFlow<List<InfoResearchViewPointModel>>(emptyList())
    /**
     * Each element is one date group; page 1 replaces the whole list, while later pages merge into
     * it.
     */
    val listData: StateFlow<List<InfoResearchViewPointModel>> = listState.asStateFlow()

    /** 列表分页：本地连续页码，从 1 开始 */
    private var page = 1

    /** 是否已触发过首次加载 */
    private var loaded = false

    /** 当前 Tab 对应的 groupId */
    private var currentGroupId: String = ""

    /** 当前是否选中第一个二级 Tab，作为列表请求参数 */
    private var isFirstSubTab: Boolean = true

    /** 当前选中的二级 Tab 索引 */
    private val _subTabIndex = MutableStateFlow(0)
    /**
     * Read-only view of the selected sub-tab; toggleSubTab is the only writer.
     */
    val subTabIndex: StateFlow<Int> = _subTabIndex.asStateFlow()

    init {
        // Runs once per instance and prunes old read records in the background; list loads do not
        // wait for it.
        initLoadDefaultGroup()
    }

    /**
     * 从数据库获取已读记录 Dao。
     */
    companion object {
        /**
         * Uses the application context, so the lookup needs no view model instance; it runs on the
         * first access of readDao.
         */
        private fun createReadDao(): InfoReportReadDao {
            val context = BaseApplication.instance.applicationContext
            return AppDatabase.getInstance(context).infoResearchReportReadDao()
        }
    }

    /**
     * 创建 ApiServiceInfo 实例。
     */
    private fun createApiService(): ApiServiceInfo {
        // Reached only through apiServiceLazy, so the service is created at most once per view
        // model.
        return NetworkClient.createService(ApiServiceInfo::class.java, ServiceEndpoint.WEB_QA)
    }

    /**
     * 批量查询已读状态，并将 isRead 字段写入列表数据。
     */
    private suspend fun markReadStatus(items: List<InfoResearchViewPointListDataModel>): List<InfoResearchViewPointListDataModel> {
        // Skips the database query when a page has no items.
        if (items.isEmpty()) return items
        // The query runs on the IO dispatcher for the current user and only the ids of this page,
        // so the set stays page-sized.
        val readIds = withContext(Dispatchers.IO) {
            readDao.getReadItemIds(SessionManager.getUserId(), items.map { it.id })
        }
        return items.map { item ->
            val read = item.id in readIds
            // isRead is overwritten, not or-ed: for items a, b, c with readIds {b}, only b ends
            // true, even if a arrived marked read.
            item.copy(isRead = read)
        }
    }

    private val apiService get() = apiServiceLazy.value
    /**
     * Public so SaveReadRecordAction can insert through it.
     */
    val readDao: InfoReportReadDao get() = readDaoLazy.value

    // ================== 内部方法 ==================

    /**
     * 清理当前用户三天前的已读记录。
     */
    private fun initLoadDefaultGroup() {
        viewModelScope.launch(Dispatchers.IO) {
            val userId = SessionManager.getUserId()
            // With no logged-in user id, nothing is deleted.
            if (userId.isNotEmpty()) {
                // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms; records created before that moment are
                // removed.
                val since = System.currentTimeMillis() - (3 * 24 * 60 * 60 * 1000L) // 3天前
                readDao.deleteReadStatusesBefore(userId, since)
            }
        }
    }

    /**
     * 将指定 itemId 的观点项标记为已读（内存中）。
     * 遍历所有日期分组，找到对应 item 并更新 isRead。
     */
    private fun markItemRead(itemId: String) {
        // Retry loop: the update is rebuilt from the latest snapshot and retried if a page merge
        // replaced listState meanwhile, so neither change is lost.
        var currentState: List<InfoResearchViewPointModel>
        do {
            currentState = listState.value
            val updated = currentState.map { model ->
                model.copy(
                    list = model.list.map { item ->
                        if (item.id == itemId) {
                            item.copy(isRead = true)
                        } else {
                            item
                        }
                    }
                )
            }
        } while (!listState.compareAndSet(currentState, updated))
    }

    // ================== 请求获取 ==================

    /**
     * 设置本 Tab 对应的 groupId。
     *
     * @param groupId 当前 Tab 对应的 groupId
     */
    fun initTab(groupId: String) {
        // Only stores the id; nothing is requested until loadFirstIfNeeded or another request
        // call.
        currentGroupId = groupId
    }

    /**
     * 尚未加载时触发首次加载；groupId 为空时使用 currentGroupId。
     */
    fun loadFirstIfNeeded(groupId: String = currentGroupId) {
        // An empty argument falls back: after initTab("g1"), loadFirstIfNeeded("") loads "g1";
        // with no stored id it returns without setting loaded.
        val id = groupId.takeIf { it.isNotEmpty() } ?: currentGroupId
        if (id.isEmpty() || loaded) {
            return
        }
        // Set before requesting, so later calls return even if this load fails; onRefresh is the
        // way to reload.
        loaded = true
        currentGroupId = id
        // 重置分页状态并重新加载
        page = 1
        requestBreaking(groupId = id)
        requestList(LoadType.LOAD_FIRST, id)
    }

    /**
     * 标记某条观点已读。
     * 保存已读记录到数据库，并更新内存中的已读状态。
     */
    fun markAsRead(item: InfoResearchViewPointListDataModel) {
        // Already-read items cause no database write.
        if (item.isRead) return
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The insert finishes before the list changes; if it throws, the coroutine ends
                // and the item stays unread in memory.
                SaveReadRecordAction(this@InfoResearchViewPointSubViewModel, item)()
            }
            // 更新内存中的已读状态
            markItemRead(item.id)
        }
    }

    /** 列表分页：加载更多 */
    fun onLoadMore() {
        // Blocks overlapping loads, loads past the end, and fetching page 2 before page 1 has
        // produced any groups.
        if (uiState.value.isLoading || !uiState.value.hasMore || listState.value.isEmpty()) {
            return
        }
        // Incremented before the request; restorePage rolls it back if the response fails, e.g. 2
        // → 3 → 2.
        page++
        requestList(LoadType.LOAD_MORE)
    }

    /** 列表分页：下拉刷新 */
    fun onRefresh() {
        // Resetting to 1 also makes any in-flight load-more response stale, so requestList drops
        // it.
        page = 1
        requestBreaking()
        requestList(LoadType.REFRESH)
    }

    /**
     * 请求周报快讯数据。
     *
     * @param loadType 加载类型
     * @param groupId 对应子 Tab 的 groupId，默认使用当前 groupId
     */
    fun requestBreaking(loadType: LoadType = LoadType.NONE, groupId: String = currentGroupId) {
        // Same fallback as loadFirstIfNeeded: an empty argument uses currentGroupId, and no id
        // means no request.
        val id = groupId.takeIf { it.isNotEmpty() } ?: currentGroupId
        if (id.isEmpty()) {
            return
        }
        requestLaunch(
            loadType = loadType,
            onSuccess = { response ->
                val data = response.content ?: return@requestLaunch
                weeklyState.value = data
            },
            onError = { },
            block = {
                apiService.requestResearchWeeklyLatest(id)
            },
        )
    }

    /**
     * 请求观点列表数据。
     *
     * @param loadType 加载类型
     * @param groupId 对应子 Tab 的 groupId，默认使用当前 groupId
     */
    fun requestList(loadType: LoadType = LoadType.NONE, groupId: String = currentGroupId) {
        // Captured at call time so the callback can tell whether page moved on before the response
        // arrived.
        val requestPage = page
        val id = groupId.takeIf { it.isNotEmpty() } ?: currentGroupId
        if (id.isEmpty()) {
            return
        }
        requestLaunch(
            loadType = loadType,
            onSuccess = { response ->
                // A response for a page that is no longer current is dropped.
                if (requestPage != page) return@requestLaunch
                val data = response.content ?: return@requestLaunch restorePage(requestPage)
                val hasNext = data.hasNext
                // API 返回空数据：标记没有更多数据
                if (data.dataList.isEmpty()) {
                    updateUiState {
                        it.copy(
                            hasMore = false,
                        )
                    }
                    // An empty load-more keeps the groups already shown; only an empty first page
                    // clears the list.
                    if (page == 1) {
                        listState.value = emptyList()
                    }
                    return@requestLaunch
                }
                updateUiState {
                    it.copy(
                        hasMore = hasNext,
                    )
                }
                // 标记已读状态后，按日期分组
                val markedList = markReadStatus(data.dataList)
                val sorted = markedList.sortedWith(ListPublishTimeComparator())
                // 按 publishTime 的 yyyy/MM/dd 格式分组，无法格式化的归入"其他"
                val grouped = sorted.groupBy {
                    DateFormatter2.format(it.publishTime, "yyyy/MM/dd").ifEmpty { "其他" }
                }.map {
                    // groupBy keeps keys in first-seen order, so with the items sorted newest
                    // first the groups come out newest date first, each group keeping that order.
                    InfoResearchViewPointModel(it.key, it.value)
                }
                if (page == 1) {
                    // 首页加载：直接覆盖
                    listState.value = grouped
                    ToastHelper.logInfo("viewpoint====$id===request_success==${grouped.size}")
                } else {
                    // 加载更多：合并到已有分组中，同日期分组按 id 去重，最后按日期降序排列
                    var currentState: List<InfoResearchViewPointModel>
                    // Same retry loop as markItemRead, so a concurrent read-flag update is not
                    // overwritten.
                    do {
                        currentState = listState.value
                        val mergedGrouped = currentState.toMutableList()
                        for (newGroup in grouped) {
                            // Groups match on the formatted date string, so a day split across two
                            // pages ends up in one group.
                            val existingIndex = mergedGrouped.indexOfFirst { it.date == newGroup.date }
                            if (existingIndex != -1) {
                                val existingGroup = mergedGrouped[existingIndex]
                                val merged = existingGroup.list + newGroup.list
                                // distinctBy keeps the first copy, so an item already shown wins:
                                // existing [a, b] plus new [b, c] gives [a, b, c] before sorting.
                                val dedupList = merged.distinctBy { it.id }
                                    .sortedWith(ListPublishTimeDedupComparator())
                                mergedGrouped[existingIndex] = existingGroup.copy(list = dedupList)
                            } else {
                                // New dates are appended here and put in place by the sort below.
                                mergedGrouped.add(newGroup)
                            }
                        }
                        val sortedGrouped = mergedGrouped.sortedWith(ViewPointDateComparator())
                    } while (!listState.compareAndSet(currentState, sortedGrouped))
                }
            },
            onError = { restorePage(requestPage) },
            block = {
                apiService.requestResearchList(id, requestPage, isFirstSubTab)
            },
        )
    }

    /** A next page that did not load is asked again by the next load-more. */
    private fun restorePage(requestPage: Int) {
        // Rolls back only if page is still the failed one and above 1: a failed page 3 returns
        // page to 2, but after a refresh reset it to 1 nothing changes.
        if (requestPage == page && requestPage > 1) {
            page--
        }
    }

    /**
     * 切换二级 Tab，重置分页并重新请求列表。
     *
     * @param index 目标 Tab 索引
     */
    fun toggleSubTab(index: Int) {
        // Re-selecting the current sub-tab does nothing.
        if (_subTabIndex.value == index) return
        _subTabIndex.value = index
        // Sent with every list request as the first-sub-tab flag.
        isFirstSubTab = (index == 0)
        page = 1
        // Uses currentGroupId and reloads only the list; the weekly summary is not requested
        // again.
        requestList()
    }
}
