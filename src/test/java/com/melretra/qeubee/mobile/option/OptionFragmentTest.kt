/*
 * Hosts OptionFragment in a bare FragmentActivity, signals it as shown from the root tab, and
 * switches its tab bar to the second page through the first TabLayout in its view tree. Three
 * meta-wrapped routes answer the group list, the first group's items and the quotes. The test
 * waits on screen first for the item's name and then for its quote.
 */
package com.melretra.qeubee.mobile.option

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import com.melretra.qeubee.mobile.option.ui.host.OptionFragment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Searches depth-first: it returns this view when it is a TabLayout, else the first match among
 * its children in order, and null for a view that is neither.
 */
private fun View.firstTabLayout(): TabLayout? =
    this as? TabLayout ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).firstTabLayout() } }

/** The watchlist tab as MainActivity shows it, switched to its overseas-bond page. */
@RunWith(RobolectricTestRunner::class)
class OptionFragmentTest {

    @Test
    fun theOverseasBondPageShowsItsGroupsAndTheFirstGroupsBonds() = OptionServer(
        mapOf(
            "user-data/api/groups/query" to meta("""{"total":2,"pageNum":1,"pageSize":1000,"list":[
                {"groupId":"t1","groupName":"美元债一","order":1,"groupEnum":"DEFAULT"},{"groupId":"t2","groupName":"中资美元","order":2}]}"""),
            "user-data/api/groups/items/query" to meta("""{"total":1,"pageNum":1,"pageSize":1000,"list":[
                {"id":11,"item":"XS0000000001","itemName":"ABC 3.5 2030","category":"USD_BOND","order":0}]}"""),
            "usd-bond/api/bond/quotes/real" to meta("""[{"isinCode":"XS0000000001","bondName":"ABC 3.5 2030","spread":123.4}]"""),
        )
    ).use { server ->
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = R.id.content }
        activity.setContentView(container)
        val fragment = OptionFragment()
        // commitNow attaches the fragment at once, so its view exists for the tab lookup.
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        // MainActivity shows the watchlist tab.
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.ROOT_TAB, "main_tab:OPTION"))
        val root = activity.window.decorView
        activity.relayout()
        // The tab bar's second tab is the overseas-bond page.
        fragment.requireView().firstTabLayout()!!.getTabAt(1)!!.select()
        server.await { activity.relayout(); root.findText("ABC 3.5 2030") != null }
        // The row's quote comes from the quote query for the shown members.
        server.await { activity.relayout(); root.findText("123.4000") != null }
        // The spread 123.4 is shown with four decimals, as 123.4000.
        assertNotNull(root.findText("123.4000"))
        // Both groups' names show, taken from the group query's list.
        assertNotNull(root.findText("美元债一"))
        assertNotNull(root.findText("中资美元"))
    }
}
