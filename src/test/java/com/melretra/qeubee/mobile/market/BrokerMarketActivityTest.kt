/*
 * Tests the broker quote screen, reached through its deep link, and its filter screen. server()
 * answers the list and condition paths with canned JSON; its bodyRoutes pick a different list
 * answer when the POST body holds "CREDIT" or "TB". open() fires the deep link from a plain host
 * activity and builds BrokerMarketActivity from the intent the router started. The filter-screen
 * tests write their groups to PreferenceStore under broker_filter_rate before the filter activity
 * is built.
 */
package com.melretra.qeubee.mobile.market

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import app.broker.rates.BrokerFilterAdapter
import app.broker.rates.ConditionFilterAdapter
import app.util.DeepLinkRouter
import app.util.PreferenceStore
import com.google.gson.Gson
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.ui.broker.bean.BrokerFilterBean
import com.melretra.qeubee.mobile.market.ui.broker.bean.ConditionBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrokerMarketActivityTest {
    private val list = "broker-spbk/broker/spbk/list"
    private val condition = "broker-spbk/broker/spbk/condition"

    /**
     * A list request whose body contains a quoted key gets that key's answer, so switching tabs or
     * filtering on TB changes the rows shown.
     */
    private fun server() = HomeServer(
        mapOf(
            list to """[{"secShrtNm":"24国债01","residualMaturity":"9.8Y","bidPx":1.85},{"secShrtNm":"23江苏债05","residualMaturity":"4.2Y","bidPx":2.1}]""",
            condition to """{"rateFilters":[{"key":"bondSubType","title":"债券类型","conditionList":[{"key":"ALL","title":"全部","check":true},
                {"key":"TB","title":"国债","check":false},{"key":"LGB","title":"地方债","check":false}]}]}""",
        ),
        codeData = setOf(list, condition),
        bodyRoutes = mapOf(
            "\"CREDIT\"" to """[{"secShrtNm":"23万科01","ssSecCode":"102380001","issuerName":"万科企业","bidPx":3.5}]""",
            "\"TB\"" to """[{"secShrtNm":"24国债01","residualMaturity":"9.8Y","bidPx":1.85}]""",
        ),
    )

    /** Opens the broker route as the app does, from a screen. */
    private fun open(): BrokerMarketActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DeepLinkRouter.openDeepLink(host, "qeubee://page/market/broker", null)
        // Building from the router's started intent means the test runs with whatever extras the
        // route put on it.
        return Robolectric.buildActivity(BrokerMarketActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun theRouteShowsEachTabsQuotes() = server().use { server ->
        val activity = open()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("24国债01") != null }
        assertTrue(root.findText("9.8Y") != null && root.findText("1.85") != null)

        root.findText("信用债")!!.tap(row = true)
        server.await { activity.relayout(); root.findText("23万科01") != null }
        assertTrue(root.findText("万科企业") != null && root.findText("发行人") != null)
        // The rate row's absence shows the credit answer replaced the list rather than being
        // appended to it.
        assertNull(root.findText("24国债01"))
    }

    @Test
    fun aConditionChosenOnTheFilterScreenAsksItsQuotes() = server().use { server ->
        val activity = open()
        val root = activity.window.decorView
        // The filter is opened only after the condition path has been requested.
        server.await { activity.relayout(); root.findText("23江苏债05") != null && server.requests.any { condition in it.path!! } }
        activity.binding.imageSecond.tap()
        val intent = shadowOf(activity).nextStartedActivity
        // The -1 default tells a missing extra apart from tab 0, the first tab.
        assertEquals(0, intent.getIntExtra("key_broker_current_tab_pos", -1))
        val filter = Robolectric.buildActivity(BrokerMarketFilterActivity::class.java, intent).setup().get()
        server.await { filter.relayout(java.time.Duration.ofMillis(50)); filter.window.decorView.findText("国债") != null }
        filter.window.decorView.findText("国债")!!.tap()
        filter.window.decorView.findText("确定")!!.tap()

        // Separately built Robolectric activities do not pass results to each other, so the
        // filter's result intent is delivered by hand.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        server.await { activity.relayout(); root.findText("23江苏债05") == null }
        // The recorded okio body is cloned so that reading it does not drain the request's own
        // buffer.
        val body = server.requests.last { list in it.path!! }.body.clone().readUtf8()
        // The request must carry the chosen TB under bondSubType and the updateCondition flag set
        // to true.
        assertTrue(body, "\"bondSubType\":[\"TB\"]" in body && "\"updateCondition\":true" in body)
        assertTrue(root.findText("24国债01") != null)
    }

    /** Opens the filter screen on the rate tab's stored [groups]. */
    private fun filterScreen(groups: List<BrokerFilterBean>): BrokerMarketFilterActivity {
        PreferenceStore.getInstance().putString("broker_filter_rate", Gson().toJson(groups))
        return Robolectric.buildActivity(BrokerMarketFilterActivity::class.java).setup().get().also { it.relayout() }
    }

    /** The filter screen's two lists, scrolled to the bottom, take a shorter filter list while a finger still moves them. */
    @Test
    fun theFilterListsTakeAShorterListWhileScrolledDown() = server().use {
        // There are 80 groups, each holding only the checked ALL condition, so the lists are long
        // enough to scroll to position 79.
        val groups = (1..80).map { BrokerFilterBean("g$it", "组$it", listOf(ConditionBean("ALL", "全部", true))) }
        val filter = filterScreen(groups)
        val first = filter.findViewById<RecyclerView>(R.id.filter_list_first)
        val second = filter.findViewById<RecyclerView>(R.id.filter_list_second)
        first.scrollToPosition(79)
        second.scrollToPosition(79)
        filter.relayout()
        (first.adapter as BrokerFilterAdapter).setItems(groups.take(2))
        (second.adapter as ConditionFilterAdapter).setData(groups.take(2))
        for (list in listOf(first, second)) {
            list.scrollBy(0, -300)
            // After the data shrinks to two groups, a drag on either list must not bring back the
            // old last group.
            assertNull(list.findText("组80"))
        }
        filter.relayout()
        // Once laid out, each list holds exactly the two new rows.
        assertEquals(listOf(2, 2), listOf(first.childCount, second.childCount))
    }

    /** A condition stored without its check flag turns selected when tapped, as its key joins the selection. */
    @Test
    fun anUnflaggedConditionTappedShowsSelected() = server().use {
        // The TB condition is built without the check flag, leaving the bean's default.
        val filter = filterScreen(listOf(BrokerFilterBean("bondSubType", "债券类型", listOf(ConditionBean("ALL", "全部", true), ConditionBean("TB", "国债")))))
        val chip = filter.window.decorView.findText("国债") as android.widget.TextView
        chip.tap()
        // The selection map is keyed by the group key, bondSubType, and holds the tapped
        // condition's key.
        assertEquals(listOf("TB"), (filter.findViewById<RecyclerView>(R.id.filter_list_second).adapter as ConditionFilterAdapter).getSelectedMap()["bondSubType"])
        assertEquals(filter.getColor(R.color.textSelected), chip.currentTextColor)
    }

    /** 重置 redraws each filter group with its own condition chips only, however the rows are reused. */
    @Test
    fun resetShowsEachGroupWithItsOwnChips() = server().use {
        // Group g holds ALL plus g conditions, which makes g + 1 chips.
        val filter = filterScreen((1..8).map { g ->
            BrokerFilterBean("g$g", "组$g", listOf(ConditionBean("ALL", "全部", true)) + (1..g).map { ConditionBean("c$it", "$g-$it", false) })
        })
        filter.window.decorView.findText("重置")!!.tap()
        filter.relayout()
        val second = filter.findViewById<RecyclerView>(R.id.filter_list_second)
        for (i in 0 until second.childCount) {
            val holder = second.getChildViewHolder(second.getChildAt(i)) as ConditionFilterAdapter.ConditionHolder
            // Position p shows group p + 1, so it needs p + 2 chips; position 0, for example, is
            // group 1 with ALL and c1. A reused row that kept another group's chips would break
            // this count.
            assertEquals(holder.bindingAdapterPosition + 2, holder.flexLayout.childCount)
        }
    }
}
