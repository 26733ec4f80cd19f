package com.melretra.qeubee.mobile.home

import android.content.Intent
import app.misalor.PdfRouter
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.melretra.qeubee.mobile.home.ui.MarketDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MarketDetailActivityTest {

    @Test
    fun theGlobalTabsForexRouteShowsTheForexTable() {
        HomeServer(
            mapOf("app/global/forex" to """[{"indexIc":"USDCNY","indexName":"美元人民币","code":"USDCNY","type":2,"val":7.1234,"chg":12.0,"pchg":0.17}]"""),
            respText = setOf("app/global/forex"),
        ).use { server ->
            // GlobalNewsFragment's first market card goes through PdfRouter.openMarketDetailFrom1: the route with
            // extra_type_from 1 (ARouter's interceptor service is not found under the JVM host, so the route is resolved here).
            // ARouter finds its own services by scanning the APK's dex, which the JVM host has not: they are registered as
            // its build plugin registers them, so that the screen's inject reads the extra.
            val app = RuntimeEnvironment.getApplication()
            ARouter.init(app)
            val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java).apply { isAccessible = true }
            for (kind in listOf("Root", "Providers")) register.invoke(null, "com.alibaba.android.arouter.routes.ARouter\$\$$kind\$\$arouterapi")
            PdfRouter.hashCode()
            val postcard = ARouter.getInstance().build("/market/market_Detail").withInt("extra_type_from", 1)
            LogisticsCenter.completion(postcard)
            assertEquals(MarketDetailActivity::class.java, postcard.destination)
            val controller = Robolectric.buildActivity(MarketDetailActivity::class.java, Intent(app, postcard.destination).putExtras(postcard.extras)).setup()
            val activity = controller.get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.findText("美元人民币") != null }
            assertNotNull(root.findText("美元人民币"))
            assertNotNull(root.findText("外汇"))
            assertEquals(1, activity.sourceType)
            controller.pause().stop().destroy()
        }
    }
}
