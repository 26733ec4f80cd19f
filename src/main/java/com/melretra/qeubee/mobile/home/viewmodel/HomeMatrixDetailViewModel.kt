/*
 * Backs a bond detail screen: it loads the user profile and member level, the user's broker
 * authorisation and chart data through MarketApiClient, and posts each response to LiveData, or
 * null when the call fails. requestFirstRequest must run first, because it stores the bondKey and
 * listedMarket that later refreshes and subscriptions read. Three tab-state flows choose the chart
 * request. Left tab 1 loads broker quotes. Otherwise the right trade tab loads intraday trades
 * (0), 90-day history (1) or 365-day history (any other value). Live subscriptions use the key
 * "bondKey.listedMarket", and unSubscribe removes only the broker quote subscription.
 */
package com.melretra.qeubee.mobile.home.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.live.util.SubscriptionRepository
import app.market.MarketApiClient
import app.util.PreferenceStore
import app.util.SessionManager
import com.google.gson.Gson
import com.melretra.qeubee.mobile.market.api.req.ObvaRixTradeReq
import com.melretra.qeubee.mobile.market.api.req.UserLevelReq
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ObvaRixTradeBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BrokerAuthBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BrokerAuthItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.LatestTradeBean
import com.melretra.qeubee.mobile.mine.bean.UserMemberLevelBean
import com.melretra.qeubee.mobile.mine.bean.UserProfileBean
import com.melretra.qeubee.network.response.BaseResp
import com.melretra.qeubee.ui.page.viewmodel.BaseViewModelN
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeMatrixDetailViewModel : BaseViewModelN() {
    /**
     * Built on first use and only once, even when several threads reach it together.
     */
    private val marketRepository: MarketApiClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        MarketApiClient()
    }

    /**
     * Empty until requestFirstRequest sets it, so requests and subscriptions made earlier send
     * empty keys.
     */
    private var bondKey: String = ""
    private var listedMarket: String = ""

    val chartBboBean = MutableLiveData<BaseResp<List<BondBrokerBean?>?>?>()
    val chartBboTradeBean = MutableLiveData<BaseResp<List<LatestTradeBean?>?>?>()
    val chartHistoryTradeBean = MutableLiveData<BaseResp<List<ObvaRixTradeBean?>?>?>()

    val brokerAuthBean = MutableLiveData<BaseResp<BrokerAuthBean?>?>()
    val userMemberLevelBean = MutableLiveData<BaseResp<UserMemberLevelBean?>?>()
    val userProfileBean = MutableLiveData<BaseResp<UserProfileBean?>?>()
    private val leftTabState = MutableStateFlow(0)
    private val rightTradeTabState = MutableStateFlow(0)
    private val rightPriceTabState = MutableStateFlow(0)
    /**
     * Holds the last non-empty broker quote list in reverse order, and stays unchanged when a
     * response is empty or fails.
     */
    val chartBbo: MutableList<BondBrokerBean?> = mutableListOf()

    val chartRightTradeTabIndex = rightTradeTabState.asStateFlow()

    /**
     * Rebuilt by getBondBrokerAuth, keeping only the authorised brokers in catalogue order, with
     * showBrokerId holding their codes.
     */
    val showBroker: MutableList<BrokerAuthItem> = mutableListOf()
    var showBrokerId: List<String> = listOf()

    /**
     * Fixed market value passed to every chart request started from the tab and refresh methods.
     */
    private val market = "cib"

    /**
     * Fixed broker catalogue whose order sets the order of showBroker; codes that the server
     * returns but are missing here are ignored.
     */
    private val allBrokers = listOf(
        BrokerAuthItem(brokerCode = "1", "国利"),
        BrokerAuthItem(brokerCode = "2", "国际"),
        BrokerAuthItem(brokerCode = "3", "中诚"),
        BrokerAuthItem(brokerCode = "4", "平安"),
        BrokerAuthItem(brokerCode = "5", "信唐"),
        BrokerAuthItem(brokerCode = "6", "上田")
    )

    /**
     * Used as the subscriber key when unsubscribing broker quotes.
     */
    val TAG = "HomeMatrixDetailViewModel"


    fun getBondBrokerAuth() {
        viewModelScope.launch {
            try {
                val brokerAuth =
                    marketRepository.bondBrokerAuth(SessionManager.getUserId(), listedMarket, bondKey)
                val content = brokerAuth?.content
                // With no content, null is posted and showBroker keeps its previous entries.
                if (content == null) {
                    brokerAuthBean.postValue(null)
                    return@launch
                }
                // For example, auth codes "2" and "5" give showBroker the second and fifth
                // catalogue entries, in that order.
                val authList = content.authList?.filterNotNull() ?: listOf()

                // 标记当前用户有权限的经纪商
                val updatedBrokers = allBrokers.map { broker ->
                    broker.copy(auth = authList.any { it.brokerCode == broker.brokerCode })
                }

                // Clearing first stops repeated calls from adding duplicates, and the lists are
                // filled before postValue so observers see the new brokers.
                showBroker.clear()
                showBroker.addAll(updatedBrokers.filter { it.auth })
                showBrokerId = showBroker.mapNotNull { it.brokerCode }.toList()

                brokerAuthBean.postValue(brokerAuth)
            } catch (e: Exception) {
                brokerAuthBean.postValue(null)
            }
        }
    }

    /**
     * Requests trades between 07:00:00 and 23:00:00 and posts the response as it arrives.
     */
    fun getChartBboTrade(
        bondKey: String,
        listedMarket: String,
        market: String,
        type: String,
    ) {
        viewModelScope.launch {
            try {
                val mChartBboTradeBean = marketRepository
                    .chartBboTrade(market, bondKey, listedMarket, "07:00:00", "23:00:00")
                chartBboTradeBean.postValue(mChartBboTradeBean)
            } catch (e: Exception) {
                chartBboTradeBean.postValue(null)
            }
        }
    }

    fun getChartHistoryTrade(
        bondKey: String,
        listedMarket: String,
        market: String,
        days: String
    ) {
        viewModelScope.launch {
            try {
                // The day count travels as a string inside the request body.
                val req = ObvaRixTradeReq(bondKey, listedMarket, days)
                val mChartHistoryTradeBean = marketRepository
                    .chartHistoryTrade(market, req)
                chartHistoryTradeBean.postValue(mChartHistoryTradeBean)
            } catch (e: Exception) {
                chartHistoryTradeBean.postValue(null)
            }
        }
    }

    /**
     * Reissues whichever chart request matches the current tabs, using the stored bond key and
     * market.
     */
    fun onRefresh() {
        if (leftTabState.value == 1) {
            getChartBbo(bondKey, listedMarket, market, "bbo")
        } else {
            if (rightTradeTabState.value == 0) {
                getChartBboTrade(bondKey, listedMarket, market, "trade")
            } else {
                // Any trade tab other than 0 or 1 falls through to 365 days, so index 2 gives a
                // one-year history.
                val days = if (rightTradeTabState.value == 1) "90" else "365"
                getChartHistoryTrade(bondKey, listedMarket, market, days)
            }
        }
    }

    fun refreshChartLeftTab(index: Int) {
        // Selecting the tab that is already active returns early, so no duplicate request is made.
        if (leftTabState.value == index) return
        leftTabState.update { index }
        if (index == 1) {
            getChartBbo(bondKey, listedMarket, market, "bbo")
        } else {
            if (rightTradeTabState.value == 0) {
                getChartBboTrade(bondKey, listedMarket, market, "trade")
            } else {
                val days = if (rightTradeTabState.value == 1) "90" else "365"
                getChartHistoryTrade(bondKey, listedMarket, market, days)
            }
        }
    }

    /**
     * Only records the index and starts no request.
     */
    fun refreshChartRightPriceTab(index: Int) {
        if (rightPriceTabState.value == index) return
        rightPriceTabState.update { index }
    }

    /**
     * The state is updated before it is read, so the branch below follows the new index.
     */
    fun refreshChartRightTradeTab(index: Int) {
        if (rightTradeTabState.value == index) return
        rightTradeTabState.update { index }
        if (rightTradeTabState.value == 0) {
            getChartBboTrade(bondKey, listedMarket, market, "trade")
        } else {
            val days = if (rightTradeTabState.value == 1) "90" else "365"
            getChartHistoryTrade(bondKey, listedMarket, market, days)
        }
    }


    /**
     * The fields are stored before the calls because getBondBrokerAuth and both subscriptions read
     * them rather than taking arguments.
     */
    fun requestFirstRequest(bondKey: String, listedMarket: String) {
        this.bondKey = bondKey
        this.listedMarket = listedMarket

        requestUserProfileAndLevel()
        getBondBrokerAuth()
        getChartBboTrade(bondKey, listedMarket, market, "trade")
        subscribeBrokerBbo()
        subTrends()
    }

    /**
     * The member level is requested only when profile content exists, and missing ids are sent as
     * empty strings.
     */
    fun requestUserProfileAndLevel() {
        viewModelScope.launch {
            try {
                val optionData = marketRepository.getOptionApi()
                userProfileBean.postValue(optionData)

                val content = optionData?.content
                content?.let {
                    // Caches the profile as JSON under "user_profile" for other readers of
                    // PreferenceStore.
                    PreferenceStore.getInstance().putString(
                        "user_profile",
                        Gson().toJson(it)
                    )

                    val data = marketRepository.userLevel(
                        UserLevelReq(it.userId ?: "", it.username ?: "", it.companyId ?: "")
                    )
                    userMemberLevelBean.postValue(data)
                }
            } catch (e: Exception) {
                // An exception at either step posts null to both, even when the profile had
                // already been posted.
                userProfileBean.postValue(null)
                userMemberLevelBean.postValue(null)
            }
        }
    }

    /**
     * Subscribes to trades for "bondKey.listedMarket", and any failure is dropped without posting
     * anything.
     */
    fun subTrends() {
        viewModelScope.launch {
            try {
                marketRepository.subscribeTrade(
                    (bondKey + "." + listedMarket),
                    SessionManager.getUserId(),
                    SessionManager.getMac(),
                    SessionManager.getToken()
                )
            } catch (e: Exception) {
            }
        }
    }

    fun subscribeBrokerBbo() {
        viewModelScope.launch {
            try {
                marketRepository.subscribeBrokerBbo(
                    BestQuoteSubscriptionReq(
                        SessionManager.getToken(),
                        (bondKey + "." + listedMarket)
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Runs synchronously with the current fields, so it must be called before bondKey or
     * listedMarket change, or the wrong key is removed.
     */
    fun unSubscribe() {
        SubscriptionRepository.unsubscribeBrokerBbo(
            TAG, BestQuoteSubscriptionReq(
                SessionManager.getToken(),
                (bondKey + "." + listedMarket)
            )
        )
    }

    /**
     * Posts the quote response, then refreshes chartBbo from its content.
     */
    fun getChartBbo(bondKey: String, listedMarket: String, market: String, type: String) {
        viewModelScope.launch {
            try {
                val mChartBboBean = marketRepository.chartBbo(
                    market,
                    bondKey,
                    listedMarket,
                    "07:00:00",
                    "23:00:00",
                )
                chartBboBean.postValue(mChartBboBean)

                val bboList = mChartBboBean?.content
                // A null or empty list leaves chartBbo as it was; otherwise nulls are dropped and
                // the order is reversed, so [a, b, c] becomes [c, b, a].
                if (!bboList.isNullOrEmpty()) {
                    chartBbo.clear()
                    chartBbo.addAll(bboList.filterNotNull().reversed())
                }
            } catch (e: Exception) {
                chartBboBean.postValue(null)
            }
        }
    }

}
