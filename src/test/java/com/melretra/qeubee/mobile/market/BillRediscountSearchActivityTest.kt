/*
 * Drives the rediscount search screen under Robolectric against a HomeServer stubbed with a
 * discount list and a collection reply. Typing a keyword starts the search. The test then polls
 * with server.await until the listed row and the side counts appear. After tapping 收藏 it polls
 * again until the row shows 已收藏.
 */
package com.melretra.qeubee.mobile.market

import android.widget.EditText
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillRediscountSearchActivityTest {

    /** A keyword lists the matching rediscount quotes with the side counts; 收藏 marks a quote once the server accepts. */
    @Test
    fun keywordListsQuotesAndCollects() = HomeServer(
        mapOf(
            "plate/discount" to """{"quotationVoList":[{"quoteId":"q1","contributorName":"测试票据行","securityTerm":"3M","price":"1.25","volume":"5000","collection":false}],"count":{"bid":1,"ask":4}}""",
            "plate/discount/collection" to "true",
        ),
        metaData = setOf("plate/discount", "plate/discount/collection"),
    ).use { server ->
        val activity = Robolectric.buildActivity(BillRediscountSearchActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.search_edit).setText("测试")
        val root = activity.window.decorView
        // Each poll relays out first, then needs both the contributor name and 收(1), which comes
        // from count.bid = 1 in the stubbed body; ask = 4 gives the 出(4) checked below.
        server.await { activity.relayout(); root.findText("测试票据行") != null && root.findText("收(1)") != null }
        assertTrue(root.findText("1.25") != null)
        assertTrue(root.findText("收(1)") != null && root.findText("出(4)") != null)

        // The !! fails the test at once if no 收藏 text is on screen; the collection route answers
        // true, so the wait below expects 已收藏.
        root.findText("收藏")!!.performClick()
        server.await { activity.relayout(); root.findText("已收藏") != null }
        assertTrue(root.findText("已收藏") != null)
    }
}
