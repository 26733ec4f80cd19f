/*
 * Declares suspend Retrofit calls that fetch one bond's details by ISIN from two service prefixes,
 * usd-bond and osm/backend. Most are GETs with the ISIN as a query parameter or path segment. The
 * two history calls are POSTs that put the ISIN in the path and the interval type in a
 * TorteMexHistoryReq body. Each returns a BaseResp wrapping a single bean or a list, and must be
 * awaited inside a coroutine.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api

import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexHistoryReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCalendarBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCdcHistoryBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexDocumentBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexFenicsHistoryBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexInfoBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexIssueStructureBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexQuoteBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface TorteMexDetailMainApi {
    @GET("node/api/k8s/usd-bond/api/bond/info")
    @DirectResponse
    suspend fun getBondInfo(
        @Query("isinCode") isin: String,
    ): BaseResp<TorteMexInfoBean>

    /**
     * Here Retrofit substitutes the ISIN into the URL path instead of sending it as an isinCode
     * query parameter.
     */
    @GET("node/api/k8s/osm/backend/api/bonds/{isin}/issueStructure")
    @DirectResponse
    suspend fun getIssueStructure(
        @Path("isin") isin: String,
    ): BaseResp<TorteMexIssueStructureBean>

    @GET("node/api/k8s/usd-bond/api/bond/quote/real")
    @DirectResponse
    suspend fun getQuote(
        @Query("isinCode") isin: String,
    ): BaseResp<TorteMexQuoteBean>

    @GET("node/api/k8s/usd-bond/api/bond/issuer/calendar")
    @DirectResponse
    suspend fun getCalendar(
        @Query("isinCode") isin: String,
    ): BaseResp<List<TorteMexCalendarBean>>

    /**
     * Needs both a security id and the ISIN; Retrofit sends them as the secId and isinCode query
     * parameters.
     */
    @GET("node/api/k8s/usd-bond/api/bond/file")
    @DirectResponse
    suspend fun getDocuments(
        @Query("secId") securityId: String,
        @Query("isinCode") isin: String,
    ): BaseResp<List<TorteMexDocumentBean>>

    /**
     * The fenics and cdc calls differ only in the last path segment and the bean type; both take
     * the same request body.
     */
    @POST("node/api/k8s/osm/backend/api/history/{isinCode}/fenics")
    @DirectResponse
    suspend fun getFenicsHistory(
        @Path("isinCode") isin: String,
        @Body request: TorteMexHistoryReq,
    ): BaseResp<List<TorteMexFenicsHistoryBean>>

    @POST("node/api/k8s/osm/backend/api/history/{isinCode}/cdc")
    @DirectResponse
    suspend fun getCdcHistory(
        @Path("isinCode") isin: String,
        @Body request: TorteMexHistoryReq,
    ): BaseResp<List<TorteMexCdcHistoryBean>>
}
