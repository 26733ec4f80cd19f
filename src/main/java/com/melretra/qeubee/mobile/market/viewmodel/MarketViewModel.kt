/*
 * Loads bond, stock, market and watch-list data for the market screens and hands each result to
 * the UI through LiveData or a StateFlow. Most public methods launch a coroutine on
 * viewModelScope, call one MarketApiClient method or build a helper query with this view model,
 * and post the response, or null if the call throws. Discount search results go through
 * BillSearchSnapshot, whose generation counter makes stale responses and stale collect commands
 * drop out, and are published via billSearchState. Broker list queries run through one
 * ScopedLoader per bond type, and push subscriptions are held as bindings keyed by an owner id
 * unique to this instance and released in onCleared. Watch-list group calls toggle loading, post
 * toast messages and refresh the bond list only after a change succeeds.
 */
package com.melretra.qeubee.mobile.market.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cache.command.CommandGate
import cache.command.CommandResult
import com.melretra.base.http.resp.UserInfoBean
import com.melretra.qeubee.mobile.market.api.req.BillPublishDemandReq
import com.melretra.qeubee.mobile.market.api.req.BrokerListReq
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import com.melretra.qeubee.mobile.market.bean.BillDiscountBean
import com.melretra.qeubee.mobile.market.bean.CouponSpreadBean
import com.melretra.qeubee.mobile.market.bean.CreditMarginListBean
import com.melretra.qeubee.mobile.market.bean.IssueDateBean
import com.melretra.qeubee.mobile.market.bean.LocalActiveDealBean
import com.melretra.qeubee.mobile.market.bean.SpreadListBean
import com.melretra.qeubee.mobile.market.bean.TradeDayListBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.CyviVanListBean
import com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean.CreditSearchItemBean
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
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillDiscountReqBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.HotIndustryBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.MainIndexBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockSectorIndexMarketBean
import com.melretra.qeubee.mobile.market.ui.stock.hotIndustry.bean.StockIndustryTypeBean
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.SingleIndustryDetailBean
import com.melretra.qeubee.mobile.market.ui.stock.melsaRex.bean.StockByIndustryBean
import com.melretra.qeubee.mobile.mine.bean.UserMemberLevelBean
import com.melretra.qeubee.mobile.mine.bean.UserProfileBean
import com.melretra.qeubee.mobile.search.bean.OptionBondListBean
import com.melretra.qeubee.mobile.search.bean.OptionGroupListBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.state.ScopedLoader
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModel
import com.melretra.qeubee.websocket.subscription.data.api.resp.CFETSBboByBean
import com.melretra.qeubee.websocket.subscription.data.api.resp.ExchangeTradeBean
import app.subscription2.BatchSubscription
import app.subscription2.GatewaySubscription
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.market.MarketApiClient
import specs.SubscriptionSpecs
import app.util.SessionManager
import subscription.SubscriptionBinder
import com.melretra.qeubee.mobile.market.api.req.ObvaRixTradeReq
import com.melretra.qeubee.mobile.market.api.req.ExistingBondsReq
import com.melretra.qeubee.mobile.market.api.req.HotIndustryDetailsReq
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCollectReqBean
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import app.text.trimNonEmpty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import zn.EventArgs

