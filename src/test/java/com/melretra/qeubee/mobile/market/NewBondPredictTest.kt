package com.melretra.qeubee.mobile.market

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.activation.ActivationReason
import app.activation.PageActivationSignal
import app.bond.issuance.CreditBondAdapter
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.ui.BondFragment
import com.melretra.qeubee.mobile.market.ui.bond.newcard.FilterOptionSheet
import com.melretra.qeubee.mobile.market.ui.bond.newcard.SliverPersistentHeaderCard.FilterKey
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondData
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.BondWrapper
import com.melretra.qeubee.mobile.market.ui.bond.newcard.bean.IssuanceGovFilterType
import com.melretra.qeubee.mobile.ui.view.coordinatorrv.ObservableHorizontalScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The bond tab's 新债预测 page and the rules its lists and filters rest on. */
@RunWith(RobolectricTestRunner::class)
class NewBondPredictTest {

    private fun host(): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.content })
        return activity
    }

    /** Its 国债/政金债 tab lists the day's tenders and offers the filters the server names. */
    @Test
    fun predictTabListsTheGovTenders(): Unit = HomeServer(
        mapOf(
            "bond/v1/datas" to """{"bondWrappers":[{"date":"2026/12/17","data":[{"bondKey":"g1","shortName":"24附息国债05","bondCodePar":"240005"}]}]}""",
            "bond/v1/config" to """{"type":[{"lable":"国债","value":"GOV"}],"term":[{"lable":"10Y","value":"10"}]}""",
            "bond/v1/statistics" to """{"statisticsResponses":[]}""",
        ),
        successResult = setOf("bond/v1/datas", "bond/v1/config", "bond/v1/statistics"),
    ).use { server ->
        val activity = host()
        val fragment = BondFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.content, fragment).commitNow()
        fragment.onVisibilityChanged(true, PageActivationSignal(ActivationReason.PARENT_TAB, "market_tab_selected"))
        val root = activity.window.decorView
        activity.relayout()
        generateSequence(root.findText("新债预测")) { it.parent as? View }.first { it is TabLayout.TabView }.tap()
        server.await { activity.relayout(); root.findText("24附息国债05") != null && root.findText("债券类型") != null }
        assertNotNull(root.findText("24附息国债05"))
        assertNotNull(root.findText("债券类型"))
    }

    /** Credit rows group under their day, a group folds, flat mode drops the headers, no data shows the placeholder. */
    @Test
    fun creditRowsGroupFoldAndFlatten() {
        val activity = host()
        val adapter = CreditBondAdapter(100, ObservableHorizontalScrollView(activity))
        val groups = listOf(
            BondWrapper(date = "2026/12/16", data = listOf(BondData(bondKey = "a"), BondData(bondKey = "b"))),
            BondWrapper(date = "2026/12/17", data = listOf(BondData(bondKey = "c"))),
        )
        fun types() = (0 until adapter.itemCount).map(adapter::getItemViewType)

        adapter.submitWrappers(groups)
        assertEquals(listOf(0, 1, 1, 0, 1), types())
        adapter.toggleExpanded(groups[0])
        assertEquals(listOf(0, 0, 1), types())
        adapter.submitWrappers(groups, keepExpanded = true)
        assertEquals(listOf(0, 0, 1), types())
        adapter.submitWrappers(groups, flat = true)
        assertEquals(listOf(3, 3, 3), types())
        adapter.submitWrappers(null)
        assertEquals(listOf(2), types())
    }

    /** The filter sheet confirms the checked values in option order, and refuses an empty choice. */
    @Test
    fun filterSheetConfirmsCheckedValuesInOptionOrder() {
        val activity = host()
        val options = listOf("AAA", "AA+", "AA").map { IssuanceGovFilterType(it, it) }
        var confirmed: Pair<FilterKey, List<String>>? = null
        fun open() = FilterOptionSheet.newInstance(FilterKey.RATING, options, listOf("AA", "BBB")).apply {
            setSelectionListener { key, values -> confirmed = key to values }
            show(activity.supportFragmentManager, "sheet")
            activity.supportFragmentManager.executePendingTransactions()
            ShadowLooper.idleMainLooper()
            requireDialog().window!!.decorView.apply {
                measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
                layout(0, 0, 1080, measuredHeight)
            }
        }

        val sheet = open()
        val view = sheet.requireView()
        checkNotNull(view.findText("AAA")).tap(row = true)
        view.findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals(FilterKey.RATING to listOf("AAA", "AA"), confirmed)

        confirmed = null
        val second = open().requireView()
        second.findViewById<View>(R.id.all_select).performClick()
        second.findViewById<View>(R.id.all_select).performClick()
        second.findViewById<View>(R.id.tv_confirm).performClick()
        assertNull(confirmed)
    }
}
