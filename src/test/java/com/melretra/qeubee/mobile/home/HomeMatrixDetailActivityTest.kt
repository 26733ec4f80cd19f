/*
 * Exercises the matrix detail screen under Robolectric. Tapping a cell on the DealMatrixAdapter
 * card launches HomeMatrixDetailActivity, which loads its trade list, statistics, trade count and
 * the 成交 and 报价 charts from HomeServer; each step polls with await and relayout until the views
 * hold what the responses carry, then checks texts, view positions and chart settings. Other tests
 * run the screen against Backend, recreate it to check the trade count comes back, and rebind
 * HeaderMatrixDetailAdapter with new columns to check the tapped column reaches its sort listener.
 * descendants flattens a view tree for these searches.
 */
package com.melretra.qeubee.mobile.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.NetworkConfigurator
import app.home.adapter.DealMatrixAdapter
import app.home.adapter.HeaderMatrixDetailAdapter
import app.live.util.ScrollSyncHelper
import backend.Backend
import com.blankj.utilcode.util.Utils
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.bean.VHTableColumn
import com.melretra.qeubee.mobile.bean.VHTableHeaderColumnState
import com.melretra.qeubee.mobile.home.bean.ColumnsBean
import com.melretra.qeubee.mobile.home.bean.ElementsBean
import com.melretra.qeubee.mobile.home.bean.FimDealStatDailyBean
import com.melretra.qeubee.mobile.home.bean.HomeDealMatrixBean
import com.melretra.qeubee.mobile.home.bean.RowsBean
import com.melretra.qeubee.mobile.home.ui.HomeMatrixDetailActivity
import com.melretra.qeubee.mobile.market.ui.bonddetail.card.TradeQuoChartView
import login.MemoryPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import trading.timeline.BondTypes.BondType

@RunWith(RobolectricTestRunner::class)
class HomeMatrixDetailActivityTest {

