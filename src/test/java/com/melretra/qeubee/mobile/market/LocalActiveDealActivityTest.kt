package com.melretra.qeubee.mobile.market

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalActiveDealActivityTest {

    /** Taps the 再融资 tab as a finger does, on the tab itself rather than its text. */
    private fun LocalActiveDealActivity.tapRefinancingTab() {
        var tab = findViewById<TabLayout>(com.melretra.qeubee.mobile.R.id.tab_layout).findText("再融资")
        while (tab != null && tab !is TabLayout.TabView) tab = tab.parent as? View
        tab!!.tap()
    }

    /** The local-bond deal list's 再融资 tab keeps the bonds the server marks REFUND, and drops the NEW ones. */
    @Test
    fun refinancingTabKeepsTheRefundBonds() = HomeServer(
        mapOf(
            "activeAll/LLB" to """[{"bondKey":"k1","shortName":"24广东债10","lgbFndPpy":"NEW","totDealNbr":4},
                {"bondKey":"k2","shortName":"24浙江债02","lgbFndPpy":"REFUND","totDealNbr":3}]""",
        ),
        respText = setOf("activeAll/LLB"),
    ).use { server ->
        val activity = Robolectric.buildActivity(LocalActiveDealActivity::class.java).setup().get()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("24广东债10") != null && root.findText("24浙江债02") != null }

        activity.tapRefinancingTab()
        activity.relayout()
        assertNotNull(root.findText("24浙江债02"))
        assertNull(root.findText("24广东债10"))
    }

    /** A tab with fewer bonds, chosen while the list is scrolled to the bottom and still moving, shows just its bonds. */
    @Test
    fun aShorterTabWhileScrolledDownShowsJustItsBonds() = HomeServer(
        mapOf("activeAll/LLB" to (1..40).joinToString(",", "[", "]") {
            """{"bondKey":"k$it","shortName":"24债$it","lgbFndPpy":"${if (it > 38) "REFUND" else "NEW"}","totDealNbr":$it}"""
        }),
        respText = setOf("activeAll/LLB"),
    ).use { server ->
        val activity = Robolectric.buildActivity(LocalActiveDealActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(com.melretra.qeubee.mobile.R.id.list_recycler_view)
        server.await { activity.relayout(); list.adapter?.itemCount == 40 }
        list.scrollToPosition(39)
        activity.relayout()

        activity.tapRefinancingTab()
        list.scrollBy(0, -300)
        activity.relayout()
        assertEquals(2, list.childCount)
        assertNotNull(list.findText("24债39"))
    }
}
