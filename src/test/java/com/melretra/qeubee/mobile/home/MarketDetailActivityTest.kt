/*
 * Checks that the forex card on GlobalNewsFragment starts MarketDetailActivity. The started screen
 * must load the same forex list and record where it came from. HomeServer answers app/global/forex
 * in its respCode/text envelope. The fragment runs in a bare FragmentActivity, and the detail
 * screen is built from the intent taken from the application's started-activity queue.
 */
package com.melretra.qeubee.mobile.home

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.util.ThrottleGate
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.ui.GlobalNewsFragment
import com.melretra.qeubee.mobile.home.ui.MarketDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MarketDetailActivityTest {

    @Test
    fun theGlobalTabsForexCardOpensTheForexTableThroughItsRoute() {
        HomeServer(
            mapOf("app/global/forex" to """[{"indexIc":"USDCNY","indexName":"美元人民币","code":"USDCNY","type":2,"val":7.1234,"chg":12.0,"pchg":0.17}]"""),
            respText = setOf("app/global/forex"),
        ).use { server ->
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // The container takes R.id.content so the fragment can be added to it by id.
            val container = FrameLayout(host.get()).apply { id = R.id.content }
            host.get().setContentView(container)
            // commitNow adds the fragment at once, so its views exist before polling starts.
            host.get().supportFragmentManager.beginTransaction().add(container.id, GlobalNewsFragment()).commitNow()
            server.await { host.get().relayout(); host.get().window.decorView.findText("美元人民币") != null }
            // The first market card (外汇) goes through PdfRouter's route /market/market_Detail with extra_type_from 1.
            ThrottleGate.lastCallTimeMs = 0
            (host.get().window.decorView.findText("外汇")!!.parent.parent as View).findViewById<View>(R.id.cardItemClick).performClick()
            val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(MarketDetailActivity::class.java.name, intent.component!!.className)
            val controller = Robolectric.buildActivity(MarketDetailActivity::class.java, intent).setup()
            val activity = controller.get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.findText("美元人民币") != null }
            assertNotNull(root.findText("外汇"))
            // sourceType 1 matches the extra_type_from 1 the route passes.
            assertEquals(1, activity.sourceType)
            controller.pause().stop().destroy()
            // Both screens are torn down before the server closes.
            host.pause().stop().destroy()
        }
    }
}
