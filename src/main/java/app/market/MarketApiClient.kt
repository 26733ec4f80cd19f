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
import config.BasePathUsage
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Thin suspend layer over the market and option services. Most methods forward their arguments
 * unchanged and return the raw BaseResp. The group-editing methods instead reduce the outcome to a
 * Boolean and turn any exception into false.
 */
class MarketApiClient {
    
    /**
     * Built on first access, not at construction. Kotlin's default lazy mode is synchronized, so
     * coroutines racing on first use still share one service instance.
     */
    private val marketApi: ApiServiceMarket by lazy {
        createMarketApi()
    }

    /**
     * Same interface as marketApi but built for the BASE_COMPATIBILITY base path. Calls routed
     * here reach a different base path than the same calls made on marketApi.
     */
    private val compatMarketApi: ApiServiceMarket by lazy {
        createCompatMarketApi()
    }
    
    private val optionApi: OptionApiService by lazy {
        createOptionApi()
    }
    
    private fun createOptionApi(): OptionApiService {
        return NetworkClient.createService(OptionApiService::class.java)
    }
    
    private fun createCompatMarketApi(): ApiServiceMarket {
        return NetworkClient.createService(
            ApiServiceMarket::class.java,
            BasePathUsage.BASE_COMPATIBILITY
        )
    }

    private fun createMarketApi(): ApiServiceMarket {
        return NetworkClient.createService(ApiServiceMarket::class.java)
    }

    /**
     * The raw response passes through TenderDetailMapper before it is returned, so this result's
     * type comes from that mapper rather than BaseResp<Any>.
     */
    suspend fun getTenderDetail(tenderSection: String) =
        TenderDetailMapper.mapTenderDetailResp(
            marketApi.getTenderDetail(tenderSection)
        )

    suspend fun getTrade(
        bondKey: String,
        listedMarket: String,
        exchangeCode: String,
        latestDays: Int,
        type: Int,
        marketCode: Boolean,
        tenderSection: String?
    ): BaseResp<Any> {
        // tenderSection may be null and is forwarded as null; no default is substituted here.
        return marketApi.getTrade(bondKey, listedMarket, exchangeCode, latestDays, type, marketCode, tenderSection)
    }

    suspend fun getStatistic(customParams: String): BaseResp<Any> {
        return marketApi.getStatistic(customParams)
    }

    suspend fun getSubscribe(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getSubscribe(securityId, listedMarket)
    }

    suspend fun getUnSubscribe(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getUnSubscribe(securityId, listedMarket)
    }

    suspend fun getIssuanceLocalFilter(): BaseResp<Any> {
        return marketApi.getIssuanceLocalFilter()
    }

    // MARK: - PublishDemand Compatibility

    suspend fun publishDemand(params: BillPublishDemandReq): BaseResp<Any> {
        // Goes through the compatibility instance, not marketApi.
        return compatMarketApi.publishDemand(params)
    }

    suspend fun revokeDemand(params: BillRevokeDemandReq): BaseResp<Any> {
        return compatMarketApi.publishDemand(params)
    }

    // MARK: - Bond Time Series

    suspend fun requestBondTimeSeries(params: BondTimeSeriesReq): BaseResp<Any> {
        return marketApi.requestBondTimeSeries(params)
    }

    // MARK: - ARR Related

    suspend fun requestARRSnapshot(params: ARRReqBean): BaseResp<Any> {
        return marketApi.arrSnapshot(params)
    }

    // MARK: - FTB Related

    suspend fun requestFTBSnapshot(params: FTBReqBean): BaseResp<Any> {
        return marketApi.ftbSnapshot(params)
    }

    suspend fun ftbTerm(): BaseResp<Any> {
        return marketApi.ftbTerm()
    }

    // MARK: - User Info

    suspend fun getUserInfo(): BaseResp<Any> {
        return marketApi.getUserInfo()
    }

    suspend fun userInfo(): BaseResp<Any> {
        return marketApi.userInfo()
    }

    // MARK: - Market Drive Data

    suspend fun getG50ElroLioData(): BaseResp<Any> {
        return marketApi.getG50ElroLioData()
    }

