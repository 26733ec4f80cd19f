/*
 * Drives MainActivity's 债市 page for a signed-in user against a HomeServer with fixed answers. The
 * page tests wait until expected text is drawn, letting the main looper run half a second at a
 * time so that the coordinator layout settles. They then check the deal matrix, the spread table,
 * the term and reference switches, the chart mode, the bill and credit tabs, and a matrix change
 * pushed through the message handler registry. onThePage logs in before the activity is built and
 * tears the activity down afterwards, whatever the result.
 */
package com.melretra.qeubee.mobile.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.util.SessionManager
import com.github.mikephil.charting.data.LineDataSet
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.ui.chart.RealtimeLineChartView
import app.websocket.registry.MessageHandlerRegistry
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.MainActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import kotlin.math.abs

/** The home tab's 债市 page for a signed-in user: the deal matrix card and the credit-spread card. */
@RunWith(RobolectricTestRunner::class)
class BondMarketFragmentTest {

    /**
     * One rate-bond cell, column 10Y by row 国债, with a yield of 1.85. The spread date 20250110 is
     * expected as 01/10 and the table's 1.6231 as 1.623, at three places. The curve answer lists
     * 国债 with its newest point first and 国开 with one point.
     */
    private val routes = mapOf(
        "home/matrix/rate_bond/deal" to """{"columns":[{"name":"10Y","key":"C10"}],"rows":[{"sysKey":"国债","name":"国债","key":"R1"}],
            "elements":[{"ckey":"C10","rkey":"R1","fimDealStatDaily":{"secCodePar":"240001","preClose":1.835,"yield":1.85,"bondKey":"B1","listedMarket":"CIB"}}]}""",
        "home/spread/date" to """{"date":20250110}""",
        "home/spread/table" to """{"yieldList":[{"yieldType":"rate:maturity","headers":[{"header":"1Y","key":"1Y"},{"header":"10Y","key":"10Y"}],
            "list":[{"date":"2025-01-10","typeName":"国债","1Y":"1.0512","10Y":"1.6231"}]}]}""",
        "home/spread/curve" to """[{"type":"rate:maturity","chartData":[
            {"lable":"国债","points":[{"xday":"2025-01-10","Y1":"1.05","Y10":"1.62"},{"xday":"2025-01-09","Y1":"1.04","Y10":"1.60"}]},
            {"lable":"国开","points":[{"xday":"2025-01-10","Y1":"1.2","Y10":"1.75"}]}]}]""",
    )

    /** The term spreads against 10Y, and against 5Y when that is the reference. */
    private val termTables = mapOf(
        "term=10Y" to """{"yieldList":[{"yieldType":"rate:term","headers":[{"header":"10Y-1Y","key":"10-1Y"}],
            "list":[{"typeName":"国债","10-1Y":"57.19"}]}]}""",
        "term=5Y" to """{"yieldList":[{"yieldType":"rate:term","headers":[{"header":"5Y-1Y","key":"5-1Y"}],
            "list":[{"typeName":"国债","5-1Y":"31.42"}]}]}""",
    )

    /**
     * Logs in first, because the page reads the session when it is built. The finally block
     * pauses, stops and destroys the activity and runs queued main-looper work, so nothing posted
     * by one test is left for the next.
     */
    private fun <T> onThePage(server: HomeServer, block: (MainActivity) -> T): T {
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        try {
            return block(controller.get())
        } finally {
            controller.pause().stop().destroy()
            ShadowLooper.idleMainLooper()
        }
    }

    /** Lets the page lay itself out in its own window (the home's app bar scrolls the page with a coordinator behaviour, which a layout at another size outside the window's pass leaves stale). */
    private fun MainActivity.settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /** Taps the tab whose title is [title]. */
    private fun View.tapTab(title: String) {
        // Climbs from the title text to its TabLayout.TabView, since the tab view, not the text,
        // takes the tap. It fails with a null error if no such tab is shown.
        var view = findText(title)
        while (view != null && view !is TabLayout.TabView) view = view.parent as? View
        view!!.tap()
    }

    @Test
    fun showsTheDealMatrixAndTheSpreadTable() = HomeServer(routes).use { server ->
        onThePage(server) { activity ->
            val root = activity.window.decorView
            // Both cards load independently, so the test waits for both before asserting.
            server.await { activity.settle(); root.findText("1.85") != null && root.findText("1.623") != null }
            assertNotNull(root.findText("1.85"))
            // The spread card: the server's date and the rate bonds' yields to three places.
            assertNotNull(root.findText("01/10"))
            assertNotNull(root.findText("1.623"))
        }
    }