    @Test
    fun aMatrixCellOpensItsTradesAndStatistics() {
        // The two keys in metaData are answered as {meta:{errNum:0},data}, the other routes as
        // {status:200,content}.
        HomeServer(
            mapOf(
                "home/matrix/rate_bond/detail/list" to """[{"bondKey":"B1","secCodePar":"240001","remainingTermStr":"9.8Y","yield":1.85,"dealTime":"10:01:02","execId":"E1"}]""",
                "home/matrix/rate_bond/detail/statistics" to """[{"secCodePar":"240002","remainingTermStr":"4.9Y","yield":1.7,"totDealNbr":12}]""",
                "home/matrix/detail/trade" to """[{"bondKey":"B1"},{"bondKey":"B1"}]""",
                "today/trade" to """[{"dealPriceValue":1.85,"updateTime":"10:01"},{"dealPriceValue":1.86,"updateTime":"10:05"}]""",
                "today/bbo" to """[{"bid":"1.84","ofr":"1.86","updateTime":"10:42:00"},{"bid":"1.83","ofr":"1.85","updateTime":"10:31:00"},{"bid":"1.82","ofr":"1.87","updateTime":"10:20:00"}]""",
            ),
            metaData = setOf("today/trade", "today/bbo"),
        ).use { server ->
            // The 债市 tab's matrix card with one cell: its tap opens the detail screen.
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val card = DealMatrixAdapter(host)
            // The card is hosted in a RecyclerView so its rows get bound and laid out like on the
            // home tab.
            host.setContentView(RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = card })
            // One element at column C10 and row R1. Its yield 1.85 against preClose 1.835 differs
            // by 0.015, that is 1.5 bp, the +1.50bp expected in the change text.
            card.submitBond(
                HomeDealMatrixBean(
                    listOf(ColumnsBean(name = "10Y", key = "C10")),
                    listOf(RowsBean(sysKey = "国债", name = "国债", key = "R1")),
                    listOf(ElementsBean("C10", "R1", FimDealStatDailyBean(secCodePar = "240001", preClose = 1.835, yield = 1.85, bondKey = "B1", listedMarket = "CIB"))),
                )
            )
            // The cell's 1.85 must be laid out before the tap, or findText returns null and the !!
            // below throws.
            server.await { host.relayout(); host.window.decorView.findText("1.85") != null }
            host.window.decorView.findText("1.85")!!.tap(row = true)
            // nextStartedActivity is the intent the tap started on the host, so the detail screen
            // gets the cell's extras.
            val controller = Robolectric.buildActivity(HomeMatrixDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            val activity = controller.get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.countText("240001") > 1 }
            assertEquals("国债 10Y 活跃利率债", activity.findViewById<TextView>(R.id.headerText).text.toString())
            assertEquals("+1.50bp", activity.findViewById<TextView>(R.id.changeText).text.toString())
            // The detail/trade response holds two items, hence 2笔.
            server.await { activity.findViewById<TextView>(R.id.timeText).text.toString() == "2笔" }
            // await gives up silently after its rounds, so this assertion is what reports a count
            // that never arrived.
            assertEquals("2笔", activity.findViewById<TextView>(R.id.timeText).text.toString())
            // readUtf8 consumes the recorded body, so it can be read only once per request.
            assertTrue(server.requests.first { it.path!!.endsWith("detail/list") }.body.readUtf8().contains("\"rowSysKey\":\"国债\""))
            // 成交's 分时 chart alone shows (报价's charts wait for their tab), its trades drawn across the card
            val tradeCard = activity.findViewById<View>(R.id.tradeCard)
            // Re-evaluated on each call so charts that become visible after a tab switch are
            // found; isShown leaves out the hidden 报价 charts.
            fun charts() = tradeCard.descendants().filterIsInstance<LineChart>().filter { it.isShown }
            server.await { activity.relayout(); charts().any { it.data != null } }
            // Two today/trade entries give two points.
            assertEquals(2, charts().single().data.entryCount)
            assertTrue(charts().single().width > tradeCard.width / 2)

            // 报价's chart has its first, middle and last quote times in a row under it, the range's max and min below them,
            // and no point indexes over it or values on its points
            activity.findViewById<TabLayout>(R.id.trade_tab_layout).getTabAt(1)!!.select()
            // single throws unless exactly one TradeQuoChartView is visible after the switch to
            // tab 1.
            val quotes = tradeCard.descendants().filterIsInstance<TradeQuoChartView>().single { it.isShown }
            server.await { activity.relayout(); quotes.findViewById<TextView>(R.id.priceText).text.isNotEmpty() }
            // Despite their ids, these three views hold the quote times here.
            val times = listOf(R.id.titleText, R.id.yieldText, R.id.timeText).map { quotes.findViewById<TextView>(it) }
            // today/bbo lists quotes newest first (10:42, 10:31, 10:20), while the row runs from
            // oldest to newest.
            assertEquals(listOf("10:20", "10:31", "10:42"), times.map { it.text.toString() })
            assertEquals(1, times.map { it.top }.distinct().size)
            // Left edges and right edges must not overlap, so the times read left to right, all
            // below the chart's bottom.
            assertTrue(times[0].right < times[1].left && times[1].right < times[2].left && times[0].top >= quotes.findViewById<View>(R.id.lineChart).bottom)
            // The bids 1.84, 1.83 and 1.82 and the offers 1.86, 1.85 and 1.87 give a max of 1.87
            // and a min of 1.82.
            assertEquals(listOf("1.87", "1.82"), listOf(R.id.priceText, R.id.volumeText).map { quotes.findViewById<TextView>(it).text.toString() })
            val quoteChart = quotes.findViewById<LineChart>(R.id.lineChart)
            assertTrue(!quoteChart.xAxis.isDrawLabelsEnabled && quoteChart.data.dataSets.none { it.isDrawValuesEnabled })

            // The second tab of tabLayout shows statistics; 240002 appears only in the statistics
            // response.
            activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
            server.await { activity.relayout(); root.findText("240002") != null }
            assertNotNull(root.findText("240002"))
            // The screen is torn down inside use, before HomeServer shuts its server.
            controller.pause().stop().destroy()
        }
    }

    /** On the stand-in, 报价's times under the chart run from the bond's first quote of the day to its latest. */
    @Test
    fun quoteTimesRunFromTheFirstQuoteToTheLatestOnTheStandIn(): Unit = Backend().start().pointApp().use {
        // Without HomeServer, the test does itself what HomeServer's init does (Utils,
        // MemoryPrefs, NetworkConfigurator) and also logs a session in.
        Utils.init(RuntimeEnvironment.getApplication())
        MemoryPrefs.install()
        app.util.SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        NetworkConfigurator.configure()
        val params = Bundle().apply { putSerializable("type", BondType.RATE_BOND); putString("bondKey", "B2400011"); putString("listedMarket", "CIB") }
        val controller = Robolectric.buildActivity(HomeMatrixDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeMatrixDetailActivity::class.java).putExtra("params", params)).setup()
        val activity = controller.get()
        activity.findViewById<TabLayout>(R.id.trade_tab_layout).getTabAt(1)!!.select()
        val quotes = activity.findViewById<View>(R.id.tradeCard).descendants().filterIsInstance<TradeQuoChartView>().single { it.isShown }
        val times = { listOf(R.id.titleText, R.id.yieldText, R.id.timeText).map { quotes.findViewById<TextView>(it).text.toString() } }
        // Up to 600 rounds of a 50 ms relayout and a 50 ms sleep. The loop ends once all three
        // times are filled and never fails by itself.
        for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (times().all { it.isNotEmpty() }) break; Thread.sleep(50) }
        assertEquals(listOf("10:31", "10:42", "10:42"), times())
        controller.pause().stop().destroy()
    }

    /** A screen made again (as on rotation) still shows the trade count that its restored trade list reports. */
    @Test
    fun aRecreatedScreenShowsTheTradeCount() {
        // Only the trade count route exists; every other request gets a 404.
        HomeServer(mapOf("home/matrix/detail/trade" to """[{"bondKey":"B1"},{"bondKey":"B1"}]""")).use { server ->
            val params = Bundle().apply { putSerializable("type", BondType.RATE_BOND); putString("bondKey", "B1"); putString("listedMarket", "CIB") }
            val controller = Robolectric.buildActivity(HomeMatrixDetailActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), HomeMatrixDetailActivity::class.java).putExtra("params", params)).setup()
            // The count must show before recreate, or the check afterwards could not tell restored
            // state from a fresh load.
            server.await { controller.get().relayout(); controller.get().findViewById<TextView>(R.id.timeText).text.toString() == "2笔" }
            controller.recreate()
            // recreate swaps the instance, so the controller is asked again instead of reusing the
            // destroyed one.
            val activity = controller.get()
            server.await { activity.relayout(); activity.findViewById<TextView>(R.id.timeText).text.toString() == "2笔" }
            assertEquals("2笔", activity.findViewById<TextView>(R.id.timeText).text.toString())
            controller.pause().stop().destroy()
        }
    }

    /** A header rebound with other columns sorts by the scrolling column that the user taps. */
    @Test
    fun aReboundHeaderSortsTheTappedColumn() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val header = HeaderMatrixDetailAdapter(ScrollSyncHelper(), 2)
        val sorted = mutableListOf<String>()
        // Collects every column id the header reports, so duplicate or missing reports show up in
        // the list.
        header.setSortListener { sorted += it }
        host.setContentView(RecyclerView(host).apply { layoutManager = LinearLayoutManager(host); adapter = header })
        fun columns(vararg ids: String) = ids.map { VHTableHeaderColumnState(VHTableColumn(it, it, 60)) }
        header.submitList(listOf(columns("a", "b", "c")))
        host.relayout()
        // Column e exists only in this second binding, so a tap on it tests the rebound columns.
        header.submitList(listOf(columns("a", "b", "d", "e")))
        host.relayout()
        host.window.decorView.findText("e")!!.tap(row = true)
        assertEquals(listOf("e"), sorted)
    }

    /**
     * Pre-order walk that includes the view itself; a view that is not a ViewGroup yields just
     * itself.
     */
    private fun View.descendants(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())
}
