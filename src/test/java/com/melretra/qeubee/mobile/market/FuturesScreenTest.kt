/*
 * Tests the futures list at two levels: FuturesScreen composed in a bare ComponentActivity, and
 * FuturesViewModel merging socket ticks. Both load the same tenor-keyed list from HomeServer. The
 * screen test checks contract order and the detail intent a tap starts; the model test checks
 * which tick of a batch wins.
 */
package com.melretra.qeubee.mobile.market

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.market2.FuturesScreen
import app.socket.SocketClientProvider
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.viewmodel.FuturesViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FuturesScreenTest {

    /**
     * The 10Y contracts arrive out of order (T2509, T2506, then the main T2512), so the expected
     * order has to come from sorting. Only S1 carries a price.
     */
    private val list = """{"2Y":[{"futuresCode":"TS2503","futuresKey":"S1","futuresTerm":"2","isMain":"Y","realTimePrice":"102.5"}],
        "10Y":[{"futuresCode":"T2509","futuresKey":"K3","futuresTerm":"10"},{"futuresCode":"T2506","futuresKey":"K2","futuresTerm":"10"},
               {"futuresCode":"T2512","futuresKey":"K4","futuresTerm":"10","isMain":"Y"}]}"""

    /**
     * Keeps the contract codes, which all begin with T here, and drops prices and other labels.
     */
    private fun codes(texts: List<String>) = texts.filter { it.startsWith("T") }

    @Test
    fun listsTheContractsByTenorMainFirstAndOpensADetail() = HomeServer(mapOf("tbondFutures/list" to list)).use { server ->
        SocketClientProvider.client
        // Runs before setContent so this screen can recompose even when an earlier test in the
        // same process composed first.
        resetComposeMainDispatcher()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { FuturesScreen() }
        server.await { activity.relayout(); "TS2503" in activity.composeTexts() }

        // 10Y before 2Y; within a tenor the main contract first, then the rest by code.
        assertEquals(listOf("T2512", "T2506", "T2509", "TS2503"), codes(activity.composeTexts()))

        activity.tapText("T2506")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BrinoToActivity::class.java.name, started.component!!.className)
        assertEquals("T2506", started.getStringExtra("futureCode"))
        assertEquals("K2", started.getStringExtra("futureKey"))
    }

    @Test
    fun aSocketBatchTakesTheNewestTickOfEachContract() = HomeServer(mapOf("tbondFutures/list" to list)).use { server ->
        SocketClientProvider.client
        val model = FuturesViewModel()
        // Four contracts in all: one 2Y and three 10Y.
        server.await { model.futuresList.value.size == 4 }

        // K2 appears twice, and the tick with ts 200 is listed first yet still wins over ts 100.
        // K9 matches no contract.
        model.updateDataFromSocket(mapOf("a" to listOf(
            FutureItem(futuresKey = "K2", ts = "200", realTimePrice = "101.2", udValue = "0.1", udbp = "0.10"),
            FutureItem(futuresKey = "K2", ts = "100", realTimePrice = "100.9", udValue = "-0.2", udbp = "-0.20"),
            FutureItem(futuresKey = "K9", ts = "300", realTimePrice = "99.0"),
        )))

        val byKey = model.futuresList.value.associateBy { it.futuresKey }
        assertEquals("101.2", byKey.getValue("K2").realTimePrice)
        assertEquals("0.10", byKey.getValue("K2").udbp)
        // K3 got no tick and the list gave it no price, so its price stays empty, while S1 keeps
        // its list price.
        assertEquals("", byKey.getValue("K3").realTimePrice)
        assertEquals("102.5", byKey.getValue("S1").realTimePrice)
    }
}
