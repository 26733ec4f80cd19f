/*
 * Declares suspend Retrofit calls that all POST to one JSON query endpoint, so the request body,
 * not the URL, decides which data comes back. Each call wraps its parameters in
 * TorteMexCommandReq, whose params are either the ISIN form or the issuer form. Each call expects
 * a BaseResp holding a list of one bean type. The methods must be called from a coroutine and keep
 * no state of their own.
 */
package com.melretra.qeubee.mobile.tortemex.detail.data.api

import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexCommandReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexIsinParamsReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.req.TorteMexIssuerParamsReq
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCategoryBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexCoreInfoBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexImportantTermsBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexInstitutionRoleBean
import com.melretra.qeubee.mobile.tortemex.detail.data.api.resp.TorteMexIssuerBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat

import retrofit2.http.Body
import retrofit2.http.POST

internal interface TorteMexDetailCommandApi {

    /**
     * Every method here shares this path and these annotations; only the command and params in the
     * body and the declared result type tell the calls apart, so the result type given here must
     * match what the body's command returns.
     */
    @POST("node/api/engine/bn/jsonQuery")
    @DirectResponse(format = ResponseFormat.CODE_BODY)
    suspend fun getCoreInfo(
        @Body request: TorteMexCommandReq<TorteMexIsinParamsReq>,
    ): BaseResp<List<TorteMexCoreInfoBean>>

    @POST("node/api/engine/bn/jsonQuery")
    @DirectResponse(format = ResponseFormat.CODE_BODY)
    suspend fun getImportantTerms(
        @Body request: TorteMexCommandReq<TorteMexIsinParamsReq>,
    ): BaseResp<List<TorteMexImportantTermsBean>>

    /**
     * The only call that takes the issuer parameter form instead of the ISIN form.
     */
    @POST("node/api/engine/bn/jsonQuery")
    @DirectResponse(format = ResponseFormat.CODE_BODY)
    suspend fun getIssuer(
        @Body request: TorteMexCommandReq<TorteMexIssuerParamsReq>,
    ): BaseResp<List<TorteMexIssuerBean>>

    @POST("node/api/engine/bn/jsonQuery")
    @DirectResponse(format = ResponseFormat.CODE_BODY)
    suspend fun getInstitutions(
        @Body request: TorteMexCommandReq<TorteMexIsinParamsReq>,
    ): BaseResp<List<TorteMexInstitutionRoleBean>>

    @POST("node/api/engine/bn/jsonQuery")
    @DirectResponse(format = ResponseFormat.CODE_BODY)
    suspend fun getCategory(
        @Body request: TorteMexCommandReq<TorteMexIsinParamsReq>,
    ): BaseResp<List<TorteMexCategoryBean>>
}
