/*
 * Shows today's deals for one bond, loading them page by page through MarketViewModel.getTrade and
 * adding live socket pushes on top. getIntentData fills the bond identifiers first. initView then
 * builds one tab and one TodayDealView per title, requests page 1 and subscribes the socket topics
 * for the market type. initObservable sends each page response into the view at curTabPos and
 * records a topic in PlatformHolder once the server confirms its subscription. The EventBus
 * handlers filter pushes down to this bond and the first tab, and onDestroy unsubscribes. The
 * listeners, the observer and the handlers all share curTabPos, pageNum and the
 * isRefreshing/isLoadingMore flags.
 */
package com.melretra.qeubee.mobile.market

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.databinding.ActivityBondDetailTodayDealBinding
import chart.TodayDealView
import com.melretra.qeubee.mobile.market.viewmodel.MarketViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.BrokerBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeBestBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeTradeDealBean
import com.melretra.qeubee.websocket.subscription.data.api.req.BestQuoteSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.CfetsSubscriptionReq
import com.melretra.qeubee.websocket.subscription.data.api.req.ExchangeSubscriptionReq
import mn.ResubscribeEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.websocket.PlatformHolder
import app.live.util.SubscriptionRepository
import app.util.CommonUtils
import app.util.SessionManager
import v6.DensityUtils

/**
 * Screen listing today's deals for one bond in two tabs: "全部" and "仅显示成交". Live socket pushes for
 * this bond are added only to the first tab. Each entry in todayDeals is a TodayDealView
 * whose index equals its tab position.
 */
class BondDetailTodayDealActivity : BaseActivity<ActivityBondDetailTodayDealBinding, MarketViewModel>() {

    /**
     * Owner key for every PlatformHolder and SubscriptionRepository call, so topic registrations
     * are scoped to this class name and are shared by every instance of the screen.
     */
    private val TAG = BondDetailTodayDealActivity::class.java.simpleName
    /**
     * Set by the refresh listener so a second pull is ignored while a request is pending; the page
     * observer clears it and finishes the refresh animation.
     */
    private var isRefreshing = false
    /**
     * Set by the load-more listener to block duplicate page requests; cleared by the page
     * observer, or by a tab switch, which also ends the animation.
     */
    private var isLoadingMore = false
    /**
     * Refresh layout of whichever TodayDealView last started a refresh or load more. It stays null
     * until the first pull, so the finish calls on it do nothing before then.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * Order fixes the tab positions: position 1 passes true as the deal-only flag to getTrade.
     */
    private val mTitles = arrayListOf("全部", "仅显示成交")
    /**
     * Indexes both the tabs and todayDeals. Push handlers act only while it is 0.
     */
    private var curTabPos = 0

    /**
     * These four stay "" when the intent lacks the extra. A marketType other than "jjs", "jys" or
     * "cfets" subscribes and unsubscribes nothing.
     */
    private var bondKey = ""
    private var listedMarket = ""
    private var bondName = ""
    private var marketType = ""

    /**
     * Holds TodayDealView instances and is cast back at each use; filled once in initView.
     */
    private val todayDeals = ArrayList<LinearLayout>()
    /**
     * One-based page of the current tab. Load more increments it before requesting, and an empty
     * load-more response steps it back: at page 3 a pull asks for 4, and on null content pageNum
     * returns to 3, so the next pull asks for 4 again. Refresh and tab switch reset it to 1.
     */
    private var pageNum = 1

    /**
     * Broker whitelist from the intent. Every push handler except the CFETS trade handler drops
     * beans whose brokerId is not listed, so an empty list drops all of those pushes.
     */
    private val showBrokerIds = ArrayList<String>()


