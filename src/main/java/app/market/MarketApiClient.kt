/*
 * Wraps the market and option service interfaces behind suspend methods that callers use for
 * quotes, trades, issuance, industry, bill and group data. Three service proxies are built lazily
 * through NetworkClient on first use: the main market API, a second market API bound to the
 * compatibility endpoint, and the option API. Most methods forward their arguments unchanged and
 * return the service response as it is. The group methods read the user id from SessionManager,
 * turn each response into a Boolean and absorb exceptions. getBillLineSnapShot runs two requests
 * at once and merges their results into one response.
 */
package app.market

import app.network.NetworkClient
import app.tender.convert.TenderDetailMapper
import app.util.SessionManager
import com.melretra.base.http.req.BondTimeSeriesReq
import com.melretra.base.http.req.DayPriceReqBean
import com.melretra.base.http.req.HolidayReqBean
import com.melretra.base.http.req.PelmevexRankListReq
import com.melretra.qeubee.mobile.market.api.ApiServiceMarket
import com.melretra.qeubee.mobile.market.api.req.BillCloseLineReq
import com.melretra.qeubee.mobile.market.api.req.BillLineReq
import com.melretra.qeubee.mobile.market.api.req.BillPriceDetailReq
import com.melretra.qeubee.mobile.market.api.req.BillPublishDemandReq
import com.melretra.qeubee.mobile.market.api.req.BillRevokeDemandReq
import com.melretra.qeubee.mobile.market.api.req.BillUserAuthzReq
import com.melretra.qeubee.mobile.market.api.req.BondBboBestReq
import com.melretra.qeubee.mobile.market.api.req.BondCirculationReq
import com.melretra.qeubee.mobile.market.api.req.ObvaRixTradeReq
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
import com.melretra.qeubee.mobile.market.api.req.SingleIndustryDetailsReq
import com.melretra.qeubee.mobile.market.api.req.StockByIndustryReq
import com.melretra.qeubee.mobile.market.api.req.StockBySectorReq
import com.melretra.qeubee.mobile.market.api.req.StockIndexMarketReq
import com.melretra.qeubee.mobile.market.api.req.StockSectorIndexMarketReq
import com.melretra.qeubee.mobile.market.api.req.TradeDayListReq
import com.melretra.qeubee.mobile.market.api.req.UserLevelReq
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCombineDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDiscountReqBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillLineBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteInfoBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteInfoClose
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.detachedCopy
import com.melretra.qeubee.mobile.market.ui.fe.bean.ARRReqBean
import com.melretra.qeubee.mobile.market.ui.fe.bean.FTBReqBean
import com.melretra.qeubee.mobile.option.data.api.OptionApiService
import com.melretra.qeubee.mobile.option.data.api.req.AddBondToGroupReq
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.network.response.mapContent
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.BondTradeSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeQuoteSubscribeReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeSubscriptionReq
import app.network.route.ServiceEndpoint
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Keeps no mutable state beyond the three lazily built service proxies; each proxy is created on
 * first access and then reused for every later call through it.
 */
class MarketApiClient {
    
    /**
     * Backs nearly all request methods; by lazy defers NetworkClient.createService until the first
     * call and, in Kotlin's default synchronized mode, builds the proxy once even if several
     * coroutines reach it together.
     */
    private val marketApi: ApiServiceMarket by lazy {
        createMarketApi()
    }

    /**
     * Same interface as marketApi but routed to ServiceEndpoint.BASE_COMPATIBILITY; only the
     * demand methods use it, so no other call here goes to that endpoint.
     */
    private val compatMarketApi: ApiServiceMarket by lazy {
        createCompatMarketApi()
    }
    
    /**
     * Serves the option group calls; getOptionGroupList and optionAllBondList return the service
     * response unchanged, while the add and delete methods reduce it to a Boolean.
     */
    private val optionApi: OptionApiService by lazy {
        createOptionApi()
    }
    
    /**
     * Calls createService without an explicit endpoint, the same way createMarketApi does and
     * unlike createCompatMarketApi.
     */
    private fun createOptionApi(): OptionApiService {
        return NetworkClient.createService(OptionApiService::class.java)
    }
    
    /**
     * Passing BASE_COMPATIBILITY is the only difference from createMarketApi; both produce an
     * ApiServiceMarket.
     */
    private fun createCompatMarketApi(): ApiServiceMarket {
        return NetworkClient.createService(
            ApiServiceMarket::class.java,
            ServiceEndpoint.BASE_COMPATIBILITY
        )
    }

