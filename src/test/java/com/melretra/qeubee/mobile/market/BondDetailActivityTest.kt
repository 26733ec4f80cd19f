package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import app.config.NetworkConfigurator
import app.velnozo.VelnoZoDialog
import androidx.fragment.app.FragmentActivity
import backend.Backend
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineData
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import app.util.PreferenceStore
import app.util.SessionManager
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.ui.bonddetail.DealDetailActivity
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailHistoryDealFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailNewsFragment
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailCreditMarginFragment
import com.melretra.qeubee.mobile.market.bean.CreditMarginListBean
import com.melretra.qeubee.mobile.market.bean.IsserItem
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.CreditMarginChart
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketHeaderCard
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.MarketTradeDealLineCard
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.QuotationListView
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.BondBrokerBean
import com.melretra.qeubee.mobile.market.ui.bonddetail.bean.ExchangeBboBean
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import com.melretra.qeubee.mobile.market.ui.bonddetail.DetailWebViewFragment
import com.melretra.qeubee.mobile.option.OptionServer
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import com.melretra.qeubee.websocket.consumer.data.resp.CFETSTradeBean
import com.melretra.qeubee.websocket.consumer.data.resp.DealMsgSocketBean
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BondDetailActivityTest {

    private var detail: ActivityController<BondDetailActivity>? = null

    /** The detail polls its market while it lives, so each test closes it, as the user's back would. */
    @After
    fun closeDetail() {
        detail?.pause()?.stop()?.destroy()
    }

    private fun open(key: String = "K1", tab: Int = 0, issuer: String? = null): BondDetailActivity {
        val bundle = Bundle().apply {
            putString("key_bond_detail_issuer_code", issuer)
            putString("key_bond_detail_code", "240001.IB")
            putString("key_bond_detail_key", key)
            putInt("key_bond_detail_tab_pos", tab)
            putString("key_bond_detail_name", "24附息国债01")
            putString("key_bond_detail_listed_market", "CIB")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), BondDetailActivity::class.java).putExtra("key_bundle", bundle)
        return Robolectric.buildActivity(BondDetailActivity::class.java, intent).setup().also { detail = it }.get()
    }

    /** A signed-in user opens a bond: its name and code head the screen, the market page's header card fills from the server. */
    @Test
    fun showsTheBondAndItsLatestMarket() = OptionServer(
        mapOf(
            "K1/CIB/brief" to meta("""{"bondType":"GOV","couponRate":"2.35","remaintTime":"4.2Y","holidayInfoCIB":0,"holidayInfoSSE":0}"""),
            "trade/stats/latest" to meta("""{"dealCount":12,"lastClosePrice":"2.30","latestTrade":{"dealPrice":"2.3150","changeBP":"1.5","dealType":"TKN"}}"""),
        )
    ).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open()
        val root = activity.window.decorView
        assertNotNull(root.findText("24附息国债01"))
        assertNotNull(root.findText("240001.IB"))
        server.await { activity.relayout(); listOf("4.2Y", "12", "2.35").all { root.findText(it) != null } }
        assertNotNull(root.findText("2.35"))
        assertNotNull(root.findText("4.2Y"))
        assertNotNull(root.findText("12"))
        // the tab row's 更多, which no code opens, stands hidden: 更多 is today's deals' card's
        assertTrue(!activity.findViewById<View>(R.id.tabMoreImage).isShown)
        // the trade card opens on 成交: its periods and deal chart (no empty bar chart beside it), not the quotes' tabs
        assertNotNull(root.findText("分时"))
        assertTrue(!activity.findViewById<View>(R.id.quo_tab_layout).isShown)
        fun cards(v: View): List<View> = if (v is MarketTradeDealLineCard) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { cards(g.getChildAt(it)) } }.orEmpty()
        assertTrue(cards(root).let { it.isNotEmpty() && it.none { card -> card.findViewById<View>(R.id.barChart).isShown } })
    }

    /** 估值 shows no 分享: the 搜索 icon keeps its place at the title bar's end, off 返回, and 返回 goes back. */
    @Test
    fun searchStaysOffBackWhereShareHides() = OptionServer(emptyMap()).use {
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open()
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = 3
        activity.relayout()
        assertTrue(!activity.findViewById<View>(R.id.titleActionImage).isShown)
        val back = activity.findViewById<View>(R.id.backImage)
        assertTrue(activity.findViewById<View>(R.id.titleMoreImage).left > back.right)
        back.performClick()
        assertTrue(activity.isFinishing)
    }

    /** 利差: the issuer's spread line from the stand-in's curves, for a treasury too, whose issuer has no industry line; a day's pop-up reads on its box. */
    @Test
    fun spreadTabDrawsTheIssuersSpreadLine() = Backend().start().pointApp().use {
        NetworkConfigurator.configure()
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        val activity = open("B2400011", tab = 6)
        fun chart(v: View): LineChart? = v as? LineChart ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { chart(g.getChildAt(it)) } }
        var line: LineData? = null
        for (i in 0 until 200) { activity.relayout(Duration.ofMillis(50)); line = activity.supportFragmentManager.fragments.filterIsInstance<DetailCreditMarginFragment>().firstOrNull()?.view?.let(::chart)?.data; if (line != null) break; Thread.sleep(50) }
        assertEquals(listOf("中华人民共和国财政部"), (0 until line!!.dataSetCount).map { line!!.getDataSetByIndex(it).label })
        assertTrue(line!!.entryCount > 1)
        // a day's pop-up shows its spread on its own dark box
        val chart = activity.supportFragmentManager.fragments.filterIsInstance<DetailCreditMarginFragment>().first().view!!.let(::chart)!!
        line!!.getDataSetByIndex(0).getEntryForIndex(0).let { chart.highlightValue(com.github.mikephil.charting.highlight.Highlight(it.x, it.y, 0), true) }
        val marker = chart.marker as com.github.mikephil.charting.components.MarkerView
        val row = (marker.findViewById<ViewGroup>(R.id.spreadContainer).getChildAt(0) as ViewGroup).getChildAt(1) as TextView
        assertTrue(Math.abs(android.graphics.Color.luminance(row.currentTextColor) - android.graphics.Color.luminance((marker.getChildAt(0).background as android.graphics.drawable.ColorDrawable).color)) > 0.5f)
    }

    /** 成交's 存续债券: each day of the issuer's bonds stands on its date's line, its yield under the column's label. */
    @Test
    fun circulationDaysStandUnderTheirLabels() = Backend().start().pointApp().use {
        NetworkConfigurator.configure()
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        val activity = open("B1024801", tab = 1)
        val root = activity.window.decorView
        fun View.at() = IntArray(2).also(::getLocationInWindow)
        var row: ViewGroup? = null
        for (i in 0 until 200) {
            activity.relayout(Duration.ofMillis(50))
            root.findText("存续债券")?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.isClickable }.performClick() }
            row = activity.findViewById<RecyclerView>(R.id.summary_list)?.getChildAt(0) as? ViewGroup
            if (row != null && root.findText("日均收益率") != null) break
            Thread.sleep(50)
        }
        val date = activity.findViewById<RecyclerView>(R.id.deal_list).getChildAt(0)
        assertEquals(root.findText("日均收益率")!!.at()[0], row!!.getChildAt(1).at()[0])
        assertEquals(date.at()[1], row.at()[1])
        assertEquals(date.height, row.height)
    }

    /** A bond opened without its issuer (as 自选 opens it): the 发行人 page shown before the bond's profile answers loads again for the issuer it names. */
    @Test
    fun theIssuerPageTakesTheIssuerTheProfileNames() = OptionServer(
        mapOf("jsonQuery" to """{"code":200,"message":"","body":[{"inst_code":"HNGJ"}]}"""),
        held = setOf("jsonQuery"),
    ).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open()
        activity.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(4, false)
        // the addresses the detail's web pages were asked to load
        fun pages() = activity.supportFragmentManager.fragments.filterIsInstance<DetailWebViewFragment>().mapNotNull { (it.view as? WebView)?.let { v -> shadowOf(v).lastLoadedUrl } }
        server.await { activity.relayout(Duration.ofMillis(50)); pages().isNotEmpty() }
        server.release()
        server.await { activity.relayout(Duration.ofMillis(50)); pages().any { "issuerCode=HNGJ" in it } }
        assertTrue(pages().any { "issuer/profile?issuerCode=HNGJ" in it })
    }

    /** A 城投 bond opened without its issuer: the pages made again when its 城投 tab is added keep the issuer its profile names. */
    @Test
    fun pagesKeepTheIssuerOnceTheCityTabIsAdded() = OptionServer(
        mapOf("jsonQuery" to """{"code":200,"message":"","body":[{"inst_code":"CQCT","is_municipal":"是"}]}"""),
    ).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open(tab = 4)
        fun pages() = activity.supportFragmentManager.fragments.filterIsInstance<DetailWebViewFragment>().mapNotNull { (it.view as? WebView)?.let { v -> shadowOf(v).lastLoadedUrl } }
        server.await { activity.relayout(Duration.ofMillis(50)); activity.window.decorView.findText("城投") != null && pages().any { "issuer/profile" in it } }
        assertTrue(pages().any { "issuer/profile?issuerCode=CQCT" in it })
    }

    /** A 城投 bond opened on its 流通券 page: the 城投 tab put in before it leaves 流通券 showing. */
    @Test
    fun theCityTabAddedBeforeTheShownPageKeepsThatPage() = OptionServer(
        mapOf("jsonQuery" to """{"code":200,"message":"","body":[{"inst_code":"CQCT","is_municipal":"是"}]}"""),
    ).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open(tab = 5)
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        server.await { activity.relayout(Duration.ofMillis(50)); pager.adapter?.itemCount == 10 }
        assertEquals(6, pager.currentItem)
    }

    /** Without a signed-in user the detail closes at once. */
    @Test
    fun closesForAVisitorWithoutLogin() = OptionServer(emptyMap()).use {
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        assertTrue(open().isFinishing)
    }

    private fun todayDeals(server: OptionServer): BondDetailTodayDealActivity =
        openTodayDeals().also { activity -> server.await { activity.relayout(); activity.rows() == 2 && activity.count() == "2" } }

    private fun openTodayDeals(): BondDetailTodayDealActivity {
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), BondDetailTodayDealActivity::class.java)
            .putExtra("key_bond_detail_key", "K1").putExtra("key_bond_detail_listed_market", "CIB")
            .putExtra("key_bond_detail_market_type", "jjs").putExtra("key_bond_detail_name", "24附息国债01")
            .putExtra("key_bond_detail_broker_ids", arrayOf("1", "2"))
        return Robolectric.buildActivity(BondDetailTodayDealActivity::class.java, intent).setup().get()
    }

    private fun BondDetailTodayDealActivity.rows() = findViewById<RecyclerView>(R.id.dealRecyclerView)!!.childCount
    private fun BondDetailTodayDealActivity.count() = findViewById<TextView>(R.id.dealCountText)!!.text.toString()

    private val deals = mapOf(
        "bond/markets/trade" to """{"status":200,"content":{"total":"2","list":[
            {"type":"TKN","bidPrice":"2.3100","brokerId":"1","tradeId":"t1","time":"1734400000"},
            {"type":"GVN","bidPrice":"2.3200","brokerId":"2","tradeId":"t2","time":"1734400100"}]}}""",
    )

    /** Today's deals of a bond: the count and the rows come from the server. */
    @Test
    fun todayDealsListTheBondsDeals() = OptionServer(deals).use { server ->
        val activity = todayDeals(server)
        assertEquals("2", activity.count())
        assertEquals(2, activity.rows())
    }

    /** Pulling up at the end of the first page of today's deals asks for page 2 and adds its rows below. */
    @Test
    fun pullingUpTodayDealsLoadsTheSecondPage() {
        fun page(from: Int, size: Int) = (from until from + size).joinToString(",", "[", "]") {
            """{"type":"TKN","bidPrice":"2.3100","brokerId":"1","tradeId":"t$it","time":"${1734400000 + it}"}"""
        }
        HomeServer(
            mapOf("bond/markets/trade" to """{"total":"21","list":${page(0, 20)}}"""),
            bodyRoutes = mapOf("pageNum=2" to """{"total":"21","list":${page(20, 1)}}"""),
        ).use { server ->
            val activity = openTodayDeals()
            // At the screen's own size the first page fills the list, so a pull at its end loads more.
            fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            val list = activity.findViewById<RecyclerView>(R.id.dealRecyclerView)!!
            server.await { settle(); list.adapter?.itemCount == 20 }
            list.scrollToPosition(19)
            settle()
            val refresh = activity.findViewById<View>(R.id.refreshLayout)!!
            fun touch(action: Int, y: Float, time: Long) =
                refresh.dispatchTouchEvent(MotionEvent.obtain(0, time, action, refresh.width / 2f, y, 0))
            val bottom = refresh.height - 10f
            touch(MotionEvent.ACTION_DOWN, bottom, 0)
            for (step in 1..30) touch(MotionEvent.ACTION_MOVE, bottom - step * 20, step * 16L)
            touch(MotionEvent.ACTION_UP, bottom - 600, 500)
            server.await { settle(); list.adapter?.itemCount == 21 }
            assertEquals(21, list.adapter?.itemCount)
            assertTrue(server.requests.any { it.path!!.contains("pageNum=2") })
        }
    }

    /** Deal pushes: an insert from a shown broker adds a row and counts it, a delete takes one off; other brokers' and other bonds' deals are ignored. */
    @Test
    fun dealPushesChangeTheListAndCount() = OptionServer(deals).use { server ->
        val activity = todayDeals(server)
        fun push(broker: String, trade: String, type: String, bond: String = "K1") {
            EventBus.getDefault().post(DealMsgSocketBean(bondkey = bond, listedMarket = "CIB", brokerId = broker, tradeId = trade,
                transType = type, dealPrice = "2.3300", updateDateTime = "2024-12-17 10:00:00.000"))
            activity.relayout()
        }
        push("9", "t9", "insert")
        push("1", "t8", "insert", bond = "K2")
        assertEquals(2, activity.rows())
        push("1", "t3", "insert")
        assertEquals(3, activity.rows())
        assertEquals("3", activity.count())
        push("2", "t2", "delete")
        assertEquals(2, activity.rows())
        assertEquals("2", activity.count())
    }

    /** A pushed interbank trade's row names its broker, as the listed deals' rows do. */
    @Test
    fun aPushedInterbankTradeNamesItsBroker() = OptionServer(deals).use { server ->
        val activity = todayDeals(server)
        EventBus.getDefault().post(CFETSTradeBean(bondKey = "K1", listedMarket = "CIB", brokerId = "1", tradeId = "t3",
            dealType = "TKN", dealPrice = "2.3300", updateDateTime = "2024-12-17 10:00:00.000"))
        activity.relayout()
        val top = activity.findViewById<RecyclerView>(R.id.dealRecyclerView)!!.getChildAt(0)
        assertEquals("国利", top.findViewById<TextView>(R.id.tv_broker).text.toString())
    }

    /** One day's deals of a bond: each deal's time stands beside its values, row for row. */
    @Test
    fun dealDetailListsTheDaysDeals() = OptionServer(
        mapOf(
            "bond/dealList" to meta("""{"dealSingleDto":[{"tradeTime":"10:01:02","tradePrice":2.31,"contributorId":"CFES"},
                {"tradeTime":"10:05:00","tradePrice":2.32,"contributorId":"BROKER"}]}"""),
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), DealDetailActivity::class.java)
            .putExtra("deal_detail_date", "2024-12-17").putExtra("deal_detail_bond_id", "K1")
            .putExtra("key_bond_detail_frag_name", "24附息国债01")
        val activity = Robolectric.buildActivity(DealDetailActivity::class.java, intent).setup().get()
        val times = activity.findViewById<RecyclerView>(R.id.recyclerBottom)!!
        val values = activity.findViewById<RecyclerView>(R.id.recyclerTop)!!
        server.await { activity.relayout(); times.childCount == 2 && values.childCount == 2 }
        assertEquals(2, values.childCount)
        assertNotNull(times.getChildAt(1).findText("10:05:00"))
        // each value stands under its column's label
        val at = { v: View -> IntArray(2).also(v::getLocationOnScreen)[0] }
        assertEquals(at(activity.window.decorView.findText("成交价")!!), at(values.getChildAt(1).findText("2.32")!!))
    }

    /** A pull that finds a day's deals gone empties the list, as a first page replaces it. */
    @Test
    fun anEmptyDealDetailPullEmptiesTheList() {
        val routes = mutableMapOf("bond/dealList" to meta("""{"dealSingleDto":[{"tradeTime":"10:01:02","tradePrice":2.31,"contributorId":"CFES"}]}"""))
        OptionServer(routes).use { server ->
            val intent = Intent(RuntimeEnvironment.getApplication(), DealDetailActivity::class.java)
                .putExtra("deal_detail_date", "2024-12-17").putExtra("deal_detail_bond_id", "K1")
            val activity = Robolectric.buildActivity(DealDetailActivity::class.java, intent).setup().get()
            val times = activity.findViewById<RecyclerView>(R.id.recyclerBottom)!!
            server.await { activity.relayout(); times.childCount == 1 }
            routes["bond/dealList"] = meta("""{"dealSingleDto":[]}""")
            assertTrue(activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.pullDown() != RefreshState.None)
            server.await { activity.relayout(); times.childCount == 0 }
            assertEquals(0, times.childCount)
        }
    }

    /** 成交: a pull whose deal days fail to come still ends. */
    @Test
    fun aFailedDealDaysPullEnds() = OptionServer(emptyMap()).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open(tab = 1, issuer = "HNGJ")
        server.await { activity.relayout(); server.requests.count { it.path!!.endsWith("bond/tradeDay") } == 2 }
        activity.relayout(Duration.ofSeconds(2))
        // the user picks 存续债券, then the bond's own deals again
        val dealTabs = activity.supportFragmentManager.fragments.filterIsInstance<DetailHistoryDealFragment>().single().view!!.findViewById<TabLayout>(R.id.tabLayout)
        dealTabs.getTabAt(1)!!.select()
        dealTabs.getTabAt(0)!!.select()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        assertTrue(refresh.pullDown() != RefreshState.None)
        server.await { activity.relayout(); refresh.state == RefreshState.None }
        assertEquals(RefreshState.None, refresh.state)
    }

    /** A bond's earlier issues: each issue's short name and term come from the server. */
    @Test
    fun issueHistoryListsTheEarlierIssues() = OptionServer(
        mapOf(
            "firstIssuing/getExistingBonds" to """{"code":200,"message":"","data":[
                {"secShrtNm":"23附息国债05","secTrmComb2":"10Y","issStrtDt":"2023-03-01"},
                {"secShrtNm":"22附息国债11","secTrmComb2":"5Y","issStrtDt":"2022-06-01"}]}""",
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), ObvaRixIssueDetailActivity::class.java)
            .putExtra("key_bond_detail_code", "240001.IB").putExtra("key_bond_detail_key", "K1")
        val activity = Robolectric.buildActivity(ObvaRixIssueDetailActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)!!
        server.await { activity.relayout(); list.childCount == 2 }
        assertNotNull(list.getChildAt(0).findText("23附息国债05"))
        assertNotNull(list.getChildAt(1).findText("5Y"))
    }

    /** 债券类型's sheet, made again by the system (a turn of the phone), closes: its options and listener went with the page. */
    @Test
    fun aRemadeTypeSheetCloses() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        VelnoZoDialog.create(listOf(IssuanceGovFilterType("国债", "GOV")), emptyList()).show(controller.get().supportFragmentManager, "type")
        shadowOf(Looper.getMainLooper()).idle()
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("type"))
    }

    /** A deal pushed while the header shows no low yet becomes the low, and a lower one after it replaces it. */
    @Test
    fun aPushedDealIsTheLowUntilALowerOne() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val card = MarketHeaderCard(activity, Robolectric.buildAttributeSet().build())
        card.setLatestData(null)
        card.updateDealData(DealMsgSocketBean(dealPrice = "2.3300"))
        assertEquals("2.33", card.binding.tvMarketLowPrice.text.toString())
        card.updateDealData(DealMsgSocketBean(dealPrice = "2.3100"))
        assertEquals("2.31", card.binding.tvMarketLowPrice.text.toString())
    }

    /** A quote list given the exchange's ladder after brokers' quotes shows the ladder's levels alone, no broker row kept. */
    @Test
    fun aQuoteListTurnedToTheLadderShowsItsLevelsAlone() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val card = QuotationListView(activity, null)
        activity.setContentView(card)
        card.setData(listOf(BondBrokerBean(brokerName = "国利"), BondBrokerBean(brokerName = "中诚")))
        activity.relayout()
        card.setExData((1..5).map { ExchangeBboBean("100.1", "10", "2.1", "$it", 1.0, 1.0) })
        activity.relayout()
        val rows = card.findViewById<RecyclerView>(R.id.b)
        assertEquals(5, rows.childCount)
        assertNull(card.findText("国利"))
        assertNotNull(rows.getChildAt(1).findText("2"))
    }

    /** A quote list whose BEST row gives way to a broker's shows that broker's update time again. */
    @Test
    fun aBrokerRowAfterTheBestRowShowsItsTime() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val card = QuotationListView(activity, null)
        activity.setContentView(card)
        card.setData(listOf(BondBrokerBean(brokerName = "BEST", isBest = true)))
        activity.relayout()
        card.setData(listOf(BondBrokerBean(brokerName = "国利", updateTime = "10:30")))
        activity.relayout()
        assertNotNull(card.findText("10:30"))
    }

    /** 利差 with a row that has no trade date: a day's pop-up still shows its date (the undated row's empty key threw). */
    @Test
    fun anUndatedSpreadRowLeavesTheDaysPopUp() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val card = CreditMarginChart(activity, null)
        card.setData(CreditMarginListBean(isserList = listOf(IsserItem("2024-01-02", 50.0), IsserItem("2024-03-01", 60.0), IsserItem(null, 55.0))))
        val chart = card.findViewById<LineChart>(R.id.chart)
        chart.data.getDataSetByIndex(0).getEntryForIndex(0).let { chart.highlightValue(com.github.mikephil.charting.highlight.Highlight(it.x, it.y, 0), true) }
        assertEquals("01/02", (chart.marker as com.github.mikephil.charting.components.MarkerView).findViewById<TextView>(R.id.markerDate).text.toString())
    }

    /** 资讯's view made again (a return from the back stack) keeps its three pages, one shown, none added twice. */
    @Test
    fun newsPagesSurviveTheirViewMadeAgain() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val news = DetailNewsFragment.newInstance("240001.IB", "B2400011", "24附息国债01", "MOF", "CIB", false)
        val manager = activity.supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, news).commitNow()
        manager.beginTransaction().detach(news).commitNow()
        manager.beginTransaction().attach(news).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, news.childFragmentManager.fragments.size)
        assertEquals(1, news.childFragmentManager.fragments.count { !it.isHidden })
    }
}
