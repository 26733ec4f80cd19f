package com.melretra.qeubee.mobile.market

import android.content.Intent
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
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
        server.await { activity.relayout(); root.findText("发行人公告票面利率2.35%") != null }
        assertNotNull(root.findText("全部"))
        assertTrue(server.requests.any { it.body.clone().readUtf8().contains("\"bondKey\":\"k1\"") })

        activity.findViewById<android.view.View>(R.id.first_switch).tap()
        server.await { server.requests.any { it.body.clone().readUtf8().contains("\"onlyResult\":true") } }
        assertTrue(server.requests.any { it.body.clone().readUtf8().contains("\"onlyResult\":true") })
    }
}
