/*
 * Declares the Retrofit endpoints the bond calculator uses: searching onshore and offshore bonds,
 * fetching a best bond, the next work day and an offshore bond's calculation profile, and running
 * calculations and cash flows. Each method is a suspend call returning a BaseResp, and its
 * DirectResponse annotation sets how the raw response is read. Every endpoint except
 * calculateOffshoreBond uses the META_DATA format. calculateBond and calculateCashFlow take the
 * same CalculatorReq body and source query parameter.
 */
package com.melretra.qeubee.mobile.calculator.data.api

import com.melretra.qeubee.mobile.calculator.data.api.req.BondSearchReq
import com.melretra.qeubee.mobile.calculator.data.api.req.CalculatorReq
import com.melretra.qeubee.mobile.calculator.data.api.req.OffshoreCalculatorReq
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondQueryResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.BondSearchResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.CalculatorResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.CashFlowResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreBondCalculationProfileResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreCalculatorResultResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.OffshoreSearchResultResp
import com.melretra.qeubee.mobile.calculator.data.api.resp.WorkDayResp
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.BusinessFailureDisplayMessagePolicy
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CalculatorApi {

    @POST("node/api/bondIssuer/bonds/query")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun searchBonds(
        @Body request: BondSearchReq,
    ): BaseResp<BondSearchResp>

    /**
     * Among the META_DATA endpoints, only this one lists 10000 as an extra success code and asks
     * for the parsed payload to be kept on business failure.
     */
    @POST("node/api/k8s/bond-calculator/cal")
    @DirectResponse(
        additionalSuccessCodes = [10000],
        format = ResponseFormat.META_DATA,
        retainParsedPayloadOnBusinessFailure = true,
    )
    /**
     * source is sent as a query parameter. Kotlin fills in MOBILE when the caller leaves it out,
     * the same as in calculateCashFlow and calculateOffshoreBond.
     */
    suspend fun calculateBond(
        @Body request: CalculatorReq,
        @Query("source") source: String = "MOBILE",
    ): BaseResp<CalculatorResp>

    @POST("node/api/k8s/bond-calculator/best/bond")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun getBestBond(): BaseResp<BondQueryResp>

    /**
     * Takes the same CalculatorReq as calculateBond but returns a list of CashFlowResp entries,
     * with no extra success codes and no payload kept on failure.
     */
    @POST("node/api/k8s/bond-calculator/cashFlow")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun calculateCashFlow(
        @Body request: CalculatorReq,
        @Query("source") source: String = "MOBILE",
    ): BaseResp<List<CashFlowResp>>

    @GET("node/api/k8s/bond-calculator/workday/getNext")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun getNextWorkDay(): BaseResp<WorkDayResp>

    /**
     * keyword and size go into the query string, and size is 20 unless the caller passes another
     * value.
     */
    @GET("node/api/k8s/global-search/api/kongfuBond/search")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun searchOffshoreBonds(
        @Query("keyword") keyword: String,
        @Query("size") size: Int = 20,
    ): BaseResp<List<OffshoreSearchResultResp>>

    /**
     * isinCode fills the {isinCode} path segment, which Retrofit URL-encodes by default.
     */
    @GET("node/api/k8s/usd-bond/api/calc/{isinCode}/info")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun getOffshoreCalcInfo(
        @Path("isinCode") isinCode: String,
    ): BaseResp<OffshoreBondCalculationProfileResp>

    /**
     * This is the only endpoint that uses the RET_CODE_BONDS format and sets the BUSINESS_MESSAGE
     * display policy. Like calculateBond, it also keeps the parsed payload on business failure.
     */
    @POST("node/api/calc/fe/bond")
    @DirectResponse(
        format = ResponseFormat.RET_CODE_BONDS,
        retainParsedPayloadOnBusinessFailure = true,
        businessFailureDisplayMessagePolicy = BusinessFailureDisplayMessagePolicy.BUSINESS_MESSAGE,
    )
    suspend fun calculateOffshoreBond(
        @Body request: OffshoreCalculatorReq,
        @Query("source") source: String = "MOBILE",
    ): BaseResp<List<OffshoreCalculatorResultResp>>
}