    private fun createMarketApi(): ApiServiceMarket {
        return NetworkClient.createService(ApiServiceMarket::class.java)
    }

    /**
     * The raw tender response passes through TenderDetailMapper.mapTenderDetailResp, so callers
     * get the mapped form rather than the service's own response type.
     */
    suspend fun tenderDetail(tenderSection: String) =
        TenderDetailMapper.mapTenderDetailResp(
            marketApi.getTenderDetail(tenderSection)
        )

    /**
     * All seven arguments are passed positionally in the order they arrive. If the parameter order
     * changes here or on getTrade, the two Int page values or the String fields can be swapped
     * without any compile error. fliter is forwarded as is.
     */
    suspend fun trade(
        bondKey: String,
        listedMarket: String,
        marketType: String,
        pageSize: Int,
        pageNum: Int,
        fliter: Boolean,
        userId: String
    ) =
        marketApi.getTrade(bondKey, listedMarket, marketType, pageSize, pageNum, fliter, userId)

    suspend fun statistic(customParams: String) =
        marketApi.getStatistic(customParams)

    /**
     * subscribe and unSubscribe take the same securityId and listedMarket pair and differ only in
     * the service method they call.
     */
    suspend fun subscribe(securityId: String, listedMarket: String) =
        marketApi.getSubscribe(securityId, listedMarket)

    suspend fun unSubscribe(securityId: String, listedMarket: String) =
        marketApi.getUnSubscribe(securityId, listedMarket)

    suspend fun issuanceLocalFilter() =
        marketApi.getIssuanceLocalFilter()

    // MARK: - PublishDemand Compatibility

    suspend fun publishDemand(params: BillPublishDemandReq) =
        compatMarketApi.publishDemand(params)

    suspend fun revokeDemand(params: BillRevokeDemandReq) =
        compatMarketApi.publishDemand(params)

    // MARK: - Bond Time Series

    suspend fun bondTimeSeries(params: BondTimeSeriesReq) =
        marketApi.requestBondTimeSeries(params)

    // MARK: - ARR Related

    suspend fun requestARRSnapshot(params: ARRReqBean) =
        marketApi.arrSnapshot(params)

    // MARK: - FTB Related

    suspend fun ftbSnapshot(params: FTBReqBean) =
        marketApi.ftbSnapshot(params)

    suspend fun ftbTerm() =
        marketApi.ftbTerm()

    // MARK: - User Info

    suspend fun getOptionApi() =
        marketApi.getUserInfo()

    suspend fun currentUserInfo() =
        marketApi.userInfo()

    // MARK: - Market Drive Data

    suspend fun g50ElroLioData() =
        marketApi.getG50ElroLioData()

    suspend fun b20ElroLioData() =
        marketApi.getB20ElroLioData()

    suspend fun commodity() =
        marketApi.requestCommodity()

    suspend fun index() = marketApi.requestIndex()
    
    suspend fun pelmevexIndexMarketView() = marketApi.requestPelmevexIndexMarketView()
    
    suspend fun sectionIndex() = marketApi.requestSectionIndex()
    
    /**
     * latestDays is a String here and is forwarded unchanged, unlike the Int latestDays that
     * search takes.
     */
    suspend fun sectionTrendDay(securityId: String, listedMarket: String, latestDays: String) =
        marketApi.requestSectionTrendDay(securityId, listedMarket, latestDays)
    
    suspend fun sectionTrendMinute(securityCode: String) =
        marketApi.requestSectionTrendMinute(securityCode)
    
    suspend fun sectionComponentList(params: PelmevexRankListReq) =
        marketApi.requestSectionComponentList(params)

    suspend fun forex() = marketApi.requestForex()
    
    suspend fun getGovYield() = marketApi.requestGovYield()

    suspend fun towDayTimeSeries(code: String) =
        marketApi.requestTowDayTimeSeries(code)
    
    // MARK: - Option API

    suspend fun getOptionGroupList(userId: String) =
        optionApi.requestGetOptionGroupList(userId)

    /**
     * Group ranking comes from marketApi, not optionApi, although it sits among the group calls.
     */
    suspend fun groupRank() =
        marketApi.getGroupRank()
    
