/*
 * Forwards each request to one ApiServiceLive instance and returns its BaseResp unchanged; no
 * method catches or maps anything, so a failure thrown by a call reaches the caller.
 */
package repository

import app.network.NetworkClient
import com.melretra.qeubee.mobile.qblive.api.ApiServiceLive
import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionQueryRequest
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryRequest
import com.melretra.qeubee.network.response.BaseResp

/** The live room's requests, on ApiServiceLive. */
class LiveRepository {
    /**
     * Created on the first request through Kotlin's lazy, then shared by every method.
     */
    private val api by lazy { NetworkClient.createService(ApiServiceLive::class.java) }

    /**
     * The parameter map goes to the service as given.
     */
    suspend fun hot(params: Map<String, Int>): BaseResp<List<LiveHotBean>> = api.getLiveHot(params)

    suspend fun category(): BaseResp<List<LiveCategoryBean>> = api.getCategory()

    suspend fun collection(request: LiveCollectionQueryRequest): BaseResp<List<LiveCollectionBean>> = api.liveCollectionWaitPlay(request)

    suspend fun queryLives(request: LiveQueryRequest): BaseResp<List<LiveQueryBean>> = api.liveQuery(request)

    /**
     * All ids go out in one call; the Int in the answer is passed back untouched.
     */
    suspend fun deleteLives(liveIds: List<String>): BaseResp<Int> = api.liveDelete(liveIds)

    /**
     * Like saveLive, takes a string map and answers with a Boolean.
     */
    suspend fun checkCollected(params: Map<String, String>): BaseResp<Boolean> = api.liveHasCollect(params)

    suspend fun saveLive(params: Map<String, String>): BaseResp<Boolean> = api.liveSave(params)

    /**
     * Answers with the same bean type as the hot list entries.
     */
    suspend fun getLiveDetail(liveId: String): BaseResp<LiveHotBean> = api.liveDetailWithIdDetail(liveId)

    /** Entries with a null key or value are left out of the query. */
    suspend fun getWatchRatio(params: Map<String?, String?>): BaseResp<String> =
        api.queryWatchRatio(params.entries.mapNotNull { (key, value) -> if (key != null && value != null) key to value else null }.toMap())
}
