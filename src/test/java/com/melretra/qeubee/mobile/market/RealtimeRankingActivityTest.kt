/*
 * Opens RealtimeRankingActivity on tab 1 with a HomeServer serving three funds. It finds the
 * RealtimeRankingFragment sorted by turnover rate and reads the table rows and headers from its
 * view model. It then posts a socket quote on the EventBus and idles the main looper in 500 ms
 * steps until the rows re-sort.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import app.socket.SocketClientProvider
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.market.ui.RealtimeRankingActivity
import com.melretra.qeubee.mobile.market.ui.RealtimeRankingFragment
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean
import com.melretra.qeubee.websocket.consumer.data.resp.PelmevexFundQuoteSocketBean.ColumnValueMap
import eventbus.EventBus
import org.junit.Assert.assertEquals
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RealtimeRankingActivityTest {

    /** The ranking opens on the tab it is given, lists the funds from the server by that metric, highest first, and follows the socket quotes. */
    @Test
    fun ranksTheFundsByTheMetricOfTheOpenedTab() = HomeServer(
        mapOf(
            "pelmevex/app/list" to """[{"pelmevexCode":"508001","pelmevexShortName":"甲","tradePrice":3.1,"pctChange":1.2,"turnOverRate":0.5,"secUniCode":"a"},
                {"pelmevexCode":"508002","pelmevexShortName":"乙","tradePrice":4.25,"pctChange":-0.8,"turnOverRate":2.75,"secUniCode":"b"},
                {"pelmevexCode":"508003","pelmevexShortName":"丙","tradePrice":2.0,"pctChange":0.3,"turnOverRate":1.0,"secUniCode":"c"}]""",
        ),
        retCodeData = setOf("pelmevex/app/list"),
    ).use { server ->
        SocketClientProvider.client
        val intent = Intent(RuntimeEnvironment.getApplication(), RealtimeRankingActivity::class.java)
            .putExtra("extra_default_tab_position", 1)
        val activity = Robolectric.buildActivity(RealtimeRankingActivity::class.java, intent).setup().get()
        // Picks, among the activity's fragments, the ranking page sorted by turnover rate, or null
        // before it exists.
        fun page() = activity.supportFragmentManager.fragments.filterIsInstance<RealtimeRankingFragment>()
            .firstOrNull { it.isSortedBy(rank.RankMetric.TURN_OVER_RATE) }
        // An empty list covers both a missing page and a table not yet loaded.
        fun rows() = page()?.viewModel?.tableState?.value?.rows.orEmpty()
        server.await { rows().size == 3 }

        // Turnover rates of 2.75, 1.0 and 0.5 put 乙, 丙 and 甲 in that order.
        assertEquals(listOf("乙", "丙", "甲"), rows().map { it.rowTitle.mainTitle })
        // The first row's cells are the trade price and the turnover rate with a percent sign.
        assertEquals(listOf("4.25", "2.75%"), rows().first().cells.map { it.mainText })
        assertEquals("换手率", page()!!.viewModel.headerList.value[1].title)

        // A socket quote that lifts 甲's turnover moves it to the top.
        EventBus.post(PelmevexFundQuoteSocketBean(columnValueMap = ColumnValueMap(secUniCode = "a", turnOverRate = 3.5)))
        // The quotes are batched on the main looper for up to a second.
        server.await { ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); rows().first().rowTitle.mainTitle == "甲" }
        // 甲's new rate of 3.5 tops 乙's 2.75, so 甲 leads and the other two keep their order.
        assertEquals(listOf("甲", "乙", "丙"), rows().map { it.rowTitle.mainTitle })
        // cells[1] is the turnover column.
        assertEquals("3.5%", rows().first().cells[1].mainText)
    }
}