    /**
     * Deletes the bonds one request at a time, in list order. The result is true only when every
     * response reports success, so an empty list returns true without sending any request.
     */
    suspend fun deleteBondsFromGroup(
        bondKeys: List<String>,
        listedMarket: String,
        groupId: String
    ): Boolean {
        return try {
            // Read once before the loop, so every delete in this batch is sent with the same user
            // id; if this read throws, no request is made and the method returns false.
            val userId = SessionManager.getUserId()
            var allSuccess = true
            
            // A failed response does not stop the loop, so later bonds are still removed and false
            // can mean a partial deletion. For example, with three keys where only the second
            // fails, two bonds are deleted and the result is false.
            for (bondKey in bondKeys) {
                val response = optionApi.requestDeleteBondFromGroup(groupId, bondKey, userId, listedMarket)
                if (!response.success) {
                    allSuccess = false
                }
            }
            allSuccess
        } catch (e: Exception) {
            // Any exception, from SessionManager or from a request, ends the loop at the current
            // bond, prints the stack trace and yields false; bonds already handled stay deleted.
            e.printStackTrace()
            false
        }
    }
    
    suspend fun optionAllBondList(bondKey: String) =
        optionApi.requestOptionAllBondList(bondKey)
    
    /**
     * Returns response.success directly and does not inspect the content, unlike addBondToGroup;
     * groupName is sent unchanged.
     */
    suspend fun addGroup(groupName: String): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            val response = optionApi.requestAddGroup(userId, groupName)
            response.success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * Success needs both the success flag and content exactly equal to true. A response that
     * reports success but has null or false content returns false.
     */
    suspend fun addBondToGroup(
        bondKey: String,
        listedMarket: String,
        groupId: String
    ): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            // The body carries the same userId and groupId that are also passed as separate
            // request arguments.
            val body = AddBondToGroupReq(userId, groupId)
            val response = optionApi.requestAddBondToGroup(groupId, bondKey, body, userId, listedMarket)
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    /**
     * Batch form of addBondToGroup that applies the same per-bond test and sends the requests in
     * sequence. One failure makes the result false, but the remaining bonds are still added; an
     * empty list returns true.
     */
    suspend fun addBondsToGroup(
        bondKeys: List<String>,
        listedMarket: String,
        groupId: String
    ): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            var allSuccess = true
            
