package com.melretra.qeubee.mobile.market

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.ui.capital.LendingFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LendingFragmentTest {

    /** Selected in the capital tab, the lending page fills its DR and GC cards from the fund list. */
    @Test
    fun showsTheFundRatesOfTheDrAndGcCards() = HomeServer(
        mapOf(
            "mobile/fund" to """[{"fundCode":"DR001","fundName":"DR001","fundType":"DR","weighted":"1.8523","recentRate":"1.86","bp":"3.2"},
                {"fundCode":"GC001","fundName":"GC001","fundType":"GC","weighted":"1.7","recentRate":"2.0517","bp":"-1.5"}]""",
            "fund/timeSharing" to """{"lineData":[]}""",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = LendingFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()

        // The market tab is shown and the capital tab selects the lending page.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "main_tab:MARKET"))
        fragment.notifySelected(true, PageActivationSignal(ActivationReason.PARENT_TAB, "capital_tab:LENDING"))
        val root = activity.window.decorView
        // DR shows its weighted rate, GC its latest rate, each with four decimals.
        server.await { activity.relayout(); root.findText("1.8523") != null && root.findText("2.0517") != null }
        assertTrue(server.requests.any { it.path!!.contains("mobile/fund") })
    }
}
