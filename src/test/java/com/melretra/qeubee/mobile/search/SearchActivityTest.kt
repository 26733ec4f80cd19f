/*
 * Robolectric tests of SearchActivity against a MockWebServer that records each request as its
 * method and path and answers by path substring. The routes cover search4 results, with news for
 * appCategory=NEWS and a bond otherwise, the option groups and their edits, and the hot rankings.
 * Each test types into the search field, moves a pager or calls SearchViewModel, then waits with
 * waitFor. It checks shown texts, recorded requests or toasts.
 */
package com.melretra.qeubee.mobile.search

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.config.NetworkConfigurator
import app.util.AppHelper
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.composeTexts
import com.melretra.qeubee.mobile.market.resetComposeMainDispatcher
import com.melretra.qeubee.mobile.search.bean.HistorySearchBean
import com.melretra.qeubee.mobile.search.bean.SearchBondStockBean.SearchBondStockItem
import com.melretra.qeubee.mobile.search.ui.SearchExpandFLowLayout as ExpandFlow
import com.melretra.qeubee.mobile.search.viewmodel.SearchViewModel
import com.tencent.mmkv.MMKV
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList

/** The global search: a typed keyword shows the server's results; the history and the bond groups. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val server = MockWebServer()
    /**
     * Written from the server's dispatch threads and read by the tests, so it is a copy-on-write
     * list; each entry is the method, a space and the full path with its query.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * One rate bond whose yield 1.85 has a bp of -0.5, an empty news list, and twelve credit bonds
     * C1.IB to C12.IB named 城投1 to 城投12, built by joinToString.
     */
    private var hot = """{"rateHotList":[{"secCodePar":"220001.IB","shortName":"22附息国债01","totDealNbr":5,"yield":1.85,"bp":-0.5}],
        "newsTopList":[],"chengtouHotList":[${(1..12).joinToString { """{"secCodePar":"C$it.IB","shortName":"城投$it"}""" }}]}"""

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        AppHelper.getInstance().init(app)
        MMKV.initialize(app)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                requests += request.method + " " + path
                val body = when {
                    // The NEWS case must come before the general search4 case, which would match
                    // it too; news searches get one news item, and every other category gets one
                    // bond.
                    path.contains("global-search/api/app/search4") && path.contains("appCategory=NEWS") ->
                        """{"meta":{"errNum":0},"data":[{"categoryCode":"NEWS","showNum":1,"data":[{"id":"N1","title":"国债期货午盘收涨","publishTime":"1765972800000"}]}]}"""
                    path.contains("global-search/api/app/search4") ->
                        """{"meta":{"errNum":0},"data":[{"categoryCode":"BOND","showNum":1,"data":[
                            {"secId":"B1","bondCodePar":"220001.IB","listMarket":"CIB","bondShortNameCn":"22附息国债01"}]}]}"""
                    // One option group, g1, flagged as default; the group's bond list is empty.
                    path.contains("mobile/option/list") -> """{"status":200,"content":[{"groupName":"我的自选","groupKey":"g1","order":"1","isDeafult":"1"}]}"""
                    path.contains("mobile/option/bondList") -> """{"status":200,"content":[]}"""
                    // Matches group edit paths such as mobile/option/g1/B1 and g3/B1 for any
                    // method, and answers true.
                    path.contains("mobile/option/g") -> """{"status":200,"content":true}"""
                    // The hot rankings use their own respCode/text envelope around hot.
                    path.contains("qbweb-fim/mobile/hot") -> """{"respCode":"00000000","respMsg":"","text":$hot}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody(body)
            }
        }
        server.start()
        System.setProperty("qeubee_release.url", server.url("/").toString())
        NetworkConfigurator.configure()
    }

    @After
    fun tearDown() {
        System.clearProperty("qeubee_release.url")
        server.shutdown()
    }

    private fun startSearch() = Robolectric.buildActivity(
        SearchActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
    ).setup()

    private fun waitFor(activity: SearchActivity, done: () -> Boolean) {
        // Up to 200 rounds: idle the looper, advance 50 ms, check, then sleep 50 ms of real time
        // for the server's threads; on timeout it returns quietly and the following assertion
        // fails.
        repeat(200) {
            ShadowLooper.idleMainLooper()
            // the app's clock keeps pace with the wait, so its request timeouts are not spent before an answer can come
            activity.relayout(java.time.Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    @Test
    fun aTypedKeywordShowsTheBondsTheServerFinds() {
        val activity = startSearch().get()
        // Setting the text is the whole input; no search button is pressed.
        activity.findViewById<EditText>(R.id.search_input).setText("国债")
        val root = activity.window.decorView
        waitFor(activity) { root.findText("22附息国债01") != null }
        assertNotNull(root.findText("22附息国债01"))
        assertNotNull(root.findText("220001.IB"))
        // The keyword reaches search4 percent-encoded in its keyword parameter.
        assertTrue(requests.any { it.contains("search4?keyword=%E5%9B%BD%E5%80%BA") })
        // A changed keyword searches again in the shown tab.
        activity.findViewById<EditText>(R.id.search_input).setText("国开")
        waitFor(activity) { requests.any { it.contains("search4?keyword=%E5%9B%BD%E5%BC%80") } }
        assertTrue(requests.any { it.contains("search4?keyword=%E5%9B%BD%E5%BC%80") })
    }

    @Test
    fun theNewsTabSearchesTheKeywordWhenShown() {
        // Reset before the activity starts, since the news results are read with composeTexts.
        resetComposeMainDispatcher()
        val activity = startSearch().get()
        activity.findViewById<EditText>(R.id.search_input).setText("国债")
        // Page 4 of the result pager is the tab whose search sends appCategory=NEWS.
        activity.findViewById<ViewPager2>(R.id.result_pager).currentItem = 4
        waitFor(activity) { activity.composeTexts().contains("国债期货午盘收涨") }
        assertTrue(activity.composeTexts().contains("国债期货午盘收涨"))
    }

    @Test
    fun theHotRankingsShowOnePageForEachListWithRowsAtMostTen() {
        val activity = startSearch().get()
        val root = activity.window.decorView
        waitFor(activity) { root.findText("热门利率债") != null }
        // The rate page shows the code, the deal count and the yield; the empty news list has no page.
        listOf("220001.IB", "5笔", "1.85").forEach { assertNotNull(it, root.findText(it)) }
        // The yield takes the colour of its bp change, not of its own sign.
        assertEquals(activity.getColor(R.color.changeDown), (root.findText("1.85") as TextView).currentTextColor)
        val pager = activity.findViewById<ViewPager2>(R.id.content_pager)
        // Two pages, the rate list and the credit list.
        assertEquals(2, pager.adapter!!.itemCount)
        pager.currentItem = 1
        waitFor(activity) { root.findText("城投1") != null }
        // The credit page shows short names, ten of the twelve.
        assertNotNull(root.findText("热门城投债"))
        // A ViewPager2's first child is its inner RecyclerView, whose view at position 1 is the
        // credit page.
        val list = (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(1)!!.findViewById<RecyclerView>(R.id.ranking_list)
        // Twelve credit entries are cut to ten rows.
        assertEquals(10, list.adapter!!.itemCount)
    }

    @Test
    fun historyKeepsEachNameOnceNewestFirst() {
        val controller = startSearch()
        val activity = controller.get()
        val model = ViewModelProvider(activity)[SearchViewModel::class.java]
        val bond = SearchBondStockItem(secId = "B1", code = "220001", codePar = "220001.IB", shortName = "22附息国债01")
        val stock = SearchBondStockItem(code = "600000", codePar = "600000.SH", shortName = "浦发银行")
        // Saves the bond, the stock, then the bond again, as types 0, 1 and 0, each time reloading
        // until the history has one more row.
        listOf(bond to 0, stock to 1, bond to 0).forEachIndexed { index, (item, type) ->
            model.saveToHistory(item, type)
            waitFor(activity) { model.loadHistory(); model.historyData.value.size == index + 1 }
        }
        // The model keeps all three saves, the repeat included, in save order.
        val rows = model.historyData.value.filterIsInstance<HistorySearchBean>()
        // A bond is kept under its full code, a stock under its plain code.
        assertEquals(listOf("220001.IB", "600000", "220001.IB"), rows.map { it.bondCode })
        assertEquals(listOf("BOND", "STOCK", "BOND"), rows.map { it.type })
        controller.pause().resume()
        val flow = activity.findViewById<ExpandFlow>(R.id.expand_flow_layout)
        waitFor(activity) { flow.texts().size == 2 }
        // Three saves show as two names, with the bond, saved last, ahead of the stock.
        assertEquals(listOf("22附息国债01", "浦发银行"), flow.texts())
    }

    /**
     * Collects the text of each shown TextView under a view, depth first in child order, leaving
     * hidden ones out.
     */
    private fun View.texts(): List<String> = when (this) {
        is TextView -> if (isShown) listOf(text.toString()) else emptyList()
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun changingABondsGroupsRemovesAndAddsItAndSaysSo() {
        val activity = startSearch().get()
        val model = ViewModelProvider(activity)[SearchViewModel::class.java]
        // Removes B1 from g1 and adds it to g3 in one call, with CIB as its market.
        model.handleGroupChanges("B1", "CIB", deleteKeys = listOf("g1"), addKeys = listOf("g3"))
        waitFor(activity) { requests.any { it.startsWith("DELETE") && it.contains("g1/B1") } && requests.any { it.startsWith("POST") && it.contains("g3/B1") } }
        // The removal is a DELETE carrying listedMarket=CIB, and the addition is a POST.
        assertTrue(requests.any { it.startsWith("DELETE") && it.contains("mobile/option/g1/B1") && it.contains("listedMarket=CIB") })
        assertTrue(requests.any { it.startsWith("POST") && it.contains("mobile/option/g3/B1") })
        // The toast can come after the requests, so it is waited for on its own.
        waitFor(activity) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("分组已更新", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFoundBondsFavouriteGoesToTheFirstGroupAndTheSearchStays() {
        // a signed-in user's favourites (an earlier test may have left a visitor)
        app.util.SessionManager.login("zhangsan", "u1", "pwd", "tk", "m", visitorLogin = false)
        val activity = startSearch().get()
        activity.findViewById<EditText>(R.id.search_input).setText("国债")
        val root = activity.window.decorView
        val groups = ViewModelProvider(activity)[SearchViewModel::class.java].optionGroupsWithState
        // The results and the option groups must both be loaded; g1 is the only group the server
        // lists.
        waitFor(activity) { root.findText("22附息国债01") != null && groups.value.isNotEmpty() }
        // Finds views whose content description contains "自选", then clicks the first one shown.
        val favourites = ArrayList<View>().also { root.findViewsWithText(it, "自选", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        favourites.first { it.isShown }.performClick()
        // The favourite goes to g1, the first and default group, as a POST.
        waitFor(activity) { requests.any { it.startsWith("POST") && it.contains("mobile/option/g1/B1") } }
        assertTrue(requests.any { it.startsWith("POST") && it.contains("mobile/option/g1/B1") })
        // Adding the favourite leaves the search open.
        assertFalse(activity.isFinishing)
    }
}
