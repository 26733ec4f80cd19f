/*
 * Tests of the futures contract screen and its view model, run against HomeServer routes keyed by
 * future code or key, or against a started Backend. Every test first touches
 * SocketClientProvider.client, which the leading comment says the app also does at start. The
 * activity tests then build BrinoToActivity from an intent carrying futureCode and futureKey, and
 * they poll its Compose texts through relayout. The view-model tests build BrinoToViewModel from
 * the same two keys and call its request methods directly. One test feeds socket ticks only after
 * the time line has loaded.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import app.socket.SocketClientProvider
import com.melretra.qeubee.mobile.commonpage.view.BrinoToActivity
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.relayout
import androidx.lifecycle.SavedStateHandle
import com.melretra.qeubee.mobile.commonpage.viewmodel.BrinoToViewModel
import com.melretra.qeubee.websocket.consumer.data.resp.FutureItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import app.config.NetworkConfigurator
import backend.Backend
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BrinoToActivityTest {

    @Test
    fun showsTheContractsQuoteFromTheBackend() = HomeServer(
        mapOf(
            "T2503/pankou" to """{"lastPrice":"108.125","out":"108.13","outcount":"12","in":"108.12","incount":"30","highPrice":"108.5","lowPrice":"107.9"}""",
            "K1/target" to """{"impliedRate":"1.8","zonshou":"5000","chicang":"120000","zengcang":"-300"}""",
            "K1/timesharing" to """{"lineDataTime":[{"realTimePriceNew":"108.0","udValue":"0.1","udbp":"0.09","ts":"1"},
                {"realTimePriceNew":"108.125","udValue":"0.225","udbp":"0.21","ts":"2"}]}""",
        )
    ).use { server ->
        // What BaseApplication does at start: the futures page subscribes over the socket platform.
        SocketClientProvider.client
        resetComposeMainDispatcher()
        val intent = Intent(RuntimeEnvironment.getApplication(), BrinoToActivity::class.java)
            .putExtra("futureCode", "T2503").putExtra("futureKey", "K1")
        val activity = Robolectric.buildActivity(BrinoToActivity::class.java, intent).setup().get()
        // Waiting for both strings means the pankou and timesharing answers have both been drawn;
        // the change text joins the last point's udValue 0.225 and udbp 0.21, each with a plus
        // sign.
        server.await { activity.relayout(); "108.125" in activity.composeTexts() && "+0.225(+0.21)" in activity.composeTexts() }

        // A single snapshot serves all three checks, and each failure message prints the whole
        // list.
        val texts = activity.composeTexts()
        // The title joins 国债期货合约 with the futureCode extra, T2503.
        assertTrue(texts.toString(), "国债期货合约T2503" in texts)
        assertTrue(texts.toString(), "108.125" in texts)
        assertTrue(texts.toString(), "+0.225(+0.21)" in texts)
    }

    /** On the stand-in, the header's 开盘 reads the contract's open. */
    @Test
    fun theHeaderShowsTheContractsOpenOnTheStandIn() = Backend().start().pointApp().use { backend ->
        NetworkConfigurator.configure()
        SocketClientProvider.client
        resetComposeMainDispatcher()
        // The code is T followed by the two-digit year and month of the day 80 days from now, so
        // it follows the clock rather than a fixed contract.
        val code = "T" + LocalDate.now().plusDays(80).format(DateTimeFormatter.ofPattern("yyMM"))
        val intent = Intent(RuntimeEnvironment.getApplication(), BrinoToActivity::class.java)
            .putExtra("futureCode", code).putExtra("futureKey", "TF0001")
        val activity = Robolectric.buildActivity(BrinoToActivity::class.java, intent).setup().get()
        // The expected header text is read from the backend store's futures record for key TF0001,
        // formatted to three decimals after 开盘 and a space.
        val open = "开盘 " + "%.3f".format(backend.store.find("futures", "futuresKey", "TF0001")!!["openPrice"])
        // Polls up to 600 times. Each pass moves the app clock 50 ms and then sleeps 50 ms, so the
        // wait is bounded at about 30 s.
        for (i in 0 until 600) { activity.relayout(java.time.Duration.ofMillis(50)); if (open in activity.composeTexts()) break; Thread.sleep(50) }
        assertTrue(activity.composeTexts().toString(), open in activity.composeTexts())
    }

    @Test
    fun theTimeChartCarriesTheRunningMeanAndTheTradeTabItsBigDealTip() = HomeServer(
        mapOf(
            "K1/timesharing" to """{"lineDataTime":[{"realTimePriceNew":"10","ts":"1"},{"realTimePriceNew":"12","ts":"2"},{"realTimePriceNew":"x","ts":"3"}]}""",
            "K1/trade" to """{"blockDealCount":2,"blockXianshouSum":40,"blockXianshouPercentage":12.3,"listTrade":[{"id":7,"price":"108.1","time":"09:30:01"}]}""",
        )
    ).use { server ->
        SocketClientProvider.client
        val model = BrinoToViewModel(SavedStateHandle(mapOf("futureKey" to "K1", "futureCode" to "T2503")))
        model.requestTimeLine()
        model.requestTradeDetailList()
        // Three points are expected, including the unparseable one. Their running means are 10/1 =
        // 10, 22/2 = 11 and 22/3 = 7.333.
        server.await { model.timeChartData.value.size == 3 && model.tradeDetailData.value.isNotEmpty() }

        // An unparseable price counts as 0 but still adds to the divisor.
        assertEquals(listOf("10.000", "11.000", "7.333"), model.timeChartData.value.map { it.averagePrice })
        // The tip is built from blockDealCount 2, blockXianshouSum 40 and blockXianshouPercentage
        // 12.3, and the percentage is shown with two decimals.
        assertEquals("大单2笔 40手 占总手12.30%", model.tradeDetailTip.value)
        assertEquals(false, model.uiState.value.hasMore)
    }

    /** Ticks in the chart's last minute merge into that minute's bar when the minute ends: still one bar, its volume counted once. */
    @Test
    fun ticksInTheLastMinuteRebuildItsBarOnce() = HomeServer(
        mapOf("K1/timesharing" to """{"lineDataTime":[{"realTimePriceNew":"10","volumes":"5","ts":"60"},{"realTimePriceNew":"12","volumes":"3","ts":"120"}]}"""),
    ).use { server ->
        SocketClientProvider.client
        // The model is built straight from a SavedStateHandle with the same keys the activity's
        // intent uses, so no activity is involved.
        val model = BrinoToViewModel(SavedStateHandle(mapOf("futureKey" to "K1", "futureCode" to "T2503")))
        model.requestTimeLine()
        server.await { model.timeChartData.value.size == 2 }

        model.updateDataFromSocket(mapOf<Any, List<FutureItem>>("K1" to listOf(FutureItem(realTimePrice = "13", dealCount = "1", ts = "125"))))
        model.updateDataFromSocket(mapOf<Any, List<FutureItem>>("K1" to listOf(FutureItem(realTimePrice = "14", dealCount = "2", ts = "130"))))
        // The ticks at ts 125 and 130 fall in the minute after the 120 bar. The tick at ts 185
        // starts the next minute and triggers the merge.
        model.updateDataFromSocket(mapOf<Any, List<FutureItem>>("K1" to listOf(FutureItem(realTimePrice = "15", dealCount = "1", ts = "185"))))

        // The last bar takes the last merged price, 14, and the volume 3 + 1 + 2 = 6; no third bar
        // appears for the 185 tick.
        assertEquals(listOf("10.0" to "5", "14.0" to "6"), model.timeChartData.value.map { it.price to it.volumes })
    }
}