class MarketViewModel : BaseViewModel() {
    /**
     * Created on first access under a lock, so the first concurrent reads from several threads
     * still share one client; internal rather than private, so other code in the module can reach
     * it.
     */
    internal val marketRepository: MarketApiClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MarketApiClient() }
    /**
     * Built from the class name and this instance's identity hash, so subscriptions bound here are
     * grouped under this view model; both the circulation and BBO_Best bindings use it.
     */
    private val marketSubscriptionOwnerId =
        MarketViewModel::class.java.name + "@" + System.identityHashCode(this)
    /**
     * Null until the first circulationBondSubscriber call binds it; later calls update the same
     * binding, and onCleared releases it.
     */
    private var circulationBondBinding: GatewaySubscription? = null

    /**
     * Each LiveData below holds the latest response of its request; a request that throws posts
     * null, so observers treat null as a failed load.
     */
    val userProfileBean = MutableLiveData<BaseResp<UserProfileBean?>?>()
    val userMemberLevelBean = MutableLiveData<BaseResp<UserMemberLevelBean?>?>()
    val localActiveAllBean = MutableLiveData<BaseResp<List<LocalActiveDealBean?>?>?>()
    val userInfoBean = MutableLiveData<BaseResp<UserInfoBean?>?>()
    /**
     * Filled by publishDemand.
     */
    val publishDemandBean = MutableLiveData<BaseResp<List<String?>?>?>()

    /**
     * 利率活跃交易
     */
    val rateActiveDealBean = MutableLiveData<BaseResp<List<ActiveBean?>?>?>()

    /**
     * 信用活跃交易
     */
    val creditActiveDealBean = MutableLiveData<BaseResp<List<ActiveBean?>?>?>()

    /**
     * 找券筛选条件
     */
    val brokerConditionBean = MutableLiveData<BaseResp<BrokerConditionBean?>?>()
    /**
     * The running discount request; each getDiscount and clearBillSearch cancels it before
     * anything new starts.
     */
    private var billSearchJob: Job? = null
    /**
     * Set only after requestAddGroup succeeds and read once by getAndClearLastAddedGroupName,
     * which resets it.
     */
    private var lastAddedGroupName: String? = null
    /**
     * Holds the current discount result, its generation number and the gate for collect requests;
     * _billSearchState is only updated from what this snapshot accepts.
     */
    private val billSearchSnapshot = BillSearchSnapshot()

    /**
     * Null while a search is loading, after it fails, or after it is cleared; otherwise it holds
     * the snapshot's current discount.
     */
    private val _billSearchState = MutableStateFlow<BillDiscountBean?>(null)
    val billSearchState = _billSearchState.asStateFlow()

    /**
     * 找券
     */
    private val brokerListRequests =
        mutableMapOf<String, ScopedLoader>()

    /**
     *  发行日期
     */
    val issueDateBean = MutableLiveData<BaseResp<List<IssueDateBean?>?>?>()

    /**
     *  主要指标
     */
    val mainIndexBean = MutableLiveData<Pair<String, BaseResp<List<MainIndexBean?>?>?>>()

    /**
     *  股票行业
     */
    val stockIndustryTypeBean = MutableLiveData<BaseResp<List<StockIndustryTypeBean?>?>?>()

    /**
     *  行业涨跌榜
     */
    val hotIndustryDetailBean = MutableLiveData<BaseResp<List<HotIndustryBean?>?>?>()

    /**
     *  行业涨跌榜-行业指数详情
     */
    val singleIndustryDetailBean = MutableLiveData<BaseResp<SingleIndustryDetailBean?>?>()

    /**
     *  行业涨跌榜-个股榜单详情
     */
    val stockByIndustryBean = MutableLiveData<BaseResp<List<StockByIndustryBean?>?>?>()

    /**
     *  板块资金流-行业指数详情
     */
    val stockSectorIndexMarketBean = MutableLiveData<BaseResp<List<StockSectorIndexMarketBean?>?>?>()

    /**
     *  板块资金流-个股榜单详情
     */
    val stockBySectorRankBean = MutableLiveData<BaseResp<List<StockBySectorBean?>?>?>()

    /**
     * 新版布局
     */
    val cyviVanListBean =
        MutableLiveData<BaseResp<CyviVanListBean?>?>()

    /**
     * 订阅
     */
    val subscribeBean = MutableLiveData<BaseResp<Boolean?>?>()

    /**
     * 取消订阅
     */
    val unSubscribeBean = MutableLiveData<BaseResp<Boolean?>?>()

    /**
     *  搜索
     */
    val newBondPredictSearchBean =
        MutableLiveData<BaseResp<CreditSearchItemBean?>?>()

    /**
     *  侧边栏数据
     */
    val jq54100Bean = MutableLiveData<BaseResp<List<JQ54100Bean?>?>?>()

    // 现券
    /**
     *  现券-最新现券
     */
    val allBean = MutableLiveData<BaseResp<AllBean?>?>()

    /**
     * 行情总览
     */
    val marketLatestBean = MutableLiveData<BaseResp<MarketLatestBean?>?>()

    /**
     *  空间
     */
    val marketBriefBean = MutableLiveData<BaseResp<MarketBriefBean?>?>()

    /**
     *  最佳权限
     */
    val bestPermissionBean = MutableLiveData<BaseResp<BestPermissionBean?>?>()

    /**
     *  现券经纪Auth
     */
    val brokerAuthBean = MutableLiveData<BaseResp<BrokerAuthBean?>?>()

    /**
     *  现券经纪详情
     */
    val bondBrokerBean = MutableLiveData<BaseResp<List<BondBrokerBean?>?>?>()

    /**
     *  现券经纪详情(订阅)
     */
    val brokerBboSubscribeBean = MutableLiveData<BaseResp<List<BondBrokerBean?>?>?>()

    /**
     * BBO_Best 推送（与 [brokerBboSubscribeBean] 独立）
     */
    val bondBboBestBean = MutableLiveData<BaseResp<Map<String, List<BondBrokerBean?>?>?>?>()
    /**
     * Created lazily by ensureBrokerBboBestBinding and dropped by unsubscribeBrokerBboBest, so at
     * most one BBO_Best binding exists per instance at a time.
     */
    private var brokerBboBestBinding: BatchSubscription? = null

    /**
     *  现券经纪图表
     */
    val chartBboBean = MutableLiveData<BaseResp<List<BondBrokerBean?>?>?>()

    /**
     *  现券经纪图表(trade)
     */
    val chartBboTradeBean = MutableLiveData<BaseResp<List<LatestTradeBean?>?>?>()

    /**
     *  现券经纪图表(历史)
     */
    val chartHistoryTradeBean = MutableLiveData<BaseResp<List<ObvaRixTradeBean?>?>?>()

    /**
     *  CFETS权限
     */
    val cfetsAuthBean = MutableLiveData<BaseResp<CFETSAuthBean?>?>()

    /**
     *  CFETS报价
     */
    val cfetsBboBean = MutableLiveData<BaseResp<List<BondBrokerBean?>?>?>()

    /**
     *  CFETS报价(订阅)
     */
    val cfetsBboSubscribeBean = MutableLiveData<BaseResp<List<CFETSBboByBean?>?>?>()

    /**
     *  CFETS成交(订阅)
     */
    val cfetsTradeSubscribeBean = MutableLiveData<BaseResp<String?>?>()
    /**
     * Filled by getExchangeBBo.
     */
    val exchangeBboBean = MutableLiveData<BaseResp<MarketTodayDealBean?>?>()
    /**
     * Filled by getExchangeChartTrade with the fixed 07:00:00 to 23:00:00 window.
     */
    val exchangeTradeBean = MutableLiveData<BaseResp<List<ExchangeTradeChartBean?>?>?>()
    /**
     * Filled by exchangeHistoryTradeLoader.
     */
    val exchangeHistoryTradeBean = MutableLiveData<BaseResp<List<ObvaRixTradeBean?>?>?>()
    val exchangeBboSubscribeBean = MutableLiveData<BaseResp<List<ExchangeQuoteBean?>?>?>()
    val exchangeTradeSubscribeBean = MutableLiveData<BaseResp<List<ExchangeTradeBean?>?>?>()

    /**
     * 今日成交
     */
    val marketTodayDealBean = MutableLiveData<BaseResp<MarketTodayDealBean?>?>()

    /**
     * 今日成交-订阅
     */
    val todayDealSubscribeBean = MutableLiveData<BaseResp<Boolean?>?>()

    /**
     *  现券历史发行-最新现券
     */
    val historyIssueBean = MutableLiveData<BaseResp<List<HistoryIssueBean?>?>?>()

    /**
     *  债券业务
     */
    val bondTypeBean = MutableLiveData<BaseResp<BondTypeBean?>?>()

    /**
     *  流动机构持仓
     */
    val circulationBean = MutableLiveData<BaseResp<List<CirculationBean?>?>?>()
    val tradeDayListBean = MutableLiveData<BaseResp<TradeDayListBean?>?>()
    val dealDetailBean = MutableLiveData<BaseResp<TradeDayListBean?>?>()

    /**
     *  打包带走信用错配付息分布
     */
    val creditMarginListBean = MutableLiveData<BaseResp<CreditMarginListBean?>?>()

    /**
     *  打包带走信用错配利差
     */
    val spreadListBean = MutableLiveData<BaseResp<Map<String, List<SpreadListBean?>?>?>?>()

    /**
     *  打包带走信用错配付息分布
     */
    val couponSpreadBean = MutableLiveData<BaseResp<CouponSpreadBean?>?>()
    /**
     * Set by requestOptionAllBondList; getCheckedGroupList reads its current value synchronously
     * to find which groups hold a bond.
     */
    val optionBondList = MutableLiveData<BaseResp<List<OptionBondListBean>>?>()
    /**
     * Each map has the keys groupName, groupKey, order, isDefault, collectionCount and checked,
     * sorted by OrderComparator; getCheckedGroupList matches bonds to these maps by groupKey.
     */
    val optionGroupsWithState = MutableLiveData<List<Map<String, Any>>>()
    /**
     * Posted true when a group operation starts and false in its finally block, so it is reset on
     * success, failure and exception alike.
     */
    val loading = MutableLiveData<Boolean?>()
    /**
     * Carries the user-facing messages of the group operations, including exception messages when
     * present.
     */
    val toast = MutableLiveData<String?>()

    /**
     *  活跃成交
     */
    fun getActiveAllLLB(bondType: String = "LLB") {
        // The call runs on viewModelScope, so it stops when the view model is cleared; postValue
        // delivers the response to observers, and any exception is turned into a null value.
        viewModelScope.launch {
            try {
                val resp: BaseResp<List<LocalActiveDealBean?>?> = marketRepository.activeAllLLB(bondType)
                localActiveAllBean.postValue(resp)
            } catch (e: Exception) {
                localActiveAllBean.postValue(null)
            }
        }
    }

    /**
     * institutionCode is passed to all unchanged, including its default.
     */
    fun getAll(institutionCode: String = "") {
        viewModelScope.launch {
            try {
                val resp: BaseResp<AllBean?>? = marketRepository.all(institutionCode)
                allBean.postValue(resp)
            } catch (e: Exception) {
                allBean.postValue(null)
            }
        }
    }

    fun getBestPermission(userId: String) {
        viewModelScope.launch {
            try {
                // The permission list sent with the user id always holds this one fixed key.
                val list: List<String> = arrayListOf("qeubee.brokerbq")
                val best: BaseResp<BestPermissionBean?>? = marketRepository.bestPermission(userId, list)
                bestPermissionBean.postValue(best)
            } catch (e: Exception) {
                bestPermissionBean.postValue(null)
            }
        }
    }

    fun getBondBboBest(bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            // The query object is built and invoked inside the launched coroutine with this view
            // model, so its work follows viewModelScope's lifetime.
            QueryBondBboBest(bondKey, listedMarket, this@MarketViewModel)()
        }
    }

    fun getBondBrokerAuth(userId: String, listedMarket: String, bondKey: String) {
        viewModelScope.launch {
            try {
                val resp: BaseResp<BrokerAuthBean?>? =
                    marketRepository.bondBrokerAuth(userId, listedMarket, bondKey)
                brokerAuthBean.postValue(resp)
            } catch (e: Exception) {
                brokerAuthBean.postValue(null)
            }
        }
    }

    fun getBondBrokerBbo(bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                val resp: BaseResp<List<BondBrokerBean?>?> =
                    marketRepository.bondBrokerBbo(bondKey, listedMarket)
                bondBrokerBean.postValue(resp)
            } catch (e: Exception) {
                bondBrokerBean.postValue(null)
            }
        }
    }

    fun getBondCirculation(
        institutionCode: String,
        isIssuer: Int = 1,
        typeEnums: List<String>,
    ) {
        viewModelScope.launch {
            // isIssuer defaults to 1 and is forwarded with the other values and this view model.
            QueryBondCirculation(institutionCode, isIssuer, typeEnums, this@MarketViewModel)()
        }
    }

    fun getBondTypeConfig() {
        viewModelScope.launch {
            try {
                // Takes no arguments; the result fills bondTypeBean.
                val resp: BaseResp<BondTypeBean?> = marketRepository.bondTypeConfig()
                bondTypeBean.postValue(resp)
            } catch (e: Exception) {
                bondTypeBean.postValue(null)
            }
        }
    }

    fun getBrief(bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                // Posts the brief for one bond, identified by bondKey and listedMarket.
                val resp: BaseResp<MarketBriefBean?> = marketRepository.brief(bondKey, listedMarket)
                marketBriefBean.postValue(resp)
            } catch (e: Exception) {
                marketBriefBean.postValue(null)
            }
        }
    }

    fun getCfetsAuth(userId: String) {
        viewModelScope.launch {
            try {
                // The auth result for the user fills cfetsAuthBean.
                val resp: BaseResp<CFETSAuthBean?>? = marketRepository.cfetsAuth(userId)
                cfetsAuthBean.postValue(resp)
            } catch (e: Exception) {
                cfetsAuthBean.postValue(null)
            }
        }
    }

    fun getCfetsBbo(userId: String, bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                val resp: BaseResp<List<BondBrokerBean?>?> =
                    marketRepository.cfetsBbo(userId, bondKey, listedMarket, "00:00:00")
                cfetsBboBean.postValue(resp)
            } catch (e: Exception) {
                cfetsBboBean.postValue(null)
            }
        }
    }

    fun getChartBbo(bondKey: String, listedMarket: String, market: String, type: String) {
        viewModelScope.launch {
            try {
                // The repository takes market first, then bondKey and listedMarket, then a fixed
                // 07:00:00 to 23:00:00 window; the caller's argument order differs, so keep the
                // mapping when editing.
                val resp: BaseResp<List<BondBrokerBean?>?> = marketRepository.chartBbo(
                    market,
                    bondKey,
                    listedMarket,
                    "07:00:00",
                    "23:00:00"
                )
                chartBboBean.postValue(resp)
            } catch (e: Exception) {
                chartBboBean.postValue(null)
            }
        }
    }

    fun getChartBboTrade(bondKey: String, listedMarket: String, market: String, type: String) {
        viewModelScope.launch {
            try {
                val resp: BaseResp<List<LatestTradeBean?>?> =
                    marketRepository.chartBboTrade(market, bondKey, listedMarket, "07:00:00", "23:00:00")
                chartBboTradeBean.postValue(resp)
            } catch (e: Exception) {
                chartBboTradeBean.postValue(null)
            }
        }
    }

    fun getChartHistoryTrade(
        bondKey: String,
        listedMarket: String,
        market: String,
        days: String,
    ) {
        viewModelScope.launch {
            // market is passed last to FetchChartHistoryTrade, after days and this view model,
            // unlike the order of this method's own parameters.
            FetchChartHistoryTrade(bondKey, listedMarket, days, this@MarketViewModel, market).fetch()
        }
    }

    fun getCheckedGroupList(bondKey: String): List<Map<String, Any>> {
        // Runs synchronously on the caller's thread and reads the LiveData values as they stand
        // now, so a value posted but not yet delivered is not seen.
        val checkedList = mutableListOf<Map<String, Any>>()
        val allData: List<OptionBondListBean> = optionBondList.value?.content ?: emptyList()
        // Each watch-list row for this bond names one group; for example rows (bond X, group g1)
        // and (bond X, group g2) give two matches.
        val checkBeans = allData.filter { item -> item.bondKey == bondKey }
        // An empty bond match or an empty or null group list returns an empty list without
        // searching.
        if (checkBeans.isNotEmpty() && !optionGroupsWithState.value.isNullOrEmpty()) {
            // For each matching row, the first group map with the same groupKey is added; rows
            // whose group is missing are skipped, and two rows with the same groupKey add the same
            // map twice, in row order.
            checkBeans.forEach { bean ->
                optionGroupsWithState.value
                    ?.firstOrNull { group -> group["groupKey"] == bean.groupKey }
                    ?.let { checkedList.add(it) }
            }
        }
        return checkedList
    }

    fun getCondition() {
        viewModelScope.launch {
            try {
                // Filter conditions for the bond finder fill brokerConditionBean.
                val resp: BaseResp<BrokerConditionBean?>? = marketRepository.condition()
                brokerConditionBean.postValue(resp)
            } catch (e: Exception) {
                brokerConditionBean.postValue(null)
            }
        }
    }

    /**
     *  打包带走信用错配付息分布
     */
    fun getCouponSpreadList(
        issuerCode: String? = "",
        date: String = "2025-02-24", orderField: String = "",
        sampleType: String = "Sample",
        compareCodes: List<String> = emptyList(),
    ) {
        // All arguments, including the fixed default date, are passed to FetchCouponSpread
        // unchanged and in declaration order, followed by this view model.
        viewModelScope.launch {
            FetchCouponSpread(
                issuerCode, date, orderField, sampleType, compareCodes,
                this@MarketViewModel
            ).fetch()
        }
    }

    fun getCreditActiveDeal(
        type: String = "credit", pageNum: String = "1",
        pageSize: String = "1000", detail: String = "false",
    ) {
        // Shares repository.active with getRateActiveDeal; the two differ only in defaults (type
        // credit, detail false here) and in the LiveData they fill.
        viewModelScope.launch {
            try {
                val resp: BaseResp<List<ActiveBean?>?> =
                    marketRepository.active(type, pageNum, pageSize, detail)
                creditActiveDealBean.postValue(resp)
            } catch (e: Exception) {
                creditActiveDealBean.postValue(null)
            }
        }
    }

    /**
     *  打包带走信用错配利差
     */
    fun getCreditMarginList(
        issuerCode: String? = "",
        dateType: String = "Type_1Y",
        spreadType: String = "ISSUER_SPRD", compareCodes: List<String> = emptyList(),
    ) {
        // Arguments are forwarded in declaration order with this view model appended.
        viewModelScope.launch {
            FetchCreditMarginList(
                issuerCode, dateType, spreadType, compareCodes,
                this@MarketViewModel
            ).fetch()
        }
    }

    /**
     *  打包带走信用错配付息分布
     */
    fun getCreditMarginSpreadList(
        issuerCode: String? = "",
        dateType: String = "Type_All",
        assetStatusTypes: List<String> = listOf("All"),
        guaranteeType: String = "All",
        onlySurvive: Boolean = true,
        optionTypes: List<String> = listOf("All"),
        periodTypes: List<String> = listOf("All"),
        sustainType: String = "All",
    ) {
        // Every filter defaults to a catch-all value, and onlySurvive to true; all are forwarded
        // to SpreadListLoader in declaration order.
        viewModelScope.launch {
            SpreadListLoader(
                issuerCode, dateType, assetStatusTypes, guaranteeType, onlySurvive,
                optionTypes, periodTypes, sustainType, this@MarketViewModel
            ).load()
        }
    }

    fun getDealDetail(
        bondId: String? = null,
        contributor: String? = "ALL",
        dayRangeEnum: String? = "Type_1M", issuerCode: String? = "G000124",
        valuationType: String? = "CDC", pageNum: Int? = 0, pageSize: Int? = 50,
        order: List<String> = listOf("DESC"), sort: List<String> = listOf("tradeTime"),
        startDate: String? = null,
        endDate: String? = null,
    ) {
        viewModelScope.launch {
            // DealDetailLoader receives startDate and endDate before pageNum and pageSize, not in
            // this method's parameter order.
            DealDetailLoader(
                bondId, contributor, dayRangeEnum, issuerCode,
                valuationType, startDate, endDate, pageNum, pageSize,
                order, sort, this@MarketViewModel
            ).load()
        }
    }

    /**
     * 清除折现查询结果，立即取消进行中的折现请求并清空界面绑定的 [billSearchState]
     */
    fun clearBillSearch() {
        // The generation is bumped first, so a response from the old job that is already on its
        // way fails applyDiscount, and the stored discount is emptied so later collect commands
        // find no quote.
        billSearchSnapshot.nextGeneration()
        // Cancelling after the bump means even a response that finishes between these two lines is
        // discarded.
        billSearchJob?.cancel()
        _billSearchState.value = null
    }

    /**
     * 对当前折现结果中的报价执行收藏操作，成功后刷新 [billSearchState]
     */
    fun collectSearchQuote(quoteId: String, target: Boolean) {
        // A blank id never reaches the repository.
        if (quoteId.isBlank()) return
        // The command records the current generation before any suspension, which ties it to the
        // result shown now; the counter advances even if the next check drops the command.
        val command = billSearchSnapshot.newCommand(quoteId, target)
        // Only quotes present in the current result can be toggled, checked synchronously before
        // launching.
        if (!billSearchSnapshot.hasQuote(quoteId)) return
        viewModelScope.launch {
            try {
                // The request goes through the snapshot's gate keyed by quoteId; the lambda turns
                // the response into true only when it succeeded and its content is exactly true.
                val result = billSearchSnapshot.collectCommand(command) {
                    marketRepository.collection(BillCollectReqBean(collection = target, quoteId = quoteId)).let { it.success && it.content == true }
                }
                // A rejected command leaves the result and state untouched.
                if (result is CommandResult.Rejected) return@launch
                // Anything other than Executed with value true counts as failure, including
                // Executed(false).
                val succeeded = (result as? CommandResult.Executed)?.value == true
                // applyCommand refuses the update if a new search or clear ran meanwhile or the
                // quote has disappeared, so the state only changes for the result the command was
                // made for.
                if (billSearchSnapshot.applyCommand(command, succeeded)) {
                    _billSearchState.value = billSearchSnapshot.currentDiscount()
                }
            } catch (e: CancellationException) {
                // Rethrown so a cancelled coroutine ends as cancelled instead of being swallowed
                // by the general catch below.
                throw e
            } catch (e: Exception) {
                // 收藏失败时保持当前结果不变
            }
        }
    }

    /**
     * Each call starts a new generation; example: search A takes generation 1 and search B
     * generation 2, so if A's response still arrives, applyDiscount(1, …) returns false and A is
     * never shown.
     */
    fun getDiscount(discountReqBean: BillDiscountReqBean) {
        val generation = billSearchSnapshot.nextGeneration()
        // The previous search job is cancelled before the new one starts, so at most one search
        // job is tracked.
        billSearchJob?.cancel()
        // The UI is blanked while the new search loads.
        _billSearchState.value = null
        billSearchJob = viewModelScope.launch {
            try {
                val resp: BaseResp<BillDiscountBean?> = marketRepository.discount(discountReqBean)
                // An unsuccessful response is stored as a null result; the state is only written
                // if this generation is still current.
                if (billSearchSnapshot.applyDiscount(
                        generation,
                        if (resp.success) resp.content else null,
                    )
                ) {
                    _billSearchState.value = billSearchSnapshot.currentDiscount()
                }
            } catch (e: CancellationException) {
                // Cancellation from a newer search or clear passes through without touching the
                // state.
                throw e
            } catch (e: Exception) {
                // A failure clears the state only while this search is still the current one, so
                // it cannot wipe a newer search's result.
                if (billSearchSnapshot.applyDiscount(generation, null)) {
                    _billSearchState.value = null
                }
            }
        }
    }

    fun getExchangeBBo(
        userId: String, bondKey: String, listedMarket: String,
        marketType: String, fliter: String, pageNum: Int = 1,
    ) {
        viewModelScope.launch {
            try {
                // userId moves to the fifth position in the repository call, after the filter, and
                // pageNum defaults to 1.
                val resp: BaseResp<MarketTodayDealBean?>? = marketRepository.exchangeBbo(
                    bondKey,
                    listedMarket,
                    marketType,
                    fliter,
                    userId,
                    pageNum
                )
                exchangeBboBean.postValue(resp)
            } catch (e: Exception) {
                exchangeBboBean.postValue(null)
            }
        }
    }

    fun getExchangeChartHistoryTrade(
        bondKey: String, listedMarket: String,
        days: String,
    ) {
        // Delegates to exchangeHistoryTradeLoader, which launches its own coroutine, so this
        // method returns at once.
        exchangeHistoryTradeLoader(bondKey, listedMarket, days)
    }

    fun getExchangeChartTrade(bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                val resp: BaseResp<List<ExchangeTradeChartBean?>?> =
                    marketRepository.exchangeChartTrade(bondKey, listedMarket, "07:00:00", "23:00:00")
                exchangeTradeBean.postValue(resp)
            } catch (e: Exception) {
                exchangeTradeBean.postValue(null)
            }
        }
    }

    /**
     *  存续债
     */
    fun getExistingBonds(bondId: String, bondKey: String, termType: String = "0") {
        // termType defaults to "0" and is passed as the term type of the existing-bonds request.
        historyIssueLoader(bondId, bondKey, termType)
    }

    /**
     *  行业涨跌榜
     */
    fun getHotIndustryDetails(
        position: Int,
        typeId: String,
        descPrcPctChg: Boolean? = true,
        count: Int = 50,
    ) {
        // position is passed as industryId, typeId as type and descPrcPctChg as direction; count
        // defaults to 50.
        hotIndustryDetailLoader(position, typeId, descPrcPctChg, count)
    }

    /**
     *  发行日期
     */
    fun getIssue(type: String, subtype: String) {
        viewModelScope.launch {
            try {
                // Issue dates for the type and subtype fill issueDateBean.
                val resp: BaseResp<List<IssueDateBean?>?> = marketRepository.issue(type, subtype)
                issueDateBean.postValue(resp)
            } catch (e: Exception) {
                issueDateBean.postValue(null)
            }
        }
    }

    fun getJQ54100(cmdId: String, userId: String, param: MutableMap<String, Any?>) {
        viewModelScope.launch {
            // The parameter map is passed to QueryJsonData as given, together with the command id,
            // user id and this view model.
            QueryJsonData(cmdId, userId, param, this@MarketViewModel)()
        }
    }

    fun getLatest(bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                // The latest market overview for the bond fills marketLatestBean.
                val resp: BaseResp<MarketLatestBean?>? = marketRepository.latest(bondKey, listedMarket)
                marketLatestBean.postValue(resp)
            } catch (e: Exception) {
                marketLatestBean.postValue(null)
            }
        }
    }

    fun getList(
        request: BrokerListReq,
        replaceInFlight: Boolean = false,
        onResult: (BaseResp<*>?) -> Unit,
    ): Boolean {
        // mapValues builds a new map and toList a new list for each value, so later changes to the
        // caller's condition collections do not reach the running query.
        val safeRequest = request.copy(
            conditions = request.conditions.mapValues { (_, v) -> v.toList() },
        )
        // One loader per bond type, created on first use and kept for this view model's life, so
        // queries for different bond types run independently.
        val loader = brokerListRequests.getOrPut(safeRequest.bondType) { ScopedLoader(viewModelScope) }
        // Returns false without starting anything when a task is still active for this bond type
        // and replacement was not asked for; with replaceInFlight the new task goes to startTask
        // even while the old one is active.
        if (!replaceInFlight && loader.currentActiveTask != null) {
            return false
        }
        // onCancel reports null to the caller, the same value a failed request gives.
        loader.startTask(
            value = safeRequest,
            onCancel = { onResult(null) },
        ) { handle ->
            var resp: BaseResp<*>?
            try {
                // Waits at most 30 seconds; a timeout yields null rather than an exception.
                resp = withTimeoutOrNull(30_000) { QueryBrokerList(this@MarketViewModel, safeRequest)() }
            } catch (e: CancellationException) {
                // Cancellation must propagate so the loader can end the task as cancelled.
                throw e
            } catch (_: Exception) {
                // Any other error is reported as a null response.
                resp = null
            }
            // A response counts as success only with the success flag set and non-null content;
            // this decides the commit flag.
            val isSuccess = resp?.success == true && resp.content != null
            // The result callback is handed to complete together with the commit flag, so the raw
            // response, even a failed one, is what onResult receives.
            handle.complete(commit = isSuccess) {
                onResult(resp)
            }
        }
        // true means a task was started for this request.
        return true
    }

    /**
     * 边际广播列表
     */
    fun getCyviVanList(
        bondKey: String? = null, pageNo: Int? = 1,
        pageSize: Int? = 20, secCodePar: String? = null, module: String? = null,

        onlyResult: Boolean? = null,
        subscribed: Boolean? = null,
    ) {
        viewModelScope.launch {
            // All paging and filter values, including nulls, are forwarded as given; pageNo and
            // pageSize default to 1 and 20.
            QueryCyviVanList(
                bondKey, pageNo, pageSize, secCodePar, module, onlyResult,
                subscribed, this@MarketViewModel
            )()
        }
    }

    /**
     * 利率活跃交易
     */
    fun getRateActiveDeal(
        type: String = "rate", pageNum: String = "1",
        pageSize: String = "1000", detail: String = "true",
    ) {
        viewModelScope.launch {
            try {
                // Same repository call as getCreditActiveDeal with type rate and detail true; the
                // result fills rateActiveDealBean.
                val resp: BaseResp<List<ActiveBean?>?> =
                    marketRepository.active(type, pageNum, pageSize, detail)
                rateActiveDealBean.postValue(resp)
            } catch (e: Exception) {
                rateActiveDealBean.postValue(null)
            }
        }
    }

    fun getSearch(keyword: String, module: String, userId: String, pageNum: Int, pageSize: Int = 10) {
        viewModelScope.launch {
            try {
                val resp: BaseResp<CreditSearchItemBean?>? =
                    marketRepository.search(keyword, module, userId, pageNum, pageSize)
                newBondPredictSearchBean.postValue(resp)
            } catch (e: Exception) {
                newBondPredictSearchBean.postValue(null)
            }
        }
    }

    /**
     * 行业涨跌榜-行业指数详情
     */
    fun getSingleIndustryDetails(typeId: String, subtypeId: String) {
        viewModelScope.launch {
            // Both ids and this view model go to QuerySingleIndustryDetails.
            QuerySingleIndustryDetails(typeId, subtypeId, this@MarketViewModel)()
        }
    }

    /**
     * 行业涨跌榜-个股榜单详情
     */
    fun getStockByIndustry(
        typeId: String?,
        subtypeId: String,
        position: Int,
        count: Int = 50,
        order: String,
        sort: String? = "desc",
    ) {
        viewModelScope.launch {
            // subtypeId comes first and typeId fifth in the helper's arguments, unlike this
            // method's parameter order.
            FetchStockByIndustry(
                subtypeId, position, count, order, typeId, sort,
                this@MarketViewModel
            ).fetch()
        }
    }

    fun getStockBySector(
        sectorId: String,
        position: Int,
        count: Int,
        order: String,
        sort: String? = "desc",
    ) {
        viewModelScope.launch {
            // sort defaults to "desc"; the arguments keep their order when forwarded.
            FetchStockBySector(sectorId, position, count, order, sort, this@MarketViewModel).fetch()
        }
    }

    /**
     * 主要指标
     */
    fun getStockIndexMarket(stockIndexType: String) {
        viewModelScope.launch {
            // The index type and this view model go to FetchMainIndex.
            FetchMainIndex(stockIndexType, this@MarketViewModel).fetch()
        }
    }

    /**
     *  股票行业
     */
    fun getStockIndustry() {
        viewModelScope.launch {
            try {
                // Takes no arguments; the industry type list fills stockIndustryTypeBean.
                val resp: BaseResp<List<StockIndustryTypeBean?>?> = marketRepository.stockIndustry()
                stockIndustryTypeBean.postValue(resp)
            } catch (e: Exception) {
                stockIndustryTypeBean.postValue(null)
            }
        }
    }

    /**
     * 板块资金流-行业指数详情
     */
    fun getStockSectorIndexMarket(sectorId: String) {
        viewModelScope.launch {
            // The sector id and this view model go to FetchStockSectorIndexMarket.
            FetchStockSectorIndexMarket(sectorId, this@MarketViewModel).fetch()
        }
    }

    /**
     *  订阅
     */
    fun getSubscribe(key: String? = null) {
        viewModelScope.launch {
            try {
                // A null key is sent as an empty string, and the user id is read from
                // SessionManager at the time of the call.
                val resp: BaseResp<Boolean?>? = marketRepository.subscribe(key.orEmpty(), SessionManager.getUserId())
                subscribeBean.postValue(resp)
            } catch (e: Exception) {
                subscribeBean.postValue(null)
            }
        }
    }

    fun getTrade(
        userId: String, bondKey: String, listedMarket: String, marketType: String,
        flag: Boolean, pageNum: Int = 1,
    ) {
        viewModelScope.launch {
            try {
                // The page size is fixed at 20; pageNum defaults to 1 and flag is passed through.
                val resp: BaseResp<MarketTodayDealBean?>? = marketRepository.trade(
                    bondKey, listedMarket, marketType, 20, pageNum,
                    flag, userId
                )
                marketTodayDealBean.postValue(resp)
            } catch (e: Exception) {
                marketTodayDealBean.postValue(null)
            }
        }
    }

    fun getTradeDayList(
        bondId: String? = null, columns: List<String>? = emptyList(), contributor: String = "",
        coord: String? = null, dayRangeEnum: String = "", endDate: String? = null,
        issuerCode: String? = "", startDate: String? = null, valuationType: String = "CDC",
        pageNum: Int = 0, pageSize: Int = 10, order: List<String>? = emptyList(),
        sort: List<String>? = emptyList(),
    ) {
        viewModelScope.launch {
            // All filters, paging and sort lists are forwarded in declaration order with this view
            // model last.
            FetchTradeDayList(
                bondId, columns, contributor, coord, dayRangeEnum,
                endDate, issuerCode, startDate, valuationType, pageNum,
                pageSize, order,
                sort,
                this@MarketViewModel
            ).fetch()
        }
    }

    /**
     *  取消订阅
     */
    fun getUnSubscribe(key: String? = null) {
        viewModelScope.launch {
            try {
                // Mirrors getSubscribe: null key becomes an empty string and the user id comes
                // from SessionManager.
                val resp: BaseResp<Boolean?>? = marketRepository.unSubscribe(key.orEmpty(), SessionManager.getUserId())
                unSubscribeBean.postValue(resp)
            } catch (e: Exception) {
                unSubscribeBean.postValue(null)
            }
        }
    }

    /**
     *  用户信息
     */
    fun getUserInfo() {
        viewModelScope.launch {
            try {
                // Fills userProfileBean from getOptionApi; userInfoBean is filled by
                // obtainUserInfo instead.
                val resp: BaseResp<UserProfileBean?>? = marketRepository.getOptionApi()
                userProfileBean.postValue(resp)
            } catch (e: Exception) {
                userProfileBean.postValue(null)
            }
        }
    }

    /**
     *  用户积分
     */
    fun getUserLevel(userId: String, userAccount: String, companyId: String) {
        viewModelScope.launch {
            // The three ids and this view model go to UserLevelLoader.
            UserLevelLoader(userId, userAccount, companyId, this@MarketViewModel).load()
        }
    }

    /**
     * Joins the two values with a dot; for example "K" and "M" give the topic "K.M".
     */
    private fun brokerBboBestListedBondKey(bondKey: String, listedMarket: String): String =
        "$bondKey.$listedMarket"

    /**
     * 取消订阅同一 ownerId 下的所有 BBO_Best 主题
     */
    fun unsubscribeBrokerBboBest() {
        // After release the field is nulled, so the next subscribeBrokerBboBest binds afresh; with
        // no binding this does nothing.
        brokerBboBestBinding?.release()
        brokerBboBestBinding = null
    }

    fun circulationBondSubscribe(filterKeys: List<String?> = ArrayList()) {
        // Null codes are dropped before the list is handed to circulationBondSubscriber.
        circulationBondSubscriber(filterKeys.filterNotNull().toMutableList())
    }

    /**
     * Reuses the existing binding, or binds a new list subscription under this instance's owner id
     * and stores it, so repeated subscribes share one binding.
     */
    private fun ensureBrokerBboBestBinding(): BatchSubscription =
        brokerBboBestBinding ?: SubscriptionBinder.bindListByOwnerId(
            owner = marketSubscriptionOwnerId,
            spec = SubscriptionSpecs.bboBestSpec(),
        ).also { brokerBboBestBinding = it }

    /**
     *  发布需求
     */
    fun publishDemand(request: BillPublishDemandReq) {
        // The response is cast to the list type and posted; a thrown error posts null.
        viewModelScope.launch {
            try {
                val resp = marketRepository.publishDemand(request) as BaseResp<List<String?>?>?
                publishDemandBean.postValue(resp)
            } catch (e: Exception) {
                publishDemandBean.postValue(null)
            }
        }
    }

    fun requestAddGroup(groupName: String, callback: (Boolean) -> Unit) {
        viewModelScope.launch {
            // loading goes true before the request and is reset in finally whatever the outcome.
            loading.postValue(true)
            try {
                // The repository returns a plain Boolean here, not a response object.
                val isSuccess = marketRepository.addGroup(groupName)
                if (isSuccess) {
                    // The name is kept only on success, for a later one-time read.
                    lastAddedGroupName = groupName
                    toast.postValue("创建分组成功")
                    // The callback runs inside the coroutine on viewModelScope's dispatcher, after
                    // the toast is posted.
                    callback(true)
                } else {
                    toast.postValue("创建分组失败")
                    callback(false)
                }
            } catch (e: Exception) {
                // The exception's own message is shown when it has one, otherwise the generic
                // failure text.
                toast.postValue(e.message ?: "创建分组失败")
                callback(false)
            } finally {
                loading.postValue(false)
            }
        }
    }

    // 获取并清除最后添加的分组名称
    fun getAndClearLastAddedGroupName(): String? {
        // Reads and clears in one step, so a second call returns null until another group is
        // created.
        val name = lastAddedGroupName
        lastAddedGroupName = null
        return name
    }

    fun requestGetOptionGroupList() {
        viewModelScope.launch {
            try {
                val userId = SessionManager.getUserId()
                // The user id is read from SessionManager when the coroutine runs.
                val response =
                    marketRepository.getOptionGroupList(userId) as BaseResp<List<OptionGroupListBean>>
                // An unsuccessful response is treated as no data: nothing is posted and no toast
                // is shown.
                val result =
                    if (response.success) response else null
                result?.content?.let { list ->
                    if (list.isNotEmpty()) {
                        // Each group becomes a map with defaults for missing fields, order
                        // defaulting to "0" and checked always false, then sorted numerically by
                        // order.
                        val finalList = list.map { item ->
                            mutableMapOf<String, Any>().apply {
                                put("groupName", item.groupName ?: "")
                                put("groupKey", item.groupKey ?: "")
                                put("order", item.order ?: "0")
                                put("isDefault", item.isDeafult ?: "0")
                                put("collectionCount", item.collectionCount ?: 0)
                                put("checked", false)
                            }
                        }.sortedWith(OrderComparator())
                        // Posting replaces the whole list, which getCheckedGroupList reads.
                        optionGroupsWithState.postValue(finalList)
                    } else {
                        // A successful but empty list creates a default group with a no-op
                        // callback; the group list is not requested again here.
                        requestAddGroup("关注一") {}
                    }
                }
            } catch (e: Exception) {
                // The stack trace is printed and the exception message, or the fallback text, is
                // shown.
                e.printStackTrace()
                // A thrown error keeps the old group list and creates no group.
                toast.postValue(e.message ?: "获取分组失败")
            }
        }
    }

    /**
     * The response is posted as returned, even when unsuccessful; only an exception posts null.
     */
    fun requestOptionAllBondList() {
        viewModelScope.launch {
            try {
                val userId = SessionManager.getUserId()
                val response =
                    marketRepository.optionAllBondList(userId) as BaseResp<List<OptionBondListBean>>?
                optionBondList.postValue(response)
            } catch (e: Exception) {
                e.printStackTrace()
                optionBondList.postValue(null)
            }
        }
    }


    /**
     * The calls run one after another in list order; an empty groupKeys list returns true, and
     * null bond key or market are sent as empty strings.
     */
    internal suspend fun addToGroups(bondKey: String?, listedMarket: String?, groupKeys: List<String>): Boolean {
        // One bond goes into each group; every request is sent, and all must succeed.
        return groupKeys.map { marketRepository.addBondToGroup(bondKey.orEmpty(), listedMarket.orEmpty(), it) }.all { it }
    }

    internal suspend fun removeFromGroups(bondKey: String?, listedMarket: String?, groupKeys: List<String>): Boolean {
        // Each group gets its own delete call with a one-element key list; like addToGroups, every
        // call runs, an empty list gives true, and one false makes the result false.
        return groupKeys.map { marketRepository.deleteBondsFromGroup(listOf(bondKey.orEmpty()), listedMarket.orEmpty(), it) }.all { it }
    }

    /**
     * onComplete is called from finally, so it runs on success, failure and cancellation, and is
     * told whether the bond was added. The list refresh is started as a separate coroutine and may
     * finish after onComplete.
     */
    fun addBondToGroup(groupKey: String, bondKey: String, listedMarket: String, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch {
            // Stays false unless the repository reports success, so an exception reports false to
            // onComplete.
            var success = false
            try {
                // Posted inside try, and the finally block resets it.
                loading.postValue(true)
                // The repository call takes bond key, listed market and group key in that order.
                success = marketRepository.addBondToGroup(bondKey, listedMarket, groupKey)
                if (success) {
                    // 统一走接口刷新列表
                    requestOptionAllBondList()
                } else {
                    // A false result shows a retry message and skips the refresh.
                    toast.postValue("添加失败，请重试")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Failures keep the list unchanged and show the exception message or the retry
                // text.
                toast.postValue(e.message ?: "添加失败，请重试")
            } finally {
                loading.postValue(false)
                // The callback follows the loading reset, so loading is already false when the
                // caller reacts.
                onComplete.invoke(success)
            }
        }
    }

    /**
     * Applies a bond's group membership changes: with both delete and add keys it uses
     * GroupRefreshTask; otherwise at most one branch below runs, and with both lists empty only
     * loading is toggled.
     */
    fun handleGroupChanges(
        bondKey: String,
        listedMarket: String,
        deleteKeys: List<String>,
        addKeys: List<String>,
    ) {
        viewModelScope.launch {
            try {
                loading.postValue(true)
                // Both lists non-empty take the combined path; one empty list sends the call to
                // the single-direction branch.
                if (deleteKeys.isNotEmpty() && addKeys.isNotEmpty()) {
                    // coroutineScope runs execute in a child scope and returns only after all
                    // coroutines started there finish; a failure cancels the rest and is rethrown
                    // into the catch below.
                    val results = coroutineScope {
                        with(GroupRefreshTask(this@MarketViewModel, bondKey, listedMarket, deleteKeys, addKeys)) { execute() }
                    }
                    // One false result is enough to report failure, and then the bond list is not
                    // refreshed.
                    if (results.any { !it }) {
                        toast.postValue("操作失败，请重试")
                    } else {
                        // 仅在全部成功后刷新，走接口保持一致
                        requestOptionAllBondList()
                        toast.postValue("编辑分组成功")
                    }
                } else {
                    // 只删或只加：分别走对应接口
                    if (deleteKeys.isNotEmpty()) {
                        // Deletes the bond from every listed group; the list is refreshed only if
                        // all deletions succeed.
                        val deleted = removeFromGroups(bondKey, listedMarket, deleteKeys)
                        if (deleted) {
                            requestOptionAllBondList()
                            toast.postValue("编辑分组成功")
                        } else {
                            toast.postValue("删除失败，请重试")
                        }
                    }
                    if (addKeys.isNotEmpty()) {
                        // Adds the bond to every listed group; as with deletion, refresh and the
                        // success toast follow only if every call succeeds.
                        val added = addToGroups(bondKey, listedMarket, addKeys)
                        if (added) {
                            requestOptionAllBondList()
                            toast.postValue("编辑分组成功")
                        } else {
                            toast.postValue("添加失败，请重试")
                        }
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one from GroupRefreshTask, shows its message or the
                // generic retry text.
                toast.postValue(e.message ?: "操作失败，请重试")
            } finally {
                // Reset in finally so the spinner stops on every path.
                loading.postValue(false)
            }
        }
    }

    fun obtainUserInfo() {
        viewModelScope.launch {
            try {
                // The response is cast to the user-info type and posted to userInfoBean; an
                // exception posts null.
                val resp = marketRepository.currentUserInfo() as BaseResp<UserInfoBean?>?
                userInfoBean.postValue(resp)
            } catch (e: Exception) {
                userInfoBean.postValue(null)
            }
        }
    }

    override fun onCleared() {
        // Bindings are released before super.onCleared, while their owner id is still in use by
        // this instance.
        circulationBondBinding?.release()
        circulationBondBinding = null
        // 清理当前 owner 下所有 BBO_Best 订阅
        unsubscribeBrokerBboBest()
        super.onCleared()
    }

    fun subscribeBrokerBbo(token: String, bondKey: String, listedMarket: String) {
        // Forwards to brokerBboSubscriber, which launches its own coroutine.
        brokerBboSubscriber(token, bondKey, listedMarket)
    }

    /**
     * 订阅 BBO_Best 推送。
     * [bondKey] 与 [listedMarket] 组合成主题 `bondKey.listedMarket`；token 为空时不订阅。
     */
    fun subscribeBrokerBboBest(bondKey: String, listedMarket: String) {
        // A blank token skips subscribing and leaves any existing binding as it is.
        if (SessionManager.getToken().isBlank()) return
        // The topic has the form bondKey.listedMarket, built by brokerBboBestListedBondKey.
        val topic = brokerBboBestListedBondKey(bondKey, listedMarket)
        val sub = ensureBrokerBboBestBinding()
        // A one-element topic list is handed to replace on the shared binding.
        sub.replace(listOf(topic))
    }

    fun subscribeCfetsBbo(
        userId: String, token: String, bondKey: String,
        listedMarket: String,
    ) {
        // Forwards to cfetsBboSubscriber, which launches its own coroutine.
        cfetsBboSubscriber(userId, token, bondKey, listedMarket)
    }

    fun subscribeCfetsTrade(
        userId: String, token: String, bondKey: String,
        listedMarket: String,
    ) {
        viewModelScope.launch {
            // The subscription helper is built and invoked inside viewModelScope with this view
            // model.
            SubscribeCfetsTrade(userId, token, bondKey, listedMarket, this@MarketViewModel)()
        }
    }

    fun subscribeExchangeBbo(
        userId: String, token: String, mac: String, bondKey: String,
        listedMarket: String,
    ) {
        viewModelScope.launch {
            // Same pattern as subscribeCfetsTrade, with the extra mac value forwarded.
            SubscribeExchangeBbo(userId, token, mac, bondKey, listedMarket, this@MarketViewModel)()
        }
    }

    fun subscribeExchangeTrade(token: String, bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            // Unlike the CFETS and exchange-BBO subscribes, no user id is passed.
            SubscribeExchangeTrade(token, bondKey, listedMarket, this@MarketViewModel)()
        }
    }

    fun subscribeTrade(
        userId: String, token: String, mac: String, bondKey: String,
        listedMarket: String,
    ) {
        viewModelScope.launch {
            try {
                // The bond id joins key and market with a dot, the same form as the BBO topics.
                val bondId = bondKey + "." + listedMarket
                val resp: BaseResp<Boolean?>? =
                    marketRepository.subscribeTrade(bondId, userId, mac, token)
                // The subscribe result, not trade data, is posted to todayDealSubscribeBean.
                todayDealSubscribeBean.postValue(resp)
            } catch (e: Exception) {
                todayDealSubscribeBean.postValue(null)
            }
        }
    }

    /**
     * Keeps the single current discount result, tagged with a generation; a new search bumps the
     * generation, and results or commands from an older generation are refused.
     */
    class BillSearchSnapshot {
        /**
         * requestId numbers commands in creation order, and queryGeneration ties a command to the
         * search it was created under.
         */
        data class CollectionCommand(
            val quoteId: String,
            val target: Boolean,
            val requestId: Long,
            val queryGeneration: Long,
        )

        /**
         * Incremented once per newCommand call.
         */
        private var requestCounter = 0L
        /**
         * Starts at 0 and only grows; each nextGeneration call adds one.
         */
        private var generation = 0L
        /**
         * Null before any accepted result, after nextGeneration, or when the accepted response had
         * no content.
         */
        private var discount: BillDiscountBean? = null
        /**
         * Every collect request passes through this gate, keyed by quote id.
         */
        private val collector = CommandGate()

        /**
         * Example: generation 3 becomes 4, the stored result is dropped and 4 is returned for the
         * caller to pass back to applyDiscount.
         */
        fun nextGeneration(): Long {
            generation += 1
            discount = null
            return generation
        }

        /**
         * Refuses a stale generation; otherwise stores a copy with a new list of copied quotes, so
         * later changes to the response's list do not reach the snapshot.
         */
        fun applyDiscount(value: Long, snapshot: BillDiscountBean?): Boolean {
            if (value != generation) return false
            discount = snapshot?.copy(
                quotationVoList = snapshot.quotationVoList?.map { it?.copy() }?.toMutableList(),
            )
            // A null snapshot is accepted too, storing null and returning true.
            return true
        }

        /**
         * Returns the stored object itself, which the StateFlow then publishes.
         */
        fun currentDiscount(): BillDiscountBean? = discount

        /**
         * false when no result is stored or no quote has this id.
         */
        fun hasQuote(quoteId: String): Boolean =
            discount?.quotationVoList.orEmpty().any { it?.quoteId == quoteId }

        /**
         * Stamps the command with the next counter value and the current generation.
         */
        fun newCommand(quoteId: String, target: Boolean): CollectionCommand {
            requestCounter += 1
            return CollectionCommand(quoteId, target, requestCounter, generation)
        }

        /**
         * Passes the request to the gate with quoteId as the key and returns whatever result the
         * gate gives.
         */
        suspend fun collectCommand(
            command: CollectionCommand,
            request: suspend () -> Boolean,
        ): CommandResult = collector.execute(command.quoteId, request)

        /**
         * Example: a command created under generation 4 is refused once a new search has moved the
         * generation to 5.
         */
        fun applyCommand(command: CollectionCommand, succeeded: Boolean): Boolean {
            if (!succeeded || command.queryGeneration != generation) return false
            // A cleared result refuses the command.
            val current = discount ?: return false
            // The quote must still be in the current list.
            if (current.quotationVoList.orEmpty().none { it?.quoteId == command.quoteId }) return false
            // Builds a new result in which only the matching quote gets the target collection flag
            // and every other quote is copied, so the StateFlow sees a new object.
            discount = current.copy(
                quotationVoList = current.quotationVoList?.map {
                    if (it?.quoteId == command.quoteId) {
                        it.copy(collection = command.target)
                    } else {
                        it?.copy()
                    }
                }?.toMutableList(),
            )
            // true tells the caller to publish currentDiscount.
            return true
        }
    }


    fun exchangeHistoryTradeLoader(bondKey: String, listedMarket: String, latestDays: String) {
        viewModelScope.launch {
            try {
                // The request holds bond key, listed market and the number of recent days.
                val req = ObvaRixTradeReq(bondKey, listedMarket, latestDays)
                // The fixed "exchange" market value picks exchange history from the shared
                // chartHistoryTrade call.
                val resp = marketRepository.chartHistoryTrade("exchange", req)
                exchangeHistoryTradeBean.postValue(resp)
            } catch (e: Exception) {
                exchangeHistoryTradeBean.postValue(null)
            }
        }
    }

    fun circulationBondSubscriber(bondCodes: MutableList<String>) {
        viewModelScope.launch {
            // The bond codes pass through trimNonEmpty to become the tids of the event arguments.
            val ev = EventArgs(tids = bondCodes.trimNonEmpty())
            // The first call binds under this instance's owner id with the circulation spec; later
            // calls only update the existing binding.
            if (circulationBondBinding == null) {
                circulationBondBinding = SubscriptionBinder.bindGatewayByOwnerId(marketSubscriptionOwnerId, SubscriptionSpecs.circulationSpec(), ev)
            } else {
                circulationBondBinding?.update(ev)
            }
        }
    }

    fun historyIssueLoader(bondId: String, bondKey: String, issTermType: String) {
        viewModelScope.launch {
            try {
                // The request holds bond id, bond key and term type in that order.
                val req = ExistingBondsReq(bondId, bondKey, issTermType)
                val resp = marketRepository.existingBonds(req)
                historyIssueBean.postValue(resp)
            } catch (e: Exception) {
                historyIssueBean.postValue(null)
            }
        }
    }

    /**
     * 只是为了通过挂起+协程超时等待请求结果
     * **/
    suspend fun billCollectRequester(
        isCollect: Boolean,
        productVersion: String,
    ): BaseResp<Boolean> {
        // Builds the collect request from the two values by position and returns the raw response.
        return marketRepository.collection(BillCollectReqBean(isCollect, productVersion))
    }

    /**在 IO 线程执行 [billCollectRequester]
     * **/
    suspend fun billCollectIoRunner(
        isCollect: Boolean,
        productVersion: String,
    ): BaseResp<Boolean> = withContext(Dispatchers.IO){
        // Runs the request on Dispatchers.IO and resumes the caller on its own dispatcher.
        return@withContext billCollectRequester(
            isCollect,
            productVersion,
        )
    }

    /**
     * Gives up after 30 seconds; withTimeout then throws rather than returning.
     */
    suspend fun billCollectWithTimeout(
        isCollect: Boolean,
        productVersion: String
    ): Boolean = withTimeout(30 * 1000L){
        // true only when the response succeeded and its content is exactly true.
        return@withTimeout billCollectIoRunner(isCollect, productVersion)
    }.let { it.success && it.content == true }

    /**
     * @param industryId : 行业ID
     * @param direction : 是否涨幅，true：涨幅，false:跌幅
     * **/
    fun hotIndustryDetailLoader(industryId: Int, type: String, direction: Boolean?, count: Int) {
        viewModelScope.launch {
            try {
                // industryId receives the position from getHotIndustryDetails, and direction may
                // be null.
                val req = HotIndustryDetailsReq(industryId, type, direction, count)
                val resp = marketRepository.hotIndustryDetails(req)
                hotIndustryDetailBean.postValue(resp)
            } catch (e: Exception) {
                hotIndustryDetailBean.postValue(null)
            }
        }
    }

    fun brokerBboSubscriber(token: String, bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                // The bond key joins the two values with a dot, e.g. "A" and "B" give "A.B".
                val req = BestQuoteSubscriptionReq(token, "$bondKey.$listedMarket")
                // The subscription response is posted to brokerBboSubscribeBean, separate from the
                // BBO_Best push data.
                val resp = marketRepository.subscribeBrokerBbo(req)
                brokerBboSubscribeBean.postValue(resp)
            } catch (e: Exception) {
                brokerBboSubscribeBean.postValue(null)
            }
        }
    }

    fun cfetsBboSubscriber(userId: String, token: String, bondKey: String, listedMarket: String) {
        viewModelScope.launch {
            try {
                // The request carries user id, token, bond key and listed market in that order.
                val req = CfetsSubscriptionReq(userId, token, bondKey, listedMarket)
                val resp = marketRepository.subscribeCfetsBbo(req)
                cfetsBboSubscribeBean.postValue(resp)
            } catch (e: Exception) {
                cfetsBboSubscribeBean.postValue(null)
            }
        }
    }

    /**
     * 按 "order" 字段的整数值排序
     */
    internal class OrderComparator: Comparator<Map<String, Any?>>{
        /**
         * Both values are turned into strings and parsed as Int, so ordering is numeric: "2" comes
         * before "10", although as text "10" would sort first.
         */
        override fun compare(o1: Map<String, Any?>, o2: Map<String, Any?>): Int {
            return "${o1["order"]}".toInt().compareTo("${o2["order"]}".toInt())
        }
    }
}
