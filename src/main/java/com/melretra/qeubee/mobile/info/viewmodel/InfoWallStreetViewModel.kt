/*
 * Backs a news feed screen that shows items grouped by publication day, combining paged HTTP loads
 * with live socket pushes. Paging state lives in pageIndex: load-more raises it before requesting,
 * while refresh, date and filter changes reset it to zero, and a failed request steps it back.
 * Responses pass through invokeWithResponse, which replaces the grouped list on page zero and
 * merges into it otherwise. Socket beans arrive through the event bus, are filtered by the
 * selected date, batched by a BatchProcessor keyed by news id, and folded into the same list flow
 * by updateDataFromSocket. onFirstRequest starts both the first load and the subscription, each
 * once.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import app.util.SessionManager
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.BatchProcessor
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.info.api.ApiServiceInfoOld
import com.melretra.qeubee.mobile.info.api.req.InfoWallStreetPagingArgs
import com.melretra.qeubee.mobile.info.api.req.InfoWallStreetReq
import com.melretra.qeubee.mobile.info.api.req.InfoWallStreetSubReq
import com.melretra.qeubee.mobile.info.model.InfoWallStreetGroupBean
import com.melretra.qeubee.mobile.info.model.InfoWallStreetItemBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.consumer.data.resp.InfoWallStreetSocketBean
import rc.DateFormatter2
import eventbus.EventBus
import app.live.util.ToastHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import state.LoadType
import app.network.NetworkClient

class InfoWallStreetViewModel : WebSocketViewModel() {

    /**
     * The service is built on the first use of api, through createApi.
     */
    private val apiLazy = lazy { createApi() }
    private val api by apiLazy

    /**
     * Set by ensureSubscribed so that path sets up the subscription request, batch processor and
     * event-bus collector only once per view model.
     */
    private var subscribed = false
    private var firstRequested = false
    /**
     * Page number sent as startNum. Zero means the first page and decides whether a response
     * replaces or extends the list.
     */
    private var pageIndex = 0

    /**
     * Each group holds one day's items under a yyyy/MM/dd date built from pubTime, and groups are
     * matched and sorted by that string.
     */
    private val listDataFlow = MutableStateFlow<List<InfoWallStreetGroupBean>>(emptyList())
    val listData: StateFlow<List<InfoWallStreetGroupBean>> = listDataFlow.asStateFlow()

    private val importantFlow = MutableStateFlow(false)
    val showImportant: StateFlow<Boolean> = importantFlow.asStateFlow()

    /**
     * Captured once at construction, so a view model that lives past midnight keeps the earlier
     * day as today.
     */
    private val todayInternal = app.date.DateFormatter2.formatToday()
    private val currentDateFlow = MutableStateFlow(todayInternal)
    /**
     * False while a past date is selected, and in that state every live push is dropped.
     */
    private val sameDayFlow = MutableStateFlow(true)

    val today: String get() = todayInternal
    val currentDate: StateFlow<String> = currentDateFlow.asStateFlow()
    val isSameDay: StateFlow<Boolean> = sameDayFlow.asStateFlow()

    private val _socketTopic = "WALL_STREET_SOCKET"
    
    private var socketSubscription: BatchProcessor<InfoWallStreetSocketBean>? = null

    fun requestList(loadType: LoadType) {
        // The fields are read from the filter and date flows, so callers update those before
        // calling, as toggleImportant and updateCurrentDate do.
        val req = InfoWallStreetReq(
            showImportant = importantFlow.value,
            newsType = "",
            searchString = "",
            startDate = currentDateFlow.value,
            pagingArgs = InfoWallStreetPagingArgs(
                pageSize = 20,
                startNum = this.pageIndex,
                null
            )
        )
        // Success goes to invokeWithResponse and failure to handleError. Both read pageIndex when
        // they run, not when the request was built.
        requestLaunch(
            loadType,
            { invokeWithResponse(it) },
            { handleError(it) },
            { api.requestWallStreet(req) }
        )
    }

    fun sub() {

        // 准备和发送订阅请求
        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        // The subscription call is launched without handling its result, and the local socket
        // pipeline below is set up regardless.
        val req = InfoWallStreetSubReq(
            userId = userId,
            gatewayToken = token,
            subscribeType = "SUB_NEWS"
        )
        requestLaunch {
            api.requestWallStreetSub(req)
        }

        // Hands each flushed batch to updateDataFromSocket on viewModelScope and logs it.
        val convert: suspend (Map<String, List<InfoWallStreetSocketBean>>) -> Unit = {
            viewModelScope.launch { updateDataFromSocket(it) }
            ToastHelper.logInfo("websocket=====wallstreet==============wallstreet===" + it)
        }
        // Items are queued per news id and flushed in batches, with a batch size of 5 and
        // one-second minInterval and maxDelay, so bursts of pushes lead to fewer list updates.
        socketSubscription = BatchProcessor(
            _socketTopic,
            BatchConfig(batchSize = 5, minInterval = 1 * 1000L, maxDelay = 1 * 1000L),
            viewModelScope
        ) {
            // Batch keys are turned into strings to match the map type that updateDataFromSocket
            // takes.
            convert(entries.associate { (key, items) -> key.toString() to items })
        }
        launchDefault({
            EventBus.observe(InfoWallStreetSocketBean::class.java)
                .collect { data ->
                    ToastHelper.logDebug("websocket=====wallstreet=${data}")
                    // 先检查是否为当前日期
                    if (!sameDayFlow.value) {
                        ToastHelper.logInfo("websocket=====当前处于历史日期查看模式，已拦截所有实时推送")
                        return@collect
                    }

                    // Beans without a news id are ignored, because the id is both the batch key
                    // and the identity used in the list.
                    if (data.newsId.isNotEmpty()) {
                        val currentDate = currentDateFlow.value

                        // 先检查是否是删除消息，避免对删除消息进行日期提取
                        if (data.msgType == "Message_Market_News_Del") {
                            // Delete messages skip the date check and are queued as they are.
                            socketSubscription?.addItem(data.newsId, data)
                        } else {
                            // 对非删除消息检查消息本身的日期
                            val messageDate = DateFormatter2.convertLongTimeToTimeFormat(
                                data.marketNews?.pubTime,
                                "yyyy-MM-dd"
                            )

                            // The push's pubTime, formatted yyyy-MM-dd, must equal the selected
                            // date string exactly, or the push is dropped.
                            if (messageDate == currentDate) {
                                socketSubscription?.addItem(data.newsId, data)
                            } else {
                                ToastHelper.logInfo("websocket=====数据非今日消息，已拦截: 消息日期=${messageDate}")
                            }
                        }
                    }
                }
        })
    }

    fun toggleImportant(value: Boolean) {
        // An unchanged value returns early, so no reload is made.
        if (importantFlow.value == value) return
        importantFlow.value = value
        pageIndex = 0
        requestList(LoadType.NONE)
    }

    fun updateCurrentDate(date: String) {
        if (currentDateFlow.value == date) return
        currentDateFlow.value = date
        // Live pushes are accepted again only when the selected date matches today.
        val isToday = app.date.DateFormatter2.isSameDate(date, todayInternal)
        sameDayFlow.value = isToday
        pageIndex = 0
        requestList(LoadType.NONE)
    }

    fun onFirstRequest() {
        // Later calls do nothing, so the first load and the subscription each happen once.
        if (firstRequested) return
        firstRequested = true
        pageIndex = 0
        requestList(LoadType.LOAD_FIRST)
        ensureSubscribed()
    }

    /**
     * 纯加载更多，不触发刷新
     */
    fun onLoadMore() {
        // Raised before the request, and handleError lowers it again on failure. For example, at
        // page 1 a load-more requests page 2, and a failure returns pageIndex to 1.
        pageIndex += 1
        requestList(LoadType.LOAD_MORE)
    }

    /**
     * 用户刷新：从第 1 页开始，并触发 REFRESH
     */
    fun onRefresh() {
        pageIndex = 0
        requestList(LoadType.REFRESH)
    }

    fun ensureSubscribed() {
        if (subscribed) return
        subscribed = true
        sub()
    }

    fun updateDataFromSocket(dataMap: Map<String, List<InfoWallStreetSocketBean>>) {
        // Batches from all keys are flattened into one list.
        val list = dataMap.values.flatten().filter { it.newsId.isNotEmpty() }
        ToastHelper.logDebug("websocket===========wall==" + list.size)
        if (list.isNotEmpty()) {
            listDataFlow.update { current ->
                val groups = current.toMutableList()
                // 先从各分组中移除被删除的资讯
                val deletedIds = list.filter { it.msgType == "Message_Market_News_Del" }.map { it.newsId }
                // Deleted ids are removed from every group, and a group left with no items stays
                // in the list.
                if (deletedIds.isNotEmpty()) {
                    for (i in 0 until groups.size) {
                        val group = groups[i]
                        val remaining = group.childData.filter { !deletedIds.contains(it.newsId) }
                        groups[i] = InfoWallStreetGroupBean(group.date, remaining)
                    }
                }
                // 新增或更新的资讯按第一条消息的日期归入分组
                val changed = list.filter {
                    it.msgType == "Message_Market_News_Update" || it.msgType == "Message_Market_News_Add"
                }
                // All adds and updates go into the group of the first changed item's day, even
                // when later items in the batch carry another day. Messages with any other msgType
                // are neither added nor removed.
                if (changed.isNotEmpty()) {
                    val date = DateFormatter2.convertLongTimeToTimeFormat(changed.first().marketNews?.pubTime, "yyyy/MM/dd")
                    val groupIndex = groups.indexOfFirst { it.date == date }
                    // Missing marketNews fields become empty strings or zero.
                    val items = changed.map {
                        val news = it.marketNews
                        InfoWallStreetItemBean(
                            news?.content ?: "",
                            news?.newsId ?: "",
                            news?.pubTime ?: "",
                            news?.score ?: 0,
                            news?.title ?: ""
                        )
                    }
                    // Example: a group holding A and B receives an update of B and an add of C. B
                    // is replaced in place and C is appended, and then the children are re-sorted
                    // newest first.
                    if (groupIndex != -1) {
                        // 已有分组：同 id 的替换，其余追加
                        val children = groups[groupIndex].childData.toMutableList()
                        for (item in items) {
                            val index = children.indexOfFirst { it.newsId == item.newsId }
                            if (index != -1) {
                                children[index] = item
                            } else {
                                children.add(item)
                            }
                        }
                        // pubTime is compared as a string, in descending order.
                        val sortedChildren = children.sortedWith { o1, o2 -> compareValues(o2.pubTime, o1.pubTime) }
                        groups[groupIndex] = InfoWallStreetGroupBean(date, sortedChildren)
                        ToastHelper.logDebug("websocket===========wall==update=existingGroupIndex==" + groupIndex)
                    } else {
                        // When one batch brings the same id twice into a new group, the first
                        // occurrence is kept.
                        val sortedChildren = items.distinctBy { it.newsId }
                            .sortedWith { o1, o2 -> compareValues(o2.pubTime, o1.pubTime) }
                        groups.add(InfoWallStreetGroupBean(date, sortedChildren))
                    }
                    // This sorted copy is the lambda's result and becomes the new flow value, with
                    // groups ordered by date string, newest first.
                    groups.sortedWith { o1, o2 -> compareValues(o2.date, o1.date) }
                } else {
                    groups.sortedWith { o1, o2 -> compareValues(o2.date, o1.date) }
                }
            }
        }
    }

    private fun invokeWithResponse(resp: BaseResp<List<InfoWallStreetItemBean?>?>) {
        // A null content ends paging without touching the current list.
        if (resp.content == null) {
            updateUiState { it.copy(hasMore = false) }
            return
        }
        val list = resp.content?.filterNotNull() ?: emptyList()
        if (list.isEmpty()) {
            // 没有新数据
            updateUiState { it.copy(hasMore = false) }
            // An empty first page clears the list, while an empty later page keeps what is already
            // shown.
            if (pageIndex <= 0) {
                listDataFlow.value = emptyList()
            }
            return
        }
        listDataFlow.update { current ->
            updateUiState { it.copy(hasMore = true) }

            // On page zero the list is rebuilt from this response alone. Groups follow the order
            // in which their days first appear in the response, and each group is sorted newest
            // first.
            val sorted = if (pageIndex <= 0) {
                val grouped = list.groupBy { DateFormatter2.convertLongTimeToTimeFormat(it.pubTime, "yyyy/MM/dd") }
                grouped
                    .map { (date, items) -> InfoWallStreetGroupBean(date, items.sortedWith { o1, o2 -> compareValues(o2.pubTime, o1.pubTime) }) }
            } else {
                // Later pages merge into the existing groups by day.
                val newGroups = list.groupBy { DateFormatter2.convertLongTimeToTimeFormat(it.pubTime, "yyyy/MM/dd") }
                val resultList = current.toMutableList()
                newGroups.forEach { (date, items) ->
                    val index = resultList.indexOfFirst { it.date == date }
                    if (index != -1) {
                        val oldItems = resultList[index].childData
                        // distinctBy keeps the first occurrence, so an item already shown wins
                        // over the same id in the new page. Example: old A and B plus new B and C
                        // gives A, the old B, then C, and the children are not re-sorted.
                        val merged = (oldItems + items).distinctBy { it.newsId }
                        resultList[index] = InfoWallStreetGroupBean(date, merged)
                    } else {
                        resultList.add(InfoWallStreetGroupBean(date, items))
                    }
                }
                // Only the group order is sorted here, by date string with the newest first.
                resultList.sortedWith { o1, o2 -> compareValues(o2.date, o1.date) }
            }
            sorted
        }
    }

    private fun handleError(e: Throwable) {
        // Only load-more advances pageIndex, so roll it back to retry the same page next time.
        if (pageIndex > 0) {
            pageIndex -= 1
        }
    }

    private fun createApi(): ApiServiceInfoOld = NetworkClient.createService(ApiServiceInfoOld::class.java)
}
