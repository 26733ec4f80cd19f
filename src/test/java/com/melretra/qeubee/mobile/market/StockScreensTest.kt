package com.melretra.qeubee.mobile.market

import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StockScreensTest {

    /** The main-index screen lists the domestic indexes; its second tab asks for the global ones. */
    @Test
    fun mainIndexesLoadPerMarketTab() = OptionServer(
        mapOf("getStockIndexMarket" to meta("""[{"secCode":"000001","secShortNameCn":"上证指数","indxVal":"3300.12","tradePrcNetChg":"12.3","tradePrcPctChg":"0.37"}]""")),
    ).use { server ->
        val activity = Robolectric.buildActivity(MainIndexActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("上证指数") != null }
        assertTrue(root.findText("上证指数") != null)

        val tabs = activity.findViewById<TabLayout>(R.id.indexTabLayout)
        tabs.getTabAt(1)!!.select()
        tabs.getTabAt(0)!!.select()
        tabs.getTabAt(1)!!.select()
        // Other tests' polls (the stock tab's CORE indexes) may reach this server too; only this screen's markets count.
        val markets = { server.requests.map { it.body.clone().readUtf8() }.filter { "INLAND" in it || "GLOBAL" in it } }
        // The screen polls its current tab, so requests repeat: the domestic ones come first, the global ones once chosen.
        server.await { markets().any { "GLOBAL" in it } }
        assertTrue(markets().first().contains("INLAND") && markets().any { "GLOBAL" in it })
    }

    /** The hot-industry screen builds a tab per industry type, opens the fourth and lists its industries. */
    @Test
    fun hotIndustriesListTheFourthTypeFirst() = OptionServer(
        mapOf(
            "getStockIndustry" to meta("""[{"typeId":"t0","typeName":"申万一级"},{"typeId":"t1","typeName":"申万二级"},
                {"typeId":"t2","typeName":"概念"},{"typeId":"t3","typeName":"地域"}]"""),
            "getHotIndustryDetails" to meta("""[{"subtypeId":"s1","subtypeName":"长三角","industryPrcPctChg":1.5,"secCode":"600000","secShortNameCn":"浦发银行","tradePrcPctChg":2.0}]"""),
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(HotIndustryActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("长三角") != null }
        assertTrue(root.findText("浦发银行") != null)
        val detail = server.requests.first { it.path!!.endsWith("getHotIndustryDetails") }.body.readUtf8()
        assertTrue(detail, detail.contains("t3"))
    }
}
