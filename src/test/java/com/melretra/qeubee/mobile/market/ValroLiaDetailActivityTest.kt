/*
 * Starts ValroLiaDetailActivity under Robolectric with the extras the page reads for bank type,
 * sub type and term, and OptionServer answers the holiday and price-detail requests. The test
 * waits on what the screen shows rather than on the requests, and reads rows from the recycler by
 * their position. It then drives live updates by posting AskBidItem events on EventBus and checks
 * where the matching one lands.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ValroLiaDetailActivityTest {

    /**
     * Opened as the rediscount grid's 6M card opens it (bank type "1", no sub type): the trading day comes from
     * the holiday list, then the term's quotes show one row each, labelled by side and bank type; a pushed
     * quote of the page's term goes on top, one of another term is not shown.
     */
    @Test
    fun showsTheTermsQuotes() = OptionServer(
        mapOf(
            "bill-quotation/holiday-info" to """["2000-01-03"]""",
            "bill-quotation/price/detail" to meta("""{"quotationVoList":[
                {"acpBankType":"1","acpBankSubType":"11","securityTerm":"6M","orientation":"ask","price":"1.2345","marketDataTime":"2026-12-17 09:30:15"},
                {"acpBankType":"2","securityTerm":"6M","orientation":"bid","price":"1.3000","marketDataTime":"2026-12-17 09:31:00"}]}"""),
        )
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), ValroLiaDetailActivity::class.java)
            .putExtra("key_bill_deal_detail_acp", "1")
            .putExtra("key_bill_deal_detail_acp_sub", "")
            .putExtra("key_bill_deal_detail_term", "6M")
        val activity = Robolectric.buildActivity(ValroLiaDetailActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Each check relayouts the activity first and waits until both served prices show, since
        // the response's two quotes bind as separate rows.
        server.await { activity.relayout(); root.findText("1.2345") != null && root.findText("1.3000") != null }
        assertTrue(root.findText("国股报价明细(6M)") != null && root.findText("6M国股") != null)
        val rows = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Two quotes come in and two rows go out; the first quote carries sub type "11" although
        // the page was opened with an empty one, and it is still shown.
        assertEquals(2, rows.childCount)
        assertTrue(rows.getChildAt(0).findText("卖出") != null && rows.getChildAt(0).findText("一类国股") != null)
        assertTrue(rows.getChildAt(1).findText("买入") != null && rows.getChildAt(1).findText("城商") != null)
        // The quote's marketDataTime is "2026-12-17 09:30:15"; only its clock part is looked for
        // in the row.
        assertTrue(rows.getChildAt(0).findText("09:30:15") != null)

        // The other term's quote is posted first, so its absence at the end is checked after a
        // later post has already reached the screen.
        EventBus.post(AskBidItem(securityTerm = "3M", price = "9.9999", acpBankType = "1", orientation = "ask"))
        EventBus.post(AskBidItem(securityTerm = "6M", price = "1.1111", acpBankType = "3", orientation = "bid"))
        server.await { activity.relayout(); root.findText("1.1111") != null }
        // Row 0 now holds the pushed quote, so the two served rows sit below it.
        assertTrue(rows.getChildAt(0).findText("1.1111") != null && rows.getChildAt(0).findText("三农") != null)
        assertTrue(root.findText("9.9999") == null)
    }
}
