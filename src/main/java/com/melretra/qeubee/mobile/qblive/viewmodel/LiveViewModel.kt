/*
 * Exposes live-video data to the UI through LiveData fields. Each field is filled by a method that
 * launches a coroutine in viewModelScope, calls the lazily built LiveRepository and posts the
 * response. Every method catches any exception and posts null instead, so observers must treat
 * null as a failure. The paged queries share one request shape: 20 items per page, sorted by
 * dateTime descending. They differ only in status list, category, keyword and the
 * isCloseConference and isPriorityLiving flags. liveMeetingForecastAndReplay runs two of these
 * queries at the same time and merges their results into one tagged list.
 */
package com.melretra.qeubee.mobile.qblive.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionQueryRequest
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LivePagingArgsRequest
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryRequest
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import repository.LiveRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.comparisons.compareValues
import playback.LiveStatusTypes

class LiveViewModel:BaseViewModel() {

    /**
     * The repository is created once, on first use by any method; SYNCHRONIZED makes concurrent
     * first accesses share a single instance.
     */
    private val liveRepository by lazy(mode= LazyThreadSafetyMode.SYNCHRONIZED){
        LiveRepository()
    }

    /**
     * 热播视频
     */
    val liveHotBean=MutableLiveData<BaseResp<List<LiveHotBean>>>()
    /**
     * Sends the limit as a one-entry map under the key "maxReturn"; with the default, the map is
     * {maxReturn=3}.
     */
    fun getLiveHot(maxReturn:Int = 3) {
        viewModelScope.launch(){
            try {
                val map = mutableMapOf<String, Int>()
                map["maxReturn"] = maxReturn
                val resp = liveRepository.hot(map)
                // postValue hands the value to the main thread; if several posts happen before
                // delivery, observers see only the last one.
                liveHotBean.postValue(resp)
            } catch (e: Exception) {
                liveHotBean.postValue(null)
            }
        }
    }
    /**
     * 获取类别
     */
    val liveCategoryBean=MutableLiveData<BaseResp<List<LiveCategoryBean>>>()
    /**
     * Takes no arguments; the response, or null on failure, goes to liveCategoryBean.
     */
    fun getCategory(){
        viewModelScope.launch {
            try {
                val resp = liveRepository.category()
                liveCategoryBean.postValue(resp)
            } catch (e: Exception) {
                liveCategoryBean.postValue(null)
            }
        }
    }

    /**
     * 视频查询，按关键字分页查询
     */
    val liveQueryBean =MutableLiveData<BaseResp<List<LiveQueryBean>>>()
    /**
     * Keyword search across all categories using the liveQueryTypes statuses; pageNum is sent as a
     * string, "0" by default.
     */
    fun liveQuery(pageNum:String = "0",searchKey:String = "") {
        viewModelScope.launch {
            try {
                val resp = liveRepository.queryLives(
                    LiveQueryRequest(
                    subCategoryId = "",
                    searchKey = searchKey,
                    categoryId = "",
                    statusList = LiveStatusTypes.liveQueryTypes(),
                    isTest = false,
                    pagingArgs = LivePagingArgsRequest(
                        pageNum = pageNum,
                        pageSize = "20",
                        paging = true,
                        sort = listOf("DESC"),
                        order = listOf("dateTime")),
                    isCloseConference = false,
                    isPriorityLiving = true)
                )
                liveQueryBean.postValue(resp)
            } catch (e: Exception) {
                liveQueryBean.postValue(null)
            }
        }
    }

    /**
     * 视频查询，按类别和关键字分页查询回放
     */
    val liveReplayBean=MutableLiveData<BaseResp<List<LiveQueryBean>>>()
    /**
     * Same request as liveQuery, but limited to categoryId and using the replayTypes statuses, so
     * results land in a separate field.
     */
    fun liveReplay(categoryId:String,pageNum:String="0", searchKey:String = "") {
        viewModelScope.launch {
            try {
                val resp = liveRepository.queryLives(
                    LiveQueryRequest(
                        subCategoryId = "",
                        searchKey = searchKey,
                        categoryId = categoryId,
                        statusList = LiveStatusTypes.replayTypes(),
                        isTest = false,
                        pagingArgs = LivePagingArgsRequest(
                            pageNum = pageNum,
                            pageSize = "20", paging = true,
                            sort = listOf("DESC"),
                            order = listOf("dateTime")),
                        isCloseConference = false,
                        isPriorityLiving = true))
                liveReplayBean.postValue(resp)
            } catch (e: Exception) {
                liveReplayBean.postValue(null)
            }
        }
    }
    /**
     * 删除直播
     */
    val liveDeleteBean =MutableLiveData<BaseResp<Int>>()

