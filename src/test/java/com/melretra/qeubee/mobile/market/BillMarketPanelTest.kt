/*
 * Fills BillMarketPanel, set as a FragmentActivity's content, with each kind of bill data in turn
 * and reads the laid-out views. The quote matrix is checked by finding cells through their texts
 * and comparing their parents and horizontal positions. The rediscount grid is checked by its
 * price and bp texts and by the activity its tap starts. The sentiment card is read through the
 * first VSProgressBar in the tree. Each test calls relayout after setting data so that positions
 * and sizes are real.
 */
package com.melretra.qeubee.mobile.market

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.quote.BillMarketPanel
import com.melretra.qeubee.mobile.market.bean.AskBid
import com.melretra.qeubee.mobile.market.bean.BillBean
import com.melretra.qeubee.mobile.market.bean.Month
import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillCombineDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteInfoClose
import com.melretra.qeubee.mobile.market.ui.capital.bean.BillReDiscountQuoteInfoTermDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.ReDiscountQuoteSentimentLines
import com.melretra.qeubee.mobile.market.ui.capital.bean.ReDiscountQuoteSentimentTermDataBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeBean
import com.melretra.qeubee.mobile.market.ui.capital.bean.RealTimeItemBean
import com.melretra.qeubee.mobile.widgets.VSProgressBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillMarketPanelTest {

    /** The quote matrix shows, in each term's row, an acceptor type's bid (收) and ask (出) under its column. */
    @Test
    fun quoteMatrixShowsEachAcceptorsBidAndAsk() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val panel = BillMarketPanel(activity)
        activity.setContentView(panel)
        // Sets only Month two's 3M entry, with an ask of 1.32 and a bid of 1.355.
        panel.setMatrixData(BillBean(two = Month(m3 = AskBid(ask = AskBidItem(price = "1.32"), bid = AskBidItem(price = "1.355")))))
        activity.relayout()
        val root = activity.window.decorView
        // Gives the horizontal centre in window coordinates: the left edge plus half the width.
        fun View.centreX() = IntArray(2).also { getLocationInWindow(it) }[0] + width / 2f
        // the cell that holds both, in the 3M row, under 城商
        val cell = root.findText("1.36")!!.parent.parent as View
        assertTrue(cell === root.findText("1.32")!!.parent.parent)
        assertTrue(cell.parent.parent === root.findText("3M")!!.parent)
        // Allows the two centres to differ by up to 2 px.
        assertEquals(root.findText("城商")!!.centreX(), cell.centreX(), 2f)
    }

    /** The rediscount grid shows each term's latest price and its bp change from the close; a tap opens that term's detail. */
    @Test
    fun rediscountGridShowsPricesAndOpensTheTerm() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val panel = BillMarketPanel(activity)
        activity.setContentView(panel)
        panel.setRediscountQuoteData(
            BillCombineDataBean(
                RealTimeBean(
                    m6 = mutableListOf(RealTimeItemBean(price = 1.85, dateTime = "2026-12-17 10:30:00")),
                    m3 = mutableListOf(RealTimeItemBean(price = 1.70, dateTime = "2026-12-17 10:30:00")),
                ),
                BillReDiscountQuoteInfoClose(
                    m6 = BillReDiscountQuoteInfoTermDataBean(price = 1.80),
                    m3 = BillReDiscountQuoteInfoTermDataBean(price = 1.72),
                ),
            )
        )
        activity.relayout()
        val root = activity.window.decorView
        // The change from the close in bp is (1.85 − 1.80) × 100 = +5 for 6M and (1.70 − 1.72) ×
        // 100 = −2 for 3M.
        assertTrue(root.findText("1.85") != null && root.findText("+5bp") != null)
        assertTrue(root.findText("1.70") != null && root.findText("-2bp") != null)

        var item: View = root.findText("1.70")!!
        // Climbs from the price text to the nearest ancestor with a click listener, which is the
        // grid item.
        while (!item.hasOnClickListeners()) item = item.parent as View
        item.performClick()
        // Robolectric records the started intent instead of launching the activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ValroLiaDetailActivity::class.java.name, started.component!!.className)
        // The tapped item's term is handed to the detail page as 3M.
        assertEquals("3M", started.getStringExtra("key_bill_deal_detail_term"))
    }

    /** The sentiment card counts the latest bids (收) and asks (出) of each quoted term, past a term with no quotes (6M). */
    @Test
    fun sentimentCountsTheQuotedTermsPastAnEmptyOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val panel = BillMarketPanel(activity)
        activity.setContentView(panel)
        // 6M has no quotes and 3M has one, so the bar must show 3M's counts.
        panel.setRediscountQuoteSentimentData(
            ReDiscountQuoteSentimentLines(
                m6 = emptyList(),
                m3 = listOf(ReDiscountQuoteSentimentTermDataBean(bid = "12", ofr = "4", netSell = "-8", dateTime = "2026-12-17 10:30:00", term = "3M")),
            )
        )
        activity.relayout()
        // Searches depth-first for the first VSProgressBar.
        fun bar(v: View): VSProgressBar? = v as? VSProgressBar ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { bar(g.getChildAt(it)) } }
        val progress = bar(activity.window.decorView)!!
        // Bids sit on the left with 收 before the count, and asks sit on the right with 出 after it.
        assertEquals("收 12", progress.getLeftText())
        assertEquals("4 出", progress.getRightText())
    }
}
