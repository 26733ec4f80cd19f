/*
 * Declares the Retrofit endpoints for live streams: categories, hot lists, detail by id,
 * collection check, save, query and delete, and replay watch history. Each method suspends and
 * returns a BaseResp wrapping its payload, and each carries the same DirectResponse META_DATA
 * marker. The GET calls pass arguments in the query string or path, while the two queries and the
 * delete send a request body.
 */
package com.melretra.qeubee.mobile.qblive.api

import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCollectionQueryRequest
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryRequest
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Paths have no leading slash, so Retrofit resolves them against the base URL's path rather than
 * its host root. Map parameters are passed without wildcards, as Retrofit requires.
 */
@JvmSuppressWildcards
interface ApiServiceLive {
    /**
     * Takes no parameters, so every call requests the same URL.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/category")
    suspend fun getCategory(): BaseResp<List<LiveCategoryBean>>

    /**
     * Each map entry becomes one query parameter, and Retrofit rejects a null key or value when
     * building the request.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/liveInfo/hot")
    suspend fun getLiveHot(@QueryMap queryMap: Map<String, Any>): BaseResp<List<LiveHotBean>>

    /**
     * Retrofit URL-encodes liveId before inserting it, so a slash in the id stays inside one path
     * segment.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/liveInfo/detail/{liveId}")
    suspend fun liveDetailWithIdDetail(@Path(value = "liveId") liveId: String): BaseResp<LiveHotBean>

    /**
     * Uses the same map-to-query conversion as getLiveHot and yields a Boolean.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/user/collection/check")
    suspend fun liveHasCollect(@QueryMap queryMap: Map<String, Any>): BaseResp<Boolean>

    /**
     * Although this stores a collection entry, it is sent as GET, so every argument travels in the
     * query string.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/user/collection/save")
    suspend fun liveSave(@QueryMap queryMap: Map<String, Any>): BaseResp<Boolean>

    /**
     * 记录回放作品播放位置
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/user/WatchHistory/save")
    suspend fun saveLiveReplayPlayedPosition(@QueryMap queryMap: Map<String, Any>): BaseResp<Boolean>

    /**
     * 直播间播放进度
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/live/user/WatchHistory/queryWatchRatio")
    suspend fun queryWatchRatio(@QueryMap queryMap: Map<String, Any>): BaseResp<String>

    /**
     * The configured converter serializes the request object into the POST body.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/k8s/live/liveInfo/query")
    suspend fun liveQuery(@Body request: LiveQueryRequest): BaseResp<List<LiveQueryBean>>

    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/k8s/live/user/collection/query")
    suspend fun liveCollectionWaitPlay(@Body request: LiveCollectionQueryRequest): BaseResp<List<LiveCollectionBean>>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the generic HTTP form with hasBody set
     * sends the id list.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @HTTP(method = "DELETE", path = "node/api/k8s/live/user/collection/delete", hasBody = true)
    suspend fun liveDelete(@Body ids: List<String>): BaseResp<Int>
}
