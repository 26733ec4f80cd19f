/*
 * Declares the Retrofit endpoints for the account area: feedback, account revocation and log-off,
 * help notes, latest-version lookup, user profile, sales-manager lookup, password reset and
 * push-notification settings. Retrofit builds the implementation from the annotations. Every
 * method is a suspend function, so callers run it inside a coroutine and receive the decoded
 * BaseResp. Paths have no leading slash, so they resolve against the base URL of whichever
 * Retrofit instance creates this interface. Each method also carries a DirectResponse format,
 * which differs between the mobile endpoints, the sales-manager lookup and the notifier endpoints.
 */
package com.melretra.qeubee.mobile.mine.api

import com.melretra.qeubee.mobile.bean.AppUpdateInfoBean
import com.melretra.qeubee.mobile.mine.api.req.LogOffReq
import com.melretra.qeubee.mobile.mine.bean.EmasNotification
import com.melretra.qeubee.mobile.mine.bean.HelpNoteBean
import com.melretra.qeubee.mobile.mine.bean.SalesManagerBean
import com.melretra.qeubee.mobile.mine.bean.UserProfileBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiServiceMine {

    /**
     * Every argument, including the free-text content and mail, is sent in the URL query string,
     * and there is no request body.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/problem")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun feedback(
        @Query("userId") userId: String,
        @Query("appVersion") appVersion: String,
        @Query("mail") mail: String,
        @Query("content") content: String,
        @Query("phone") phone: String,
    ): BaseResp<Int>

    @DELETE("node/api/k8s/qbmobile/node/api/mobile/revoke")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun revoke(
        @Query("userId") userId: String
    ): BaseResp<Int>

    /**
     * Shares its path with postHelpNote; only the HTTP method differs, and both send the same type
     * and userId query parameters.
     */
    @GET("node/api/k8s/qbmobile/node/api/mobile/note/user")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getHelpNote(
        @Query("type") type: String,
        @Query("userId") userId: String,
    ): BaseResp<HelpNoteBean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/note/user")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun postHelpNote(
        @Query("type") type: String,
        @Query("userId") userId: String,
    ): BaseResp<HelpNoteBean>

    @GET("node/api/k8s/qbmobile/node/api/mobile/versions/latest")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getVersionLatest(
        @Query("version") version: String,
        @Query("brand") brand: String,
        @Query("platform") platform: String
    ): BaseResp<AppUpdateInfoBean>

    /**
     * Query keys and values come entirely from the caller's map, and this path lacks the
     * k8s/qbmobile prefix used by most other endpoints.
     */
    @GET("node/api/mobile/user/info")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getUserInfo(
        @QueryMap queryMap: Map<String, String>
    ): BaseResp<UserProfileBean>

    /**
     * Calls a different backend path and uses the SUCCESS_RESULT format, unlike the STATUS_CONTENT
     * endpoints around it.
     */
    @GET("node/api/k8s/nb-provider-qbweb/qbUser/salesManager")
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    suspend fun getSalesManagerPhone(
        @Query("bizCompanyId") bizCompanyId: String,
        @Query("username") username: String
    ): BaseResp<SalesManagerBean>

    @GET("node/api/k8s/qbmobile/node/api/mobile/query")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun getQuery(
        @Query("userId") userId: String
    ): BaseResp<Boolean>

    /**
     * FormUrlEncoded is required for the Field parameter, so userId goes in the query string while
     * password is sent in the form-encoded body.
     */
    @FormUrlEncoded
    @PUT("node/api/user/reset/password")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun modifyPwd(
        @Query("userId") userId: String,
        @Field("password") password: String
    ): BaseResp<Boolean>

    /**
     * Retrofit's configured converter writes the LogOffReq as the request body.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/applyLogout")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun logOff(
        @Body request: LogOffReq
    ): BaseResp<Int>

    //    推送Start
    @GET("node/api/k8s/aliyun-notifier/notifier-config")
    @ResponseConverter(NetworkRoute.BASE_180)
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun getEmasNotification(
    ): BaseResp<List<EmasNotification>>

    /**
     * Uses META_DATA like getEmasNotification but, unlike it, declares no ResponseConverter route.
     */
    @POST("node/api/k8s/aliyun-notifier/notifier-config/business-switch")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun updateNotificationStatus(
        @Query("businessType") businessType: String,
        @Query("businessSwitch") businessSwitch: Boolean
    ): BaseResp<Boolean>
//    推送End

}
