/*
 * Declares the home screen's HTTP calls as a Retrofit interface: each suspend method maps to one
 * GET or POST on a relative path. Arguments travel as query parameters, path segments or a request
 * body, and the result is parsed into a BaseResp around the typed content. Every method carries
 * the same @DirectResponse(format = STATUS_CONTENT) annotation and BaseResp return type. A call
 * added here needs both to be read the same way as the rest. Because the methods suspend, they
 * must be called from a coroutine.
 */
package com.melretra.qeubee.mobile.home.api

import com.melretra.base.bean.MarketOverviewSettingBean
import com.melretra.base.http.req.CreditMatrixSettingSaveReq
import com.melretra.base.http.req.MarketSettingSaveReq
import com.melretra.base.http.resp.CreditMatrixSettingResp
import com.melretra.base.http.resp.CreditMatrixSettingSaveResp
import com.melretra.base.http.resp.MarketOverviewSettingResp
import com.melretra.qeubee.mobile.home.api.req.CalendarEconomicHistoryReq
import com.melretra.qeubee.mobile.home.api.req.CalendarMarketReq
import com.melretra.qeubee.mobile.home.api.req.HomeMatrixDetailListReq
import com.melretra.qeubee.mobile.home.api.req.HomeSignInTaskClickReq
import com.melretra.qeubee.mobile.home.api.resp.CalendarBondIssueExpireResp
import com.melretra.qeubee.mobile.home.api.resp.CalendarEconomicEventResp
import com.melretra.qeubee.mobile.home.api.resp.CalendarEconomicHistoryResp
import com.melretra.qeubee.mobile.home.api.resp.CalendarMarketResp
import com.melretra.qeubee.mobile.home.api.resp.CalendarPaymentResp
import com.melretra.qeubee.mobile.home.bean.AppTodayTasks
import com.melretra.qeubee.mobile.home.bean.BannerBean
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.bean.HomeGridMoreBean
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewResp
import com.melretra.qeubee.mobile.home.bean.HomeMatrixDetailItemBean
import com.melretra.qeubee.mobile.home.bean.MimeVoCurveResp
import com.melretra.qeubee.mobile.home.bean.MimeVoDateResp
import com.melretra.qeubee.mobile.home.bean.MimeVoTableResp
import com.melretra.qeubee.mobile.home.bean.QMiBean
import com.melretra.qeubee.mobile.home.bean.SignInClickListBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The home tab's backend calls. The tree names no path for them, so they follow the app's mobile API
 * prefix (node/api/k8s/qbmobile/node/api/mobile/), the calendar's under the financial calendar service
 * (fina-cal, whose flag images the calendar shows), and answer {status, message, content}.
 */
interface ApiServiceHome {
    /**
     * type is sent as the type query parameter and URL-encoded by Retrofit, so a value containing
     * spaces or & arrives as one parameter.
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/function")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getHomeFunction(@Query("type") type: String): BaseResp<HomeGridMoreBean>

    /**
     * The code list becomes the entire request body through the configured converter, in the order
     * given; an empty list is still serialized and sent.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/home/function/update")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun updateHomeFunction(@Body codes: List<String>): BaseResp<Boolean>

    /**
     * Despite its name, this call reads the banner path and returns a list of BannerBean for the
     * userName query parameter.
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/banner")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun queryMobile(@Query("userName") userName: String): BaseResp<List<BannerBean>>

    @GET("node/api/k8s/qbmobile/node/api/mobile/home/marketOverview")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getMarketOverview(): BaseResp<List<HomeMarketOverviewResp>>

    @GET("node/api/k8s/qbmobile/node/api/mobile/home/marketOverview/setting")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getMarketOverviewSetting(): BaseResp<MarketOverviewSettingResp>

    /**
     * Shares its path with the GET above; only the HTTP method separates reading the setting from
     * saving it. The response content is parsed into MarketSettingSaveReq, the same type as the
     * body.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/home/marketOverview/setting")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun saveMarketOverviewSetting(@Body req: MarketSettingSaveReq): BaseResp<MarketSettingSaveReq>

    @GET("node/api/k8s/qbmobile/node/api/mobile/home/matrix/setting")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getCreditMatrixSetting(): BaseResp<CreditMatrixSettingResp>

    /**
     * Same pattern as the market overview setting: one path, where GET reads a
     * CreditMatrixSettingResp and POST saves a CreditMatrixSettingSaveReq. Unlike that call, the
     * save response is parsed into its own CreditMatrixSettingSaveResp type.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/home/matrix/setting")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun saveCreditMatrixSetting(@Body req: CreditMatrixSettingSaveReq): BaseResp<CreditMatrixSettingSaveResp>

    /** The 债市 tab's deal matrix of a bond type (BondTypes.BondType.code()); [subType] is the credit tab's issuer kind (0 all). */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/matrix/{bondType}/deal")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getHomeDealMatrix(@Path("bondType") bondType: String, @Query("subType") subType: Int): BaseResp<HomeDealMatrixBean>

