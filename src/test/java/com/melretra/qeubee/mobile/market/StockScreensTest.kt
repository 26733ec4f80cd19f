package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.market.ui.stock.bean.StockBySectorBean
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import stock.sector.StockBySectorAdapter
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StockScreensTest {

    /** The main-index screen lists the domestic indexes; its second tab asks for the global ones. */
    @Test
    fun mainIndexesLoadPerMarketTab() = OptionServer(
        mapOf("getStockIndexMarket" to meta("""[{"secCode":"000001","secShortNameCn":"上证指数","indxVal":"3300.12","tradePrcNetChg":"12.3","tradePrcPctChg":"0.37"}]""")),
    ).use { server ->
        val activity = Robolectric.buildActivity(MainIndexActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("上证指数") != null }
        assertTrue(root.findText("上证指数") != null)

        val tabs = activity.findViewById<TabLayout>(R.id.indexTabLayout)
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(0)!!.select()
        tabs.getTabAt(1)!!.select()
        // Other tests' polls (the stock tab's CORE indexes) may reach this server too; only this screen's markets count.
        val markets = { server.requests.map { it.body.clone().readUtf8() }.filter { "INLAND" in it || "GLOBAL" in it } }
        // The screen polls its current tab, so requests repeat: the domestic ones come first, the global ones once chosen.
        server.await { markets().any { "GLOBAL" in it } }
        assertTrue(markets().first().contains("INLAND") && markets().any { "GLOBAL" in it })
    }

    /** A market's answer fills its own tab, though the other tab was chosen while that answer was on its way. */
    @Test
    fun eachMarketsAnswerFillsItsOwnTab() = HomeServer(
        mapOf("getStockIndexMarket" to "[]"), metaData = setOf("getStockIndexMarket"),
        bodyRoutes = mapOf("INLAND" to """[{"secShortNameCn":"上证指数","indxVal":"3300.12"}]""", "GLOBAL" to """[{"secShortNameCn":"道琼斯","indxVal":"42000.5"}]"""),
    ).use { server ->
        val activity = Robolectric.buildActivity(MainIndexActivity::class.java).setup().get()
        val root = activity.window.decorView
        val tabs = activity.findViewById<TabLayout>(R.id.indexTabLayout)
        server.await { activity.relayout(); root.findText("上证指数") != null }
        tabs.getTabAt(1)!!.select()
        server.await { activity.relayout(); root.findText("道琼斯") != null }
        tabs.getTabAt(0)!!.select()
        activity.viewModel!!.getStockIndexMarket("INLAND") // the screen's poll of 沪深京市场
        tabs.getTabAt(1)!!.select() // before that poll is answered
        repeat(20) { activity.relayout(Duration.ZERO); Thread.sleep(50) }
        assertTrue(root.findText("道琼斯") != null && root.findText("上证指数") == null)
    }

    /** A short index list, laid out and never scrolled, still takes a pull to refresh. */
    @Test
    fun aShortIndexListTakesAPullToRefresh() = OptionServer(
        mapOf("getStockIndexMarket" to meta("""[{"secCode":"000001","secShortNameCn":"上证指数","indxVal":"3300.12"}]""")),
    ).use { server ->
        val activity = Robolectric.buildActivity(MainIndexActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("上证指数") != null }
        val refresh = generateSequence(listOf<View>(activity.findViewById(R.id.indexContainer))) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<SmartRefreshLayout>().first { it.isShown }
        assertTrue(refresh.pullDown() != RefreshState.None)
    }

    /** A pull whose answer fails still ends: the list stops refreshing, so later pulls and polls go on. */
    @Test
    fun aFailedPullStopsRefreshing() = OptionServer(emptyMap()).use { server ->
        val activity = Robolectric.buildActivity(MainIndexActivity::class.java).setup().get()
        activity.relayout()
        val refresh = generateSequence(listOf<View>(activity.findViewById(R.id.indexContainer))) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<SmartRefreshLayout>().first { it.isShown }
        assertTrue(refresh.pullDown() != RefreshState.None)
        server.await { activity.relayout(); refresh.state == RefreshState.None }
        assertEquals(RefreshState.None, refresh.state)
    }

    /** The index table sorts its latest values as numbers: 11.2 comes before 9.5 when sorted high to low. */
    @Test
    fun mainIndexesSortByValueAsNumbers() = OptionServer(
        mapOf("getStockIndexMarket" to meta("""[{"secShortNameCn":"甲指数","indxVal":"9.5"},{"secShortNameCn":"乙指数","indxVal":"11.2"}]""")),
    ).use { server ->
        val activity = Robolectric.buildActivity(MainIndexActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("乙指数") != null && root.findText("甲指数") != null }
        val rows = generateSequence(listOf<View>(activity.findViewById(R.id.indexContainer))) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<RecyclerView>().first { it.isShown && it.childCount == 2 }
        fun firstName() = if (rows.getChildAt(0).findText("甲指数") != null) "甲指数" else "乙指数"
        assertEquals("甲指数", firstName())

        root.findText("最新")!!.tap()
        activity.relayout()
        assertEquals("乙指数", firstName())
    }

    /** The hot-industry screen builds a tab per industry type, opens the fourth and lists its industries. */
    @Test
    fun hotIndustriesListTheFourthTypeFirst() = OptionServer(
        mapOf(
            "getStockIndustry" to meta("""[{"typeId":"t0","typeName":"申万一级"},{"typeId":"t1","typeName":"申万二级"},
                {"typeId":"t2","typeName":"概念"},{"typeId":"t3","typeName":"地域"}]"""),
            "getHotIndustryDetails" to meta("""[{"subtypeId":"s1","subtypeName":"长三角","industryPrcPctChg":1.5,"secCode":"600000","secShortNameCn":"浦发银行","tradePrcPctChg":2.0}]"""),
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(HotIndustryActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("长三角") != null }
        assertTrue(root.findText("浦发银行") != null)
        val detail = server.requests.first { it.path!!.endsWith("getHotIndustryDetails") }.body.readUtf8()
        assertTrue(detail, detail.contains("t3"))
    }

    /** An industry's rank screen shows its counts and its stocks; a header tap re-sorts from the top. */
    @Test
    fun industryRankListsItsStocksAndSortsByHeader() = OptionServer(
        mapOf(
            "getSingleIndustryDetails" to meta("""{"increaseNum":12,"slumpNum":3,"totalNum":20,"industryPrcPctChg":1.25}"""),
            "getStockByIndustry" to meta("""[{"secCode":"600000","secShortNameCn":"浦发银行","tradePrc":10.5,"tradePrcPctChg":1.2,"subtypeName":"银行"}]"""),
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), IndustryStockRankActivity::class.java)
            .putExtra("key_stock_industry_rank_title", "银行")
            .putExtra("key_single_industry_subtype_id", "s1")
        val activity = Robolectric.buildActivity(IndustryStockRankActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("浦发银行") != null && root.findText("20") != null }
        assertTrue(root.findText("+1.25%") != null)

        // The screen also polls its list (a poll sent before a tap may arrive after it), so each tap is
        // checked by the orders asked for since the tap.
        fun ordersSince(count: Int) = server.requests.drop(count)
            .filter { it.path!!.endsWith("getStockByIndustry") }.map { it.body.clone().readUtf8() }
        fun asked(count: Int, sort: String) = ordersSince(count).any { it.contains("\"tradePrc\"") && it.contains(sort) }
        val header = root.findText("最新")!!
        var sent = server.requests.size
        header.tap()
        server.await { asked(sent, "\"desc\"") }
        assertTrue(ordersSince(sent).toString(), asked(sent, "\"desc\""))
        Thread.sleep(250) // taps closer than the throttle's 200 ms count once
        sent = server.requests.size
        header.tap()
        server.await { asked(sent, "\"asc\"") }
        assertTrue(ordersSince(sent).toString(), asked(sent, "\"asc\""))
        // The list, laid out again and never scrolled by a finger, still takes a pull to refresh.
        assertTrue(activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout).pullDown() != RefreshState.None)
    }

    /** A polled page of the rank list overwrites the rows from its offset on and appends what runs past the end. */
    @Test
    fun polledRowsReplaceFromTheirOffset() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = StockBySectorAdapter(context, "", 100, ObservableHorizontalScrollView(context, null))
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        fun bean(name: String) = StockBySectorBean(secShortNameCn = name)
        fun nameAt(position: Int): String {
            val holder = adapter.onCreateViewHolder(list, 0)
            adapter.onBindViewHolder(holder, position)
            return (holder as StockBySectorAdapter.StockRowViewHolder).nameCn.text.toString()
        }
        adapter.setItems(listOf("a", "b", "c", "d", "e").map(::bean))
        adapter.replaceItems(listOf("D", "E", "F").map(::bean), 3)
        assertEquals(6, adapter.itemCount)
        assertEquals(listOf("a", "b", "c", "D", "E", "F"), (0 until 6).map(::nameAt))
    }
}

/** Pulls the list down from its top as a finger does; a layout that takes the pull is refreshing, not idle. */
internal fun SmartRefreshLayout.pullDown(): RefreshState {
    fun touch(action: Int, y: Float, time: Long) =
        dispatchTouchEvent(MotionEvent.obtain(0, time, action, width / 2f, y, 0))
    touch(MotionEvent.ACTION_DOWN, 10f, 0)
    for (step in 1..30) touch(MotionEvent.ACTION_MOVE, 10f + step * 20, step * 16L)
    touch(MotionEvent.ACTION_UP, 610f, 500)
    return state
}
