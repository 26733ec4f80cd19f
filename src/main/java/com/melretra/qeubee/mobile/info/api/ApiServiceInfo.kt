/*
 * Declares Retrofit suspend endpoints for the information screens: breaking news, navigation, news
 * and report pages, research groups, research pages and the latest weekly research. Each method
 * carries the same annotations naming the CODE_DATA format and the IDB_HOST route, and returns its
 * model wrapped in BaseResp. The paged calls are keyed by a tab or a groupId and a page number.
 */
package com.melretra.qeubee.mobile.info.api

import com.melretra.qeubee.mobile.home.bean.HomeBrokerReportModel
import com.melretra.qeubee.mobile.info.model.InfoHotBreakingModel
import com.melretra.qeubee.mobile.info.model.InfoHotNewsListModel
import com.melretra.qeubee.mobile.info.model.InfoNavItemModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointGroupItemModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointListModel
import com.melretra.qeubee.mobile.info.model.InfoResearchViewPointWeeklyModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's path instead of from
 * the host root.
 */
interface ApiServiceInfo {
    /**
     * data is a nullable list, so callers must handle a null separately from an empty list.
     */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/news/breaking")
    suspend fun requestHotBreaking(): BaseResp<List<InfoHotBreakingModel>?>

    /**
     * Returns one nav model rather than a list, selected by the module query value.
     */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/nav")
    suspend fun requestInfoHotNav(@Query("module") module: String): BaseResp<InfoNavItemModel>

    /**
     * Query values become text, e.g. tab=t&page=2&importanceLevel=&size=20; the empty default is
     * still sent, because Retrofit drops only null values.
     */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/news/articles")
    suspend fun requestNewsList(@Query("tab") tab: String,
                        @Query("page") page: Int,
                        @Query("importanceLevel") importanceLevel: String = "",
                        @Query("size") size: String = "20"): BaseResp<InfoHotNewsListModel>


    /**
     * Same paging as requestNewsList but without importanceLevel, and parsed into the home
     * module's broker report model.
     */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/news/reports")
    suspend fun requestReportList(@Query("tab") tab: String,
                          @Query("page") page: Int,
                          @Query("size") size: String = "20"): BaseResp<HomeBrokerReportModel>


    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/research/groups")
    suspend fun requestResearchGroup(): BaseResp<List<InfoResearchViewPointGroupItemModel>?>


    /**
     * recommended defaults to true, so recommended=true is sent unless a caller passes false.
     */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/research/reports")
    suspend fun requestResearchList(@Query("groupId") groupId: String,
                            @Query("page") page: Int,
                            @Query("recommended") recommended: Boolean = true,
                            @Query("size") size: String = "20"): BaseResp<InfoResearchViewPointListModel>

    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/newsApi/sp-blog/api/v1/mobile/research/weekly/latest")
    suspend fun requestResearchWeeklyLatest(@Query("groupId") groupId: String): BaseResp<InfoResearchViewPointWeeklyModel>



}
