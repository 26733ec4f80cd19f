package com.melretra.qeubee.mobile.market

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.ncd.NcdDueDate
import app.ncd.NcdDueDateCell
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixItemResp
import com.melretra.qeubee.mobile.market.capital.data.api.resp.NcdMatrixResp
import com.melretra.qeubee.mobile.market.ui.capital.GestureState
import com.melretra.qeubee.mobile.market.ui.capital.NcdFragment
import com.melretra.qeubee.mobile.market.ui.capital.bean.mergeNcdQuoteUpdates
import com.melretra.qeubee.mobile.market.ui.capital.bean.toRows
import com.melretra.qeubee.mobile.market.ui.capital.ncd.viewmodel.NcdViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.NcdMarketBean
import android.app.Activity
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import start.WebPages
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import android.webkit.WebView
import app.config.NetworkConfigurator
import com.blankj.utilcode.util.Utils
import com.melretra.qeubee.mobile.market.ui.capital.ForfeitingFragment
import com.melretra.qeubee.mobile.market.ui.capital.BillFragment
import com.melretra.qeubee.mobile.home.tap
import android.view.View
import app.quote.TrendChartView
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.tabs.TabLayout
import org.robolectric.annotation.GraphicsMode
import com.melretra.qeubee.mobile.market.ui.capital.IdpFragment
import login.MemoryPrefs
import com.melretra.qeubee.ui.page.base.BaseLazyVBFragment

@RunWith(RobolectricTestRunner::class)
class CapitalPagesTest {

