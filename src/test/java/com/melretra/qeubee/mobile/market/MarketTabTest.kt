package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.util.AppContextHolder
import app.util.PreferenceStore
import app.util.SessionManager
import com.google.android.material.tabs.TabLayout
import com.melretra.base.bean.GridEventBean
import com.melretra.qeubee.mobile.MainActivity
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.PushSocket
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.search.SearchActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The market tab of a signed-in user, opened from the bottom bar. */
@RunWith(RobolectricTestRunner::class)
class MarketTabTest {

    /** Signs in as [userId], opens the market tab on MainActivity, runs [check] and closes the screen again. */
    private fun withMarket(server: HomeServer, userId: String, check: (MainActivity) -> Unit) {
        SessionManager.login("zhangsan", userId, "pwd", "tk", "m", visitorLogin = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        server.await { EventBus.getDefault().isRegistered(activity) }
        activity.findViewById<View>(R.id.tab5_layout).performClick()
        check(activity)
        // A MainActivity left registered would take a later test's sticky events (PushTest's opened notification).
        controller.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
    }

    /** Taps the market tab strip's tab titled [title]. */
    private fun MainActivity.chooseTab(title: String) {
        var view: View = window.decorView.findText(title)!!
        while (view !is TabLayout.TabView) view = view.parent as View
        view.performClick()
    }

    private fun MainActivity.shows(text: String) = run { relayout(); window.decorView.findText(text) != null }

    /** Finds the shown view whose description is [word] (an icon's). */
    private fun View.findDescribed(word: String): View? {
        if (contentDescription?.toString() == word && isShown) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findDescribed(word)?.let { return it }
        return null
    }

    /** The tab's 标签 and 搜索 icons stand in view beside its tabs and open the label editor and the search. */
    @Test
    fun theTabIconsShowAndOpenTheLabelEditorAndTheSearch() = HomeServer(emptyMap()).use { server ->
        withMarket(server, "icons-user") { activity ->
            // the search starts from the holder's Application, which an earlier test's may still be, as a new process's would not
            AppContextHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            activity.relayout()
            for ((word, screen) in listOf("标签管理" to LabelManageActivity::class.java, "搜索" to SearchActivity::class.java)) {
                val icon = activity.window.decorView.findDescribed(word)!!
                assertTrue(icon.width > 0 && icon.height > 0)
                icon.tap()
                var next: Intent? = null
                server.await { next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity; next != null }
                assertEquals(screen.name, next!!.component!!.className)
            }
        }
    }

    /** 资金 loads its first page (拆借) when chosen; the bill grid key opens its 票据 page with the day's quotes. */
    @Test
    fun theCapitalTabLoadsItsPagesAndTheBillKeyOpensTheBills() = HomeServer(
        mapOf(
            "mobile/fund" to """[{"fundCode":"DR001","fundName":"DR001","fundType":"DR","weighted":"1.8523","recentRate":"1.86","bp":"3.2"}]""",
            "tpsh/auth" to """{"hasAuth":true}""",
            "tpsh/full" to """{"details":[{"dateTime":"2026-12-16 10:30:00","term":"3M","termName":"3M","institution":"bothStateOwned","quoteVal":1.6125}]}""",
        ),
        codeData = setOf("tpsh/full"),
        metaData = setOf("tpsh/auth"),
    ).use { server ->
        withMarket(server, "capital-user") { activity ->
            server.await { activity.window.decorView.findText("资金") != null }
            activity.chooseTab("资金")
            server.await { activity.shows("1.8523") }
            assertTrue(activity.shows("1.8523"))

            EventBus.getDefault().post(GridEventBean("bill"))
            // The TPSH matrix: the 3M row's 双国股 quote, two decimals.
            server.await { activity.shows("1.61") }
            assertTrue(activity.shows("1.61"))
        }
    }

    /** A quote that the backend pushes on the app's socket reaches the shown 同业存单 page, which shows the new rate. */
    @Test
    fun aPushedNcdQuoteChangesTheShownRate() {
        val socket = PushSocket()
        HomeServer(
            mapOf(
                "ncd/v1/pageBasic" to """{"dueDate":{"1M":{"date":"2026-01-19","gap":31,"exchangeGap":0}}}""",
                "ncd/v1/allQuoteMatrix" to """{"matrix":{"AAA":{"1M":{"q1":{"price":1.85,"volume":"5E","issuerCode":"B01","issuerName":"测试银行","rate":"AAA","term":"1M"}}}}}""",
            ),
            metaData = setOf("ncd/v1/pageBasic", "ncd/v1/allQuoteMatrix"),
            socket = socket,
        ).use { server ->
            // A user of its own: the sockets of a user already connected keep the server they opened on.
            withMarket(server, "ncd-user-${System.nanoTime()}") { activity ->
                EventBus.getDefault().post(GridEventBean("NCD"))
                server.await { activity.shows("1.8500") && socket.connected() }
                assertTrue(activity.shows("1.8500"))

                socket.push("""{"category":"Ncd","subcategory":"Market","content":{"rate":"AAA","limit":"1M","issuerCode":"B01","shortName":"测试银行","price":"1.79"}}""")
                server.await { activity.shows("1.7900") }
                assertTrue(activity.shows("1.7900"))
            }
        }
    }

    /** A label list that holds PelmeVex (the order the label editor saved) shows its page, which lists the funds. */
    @Test
    fun aSavedPelmeVexLabelShowsItsPage() = HomeServer(
        mapOf(
            "pelmevex/index/marketView" to """{"riseNum":6,"flatNum":2,"fallNum":4}""",
            "pelmevex/app/list" to """[{"pelmevexCode":"508001","pelmevexShortName":"甲基金","tradePrice":3.1,"pctChange":-1.2,"secUniCode":"a"}]""",
        ),
        retCodeData = setOf("pelmevex/index/marketView", "pelmevex/app/list"),
    ).use { server ->
        PreferenceStore.getInstance().putString("market_labels", """["债券","资金","期货","A股","PelmeVex"]""")
        withMarket(server, "pelmevex-user") { activity ->
            server.await { activity.window.decorView.findText("PelmeVex") != null }
            activity.chooseTab("PelmeVex")
            server.await { activity.shows("涨6") && activity.shows("甲基金") }
            assertTrue(activity.shows("涨6"))
            assertNotNull(activity.window.decorView.findText("甲基金"))
        }
    }
}
