package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.google.android.material.tabs.TabLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.melretra.qeubee.mobile.market.ui.bond.CreditBondFragment
import com.melretra.qeubee.mobile.market.ui.bond.LocalBondFragment
import com.melretra.qeubee.mobile.market.ui.bond.NewBondFragment
import com.melretra.qeubee.mobile.market.ui.bond.RateBondFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.config.NetworkConfigurator
import backend.Backend
import com.blankj.utilcode.util.Utils
import login.MemoryPrefs
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The bond tab's pages, each hosted alone and shown as its tab would show it. */
@RunWith(RobolectricTestRunner::class)
class BondPagesTest {

    private fun show(fragment: BaseLazyVBFragment<*, *>, server: HomeServer, vararg texts: String): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "bond_tab_selected"))
        val root: View = activity.window.decorView
        server.await { activity.relayout(); texts.all { root.findText(it) != null } }
        texts.forEach { text -> checkNotNull(root.findText(text)) { "$text is not shown" } }
        return activity
    }

    /** Shown on the backend's stand-in to a signed-in user, [fragment]'s view [viewId] shows a figure of the store's ("--" where a field is left out). */
    private fun figureOnStandIn(fragment: BaseLazyVBFragment<*, *>, viewId: Int): Unit = Backend().start().pointApp().use {
        Utils.init(RuntimeEnvironment.getApplication())
        MemoryPrefs.install()
        app.util.SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        NetworkConfigurator.configure()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.content })
        activity.supportFragmentManager.beginTransaction().add(R.id.content, fragment).commitNow()
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "bond_tab_selected"))
        val shown = { activity.findViewById<TextView>(viewId)?.takeIf { it.isShown && it.text.isNotEmpty() } }
        for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (shown() != null) break; Thread.sleep(50) }
        assertTrue(shown()?.text.toString(), shown()!!.text.matches(Regex("[+-]?\\d+\\.\\d+")))
    }

    /** 涨幅榜's middle column: a rate bond's last yield against its valuation, in bp. */
    @Test
    fun rateRankingShowsEachBondsSpreadToItsValuation() = figureOnStandIn(RateBondFragment(), R.id.tv_clean_price)

    /** The credit anomaly row's figure under 成交笔数: the yield's change against its close, shown in percent. */
    @Test
    fun creditAnomalyShowsTheYieldsChangeRate() = figureOnStandIn(CreditBondFragment(), R.id.tv_value)

    /** The local-bond page shows the day's sentiment, the active local bonds and the rise list. */
    @Test
    fun localBondPageShowsSentimentDealsAndRanking(): Unit = HomeServer(
        mapOf(
            "sentiment/LLB" to """{"rise":31,"fall":7,"tkn":40,"trd":25,"gvn":12}""",
            "active/LLB" to """[{"bondKey":"k1","shortName":"24广东债05","listedMarket":"CIB"}]""",
            "ud/LLB" to """[{"secCodePar":"2405123","shortName":"24四川债12","spread":1.5,"valDeviation":-0.8}]""",
        ),
        respText = setOf("sentiment/LLB", "active/LLB", "ud/LLB"),
    ).use { server -> show(LocalBondFragment(), server, "31", "25笔", "24广东债05", "24四川债12") }

    /**
     * The credit-bond page shows the group ranks, the active credit bonds and the anomaly lists;
     * the 20日首次 list shows each first deal's time of day.
     */
    @Test
    fun creditBondPageShowsGroupsDealsAndAnomalies(): Unit = HomeServer(
        mapOf(
            "groupRank" to """[{"groupTitle":"城投债","subTitle":["AAA"],"children":[]}]""",
            "bond/active" to """[{"bondKey":"c1","bondCode":"102400001","bondName":"24城投MTN001"}]""",
            "bond/anomaly" to """{"0":[{"bondKey":"c2","bondCode":"102400002","bondName":"24产业MTN002","price":"101.2"}],
                "2":[{"bondKey":"c3","bondName":"24产业MTN003","price":"100.5","time":"1766022600"}]}""",
        ),
    ).use { server ->
        val activity = show(CreditBondFragment(), server, "城投债", "24城投MTN001", "24产业MTN002")
        val root = activity.window.decorView
        generateSequence(root.findText("20日首次")) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
        activity.relayout()
        checkNotNull(root.findText(SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(1766022600_000L))))
    }

    /** The issue-calendar page sums the day's rate and credit issues into counts and amounts. */
    @Test
    fun newBondPageSumsTheDaysIssues(): Unit = HomeServer(
        mapOf(
            "issue/statistic" to """{"rate":[{"type":"国债","issueTotal":"12.5","issueCount":3},{"type":"政金债","issueTotal":"7.5","issueCount":2}],
                "credit":[{"type":"中票","issueTotal":"4","issueCount":1}]}""",
        ),
    ).use { server ->
        val activity = show(NewBondFragment(), server, "5只", "20.00亿", "1只", "4.00亿")
        // The row of a type holds its word and figures and opens that type's issue list.
        val row = activity.window.decorView.findText("国债")!!.parent as View
        assertTrue(row.width > 0 && row.isClickable)
        row.tap()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(IssueActivity::class.java.name, next.component!!.className)
        assertEquals("gz", next.getStringExtra("key_issue_subtype"))
    }

    /** IssueActivity's filter shows the issues whose code or name holds its keyword, or whose term it picks, and only them, the first under its date beside 筛选. */
    @Test
    fun issueFilterShowsTheMatchingIssuesOnly(): Unit = HomeServer(
        mapOf("mobile/issue" to """[{"date":"2026-12-18","list":[{"bondCode":"240025","bondName":"24附息国债25","issueTerm":"10","issueTermUnit":"Y"},
            {"bondCode":"240030","bondName":"24浙江债15","issueTerm":"30","issueTermUnit":"Y"}]},
            {"date":"2026-12-19","list":[{"bondCode":"240026","bondName":"24附息国债26","issueTerm":"3","issueTermUnit":"Y","issueTime":"2026-12-19"},
            {"bondCode":"042480","bondName":"24华能SCP010","issueTerm":"270","issueTermUnit":"D"}]}]"""),
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), IssueActivity::class.java).putExtra("key_issue_title", "国债")
        val activity = Robolectric.buildActivity(IssueActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        val codes = listOf("240025", "240026", "240030", "042480")
        server.await { activity.relayout(); codes.all { root.findText(it) != null } }
        fun filter(keyword: String, term: String? = null) {
            activity.findViewById<View>(R.id.back_icon).tap()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.etSearch).setText(keyword)
            term?.let { dialog.window!!.decorView.findText(it)!!.tap() }
            dialog.findViewById<View>(R.id.tvConfirm).tap()
            activity.relayout()
        }
        filter("26")
        assertEquals(listOf(false, true, false, false), codes.map { root.findText(it) != null })
        // the floating title says 筛选 at the end of the top header, clear of the first issue's date
        val date = root.findText("2026-12-19") as TextView
        val title = activity.findViewById<TextView>(R.id.title_text)
        assertEquals("筛选", title.text.toString())
        assertTrue(title.left >= date.left + date.paddingStart + date.paint.measureText("2026-12-19"))
        filter("99")
        assertEquals(listOf(false, false, false, false), codes.map { root.findText(it) != null })
        // >10Y keeps the terms over ten years alone
        filter("", ">10Y")
        assertEquals(listOf(false, false, true, false), codes.map { root.findText(it) != null })
    }

    /** 市场驱动数据 made again (the phone turned) holds one G50 and one B20 page, the chosen one alone shown. */
    @Test
    fun curvePagesMadeAgainAreNotAddedTwice(): Unit = HomeServer(emptyMap()).use {
        val activity = Robolectric.buildActivity(ElroLioDataActivity::class.java).setup().recreate().get()
        val pages = activity.supportFragmentManager.fragments.filter { it.id == R.id.fragmentContainer }
        assertEquals(listOf(false, true), pages.map { it.isHidden })
    }

    /** 市场驱动数据's G50 and B20 lists each end a pull to refresh whose answer fails or brings no content, each time. */
    @Test
    fun curveListsEndAPullThatBringsNothing() {
        val routes = java.util.concurrent.ConcurrentHashMap(mapOf(
            "get_ab_trade_quotations" to """{"result":[{"bondKey":"g1","bondName":"24渝城投MTN001"}]}""",
            "get_ab_trade_quotations_cb20" to """{"result":[{"bondKey":"b1","bondName":"24建行永续债01"}]}""",
        ))
        HomeServer(routes, metaData = routes.keys.toSet()).use { server ->
            val activity = Robolectric.buildActivity(ElroLioDataActivity::class.java).setup().get()
            val root = activity.window.decorView
            val tabs = activity.findViewById<TabLayout>(R.id.driveDataTabLayout)
            for ((tab, name) in listOf(0 to "24渝城投MTN001", 1 to "24建行永续债01")) {
                tabs.getTabAt(tab)!!.select()
                server.await { activity.relayout(); root.findText(name) != null }
            }
            routes.remove("get_ab_trade_quotations")
            routes["get_ab_trade_quotations_cb20"] = "null"
            for (tab in 0..1) {
                tabs.getTabAt(tab)!!.select()
                activity.relayout()
                val refresh = activity.supportFragmentManager.fragments[tab].requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view)
                repeat(2) { // the second pull brings the same answer as the first
                    assertTrue(refresh.autoRefresh())
                    server.await { activity.relayout(); refresh.state == RefreshState.None }
                    assertEquals(RefreshState.None, refresh.state)
                }
            }
        }
    }
}