    suspend fun getB20ElroLioData(): BaseResp<Any> {
        return marketApi.getB20ElroLioData()
    }

    suspend fun getCommodity(): BaseResp<Any> {
        return marketApi.requestCommodity()
    }

    suspend fun getIndex(): BaseResp<Any> = marketApi.requestIndex()
    
    suspend fun getPelmevexIndexMarketView(): BaseResp<Any> = marketApi.requestPelmevexIndexMarketView()
    
    suspend fun getSectionIndex(): BaseResp<Any> = marketApi.requestSectionIndex()
    
    suspend fun requestSectionTrendDay(securityId: String, listedMarket: String, latestDays: String): BaseResp<Any> {
        return marketApi.requestSectionTrendDay(securityId, listedMarket, latestDays)
    }
    
    suspend fun requestSectionTrendMinute(securityCode: String): BaseResp<Any> {
        return marketApi.requestSectionTrendMinute(securityCode)
    }
    
    suspend fun requestSectionComponentList(params: PelmevexRankListReq): BaseResp<Any> {
        return marketApi.requestSectionComponentList(params)
    }

    suspend fun getForex(): BaseResp<Any> = marketApi.requestForex()
    
    suspend fun getGovYield(): BaseResp<Any> = marketApi.requestGovYield()

    suspend fun getTowDayTimeSeries(code: String): BaseResp<Any> {
        return marketApi.requestTowDayTimeSeries(code)
    }
    
    // MARK: - Option API

    suspend fun getOptionGroupList(userId: String): BaseResp<Any> {
        return optionApi.requestGetOptionGroupList(userId)
    }

    suspend fun getGroupRank(): BaseResp<Any> {
        return marketApi.getGroupRank()
    }
    
