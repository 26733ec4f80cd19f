package com.melretra.qeubee.mobile.home

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.ui.HomeMatrixDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trading.timeline.BondTypes

@RunWith(RobolectricTestRunner::class)
class HomeMatrixDetailActivityTest {

    @Test
    fun showsTheCellsTradesAndItsStatistics() {
        HomeServer(
            mapOf(
                "home/matrix/rate_bond/detail/list" to """[{"bondKey":"B1","secCodePar":"240001","remainingTermStr":"9.8Y","yield":1.85,"dealTime":"10:01:02","execId":"E1"}]""",
                "home/matrix/rate_bond/detail/statistics" to """[{"secCodePar":"240002","remainingTermStr":"4.9Y","yield":1.7,"totDealNbr":12}]""",
                "home/matrix/detail/trade" to """[{"bondKey":"B1"},{"bondKey":"B1"}]""",
            )
        ).use { server ->
            // The bundle the matrix card's cell hands on (MatrixChartCard.onCellClick).
            val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            HomeMatrixDetailActivity.start(host, Bundle().apply {
                putSerializable("type", BondTypes.BondType.RATE_BOND)
                putString("typeName", "国债")
                putString("rowSysKey", "国债")
                putString("columnSysKey", "10Y")
                putString("bondKey", "B1")
                putString("listedMarket", "CIB")
                putString("bondCode", "240001")
                putString("bondBP", "1.5")
            })
            val controller = Robolectric.buildActivity(HomeMatrixDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
            val activity = controller.get()
            val root = activity.window.decorView
            server.await { activity.relayout(); root.countText("240001") > 1 }
            assertEquals("国债 10Y 活跃利率债", activity.findViewById<TextView>(R.id.headerText).text.toString())
            assertEquals("+1.50bp", activity.findViewById<TextView>(R.id.changeText).text.toString())
            server.await { activity.findViewById<TextView>(R.id.timeText).text.toString() == "2笔" }
            assertEquals("2笔", activity.findViewById<TextView>(R.id.timeText).text.toString())
            assertTrue(server.requests.first { it.path!!.endsWith("detail/list") }.body.readUtf8().contains("\"rowSysKey\":\"国债\""))

            activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
            server.await { activity.relayout(); root.findText("240002") != null }
            assertNotNull(root.findText("240002"))
            controller.pause().stop().destroy()
        }
    }
}