    /**
     * Sends all the given ids in one call and posts the Int-typed response as returned.
     */
    fun liveDelete(liveIds:List<String>) {
        viewModelScope.launch {
            try {
                val resp = liveRepository.deleteLives(liveIds)
                liveDeleteBean.postValue(resp)
            } catch (e: Exception) {
                liveDeleteBean.postValue(null)
            }
        }
    }

    /**
     * 直播，稍后观看
     */
    val liveCollectionWaitPlayBean =MutableLiveData<BaseResp<List<LiveCollectionBean>>>()

    /**
     * Queries collected items in all categories (empty categoryId) with the
     * waitPlayCollectionTypes statuses; no paging arguments are sent.
     */
    fun liveCollectionWaitPlay() {
        viewModelScope.launch {
            try {
                val resp = liveRepository.collection(
                    LiveCollectionQueryRequest(
                        categoryId = "",
                        liveStatus = LiveStatusTypes.waitPlayCollectionTypes(),
                    ))
                liveCollectionWaitPlayBean.postValue(resp)
            } catch (e: Exception) {
                liveCollectionWaitPlayBean.postValue(null)
            }
        }
    }

    /**
     * 收藏的回放
     */
    val liveCollectionPlaybackBean =MutableLiveData<BaseResp<List<LiveCollectionBean>>>()
    fun liveCollectionPlayback(categoryId:String) {
        // 无类别时查询全部回放类型
        val liveTypes = if (categoryId == "") LiveStatusTypes.playbackCollectionTypes() else  "PLAYBACK"
        viewModelScope.launch {
            try {
                val resp = liveRepository.collection(
                    LiveCollectionQueryRequest(
                        categoryId = categoryId,
                        liveStatus = liveTypes,
                    ))
                liveCollectionPlaybackBean.postValue(resp)
            } catch (e: Exception) {
                liveCollectionPlaybackBean.postValue(null)
            }
        }
    }

    //视频查询，查询直播或回放
    val liveMeetingForecastBean=MutableLiveData<BaseResp<List<LiveQueryBean>>>()
    val liveMeetingReplayBean=MutableLiveData<BaseResp<List<LiveQueryBean>>>()

