package com.melretra.qeubee.mobile.option

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.ui.BondOptionFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The bond watchlist page: its groups as tabs and the selected group's bonds. */
@RunWith(RobolectricTestRunner::class)
class BondOptionFragmentTest {

    @Test
    fun showsTheGroupsAndTheFirstGroupsBondsOnceSelected() = OptionServer(
        mapOf(
            "option/list" to """{"status":200,"content":[{"groupKey":"g1","groupName":"关注一","order":"1"},
                {"groupKey":"g2","groupName":"城投","order":"2"}]}""",
            "option/g1/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[
                {"bondKey":"B1","bondCode":"200001","bondName":"20国债01","listedMarket":"CIB"},
                {"bondKey":"B2","bondCode":"200002","bondName":"20国债02","listedMarket":"CIB"}]}}""",
            "option/g2/bondList/quoteDeal" to """{"status":200,"content":{"bondList":[]}}""",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = BondOptionFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // Other tests' late polls may reach this server: only this page's group list counts.
        assertTrue(server.requests.none { it.path!!.endsWith("option/list") })

        // The host shows the watchlist tab and the tab selects its bond page.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "main_tab:OPTION"))
        fragment.notifySelected(true, PageActivationSignal(ActivationReason.PARENT_TAB, "option_tab:BOND"))
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("20国债01") != null && root.findText("20国债02") != null }
        assertNotNull(root.findText("20国债02"))
        assertNotNull(root.findText("关注一"))
        assertNotNull(root.findText("城投"))
    }
}
