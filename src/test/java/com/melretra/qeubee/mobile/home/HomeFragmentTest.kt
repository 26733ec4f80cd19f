package com.melretra.qeubee.mobile.home

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.util.AppContextHolder
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.calculator.ui.activity.CalculatorActivity
import com.melretra.qeubee.mobile.home.ui.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun showsItsTabsAndTheMarketOverviewFromTheServer() {
        HomeServer(
            mapOf(
                "home/marketOverview" to """[{"indexIc":"IC1","indexName":"十年国债","type":1,"val":1.85,"pchg":0.2,"chg":0.01}]""",
                "home/banner" to "[]",
            )
        ).use { server ->
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val activity = controller.get()
            val container = FrameLayout(activity).apply { id = R.id.content }
            activity.setContentView(container)
            activity.supportFragmentManager.beginTransaction().add(container.id, HomeFragment()).commitNow()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.findText("十年国债") != null }
            // The strip's card is on the screen, tall enough to take a tap (a fixed-size list measured empty stays 0 px).
            assertTrue((root.findText("十年国债")!!.parent as View).height > 0)
            for (tab in listOf("债市", "全球", "要闻", "日历")) assertNotNull(tab, root.findText(tab))
            // The tabs' view models stop their requests, so none reaches a later test's server.
            controller.pause().stop().destroy()
            // Its tabs' Compose content hands work to Compose's process-wide dispatcher on destroy: run it now (as MainActivityTest does).
            ShadowLooper.idleMainLooper()
        }
    }

    /** A banner's picture, described by its title, opens the page of its route (here the calculator). */
    @Test
    fun aBannerOpensItsRoute() {
        HomeServer(
            mapOf(
                "home/banner" to """[{"title":"债券计算器上线","bicon":"","href":"{\"type\":\"func\",\"page\":\"BondCalculatorPage\"}"}]""",
            )
        ).use { server ->
            val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            val activity = controller.get()
            val container = FrameLayout(activity).apply { id = R.id.content }
            activity.setContentView(container)
            activity.supportFragmentManager.beginTransaction().add(container.id, HomeFragment()).commitNow()
            fun View.described(text: String): View? = if (contentDescription == text && isShown) this
                else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).described(text) } }
            val root = activity.window.decorView
            server.await { activity.relayout(); root.described("债券计算器上线") != null }
            // the calculator starts from the holder's Application, which an earlier test's may still be, as a new process's would not
            AppContextHolder::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
            root.described("债券计算器上线")!!.tap()
            assertEquals(CalculatorActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
            controller.pause().stop().destroy()
            ShadowLooper.idleMainLooper()
        }
    }
}
