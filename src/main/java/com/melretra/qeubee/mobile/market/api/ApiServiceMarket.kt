/*
 * Declares the Retrofit service for the market screens: suspend HTTP calls for bill quotations,
 * money-market funds, bond detail quotes and trades, issuance lists, stock sectors, NCD quotes, FX
 * snapshots and quote push subscriptions. Every method returns a BaseResp wrapper and carries a
 * @DirectResponse format that names the reply layout the network layer unwraps. Many methods also
 * carry a @ResponseConverter route. Paths have no leading slash, so Retrofit resolves each one
 * against the base URL of the instance that creates the interface. Subscription calls come in
 * subscribe and unsubscribe pairs built from shared request types. Three calls insert an
 * environment-dependent gateway prefix into their path.
 */
package com.melretra.qeubee.mobile.market.api

import app.util.AppEnvConfig

import com.melretra.base.http.req.BondTimeSeriesReq
import com.melretra.base.http.req.DayPriceReqBean
import com.melretra.base.http.req.HolidayReqBean
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.base.http.resp.BillTPSHBean
import com.melretra.base.http.resp.DealMsgBean
import com.melretra.base.http.resp.DtoList
import com.melretra.base.http.resp.GovYieldResp
import com.melretra.base.http.resp.NcdDepositQueryResp
import com.melretra.base.http.resp.PelmevexIndexMarketViewResp
import com.melretra.base.http.resp.PelmevexSectionIndexResp
import com.melretra.base.http.resp.SectionTrendMinuteResp
import com.melretra.base.http.resp.UserInfoBean
import com.melretra.qeubee.mobile.home.bean.HomeMarketOverviewResp
import com.melretra.qeubee.mobile.home.bean.IssueBean
import com.melretra.qeubee.mobile.market.api.req.BillCloseLineReq
import com.melretra.qeubee.mobile.market.api.req.BillLineReq
import com.melretra.qeubee.mobile.market.api.req.BillPriceDetailReq
import com.melretra.qeubee.mobile.market.api.req.BillPublishDemandReq
import com.melretra.qeubee.mobile.market.api.req.BillRevokeDemandReq
import com.melretra.qeubee.mobile.market.api.req.BillUserAuthzReq
import com.melretra.qeubee.mobile.market.api.req.BondBboBestReq
import com.melretra.qeubee.mobile.market.api.req.BondCirculationReq
import com.melretra.qeubee.mobile.market.api.req.BrokerListReq
import com.melretra.qeubee.mobile.market.api.req.CouponSpreadReq
import com.melretra.qeubee.mobile.market.api.req.CreditMarginListReq
import com.melretra.qeubee.mobile.market.api.req.CreditMarginSpreadListReq
import com.melretra.qeubee.mobile.market.api.req.CreditStatisticsReq
import com.melretra.qeubee.mobile.market.api.req.DealListReq
import com.melretra.qeubee.mobile.market.api.req.ExistingBondsReq
import com.melretra.qeubee.mobile.market.api.req.HotIndustryDetailsReq
import com.melretra.qeubee.mobile.market.api.req.IssuanceCreditListReq
import com.melretra.qeubee.mobile.market.api.req.IssuanceGovListReq
import com.melretra.qeubee.mobile.market.api.req.IssuanceLocalListReq
import com.melretra.qeubee.mobile.market.api.req.IssuanceStatisticsReq
import com.melretra.qeubee.mobile.market.api.req.JsonQueryReq
import com.melretra.qeubee.mobile.market.api.req.CyviVanListReq
import com.melretra.qeubee.mobile.market.api.req.NcdDepositQueryReq
import com.melretra.qeubee.mobile.market.api.req.NcdQuoteMatrixReq
import com.melretra.qeubee.mobile.market.api.req.SingleIndustryDetailsReq
import com.melretra.qeubee.mobile.market.api.req.StockByIndustryReq
import com.melretra.qeubee.mobile.market.api.req.StockBySectorReq
import com.melretra.qeubee.mobile.market.api.req.StockIndexMarketReq
import com.melretra.qeubee.mobile.market.api.req.StockSectorIndexMarketReq
import com.melretra.qeubee.mobile.market.api.req.TradeDayListReq
import com.melretra.qeubee.mobile.market.api.resp.TenderDetailResp
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.mobile.market.bean.BillDiscountBean
import com.melretra.qeubee.mobile.market.bean.CouponSpreadBean
import com.melretra.qeubee.mobile.market.bean.CreditMarginListBean
import com.melretra.qeubee.mobile.market.bean.ExchangeBean
import com.melretra.qeubee.mobile.market.bean.IssueDateBean
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import com.melretra.qeubee.mobile.market.bean.LocalRankingBean
import com.melretra.qeubee.mobile.market.bean.LocalSentimentBean
import com.melretra.qeubee.mobile.market.bean.RateRankBean
import com.melretra.qeubee.mobile.market.bean.SpreadListBean
import com.melretra.qeubee.mobile.market.bean.TradeDayListBean
import com.melretra.qeubee.mobile.market.bean.TradeMsgBean
import com.melretra.qeubee.mobile.market.ui.valrolia.bean.ValroLiaDetailBean
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditGroupRankBean
import com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean.CreditRankBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.B20ElroLioDataBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CreditMarketRateDataBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50ElroLioDataBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.G50TradeMedianBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceCreditStatisticBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovListBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CyviVanListBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.BondFileItemBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.CreditSearchItemBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.CreditStatisticsBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.AllBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BestPermissionBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ObvaRixTradeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondTypeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BrokerAuthBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.CFETSAuthBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.CirculationBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeQuoteBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeTradeChartBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.HistoryIssueBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.JQ54100Bean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.LatestTradeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketBriefBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketLatestBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.MarketTodayDealBean
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerConditionBean
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerRateBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillAuthBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDemandManageBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDiscountReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillLineBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteInfoBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteSentimentBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.DirectPasteMarketTrendBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.LendTimeSharingBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdAllQuoteInfoBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdBasicBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.NcdQuoteMatrixResp
import com.melretra.qeubee.mobile.market.ui.capital.bean.PriceDataBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRReqBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRRespBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBReqBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBRespBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBTermRespBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.PriceDistributionBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockSectorBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockSectorIndexMarketBean
import com.melretra.qeubee.mobile.market.ui.stock.hotIndustry.bean.StockIndustryTypeBean
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.SingleIndustryDetailBean
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.StockByIndustryBean
import com.melretra.qeubee.mobile.mine.bean.UserMemberLevelBean
import com.melretra.qeubee.mobile.mine.bean.UserProfileBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.DirectResponse
import com.melretra.qeubee.network.response.ResponseFormat
import com.melretra.qeubee.network.response.ResponseConverter
import com.melretra.qeubee.websocket.consumer.data.resp.LendFundBean
import com.melretra.qeubee.websocket.consumer.data.resp.QuotationVoBean
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.BondTradeSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeQuoteSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.resp.CFETSBboByBean
import com.melretra.qeubee.websocket.subscription.data.api.resp.ExchangeTradeBean

