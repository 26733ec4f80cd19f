package com.melretra.qeubee.mobile.market

import android.app.Activity
import app.util.DeepLinkRouter
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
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
        assertNull(root.findText("24国债01"))
    }

    @Test
    fun aConditionChosenOnTheFilterScreenAsksItsQuotes() = server().use { server ->
        val activity = open()
        val root = activity.window.decorView
        server.await { activity.relayout(); root.findText("23江苏债05") != null && server.requests.any { condition in it.path!! } }
        activity.binding.imageSecond.tap()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(0, intent.getIntExtra("key_broker_current_tab_pos", -1))
        val filter = Robolectric.buildActivity(BrokerMarketFilterActivity::class.java, intent).setup().get()
        server.await { filter.relayout(java.time.Duration.ofMillis(50)); filter.window.decorView.findText("国债") != null }
        filter.window.decorView.findText("国债")!!.tap()
        filter.window.decorView.findText("确定")!!.tap()

        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        server.await { activity.relayout(); root.findText("23江苏债05") == null }
        val body = server.requests.last { list in it.path!! }.body.clone().readUtf8()
        assertTrue(body, "\"bondSubType\":[\"TB\"]" in body && "\"updateCondition\":true" in body)
        assertTrue(root.findText("24国债01") != null)
    }
}