    /**
     * Holds the merged list, built from the liveInfos of the first content element of each meeting
     * query.
     */
    val liveMeetingForecastAndReplayBean=MutableLiveData<BaseResp<MutableList<LiveHotBean>>>()
    //会议预告与回放，合并为一个列表
    fun liveMeetingForecastAndReplay(forecastPageNum:String,replayPageNum:String) {
        viewModelScope.launch {
            try {
                // supervisorScope lets both async requests run in parallel; a failure in either is
                // rethrown by its await and reaches the catch below, which posts null.
                supervisorScope {
                    // Forecast query: isCloseConference is true here, unlike liveQuery, and living
                    // items are prioritised; the replay query below does not prioritise them.
                    val deferred1 = async {
                        liveRepository.queryLives(
                            LiveQueryRequest(
                                subCategoryId = "",
                                searchKey = "",
                                categoryId = "",
                                statusList = LiveStatusTypes.liveQueryTypes(),
                                isTest = false,
                                pagingArgs = LivePagingArgsRequest(
                                    pageNum = forecastPageNum,
                                    pageSize = "20",
                                    paging = true,
                                    sort = listOf("DESC"),
                                    order = listOf("dateTime")
                                ),
                                isCloseConference = true,
                                isPriorityLiving = true
                            )
                        )
                    }

                    val deferred2 = async {
                        liveRepository.queryLives(
                            LiveQueryRequest(
                                subCategoryId = "",
                                searchKey = "",
                                categoryId = "",
                                statusList = LiveStatusTypes.replayTypes(),
                                isTest = false,
                                pagingArgs = LivePagingArgsRequest(
                                    pageNum = replayPageNum,
                                    pageSize = "20",
                                    paging = true,
                                    sort = listOf("DESC"),
                                    order = listOf("dateTime")
                                ),
                                isCloseConference = true,
                                isPriorityLiving = false
                            )
                        )
                    }
                    val liveHotBeans:MutableList<LiveHotBean> = mutableListOf()
                    // Both results are awaited before any processing, so a failed replay request
                    // also stops the forecast from being posted.
                    val deferred1Data = deferred1.await()
                    val deferred2Data = deferred2.await()
                    val forecastLiveBean = deferred1Data.content

                    if(forecastLiveBean?.isNotEmpty() == true){
                        // Only the first content element is read; any others are ignored. The list
                        // is not copied, so the tag changes below also appear in deferred1Data,
                        // which is posted on its own afterwards.
                        var list = forecastLiveBean[0]?.liveInfos
                        if(!list.isNullOrEmpty()){
                            list.forEachIndexed { index, liveHotBean ->
                                liveHotBean?.tag = index == 0
                                liveHotBean?.tagText = "待上线"
                            }
                            liveHotBeans.addAll(list.filterNotNull())

                        }
                    }

                    // Posted before the replay part is merged; a replay failure is already
                    // excluded by the awaits above.
                    liveMeetingForecastBean.postValue(deferred1Data)

                    val replayLiveBean = deferred2Data.content
                    if(replayLiveBean?.isNotEmpty() == true){
                        // toMutableList copies the list, so the sort below leaves deferred2Data's
                        // own order unchanged.
                        var list = replayLiveBean[0]?.liveInfos?.toMutableList()
                        if(!list.isNullOrEmpty()){
                            // compareValues(b, a) reverses the natural order, so dateTimes 5, 9, 7
                            // become 9, 7, 5. Because compareValues ranks null below any value,
                            // items with a null dateTime end up last. A single item needs no sort.
                            if (list.size>1){
                                // 按时间倒序
                                list.sortWith { a, b ->
                                    compareValues(b?.dateTime, a?.dateTime)
                                }
                            }
                            // Tagging happens after sorting, so the newest replay item is the one
                            // that gets tag true.
                            list.forEachIndexed { index, liveHotBean ->
                                liveHotBean?.tag = index == 0
                                liveHotBean?.tagText = "已播视频"
                            }
                            // Forecast items are added first and replay items after them, so the
                            // merged list keeps the two groups in that order.
                            liveHotBeans.addAll(list.filterNotNull())
                        }
                    }

                    // Wraps the merged list in a new BaseResp with fixed values, whatever the
                    // status fields of the two source responses were.
                    liveMeetingForecastAndReplayBean.postValue(com.melretra.qeubee.network.response.BaseResp(
                        liveHotBeans, "", true, 200
                    ))
                }
            } catch (e: Exception) {
                // Unlike the other methods, this one prints the stack trace before posting null.
                e.printStackTrace()
                liveMeetingForecastAndReplayBean.postValue(null)
            }
        }
    }

    /**
     * 视频查询，会议回放列表
     */
    fun liveMeetingReplay(pageNum:String = "0",statusList:List<String>, isPriorityLiving:Boolean) {
        // The caller chooses statusList and isPriorityLiving; isCloseConference is fixed to true,
        // and the result goes to liveMeetingReplayBean rather than the merged list.
        viewModelScope.launch {
            try {
                val resp = liveRepository.queryLives(
                    LiveQueryRequest(
                        subCategoryId = "",
                        searchKey = "",
                        categoryId = "",
                        statusList = statusList,
                        isTest = false,
                        pagingArgs = LivePagingArgsRequest(
                            pageNum = pageNum,
                            pageSize = "20",
                            paging = true,
                            sort = listOf("DESC"),
                            order = listOf("dateTime")),
                        isCloseConference = true,
                        isPriorityLiving = isPriorityLiving
                    ))
                liveMeetingReplayBean.postValue(resp)
            } catch (e: Exception) {
                liveMeetingReplayBean.postValue(null)
            }
        }
    }
}