    /** Selected in the capital tab, the NCD page lists the issuers of the quote matrix with their rates. */
    @Test
    fun ncdPageShowsTheMatrixRows() = HomeServer(
        mapOf(
            "ncd/v1/pageBasic" to """{"dueDate":{"1M":{"date":"2026-01-19","gap":31,"exchangeGap":0}}}""",
            "ncd/v1/allQuoteMatrix" to """{"matrix":{"AAA":{"1M":{"q1":{"price":1.85,"volume":"5E","issuerCode":"B01","issuerName":"测试银行","rate":"AAA","term":"1M"}}}}}""",
        ),
        metaData = setOf("ncd/v1/pageBasic", "ncd/v1/allQuoteMatrix"),
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = NcdFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()

        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "main_tab:MARKET"))
        fragment.notifySelected(true, PageActivationSignal(ActivationReason.PARENT_TAB, "capital_tab:NCD"))
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("测试银行") != null }
        assertTrue(root.findText("1.8500") != null)
        assertTrue(root.findText("5E") != null)
    }

    /** The bill demand form shows the signed-in trader with a masked phone, publishes the demand and closes. */
    @Test
    fun billPublishSendsTheDemandAndCloses() = HomeServer(
        mapOf(
            "plate/userInfo" to """{"cnName":"张三","companyName":"甲银行","mobile":"13800001111"}""",
            "plate/autonomousQuotation" to "[]",
        ),
        metaData = setOf("plate/userInfo", "plate/autonomousQuotation"),
    ).use { server ->
        val activity = Robolectric.buildActivity(BillPublishActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("张三 | 甲银行 | 138****1111") != null }
        assertTrue(root.findText("张三 | 甲银行 | 138****1111") != null)

        root.findViewById<TextView>(R.id.label_three_text).performClick()
        server.await { activity.isFinishing }
        assertTrue(server.requests.any { it.path!!.endsWith("plate/autonomousQuotation") && it.method == "POST" })
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    /** Matrix rows group AA and AA- under 其他; a push replaces its cell in place or adds a sorted row. */
    @Test
    fun ncdRowsGroupCategoriesAndMergePushes() {
        val categories = NcdViewModel.CATEGORIES
        val due = NcdDueDate(NcdDueDateCell("2026-01-19", 31, 0), null, null, null, null)
        val matrix = NcdMatrixResp(
            mapOf(
                "AA" to mapOf("1M" to mapOf("a" to NcdMatrixItemResp(price = 2.1, issuerCode = "C02", issuerName = "丙", offerId = "o1"))),
                "AA-" to mapOf("3M" to mapOf("b" to NcdMatrixItemResp(price = 2.3, issuerCode = "C03", issuerName = "丁"))),
                "AAA" to mapOf("1M" to mapOf("c" to NcdMatrixItemResp(price = 1.9, issuerCode = "B01", issuerName = "乙"))),
            )
        )
        val rows = matrix.toRows(due, categories)
        assertEquals(listOf("AAA", "其他", "其他"), rows.map { it.tag })
        assertEquals(listOf("AAA", "其他", ""), rows.map { it.cate })
        assertEquals("2026-01-19", rows[0].m1Tag.date)

        val merged = rows.mergeNcdQuoteUpdates(
            listOf(
                NcdMarketBean(rate = "AA", limit = "1M", issuerCode = "C02", price = "2.05", offerId = "o9"),
                NcdMarketBean(rate = "国有/股份制", limit = "6M", issuerCode = "A01", shortName = "甲", price = "1.7"),
                NcdMarketBean(rate = "BBB", limit = "1M", issuerCode = "Z09", price = "3.0"),
            ),
            due,
            categories,
        )
        assertEquals(listOf("A01", "B01", "C02", "C03"), merged.map { it.issuerCode })
        assertEquals(listOf("国有/股份制", "AAA", "其他", ""), merged.map { it.cate })
        val replaced = merged[2].m1!!
        assertEquals(2.05, replaced.price!!, 0.0)
        assertEquals("o1", replaced.offerId)
        assertEquals(1.7, merged[0].m6!!.price!!, 0.0)
    }

    /** Over the forfaiting page only a single-finger rightward swipe outside the charts flips back a tab. */
    @Test
    fun forfaitingGestureFlipsBackOnlyOutsideTheCharts() {
        val state = GestureState(touchSlop = 8, dragThreshold = 100)
        val swipe = state.startGesture(10f, 50f)
        state.update(80f, 55f)
        state.finishGesture(150f, 60f, horizontalFling = false)
        assertFalse(state.shouldPage)
        // The page's late answer: the touch was not on a chart.
        assertTrue(state.markScriptResult(swipe, false))
        assertTrue(state.shouldPage)

        val onChart = state.startGesture(10f, 50f)
        state.markScriptResult(onChart, true)
        state.finishGesture(300f, 50f, horizontalFling = true)
        assertFalse(state.shouldPage)

        val short = state.startGesture(10f, 50f)
        state.markScriptResult(short, false)
        state.finishGesture(40f, 50f, horizontalFling = false)
        assertFalse(state.shouldPage)
        // An answer for an earlier gesture is dropped.
        assertFalse(state.markScriptResult(swipe, false))
    }

    /** Shown as the capital tab's [tab] (null: beside it, not selected), the page asks the backend's stand-in; [done] is checked until it holds or 30 s pass (a loaded machine answers slowly). */
    private fun showOnStandIn(page: BaseLazyVBFragment<*, *>, tab: String?, done: (FragmentActivity) -> Boolean): Pair<FragmentActivity, backend.Backend> {
        Utils.init(RuntimeEnvironment.getApplication())
        MemoryPrefs.install()
        // a signed-in user's market tab (a visitor's pages load nothing; an earlier test may have left one)
        app.util.SessionManager.login("zhangwei", "10001", "pwd", "tk", "m", visitorLogin = false)
        val server = backend.Backend().start().pointApp()
        NetworkConfigurator.configure()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(container.id, page).commitNow()
        page.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "main_tab:MARKET"))
        page.notifySelected(tab != null, PageActivationSignal(ActivationReason.PARENT_TAB, "capital_tab:$tab"))
        repeat(600) {
            ShadowLooper.idleMainLooper()
            // the app's clock keeps pace with the wait, so its request timeouts are not spent before an answer can come
            activity.relayout(java.time.Duration.ofMillis(50))
            if (done(activity)) return activity to server
            Thread.sleep(50)
        }
        return activity to server
    }

    /** The interbank deposit page lists the day's deposit rates by institution type from the backend. */
    @Test
    fun idpPageListsTheDaysDepositRates() {
        val (activity, server) = showOnStandIn(IdpFragment(), "IDP") { it.window.decorView.findText("工商银行") != null }
        server.use {
            assertTrue(activity.window.decorView.findText("工商银行") != null)
            assertTrue(server.requests.any { it.path!!.endsWith("ncd/v1/deposit/query") })
        }
    }

    /**
     * 票据's 直贴: the trend draws the first term's line of each discount type from the stand-in, under term tabs that
     * read whole on a phone, a day's pop-up readable over it; the price table below holds each type's three price types,
     * under their publishing time.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun directBillTrendDrawsEachDiscountTypesLine() {
        val (activity, server) = showOnStandIn(BillFragment(), "BILL") { it.window.decorView.findText("直贴") != null }
        server.use {
            val root = activity.window.decorView
            generateSequence(root.findText("直贴")) { it.parent as? View }.first { it.hasOnClickListeners() }.tap()
            fun trend(v: View): TrendChartView? = v as? TrendChartView ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { trend(g.getChildAt(it)) } }
            val data = { trend(root)?.findViewById<LineChart>(R.id.lineChart)?.data }
            for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (data() != null && root.findText("最低价") != null) break; Thread.sleep(50) }
            assertEquals(listOf("国贴1M", "股份制贴1M", "大商贴1M"), data()!!.dataSets.map { it.label })
            assertTrue(root.findText("最高价") != null && root.findText("09:30") != null)
            // on a phone's 360dp screen each term tab's title, 1M…6M, fits inside its padding
            root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(780, View.MeasureSpec.EXACTLY))
            val tabs = trend(root)!!.findViewById<TabLayout>(R.id.tabLayout)
            val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabTitle) }
            assertTrue(titles.all { it.layout.getLineWidth(0) <= it.measuredWidth - it.paddingLeft - it.paddingRight })
            // a day's pop-up, drawn over the light chart, shows its rows on its own dark box
            val chart = trend(root)!!.findViewById<LineChart>(R.id.lineChart)
            chart.data.dataSets[0].getEntryForIndex(0).let { chart.highlightValue(com.github.mikephil.charting.highlight.Highlight(it.x, it.y, 0), true) }
            val shot = android.graphics.Bitmap.createBitmap(chart.width, chart.height, android.graphics.Bitmap.Config.ARGB_8888)
            shot.eraseColor(android.graphics.Color.WHITE) // the page under the chart
            chart.draw(android.graphics.Canvas(shot))
            val marker = chart.marker as com.github.mikephil.charting.components.MarkerView
            val h = chart.highlighted.single()
            val at = marker.getOffsetForDrawingAtPoint(h.drawX, h.drawY)
            val row = ((marker.findViewById<android.view.ViewGroup>(R.id.markerItems).getChildAt(0)) as android.view.ViewGroup).getChildAt(1) as TextView
            val surface = shot.getPixel((h.drawX + at.x).toInt() + 2, (h.drawY + at.y).toInt() + 2)
            assertTrue(row.text.startsWith("国贴1M: ") && Math.abs(android.graphics.Color.luminance(row.currentTextColor) - android.graphics.Color.luminance(surface)) > 0.5f)
        }
    }

    /**
     * The forfaiting page loads its market's H5 page from the backend while the tab beside it shows (as a device's
     * WebView does, the start's too), and selected after its load timeout has passed, shows the loaded table alone.
     */
    @Test
    fun forfaitingPageShowsItsLoadedPageAloneAfterItsTimeout() {
        val page = ForfeitingFragment()
        fun table(activity: FragmentActivity) = (activity.findViewById<WebView>(app.resources.ResourceIds2.webView).getChildAt(0) as? TextView)?.text.toString()
        val (activity, server) = showOnStandIn(page, null) { WebPages.render(it); "甲银行" in table(it) }
        server.use {
            activity.relayout(java.time.Duration.ofSeconds(31))
            page.notifySelected(true, PageActivationSignal(ActivationReason.PARENT_TAB, "capital_tab:FORFEITING"))
            WebPages.render(activity)
            activity.relayout()
            assertTrue("甲银行" in table(activity))
            assertEquals(null, activity.window.decorView.findText("加载失败"))
        }
    }
}
