/*
 * Builds the rate-bond deal activity against a local HomeServer that answers "bond/active" with
 * canned JSON. It waits until the list shows its rows, then checks their order, the layout of the
 * first row and a re-sort when a header is tapped. A second test feeds a long list and scrolls to
 * its end. It then swaps in a short list through each activity's own adapter setter, once for the
 * rate list and once for the credit list.
 */
package com.melretra.qeubee.mobile.market

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.market.adapter.ActiveBondAdapter
import app.market.adapter.BondListAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.bean.ActiveBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RateActiveDealActivityTest {

    /** The rate-bond deal list loads from the server, busiest first, each row opening with its cells; tapping 笔数 turns the order round. */
    @Test
    fun listsActiveRateBondsAndSortsByDealCount() = HomeServer(
        mapOf(
            "bond/active" to """[{"bondKey":"k1","bondCode":"210001","dealCount":"3"},
                {"bondKey":"k2","bondCode":"210002","dealCount":"9"}]""",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(RateActiveDealActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Reports which of the two codes the first laid-out row shows, or null while no row is
        // bound.
        fun firstCode() = list.getChildAt(0)?.findText("210002")?.let { "210002" }
            ?: list.getChildAt(0)?.findText("210001")?.let { "210001" }
        // Relayouts on each try so that bound rows become children; both items must be counted and
        // the first row bound.
        server.await { activity.relayout(); list.adapter?.itemCount == 2 && firstCode() != null }

        // dealCount 9 beats 3, so 210002 leads.
        assertEquals("210002", firstCode())
        // the row opens with its own cells, not under the card's empty line
        val row = list.getChildAt(0)
        val code = row.findText("210002")!!
        // The code's top must sit less than one text height below the row's top: a row at y 300
        // with a 40 px tall code at y 320 passes, since 20 < 40.
        assertTrue(IntArray(2).also(code::getLocationInWindow)[1] - IntArray(2).also(row::getLocationInWindow)[1] < code.height)
        // After the tap the order turns round, so 210001, with 3 deals, comes first.
        activity.window.decorView.findText("笔数")!!.tap()
        activity.relayout()
        assertEquals("210001", firstCode())
    }

    /** The rate and credit deal lists, scrolled to the bottom, take a refresh with fewer bonds while a finger still moves them. */
    @Test
    fun aShorterRefreshWhileScrolledDownShowsJustItsBonds() = HomeServer(
        mapOf("bond/active" to (1..40).joinToString(",", "[", "]") { """{"bondKey":"k$it","bondCode":"${210000 + it}","dealCount":"$it"}""" })
    ).use { server ->
        fun check(activity: Activity, list: RecyclerView, refresh: (List<ActiveBean>) -> Unit) {
            server.await { activity.relayout(); list.adapter?.itemCount == 40 }
            // Scrolling to the last of the 40 rows puts the list at its bottom before the shorter
            // data comes.
            list.scrollToPosition(39)
            activity.relayout()
            // Five new beans, codes 310000 to 310004, replace the forty.
            refresh(List(5) { ActiveBean(bondKey = "n$it", bondCode = "31000$it", bondName = "31000$it") })
            // An upward scroll of 300 px is the moving finger; with only five items left, the list
            // must lay out exactly those five rows.
            list.scrollBy(0, -300)
            activity.relayout()
            assertEquals(5, list.childCount)
            assertTrue(list.findText("310000") != null)
        }
        val rate = Robolectric.buildActivity(RateActiveDealActivity::class.java).setup().get()
        val rateList = rate.findViewById<RecyclerView>(R.id.recycler_view)
        // The rate list is refreshed through BondListAdapter.setBeans and the credit list through
        // ActiveBondAdapter.setItems, each list found by its own view id.
        check(rate, rateList) { (rateList.adapter as BondListAdapter).setBeans(it) }
        val credit = Robolectric.buildActivity(CreditActiveDealActivity::class.java).setup().get()
        val creditList = credit.findViewById<RecyclerView>(R.id.deal_list)
        check(credit, creditList) { (creditList.adapter as ActiveBondAdapter).setItems(it) }
    }
}
