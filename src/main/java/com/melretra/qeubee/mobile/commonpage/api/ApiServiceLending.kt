/*
 * Declares Retrofit suspend endpoints for fund data: a fund list by type, fund and Shibor history
 * by date, time-sharing data, and two POST calls that subscribe or unsubscribe a user to a fund's
 * time-sharing feed. Every call is marked DirectResponse with STATUS_CONTENT and returns a
 * BaseResp wrapping a model, a list of models, or a Boolean for the subscription calls. All
 * parameters go out as query strings, even on the POST calls, and Retrofit leaves a null mac out
 * of the URL.
 */
package com.melretra.qeubee.mobile.commonpage.api

import com.melretra.qeubee.mobile.commonpage.model.LendingFunDataModel
import com.melretra.qeubee.mobile.commonpage.model.LendingHistoryModel
import com.melretra.qeubee.mobile.commonpage.model.LendingShiborHistoryModel
import com.melretra.qeubee.mobile.commonpage.model.LendingTimeSharingModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit implements this interface at runtime, and because each path starts with a slash it
 * replaces any path in the base URL.
 */
interface ApiServiceLending {
    /**
     * Takes only a type and has no paging parameters, and its content is a list of
     * LendingFunDataModel.
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/fund")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestFundData(
        @Query("type") type: String,
    ): BaseResp<List<LendingFunDataModel>>

    /**
     * 历史数据
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/fund/history")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestLendingHistory(
        @Query("date") date: String,
        @Query("fundCode") fundCode: String,
        @Query("fundType") fundType: String,
    ): BaseResp<List<LendingHistoryModel>>

    /**
     * 历史数据
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/fund/shibor/history")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestLendingShiborHistory(
        @Query("date") date: String,
        @Query("fundCode") fundCode: String,
    ): BaseResp<List<LendingShiborHistoryModel>>

    /**
     * 订阅
     */
    @POST("/node/api/k8s/qbmobile/node/api/mobile/fund/timeSharing/subscribe")
    @DirectResponse(ResponseFormat.STATUS_CONTENT)
    suspend fun requestLendingSub(
        @Query("fundCode") fundCode: String,
        @Query("fundType") fundType: String,
        @Query("userId") userId: String,
        @Query("mac") mac: String?,
        @Query("token") token: String,
    ): BaseResp<Boolean>

    /**
     * 取消订阅
     */
    @POST("/node/api/k8s/qbmobile/node/api/mobile/fund/timeSharing/unSubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestLendingUnSub(
        @Query("fundCode") fundCode: String,
        @Query("fundType") fundType: String,
        @Query("userId") userId: String,
        @Query("mac") mac: String?,
        @Query("token") token: String,
    ): BaseResp<Boolean>

    /**
     * 分时数据
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/fund/timeSharing")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestLendingTimeSharing(
        @Query("fundCode") fundCode: String,
        @Query("fundType") fundType: String,
    ): BaseResp<LendingTimeSharingModel>

}