            for (bondKey in bondKeys) {
                // A new body is built for each bond, although its two fields do not change during
                // the call.
                val body = AddBondToGroupReq(userId, groupId)
                val response = optionApi.requestAddBondToGroup(groupId, bondKey, body, userId, listedMarket)
                if (!(response.success && response.content == true)) {
                    allSuccess = false
                }
            }
            allSuccess
        } catch (e: Exception) {
            // As in deleteBondsFromGroup, an exception stops at the current bond and returns
            // false, and earlier additions stay in place.
            e.printStackTrace()
            false
        }
    }

    suspend fun tradeDayList(params: TradeDayListReq) =
        marketApi.getTradeDayList(params)

    suspend fun dealMsg(securityId: String) =
        marketApi.getDealMsg(securityId)

    suspend fun exchangeChartTrade(
        bondKey: String,
        latestDays: String,
        type: String,
        listedMarket: String
    ) =
        marketApi.getExchangeChartTrade(bondKey, latestDays, type, listedMarket)

    // pageSize keeps the service's default value.
    suspend fun exchangeBbo(
        bondKey: String,
        listedMarket: String,
        marketType: String,
        fliter: String,
        userId: String,
        pageNum: Int
    ) =
        // Bound by name after the first three, so only pageSize keeps its default.
        marketApi.getExchangeBBo(
            bondKey,
            listedMarket,
            marketType,
            pageNum = pageNum,
            fliter = fliter,
            userId = userId
        )

    suspend fun dealDetail(params: DealListReq) =
        marketApi.getDealDetail(params)

    suspend fun timeSharing(securityId: String, listedMarket: String) =
        marketApi.getTimeSharing(securityId, listedMarket)

    suspend fun latest(securityId: String, listedMarket: String) =
        marketApi.getLatest(securityId, listedMarket)

    /**
     * Bound by name, so institutionCode reaches the matching getAll parameter whatever its
     * position in that signature.
     */
    suspend fun all(institutionCode: String) =
        marketApi.getAll(institutionCode = institutionCode)

    suspend fun getFull(securityId: String) =
        marketApi.getFull(securityId)

    suspend fun getAuth(appType: String) =
        marketApi.getAuth(appType)

    suspend fun fetchExchange(appType: String) =
        marketApi.getExchange(appType)

    suspend fun fund() =
        marketApi.getFund()

    suspend fun getPublish() =
        marketApi.getPublish()

    suspend fun getRateSentiment() =
        marketApi.getRateSentiment()

    suspend fun creditSentiment() =
        marketApi.getCreditSentiment()

    suspend fun getRateRank(date: String) =
        marketApi.getRateRank(date)

    suspend fun priceDistribution() =
        marketApi.getPriceDistribution()

    suspend fun priceDetail(params: BillPriceDetailReq) =
        marketApi.getPriceDetail(params)

    suspend fun getLocalRanking(rank: Int) =
        marketApi.getLocalRanking(rank)

    suspend fun getLocalSentiment() =
        marketApi.getLocalSentiment()

    suspend fun getLocalActiveDeal() =
        marketApi.getLocalActiveDeal()

    suspend fun brief(securityId: String, listedMarket: String) =
        marketApi.getBrief(securityId, listedMarket)

    /**
     * The paging values pageNum and pageSize are Strings here and are forwarded in the order
     * received, along with type and detail.
     */
    suspend fun active(type: String, pageNum: String, pageSize: String, detail: String) =
        marketApi.getActive(type, pageNum, pageSize, detail)

    suspend fun activeAllLLB(listedMarket: String) =
        marketApi.getActiveAllLLB(listedMarket)

    suspend fun getDirectPasteMarketTrend(securityId: String) =
        marketApi.getDirectPasteMarketTrend(securityId)

    suspend fun getDirectPasteMarket() =
        marketApi.getDirectPasteMarket()

    suspend fun singleIndustryDetails(req: SingleIndustryDetailsReq) =
        marketApi.getSingleIndustryDetails(req)

    suspend fun hotIndustryDetails(req: HotIndustryDetailsReq) =
        marketApi.getHotIndustryDetails(req)

    suspend fun hotIndustry() =
        marketApi.getHotIndustry()

    suspend fun stockSectorIndexMarket(req: StockSectorIndexMarketReq) =
        marketApi.getStockSectorIndexMarket(req)

    suspend fun stockIndexMarket(req: StockIndexMarketReq) =
        marketApi.getStockIndexMarket(req)

    suspend fun stockSector() =
        marketApi.getStockSector()

    suspend fun stockBySector(req: StockBySectorReq) =
        marketApi.getStockBySector(req)

    suspend fun stockIndustry() =
        marketApi.getStockIndustry()

    suspend fun stockByIndustry(req: StockByIndustryReq) =
        marketApi.getStockByIndustry(req)

    suspend fun creditMarketRate() =
        marketApi.getCreditMarketRate()

    suspend fun issue(securityId: String, listedMarket: String) =
        marketApi.getIssue(securityId, listedMarket)

    suspend fun issuanceFilter() =
        marketApi.getIssuanceFilter()

    suspend fun issuanceLocalList(params: IssuanceLocalListReq) =
        marketApi.getIssuanceLocalList(params)

    suspend fun issuanceCreditFilter() =
        marketApi.getIssuanceCreditFilter()

    suspend fun issuanceGovList(params: IssuanceGovListReq) =
        marketApi.getIssuanceGovList(params)

    suspend fun issuanceCreditList(params: IssuanceCreditListReq) =
        marketApi.getIssuanceCreditList(params)

    suspend fun issuanceStatistics(params: IssuanceStatisticsReq) =
        marketApi.getIssuanceStatistics(params)

    suspend fun jsonQuery(params: JsonQueryReq) =
        marketApi.getJsonQuery(params)

    /**
     * latestDays and type are Ints and are passed positionally after the three String arguments.
     */
    suspend fun search(keys: String, listedMarket: String, appType: String, latestDays: Int, type: Int) =
        marketApi.getSearch(keys, listedMarket, appType, latestDays, type)

    suspend fun getTradeMsg(securityId: String, listedMarket: String, exchangeCode: String, msg: String) =
        marketApi.getTradeMsg(securityId, listedMarket, exchangeCode, msg)

    suspend fun cfetsBbo(userId: String, bondKey: String, listedMarket: String, startTime: String) =
        marketApi.getCfetsBbo(userId, bondKey, listedMarket, startTime)

    suspend fun cfetsAuth(appType: String) =
        marketApi.getCfetsAuth(appType)

    suspend fun condition() =
        marketApi.getCondition()

    suspend fun bondTypeConfig() =
        marketApi.getBondTypeConfig()

    suspend fun bondCirculation(params: BondCirculationReq) =
        marketApi.getBondCirculation(params)

    suspend fun dayPrice(params: DayPriceReqBean) =
        marketApi.getDayPrice(params)

    /**
     * getBillLineSnapShot also calls this method, so changing its request or response type affects
     * the merged snapshot.
     */
    suspend fun getBillLine(params: BillLineReq) =
        marketApi.getBillLine(params)

    /**
     * getBillLineSnapShot also calls this method; the snapshot reads result.close from its
     * content.
     */
    suspend fun getReDiscountQuoteInfo(params: BillCloseLineReq) =
        marketApi.getReDiscountQuoteInfo(params)

    suspend fun getReDiscountQuoteSentiment() =
        marketApi.getReDiscountQuoteSentiment()

    /**
     * Ignores its argument and always returns null. getBillLineSnapShot uses it to recast a failed
     * response of either content type into the BillCombineDataBean? result type.
     */
    private fun emptyCombineData(bond: Any?): BillCombineDataBean? = null

    // Loads the bill line and the rediscount quote in parallel and merges them;
    // a failed request (permission denial first) is passed on with empty content.
    suspend fun getBillLineSnapShot(
        securityCode: String
    ): BaseResp<BillCombineDataBean?> {
        // coroutineScope ties both child requests to this call. If either async block throws, the
        // other is cancelled and the exception leaves this method instead of becoming a failed
        // BaseResp.
        return coroutineScope {
            // Both async blocks start before either await, so the two requests run concurrently
            // and the wait is about as long as the slower one, not their sum. BillLineReq receives
            // securityCode for both of its arguments.
            val realTimeDeferred = async { getBillLine(BillLineReq(securityCode, securityCode)) }
            val reDiscountQuoteInfoDeferred = async { getReDiscountQuoteInfo(BillCloseLineReq(securityCode)) }
            // The fixed await order only decides which result is read first; it does not affect
            // which request finishes first.
            val realTimeResp = realTimeDeferred.await()
            val reDiscountQuoteInfoResp = reDiscountQuoteInfoDeferred.await()
            val responses = listOf(realTimeResp, reDiscountQuoteInfoResp)
            val failures = responses.filterNot { it.success }

            if (failures.isNotEmpty()) {
                // If the line request fails with an ordinary error and the quote request fails
                // with a permission denial, the quote response is the one passed on. With no
                // permission denial, the bill line failure is passed on because it comes first in
                // responses.
                val propagate = failures.firstOrNull { it.isPermissionDenied } ?: failures.first()
                return@coroutineScope propagate.mapContent { content ->
                    emptyCombineData(content)
                }
            }

            // Falls back to history only when realTime exists and isEmptyObject() returns true. If
            // realTime is null, the comparison is false and null is kept, so the method ends with
            // the missing-data response.
            val realTime = (realTimeResp.content as BillLineBean?)?.let { bond ->
                if (bond.realTime?.isEmptyObject() == true) bond.history else bond.realTime
            }
            // A null content, result or close leaves close null.
            val close = (reDiscountQuoteInfoResp.content as BillReDiscountQuoteInfoBean?)
                ?.result
                ?.close
            // Both parts are required; if either is null, no partial data is returned.
            if (realTime != null && close != null) {
                // Maps the content of the bill line response, so the merged result carries the
                // status fields of realTimeResp, not those of the quote response.
                return@coroutineScope realTimeResp.mapContent { summary ->
                    combineBillData(realTime, close, summary as BillLineBean)
                }
            }
            // Reached only when both requests succeeded but one side lacked data; only the message
            // is set, and every other field takes the constructor defaults.
            BaseResp<BillCombineDataBean?>(message = "Bill line snapshot missing")
        }
    }

    /**
     * Builds the merged bean from the chosen line data and the close quote, then returns its
     * detachedCopy().
     */
    private fun combineBillData(
        bond: RealTimeBean,
        reDiscountQuoteInfo: BillReDiscountQuoteInfoClose,
        summary: BillLineBean
    ): BillCombineDataBean {
        return BillCombineDataBean(bond, reDiscountQuoteInfo).detachedCopy()
    }

    suspend fun holiday(params: HolidayReqBean) =
        marketApi.getHoliday(params)

    suspend fun getBillMatrix(params: HolidayReqBean) =
        marketApi.getBillMatrix(params)

    suspend fun cyviVanList(params: CyviVanListReq) =
        marketApi.getCyviVanList(params)

    suspend fun bondBrokerAuth(securityCode: String, securityId: String, listedMarket: String) =
        marketApi.getBondBrokerAuth(securityCode, securityId, listedMarket)

    suspend fun bondBrokerBbo(securityId: String, listedMarket: String) =
        marketApi.getBondBrokerBbo(securityId, listedMarket)

    suspend fun bondAnomaly(listedMarket: String) =
        marketApi.getBondAnomaly(listedMarket)

    suspend fun bondBboBest(params: BondBboBestReq) =
        marketApi.getBondBboBest(params)

    /**
     * Unpacks the request object, so only userId, userAccount and companyId from UserLevelReq
     * reach the service.
     */
    suspend fun userLevel(params: UserLevelReq) =
        marketApi.getUserLevel(params.userId, params.userAccount, params.companyId)

    suspend fun brokerList(params: BrokerListReq) =
        marketApi.getList(params)

    suspend fun statistics(params: CreditStatisticsReq) =
        marketApi.getStatistics(params)

    /**
     * securityId is passed alongside four fields of ObvaRixTradeReq, and only bondKey,
     * listedMarket, latestDays and type are read from it.
     */
    suspend fun chartHistoryTrade(securityId: String, params: ObvaRixTradeReq) =
        marketApi.getChartHistoryTrade(securityId, params.bondKey, params.listedMarket, params.latestDays, params.type)

    suspend fun chartBboTrade(
        market: String,
        bondKey: String,
        listedMarket: String,
        startTime: String,
        endTime: String
    ) =
        marketApi.getChartBboTrade(market, bondKey, listedMarket, startTime, endTime)

    /**
     * Takes the same five parameters in the same order as chartBboTrade and differs only in the
     * service method it calls.
     */
    suspend fun chartBbo(
        market: String,
        bondKey: String,
        listedMarket: String,
        startTime: String,
        endTime: String
    ) =
        marketApi.getChartBbo(market, bondKey, listedMarket, startTime, endTime)

    suspend fun existingBonds(params: ExistingBondsReq) =
        marketApi.getExistingBonds(params)

    suspend fun bestPermission(securityCode: String, userCodeList: List<String>) =
        marketApi.getBestPermission(securityCode, userCodeList)

    suspend fun couponSpreadList(params: CouponSpreadReq) =
        marketApi.getCouponSpreadList(params)

    suspend fun creditMarginList(params: CreditMarginListReq) =
        marketApi.getCreditMarginList(params)

    suspend fun creditMarginSpreadList(params: CreditMarginSpreadListReq) =
        marketApi.getCreditMarginSpreadList(params)

    /**
     * This and the subscribe methods after it send subscription requests through marketApi, each
     * forwarding its request object unchanged.
     */
    suspend fun subscribeBrokerBbo(params: BestQuoteSubscriptionReq) =
        marketApi.subscribeBrokerBbo(params)

    suspend fun subscribeCfetsTrade(params: CfetsSubscriptionReq) =
        marketApi.subscribeCfetsTrade(params)

    suspend fun subscribeCfetsBbo(params: CfetsSubscriptionReq) =
        marketApi.subscribeCfetsBbo(params)

    suspend fun subscribeExchangeTrade(params: ExchangeSubscriptionReq) =
        marketApi.subscribeExchangeTrade(params)

    suspend fun subscribeExchangeBbo(params: ExchangeQuoteSubscribeReq) =
        marketApi.subscribeExchangeBbo(params)

    /**
     * Unlike the other subscribe methods, this one takes four separate Strings rather than a
     * request object and passes them positionally.
     */
    suspend fun subscribeTrade(securityCode: String, listedMarket: String, appType: String, requester: String) =
        marketApi.subscribeTrade(securityCode, listedMarket, appType, requester)

    suspend fun getUserAuthz(params: BillUserAuthzReq) =
        marketApi.getUserAuthz(params)

    suspend fun dealSubscribe(params: BondTradeSubscribeReq) =
        marketApi.dealSubscribe(params)

    suspend fun idpQuery(params: NcdDepositQueryReq) =
        marketApi.idpQuery(params)

    suspend fun discount(params: BillDiscountReqBean) =
        marketApi.getDiscount(params)

    suspend fun collection(params: BillCollectReqBean) =
        marketApi.collection(params)
}