    /**
     * Runs the same per-market subscription as the end of initView. A topic is requested only when
     * it is not yet registered under TAG on "visitor_ws_url". Registration is recorded only when
     * the server confirms it in initObservable, so a second call made before that confirmation
     * requests the topic again. The "jjs" trade topic also needs a userId; the other topics need
     * only a token.
     */
    private fun resubscribe() {
        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        var macAddress = SessionManager.getMac()
        when (marketType) {
            "jjs" -> {
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondbbo")) {
                    viewModel?.subscribeBrokerBbo(token, bondKey, listedMarket)
                }
                if (userId.isNotEmpty() && token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "qbmobilebond_trade")) {
                    viewModel?.subscribeTrade(userId, token, macAddress, bondKey, listedMarket)
                }
            }
            "jys" -> {
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondxquote")) {
                    viewModel?.subscribeExchangeBbo(userId, token, macAddress, bondKey, listedMarket)
                }
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondxtrade")) {
                    viewModel?.subscribeExchangeTrade(token, bondKey, listedMarket)
                }
            }
            "cfets" -> {
                if (token.isNotEmpty()) {
                    if (!PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondcbbo")) {
                        viewModel?.subscribeCfetsBbo(userId, token, bondKey, listedMarket)
                    }
                    if (!PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondctrade")) {
                        viewModel?.subscribeCfetsTrade(userId, token, bondKey, listedMarket)
                    }
                }
            }
        }
    }

    /**
     * For each topic of the market type, a topic registered on any channel gets a server
     * unsubscribe through SubscriptionRepository. Otherwise only the local "visitor_ws_url"
     * registration entry is removed.
     */
    private fun unsubscribeAll() {
        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        var macAddress = SessionManager.getMac()
        when (marketType) {
            "jjs" -> {
                if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel("visitor_ws_url", TAG, "bondbbo")) {
                    SubscriptionRepository.unsubscribeBrokerBbo(TAG, BestQuoteSubscriptionReq(token, "$bondKey.$listedMarket"))
                } else {
                    PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondbbo")
                }

                if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel("visitor_ws_url", TAG, "qbmobilebond_trade")) {
                    SubscriptionRepository.unsubscribeBondTrade(TAG, bondKey, listedMarket, userId, token, macAddress)
                } else {
                    PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "qbmobilebond_trade")
                }
            }
            "jys" -> {
                if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel("visitor_ws_url", TAG, "bondxquote")) {
                    SubscriptionRepository.unsubscribeXQuote(TAG, ExchangeSubscriptionReq(token, "$bondKey.$listedMarket"))
                } else {
                    PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondxquote")
                }
                if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel("visitor_ws_url", TAG, "bondxtrade")) {
                    SubscriptionRepository.unsubscribeXTrade(TAG, ExchangeSubscriptionReq(token, "$bondKey.$listedMarket"))
                } else {
                    PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondxtrade")
                }
            }
            "cfets" -> {
                if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel("visitor_ws_url", TAG, "bondcbbo")) {
                    SubscriptionRepository.unsubscribeCbbo(TAG, CfetsSubscriptionReq(userId, token, "$bondKey.$listedMarket", listedMarket))
                }
                else {
                    PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondcbbo")
                }

                if (PlatformHolder.requireInstance().isRegisteredOnAnyChannel("visitor_ws_url", TAG, "bondctrade")) {
                    SubscriptionRepository.unsubscribeCTrade(TAG, CfetsSubscriptionReq(userId, token, "$bondKey.$listedMarket", listedMarket))
                }
                else {
                    PlatformHolder.requireInstance().unregister("visitor_ws_url", TAG, "bondctrade")
                }
            }
        }
    }

    /**
     * Changes the displayed count by one for a single pushed deal: true adds and false subtracts.
     * Passing null returns with nothing changed.
     */
    private fun updateTotal(add: Boolean? = true) {
        add ?: return
        val oldTotal = binding.dealCountText.text
        // Empty text starts at "1" for an addition and stays "" for a removal, so the count never
        // goes negative from an empty start.
        if (CommonUtils.isEmptyValue(oldTotal.toString())) {
            binding.dealCountText.text = if (add) "1" else ""
        } else {
            // Parses the text with toLongOrZero, so "12" becomes "13" or "11".
            binding.dealCountText.text =
                if (add) {
                    (CommonUtils.toLongOrZero(oldTotal.toString()) + 1).toString()
                } else {
                    (CommonUtils.toLongOrZero(oldTotal.toString()) - 1).toString()
                }
        }
    }

    /**
     * Each string extra is read only when present and non-empty, so the defaults survive
     * otherwise. Broker ids are appended to showBrokerIds, never replaced.
     */
    override fun getIntentData() {
        intent?.run {
            if (getStringExtra("key_bond_detail_key")?.isNotEmpty() == true) {
                bondKey = getStringExtra("key_bond_detail_key").orEmpty()
            }
            if (getStringExtra("key_bond_detail_listed_market")?.isNotEmpty() == true) {
                listedMarket = getStringExtra("key_bond_detail_listed_market").orEmpty()
            }
            if (getStringExtra("key_bond_detail_market_type")?.isNotEmpty() == true) {
                marketType = getStringExtra("key_bond_detail_market_type").orEmpty()
            }
            if (getStringExtra("key_bond_detail_name")?.isNotEmpty() == true) {
                bondName = getStringExtra("key_bond_detail_name").orEmpty()
            }
            if (getStringArrayExtra("key_bond_detail_broker_ids")?.isNotEmpty() == true) {
                showBrokerIds.addAll(getStringArrayExtra("key_bond_detail_broker_ids")?.toList().orEmpty())
            }
        }
    }

    override fun initObservable() {
        // Handles every page response. It first ends a pending refresh, then a pending load more,
        // capturing wasLoadingMore before the flag is cleared so the later branch still knows
        // which kind of request this was.
        viewModel?.marketTodayDealBean?.observe(this, {
            if (isRefreshing) {
                isRefreshing = false
                mRefreshLayout?.finishRefresh()
            }
            val wasLoadingMore = isLoadingMore
            if (isLoadingMore) {
                isLoadingMore = false
                mRefreshLayout?.finishLoadMore()
                // Undoes the page increment from onLoadMore when the page came back empty.
                if (it?.content == null) pageNum--
            }
            // Null content leaves both the list and the count untouched.
            it?.content?.run {
                // The server total overwrites any count built up by pushes; it shows "--" when the
                // total is empty.
                binding.dealCountText.text = if(CommonUtils.isEmptyValue(total)) "--" else total.toString()
                // Load-more pages go through setDeals. First loads, refreshes and tab switches go
                // through showDeals with marketType. Both write into the tab that is current when
                // the response arrives.
                if (wasLoadingMore) {
                    isLoadingMore = false
                    (todayDeals[curTabPos] as TodayDealView).setDeals(this)
                } else {
                    (todayDeals[curTabPos] as TodayDealView).showDeals(this, marketType)
                }
            }
        })

        // Broker BBO confirmation: it checks only success, not content, before registering
        // "bondbbo".
        viewModel?.brokerBboSubscribeBean?.observe(this, {
            it ?: return@observe
            if (it.success) {
                PlatformHolder.requireInstance().register("visitor_ws_url", TAG, "bondbbo")
            }
        })
        // The trade confirmation registers "qbmobilebond_trade" when content is true, unlike the
        // others, which check success.
        viewModel?.todayDealSubscribeBean?.observe(this, {
            it ?: return@observe
            it.content ?: return@observe
            if (it.content == true) {
                PlatformHolder.requireInstance().register("visitor_ws_url", TAG, "qbmobilebond_trade")
            }
        })
        // The CFETS and exchange confirmations need non-null content and success; each
        // registration is what later isRegistered and isRegisteredOnAnyChannel checks read.
        viewModel?.cfetsBboSubscribeBean?.observe(this, {
            it ?: return@observe
            it.content ?: return@observe
            if (it.success) {
                PlatformHolder.requireInstance().register("visitor_ws_url", TAG, "bondcbbo")
            }
        })
        viewModel?.cfetsTradeSubscribeBean?.observe(this, {
            it ?: return@observe
            it.content ?: return@observe
            if (it.success) {
                PlatformHolder.requireInstance().register("visitor_ws_url", TAG, "bondctrade")
            }
        })
        viewModel?.exchangeBboSubscribeBean?.observe(this, {
            it ?: return@observe
            it.content ?: return@observe
            if (it.success) {
                PlatformHolder.requireInstance().register("visitor_ws_url", TAG, "bondxquote")
            }
        })
        viewModel?.exchangeTradeSubscribeBean?.observe(this, {
            it ?: return@observe
            it.content ?: return@observe
            if (it.success) {
                PlatformHolder.requireInstance().register("visitor_ws_url", TAG, "bondxtrade")
            }
        })

        // subscribe the socket topics again whenever a resubscribe event arrives
        eventbus.EventBus.events(ResubscribeEvent::class.java).observeOnStarted {
            // Subscribes again every topic of the market type that is not registered.
            resubscribe()
        }
    }

    override fun setContentId(): Int {
        return R.layout.activity_bond_detail_today_deal
    }

    override fun initViewModel(): MarketViewModel? {
        return createViewModel(this, MarketViewModel::class.java)
    }


    override fun initView() {
        EventBus.getDefault().register(this)
        binding.titleBar.setTitle(bondName)

        mTitles.forEachIndexed { index, title ->
            val tab = binding.tabLayout.newTab()
            // Inflated against tab.parent for layout params only, not attached; the tab takes it
            // as its custom view.
            val view = LayoutInflater.from(this).inflate(R.layout.layout_line_tab_text, tab.parent, false)
            val tabTextView = view.findViewById<TextView>(R.id.tab_text)
            tabTextView.text = title
            tabTextView.setTypeface(null, Typeface.BOLD)
            tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            // Initial colour follows index == curTabPos, which matches the tab added as selected.
            tabTextView.setTextColor(resources.getColor(if (index == curTabPos) R.color.tab_text_selected else R.color.tab_text_normal, null))
            tab.customView = view
            // Selecting the first tab here happens before the OnTabSelectedListener is attached,
            // so it fires no getTrade; the first load is the explicit call near the end.
            binding.tabLayout.addTab(tab, index == curTabPos)

            val dealView = TodayDealView(this, null)
            // Pull-to-refresh restarts at page 1 for the current tab. It is ignored while an
            // earlier refresh is pending.
            dealView.setOnRefreshListener(object : TodayDealView.OnRefreshListener {
                override fun onRefresh(refreshLayout: SmartRefreshLayout) {
                    mRefreshLayout = refreshLayout
                    if (!isRefreshing) {
                        isRefreshing = true
                        pageNum = 1

                        val userId = SessionManager.getUserId()
                        viewModel?.getTrade(userId, bondKey, listedMarket, marketType, curTabPos == 1, pageNum)
                    }
                }
            })
            // Load more requests the next page with the same deal-only flag; the observer rolls
            // pageNum back if that page is empty.
            dealView.setOnLoadMoreListener(object : TodayDealView.OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: SmartRefreshLayout) {
                    mRefreshLayout = refreshLayout
                    if (!isLoadingMore) {
                        isLoadingMore = true
                        pageNum++
                        val userId = SessionManager.getUserId()
                        viewModel?.getTrade(userId, bondKey, listedMarket, marketType, curTabPos == 1, pageNum)
                    }
                }
            })
            // Added in title order, so each view's index equals its tab position, which every
            // todayDeals[curTabPos] lookup relies on.
            todayDeals.add(dealView)

            binding.contentContainer.addView(dealView)
            // Only the selected tab's view is shown; onTabSelected toggles visibility after that.
            dealView.visibility = if (index == curTabPos) View.VISIBLE else View.GONE
        }

        //set tab margins and remove tab long click
        binding.tabLayout.postDelayed({
            // Posted 10 ms later so TabLayout has built its tab views. getChildAt(0) is the strip
            // holding one child per tab. Any exception is printed, and the remaining tabs keep
            // their default layout.
            try {
                (0 until binding.tabLayout.tabCount).forEach {
                    val tab = binding.tabLayout.getTabAt(it)
                    val group = binding.tabLayout.getChildAt(0) as ViewGroup
                    val tabView = group.getChildAt(it)
                    val tabParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    // Each tab view gets a 10dp left margin through DensityUtils before its layout
                    // is requested again.
                    tabParams.leftMargin = DensityUtils.dp2px(10f)

                    tabView.layoutParams = tabParams
                    tabView.requestLayout()
                    tab?.view?.isLongClickable = false
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }, 10)

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Recolours every tab's text and shows only the selected view. It then switches
            // curTabPos, resets paging and reloads page 1 for the new tab.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.view?.isLongClickable = false
                //update selected item
                for (index in 0 until binding.tabLayout.tabCount) {
                    val group = binding.tabLayout.getChildAt(0) as ViewGroup
                    val tabView = group.getChildAt(index)
                    tabView.findViewById<TextView>(R.id.tab_text)?.apply {
                        setTextColor(this@BondDetailTodayDealActivity.resources.getColor(if (tab != null && index == tab.position) R.color.tab_text_selected else R.color.tab_text_normal, null))
                    }
                    todayDeals[index].visibility = (if (tab != null && index == tab.position) View.VISIBLE else View.GONE)
                }

                // Must be set before getTrade, because the page observer writes into
                // todayDeals[curTabPos].
                curTabPos = tab!!.position
                pageNum = 1
                // Ends the previous tab's load-more spinner; with the flag cleared, the next page
                // response takes the showDeals path.
                if (isLoadingMore) {
                    isLoadingMore = false
                    mRefreshLayout?.finishLoadMore()
                }
                val userId = SessionManager.getUserId()
                viewModel?.getTrade(userId, bondKey, listedMarket, marketType, curTabPos == 1, pageNum)
            }


            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Resets the old tab's colour; the loop in onTabSelected also recolours every tab.
                tab?.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(resources.getColor(R.color.tab_text_normal, null))
                tab?.view?.isLongClickable = false
            }

            // Reselecting the current tab does nothing, so it neither reloads nor resets paging.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        val userId = SessionManager.getUserId()
        val token = SessionManager.getToken()
        var macAddress = SessionManager.getMac()

        //init data
        viewModel?.getTrade(userId, bondKey, listedMarket, marketType, curTabPos == 1, pageNum)
        // The same per-market subscription as resubscribe; keep the two in step when a topic
        // changes.
        when (marketType) {
            "jjs" -> {
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondbbo")) {
                    viewModel?.subscribeBrokerBbo(token, bondKey, listedMarket)
                }
                if (userId.isNotEmpty() && token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "qbmobilebond_trade")) {
                    viewModel?.subscribeTrade(userId, token, macAddress, bondKey, listedMarket)
                }
            }
            "jys" -> {
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondxquote")) {
                    viewModel?.subscribeExchangeBbo(userId, token, macAddress, bondKey, listedMarket)
                }
                if (token.isNotEmpty() && !PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondxtrade")) {
                    viewModel?.subscribeExchangeTrade(token, bondKey, listedMarket)
                }
            }
            "cfets" -> {
                if (token.isNotEmpty()) {
                    if (!PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondcbbo")) {
                        viewModel?.subscribeCfetsBbo(userId, token, bondKey, listedMarket)
                    }
                    if (!PlatformHolder.requireInstance().isRegistered("visitor_ws_url", TAG, "bondctrade")) {
                        viewModel?.subscribeCfetsTrade(userId, token, bondKey, listedMarket)
                    }
                }
            }
        }

    }

    /**
     * Every push handler runs on the main thread so it can update views. A push is used only when
     * it matches bondKey and listedMarket while tab 0 is shown. This one adds a broker quote,
     * needs non-empty brokerId and updateDateTime plus a whitelisted broker, and leaves the count
     * alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerBboBeanPost(bean: BrokerBboBean) {
        if (bean.bondKey == bondKey && bean.listedMarket == listedMarket && curTabPos == 0) {
            bean.brokerId ?: return
            if (bean.brokerId.isEmpty()) return
            bean.updateDateTime ?: return
            if (bean.updateDateTime.isEmpty()) return
            if (!showBrokerIds.contains(bean.brokerId)) return
            (todayDeals[curTabPos] as TodayDealView).addBrokerQuote(bean)
        }
    }

    /**
     * Same filters as the broker BBO handler; it adds the CFETS quote without changing the count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCFETSBboBeanPost(bean: CFETSBboBean) {
        if (bean.bondKey == bondKey && bean.listedMarket == listedMarket && curTabPos == 0) {
            bean.brokerId ?: return
            if (bean.brokerId.isEmpty()) return
            bean.updateDateTime ?: return
            if (bean.updateDateTime.isEmpty()) return
            if (!showBrokerIds.contains(bean.brokerId)) return
            (todayDeals[curTabPos] as TodayDealView).addBrokerQuote(bean)
        }
    }

    /**
     * The CFETS trade handler skips the whitelist check. Each accepted trade is added and raises
     * the count by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCFETSTradeBeanPost(bean: CFETSTradeBean) {
        if (bean.bondKey == bondKey && bean.listedMarket == listedMarket && curTabPos == 0) {
            bean.brokerId ?: return
            if (bean.brokerId.isEmpty()) return
            bean.updateDateTime ?: return
            if (bean.updateDateTime.isEmpty()) return
            (todayDeals[curTabPos] as TodayDealView).addDeal(bean)
            updateTotal()
        }
    }


    /**
     * Unsubscribes while TAG registrations still exist, then calls super, then stops EventBus
     * delivery.
     */
    override fun onDestroy() {
        unsubscribeAll()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * This handler does not check brokerId for empty; only the whitelist rejects it. It adds a
     * quote with the count unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeBestBeanPost(bean: ExchangeBestBean) {
        if (bean.bondKey == bondKey && bean.listedMarket == listedMarket && curTabPos == 0) {
            bean.updateDateTime ?: return
            if (bean.updateDateTime.isEmpty()) return
            if (!showBrokerIds.contains(bean.brokerId)) return
            (todayDeals[curTabPos] as TodayDealView).addBrokerQuote(bean)
        }
    }

    /**
     * Exchange trades pass the full filter, are added as deals and raise the count by one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeTradeBeanPost(bean: ExchangeTradeDealBean) {
        if (bean.bondKey == bondKey && bean.listedMarket == listedMarket && curTabPos == 0) {
            bean.brokerId ?: return
            if (bean.brokerId.isEmpty()) return
            bean.updateDateTime ?: return
            if (bean.updateDateTime.isEmpty()) return
            if (!showBrokerIds.contains(bean.brokerId)) return
            (todayDeals[curTabPos] as TodayDealView).addDeal(bean)
            updateTotal()
        }

    }

    /**
     * Matches on the bean's bondkey field and the same filters, then dispatches on transType.
     * "update" replaces a trade already shown and leaves the count. "delete" removes the trade and
     * subtracts one. "insert" adds it and adds one: a count of "5" goes to "6", then back to "5".
     * Any other transType is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTradeBeanPost(bean: DealMsgSocketBean) {
        if (bean.bondkey == bondKey && bean.listedMarket == listedMarket && curTabPos == 0) {
            bean.brokerId ?: return
            if (bean.brokerId.isEmpty()) return
            bean.updateDateTime ?: return
            if (bean.updateDateTime.isEmpty()) return
            if (!showBrokerIds.contains(bean.brokerId)) return
            if (bean.transType == "update") {
                // An update for a trade not in the list is dropped rather than added; a null
                // tradeId is looked up as an empty id.
                if ((todayDeals[curTabPos] as TodayDealView).containsTrade(bean.tradeId.orEmpty())) {
                    (todayDeals[curTabPos] as TodayDealView).addDeal(bean, true)
                }
            } else if (bean.transType == "delete") {
                (todayDeals[curTabPos] as TodayDealView).removeDeal(bean)
                updateTotal(false)
            } else if (bean.transType == "insert") {
                (todayDeals[curTabPos] as TodayDealView).addDeal(bean)
                updateTotal()
            }
        }
    }
}
