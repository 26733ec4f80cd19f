package com.melretra.qeubee.mobile.market

import android.content.Intent
import com.melretra.qeubee.mobile.home.countText
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SectorStockRankActivityTest {

    /**
     * Opened as the rank card's "more" opens it, the page asks for the sector's stocks by the card's field and
     * shows them with that field beside the price (its own column hidden); tapping that header again sorts
     * ascending, another header sorts by its column.
     */
    @Test
    fun listsTheSectorsStocksByTheCardsFieldAndSortsByHeader() = OptionServer(
        mapOf("getStockBySector" to meta("""[{"secCode":"600000","secShortNameCn":"浦发银行","tradePrc":10.5,"amplitude":3.25}]""")),
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), SectorStockRankActivity::class.java)
            .putExtra("key_stock_sector_rank_title", "银行板块")
            .putExtra("key_stock_sector_rank_field", "amplitude")
            .putExtra("key_stock_sector_rank_sort", "desc")
            .putExtra("key_stock_sector_rank_sector_id", "BK1")
        val activity = Robolectric.buildActivity(SectorStockRankActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("浦发银行") != null }
        assertTrue(root.findText("银行板块") != null)
        assertEquals(1, root.countText("3.25%"))

        // The stock page's own card may ask the same path; only this sector's requests count.
        fun lastOrder() = server.requests.map { it.body.clone().readUtf8() }.last { "BK1" in it }
        assertTrue(lastOrder(), lastOrder().contains("\"amplitude\""))
        root.findText("振幅")!!.tap()
        server.await { "\"asc\"" in lastOrder() }
        assertTrue(lastOrder(), lastOrder().contains("\"amplitude\"") && lastOrder().contains("\"asc\""))
        root.findText("最新")!!.tap()
        server.await { "\"tradePrc\"" in lastOrder() }
        assertTrue(lastOrder(), !lastOrder().contains("\"asc\""))
    }
}
