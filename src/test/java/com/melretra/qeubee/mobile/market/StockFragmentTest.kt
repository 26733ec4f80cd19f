package com.melretra.qeubee.mobile.market

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.ui.StockFragment
import com.melretra.qeubee.mobile.market.ui.stock.ui.OptionPickerDialog
import com.melretra.qeubee.mobile.market.ui.stock.ui.StockRankCard
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StockFragmentTest {

    /** Shown by the market tab, the stock page fills its index, industry and sector cards from the server; the industry card opens with its 更多. */
    @Test
    fun showsIndexesHotIndustriesAndTheFirstSectorsStocks() = OptionServer(
        mapOf(
            "getStockIndexMarket" to meta("""[{"secCode":"000001","secShortNameCn":"上证指数","indxVal":"3300.12","tradePrcNetChg":"12.3","tradePrcPctChg":"0.37"}]"""),
            "getPriceDistribution" to meta("""{"priceDistribution":[1,2,3,4,5,6,7,8,9,10,11]}"""),
            "getHotIndustry" to meta("""[{"subtypeId":"s1","subtypeName":"半导体","industryPrcPctChg":2.5,"secShortNameCn":"芯片股份","tradePrcPctChg":9.9}]"""),
            "getStockSector" to meta("""[{"sectorId":"HS300","sectorName":"沪深300"}]"""),
            "getStockBySector" to meta("""[{"secCode":"600000","secShortNameCn":"浦发银行","tradePrc":10.5,"tradePrcPctChg":1.2}]"""),
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = StockFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()

        // The market tab tells the page when it is the one in view.
        fragment.setVisible(true, "market_tab_selected")
        val root = activity.window.decorView
        server.await {
            activity.relayout()
            listOf("上证指数", "半导体", "芯片股份", "浦发银行").all { root.findText(it) != null }
        }
        listOf("上证指数", "半导体", "芯片股份", "浦发银行").forEach { assertTrue(it, root.findText(it) != null) }
        // the industry card opens with its 更多, not under a tile's empty block
        val card = activity.findViewById<View>(R.id.hot_industry_card)
        val more = card.findText("更多")!!
        assertTrue(IntArray(2).also(more::getLocationInWindow)[1] - IntArray(2).also(card::getLocationInWindow)[1] < more.height)
        assertTrue(server.requests.any { it.path!!.endsWith("getStockBySector") && it.body.readUtf8().contains("HS300") })
    }

    /** With no sectors the page asks for no sector stocks, and asks for the sectors again when shown again. */
    @Test
    fun anEmptySectorListIsAskedForAgainAndNoSectorStocksAreRequested() = OptionServer(
        mapOf("getStockSector" to meta("[]"), "getStockBySector" to meta("[]")),
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = StockFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        fun sectorAsks() = server.requests.count { it.path!!.endsWith("getStockSector") }

        fragment.setVisible(true, "market_tab_selected")
        server.await { fragment.viewModel.stockSectorBean.value != null }
        val asked = sectorAsks()
        assertTrue(asked > 0)
        fragment.setVisible(false, "market_tab_left")
        fragment.setVisible(true, "market_tab_selected")
        server.await { sectorAsks() > asked }
        assertTrue(sectorAsks() > asked)
        assertTrue(server.requests.none { it.path!!.endsWith("getStockBySector") })
    }

    /** The sector card's 更多 tapped before any sector has come opens nothing, and the page stays. */
    @Test
    fun theSectorCardsMoreBeforeAnySectorOpensNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val card = StockRankCard(activity, null)
        ThrottleGate.lastCallTimeMs = 0
        card.findViewById<View>(R.id.part_one_more).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /** The sector picker opened for the first time on the second sector shows that one chosen. */
    @Test
    fun theSectorPickerFirstOpenedOnASectorShowsItChosen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val picker = OptionPickerDialog(activity, listOf("沪深300", "中证500"))
        picker.showAt(1)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = picker.findViewById<RecyclerView>(R.id.rv_option_picker)
        assertEquals(listOf(1), (0 until rows.childCount).filter { rows.getChildAt(it).findViewById<View>(R.id.iv_indicator).isShown })
    }
}
