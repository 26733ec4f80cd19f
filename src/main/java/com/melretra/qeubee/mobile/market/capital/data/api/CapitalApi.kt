/*
 * Declares the Retrofit endpoints for the ncd market data service: page basics, filtered quote
 * info, the quote matrix, and reading and updating user attention entries. Each is a suspend
 * function returning a BaseResp around its typed payload, and all five carry the same
 * DirectResponse(META_DATA) and ResponseConverter(IDB_HOST) annotations.
 */
package com.melretra.qeubee.mobile.market.capital.data.api

import com.melretra.qeubee.mobile.market.capital.data.api.req.NcdMatrixReq
import com.melretra.qeubee.mobile.market.capital.data.api.req.NcdUpdateAllUserAttentionReq
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdBasicResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdQuoteInfoResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdUserAttentionResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.network.response.ResponseFormat
import app.network.route.NetworkRoute
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CapitalApi {

    @DirectResponse(ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/ncd/v1/pageBasic")
    suspend fun getPageBasic(): BaseResp<NcdBasicResp>

    /**
     * All six filters go out as query parameters, with Booleans written as true or false; none is
     * nullable, so a caller must pass every one, even when it only wants a subset of filters.
     */
    @DirectResponse(ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/ncd/v1/allQuoteInfo")
    suspend fun getAllQuoteInfo(
        @Query("isOpen") isOpen: Boolean,
        @Query("isFloat") isFloat: Boolean,
        @Query("issuerCode") issuerCode: String,
        @Query("term") term: String,
        @Query("issuerDate") issuerDate: String,
        @Query("queryDate") queryDate: String,
    ): BaseResp<NcdQuoteInfoResp>

    /**
     * Sends NcdMatrixReq as a serialized JSON body; callers only have to set userId, because every
     * other field has a default.
     */
    @DirectResponse(ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @POST("node/api/ncd/v1/allQuoteMatrix")
    suspend fun getAllQuoteMatrix(
        @Body request: NcdMatrixReq,
    ): BaseResp<NcdMatrixResp>

    @DirectResponse(ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @GET("node/api/ncd/v1/getAllUserAttention")
    suspend fun getAllUserAttention(): BaseResp<List<NcdUserAttentionResp>>

    /**
     * Unlike getAllUserAttention, which takes no arguments, this call sends userId as an HTTP
     * header next to the condition-list body.
     */
    @DirectResponse(ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.IDB_HOST)
    @POST("node/api/ncd/v1/updateAllUserAttention")
    suspend fun updateAllUserAttention(
        @Header("userId") userId: String,
        @Body request: NcdUpdateAllUserAttentionReq,
    ): BaseResp<Boolean>
}
