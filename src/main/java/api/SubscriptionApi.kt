/*
 * Retrofit interface in which every call is a suspending POST that returns BaseResp. Calls take
 * one of two forms: query parameters (userId, mac, token plus one key), or a request object sent
 * as the body. Each subscribe and unsubscribe pair takes the same parameters. Fund, broker BBO,
 * NCD quote and CNEX have only a subscribe call. All calls use the STATUS_CONTENT response format
 * except broker BBO.
 */
package api

import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import com.melretra.qeubee.websocket.subscription.data.api.req.BrokerBboBestSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CnexRealtimeSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CreditMarketRateSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.GatewaySubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.NbSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.NcdQuoteSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.resp.NcdQuoteSubscribeResp
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The HTTP side of socket subscriptions. The option group, broker BBO and fund paths are the
 * app's own (OptionApiService, ApiServiceLending); the others follow the same mobile API prefix.
 */
interface SubscriptionApi {
    /**
     * Query form: the session identity and the contract code travel in the URL, and there is no
     * body.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/tbondFutures/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeTbond(@Query("userId") userId: String, @Query("mac") mac: String, @Query("token") token: String, @Query("code") code: String): BaseResp<Boolean>

    /**
     * Path casing varies across pairs: unSubscribe here, but unsubscribe for the option group.
     * Each path must be kept exactly as written.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/tbondFutures/unSubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun unsubscribeTbond(@Query("userId") userId: String, @Query("mac") mac: String, @Query("token") token: String, @Query("code") code: String): BaseResp<Boolean>

    /**
     * Keyed by groupKey instead of a contract code; otherwise the same query form as tbond.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/option/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeOptionGroup(@Query("userId") userId: String, @Query("mac") mac: String, @Query("token") token: String, @Query("groupKey") groupKey: String): BaseResp<Boolean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/option/unsubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun unsubscribeOptionGroup(@Query("userId") userId: String, @Query("mac") mac: String, @Query("token") token: String, @Query("groupKey") groupKey: String): BaseResp<Boolean>

    /**
     * Uses a different path prefix from every other call, and the only META_DATA format, so its
     * response is read under another envelope.
     */
    @POST("node/api/bondMarket/today/cib/today/bbo/broker/best/subscribe")
    @DirectResponse(format = ResponseFormat.META_DATA)
    suspend fun subscribeBrokerBbo(@Body req: BrokerBboBestSubscribeReq): BaseResp<Boolean>

    /**
     * Same query form, keyed by fundCode.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/fund/timeSharing/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeFund(@Query("userId") userId: String, @Query("mac") mac: String, @Query("token") token: String, @Query("fundCode") fundCode: String): BaseResp<Boolean>

    /**
     * Body form: the request object carries all parameters, and the matching unsubscribe call
     * below takes the same type.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/creditMarketRate/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeCreditMarketRate(@Body req: CreditMarketRateSubscribeReq): BaseResp<Boolean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/creditMarketRate/unSubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun unsubscribeCreditMarketRate(@Body req: CreditMarketRateSubscribeReq): BaseResp<Boolean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/gateway/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeGateway(@Body req: GatewaySubscribeReq): BaseResp<Boolean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/gateway/unSubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun unsubscribeGateway(@Body req: GatewaySubscribeReq): BaseResp<Boolean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/nb/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeNb(@Body req: NbSubscribeReq): BaseResp<Boolean>

    @POST("node/api/k8s/qbmobile/node/api/mobile/nb/unSubscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun unsubscribeNb(@Body req: NbSubscribeReq): BaseResp<Boolean>

    /**
     * The only call whose content is a response object rather than a Boolean.
     */
    @POST("node/api/k8s/qbmobile/node/api/mobile/ncd/quote/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeNcdQuote(@Body req: NcdQuoteSubscribeReq): BaseResp<NcdQuoteSubscribeResp>

    @POST("node/api/k8s/qbmobile/node/api/mobile/cnex/subscribe")
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    suspend fun subscribeCnex(@Body req: CnexRealtimeSubscribeReq): BaseResp<Boolean>
}
