/*
 * Checks that CalendarFragment requests the economic-events list only after it is told it is in
 * view, and then shows each release by name. It also checks that the importance switch leaves just
 * the high-importance release. The server answers with one 高 US release and one 中 Chinese release.
 * The fragment is added to a bare activity's content frame.
 */
package com.melretra.qeubee.mobile.home

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.ui.CalendarFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CalendarFragmentTest {

    @Test
    fun showsTheDaysReleasesOnceShownAndKeepsTheHighOnesWhenFiltered() = HomeServer(
        mapOf(
            "economic/events" to """[{"country":"美国","importantstr":"高","indexname":"美国CPI年率","tm":"20:30","indexcode":"US1","prevalue":"3.1"},
                {"country":"中国","importantstr":"中","indexname":"中国PMI","tm":"09:30","indexcode":"CN1"}]""",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = CalendarFragment()
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // Adding the fragment alone sends no events request.
        assertTrue(server.requests.none { it.path!!.contains("economic/events") })

        // The home tab tells the calendar when it is the page in view.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "home_tab_selected"))
        val root = activity.window.decorView
        // Polls, laying the screen out again each time, until both releases are shown.
        server.await { activity.relayout(); root.findText("美国CPI年率") != null && root.findText("中国PMI") != null }

        // The limit switch filters to high importance, so the 中 PMI row must disappear.
        fragment.requireView().findViewById<android.view.View>(R.id.v_limit_switch).tap()
        // The filtered list comes back through the view model's state flow.
        server.await { activity.relayout(); root.findText("中国PMI") == null }
        assertNotNull(root.findText("美国CPI年率"))
        assertNull(root.findText("中国PMI"))
    }
}
