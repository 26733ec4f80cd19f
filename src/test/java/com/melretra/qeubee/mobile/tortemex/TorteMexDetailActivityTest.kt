/*
 * Tests the offshore bond detail screen in three ways. One test runs against an OptionServer that
 * answers fixed JSON per path, one against a started Backend, and one directly on the
 * history-to-table mapping. The screen tests launch TorteMexDetailActivity through launch() and
 * build it from the recorded intent. Because replies arrive asynchronously, they then poll until
 * the tabs, quote, tags, calendar dates or table rows show. The mapping test builds a
 * FenicsHistory itself and checks the order of historyItems, the last-row flag and the formatted
 * cells.
 */
package com.melretra.qeubee.mobile.tortemex

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.config.NetworkConfigurator
import backend.Backend
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.mobile.tortemex.detail.ui.host.TorteMexDetailActivity
import app.tortemex.market.MarketListItem
import app.tortemex.market.historyItems
import app.tortemex.market.toRowCells
import overseas.bond2.ChartInterval
import overseas.bond2.DataSource
import overseas.bond2.TorteMexFenicsHistoryPoint
import overseas.bond2.TorteMexHistory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TorteMexDetailActivityTest {

    @Test
    fun theDetailShowsTheBondItsTabsAndItsQuote() {
        // Each key is a request path fragment, answered by the JSON wrapped by meta: bond info,
        // real-time quote, and two days each of Fenics and CDC history. use closes the server when
        // the block ends.
        OptionServer(mapOf(
            "usd-bond/api/bond/info" to meta("""{"isinCode":"XS0000000001","bondName":"ABC 5% 2030","currency":"USD","regs":"RegS","bondTag":"投资级, ,中资"}"""),
            "usd-bond/api/bond/quote/real" to meta("""{"isinCode":"XS0000000001","midPrc":"99.5","bidAndOfrPrice":"99.4/99.6","changeBp":1.5}"""),
            "/fenics" to meta("""[{"date":"2026-12-15","midPrc":99.4},{"date":"2026-12-16","midPrc":99.5}]"""),
            "/cdc" to meta("""[{"date":"2026-12-15","valCleanPrice":99.3},{"date":"2026-12-16","valCleanPrice":99.6}]"""),
        )).use { server ->
            val app = RuntimeEnvironment.getApplication()
            // as the offshore calculator opens it: the ISIN is trimmed
            TorteMexDetailActivity.launch(app, " XS0000000001 ", null)
            // launch only records the intent; the activity is built from it so it receives the
            // ISIN.
            val intent = shadowOf(app).nextStartedActivity
            val activity = Robolectric.buildActivity(TorteMexDetailActivity::class.java, intent).setup().get()
            val tabs = activity.findViewById<TabLayout>(R.id.bondDetailTabLayout)
            // A lambda, so each poll reads the view afresh. The safe calls give null while the
            // view or its text is absent.
            val midPrice = { activity.findViewById<TextView>(R.id.overview_text7)?.text?.toString() }
            // Waits until five tabs exist and the mid price shows the quote reply's midPrc "99.5".
            server.await { tabs.tabCount == 5 && midPrice() == "99.5" }

            assertEquals("ABC 5% 2030", activity.findViewById<TextView>(R.id.bondDetailSubtitleText).text.toString())
            // The title shows the ISIN without the spaces passed to launch; the subtitle shows
            // bondName.
            assertEquals("XS0000000001", activity.findViewById<TextView>(R.id.bondDetailTitleText).text.toString())
            assertEquals(listOf("行情", "资料", "发行人", "发行", "分类"), (0 until tabs.tabCount).map {
                tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tab_text).text.toString()
            })
            // the primary tags, blanks skipped, follow the ISIN
            val tags = activity.findViewById<android.view.ViewGroup>(R.id.bondDetailTagLayout)
            // Index 0 is skipped, since the tags follow the ISIN. "投资级, ,中资" splits into three
            // pieces, and the blank middle one is dropped, leaving two tag views.
            assertEquals(listOf("投资级", "中资"), (1 until tags.childCount).map { (tags.getChildAt(it) as TextView).text.toString() })
            assertEquals("99.5", midPrice())
            // the history chart, the table header and a row for each day
            val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.marketRecyclerView)
            // Two days in the reply give four items once the chart and header are counted.
            server.await { list.adapter?.itemCount == 4 }
            assertEquals(4, list.adapter!!.itemCount)
        }
    }

    /** 发行: the issue calendar's six steps carry the bond's dates from the stand-in's store, in the calendar's order. */
    @Test
    fun theIssueTabShowsTheCalendarsDates() = Backend().start().pointApp().use { backend ->
        NetworkConfigurator.configure()
        val app = RuntimeEnvironment.getApplication()
        TorteMexDetailActivity.launch(app, "XS2405871234", null)
        val activity = Robolectric.buildActivity(TorteMexDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Collects, in view-tree order, the text of every view with the calendar_date_text id.
        fun dates(v: View): List<String> = if (v.id == R.id.calendar_date_text) listOf((v as TextView).text.toString())
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { dates(g.getChildAt(it)) } }.orEmpty()
        val tabs = activity.findViewById<TabLayout>(R.id.bondDetailTabLayout)
        // True once any calendar date has text, meaning the issue tab has loaded the bond's dates.
        val done = { dates(activity.window.decorView).any { it.isNotEmpty() } }
        // Polls up to 200 times at 50 ms, about 10 s. Each round idles the main looper and selects
        // the fourth tab (index 3) once all five exist, stopping when a date shows.
        for (i in 0 until 200) { ShadowLooper.idleMainLooper(); if (tabs.tabCount == 5) tabs.getTabAt(3)!!.select(); if (done()) break; Thread.sleep(50) }
        // the cells stand in two rows of three: 定价日, 发行日, 起息日; 缴款日, 首次付息日, 到期日
        assertEquals(listOf("2020/05/27", "2020/06/03", "2020/06/03", "2020/06/03", "2020/12/03", "2030/06/03"), dates(activity.window.decorView))
    }

    @Test
    fun theMarketTableListsTheChosenHistoryNewestFirst() {
        // Builds a Fenics point with 1234.5 in the second field, mid as the mid price, nulls
        // elsewhere and 3 last.
        fun point(date: String, mid: Double?) = TorteMexFenicsHistoryPoint(date, 1234.5, null, mid, null, null, null, null, null, null, null, 3)
        val history = TorteMexHistory.FenicsHistory(ChartInterval.ONE_YEAR, listOf(point("2026-12-01", 99.0), point("2026-12-16", 99.5)))

        // The source and interval match the history's own, so rows are produced.
        val items = history.historyItems(DataSource.FENICS, ChartInterval.ONE_YEAR)
        assertEquals(MarketListItem.TableHeader(DataSource.FENICS), items[0])
        val rows = items.drop(1).map { it as MarketListItem.QuoteItem.Fenics }
        // The points are given oldest first and come out newest first.
        assertEquals(listOf(99.5, 99.0), rows.map { it.midPrice })
        // Only the final row, the oldest day, is flagged last.
        assertEquals(listOf(false, true), rows.map { it.isLast })
        // 1234.5 is shown with grouping and four decimals, the null field as "--", and the mid
        // 99.5 as "99.5000".
        assertEquals(listOf("1,234.5000", "--", "99.5000"), rows[0].toRowCells().take(3))
        assertEquals("3", rows[0].toRowCells().last())
        // another source or interval than the loaded one gives no rows
        assertEquals(emptyList<MarketListItem>(), history.historyItems(DataSource.CDC, ChartInterval.ONE_YEAR))
        // Same source, but a different interval from the loaded one, so the list is empty.
        assertEquals(emptyList<MarketListItem>(), history.historyItems(DataSource.FENICS, ChartInterval.THREE_MONTHS))
    }
}
