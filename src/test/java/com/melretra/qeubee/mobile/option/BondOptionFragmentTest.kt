/*
 * Hosts BondOptionFragment in a bare FragmentActivity and drives it as the app's tabs would,
 * through onVisibilityChanged and notifySelected with PageActivationSignal values. The group list
 * and g1's bonds are waited for on screen. Then the 分组 button opens a dialog sheet of groups, and
 * deleting a row there goes through a second confirm dialog. The sheet is measured by hand at a
 * fixed width so its rows have a real size to check.
 */
package com.melretra.qeubee.mobile.option

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.ui.BondOptionFragment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The bond watchlist page: its groups as tabs and the selected group's bonds, and 分组's group list. */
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
            "option/g2" to """{"status":200,"content":true}""",
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = BondOptionFragment()
        // commitNow attaches the fragment synchronously, so its view exists before the request
        // check below.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // Other tests' late polls may reach this server: only this page's group list counts.
        assertTrue(server.requests.none { it.path!!.endsWith("option/list") })

        // The host shows the watchlist tab and the tab selects its bond page.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "main_tab:OPTION"))
        // With both signals given, the page loads its groups and the first group's bonds.
        fragment.notifySelected(true, PageActivationSignal(ActivationReason.PARENT_TAB, "option_tab:BOND"))
        val root = activity.window.decorView
        server.await { activity.relayout(); listOf("20国债01", "20国债02", "关注一", "城投").all { root.findText(it) != null } }
        assertNotNull(root.findText("20国债02"))
        assertNotNull(root.findText("关注一"))
        assertNotNull(root.findText("城投"))

        // 分组 lists the groups by name, and 删除 of one, confirmed, removes it there
        fun View.described(word: String) = ArrayList<View>().also { findViewsWithText(it, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        // Climbs from the view described 分组 up through its parents to the first clickable one,
        // since the description may sit on a child that takes no clicks.
        generateSequence(root.described("分组").first()) { it.parent as? View }.first { it.isClickable }.performClick()
        val window = ShadowDialog.getLatestDialog().window!!
        val sheet = window.decorView
        // Measures the dialog's decor view at exactly 1080 wide and at the window attributes'
        // height, then lays it out at that size so its rows get a width.
        fun laidOut() = sheet.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(window.attributes.height, View.MeasureSpec.EXACTLY))
            layout(0, 0, measuredWidth, measuredHeight)
        }
        server.await { laidOut().findText("城投") != null }
        // A width above zero shows the names were laid out, not merely present in the tree.
        assertTrue(sheet.findText("关注一")!!.width > 0 && sheet.findText("城投")!!.width > 0)
        // Of the views described 删除 that take clicks, index 1 is taken as the second group's, 城投.
        sheet.described("删除").filter { it.hasOnClickListeners() }[1].performClick()
        // The latest dialog is now the confirm step, whose 删除 text confirms the removal.
        ShadowDialog.getLatestDialog().window!!.decorView.findText("删除")!!.performClick()
        server.await { laidOut().findText("城投") == null }
        assertNull(sheet.findText("城投"))
        assertNotNull(sheet.findText("关注一"))
    }
}
