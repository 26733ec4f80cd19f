package com.melretra.qeubee.mobile.market

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melretra.qeubee.mobile.R
import app.util.PreferenceStore
import app.util.SessionManager
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.option.OptionServer
import com.melretra.qeubee.mobile.option.OptionServer.Companion.meta
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BondDetailActivityTest {

    private fun open(): BondDetailActivity {
        val bundle = Bundle().apply {
            putString("key_bond_detail_code", "240001.IB")
            putString("key_bond_detail_key", "K1")
            putString("key_bond_detail_name", "24附息国债01")
            putString("key_bond_detail_listed_market", "CIB")
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), BondDetailActivity::class.java).putExtra("key_bundle", bundle)
        return Robolectric.buildActivity(BondDetailActivity::class.java, intent).setup().get()
    }

    /** A signed-in user opens a bond: its name and code head the screen, the market page's header card fills from the server. */
    @Test
    fun showsTheBondAndItsLatestMarket() = OptionServer(
        mapOf(
            "K1/CIB/brief" to meta("""{"bondType":"GOV","couponRate":"2.35","remaintTime":"4.2Y","holidayInfoCIB":0,"holidayInfoSSE":0}"""),
            "trade/stats/latest" to meta("""{"dealCount":12,"lastClosePrice":"2.30","latestTrade":{"dealPrice":"2.3150","changeBP":"1.5","dealType":"TKN"}}"""),
        )
    ).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val activity = open()
        val root = activity.window.decorView
        assertNotNull(root.findText("24附息国债01"))
        assertNotNull(root.findText("240001.IB"))
        server.await { activity.relayout(); root.findText("4.2Y") != null && root.findText("12") != null }
        assertNotNull(root.findText("2.35"))
        assertNotNull(root.findText("4.2Y"))
        assertNotNull(root.findText("12"))
    }

    /** Without a signed-in user the detail closes at once. */
    @Test
    fun closesForAVisitorWithoutLogin() = OptionServer(emptyMap()).use {
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        assertTrue(open().isFinishing)
    }

    /** Today's deals of a bond: the count and the rows come from the server. */
    @Test
    fun todayDealsListTheBondsDeals() = OptionServer(
        mapOf(
            "bond/markets/trade" to """{"status":200,"content":{"total":"2","list":[
                {"type":"TKN","bidPrice":"2.3100","brokerId":"1","tradeId":"t1","time":"1734400000"},
                {"type":"GVN","bidPrice":"2.3200","brokerId":"2","tradeId":"t2","time":"1734400100"}]}}""",
        )
    ).use { server ->
        PreferenceStore.getInstance().putBoolean("showPrivateDialog", false)
        SessionManager.login("zhangsan", "7", "pwd", "tk", "m", visitorLogin = false)
        val intent = Intent(RuntimeEnvironment.getApplication(), BondDetailTodayDealActivity::class.java)
            .putExtra("key_bond_detail_key", "K1").putExtra("key_bond_detail_listed_market", "CIB")
            .putExtra("key_bond_detail_market_type", "jjs").putExtra("key_bond_detail_name", "24附息国债01")
        val activity = Robolectric.buildActivity(BondDetailTodayDealActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.dealRecyclerView)
        server.await { activity.relayout(); list.childCount == 2 }
        assertEquals("2", activity.findViewById<TextView>(R.id.dealCountText).text.toString())
        assertEquals(2, list.childCount)
    }
}
