/*
 * Robolectric tests of the bond broadcast screen, served by a HomeServer that answers the content
 * endpoint and marks it successful. Both tests open CyviVanActivity with the same shortName,
 * bondKey and bondCodePar extras. The first checks the listed record, the request body and the
 * extra request the first switch sends. The second swaps the broadcast pager's fragments and
 * checks which ones end up attached.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import app.market.adapter.FragmentTabAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.ui.cyvivan.CyviVanFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CyviVanActivityTest {

    /** The broadcast screen lists the bond's broadcasts; the first switch asks again for results only. */
    @Test
    fun listsTheBondsBroadcastsAndFiltersThem() = HomeServer(
        mapOf(
            "common/v1/content" to """{"records":[{"shortName":"23城投MTN001","content":"发行人公告票面利率2.35%","dateTime":"2026-12-17 09:30:00"}]}""",
        ),
        successResult = setOf("common/v1/content"),
    ).use { server ->
        val intent = Intent(RuntimeEnvironment.getApplication(), CyviVanActivity::class.java)
            .putExtra("shortName", "23城投MTN001").putExtra("bondKey", "k1").putExtra("bondCodePar", "102300001")
        val activity = Robolectric.buildActivity(CyviVanActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // relayout runs inside the condition, so each check looks at views laid out after the
        // response has come back.
        server.await { activity.relayout(); root.findText("发行人公告票面利率2.35%") != null }
        assertNotNull(root.findText("全部"))
        // The body is cloned before reading because readUtf8 consumes what it reads, and the same
        // recorded requests are scanned again after the switch tap.
        assertTrue(server.requests.any { it.body.clone().readUtf8().contains("\"bondKey\":\"k1\"") })

        activity.findViewById<android.view.View>(R.id.first_switch).tap()
        // Waits until some recorded body carries onlyResult true; the assertion below restates
        // that same condition.
        server.await { server.requests.any { it.body.clone().readUtf8().contains("\"onlyResult\":true") } }
        assertTrue(server.requests.any { it.body.clone().readUtf8().contains("\"onlyResult\":true") })
    }

    /** Pages handed to the pager in place of the shown ones are the pages it shows. */
    @Test
    fun replacedPagesAreThePagesShown() = HomeServer(
        mapOf("common/v1/content" to "{\"records\":[]}"),
        successResult = setOf("common/v1/content"),
    ).use {
        val intent = Intent(RuntimeEnvironment.getApplication(), CyviVanActivity::class.java)
            .putExtra("shortName", "23城投MTN001").putExtra("bondKey", "k1").putExtra("bondCodePar", "102300001")
        val activity = Robolectric.buildActivity(CyviVanActivity::class.java, intent).setup().get()
        activity.relayout()
        val adapter = activity.findViewById<ViewPager2>(R.id.broadcastPager).adapter as FragmentTabAdapter
        val shown = adapter.fragments.toList()
        // it > 0 gives the first page isAllData false and the second true, with the same bond
        // arguments the intent carried.
        val pages = List(2) { CyviVanFragment.newInstance("23城投MTN001", "k1", "102300001", null, isAllData = it > 0) }
        adapter.replaceFragments(pages)
        activity.relayout()
        // The pager is on its first page, so pages[0] must be added, and none of the fragments it
        // held before the swap may still be.
        assertTrue(pages[0].isAdded && shown.none { it.isAdded })
    }
}
