package com.melretra.qeubee.mobile.commonpage.api

import com.melretra.qeubee.mobile.commonpage.model.FutureTradeDetailModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesKLineModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesPanKouModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTargetModel
import com.melretra.qeubee.mobile.commonpage.model.FuturesTimeLineModel
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 期货
 */
interface ApiServiceFutures {

    /**
     * 日K线
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/tbondFutures/{futuresKey}/dailyKLine")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestFuturesDailyKLine(
        @Path("futuresKey") futuresKey: String,
        @Query(
            "futuresCode",
        ) futuresCode: String,
    ): BaseResp<FuturesKLineModel>

    /**
    * 盘口 ,行情
    */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/tbondFutures/{futuresCode}/pankou")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestFuturesPanKou(
        @Path("futuresCode")
        futuresCode: String,
    ): BaseResp<FuturesPanKouModel>

    /**
     * 目标端
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/tbondFutures/{futuresKey}/target")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestFuturesTarget(
        @Path("futuresKey") futuresKey: String,
        @Query("futuresCode") futuresCode: String,
    ): BaseResp<FuturesTargetModel>

    /**
     * 分时
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/tbondFutures/{futuresKey}/timesharing")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestFuturesTime(
        @Path("futuresKey") futuresKey: String,
        @Query("futuresCode") futuresCode: String,
    ): BaseResp<FuturesTimeLineModel>

    /**
     * 成交明细
     */
    @GET(value = "/node/api/k8s/qbmobile/node/api/mobile/tbondFutures/v2/{futuresKey}/trade")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun requestFuturesTradeDetail(
        @Path("futuresKey") futuresKey: String,
        @Query("filter") filter: Int,
        @Query("futuresCode") futuresCode: String,
        @Query("lastId") lastId: Int,
        @Query("pageSize") pageSize: Int,
    ): BaseResp<FutureTradeDetailModel>

}
