package com.melretra.qeubee.mobile.market

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.websocket.consumer.data.resp.ForeignBondDealBean
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class ForeignBondActivityTest {

    /**
     * The page lays out the server's terms, then shows one row per country in the page's country order
     * (US before JP, whatever the server's order), a cell per term and "--" where a term has no quote; a pushed
     * deal changes its own country's and term's cell only.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun showsYieldsByCountryAndTerm() = OptionServer(
        mapOf(
            "fibenchmarkbond/term" to meta("""{"result":["1Y","10Y"]}"""),
            "fibenchmarkbond/snapshot" to meta("""{"result":[
                {"countryCode":"JP","countryName":"日本","term":"10Y","yieldRate":"1.0500","changeValue":"0"},
                {"countryCode":"US","countryName":"美国","term":"10Y","yieldRate":"4.1234","changeValue":"-2.5"},
                {"countryCode":"US","countryName":"美国","term":"5Y","yieldRate":"3.9"}]}"""),
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(ForeignBondActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("4.1234") != null && root.findText("1.05") != null }
        assertTrue(root.findText("-2.5bp") != null && root.findText("1.05") != null && root.findText("10Y") != null)
        val rows = activity.findViewById<RecyclerView>(R.id.listView)
        assertEquals(2, rows.childCount)
        assertTrue(rows.getChildAt(0).findText("美\n国") != null && rows.getChildAt(1).findText("日\n本") != null)
        // The 5Y quote is no column of the page; the US row's 1Y cell has none.
        assertTrue(root.findText("3.9") == null && rows.getChildAt(0).findText("--") != null)
        // The term headers stand level, each over its column's cells.
        fun View.centre() = IntArray(2).also { getLocationInWindow(it); it[0] += width / 2; it[1] += height / 2 }
        val (firstTerm, lastTerm) = root.findText("1Y")!!.centre() to root.findText("10Y")!!.centre()
        assertEquals(firstTerm[1], lastTerm[1])
        assertEquals(firstTerm[0], rows.getChildAt(0).findViewById<View>(R.id.termIndicator).centre()[0])

        EventBus.post(ForeignBondDealBean("US", "10Y", dealPrice = 4.2, changeBp = "1.5"))
        EventBus.post(ForeignBondDealBean("JP", "5Y", dealPrice = 9.9))
        server.await { activity.relayout(); root.findText("4.2") != null }
        assertTrue(root.findText("+1.5bp") != null && root.findText("1.05") != null && root.findText("9.9") == null)
    }
}
