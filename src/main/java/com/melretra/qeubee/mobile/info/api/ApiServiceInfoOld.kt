/*
 * Declares Retrofit suspend endpoints for bill news, collections, the live banner, category and
 * list, wall street news and the wall street subscription. Calls that take a request object send
 * it as a POST body, while the live banner and category calls are GETs. Each method names the
 * META_DATA response format and a route, and returns a BaseResp whose data may be null.
 */
package com.melretra.qeubee.mobile.info.api

import com.melretra.qeubee.mobile.info.api.req.InfoBillNewsReq
import com.melretra.qeubee.mobile.info.api.req.InfoCollectionReq
import com.melretra.qeubee.mobile.info.api.req.InfoLiveListReq
import com.melretra.qeubee.mobile.info.api.req.InfoWallStreetReq
import com.melretra.qeubee.mobile.info.api.req.InfoWallStreetSubReq
import com.melretra.qeubee.mobile.info.model.InfoBillNewsBean
import com.melretra.qeubee.mobile.info.model.InfoCollectionModel
import com.melretra.qeubee.mobile.info.model.InfoWallStreetItemBean
import com.melretra.qeubee.mobile.qblive.bean.LiveCategoryBean
import com.melretra.qeubee.mobile.qblive.bean.LiveHotBean
import com.melretra.qeubee.mobile.qblive.bean.LiveQueryBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths start with a slash, so Retrofit resolves them from the host root and discards any path in
 * the base URL. requestInfoCollection is the only method routed through BASE_WEB_QA, and all the
 * others name IDB_HOST. The collection, banner and wall street lists also allow null elements, so
 * callers must skip those. The category and live lists do not. requestWallStreetSub yields only a
 * nullable Boolean and no item data.
 */
interface ApiServiceInfoOld {
    /**
     * 每日早评
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @POST("/node/api/k8s/bill-quotation/helper/findPaging")
    suspend fun requestBillNews(@Body params: InfoBillNewsReq): BaseResp<InfoBillNewsBean?>

    /**
     * 收藏 - QA
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("/node/api/k8s/news-express/news/refactor/queryMyCollection")
    suspend fun requestInfoCollection(@Body params: InfoCollectionReq): BaseResp<List<InfoCollectionModel?>?>

    /**
     * 直播轮播
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("/node/api/k8s/live/liveInfo/hot")
    suspend fun requestLiveBanner(@Query("maxReturn") maxReturn: Int): BaseResp<List<LiveHotBean?>?>

    //ex: 查询直播分类
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("/node/api/k8s/live/category")
    suspend fun requestLiveCategory(): BaseResp<List<LiveCategoryBean>?>

    //ex: 查询直播列表
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @POST("/node/api/k8s/live/liveInfo/query")
    suspend fun requestLiveList(@Body params: InfoLiveListReq): BaseResp<List<LiveQueryBean>?>


    /**
     * 快讯
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @POST("/node/api/k8s/marketnews/api/news/wallstreet/query")
    suspend fun requestWallStreet(@Body params: InfoWallStreetReq): BaseResp<List<InfoWallStreetItemBean?>?>

    /**
     * 快讯订阅
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @POST("/node/api/k8s/marketnews/api/subscribe/newsSubscribe")
    suspend fun requestWallStreetSub(@Body params: InfoWallStreetSubReq): BaseResp<Boolean?>

}