    /** The credit-spread card's latest date (yyyyMMdd). */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/spread/date")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getMimeVoDate(): BaseResp<MimeVoDateResp>

    /** The spread table of a date (yyyy-MM-dd) and selection key ("rate:maturity"), [term] the term spreads' reference. */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/spread/table")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getMimeVoTable(@Query("date") date: String, @Query("type") type: String, @Query("term") term: String): BaseResp<MimeVoTableResp>

    /** The spread curves up to a date, as the table's query names them. */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/spread/curve")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getMimeVoCurve(@Query("date") date: String, @Query("type") type: String, @Query("term") term: String): BaseResp<List<MimeVoCurveResp>>

    /**
     * bondType fills the {bondType} segment and is URL-encoded, so a value containing / is escaped
     * rather than adding a segment. For example, bondType "abc" posts to
     * .../home/matrix/abc/detail/list.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/home/matrix/{bondType}/detail/list")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getHomeMatrixDetailList(@Path("bondType") bondType: String, @Body req: HomeMatrixDetailListReq): BaseResp<List<HomeMatrixDetailItemBean>>

    /**
     * Takes the same HomeMatrixDetailListReq and returns the same item type as the list call, so
     * one request object can drive both the list and its statistics.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/home/matrix/{bondType}/detail/statistics")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getHomeMatrixDetailStatistics(@Path("bondType") bondType: String, @Body req: HomeMatrixDetailListReq): BaseResp<List<HomeMatrixDetailItemBean>>

    /**
     * Each map entry becomes one query parameter in the map's iteration order; an empty map sends
     * the request with no query string.
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/home/matrix/detail/trade")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getHomeMatrixDetailTradeCount(@QueryMap map: Map<String, String>): BaseResp<List<HomeMatrixDetailItemBean>>

    @POST("node/api/k8s/qbmobile/node/api/mobile/signIn")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun signIn(): BaseResp<Int>

    @GET("node/api/k8s/qbmobile/node/api/mobile/signIn/list")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getSignInList(): BaseResp<SignInClickListBean>

    @GET("node/api/k8s/qbmobile/node/api/mobile/task/today")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getAppTaskList(): BaseResp<AppTodayTasks>

    @POST("node/api/k8s/qbmobile/node/api/mobile/task/click")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun submitTaskClick(@Body req: HomeSignInTaskClickReq): BaseResp<Boolean>

    /**
     * Query parameters come from the map, as in the matrix trade call, so the caller chooses both
     * the parameter names and values.
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/qmi/account")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getQmAccount(@QueryMap map: Map<String, String>): BaseResp<QMiBean>

    /** The economic indicator releases of a day (yyyy-MM-dd). */
    @GET("node/api/k8s/fina-cal/economic/events")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getEconomicEvents(@Query("date") date: String): BaseResp<List<CalendarEconomicEventResp>>

    /**
     * The market operation query goes as a POST body, unlike the two date-range calendar calls
     * below, which pass their dates as query parameters.
     */
    @POST("node/api/k8s/fina-cal/market/operation")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getMarketOperation(@Body req: CalendarMarketReq): BaseResp<CalendarMarketResp>

    /**
     * startDate and endDate are separate query parameters; their format is not checked here, so
     * matching the server's date format is up to the caller.
     */
    @GET("node/api/k8s/fina-cal/bond/issueExpire")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getBondIssueExpire(@Query("startDate") startDate: String, @Query("endDate") endDate: String): BaseResp<CalendarBondIssueExpireResp>

    /**
     * Same date-range query as issueExpire, but the content is a list of CalendarPaymentResp
     * rather than a single object.
     */
    @GET("node/api/k8s/fina-cal/bond/payment")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getPayment(@Query("startDate") startDate: String, @Query("endDate") endDate: String): BaseResp<List<CalendarPaymentResp>>

    /**
     * Unlike getEconomicEvents, which is a GET by date, this call posts a
     * CalendarEconomicHistoryReq and parses a list of CalendarEconomicHistoryResp.
     */
    @POST("node/api/k8s/fina-cal/economic/history")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getEconomicHistory(@Body req: CalendarEconomicHistoryReq): BaseResp<List<CalendarEconomicHistoryResp>>
}