    suspend fun deleteBondsFromGroup(
        bondKeys: List<String>,
        listedMarket: String,
        groupId: String
    ): Boolean {
        // Bonds are removed one request at a time, in list order. A response with success false
        // does not stop the loop, so the rest are still tried. For example, with three keys where
        // the second fails, all three requests are sent and the result is false.
        return try {
            // Read once and reused for every request in the loop.
            val userId = SessionManager.getUserId()
            var allSuccess = true
            
            for (bondKey in bondKeys) {
                val response = optionApi.requestDeleteBondFromGroup(bondKey, listedMarket, userId, groupId)
                if (!response.success) {
                    allSuccess = false
                }
            }
            // An empty bondKeys list sends no request and returns true.
            allSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    suspend fun getOptionAllBondList(bondKey: String): BaseResp<Any> {
        return optionApi.requestOptionAllBondList(bondKey)
    }
    
    suspend fun addGroup(groupName: String): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            val response = optionApi.requestAddGroup(userId, groupName)
            // Only the success flag is checked here. Unlike the add-bond calls, content is
            // ignored.
            response.success
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    suspend fun addBondToGroup(
        bondKey: String,
        listedMarket: String,
        groupId: String
    ): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            // userId and groupId are sent twice: inside the body and as separate arguments.
            val body = AddBondToGroupReq(userId, groupId)
            val response = optionApi.requestAddBondToGroup(bondKey, listedMarket, body, userId, groupId)
            // content is compared with true, so a null or false content counts as failure even
            // when success is set.
            response.success && response.content == true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    
    suspend fun addBondsToGroup(
        bondKeys: List<String>,
        listedMarket: String,
        groupId: String
    ): Boolean {
        return try {
            val userId = SessionManager.getUserId()
            var allSuccess = true
            
            for (bondKey in bondKeys) {
                // A fresh body is built for each bond, always with the same userId and groupId.
                val body = AddBondToGroupReq(userId, groupId)
                val response = optionApi.requestAddBondToGroup(bondKey, listedMarket, body, userId, groupId)
                // Same rule as addBondToGroup: success needs both the flag and a content of
                // exactly true.
                if (!(response.success && response.content == true)) {
                    allSuccess = false
                }
            }
            // With an empty list no request is made and true is returned. As in
            // deleteBondsFromGroup, an exception part-way leaves the earlier additions in place.
            allSuccess
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    suspend fun getTradeDayList(params: TradeDayListReq): BaseResp<Any> {
        return marketApi.getTradeDayList(params)
    }

    suspend fun getDealMsg(securityId: String): BaseResp<Any> {
        return marketApi.getDealMsg(securityId)
    }

    suspend fun getExchangeChartTrade(
        bondKey: String,
        latestDays: String,
        type: String,
        listedMarket: String
    ): BaseResp<Any> {
        return marketApi.getExchangeChartTrade(bondKey, latestDays, type, listedMarket)
    }

    // The service parameter between reqSource and quoteCount keeps its default value.
    suspend fun getExchangeBBo(
        securityCode: String,
        appType: String,
        reqSource: String,
        listedMarket: String,
        requester: String,
        quoteCount: Int
    ): BaseResp<Any> {
        // The last three arguments are bound by name, so moving them around in this call does not
        // change which service parameter each one fills. Only the first three are positional.
        return marketApi.getExchangeBBo(
            securityCode,
            appType,
            reqSource,
            quoteCount = quoteCount,
            listedMarket = listedMarket,
            requester = requester
        )
    }

    suspend fun getDealDetail(params: DealListReq): BaseResp<Any> {
        return marketApi.getDealDetail(params)
    }

    suspend fun getTimeSharing(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getTimeSharing(securityId, listedMarket)
    }

    suspend fun getLatest(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getLatest(securityId, listedMarket)
    }

    suspend fun getAll(securityId: String): BaseResp<Any> {
        // Passed by name, so only securityId is set and the service's other parameters keep their
        // defaults.
        return marketApi.getAll(securityId = securityId)
    }

    suspend fun getFull(securityId: String): BaseResp<Any> {
        return marketApi.getFull(securityId)
    }

    suspend fun getAuth(appType: String): BaseResp<Any> {
        return marketApi.getAuth(appType)
    }

    suspend fun getExchange(appType: String): BaseResp<Any> {
        return marketApi.getExchange(appType)
    }

    suspend fun getFund(): BaseResp<Any> {
        return marketApi.getFund()
    }

    suspend fun getPublish(): BaseResp<Any> {
        return marketApi.getPublish()
    }

    suspend fun getRateSentiment(): BaseResp<Any> {
        return marketApi.getRateSentiment()
    }

    suspend fun getCreditSentiment(): BaseResp<Any> {
        return marketApi.getCreditSentiment()
    }

    suspend fun getRateRank(date: String): BaseResp<Any> {
        return marketApi.getRateRank(date)
    }

    suspend fun getPriceDistribution(): BaseResp<Any> {
        return marketApi.getPriceDistribution()
    }

    suspend fun getPriceDetail(params: BillPriceDetailReq): BaseResp<Any> {
        return marketApi.getPriceDetail(params)
    }

    suspend fun getLocalRanking(rank: Int): BaseResp<Any> {
        return marketApi.getLocalRanking(rank)
    }

    suspend fun getLocalSentiment(): BaseResp<Any> {
        return marketApi.getLocalSentiment()
    }

    suspend fun getLocalActiveDeal(): BaseResp<Any> {
        return marketApi.getLocalActiveDeal()
    }

    suspend fun getBrief(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getBrief(securityId, listedMarket)
    }

    suspend fun getActive(bondKey: String, listedMarket: String, exchangeCode: String?, rating: String?): BaseResp<Any> {
        return marketApi.getActive(bondKey, listedMarket, exchangeCode, rating)
    }

    suspend fun getActiveAllLLB(listedMarket: String): BaseResp<Any> {
        return marketApi.getActiveAllLLB(listedMarket)
    }

    suspend fun getDirectPasteMarketTrend(securityId: String): BaseResp<Any> {
        return marketApi.getDirectPasteMarketTrend(securityId)
    }

    suspend fun getDirectPasteMarket(): BaseResp<Any> {
        return marketApi.getDirectPasteMarket()
    }

    suspend fun getSingleIndustryDetails(req: SingleIndustryDetailsReq): BaseResp<Any> {
        return marketApi.getSingleIndustryDetails(req)
    }

    suspend fun getHotIndustryDetails(req: HotIndustryDetailsReq): BaseResp<Any> {
        return marketApi.getHotIndustryDetails(req)
    }

    suspend fun getHotIndustry(): BaseResp<Any> {
        return marketApi.getHotIndustry()
    }

    suspend fun getStockSectorIndexMarket(req: StockSectorIndexMarketReq): BaseResp<Any> {
        return marketApi.getStockSectorIndexMarket(req)
    }

    suspend fun getStockIndexMarket(req: StockIndexMarketReq): BaseResp<Any> {
        return marketApi.getStockIndexMarket(req)
    }

    suspend fun getStockSector(): BaseResp<Any> {
        return marketApi.getStockSector()
    }

    suspend fun getStockBySector(req: StockBySectorReq): BaseResp<Any> {
        return marketApi.getStockBySector(req)
    }

    suspend fun getStockIndustry(): BaseResp<Any> {
        return marketApi.getStockIndustry()
    }

    suspend fun getStockByIndustry(req: StockByIndustryReq): BaseResp<Any> {
        return marketApi.getStockByIndustry(req)
    }

    suspend fun getCreditMarketRate(): BaseResp<Any> {
        return marketApi.getCreditMarketRate()
    }

    suspend fun getIssue(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getIssue(securityId, listedMarket)
    }

    suspend fun getIssuanceFilter(): BaseResp<Any> {
        return marketApi.getIssuanceFilter()
    }

    suspend fun getIssuanceLocalList(params: IssuanceLocalListReq): BaseResp<Any> {
        return marketApi.getIssuanceLocalList(params)
    }

    suspend fun getIssuanceCreditFilter(): BaseResp<Any> {
        return marketApi.getIssuanceCreditFilter()
    }

    suspend fun getIssuanceGovList(params: IssuanceGovListReq): BaseResp<Any> {
        return marketApi.getIssuanceGovList(params)
    }

    suspend fun getIssuanceCreditList(params: IssuanceCreditListReq): BaseResp<Any> {
        return marketApi.getIssuanceCreditList(params)
    }

    suspend fun getIssuanceStatistics(params: IssuanceStatisticsReq): BaseResp<Any> {
        return marketApi.getIssuanceStatistics(params)
    }

    suspend fun getJsonQuery(params: JsonQueryReq): BaseResp<Any> {
        return marketApi.getJsonQuery(params)
    }

    suspend fun getSearch(keys: String, listedMarket: String, appType: String, latestDays: Int, type: Int): BaseResp<Any> {
        return marketApi.getSearch(keys, listedMarket, appType, latestDays, type)
    }

    suspend fun getTradeMsg(securityId: String, listedMarket: String, exchangeCode: String, msg: String): BaseResp<Any> {
        return marketApi.getTradeMsg(securityId, listedMarket, exchangeCode, msg)
    }

    suspend fun getCfetsBbo(securityId: String, listedMarket: String, type: String, bondKey: String?): BaseResp<Any> {
        return marketApi.getCfetsBbo(securityId, listedMarket, type, bondKey)
    }

    suspend fun getCfetsAuth(appType: String): BaseResp<Any> {
        return marketApi.getCfetsAuth(appType)
    }

    suspend fun getCondition(): BaseResp<Any> {
        return marketApi.getCondition()
    }

    suspend fun getBondTypeConfig(): BaseResp<Any> {
        return marketApi.getBondTypeConfig()
    }

    suspend fun getBondCirculationList(params: BondCirculationReq): BaseResp<Any> {
        return marketApi.getBondCirculation(params)
    }

    suspend fun getDayPrice(params: DayPriceReqBean): BaseResp<Any> {
        return marketApi.getDayPrice(params)
    }

    suspend fun getBillLine(params: BillLineReq): BaseResp<Any> {
        return marketApi.getBillLine(params)
    }

    suspend fun getReDiscountQuoteInfo(params: BillCloseLineReq): BaseResp<Any> {
        return marketApi.getReDiscountQuoteInfo(params)
    }

    suspend fun getReDiscountQuoteSentiment(): BaseResp<Any> {
        return marketApi.getReDiscountQuoteSentiment()
    }

    /**
     * Always returns null, whatever it is given. A failed response therefore keeps its own status
     * and message but carries no content.
     */
    private fun emptyCombineData(bond: Any?): BillCombineDataBean? = null

    // Loads the bill line and the rediscount quote in parallel and merges them;
    // a failed request (permission denial first) is passed on with empty content.
    suspend fun getBillLineSnapShot(
        securityCode: String
    ): BaseResp<BillCombineDataBean?> {
        // If either request throws instead of returning a response, coroutineScope cancels the
        // other and rethrows. Exceptions are not turned into a BaseResp here.
        return coroutineScope {
            // Both fields of BillLineReq receive the same securityCode.
            val realTimeDeferred = async { getBillLine(BillLineReq(securityCode, securityCode)) }
            val reDiscountQuoteInfoDeferred = async { getReDiscountQuoteInfo(BillCloseLineReq(securityCode)) }
            // Both requests are started before either is awaited, so the total wait is that of the
            // slower one, not the sum of both.
            val realTimeResp = realTimeDeferred.await()
            val reDiscountQuoteInfoResp = reDiscountQuoteInfoDeferred.await()
            val responses = listOf(realTimeResp, reDiscountQuoteInfoResp)
            // Only the success flag decides failure here. Content is not looked at until both
            // succeed.
            val failures = responses.filterNot { it.success }

            if (failures.isNotEmpty()) {
                // A permission denial wins even when it comes from the second request. Otherwise
                // the first failure in list order, the bill line response, is passed on. For
                // example, if the line fails with an ordinary error and the quote with a
                // permission denial, the quote's response is returned.
                val propagate = failures.firstOrNull { it.isPermissionDenied } ?: failures.first()
                return@coroutineScope propagate.mapContent { content ->
                    emptyCombineData(content)
                }
            }

            // If realTime is an empty object, history is used in its place. A null realTime or
            // null content leaves this value null.
            val realTime = (realTimeResp.content as BillLineBean?)?.let { bond ->
                if (bond.realTime?.isEmptyObject == true) bond.history else bond.realTime
            }
            // Null if the content, result or close is missing at any level.
            val close = (reDiscountQuoteInfoResp.content as BillReDiscountQuoteInfoBean?)
                ?.result
                ?.close
            // Both parts are required. The merged response takes its status fields from the bill
            // line response.
            if (realTime != null && close != null) {
                return@coroutineScope realTimeResp.mapContent { summary ->
                    combineBillData(realTime, close, summary as BillLineBean)
                }
            }
            // Reached only when both requests succeeded but a part was missing. The result is a
            // new response carrying only this message.
            BaseResp<BillCombineDataBean?>(msg = "Bill line snapshot missing")
        }
    }

    private fun combineBillData(
        bond: RealTimeBean,
        reDiscountQuoteInfo: BillReDiscountQuoteInfoClose,
        summary: BillLineBean
    ): BillCombineDataBean {
        return BillCombineDataBean(bond, reDiscountQuoteInfo).detachedCopy()
    }

    suspend fun getHoliday(params: HolidayReqBean): BaseResp<Any> {
        return marketApi.getHoliday(params)
    }

    suspend fun getBillMatrix(params: HolidayReqBean): BaseResp<Any> {
        return marketApi.getBillMatrix(params)
    }

    suspend fun getCyviVanList(params: CyviVanListReq): BaseResp<Any> {
        return marketApi.getCyviVanList(params)
    }

    suspend fun getBondBrokerAuth(securityCode: String, securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getBondBrokerAuth(securityCode, securityId, listedMarket)
    }

    suspend fun getBondBrokerBbo(securityId: String, listedMarket: String): BaseResp<Any> {
        return marketApi.getBondBrokerBbo(securityId, listedMarket)
    }

    suspend fun getBondAnomaly(listedMarket: String): BaseResp<Any> {
        return marketApi.getBondAnomaly(listedMarket)
    }

    suspend fun getBondBboBest(params: BondBboBestReq): BaseResp<Any> {
        return marketApi.getBondBboBest(params)
    }

    suspend fun getUserLevel(params: UserLevelReq): BaseResp<Any> {
        // Only userId, userAccount and companyId are taken from the request object and sent as
        // separate arguments.
        return marketApi.getUserLevel(params.userId, params.userAccount, params.companyId)
    }

    suspend fun getList(params: BrokerListReq): BaseResp<Any> {
        return marketApi.getList(params)
    }

    suspend fun getStatistics(params: CreditStatisticsReq): BaseResp<Any> {
        return marketApi.getStatistics(params)
    }

    suspend fun getChartHistoryTrade(securityId: String, params: ObvaRixTradeReq): BaseResp<Any> {
        // securityId travels apart from params. Of params, only bondKey, listedMarket, latestDays
        // and type are sent.
        return marketApi.getChartHistoryTrade(securityId, params.bondKey, params.listedMarket, params.latestDays, params.type)
    }

    suspend fun getChartBboTrade(
        securityCode: String?,
        listedMarket: String?,
        latestDays: String?,
        type: String?,
        bondKey: String?
    ): BaseResp<Any> {
        return marketApi.getChartBboTrade(securityCode, listedMarket, latestDays, type, bondKey)
    }

    suspend fun getChartBbo(
        securityCode: String?,
        listedMarket: String?,
        latestDays: String?,
        type: String?,
        bondKey: String?
    ): BaseResp<Any> {
        return marketApi.getChartBbo(securityCode, listedMarket, latestDays, type, bondKey)
    }

    suspend fun getExistingBonds(params: ExistingBondsReq): BaseResp<Any> {
        return marketApi.getExistingBonds(params)
    }

    suspend fun getBestPermission(securityCode: String, userCodeList: List<String>): BaseResp<Any> {
        return marketApi.getBestPermission(securityCode, userCodeList)
    }

    suspend fun getCouponSpreadList(params: CouponSpreadReq): BaseResp<Any> {
        return marketApi.getCouponSpreadList(params)
    }

    suspend fun getCreditMarginList(params: CreditMarginListReq): BaseResp<Any> {
        return marketApi.getCreditMarginList(params)
    }

    suspend fun getCreditMarginSpreadList(params: CreditMarginSpreadListReq): BaseResp<Any> {
        return marketApi.getCreditMarginSpreadList(params)
    }

    suspend fun subscribeBrokerBbo(params: BestQuoteSubscriptionReq): BaseResp<Any> {
        return marketApi.subscribeBrokerBbo(params)
    }

    suspend fun subscribeCfetsTrade(params: CfetsSubscriptionReq): BaseResp<Any> {
        return marketApi.subscribeCfetsTrade(params)
    }

    suspend fun subscribeCfetsBbo(params: CfetsSubscriptionReq): BaseResp<Any> {
        return marketApi.subscribeCfetsBbo(params)
    }

    suspend fun subscribeExchangeTrade(params: ExchangeSubscriptionReq): BaseResp<Any> {
        return marketApi.subscribeExchangeTrade(params)
    }

    suspend fun subscribeExchangeBbo(params: ExchangeQuoteSubscribeReq): BaseResp<Any> {
        return marketApi.subscribeExchangeBbo(params)
    }

    suspend fun subscribeTrade(securityCode: String, listedMarket: String, appType: String, requester: String): BaseResp<Any> {
        return marketApi.subscribeTrade(securityCode, listedMarket, appType, requester)
    }

    suspend fun getUserAuthz(params: BillUserAuthzReq): BaseResp<Any> {
        return marketApi.getUserAuthz(params)
    }

    suspend fun dealSubscribe(params: BondTradeSubscribeReq): BaseResp<Any> {
        return marketApi.dealSubscribe(params)
    }

    suspend fun idpQuery(params: NcdDepositQueryReq): BaseResp<Any> {
        return marketApi.idpQuery(params)
    }

    suspend fun discount(params: BillDiscountReqBean): BaseResp<Any> {
        return marketApi.getDiscount(params)
    }

    suspend fun collection(params: BillCollectReqBean): BaseResp<Any> {
        return marketApi.collection(params)
    }
}