    @Test
    fun anotherSpreadKindOrTermChangesTheCard() = HomeServer(routes, bodyRoutes = termTables).use { server ->
        onThePage(server) { activity ->
            val root = activity.window.decorView
            server.await { activity.settle(); root.findText("1.623") != null }
            // The term spread tab starts at reference 10Y and shows 57.19, and the maturity
            // table's 1.623 must be gone.
            root.tapTab("期限利差")
            server.await { activity.settle(); root.findText("57.19") != null }
            assertNotNull(root.findText("57.19"))
            assertNull(root.findText("1.623"))

            // The reference row opens a popup, and choosing 5Y there must fetch the term=5Y table
            // and relabel the row.
            root.findText("参考期限：10Y")!!.tap(row = true)
            val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            menu.findText("5Y")!!.tap()
            server.await { activity.settle(); root.findText("31.42") != null }
            assertNotNull(root.findText("参考期限：5Y"))
            assertNotNull(root.findText("31.42"))
        }
    }

    @Test
    fun theChartModeShowsTheCurvesOfTheChosenLabel() = HomeServer(routes).use { server ->
        onThePage(server) { activity ->
            val root = activity.window.decorView
            server.await { activity.settle(); root.findText("1.623") != null }
            // imageFifth switches the card to chart mode, and the first label, 国债, is expected to
            // show.
            activity.findViewById<View>(R.id.imageFifth).tap()
            server.await { activity.settle(); root.findText("国债") != null }
            val chart = activity.findViewById<RealtimeLineChartView>(R.id.chartView)
            // The 10Y line of the first label, its points by date: its last is 2025-01-10's.
            fun latest10Y() = (chart.data.getDataSetByLabel("10Y", false) as LineDataSet).entries.last().y
            assertEquals(1.62f, latest10Y())

            // Choosing 国开 in the label popup swaps the curves, and its only 10Y point is 1.75.
            root.findText("国债")!!.tap(row = true)
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findText("国开")!!.tap()
            server.await { activity.settle(); root.findText("国开") != null }
            assertEquals(1.75f, latest10Y())
        }
    }

    /** The bill tab shows a quote in its term's row, under its acceptor type's column. */
    @Test
    fun theBillTabShowsAQuoteUnderItsAcceptor() = HomeServer(routes + ("bill-quotation/price/matrix" to """{"2":{"3M":{"bid":{"price":"1.355"}}}}"""),
        metaData = setOf("bill-quotation/price/matrix")).use { server ->
        onThePage(server) { activity ->
            val root = activity.window.decorView
            server.await { activity.settle(); root.findText("1.85") != null }
            root.tapTab("票据")
            server.await { activity.settle(); root.findText("1.36") != null }
            // Centre x in window coordinates, so that cells and headers in different parents can
            // be compared.
            fun View.centreX() = IntArray(2).also { getLocationInWindow(it) }[0] + width / 2f
            val cell = root.findText("1.36")!!.parent.parent as View
            // The cell's grandparent must be the row that holds the 3M title, and its centre must
            // lie within 2 px of the 城商 header's centre.
            assertTrue(cell.parent.parent === root.findText("3M")!!.parent)
            assertEquals(root.findText("城商")!!.centreX(), cell.centreX(), 2f)
        }
    }

    /** The credit tab's header reads: its term titles stand out from the header's surface. */
    @Test
    fun theCreditMatrixHeaderReads() = HomeServer(routes + ("home/matrix/credit_bond/deal" to
        """{"columns":[{"name":"1Y","key":"C1"}],"rows":[{"sysKey":"AAA","name":"AAA","key":"R1"}],"elements":[]}""")).use { server ->
        onThePage(server) { activity ->
            val root = activity.window.decorView
            server.await { activity.settle(); root.findText("1.85") != null }
            root.tapTab("信用债")
            server.await { activity.settle(); root.findText("1Y") != null }
            val title = root.findText("1Y") as TextView
            var surface: View = title
            // Climbs to the nearest ancestor painted with a plain ColorDrawable, which is the
            // surface the title is drawn on.
            while (surface.background !is ColorDrawable) surface = surface.parent as View
            // Weights of 299, 587 and 114 per thousand, divided by 255, give a luminance from 0 to
            // 1: black is 0 and white is 1.0. The title and its surface must differ by more than
            // half that range.
            fun luminance(color: Int) = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 255000.0
            assertTrue(abs(luminance(title.currentTextColor) - luminance((surface.background as ColorDrawable).color)) > 0.5)
        }
    }

    @Test
    fun aPushedDealChangesTheMatrix() = HomeServer(routes).use { server ->
        onThePage(server) { activity ->
            val root = activity.window.decorView
            server.await { activity.settle(); root.findText("1.85") != null }
            // A push for the same cell, C10 by R1, that changes the yield from 1.85 to 1.88.
            val push = """{"ckey":"C10","rkey":"R1","type":"rate_bond","content":{"fimDealStatDaily":
                {"secCodePar":"240001","preClose":1.835,"yield":1.88,"bondKey":"B1","listedMarket":"CIB"}}}"""
            // The registered NbHomeMatrix handler is called directly, as a socket message would
            // reach it. runBlocking is needed because handle suspends.
            runBlocking { MessageHandlerRegistry.find("NbHomeMatrix")!!.handle(Json.parseToJsonElement(push).jsonObject, push) }
            server.await { activity.settle(); root.findText("1.88") != null }
            assertNotNull(root.findText("1.88"))
            // The pushed value must replace the old one, not be added beside it.
            assertNull(root.findText("1.85"))
        }
    }
}
