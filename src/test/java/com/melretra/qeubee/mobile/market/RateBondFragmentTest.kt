/*
 * Hosts RateBondFragment in a bare FragmentActivity and checks that nothing loads until the
 * fragment is told it is visible. It then drives the fragment against a HomeServer serving canned
 * bond JSON. The first test waits for the overview, active-bond and rank cards, checks the colour
 * of the latest trade and taps the 跌幅榜 tab to see a down-rank request. The second serves nothing
 * and checks that the page's single retry asks for the rank and active-bond sections again.
 * Requests are counted from server.requests by path.
 */
package com.melretra.qeubee.mobile.market

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.ui.bond.RateBondFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateBondFragmentTest {

    /**
     * Each test calls this before looking for content, since the fragment loads only after
     * onVisibilityChanged(true, ...).
     */
    private fun showPage(server: HomeServer): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = RateBondFragment()
        // commitNow attaches the fragment at once, so its view exists for the checks below.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // Other tests' late requests may reach this server, so the check is that nothing shows before the page is shown.
        repeat(5) { activity.relayout(); Thread.sleep(50) }
        assertNull(activity.window.decorView.findText("240001"))

        // Telling the fragment it is visible, with a PARENT_TAB reason, is what lets it load.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "bond_tab_selected"))
        return activity
    }

    /**
     * Once shown, the rate-bond page loads its overview (the latest of the day's trades, whatever
     * their order), active bonds and rise list; the 跌幅榜 tab asks for the fall list.
     */
    @Test
    fun loadsItsCardsFromTheServerOnceShown() = HomeServer(
        mapOf(
            "bond/exchange" to """{"sngz":{"bondKey":"k10","bondCode":"T2503","title":"10年国债","listedMarket":"CFFEX"}}""",
            "bond/tradeMsg" to """[{"dealPrice":"1.7500","changeBP":"-1.0","updateTime":"10:00:00","updateDateTime":"2026-12-17 10:00:00"},
                {"dealPrice":"1.7450","changeBP":"-1.5","updateTime":"09:30:00","updateDateTime":"2026-12-17 09:30:00"}]""",
            "bond/active" to """[{"bondName":"24附息国债01","bondCode":"240001","dealCount":"12"}]""",
            "bond/raterank" to """[{"bondCode":"230018","bondName":"23国债18","rateBp":"-2.5"}]""",
        )
    ).use { server ->
        val activity = showPage(server)
        val root = activity.window.decorView
        // Waits until all three sections show: the active bond 240001, the rise-list bond 230018
        // and the trade price 1.7500.
        server.await {
            activity.relayout()
            root.findText("240001") != null && root.findText("230018") != null && root.findText("1.7500") != null
        }
        assertNotNull(root.findText("240001"))
        assertNotNull(root.findText("10年国债"))
        // Of the two trades, the 10:00:00 one is the later, so 1.7500 is shown rather than 1.7450,
        // and its changeBP of -1.0 goes with the fall colour.
        assertEquals(activity.getColor(R.color.trend_fall), (root.findText("1.7500") as android.widget.TextView).currentTextColor)

        // Climbs from the 跌幅榜 label through its parents to the enclosing TabLayout.TabView and
        // taps that view.
        generateSequence(root.findText("跌幅榜")) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
        // The fall list is asked for on raterank with the query upOrDown=down.
        server.await { server.requests.any { it.path!!.contains("raterank?upOrDown=down") } }
        assertTrue(server.requests.any { it.path!!.contains("raterank?upOrDown=down") })
    }

    /** When every section fails, the page offers one retry, which asks for all of them again. */
    @Test
    fun offersARetryOfTheWholePageWhenEverySectionFails() = HomeServer(emptyMap()).use { server ->
        val activity = showPage(server)
        // An empty route map leaves every section failing; the retry text sits inside the
        // footer_state view.
        val retry = activity.findViewById<View>(R.id.footer_state).findViewById<View>(R.id.retry_text)
        server.await { activity.relayout(); retry.isShown }
        assertTrue(retry.isShown)
        fun asked(path: String) = server.requests.count { it.path!!.contains(path) }
        // Holds the request counts for the rank path and the active-bond path before the tap, in
        // that order.
        val before = listOf("bond/raterank", "bond/active").map(::asked)

        retry.tap()
        // Both counts must rise, so one tap reloads more than one section.
        server.await { asked("bond/raterank") > before[0] && asked("bond/active") > before[1] }
        assertTrue(asked("bond/raterank") > before[0] && asked("bond/active") > before[1])
    }
}
