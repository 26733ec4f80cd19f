/*
 * Keeps a paged list of bill news grouped by day, filled both from HTTP pages and from items
 * pushed through EventBus. requestList builds a condition from the important filter and the chosen
 * date. Page 0 responses replace the list, and later pages merge into existing day groups by id.
 * Pushed items are keyed by id string, passed through a BatchProcessor, then folded into the same
 * list by updateDataFromSocket. Refresh, load-more, the filter toggle and date changes each set
 * page, and sometimes clear state, before they call requestList; onFirstRequest acts only once per
 * instance.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope
import app.batch.BatchConfig
import app.batch.BatchProcessor
import com.melretra.qeubee.mobile.common.viewmodel.WebSocketViewModel
import com.melretra.qeubee.mobile.info.api.ApiServiceInfoOld
import com.melretra.qeubee.mobile.info.api.req.InfoBillNewsCondition
import com.melretra.qeubee.mobile.info.api.req.InfoBillNewsPagingArgs
import com.melretra.qeubee.mobile.info.api.req.InfoBillNewsReq
import com.melretra.qeubee.mobile.info.model.InfoBillGroupBean
import com.melretra.qeubee.mobile.info.model.InfoBillNewsBean
import com.melretra.qeubee.mobile.info.model.InfoBillNewsQuotationVo
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.websocket.consumer.data.resp.BillNewsItemBean
import eventbus.EventBus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.network.NetworkClient
import services.ServiceLocator
import subscription.SubscriptionBinder
import rc.DateFormatter2

@StabilityInferred(parameters = 0)
class InfoBillNewsViewModel : WebSocketViewModel() {

    /**
     * Built lazily, so no service is created until the first request runs.
     */
    private val api: ApiServiceInfoOld by lazy {
        NetworkClient.createService(ApiServiceInfoOld::class.java)
    }

    // ============================================================
    // List State
    // ============================================================
    private val listState = MutableStateFlow<List<InfoBillGroupBean>>(emptyList())
    val listData = listState.asStateFlow()

    private val importantState = MutableStateFlow(false)
    val showImportant = importantState.asStateFlow()

    private val refreshingState = MutableStateFlow(false)
    val isRefreshing = refreshingState.asStateFlow()

    private val hasMoreState = MutableStateFlow(true)
    val hasMore = hasMoreState.asStateFlow()

    private val loadingMoreState = MutableStateFlow(false)
    val isLoadingMore = loadingMoreState.asStateFlow()

    /**
     * Captured once when the view model is constructed; defaultDate reuses it, so isSameDay
     * compares against that construction day even if the clock later passes midnight.
     */
    val today = app.date.DateFormatter2.formatToday()

    private val currentDateState = MutableStateFlow(today)
    val currentDate = currentDateState.asStateFlow()

    private val defaultDate = today
    private val sameDayState = MutableStateFlow(true)
    val isSameDay = sameDayState.asStateFlow()

    /**
     * Zero-based index sent as pageNum; load-more advances it before the request and onListError
     * steps it back on failure.
     */
    private var page = 0
    private var firstRequested = false

    // ============================================================
    // Request
    // ============================================================
    fun onFirstRequest() {
        if (firstRequested) return
        firstRequested = true
        page = 0
        requestList()
    }

    fun onLoadMore() {
        // Blocks overlapping loads and paging past the last short page.
        if (isRefreshing.value || isLoadingMore.value || !hasMore.value) return
        page++
        loadingMoreState.value = true
        requestList()
    }

    fun onRefresh() {
        // The list is not cleared here; the page-0 response replaces it wholesale in updateList.
        page = 0
        refreshingState.value = true
        hasMoreState.value = true
        requestList()
    }

    fun requestList() {
        // isSeriousness is sent as null, not false, when the filter is off, and date is sent as an
        // empty string while the selected date matches the construction day.
        val current = InfoBillNewsCondition(
            isSeriousness = if (importantState.value) true else null,
            date = if (sameDayState.value) "" else currentDateState.value
        )
        val req = InfoBillNewsReq(
            condition = current,
            pagingArgs = InfoBillNewsPagingArgs(
                pageSize = PAGE_SIZE,
                pageNum = page,
                order = emptyList(),
                sort = emptyList()
            )
        )

        // The success result goes to onListResponse and the error to onListError; both reset the
        // loading flags.
        launchRequest(
            { api.requestBillNews(req) },
            {
                onListResponse(it)
            },
            {
                onListError(it)
            }
        )
    }

    /**
     * Both flags are cleared first so every response ends the spinners. Null content stops paging.
     * More pages are assumed while a page is full: 20 items keep hasMore true, 19 set it false,
     * and a null list counts as 0.
     */
    private fun onListResponse(data: BaseResp<InfoBillNewsBean?>) {
        refreshingState.value = false
        loadingMoreState.value = false

        val rawData = data.content ?: run {
            hasMoreState.value = false
            return
        }

        val quotationVoList = rawData.quotationVoList
        val list = quotationVoList ?: emptyList()
        hasMoreState.value = list.size >= PAGE_SIZE

        if (quotationVoList == null) return

        updateList(quotationVoList)
    }

    /**
     * Items are keyed by day as yyyy/MM/dd. Because that string is zero-padded, a descending
     * string sort gives newest day first. Page 0 rebuilds the groups from scratch. Later pages
     * append to a matching day, and distinctBy keeps the first copy of each id. For example, a
     * group with ids 1,2 plus page items 2,3 becomes 1,2,3, with the existing id 2 kept.
     */
    private fun updateList(newItems: List<InfoBillNewsQuotationVo>) {
        listState.update {
            val newList = if (page <= 0) {
                newItems.groupBy {
                    DateFormatter2.format(
                        it.releaseDateTime,
                        "yyyy/MM/dd"
                    )
                }.map { InfoBillGroupBean(it.key, it.value) }
                    .sortedByDescending { it.date }
            } else {
                val current = it.toMutableList()
                newItems.groupBy {
                    DateFormatter2.format(
                        it.releaseDateTime,
                        "yyyy/MM/dd"
                    )
                }.forEach { (date, groupList) ->
                    val index = current.indexOfFirst { it.date == date }
                    if (index != -1) {
                        val mergedList =
                            (current[index].childData + groupList).distinctBy { it.id }
                        current[index] = InfoBillGroupBean(date = date, childData = mergedList)
                    } else {
                        current.add(InfoBillGroupBean(date = date, childData = groupList))
                    }
                }
                current.sortedByDescending { it.date }
            }

            newList
        }
    }

    private fun onListError(err: Throwable) {
        // Only a failed load-more rolls the page back; a failed refresh leaves page at 0.
        if (loadingMoreState.value && page > 0) page--
        refreshingState.value = false
        loadingMoreState.value = false
    }

    // ============================================================
    // WebSocket Batch
    // ============================================================

    private val billType = "TYPE_BILL_NEWS"

    /**
     * Assigned in sub(), which init calls, so it is always set before any use.
     */
    private lateinit var newsCollector: BatchProcessor<BillNewsItemBean>

    /**
     * Initializers run in source order, so this block must stay below billType. If it ran earlier,
     * the processor would receive billType before it is set.
     */
    init {
        sub()
    }

    fun sub() {
        SubscriptionBinder.subscribe(workEvents, ServiceLocator.newsSubscriber)
        // The lambda runs with the processor's batch as receiver. It turns entries into a map from
        // key string to items and applies them on viewModelScope.
        newsCollector = BatchProcessor(
            billType,
            BatchConfig(batchSize = 1, minInterval = 2000L, maxDelay = 2000L, initialDelay = 1000L),
            viewModelScope
        ) {
            val batch = entries.associate { (key, items) -> key.toString() to items }
            viewModelScope.launch {
                updateDataFromSocket(batch)
            }
        }

        // Every BillNewsItemBean on the bus is added under its id string, so the processor
        // receives items keyed by news id.
        launchDefault({
            EventBus.events(BillNewsItemBean::class.java).collect {
                newsCollector.addItem(it.id.toString(), it)
            }
        })
    }

    // ============================================================
    // Socket Update
    // ============================================================

    fun updateDataFromSocket(dataMap: Map<String, List<BillNewsItemBean>>) {
        // Keys are dropped here; items are applied in the map's iteration order, each one against
        // the list as already updated by earlier items.
        val dataList: List<BillNewsItemBean> = dataMap.values.flatten()
        listState.update { old ->
            val newList = old.toMutableList()

            // 按 date / id 映射索引
            val groupIndexByDate = HashMap<String, Int>()
            // Maps a child id to its group index and its index within that group; it is rebuilt
            // only after a new group is added and the order changes.
            val itemIndexById = HashMap<Any?, Pair<Int, Int>>() // childId -> (groupIndex, childIndex)

            fun rebuildIndexes() {
                groupIndexByDate.clear()
                itemIndexById.clear()
                newList.forEachIndexed { gi, group ->
                    groupIndexByDate[group.date] = gi
                    group.childData.forEachIndexed { ci, child ->
                        itemIndexById[child.id] = gi to ci
                    }
                }
            }

            rebuildIndexes()

            dataList.forEach { n ->
                val dateKey = DateFormatter2.format(n.releaseDateTime.toString(), "yyyy/MM/dd")

                val groupIndex = groupIndexByDate[dateKey]
                if (groupIndex != null) {
                    val group = newList[groupIndex]
                    val childList = group.childData.toMutableList()

                    val pos = itemIndexById[n.id]
                    // Replaces in place only when the id sits in the same day group. An id found
                    // under another day counts as new here, and the earlier entry is left where it
                    // is.
                    if (pos != null && pos.first == groupIndex) {
                        // 已存在：替换
                        childList[pos.second] = n.toQuotationVo(old = childList[pos.second])
                    } else {
                        // 新数据：插入到组内第1项
                        val quotation = n.toQuotationVo(old = null)
                        // New items go to the top of their day, matching newest-first display.
                        childList.add(0, quotation)
                    }

                    newList[groupIndex] = group.copy(childData = childList)
                } else {
                    // 新分组：直接插入一组
                    val group = InfoBillGroupBean(
                        date = dateKey,
                        childData = listOf(n.toQuotationVo(old = null))
                    )
                    // The group is appended and then re-sorted newest day first, which moves group
                    // positions, so both index maps are rebuilt afterwards.
                    newList.add(group)

                    // 有多组时按 date 倒序
                    if (newList.size > 1) {
                        newList.sortByDescending { it.date }
                    }

                    // 分组位置已变，重建索引
                    rebuildIndexes()
                }
            }

            newList
        }
    }

    // ============================================================
    // Data mapping
    // ============================================================

    private fun BillNewsItemBean.toQuotationVo(old: InfoBillNewsQuotationVo?): InfoBillNewsQuotationVo {
        // The pushed release time is stringified and reformatted with seconds, unlike the
        // yyyy/MM/dd grouping key.
        val releaseText = DateFormatter2.format(
            this.releaseDateTime.toString(),
            "yyyy-MM-dd HH:mm:ss"
        )

        return InfoBillNewsQuotationVo(
            id = this.id,
            releaseDateTime = releaseText,
            title = this.title,
            content = this.content,

            imageUrl1 = this.imageUrl1,
            imageUrl2 = this.imageUrl2,
            imageUrl3 = this.imageUrl3,

            isSeriousness = this.isSeriousness,
        )
    }


    // ============================================================
    // Controls
    // ============================================================

    fun toggleImportant(important: Boolean) {
        // Does nothing when the value is unchanged. It keeps the current list and hasMore; the
        // page-0 response then replaces the list.
        if (importantState.value == important) return
        importantState.value = important
        page = 0
        requestList()
    }

    /**
     * Unlike the filter toggle, this clears the list and restores hasMore at once, so old days are
     * not shown under a new date while the request runs.
     */
    fun updateCurrentDate(date: String) {
        if (currentDateState.value == date) return
        currentDateState.value = date
        // Whether the date is the initial one decides whether requests send an empty date.
        sameDayState.value = app.date.DateFormatter2.isSameDate(date, defaultDate)
        listState.value = emptyList()
        page = 0
        hasMoreState.value = true
        requestList()
    }

    companion object {
        /**
         * Used both as the requested page size and as the full-page threshold that keeps hasMore
         * true.
         */
        private const val PAGE_SIZE = 20
    }
}
