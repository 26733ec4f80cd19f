/*
 * Shows the market section of a bond detail screen: broker, CFETS or exchange quotes, quote and
 * deal charts, and today's deal list. loadData sends the first view-model requests, and LiveData
 * observers fill the fragment's lists and bind the cards. Some observers chain further requests:
 * CFETS auth leads to broker auth, then to CFETS or broker quotes. Quote observers subscribe to
 * websocket topics, and the subscription observers register each successful topic in
 * PlatformHolder under TAG. Greenrobot EventBus handlers on the main thread take pushes for the
 * current bondKey and listedMarket and patch the cached lists and cards in place. The
 * quotationTab, tradeTab and chartRange fields decide which chart request is made and which pushes
 * are shown; onDestroy releases every registered topic.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.melretra.base.bean.BondInfoUpdateEvent
import com.melretra.base.bean.RefreshForegroundBean
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.FragmentBondDetailMarketBinding
import com.melretra.qeubee.mobile.market.BondDetailTodayDealActivity
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BrokerAuthItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeQuoteBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeTradeChartBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.JQ54100Bean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.TodayDealItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.displayBidPrice
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.displayOfrPrice
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.formatTickPrice
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.formatTickVolume
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.isQuoteUpdate
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.toExchangeQuoteBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketQuotationCard
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTodayDealCard
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBestBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeBestBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeTradeDealBean
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeSubscriptionReq
import app.util.CommonUtils
import app.util.PreferenceStore
import app.util.SessionManager
import trading.timeline.BondTypes
import mn.ResubscribeEvent
import feature.FeatureToggle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.websocket.PlatformHolder
import app.refresh.IRefreshable
import app.live.util.SubscriptionRepository

class DetailMarketFragment :
    DetailBaseFragment<FragmentBondDetailMarketBinding, MarketViewModel>(), IRefreshable {
    /**
     * Owner key for every PlatformHolder registration and SubscriptionRepository unsubscribe in
     * this class. It is the class's simple name, so all instances of this fragment share it.
     */
    private val TAG: String = DetailMarketFragment::class.java.simpleName

    //经纪商答权列表
    private val brokerAuthItems: MutableList<BrokerAuthItem> = mutableListOf()

    //债券key
    private var bondKey: String = ""

    //债券编码
    private var bondCode: String = ""

    //债券名称
    private var bondName: String = ""

    //债券所属市场
    private var listedMarket: String = ""

    //交易类型
    private var marketType = "jjs"

    //行情报价/成交tab，1为报价
    private var tradeTab = 0

    //行情列表选中tab
    private var quoTab: Int = 0

    //成交时间范围,0:今日,1:90天,其他:365天
    private var chartRange: Int = 0

    //今日成交是否过滤
    private var filterEnabled: Boolean = false

    //是否有最优报价权限 false 无权限，true 有权限
    private var bestAuth: Boolean = false

    //经纪商答权是否已返回
    private var brokerAuthLoaded: Boolean = false

    //经纪商答权表 服务端返回答权的经纪商
    private var authedBrokers: MutableList<BrokerAuthItem> = mutableListOf()

    //经纪商答权表 展示的经纪商
    private var brokerAuthList: MutableList<BrokerAuthItem> = mutableListOf()

    //经纪商Id集合
    private var brokerIds: List<String?> = mutableListOf()

    //经济商报价表  服务端返回的经纪商
    private val brokerBboList: MutableList<BondBrokerBean> = mutableListOf()

    //经纪商报价表 展示的经纪商
    private val brokerQuoList: MutableList<BondBrokerBean> = mutableListOf()

    //最优报价集合
    private val bestBrokerList: MutableList<BondBrokerBean> = mutableListOf()

    //是否是Cfets
    private var isCfets = false

    //CFETS 是否答权
    private var cfetsAuthed: Boolean = false

    //市场板块
    private val tabTitles = mutableListOf("全市场", "经纪商")

    //经纪商50报价
    private val broker50List: MutableList<BondBrokerBean> = mutableListOf()

    //经纪商51报价
    private val broker51List: MutableList<BondBrokerBean> = mutableListOf()

    //交易所报价
    private var exchangeQuote: ExchangeQuoteBean? = null

    //流动性
    private var liquidity: JQ54100Bean? = null

    /**
     * Set by onRefresh and cleared only when a today's-deal response reaches the
     * marketTodayDealBean observer, which then reports onRefreshFinished. While it is true,
     * further onRefresh calls do nothing.
     */
    private var refreshing: Boolean = false

    //交易所成交订阅结果
    private val exchangeTradeSubscribeList: MutableList<Any> = mutableListOf()
    //图表报价
    private val quoBboList: MutableList<BondBrokerBean> = mutableListOf()
    //图表成交
    private val exchangeBboList: MutableList<Any> = mutableListOf()
    //图表历史成交
    private val chartHistoryTradeList: MutableList<Any> = mutableListOf()
    //今日成交报价
    private val todayDealBboList: MutableList<BondBrokerBean> = mutableListOf()
    //交易所成交
    private val exchangeTradeList: MutableList<ExchangeTradeChartBean> = mutableListOf()
    //交易所历史成交
    private val exchangeHistoryList: MutableList<Any> = mutableListOf()
    //报价tab,0:全市场,1:经纪商,2:CFETS或交易所
    private var quotationTab = 0


    /**
     * 页面开始
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance. A missing bundle or missing key leaves the
        // field as "". An empty listedMarket then takes the non-CIB branch below.
        arguments?.let {
            bondCode = it.getString("key_bond_detail_frag_code") ?: ""
            bondKey = it.getString("key_bond_detail_frag_key") ?: ""
            bondName = it.getString("key_bond_detail_frag_name") ?: ""
            listedMarket = it.getString("key_bond_detail_frag_market") ?: ""

        }

        // Only "CIB" or "cib" counts as CFETS, so "Cib" or "" takes the exchange path. tabTitles
        // starts with two titles, so the added title is always at index 2, which is the
        // quotationTab value 2 tested throughout. Only the exchange path creates an empty
        // ExchangeQuoteBean, so exchangeQuote is non-null before any exchange push arrives.
        if (listedMarket == "CIB" || listedMarket == "cib") {
            isCfets = true
            tabTitles.add("CFETS")
        } else {
            isCfets = false
            tabTitles.add("交易所")
            exchangeQuote = ExchangeQuoteBean()
        }


    }

    /**
     * 最后销毁
     */
    override fun onDestroy() {
        // Socket topics are released first, while bondKey, listedMarket and the session values are
        // still available to build the unsubscribe requests.
        unsubscribeAll()
        binding.marketTodayDeal.stopAutoRefresh()
        // Clears the toggle that the brief observer may have turned on for a GOV bond.
        FeatureToggle.setEnabled(false)
        super.onDestroy()
        // This undoes the greenrobot registration made in bindObservers, so no push handler runs
        // after this point.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        //最新信息
        viewModel?.getLatest(bondKey, listedMarket)
        //债券基本信息
        viewModel?.getBrief(bondKey, listedMarket)
        // The steps below are the same ones loadData takes for the chart, except that the trade
        // chart goes through requestTradeChart and so respects the chosen range.
        val userId = SessionManager.getUserId()
        // Only the exchange tab (2) of a non-CIB bond, with the quote view (tradeTab 1) selected,
        // uses the exchange BBO endpoint. Its result lands in exchangeBboBean.
        if (quotationTab == 2 && tradeTab == 1 && !isCfets) {
            viewModel?.getExchangeBBo(
                userId,
                bondKey,
                listedMarket,
                "jys",
                "bbo"
            )
        } else {
            // Example: a bond whose listedMarket is not CIB, with quotationTab 2, gives
            // "exchange". Tab 0 or 1 always gives "cib", whatever the market.
            val bottomTabIndex = if (quotationTab == 0 || quotationTab == 1) "cib" else if (isCfets) "cfets" else "exchange"
            if (tradeTab == 1) {
                viewModel?.getChartBbo(
                    bondKey,
                    listedMarket,
                    bottomTabIndex,
                    "bbo"
                )
            } else {
                requestTradeChart(bottomTabIndex)
            }
        }

        // The bondBrokerBean observer rebuilds brokerQuoList against the current brokerAuthList,
        // so the display follows whichever broker auth was loaded last.
        viewModel?.getBondBrokerBbo(bondKey, listedMarket)
        // bestAuth only becomes true once the permission observer has seen permission "1".
        if (bestAuth) {
            viewModel?.getBondBboBest(bondKey, listedMarket)
        }
        // This response reaches the marketTodayDealBean observer, which clears refreshing and ends
        // a pull-to-refresh started by onRefresh.
        viewModel?.getTrade(
            userId,
            bondKey, listedMarket, marketType, filterEnabled
        )
    }

    override fun onRefresh() {
        // Ignores overlapping pulls until the today's-deal response of the current one has
        // arrived.
        if (refreshing) return
        refreshing = true
        refreshData()

    }


    override fun isRefreshEnabled(): Boolean {
        // Uses the IRefreshable implementation explicitly, rather than any version inherited
        // through DetailBaseFragment.
        return super<IRefreshable>.isRefreshEnabled()
    }

    /**
     * Unlike loadData and the quote observers, this sends all seven subscriptions without checking
     * isRegistered or isCfets. Each successful response is registered again by its subscribe
     * observer. It is triggered by ResubscribeEvent.
     */
    private fun subscribeAll() {
        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        val mac = SessionManager.getMac()
        viewModel?.subscribeBrokerBbo(
            token, bondKey, listedMarket
        )
        // This is the only subscription sent without a token or user id.
        viewModel?.subscribeBrokerBboBest(
            bondKey, listedMarket
        )
        viewModel?.subscribeCfetsBbo(
            userId, token, bondKey, listedMarket
        )
        viewModel?.subscribeCfetsTrade(
            userId, token, bondKey, listedMarket
        )
        viewModel?.subscribeExchangeBbo(
            userId, token, mac, bondKey, listedMarket
        )
        viewModel?.subscribeExchangeTrade(
            token, bondKey, listedMarket
        )
        viewModel?.subscribeTrade(
            userId, token, mac, bondKey, listedMarket
        )

    }


    override fun getLayoutId(): Int {
        // Layout whose cards are reached through binding as headerCard, quotationCard, tradeCard
        // and marketTodayDeal.
        return R.layout.fragment_bond_detail_market

    }

    override fun initViews() {
        //处理重新订阅信号
        eventbus.EventBus.events(ResubscribeEvent::class.java).collectWhenStarted {
            // This collects the app's own eventbus.EventBus flow, which is separate from the
            // greenrobot bus registered in bindObservers.
            LogUtils.v("EventBus 收到重新订阅信号: $it")
            subscribeAll()
        }
        viewModel?.userProfileBean?.observe(viewLifecycleOwner) {
            // A null response or null content is ignored. Otherwise the profile is saved as JSON,
            // and the level request uses "" for any missing id, name or company.
            val profile = it?.content ?: return@observe
            //存储用户信息
            PreferenceStore.getInstance().putString("user_profile", Gson().toJson(profile))
            //获取用户等级
            viewModel?.getUserLevel(
                profile.userId ?: "", profile.username ?: "", profile.companyId ?: ""
            )
        }


        viewModel?.userMemberLevelBean?.observe(viewLifecycleOwner) {
            val level = it?.content ?: return@observe
            //存储用户等级
            PreferenceStore.getInstance().putString("user_member_level", Gson().toJson(level))
            // Example: memberDesc "试用会员" gives false. A null memberDesc makes contains return
            // null, which is not true, so the user counts as a full member.
            level.fullMember = level.memberDesc?.contains("试用") != true
            binding.tradeCard.setFullMember(level.fullMember)
        }

        viewModel?.marketLatestBean?.observe(viewLifecycleOwner) {
            val latest = it?.content ?: return@observe
            // Header latest data comes from getLatest, which loadData and refreshData both send.
            binding.headerCard.setLatestData(latest)
        }
        viewModel?.marketBriefBean?.observe(viewLifecycleOwner) {
            val brief = it?.content ?: return@observe
            binding.headerCard.setBriefData(brief)
            val bondType = brief.bondType ?: ""
            // The toggle is on only for a bondType equal to "GOV" ignoring case, so "gov" also
            // enables it. A null bondType disables it.
            FeatureToggle.setEnabled(bondType.equals("GOV", true))
        }

        viewModel?.bestPermissionBean?.observe(viewLifecycleOwner) {
            val permission = it?.content ?: return@observe
            //为1时有最优报价权限
            if (permission.qeubeebrokerbq == "1") {
                // bestAuth is never reset here, so a later response without permission leaves it
                // true.
                bestAuth = true
            }
            binding.quotationCard.setBestAuth(bestAuth)
            // Best quotes are fetched as soon as permission is known. The bondBboBestBean observer
            // then subscribes to pushes.
            if (bestAuth) viewModel?.getBondBboBest(
                bondKey, listedMarket
            )

        }

        // Reached only for CIB bonds, because loadData calls getCfetsAuth only when isCfets is
        // true.
        viewModel?.cfetsAuthBean?.observe(viewLifecycleOwner) {
            val userId = SessionManager.getUserId()
            //获取经纪商答权
            viewModel?.getBondBrokerAuth(
                userId,
                listedMarket, bondKey
            )

            val cfetsAuth = it?.content ?: return@observe
            // Only an explicit true grants CFETS auth; null or false gives false. On a null
            // response the previous value is kept, because of the early return above.
            cfetsAuthed = cfetsAuth.auth == true
        }


        viewModel?.brokerAuthBean?.observe(viewLifecycleOwner) {
            val authBean = it?.content ?: return@observe
            authedBrokers.clear()
            // Null entries are dropped. A null authList leaves authedBrokers empty, which makes
            // every broker unauthorised.
            authBean.authList?.filterNotNull()?.toMutableList()?.let { it1 -> authedBrokers.addAll(it1) }
            val tempList = mutableListOf<BrokerAuthItem>()
            // tempList holds the same BrokerAuthItem objects as the catalogue, so the auth flags
            // below are written onto the catalogue items themselves.
            tempList.addAll(brokerAuthItems)
            // Matching is by brokerCode. Example: authList codes "2" and "5" give brokerAuthList
            // [2, 5] in catalogue order and brokerIds ["2", "5"]. These ids gate later broker
            // pushes and trade pushes.
            tempList.forEach { item ->
                item.auth = authedBrokers.any { it.brokerCode == item.brokerCode }
            }
            brokerAuthList.clear()
            brokerAuthList.addAll(tempList.filter {
                it.auth
            })
            brokerIds = brokerAuthList.map {
                it.brokerCode
            }.toMutableList()

            // Set only after brokerAuthList and brokerIds are rebuilt, so the card never sees
            // loaded=true with stale lists.
            brokerAuthLoaded = true
            val userId = SessionManager.getUserId()
            // Both routes end in getBondBrokerBbo, because the cfetsBboBean observer always
            // requests broker quotes after it runs.
            if (cfetsAuthed) {
                viewModel?.getCfetsBbo(
                    userId, bondKey, listedMarket
                )
            } else {
                viewModel?.getBondBrokerBbo(bondKey, listedMarket)
            }

        }


        viewModel?.cfetsBboBean?.observe(viewLifecycleOwner) {
            val cfetsBboList = it?.content
            if (cfetsBboList != null) {
                if (cfetsBboList.isNotEmpty()) {
                    val userId = SessionManager.getUserId()
                    val token = SessionManager.getToken()
                    //订阅CFETS报价
                    if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondcbbo")) {
                        viewModel?.subscribeCfetsBbo(
                            userId, token, bondKey, listedMarket
                        )
                    }
                    //订阅CFETS成交
                    if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondctrade")) {
                        viewModel?.subscribeCfetsTrade(
                            userId, token, bondKey, listedMarket
                        )
                    }
                }
                // The two lists are rebuilt only when the response has content. Rows whose
                // brokerId is neither "50" nor "51" are skipped.
                broker50List.clear()
                broker51List.clear()
                for (bean in cfetsBboList.filterNotNull()) {
                    if (bean.brokerId == "50") {
                        broker50List.add(bean)
                    } else if (bean.brokerId == "51") {
                        broker51List.add(bean)
                    }
                }
            }
            // Runs even for null content, so broker quotes still load after a failed CFETS quote
            // request.
            viewModel?.getBondBrokerBbo(bondKey, listedMarket)
        }
        viewModel?.cfetsBboSubscribeBean?.observe(viewLifecycleOwner) {
            if (it?.content == null) return@observe
            // The topic is recorded only when the response has content and success is true, so a
            // failed subscribe is tried again on the next qualifying response.
            if (it.success) PlatformHolder.requireInstance().register(
                "visitor_ws_url",
                TAG,
                "bondcbbo"
            )
        }
        viewModel?.cfetsTradeSubscribeBean?.observe(viewLifecycleOwner) {
            if (it?.content == null) return@observe
            if (it.success) PlatformHolder.requireInstance().register(
                "visitor_ws_url",
                TAG,
                "bondctrade"
            )
        }

        viewModel?.bondBrokerBean?.observe(viewLifecycleOwner) {
            val brokerList = it?.content ?: return@observe
            if (brokerList.isNotEmpty()) {
                val token = SessionManager.getToken()
                // The broker quote subscription is sent only when the server returned at least one
                // quote.
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondbbo")) {
                    viewModel?.subscribeBrokerBbo(token, bondKey, listedMarket)
                }
            }
            brokerBboList.clear()
            brokerBboList.addAll(brokerList.filterNotNull())
            brokerQuoList.clear()
            // brokerQuoList gets one row per authorised broker, in brokerAuthList order. Example:
            // authorised brokers [2, 5] with a server quote only for "5" give [placeholder "2",
            // quote "5"]. If several quotes share a brokerId, first picks the earliest one.
            brokerAuthList.forEach { item ->
                if (brokerBboList.any {
                        item.brokerCode == it.brokerId
                    }) {
                    brokerQuoList.add(brokerBboList.first {
                        item.brokerCode == it.brokerId
                    })
                } else {
                    // The placeholder carries the broker code as its brokerId, so a later push for
                    // that broker replaces it in onBrokerBboBeanPost.
                    brokerQuoList.add(BondBrokerBean(item.brokerCode))
                }
            }
            // Uses whatever CFETS lists and exchangeQuote are cached at this moment. Later pushes
            // rebind with the same set of arguments.
            binding.quotationCard.bindBrokerList(
                isCfets,
                cfetsAuthed,
                brokerAuthList,
                brokerQuoList,
                broker50List,
                broker51List,
                exchangeQuote,
                brokerAuthLoaded
            )


        }
        //最优报价
        viewModel?.bondBboBestBean?.observe(viewLifecycleOwner) {
            val bestMap = it?.content ?: return@observe
            // The map is keyed by "bondKey.listedMarket"; for example, bondKey "K1" on market "SH"
            // gives "K1.SH". A missing key returns early and keeps the previous bestBrokerList and
            // card.
            val bestList = bestMap[bondKey + "." + listedMarket]?.filterNotNull()?.toMutableList() ?: return@observe
            //有最优报价时订阅推送
            if (bestList.isNotEmpty() && SessionManager.getToken().isNotEmpty()) {
                // This subscribe is repeated on every non-empty response, with no isRegistered
                // check.
                viewModel?.subscribeBrokerBboBest(bondKey, listedMarket)
            }
            bestBrokerList.clear()
            bestBrokerList.addAll(bestList)
            // Only the first best quote is shown. An empty list leaves the card's earlier best
            // quote in place.
            if (bestBrokerList.isNotEmpty()) {
                binding.quotationCard.setBestBean(bestBrokerList.first())
            }


        }

        //以下属于图表
        viewModel?.chartBboBean?.observe(viewLifecycleOwner) {
            val chartList = it?.content ?: return@observe
            quoBboList.clear()
            // The stored copy and the displayed copy are separate reversed lists. onQuoTabChanged
            // later shows quoBboList again without a new request.
            quoBboList.addAll(chartList.filterNotNull().reversed())
            binding.tradeCard.setBboData(chartList.filterNotNull().reversed().toMutableList())
        }
        viewModel?.exchangeBboBean?.observe(viewLifecycleOwner) {
            val report = it?.content?.list ?: return@observe
            todayDealBboList.clear()
            if (report.isNotEmpty()) {
                // Walking from the last index down reverses the server order, the same as the
                // reversed() calls in the other chart observers. Null rows are skipped.
                for (i in report.size - 1 downTo 0) {
                    val bean = report[i]
                    bean?.let {
                        val brokerId = it.brokerId
                        val bidPrice = it.bidPrice
                        val ofrPrice = it.ofrPrice
                        val ofrCount = it.ofrCount
                        val bidCount = it.bidCount
                        val bidException = it.bidException
                        val ofrException = it.ofrException
                        // A missing or non-numeric time becomes 0L before formatting.
                        val time = CommonUtils.formatTimestamp(it.time?.toLongOrNull() ?: 0L, "HH:mm:ss")
                        val updateDateTime = CommonUtils.formatTimestamp(it.time?.toLongOrNull() ?: 0L, "yyyy-MM-dd HH:mm:ss")
                        val ofrNetPrice = CommonUtils.parseDoubleSafe(it.ofrNetPrice)
                        val bidNetPrice = CommonUtils.parseDoubleSafe(it.bidNetPrice)

                        val bondBrokerBean = BondBrokerBean(
                            brokerId,
                            bidVolume = bidCount,
                            bid = bidPrice,
                            ofr = ofrPrice,
                            ofrVolume = ofrCount,
                            updateTime = time,
                            updateDateTime = updateDateTime,
                            bidCleanPrice = bidNetPrice,
                            ofrCleanPrice = ofrNetPrice,
                            bidException = bidException,
                            ofrException = ofrException
                        )
                        todayDealBboList.add(bondBrokerBean)

                    }
                }

            }
            // Called even for an empty report, so the chart then shows an empty list.
            binding.tradeCard.setBboData(todayDealBboList)
        }
        viewModel?.exchangeTradeBean?.observe(viewLifecycleOwner) {
            val exchangeTradeDealBeans = it?.content ?: return@observe
            exchangeTradeList.clear()
            // exchangeTradeList is the list that onExchangeTradeBeanPost appends to, so its last
            // element is the newest point.
            exchangeTradeList.addAll(exchangeTradeDealBeans.filterNotNull().reversed().toMutableList())
            // setDealData takes today's CIB/CFETS trades in its first slot, history in the second
            // and exchange trades in the third. Only the slot for this response is filled.
            binding.tradeCard.setDealData(null, null, exchangeTradeDealBeans.filterNotNull().reversed().toMutableList(), quotationTab, isCfets)
        }
        viewModel?.exchangeHistoryTradeBean?.observe(viewLifecycleOwner) {
            val historyList = it?.content ?: return@observe
            exchangeHistoryList.clear()
            exchangeHistoryList.addAll(historyList.filterNotNull().reversed().toMutableList())
            // The history slot is the same for both exchange and CIB/CFETS history.
            binding.tradeCard.setDealData(
                null,
                historyList.filterNotNull().reversed().toMutableList(),
                null,
                quotationTab,
                isCfets
            )
        }
        viewModel?.chartBboTradeBean?.observe(viewLifecycleOwner) {
            val tradeList = it?.content ?: return@observe
            exchangeBboList.clear()
            exchangeBboList.addAll(tradeList.filterNotNull().reversed())
            // The first slot holds today's trades from getChartBboTrade, which is used for the
            // "cib" and "cfets" charts.
            binding.tradeCard.setDealData(tradeList.filterNotNull().reversed().toMutableList(), null, null, quotationTab, isCfets)
        }
        viewModel?.chartHistoryTradeBean?.observe(viewLifecycleOwner) {
            val historyList = it?.content ?: return@observe
            chartHistoryTradeList.clear()
            chartHistoryTradeList.addAll(historyList.filterNotNull().reversed().toMutableList())
            binding.tradeCard.setDealData(
                null,
                historyList.filterNotNull().reversed().toMutableList(),
                null,
                quotationTab,
                isCfets
            )
        }

        //以下展示今日成交列表
        viewModel?.marketTodayDealBean?.observe(viewLifecycleOwner) {
            // Any today's-deal response, even one with null content, finishes a pending
            // pull-to-refresh.
            binding.marketTodayDeal.bindData(it?.content, marketType)
            if (refreshing) {
                refreshing = false
                callback?.onRefreshFinished()
            }

        }
        viewModel?.todayDealSubscribeBean?.observe(viewLifecycleOwner) {
            if (it?.content == null) return@observe
            // Here the content is itself the success flag, unlike the other subscribe observers,
            // which read success.
            if (it.content == true) PlatformHolder.requireInstance().register(
                "visitor_ws_url",
                TAG,
                "qbmobilebond_trade"
            )
        }

        //以下属于行情
        viewModel?.exchangeBboSubscribeBean?.observe(viewLifecycleOwner) {
            if (it?.content == null) return@observe
            if (it.success) {
                // The first quote from the subscribe response becomes exchangeQuote. The card
                // shows it at the next bindBrokerList.
                if (!it.content.isNullOrEmpty()) exchangeQuote = it.content?.first()
                PlatformHolder.requireInstance().register(
                    "visitor_ws_url",
                    TAG,
                    "bondxquote"
                )
            }

        }
        viewModel?.exchangeTradeSubscribeBean?.observe(viewLifecycleOwner) {
            if (it?.content == null) return@observe
            if (it.success) {
                exchangeTradeSubscribeList.clear()
                // Null entries are dropped before the list is replaced.
                it.content?.filterNotNull()?.toMutableList()?.let { list -> exchangeTradeSubscribeList.addAll(list) }
                PlatformHolder.requireInstance().register(
                    "visitor_ws_url",
                    TAG,
                    "bondxtrade"
                )
            }

        }
        viewModel?.brokerBboSubscribeBean?.observe(viewLifecycleOwner) {
            // This checks only the wrapper for null, so a successful response without content
            // still registers the topic.
            if (it == null) return@observe
            if (it.success) PlatformHolder.requireInstance().register(
                "visitor_ws_url",
                TAG,
                "bondbbo"
            )

        }

    }


    override fun bindObservers() {
        // Registers the @Subscribe handlers below. onDestroy unregisters them.
        EventBus.getDefault().register(this)
        // Shows any liquidity that updateLiquidity stored before the views were bound.
        binding.headerCard.setLiquidityData(liquidity)
        // Clearing first keeps the catalogue at exactly six items if this runs more than once.
        brokerAuthItems.clear()

        (1..6).forEachIndexed { _, brokerCode ->
            when (brokerCode) {
                // Codes are stored as the strings "1" to "6". The broker-auth observer compares
                // them with brokerCode, and the broker-quote observer compares them with brokerId.
                1 -> {
                    brokerAuthItems.add(BrokerAuthItem(brokerCode.toString(), "国利"))
                }

                2 -> {
                    brokerAuthItems.add(BrokerAuthItem(brokerCode.toString(), "国际"))

                }

                3 -> {
                    brokerAuthItems.add(BrokerAuthItem(brokerCode.toString(), "中诚"))

                }

                4 -> {
                    brokerAuthItems.add(BrokerAuthItem(brokerCode.toString(), "平安"))

                }

                5 -> {
                    brokerAuthItems.add(BrokerAuthItem(brokerCode.toString(), "信唐"))
                }

                6 -> {
                    brokerAuthItems.add(BrokerAuthItem(brokerCode.toString(), "上田"))
                }

            }
        }
        // tabTitles has three entries by now, because onCreate added the third.
        binding.quotationCard.bindTitles(tabTitles)
        binding.quotationCard.setOnMarketQuoLongClick(object : MarketQuotationCard.MarketQuoLongClickListener {
            override fun onItemLongClick(bean: BondBrokerBean) {
                // A long press on a quote row copies that row's text to the clipboard.
                copyBrokerBbo(
                    requireActivity(),
                    bean
                )
            }

        })
        //报价tab变化
        binding.quotationCard.setOnQuotationTabChangeListener { tabType ->
            onQuotationTabChanged(tabType)
        }
        binding.tradeCard.setOnTradeTabChangeListener { tabIndex ->
            onTradeTabChanged(tabIndex)
        }
        //行情tab变化
        binding.tradeCard.setOnQuoTabChangeListener { quoIndex ->
            onQuoTabChanged(quoIndex)
        }
        binding.tradeCard.setOnDealTabChangeListener { dealIndex ->
            onDealTabChanged(dealIndex)
        }

        //今日成交过滤回调
        binding.marketTodayDeal.setOnFilterChangeListener(object : MarketTodayDealCard.OnFilterChangeListener {
            override fun onFilterChanged(enabled: Boolean) {
                // The new filter value also stops pushed quotes from being added to the list while
                // it is on, as the push handlers check filterEnabled.
                filterEnabled = enabled
                val userId = SessionManager.getUserId()
                viewModel?.getTrade(
                    userId,
                    bondKey,
                    listedMarket,
                    marketType,
                    filterEnabled
                )

            }

        })
        //今日成交长按复制
        binding.marketTodayDeal.setOnTodayDealItemLongClick(object :
            MarketTodayDealCard.OnTodayDealItemLongClickListener {
            override fun onItemLongClick(bean: TodayDealItem) {
                // A long press on a deal row copies it, with price formatting that depends on the
                // current marketType.
                copyTodayDealItem(requireActivity(), bean)
            }

        })
        //今日成交进入全部列表
        binding.marketTodayDeal.setOnMoreListener {
            // Opens the full deal list with the current identifiers, marketType and authorised
            // broker ids.
            openTodayDealActivity()
        }
    }

    /**
     *  报价tab变化监听
     *
     */
    private fun onQuotationTabChanged(tabIndex: Int) {
        // Tab 2 means CFETS for a CIB bond and the exchange for any other bond. This is the third
        // title added in onCreate.
        quotationTab = tabIndex
        // Example: tab 2 on a CIB bond gives "cfets", tab 2 on another market gives "jys", and
        // tabs 0 and 1 give "jjs". marketType is then passed to getTrade and to every addDealItem
        // call.
        marketType = when (tabIndex) {
            0, 1 -> {
                "jjs"
            }

            else -> {
                if (isCfets) "cfets" else "jys"
            }
        }
        // Rebinding from the cached lists switches the card at once, without waiting for a new
        // response.
        binding.quotationCard.bindBrokerList(
            isCfets,
            cfetsAuthed,
            brokerAuthList,
            brokerQuoList,
            broker50List,
            broker51List,
            exchangeQuote,
            brokerAuthLoaded
        )
        val userId = SessionManager.getUserId()

        // marketType is "jys" here for a non-CIB bond on tab 2, the same value the other callers
        // pass as a literal.
        if (quotationTab == 2 && tradeTab == 1 && !isCfets) {
            viewModel?.getExchangeBBo(
                userId,
                bondKey,
                listedMarket,
                marketType,
                "bbo"
            )
        } else {
            val bottomTabIndex =
                if (quotationTab == 0 || quotationTab == 1) "cib" else if (isCfets) "cfets" else "exchange"
            if (tradeTab == 1) viewModel?.getChartBbo(
                bondKey,
                listedMarket,
                bottomTabIndex,
                "bbo"
            ) else {
                requestTradeChart(bottomTabIndex)
            }
        }
        // The deal list is fetched again because marketType may have changed.
        viewModel?.getTrade(
            userId,
            bondKey,
            listedMarket,
            marketType,
            filterEnabled
        )
    }

    /**
     *  切换行情中报价成交tab
     */
    private fun onTradeTabChanged(tabIndex: Int) {
        tradeTab = tabIndex
        // Same exchange-quote condition as in refreshData and onQuotationTabChanged.
        if (quotationTab == 2 && tradeTab == 1 && !isCfets) {
            val userId = SessionManager.getUserId()
            viewModel?.getExchangeBBo(
                userId,
                bondKey,
                listedMarket,
                "jys",
                "bbo"
            )
            // Today's deals are refetched only in this branch. Switching to any other chart leaves
            // the deal list as it is.
            viewModel?.getTrade(
                userId,

                bondKey,
                listedMarket,
                marketType,
                filterEnabled
            )
        } else {
            val bottomTabIndex =
                if (quotationTab == 0 || quotationTab == 1) "cib" else if (isCfets) "cfets" else "exchange"
            if (tradeTab == 1) viewModel?.getChartBbo(
                bondKey,
                listedMarket,
                bottomTabIndex,
                "bbo"
            ) else {
                requestTradeChart(bottomTabIndex)
            }
        }
    }

    /**
     *  切换行情，bbo
     */
    private fun onQuoTabChanged(index: Int) {
        quoTab = index
        // No request is sent. The cached chart list that fits the current tabs is shown again.
        if (quotationTab == 2 && tradeTab == 1 && !isCfets) {
            binding.tradeCard.setBboData(todayDealBboList)
        } else {
            binding.tradeCard.setBboData(quoBboList)
        }

    }

    /**
     *  切换行情，日期
     */
    private fun onDealTabChanged(index: Int) {
        // Example: index 1 requests 90 days of history, and index 2 or higher requests 365 days.
        chartRange = index
        val bottomTabIndex =
            if (quotationTab == 0 || quotationTab == 1) "cib" else if (isCfets) "cfets" else "exchange"
        requestTradeChart(bottomTabIndex)
    }

    /** Asks for the deal chart of the chosen range: today's deals, or 90 or 365 days of history. */
    private fun requestTradeChart(bottomTabIndex: String) {
        if (chartRange == 0) {
            // Exchange charts use their own endpoints. Example: chartRange 2 with "cfets" calls
            // getChartHistoryTrade with "cfets" and "365".
            if (bottomTabIndex == "exchange") viewModel?.getExchangeChartTrade(
                bondKey,
                listedMarket
            ) else {
                viewModel?.getChartBboTrade(
                    bondKey,
                    listedMarket,
                    bottomTabIndex,
                    "trade"
                )
            }
        } else {
            if (bottomTabIndex == "exchange") viewModel?.getExchangeChartHistoryTrade(
                bondKey,
                listedMarket,
                if (chartRange == 1) "90" else "365"
            ) else {
                viewModel?.getChartHistoryTrade(
                    bondKey,
                    listedMarket,
                    bottomTabIndex,
                    if (chartRange == 1) "90" else "365"
                )
            }
        }
    }

    override fun loadData() {
        // Starts the chain that goes from profile to member level, which sets the trade card's
        // full-member flag.
        viewModel?.getUserInfo()
        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        val mac = SessionManager.getMac()
        //最新信息
        viewModel?.getLatest(bondKey, listedMarket)
        //债券基本信息
        viewModel?.getBrief(bondKey, listedMarket)
        //获取最优报价权限
        viewModel?.getBestPermission(userId)
        //获取答权信息
        if (isCfets) {
            // Broker auth for CIB bonds is requested by the cfetsAuthBean observer after this
            // response.
            viewModel?.getCfetsAuth(userId)
        } else {
            // Non-CIB bonds request broker auth directly and subscribe to exchange quotes and
            // trades here. CFETS topics are subscribed only after CFETS quotes arrive.
            viewModel?.getBondBrokerAuth(userId, listedMarket, bondKey)
            if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondxquote")) {
                viewModel?.subscribeExchangeBbo(
                    userId, token, mac, bondKey, listedMarket
                )
            }
            if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondxtrade")) {
                viewModel?.subscribeExchangeTrade(
                    token, bondKey, listedMarket
                )
            }
        }

        //订阅成交
        if (userId.isNotEmpty() && token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "qbmobilebond_trade")) {
            // The trade subscription also needs a user id, unlike the quote subscriptions.
            viewModel?.subscribeTrade(
                userId, token, mac, bondKey, listedMarket
            )
        }



        //以下属于行情
        if (quotationTab == 2 && tradeTab == 1 && !isCfets) {
            viewModel?.getExchangeBBo(
                userId,
                bondKey,
                listedMarket,
                "jys",
                "bbo"
            )

        } else {

            // On first load, quotationTab and tradeTab are 0, so this gives "cib" and the today
            // trade chart.
            val bottomTabIndex =
                if (quotationTab == 0 || quotationTab == 1) "cib" else if (isCfets) "cfets" else "exchange"
            if (tradeTab == 1) viewModel?.getChartBbo(
                bondKey,
                listedMarket,
                bottomTabIndex,
                "bbo"
            ) else {

                // Unlike requestTradeChart, this always calls getChartBboTrade, even when
                // bottomTabIndex is "exchange".
                viewModel?.getChartBboTrade(
                    bondKey,
                    listedMarket,
                    bottomTabIndex,
                    "trade"
                )
            }

        }

        //获取今日成交分页
        viewModel?.getTrade(
            userId,
            bondKey, listedMarket, marketType, filterEnabled
        )

    }

    /**
     * cfets报价
     */
    private fun handleCfetsBbo(cfetsBbo: CFETSBboBean) {
        // Nullable numeric values are turned into strings before parseDoubleSafe, and YTM values
        // are kept as strings.
        val brokerBondPriceBean = BondBrokerBean(
            cfetsBbo.brokerId,
            cfetsBbo.bidVolume,
            cfetsBbo.bid,
            cfetsBbo.ofr,
            cfetsBbo.ofrVolume,
            bidVolumeValue = CommonUtils.parseDoubleSafe(cfetsBbo.bidVolumeValue.toString()),
            bidValue = cfetsBbo.bidValue,
            ofrVolumeValue = CommonUtils.parseDoubleSafe(cfetsBbo.ofrVolumeValue.toString()),
            ofrValue = cfetsBbo.ofrValue,
            bidBarginFlag = cfetsBbo.bidBarginFlag,
            ofrBarginFlag = cfetsBbo.ofrBarginFlag,
            bidPriceComment = cfetsBbo.bidPriceComment,
            ofrPriceComment = cfetsBbo.ofrPriceComment,
            bidYtm = cfetsBbo.bidYtm.toString(),
            ofrYtm = cfetsBbo.ofrYtm.toString(),
            updateTime = cfetsBbo.updateTime,
            updateDateTime = cfetsBbo.updateDateTime,

            latestTransaction = cfetsBbo.latestTransaction,
            latestTransactionValue = CommonUtils.parseDoubleSafe(cfetsBbo.latestTransactionValue.toString()),
            bidInstitutions = cfetsBbo.bidInstitutions,
            ofrInstitutions = cfetsBbo.ofrInstitutions,
            ofrCleanPrice = cfetsBbo.ofrCleanPrice,
            bidCleanPrice = cfetsBbo.bidCleanPrice,
            bidException = cfetsBbo.bidException,
            ofrException = cfetsBbo.ofrException
        )
        // The newest push goes to the front for brokerId "50" or "51"; both branches have the same
        // effect on an empty list. A quote for any other broker leaves both lists unchanged but
        // still rebinds the card.
        if (brokerBondPriceBean.brokerId == "50") {
            if (broker50List.isEmpty()) {
                broker50List.add(brokerBondPriceBean)
            } else {
                broker50List.add(0, brokerBondPriceBean)
            }

        } else if (brokerBondPriceBean.brokerId == "51") {
            if (broker51List.isEmpty()) {
                broker51List.add(brokerBondPriceBean)
            } else {
                broker51List.add(0, brokerBondPriceBean)
            }
        }
        // Rebinds every push, so the quote card always shows the latest CFETS rows.
        binding.quotationCard.bindBrokerList(
            isCfets,
            cfetsAuthed,
            brokerAuthList,
            brokerQuoList,
            broker50List,
            broker51List,
            exchangeQuote,
            brokerAuthLoaded
        )
        //更新今日成交Bbo,需要校验是否存在答权信息里面
        if (quotationTab == 2 && isCfets) {
            // The quote goes into today's deals only on the CFETS tab, with a broker id and a
            // timestamp, while the filter is off, and only from an authorised broker or broker
            // "50" or "51".
            if (!brokerBondPriceBean.brokerId.isNullOrEmpty() && !brokerBondPriceBean.updateDateTime.isNullOrEmpty() && !filterEnabled && (brokerIds.contains(
                    brokerBondPriceBean.brokerId
                ) || brokerBondPriceBean.brokerId == "50" || brokerBondPriceBean.brokerId == "51")
            ) binding.marketTodayDeal.addDealItem(cfetsBbo, marketType)

            // The chart takes the quote on the CFETS tab even when the deal list skipped it.
            binding.tradeCard.updateQuoData(brokerBondPriceBean)
        }

    }


    /**
     * 更新流动性
     */
    fun updateLiquidity(bean: JQ54100Bean) {
        // The value is stored so that bindObservers can show it again. The view update is posted
        // to the main thread, so callers may be on any thread.
        liquidity = bean
        runOnMainThread {
            binding.headerCard.setLiquidityData(bean)
        }

    }

    /**
     * 取消订阅
     */
    private fun unsubscribeAll() {
        // Best-quote pushes are always released. All other topics are released only when both a
        // user id and a token are present.
        viewModel?.unsubscribeBrokerBboBest()
        val userId: String = SessionManager.getUserId()
        val token: String = SessionManager.getToken()
        val mac: String = SessionManager.getMac()
        if (userId.isNotEmpty() && token.isNotEmpty()) {
            // Every topic follows this pattern: if it is registered on any channel, ask the server
            // to unsubscribe for TAG; otherwise only drop the local registration. Requests use the
            // current "bondKey.listedMarket", so they follow any change made by
            // onBondInfoUpdateEventPost.
            if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel(
                    "visitor_ws_url",
                    TAG,
                    "bondbbo"
                )
            ) SubscriptionRepository.unsubscribeBrokerBbo(
                TAG,
                BestQuoteSubscriptionReq(token, "$bondKey.$listedMarket")
            ) else PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondbbo")
            if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel(
                    "visitor_ws_url",
                    TAG,
                    "bondcbbo"
                )
            ) SubscriptionRepository.unsubscribeCbbo(
                TAG,
                CfetsSubscriptionReq(userId, token, "$bondKey.$listedMarket", listedMarket)
            ) else PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondcbbo")
            if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel(
                    "visitor_ws_url",
                    TAG,
                    "bondctrade"
                )
            ) SubscriptionRepository.unsubscribeCTrade(
                TAG,
                CfetsSubscriptionReq(userId, token, "$bondKey.$listedMarket", listedMarket)
            ) else PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondctrade")
            if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel(
                    "visitor_ws_url",
                    TAG,
                    "bondxquote"
                )
            ) SubscriptionRepository.unsubscribeXQuote(
                TAG,
                ExchangeSubscriptionReq(token, "$bondKey.$listedMarket")
            ) else PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondxquote")
            if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel(
                    "visitor_ws_url",
                    TAG,
                    "bondxtrade"
                )
            ) SubscriptionRepository.unsubscribeXTrade(
                TAG,
                ExchangeSubscriptionReq(token, "$bondKey.$listedMarket")
            ) else PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondxtrade")
            if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel(
                    "visitor_ws_url",
                    TAG,
                    "qbmobilebond_trade"
                )
            ) SubscriptionRepository.unsubscribeBondTrade(
                TAG,
                bondKey,
                listedMarket,
                userId,
                token,
                mac
            ) else PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "qbmobilebond_trade")

        }


    }

    /**
     * 打开今日成交
     */
    private fun openTodayDealActivity() {
        // Broker ids go as an array of nullable strings, so the deal screen gets the same
        // authorised set.
        val intent = Intent(context, BondDetailTodayDealActivity::class.java)
        intent.putExtra("key_bond_detail_key", bondKey)
        intent.putExtra("key_bond_detail_listed_market", listedMarket)
        intent.putExtra("key_bond_detail_market_type", marketType)
        intent.putExtra("key_bond_detail_name", bondName)
        intent.putExtra(
            "key_bond_detail_broker_ids",
            brokerIds.toTypedArray()
        )
        startActivity(intent)
    }

    /**
     * 复制今日成交
     */
    private fun copyTodayDealItem(context: Context, todayDealItem: TodayDealItem) {
        var content: String
        // Only exchange deals ("jys") are shown with the price variant picked by the
        // displayBidPrice and displayOfrPrice helpers.
        val canOperatePrice = marketType == "jys"
        val bidPrice = todayDealItem.displayBidPrice(canOperatePrice)
        // Quote updates are copied as bid/offer prices and bid/offer volumes. Trades are copied as
        // one price and the deal type. Fields are separated by three spaces, and an unknown broker
        // id becomes "--".
        if (todayDealItem.isQuoteUpdate) {
            val fixedBidPrice = bidPrice.formatTickPrice()
            val fixedOfrPrice = todayDealItem.displayOfrPrice(canOperatePrice).formatTickPrice()
            val bidCount = todayDealItem.bidCount.formatTickVolume()
            val ofrCount = todayDealItem.ofrCount.formatTickVolume()
            content =
                "$bondCode   $bondName   ${fixedBidPrice}/${fixedOfrPrice}   ${bidCount}/${ofrCount}   ${BondTypes.getBrokerNames()[todayDealItem.brokerId]
                    ?: "--"}   ${CommonUtils.formatTimestamp(todayDealItem.time?.toLong() ?: 0L)}"

        } else {
            content =
                "$bondCode   $bondName   ${bidPrice ?: "--"}   ${todayDealItem.type}   ${BondTypes.getBrokerNames()[todayDealItem.brokerId]
                    ?: "--"}   ${CommonUtils.formatTimestamp(todayDealItem.time?.toLong() ?: 0L)}"
        }
        // Only the clipboard work is guarded. Any failure there shows a retry toast instead of
        // crashing.
        try { // Gets a handle to the clipboard service.
            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Creates a new text clip to put on the clipboard.
            val clip = ClipData.newPlainText("债券报价成交", content)

            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(context, "复制失败，请重试", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * 复制经纪商报价
     */
    private fun copyBrokerBbo(context: Context, bondBBOBean: BondBrokerBean) {
        // Example layout: "code   name   bid/ofr   bidVolume/ofrVolume   broker   time", where
        // each null value becomes "--".
        val content =
            "$bondCode   $bondName   ${bondBBOBean.bid ?: "--"}/${bondBBOBean.ofr ?: "--"}   ${bondBBOBean.bidVolume
                ?: "--"}/${bondBBOBean.ofrVolume ?: "--"}   ${bondBBOBean.brokerName
                ?: "--"}   ${bondBBOBean.updateTime ?: "--"}"

        try {
            // Gets a handle to the clipboard service.
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // Creates a new text clip to put on the clipboard.
            val clip = ClipData.newPlainText("债券报价", content)

            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show()

        } catch (e: Exception) {
            Toast.makeText(context, "复制失败，请重试", Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }

    }

    /**
     * 债券基础信息更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBondInfoUpdateEventPost(bean: BondInfoUpdateEvent) {
        // Only events from the host whose instanceKey matches are applied. The identifiers change,
        // but nothing is reloaded or resubscribed here; later pushes are filtered against the new
        // values.
        if (bean.activityId != instanceKey) return
        bondCode = bean.bondCode
        bondKey = bean.bondKey
        bondName = bean.bondName
        listedMarket = bean.listedMarket

    }


    /**
     * 交易所盘口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeBestBeanPost(bean: ExchangeBestBean) {
        // Pushes for another bond or market are dropped.
        if (bean.bondKey != bondKey || bean.listedMarket != listedMarket) return
        val exchangeQuoteBean = bean.toExchangeQuoteBean()
        // Kept so that later rebinds in other handlers show the newest exchange depth.
        exchangeQuote = exchangeQuoteBean
        binding.quotationCard.bindBrokerList(
            isCfets,
            cfetsAuthed,
            brokerAuthList,
            brokerQuoList,
            broker50List,
            broker51List,
            exchangeQuoteBean,
            brokerAuthLoaded
        )
        // The chart and deal list take exchange quotes only on tab 2 of a non-CIB bond.
        if (quotationTab != 0 && quotationTab != 1 && !isCfets) {
            //更新最优报价Bbo
            val brokerBondPriceBean = BondBrokerBean(
                bidVolume = exchangeQuoteBean.bid1Volume,
                bid = exchangeQuoteBean.bid1Ytm,
                ofr = exchangeQuoteBean.ofr1Ytm,
                ofrVolume = exchangeQuoteBean.ofr1Volume,
                updateTime = exchangeQuoteBean.updateTime,
                updateDateTime = CommonUtils.reformatDateTime(exchangeQuoteBean.updateDateTime, outputPattern = "yyyy-MM-dd HH:mm"),
                bidCleanPrice = CommonUtils.parseDoubleSafe(exchangeQuoteBean.bid1),
                ofrCleanPrice = CommonUtils.parseDoubleSafe(exchangeQuoteBean.ofr1)
            )
            // The quote maps bid1Ytm and ofr1Ytm to bid and ofr, and bid1 and ofr1 to clean
            // prices. Its time is cut to minutes with "yyyy-MM-dd HH:mm".
            binding.tradeCard.updateQuoData(brokerBondPriceBean)
            //更新今日成交
            if (!filterEnabled) binding.marketTodayDeal.addDealItem(exchangeQuoteBean, marketType)
        }
    }

    /**
     * 交易所成交
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeTradeBeanPost(bean: ExchangeTradeDealBean) {
        // Only pushes for the current bond and market are handled.
        if (bean.bondKey != bondKey || bean.listedMarket != listedMarket) return
        // The deal list takes the trade on the exchange tab, whatever the chart shows.
        if (quotationTab != 0 && quotationTab != 1 && !isCfets) {
            //刷新今日成交
            binding.marketTodayDeal.addDealItem(bean, marketType)
            //更新图表中的成交
            if (quotationTab != 0 && quotationTab != 1 && !isCfets && tradeTab != 1 && chartRange == 0 && exchangeTradeList.isNotEmpty()) {
                // The chart is extended only while it shows today's trades (tradeTab not 1,
                // chartRange 0) and already has points.
                val lastExchangeTradeBean = exchangeTradeList.lastOrNull()
                val updateTime = bean.updateTime
                // Times are compared as strings, so a push older than the last point is dropped.
                // For example, "10:05:00" loses to "10:06:00". A null or empty time is not
                // checked.
                if (!updateTime.isNullOrEmpty() && updateTime < (lastExchangeTradeBean?.updateTime ?: "")) return
                val newExchangeTradeBean = ExchangeTradeChartBean(
                    uuid = bean.uuid,
                    tradeType = bean.tradeType,
                    price = bean.price,
                    ytm = bean.ytm,
                    duration = bean.duration,
                    changePCT = bean.changePCT,
                    volume = bean.volume,
                    priceValue = CommonUtils.parseDoubleSafe(bean.price),
                    updateTime = bean.updateTime,
                    updateDateTime = bean.updateDateTime,
                    tradePrice = bean.tradePrice,
                    trdType = bean.trdType,
                    trdTypeName = bean.trdTypeName
                )
                // A push equal, by equals, to the last point is skipped, so a repeated message
                // adds no duplicate point.
                if (lastExchangeTradeBean != newExchangeTradeBean) {
                    exchangeTradeList.add(newExchangeTradeBean)
                    binding.tradeCard.setDealData(null, null, exchangeTradeList, quotationTab, isCfets)
                }

            }

        }
    }

    /**
     * cfets成交
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCFETSTradeBeanPost(bean: CFETSTradeBean) {
        // Only pushes for the current bond and market are handled.
        if (bean.bondKey != bondKey || bean.listedMarket != listedMarket) return
        if (quotationTab == 2 && isCfets) {
            val tradeId = bean.tradeId
            // The trade id is the dedupe key. A trade already in the list, or one without an id or
            // a timestamp, changes neither the list nor the chart.
            if (!tradeId.isNullOrEmpty() && !bean.updateDateTime.isNullOrEmpty() && !binding.marketTodayDeal.containsTradeId(
                    tradeId
                )
            ) {
                binding.marketTodayDeal.addDealItem(bean, marketType)
                binding.tradeCard.updateDealData(bean, quotationTab, isCfets)
            }
        }
    }


    /**
     * cfets-CBBO
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCFETSBboBeanPost(bean: CFETSBboBean) {
        if (bean.bondKey != bondKey || bean.listedMarket != listedMarket) return
        // Quote handling is shared in handleCfetsBbo.
        handleCfetsBbo(bean)
    }

    /**
     * BBO-经纪商
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerBboBeanPost(bean: BrokerBboBean) {
        // Pushes for another bond or market are dropped.
        if (bean.bondKey != bondKey || bean.listedMarket != listedMarket) return
        if (brokerIds.isEmpty()) brokerAuthList.map {
            it.brokerCode
        }.toMutableList()
        // A time with "." is read as "yyyy-MM-dd HH:mm:ss.SSS" and written back without
        // milliseconds. Other values pass through unchanged.
        val brokerBondPriceBean = BondBrokerBean(
            bean.brokerId,
            bidVolume = bean.bidVolume,
            bid = bean.bid,
            ofr = bean.ofr,
            ofrVolume = bean.ofrVolume,
            bidStlmtSpeed = bean.bidStlmtSpeed,
            ofrStlmtSpeed = bean.ofrStlmtSpeed,
            bidException = bean.bidException,
            ofrException = bean.ofrException,
            bidPriceComment = bean.bidPriceComment,
            ofrPriceComment = bean.ofrPriceComment,
            bidYtm = bean.bidYtm?.toString(),
            ofrYtm = bean.ofrYtm?.toString(),

            updateTime = bean.updateTime,

            updateDateTime = if (bean.updateDateTime?.contains(
                    "."
                ) == true
            ) CommonUtils.reformatDateTime(
                bean.updateDateTime,
                "yyyy-MM-dd HH:mm:ss.SSS",
                "yyyy-MM-dd HH:mm:ss"
            ) else bean.updateDateTime,

            ofrCleanPrice = bean.ofrCleanPrice,
            bidCleanPrice = bean.bidCleanPrice,

            )
        // Only authorised brokers are applied. Every matching row in both lists is replaced,
        // placeholders included, but a broker missing from brokerBboList is not added to it.
        if (brokerIds.contains(bean.brokerId)) {
            for (i in brokerBboList.indices) {
                val broker = brokerBboList[i]
                if (broker.brokerId == bean.brokerId) {
                    brokerBboList[i] = brokerBondPriceBean
                }
            }
            for (j in brokerQuoList.indices) {
                val broker = brokerQuoList[j]
                if (broker.brokerId == bean.brokerId) {
                    brokerQuoList[j] = brokerBondPriceBean
                }
            }
            binding.quotationCard.bindBrokerList(
                isCfets,
                cfetsAuthed,
                brokerAuthList,
                brokerQuoList,
                broker50List,
                broker51List,
                exchangeQuote,
                brokerAuthLoaded
            )
            // On tab 2 the quote card is updated, but the deal list and the chart are not.
            if (quotationTab != 0 && quotationTab != 1) return
            //刷新市场报价中的实时成交
            if (!brokerBondPriceBean.brokerId.isNullOrEmpty() && !brokerBondPriceBean.updateDateTime.isNullOrEmpty() && !filterEnabled && (brokerIds.contains(
                    brokerBondPriceBean.brokerId
                ) || brokerBondPriceBean.brokerId == "50" || brokerBondPriceBean.brokerId == "51")
            ) binding.marketTodayDeal.addDealItem(bean, marketType, null)
            // The chart gets the quote even when the deal-list conditions above fail.
            binding.tradeCard.updateQuoData(brokerBondPriceBean)
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerBboBestBeanPost(bean: BrokerBboBestBean) {
        if (bean.bondKey != bondKey || bean.listedMarket != listedMarket) return
        // Shows the pushed best quote, then rebinds the broker list from the cached state.
        binding.quotationCard.bindBestBbo(bean)
        binding.quotationCard.bindBrokerList(
            isCfets,
            cfetsAuthed,
            brokerAuthList,
            brokerQuoList,
            broker50List,
            broker51List,
            exchangeQuote,
            brokerAuthLoaded
        )
    }

    /**
     * 成交推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeBeanPost(bean: DealMsgSocketBean) {
        // This push type names the field bondkey. Pushes for another bond or market are dropped.
        if (bean.bondkey != bondKey || bean.listedMarket != listedMarket) return
        // The header shows every matching trade, whatever the tab or broker.
        binding.headerCard.updateDealData(bean)
        // Deal-list changes apply only outside tab 2, for authorised brokers, and to pushes with a
        // timestamp.
        if (quotationTab != 2 && brokerIds.contains(bean.brokerId) && !bean.updateDateTime.isNullOrEmpty()) {
            // An "update" changes only a trade already listed. A "delete" removes it. Only an
            // "insert" also reaches the chart. Any other transType is ignored.
            if (bean.transType == "update") {
                if (binding.marketTodayDeal.containsTradeId(bean.tradeId ?: "")) {
                    binding.marketTodayDeal.addDealItem(bean, marketType, null, true)
                }
            } else if (bean.transType == "delete") {
                binding.marketTodayDeal.removeDeal(bean, marketType)
            } else if (bean.transType == "insert") {
                binding.marketTodayDeal.addDealItem(bean, marketType)
                binding.tradeCard.updateDealData(bean, quotationTab, isCfets)
            }
        }
    }

    /**
     * 前台刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(bean: RefreshForegroundBean) {
        // This refresh does not check or set refreshing, so it can run alongside a
        // pull-to-refresh.
        refreshData()
    }

    override fun getShareTitle(): String = bondName

    override fun getShareDescription(): String = bondCode
    /**
     * binding.ns is the view passed on for sharing.
     */
    override fun getShareView(): View = binding.ns

    companion object {
        /**
         * The bundle keys match those read in onCreate. Null arguments are stored as null and
         * become "" there.
         */
        fun newInstance(
            bondCode: String?,
            bondKey: String?,
            listedMarket: String?,
            bondName: String?
        ): DetailMarketFragment {
            val fragment = DetailMarketFragment()
            val bundle = Bundle()
            bundle.putString("key_bond_detail_frag_code", bondCode)
            bundle.putString("key_bond_detail_frag_key", bondKey)
            bundle.putString("key_bond_detail_frag_name", bondName)
            bundle.putString("key_bond_detail_frag_market", listedMarket)
            fragment.arguments = bundle
            return fragment
        }
    }
}