import app.network.route.NetworkRoute

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiServiceMarket {
    /*发布需求*/
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/plate/autonomousQuotation")
    suspend fun publishDemand(@Body request: BillPublishDemandReq): BaseResp<List<String>>

    /*撤销需求*/
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/plate/autonomousQuotation")
    suspend fun publishDemand(@Body request: BillRevokeDemandReq): BaseResp<List<String>>

    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET("node/api/k8s/qbmobile/node/api/mobile/fund")
    suspend fun getFund(
        @Query("type") type: String? = null
    ): BaseResp<List<LendFundBean>>

    /*获取资金时间分时*/
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET("node/api/k8s/qbmobile/node/api/mobile/fund/timeSharing")
    suspend fun getTimeSharing(
        @Query("fundCode") fundCode: String,
        @Query("fundType") fundType: String
    ): BaseResp<LendTimeSharingBean>

    /* 获取热门行业详情 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/stock/mobile/getHotIndustryDetails")
    suspend fun getHotIndustryDetails(@Body request: HotIndustryDetailsReq): BaseResp<List<HotIndustryBean>>

    /* 获取热门行业信息 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/stock/mobile/getHotIndustry")
    suspend fun getHotIndustry(): BaseResp<List<HotIndustryBean>>

    /**
     * 我发布的查询
     * */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/plate/findQuotationByUserId")
    suspend fun getPublish(): BaseResp<List<QuotationVoBean>>

    /* 直贴市场 */
    @DirectResponse(format = ResponseFormat.RAW)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/bill-discount-quotation/quotation/getDirectPasteMarket")
    suspend fun getDirectPasteMarket(): BaseResp<DirectPasteMarketTrendBean>

    /* 直贴市场走势 */
    @DirectResponse(format = ResponseFormat.RAW)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/bill-discount-quotation/quotation/getDirectPasteMarketTrend")
    suspend fun getDirectPasteMarketTrend(
        @Query("term") term: String
    ): BaseResp<DirectPasteMarketTrendBean>

    /* 票据市场-再贴现报价成交线 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/price/line/close")
    suspend fun getReDiscountQuoteInfo(@Body request: BillCloseLineReq): BaseResp<BillReDiscountQuoteInfoBean>

    /* 票据市场-再贴现报价：市场情绪 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/bill-quotation/weight/get/today")
    suspend fun getReDiscountQuoteSentiment(): BaseResp<BillReDiscountQuoteSentimentBean>

    /* 获取票据市场-资金-成交明细 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/price/detail")
    suspend fun getPriceDetail(@Body request: BillPriceDetailReq): BaseResp<ValroLiaDetailBean>

    /* 票据市场-期现tab中曲线查询*/
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/price/line/get")
    suspend fun getBillLine(@Body request: BillLineReq): BaseResp<BillLineBean>

    /* 票据市场-期现tab中矩阵查询 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/price/matrix")
    suspend fun getBillMatrix(@Body holidayReqBean: HolidayReqBean): BaseResp<BillBean>

    /* 获取节假日信息 */
    @DirectResponse(format = ResponseFormat.RAW)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/holiday-info")
    suspend fun getHoliday(@Body holidayReqBean: HolidayReqBean): BaseResp<List<String>>

    /**
     * Posts the whole BillDiscountReqBean as the JSON body and unwraps a META_DATA reply into one
     * BillDiscountBean. It shares the plate/discount path prefix with collection, and both go
     * through the BASE_WEB_QA converter route.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/plate/discount")
    suspend fun getDiscount(@Body discountReqBean: BillDiscountReqBean): BaseResp<BillDiscountBean>

    /**
     * Posts a BillCollectReqBean to the discount collection path and reads a Boolean payload. The
     * result is a plain flag, so any record the server keeps is not returned here, and a caller
     * that needs fresh discount data must call getDiscount again.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/plate/discount/collection")
    suspend fun collection(@Body collectReqBean: BillCollectReqBean): BaseResp<Boolean>

    /**
     *资金价格数据
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/price/queryDayPrice")
    suspend fun getDayPrice(@Body bodyMap: DayPriceReqBean): BaseResp<PriceDataBean>

    /* 用户权限 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/subscribe/api/permission/functions/userauthz")
    suspend fun getUserAuthz(@Body request: BillUserAuthzReq): BaseResp<List<BillDemandManageBean>>

    /**
     * 用户信息
     * */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/bill-quotation/plate/userInfo")
    suspend fun userInfo(): BaseResp<UserInfoBean>

    /**
     * 票据市场-卖方
     * */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/tpsh/auth")
    suspend fun getAuth(@Query("userId") userId: String): BaseResp<BillAuthBean>

    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/bill-quotation/tpsh/full")
    suspend fun getFull(@Query("userId") userId: String): BaseResp<BillTPSHBean>

    /* 获取权限 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @POST(value = "node/api/permission/functions/{userId}")
    suspend fun getBestPermission(
        @Path(encoded = true, value = "userId") userId: String,
        @Body bodyMap: List<String>
    ): BaseResp<BestPermissionBean>

    /**
     * 订阅
     */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @POST(value = "node/api/k8s/qbmobile/node/api/mobile/bond/tradeMsg/subscribe/new")
    suspend fun dealSubscribe(@Body request: BondTradeSubscribeReq): BaseResp<Boolean>

    /**
     * Takes only a userId and returns a list of DealMsgBean. It is read with STATUS_CONTENT but
     * routed through BASE_WEB_QA, while the bond tradeMsg calls next to it declare no converter
     * route. The trailing comma after the single parameter is allowed by Kotlin and has no effect.
     */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/dealMsg")
    suspend fun getDealMsg(
        @Query("userId") userId: String,
    ): BaseResp<List<DealMsgBean>>

    /* 获取债券历史成交信息 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/tradeMsg")
    suspend fun getTradeMsg(
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String,
    ): BaseResp<List<TradeMsgBean>>

    /* 债券详情-行情-市场简要 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondIssuer/bonds/{bondKey}/{listedMarket}/brief")
    suspend fun getBrief(
        @Path(encoded = true, value = "bondKey") bondKey: String,
        @Path(encoded = true, value = "listedMarket") listedMarket: String
    ): BaseResp<MarketBriefBean>

    /* 债券详情-行情-当日成交统计 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/today/cib/today/trade/stats/latest")
    suspend fun getLatest(
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
    ): BaseResp<MarketLatestBean>

    /* 债券详情-行情-银行间当日撮合报价 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/today/cib/today/bbo/broker/latest")
    suspend fun getBondBrokerBbo(
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String
    ): BaseResp<List<BondBrokerBean>>

    /* 债券详情-行情-经纪商权限 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/v2/broker/auth")
    suspend fun getBondBrokerAuth(
        @Query("userId") userId: String,
        @Query("listedMarket") listedMarket: String,
        @Query("bondKey") bondKey: String
    ): BaseResp<BrokerAuthBean>

    /* 银行间当日撮合历史成交记录 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/markets/trade")
    suspend fun getTrade(
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("marketType") marketType: String,
        @Query("pageSize") pageSize: Int,
        @Query("pageNum") pageNum: Int,
        @Query("fliter") fliter: Boolean,
        @Query("userId") userId: String
    ): BaseResp<MarketTodayDealBean>

    /* 债券详情-行情-询价CFTES当日最优报价 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/today/cfets/today/bbo")
    suspend fun getCfetsBbo(
        @Query("userId") userId: String,
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("startTime") startTime: String
    ): BaseResp<List<BondBrokerBean>>

    /* 债券详情-行情-询价CFTES权限校验 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/cfets/auth")
    suspend fun getCfetsAuth(@Query(encoded = true, value = "userId") userId: String): BaseResp<CFETSAuthBean>

    /* 债券详情-行情-报价统计 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/exchange")
    suspend fun getExchange(@Query("userId") userId: String): BaseResp<ExchangeBean>

    /* 债券详情-当日成交 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/markets/trade")
    suspend fun getExchangeBBo(
        @Query(encoded = true, value = "bondKey") bondKey: String,
        @Query(encoded = true, value = "listedMarket") listedMarket: String,
        @Query(encoded = true, value = "marketType") marketType: String,
        @Query("pageSize") pageSize: Int = 20,
        @Query("pageNum") pageNum: Int = 1,
        @Query(encoded = true, value = "fliter") fliter: String,
        @Query(encoded = true, value = "userId") userId: String
    ): BaseResp<MarketTodayDealBean>

    /* 债券详情-行情-每日询量询价撮合成交 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/history/{market}/history/trade/daily")
    suspend fun getChartHistoryTrade(
        @Path("market") market: String,
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("latestDays") latestDays: String,
        @Query("type") type: String = "CN"
    ): BaseResp<List<ObvaRixTradeBean>>

    /* 债券详情-行情-交易所当日撮合成交 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/today/exchange/today/trade")
    suspend fun getExchangeChartTrade(
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): BaseResp<List<ExchangeTradeChartBean>>

    /* 获取CFTES最优报价 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/today/{market}/today/bbo")
    suspend fun getChartBbo(
        @Path("market") market: String,
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): BaseResp<List<BondBrokerBean>>

    /* 获取CFTES以及交易所当日撮合成交 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/bondMarket/today/{market}/today/trade")
    suspend fun getChartBboTrade(
        @Path("market") market: String,
        @Query("bondKey") bondKey: String,
        @Query("listedMarket") listedMarket: String,
        @Query("startTime") startTime: String,
        @Query("endTime") endTime: String
    ): BaseResp<List<LatestTradeBean>>

    /**
     * detailScreen - all page
     */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA_K8S)
    @GET(value = "{gatewayPrefix}qbmobile-api/api/issuer/v1/all")
    suspend fun getAll(
        @Path(encoded = true, value = "gatewayPrefix") gatewayPrefix: String =
            when (AppEnvConfig.isDevEnv()) {
                // The prefix argument is filled by a Kotlin default expression, and Kotlin
                // evaluates that expression on every call that omits the argument. When isDevEnv()
                // returns true, the prefix is empty and the request path becomes
                // qbmobile-api/api/issuer/v1/all. The path is marked encoded, so any slash in a
                // prefix passed in by a caller reaches the URL as a slash and not as %2F.
                true -> ""
                // Outside the dev environment the prefix is node/api/k8s/, and its trailing slash
                // joins it to the template. The template then expands to
                // node/api/k8s/qbmobile-api/api/issuer/v1/all, which matches the fixed prefix that
                // most other calls here write out in full.
                false -> "node/api/k8s/"
            },
        @Query("institution_code") institutionCode: String
    ): BaseResp<AllBean>

    /* 历史发行 */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @POST("node/api/k8s/bond-issuer-info/firstIssuing/getExistingBonds")
    suspend fun getExistingBonds(@Body request: ExistingBondsReq): BaseResp<List<HistoryIssueBean>>

    /* 发行利率-发行日期 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/issue")
    suspend fun getIssue(
        @Query("type") type: String,
        @Query("subtype") subtype: String,
        @Query("date") date: String = "7",
    ): BaseResp<List<IssueDateBean>>

    /* 发行利率-统计 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/issue/statistic")
    suspend fun getStatistic(
        @Query("type") type: String = "1D",
    ): BaseResp<IssueBean>

    /* 评级检索列表 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/raterank")
    suspend fun getRateRank(
        @Query("upOrDown") upOrDown: String = "up",
    ): BaseResp<List<RateRankBean>>

    /* 资金行情-每日单笔成交行情追踪源*/
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbweb-fim/mobile/activeAll/{bondType}")
    suspend fun getActiveAllLLB(@Path(encoded = true, value = "bondType") bondType: String = "LLB"): BaseResp<List<LocalActiveDealBean>>

    /* 首页-马上同系列其他活跃品种 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/active")
    suspend fun getActive(
        @Query("type") type: String = "rate",
        @Query("pageNum") pageNum: String = "1",
        @Query("pageSize") pageSize: String = "10",
        @Query("detail") detail: String = "true",
    ): BaseResp<List<ActiveBean>>

    //债券异动
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET(value = "node/api/k8s/qbmobile/node/api/mobile/bond/anomaly")
    suspend fun getBondAnomaly(
        @Query("anomalyType") anomalyType: String = "0",
        @Query("pageNum") pageNum: String = "1",
        @Query("pageSize") pageSize: String = "10",
    ): BaseResp<CreditRankBean>

    //Broker筛选条件
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA_K8S)
    @GET(value = "{gatewayPrefix}broker-spbk/broker/spbk/condition")
    suspend fun getCondition(
        @Path(encoded = true, value = "gatewayPrefix") gatewayPrefix: String =
            when (AppEnvConfig.isDevEnv()) {
                // getCondition takes no other argument, so a plain getCondition() call always
                // picks its prefix from isDevEnv() at that moment. getAll, getCondition and
                // getList are the only calls routed through BASE_WEB_QA_K8S, and all three compute
                // the prefix this way.
                true -> ""
                // In the non-dev case the request goes to
                // node/api/k8s/broker-spbk/broker/spbk/condition. Its CODE_DATA reply is unwrapped
                // into one BrokerConditionBean.
                false -> "node/api/k8s/"
            }
    ): BaseResp<BrokerConditionBean>

    /**
     * The BrokerListReq body comes first and the gateway prefix, which has a default, comes
     * second. Callers therefore write getList(request) and pass the prefix only to override the
     * environment choice. Named arguments let a caller override it without reordering. The
     * CODE_DATA reply is a list of BrokerRateBean.
     */
    @DirectResponse(format = ResponseFormat.CODE_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA_K8S)
    @POST(value = "{gatewayPrefix}broker-spbk/broker/spbk/list")
    suspend fun getList(
        @Body request: BrokerListReq,
        @Path(encoded = true, value = "gatewayPrefix") gatewayPrefix: String =
            when (AppEnvConfig.isDevEnv()) {
                // With isDevEnv() true the POST goes to broker-spbk/broker/spbk/list, relative to
                // the base URL, with no gateway segment.
                true -> ""
                // With isDevEnv() false the POST goes to
                // node/api/k8s/broker-spbk/broker/spbk/list. This matches the prefix that
                // getCondition picks in the same environment.
                false -> "node/api/k8s/"
            }
    ): BaseResp<List<BrokerRateBean>>

    /* 历史发行-发行 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/qbmobile-api/api/bond/v1/datas")
    suspend fun getIssuanceGovList(@Body request: IssuanceGovListReq): BaseResp<IssuanceGovListBean>

    /* 发行利率-滨马列表下拉框 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbmobile-api/api/bond/v1/config")
    suspend fun getIssuanceFilter(): BaseResp<IssuanceGovFilterBean>

    /* 发行利率-亲情AB下拉框*/
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/qbmobile-api/api/credit/v1/select-option")
    suspend fun getIssuanceCreditFilter(): BaseResp<IssuanceGovFilterBean>

    /* 地方债 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/qbmobile-api/api/lgd/v1/datas")
    suspend fun getIssuanceLocalList(@Body request: IssuanceLocalListReq): BaseResp<IssuanceGovListBean>

    /* 地方债-下拉框*/
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbmobile-api/api/lgd/v1/config")
    suspend fun getIssuanceLocalFilter(): BaseResp<IssuanceGovFilterBean>

    // 滨数-滨马列表
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/qbmobile-api/api/bond/v1/statistics")
    suspend fun getIssuanceStatistics(@Body request: IssuanceStatisticsReq): BaseResp<IssuanceCreditStatisticBean>

    // 滨数-亲情AB
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/qbmobile-api/api/credit/v1/datas")
    suspend fun getIssuanceCreditList(@Body request: IssuanceCreditListReq): BaseResp<IssuanceGovListBean>

    /* 发行利率-统计 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/qbmobile-api/api/credit/v1/user-log/statistics")
    suspend fun getStatistics(@Body request: CreditStatisticsReq): BaseResp<CreditStatisticsBean>

    /* 发行利率-检索入口-列表  */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbmobile-api/api/common/v1/search")
    suspend fun getSearch(
        @Query("keyword") keyword: String,
        @Query("module") module: String,
        @Query("userId") userId: String,
        @Query("pageNo") pageNo: Int,
        @Query("pageSize") pageSize: Int
    ): BaseResp<CreditSearchItemBean>

    /* 订阅 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbmobile-api/api/subscribe/save")
    suspend fun getSubscribe(@Query("bondKey") bondKey: String, @Query("userId") userId: String): BaseResp<Boolean>

    /* 取消订阅 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbmobile-api/api/subscribe/canal")
    suspend fun getUnSubscribe(@Query("bondKey") bondKey: String, @Query("userId") userId: String): BaseResp<Boolean>

    /**
     * All four query values are marked encoded, so Retrofit inserts them into the URL exactly as
     * given and does not percent-encode them. A keys, mac or token value that holds reserved
     * characters such as & or = must be encoded by the caller first, or it will split into extra
     * parameters. The call is a POST with everything in the query string and reads a Boolean
     * through STATUS_CONTENT.
     */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @POST("node/api/k8s/qbmobile/node/api/mobile/bond/tradeMsg/subscribe/V2")
    suspend fun subscribeTrade(
        @Query(encoded = true, value = "keys") keys: String,
        @Query(encoded = true, value = "userId") userId: String,
        @Query(encoded = true, value = "mac") mac: String,
        @Query(encoded = true, value = "token") token: String
    ): BaseResp<Boolean>

    /**
     * unsubscribeTrade has the same four encoded query parameters and the same Boolean
     * STATUS_CONTENT reply as subscribeTrade. The same keys, userId, mac and token strings can
     * therefore be passed to both calls. Only the path segment differs.
     */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @POST("node/api/k8s/qbmobile/node/api/mobile/bond/tradeMsg/unSubscribe")
    suspend fun unsubscribeTrade(
        @Query(encoded = true, value = "keys") keys: String,
        @Query(encoded = true, value = "userId") userId: String,
        @Query(encoded = true, value = "mac") mac: String,
        @Query(encoded = true, value = "token") token: String
    ): BaseResp<Boolean>

    /*用户等级*/
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET("node/api/k8s/qbmobile/node/api/mobile/v2/user/level")
    suspend fun getUserLevel(
        @Query("userId") userId: String,
        @Query("userAccount") userAccount: String,
        @Query("companyId") companyId: String
    ): BaseResp<UserMemberLevelBean>

    /* 用户资料 */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @GET("node/api/mobile/user/info")
    suspend fun getUserInfo(): BaseResp<UserProfileBean>

    /**
     * Posts a BondTimeSeriesReq to the bond depth deal path and reads a single
     * HomeMarketOverviewResp with the RESP_TEXT layout. That response type is also returned by the
     * global index, commodity, forex and two-day calls further down, so one parsing path serves
     * both bond and global series.
     */
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @POST("node/api/k8s/bond-depth-details/bond/deal")
    suspend fun requestBondTimeSeries(
        @Body requestBody: BondTimeSeriesReq
    ): BaseResp<HomeMarketOverviewResp>

    /**
     * The reply is unwrapped into a map from String keys to lists of BondBrokerBean. That is the
     * same element type that getBondBrokerBbo and subscribeBrokerBbo return for one bond, so a
     * caller can hand each map value to code written for those single-bond lists.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/bondMarket/today/cib/today/bbo/broker/best")
    suspend fun getBondBboBest(@Body request: BondBboBestReq): BaseResp<Map<String, List<BondBrokerBean>>>

    /**
     * getGroupRank is a GET with no arguments. It is read with STATUS_CONTENT and routed through
     * BASE_WEB_QA, a pairing that in this interface appears only here and on getDealMsg.
     */
    @DirectResponse(format = ResponseFormat.STATUS_CONTENT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/bond-trade-rank/groupRank")
    suspend fun getGroupRank(): BaseResp<List<CreditGroupRankBean>>

    /* G50成交行情 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/ab-curve-cb20/api/get_ab_trade_quotations")
    suspend fun getG50ElroLioData(): BaseResp<G50ElroLioDataBean>

    /* G50成交中位数 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/ab-curve-cb20/api/get_ab_trade_medians")
    suspend fun getG50TradeMedians(): BaseResp<G50TradeMedianBean>

    /* B20成交行情 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/ab-curve-cb20/api/get_ab_trade_quotations_cb20")
    suspend fun getB20ElroLioData(): BaseResp<B20ElroLioDataBean>

    /* B20成交中位数 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/ab-curve-cb20/api/get_ab_trade_medians_cb20")
    suspend fun getB20TradeMedians(): BaseResp<G50TradeMedianBean>

    /* 信用市场利率衍生数据 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/ab-curve-cb20/api/get_rate_derivative")
    suspend fun getCreditMarketRate(): BaseResp<CreditMarketRateDataBean>

    /* 本地活跃 */
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbweb-fim/mobile/active/LLB")
    suspend fun getLocalActiveDeal(): BaseResp<List<LocalActiveDealBean>>

    /* 存款 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("ncdIndex/api/ncd/v1/deposit/query")
    suspend fun idpQuery(@Body request: NcdDepositQueryReq): BaseResp<NcdDepositQueryResp>

    /* 当日全报价信息 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET(value = "node/api/ncd/v1/allQuoteInfo")
    suspend fun getAllQuoteInfo(
        @Query("isOpen") isOpen: Boolean,
        @Query("isFloat") isFloat: Boolean,
        @Query("issuerCode") issuerCode: String,
        @Query("term") term: String,
        @Query("issuerDate") issuerDate: String,
        @Query("queryDate") queryDate: String
    ): BaseResp<NcdAllQuoteInfoBean>

    // 获取NCD基础信息
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/ncd/v1/pageBasic")
    suspend fun getPageBasic(): BaseResp<NcdBasicBean>

    // 查询NCD全报价信息
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/ncd/v1/allQuoteMatrix")
    suspend fun getAllQuoteMatrix(@Body request: NcdQuoteMatrixReq): BaseResp<NcdQuoteMatrixResp>

    /* 获取股票的相关行业信息 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET("node/api/k8s/stock/mobile/getStockIndustry")
    suspend fun getStockIndustry(): BaseResp<List<StockIndustryTypeBean>>

    /* 获取股票的价格分布 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET("node/api/k8s/stock/mobile/getPriceDistribution")
    suspend fun getPriceDistribution(): BaseResp<PriceDistributionBean>

    /* 获取股票的相关板块数据 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/stock/mobile/getStockSectorIndexMarket")
    suspend fun getStockSectorIndexMarket(@Body request: StockSectorIndexMarketReq): BaseResp<List<StockSectorIndexMarketBean>>

    /* 获取股票板块涨跌幅行情 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET("node/api/k8s/stock/mobile/getStockSector")
    suspend fun getStockSector(): BaseResp<List<StockSectorBean>>

    /* 获取所有主要指数数据 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/stock/mobile/getStockIndexMarket")
    suspend fun getStockIndexMarket(@Body request: StockIndexMarketReq): BaseResp<List<MainIndexBean>>

    /* 获取股票板块行业数据 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/stock/mobile/getStockByIndustry")
    suspend fun getStockByIndustry(@Body request: StockByIndustryReq): BaseResp<List<StockByIndustryBean>>

    /* 获取股票板块排行数据 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/stock/mobile/getSingleIndustryDetails")
    suspend fun getSingleIndustryDetails(@Body request: SingleIndustryDetailsReq): BaseResp<SingleIndustryDetailBean>

    /* 获取股票板块数据排行 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/stock/mobile/getStockBySector")
    suspend fun getStockBySector(@Body request: StockBySectorReq): BaseResp<List<StockBySectorBean>>

    /* 获取债券配置化下拉框 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET("node/api/k8s/qbmobile-api/api/issuer/v1/config")
    suspend fun getBondTypeConfig(): BaseResp<BondTypeBean>

    /* 获取债券流通 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/k8s/qbmobile-api/api/issuer/v1/bondCirculation")
    suspend fun getBondCirculation(@Body request: BondCirculationReq): BaseResp<List<CirculationBean>>

    /* 获取文件下载 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @GET(value = "node/api/k8s/qbmobile-api/api/common/v1/file")
    suspend fun getBondFiles(
        @Query("bondCategory") bondCategory: String,
        @Query("bondKey") bondKey: String
    ): BaseResp<List<BondFileItemBean>>

    /* 获取eps等信用债 */
    @DirectResponse(format = ResponseFormat.CODE_BODY)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST("node/api/engine/bn/jsonQuery")
    suspend fun getJsonQuery(@Body request: JsonQueryReq): BaseResp<List<JQ54100Bean>>

    /**
     * This call and the two after it post to the credit f10 spread paths with META_DATA and no
     * converter route. Only this one returns a map, keyed by String, whose values are lists of
     * SpreadListBean. An empty map and a key with an empty list are separate cases for a caller to
     * handle.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST(value = "node/api/k8s/credit/f10/spread/issue/spread/list")
    suspend fun getCreditMarginSpreadList(@Body request: CreditMarginSpreadListReq): BaseResp<Map<String, List<SpreadListBean>>>

    /**
     * Posts a CouponSpreadReq to the coupon spread list path and reads one CouponSpreadBean, not a
     * keyed map like the issue spread call above it.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/k8s/credit/f10/spread/coupon/spread/list")
    suspend fun getCouponSpreadList(@Body request: CouponSpreadReq): BaseResp<CouponSpreadBean>

    /**
     * Posts a CreditMarginListReq to the principal spread list path and reads one
     * CreditMarginListBean. Request and reply types differ from the two spread calls above it even
     * though all three share the path prefix.
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/k8s/credit/f10/spread/principal/spread/list")
    suspend fun getCreditMarginList(@Body request: CreditMarginListReq): BaseResp<CreditMarginListBean>

    /*地方债情绪*/
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbweb-fim/mobile/sentiment/LLB")
    suspend fun getLocalSentiment(): BaseResp<LocalSentimentBean>

    /*利率情绪*/
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbweb-fim/mobile/sentiment/RATE")
    suspend fun getRateSentiment(): BaseResp<LocalSentimentBean>

    /*信用债情绪*/
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET(value = "node/api/k8s/qbweb-fim/mobile/sentiment/CREDIT")
    suspend fun getCreditSentiment(): BaseResp<LocalSentimentBean>

    /* 卖方详情-列表 */
    @DirectResponse(format = ResponseFormat.SUCCESS_RESULT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @POST(value = "node/api/k8s/qbmobile-api/api/common/v1/content")
    suspend fun getCyviVanList(@Body request: CyviVanListReq): BaseResp<CyviVanListBean>

    /* 国债收益率 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/k8s/macro/gov-yield/query")
    suspend fun requestGovYield(): BaseResp<List<GovYieldResp>>

    /**
     * The C-prefixed subscribe and unsubscribe calls here all take CfetsSubscriptionReq, so the
     * object used to subscribe can be posted again to cancel. The unsubscribe reply is a String
     * under CODE_RESULT. subscribeCfetsBbo, by contrast, returns the current list of
     * CFETSBboByBean at subscription time.
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/unSubscribeCBboByBondKey")
    suspend fun unSubscribeCBboByBondKey(@Body request: CfetsSubscriptionReq): BaseResp<String>

    /* 询价bbo*/
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/subscribeCBboByBondKey")
    suspend fun subscribeCfetsBbo(@Body request: CfetsSubscriptionReq): BaseResp<List<CFETSBboByBean>>

    /**
     * detailScreen - subscribe/unsubscribe - all page
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/unSubscribeCTradeByBondKey")
    suspend fun unSubscribeCTradeByBondKey(@Body request: CfetsSubscriptionReq): BaseResp<String>

    /* 询价trade*/
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/subscribeCTradeByBondKey")
    suspend fun subscribeCfetsTrade(@Body request: CfetsSubscriptionReq): BaseResp<String>

    /**
     * detailScreen - subscribe/unsubscribe - BankRateScreen
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/unSubscribeBestQuoteByBondKey")
    suspend fun unsubscribeBrokerBbo(@Body request: BestQuoteSubscriptionReq): BaseResp<String>

    /**
     * subscribeBrokerBbo pairs with unsubscribeBrokerBbo through the shared
     * BestQuoteSubscriptionReq. Its reply is typed as List<BondBrokerBean>, the same element type
     * as the REST broker quote calls, so a screen can fill its first view from the subscription
     * reply and then take further updates.
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/subscribeBestQuoteByBondKey")
    suspend fun subscribeBrokerBbo(@Body request: BestQuoteSubscriptionReq): BaseResp<List<BondBrokerBean>>

    /**
     * detailScreen - subscribe/unsubscribe - ExchangeScreen
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/subscribeXTradeByBondKey")
    suspend fun subscribeExchangeTrade(@Body request: ExchangeSubscriptionReq): BaseResp<List<ExchangeTradeBean>>

    /**
     * Cancels the exchange trade subscription. It takes the same ExchangeSubscriptionReq that
     * subscribeExchangeTrade posts, so one request object works for both. The reply is a String
     * under CODE_RESULT, not the trade list the subscribe call returns.
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/unSubscribeXTradeByBondKey")
    suspend fun unSubscribeXTradeByBondKey(@Body request: ExchangeSubscriptionReq): BaseResp<String>

    /**
     * detailScreen - subscribe/unsubscribe - exchangeQuotationScreen
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/subscribeXQuoteByBondKey")
    suspend fun subscribeExchangeBbo(@Body request: ExchangeQuoteSubscribeReq): BaseResp<List<ExchangeQuoteBean>>

    /**
     * Cancels the exchange quote subscription, but with ExchangeSubscriptionReq.
     * subscribeExchangeBbo posts ExchangeQuoteSubscribeReq instead. The subscribe request object
     * cannot simply be reused here, and a caller has to build an ExchangeSubscriptionReq for the
     * same bond.
     */
    @DirectResponse(format = ResponseFormat.CODE_RESULT)
    @POST("node/api/webBond/subscribe/unSubscribeXQuoteByBondKey")
    suspend fun unSubscribeXQuoteByBondKey(@Body request: ExchangeSubscriptionReq): BaseResp<String>

    /**
     * MinuteChartContentScreen
     */
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    @GET("node/api/k8s/fund-market/pelmevex/index/sectionIndex/trend/minute")
    suspend fun requestSectionTrendMinute(@Query("sectionId") sectionId: String): BaseResp<SectionTrendMinuteResp>

    /**
     * Uses the same RET_CODE_DATA layout and the same SectionTrendMinuteResp type as the minute
     * call above, so both series can be drawn by one chart. startDate and endDate are plain
     * strings passed through as query values, with no formatting or range check in this interface.
     */
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    @GET("node/api/k8s/fund-market/pelmevex/index/sectionIndex/trend/day")
    suspend fun requestSectionTrendDay(
        @Query("sectionId") sectionId: String,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): BaseResp<SectionTrendMinuteResp>

    /**
     * PelmevexHomeScreen
     */
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    @GET("node/api/k8s/fund-market/pelmevex/index/marketView")
    suspend fun requestPelmevexIndexMarketView(): BaseResp<PelmevexIndexMarketViewResp>

    /**
     * This uses the same RET_CODE_DATA reply layout as the other fund-market pelmevex calls and takes
     * no arguments.
     */
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    @GET("node/api/k8s/fund-market/pelmevex/app/sectionIndex")
    suspend fun requestSectionIndex(): BaseResp<List<PelmevexSectionIndexResp>>

    /**
     * This posts a PelmevexRankListReq body and reads a list of DtoList. Like the other pelmevex calls,
     * it uses RET_CODE_DATA.
     */
    @DirectResponse(format = ResponseFormat.RET_CODE_DATA)
    @POST("node/api/k8s/fund-market/pelmevex/app/list")
    suspend fun requestSectionComponentList(@Body requestBody: PelmevexRankListReq): BaseResp<List<DtoList>>

    /**
     * application
     */
    // 全球大盘
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @GET("node/api/k8s/qbweb-jr-screen/app/global/index")
    suspend fun requestIndex(): BaseResp<List<HomeMarketOverviewResp>>

    // 全球商品
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @GET("node/api/k8s/qbweb-jr-screen/app/global/commodity")
    suspend fun requestCommodity(): BaseResp<List<HomeMarketOverviewResp>>

    // 全球汇率
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @GET("node/api/k8s/qbweb-jr-screen/app/global/forex")
    suspend fun requestForex(): BaseResp<List<HomeMarketOverviewResp>>

    // twodays 查指定品种
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @GET("node/api/k8s/qbweb-jr-screen/app/global/two-day")
    suspend fun requestTowDayTimeSeries(@Query("indexIc") indexIc: String): BaseResp<HomeMarketOverviewResp>

    /**
     * 资金·每日单笔成交
     */
    @DirectResponse(format = ResponseFormat.RESP_TEXT)
    @ResponseConverter(NetworkRoute.BASE_WEB_QA)
    @GET("node/api/k8s/qbweb-fim/mobile/ud/LLB")
    suspend fun getLocalRanking(@Query("type") type: Int): BaseResp<List<LocalRankingBean>>

    /*
    F10利率债交易查询交易日期
     */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/k8s/issuer/info/new/api/bond/tradeDay")
    suspend fun getTradeDayList(@Body request: TradeDayListReq): BaseResp<TradeDayListBean>

    /*
   F10利率债交易交易明细
    */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/k8s/issuer/info/new/api/bond/dealList")
    suspend fun getDealDetail(@Body request: DealListReq): BaseResp<TradeDayListBean>

    /* 外汇-FCIBOR快照 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/quo/fx/trade/fcibor/snapshot")
    suspend fun arrSnapshot(@Body arrReqBean: ARRReqBean): BaseResp<ARRRespBean>

    /* 外汇-基准债券快照 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @POST("node/api/quo/fx/trade/fibenchmarkbond/snapshot")
    suspend fun ftbSnapshot(@Body ftbReqBean: FTBReqBean): BaseResp<FTBRespBean>

    /* 外汇-基准债券期限 */
    @DirectResponse(format = ResponseFormat.META_DATA)
    @GET("node/api/quo/fx/trade/fibenchmarkbond/term")
    suspend fun ftbTerm(): BaseResp<FTBTermRespBean>

    /**
     * The bondId path parameter is not marked encoded, so Retrofit percent-encodes it, and a slash
     * inside an id becomes %2F instead of adding a path segment. The reply uses the RAW layout,
     * like the direct paste market and holiday calls.
     */
    @DirectResponse(format = ResponseFormat.RAW)
    @GET("node/api/tender/bondTender/tenderDetail/{bondId}")
    suspend fun getTenderDetail(@Path("bondId") bondId: String): BaseResp<TenderDetailResp>
}
