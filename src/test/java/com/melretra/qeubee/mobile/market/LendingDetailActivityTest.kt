/*
 * Tests the lending rate detail screen and its view model. The screen test loads two DR funds and
 * a time-sharing line from HomeServer, opens DR001, reads the Compose texts and taps the related
 * DR007 row. The model test feeds SHIBOR history straight into computeShiborTarget.
 */
package com.melretra.qeubee.mobile.market

import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import app.socket.SocketClientProvider
import com.melretra.qeubee.mobile.commonpage.model.LendingShiborHistoryModel
import com.melretra.qeubee.mobile.commonpage.viewmodel.LendingDetailViewModel
import com.melretra.qeubee.mobile.commonpage.view.LendingDetailActivity
import com.melretra.qeubee.mobile.home.HomeServer
import com.melretra.qeubee.mobile.home.relayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LendingDetailActivityTest {

    @Test
    fun showsTheRateAndItsRelatedFundsAndOpensOne() = HomeServer(
        mapOf(
            "mobile/fund" to """[{"fundCode":"DR001","fundName":"DR001","fundType":"DR","weighted":"1.8523","recentRate":"1.86","high":"1.95","low":"1.7","bp":"3.2"},
                {"fundCode":"DR007","fundName":"DR007","fundType":"DR","weighted":"1.9012","recentRate":"1.9","bp":"-1.5"}]""",
            "fund/timeSharing" to """{"lineData":[{"rate":"1.80","vol":"10","ts":"1"},{"rate":"1.86","vol":"20","ts":"2"}],"prepoint":{"rate":"1.82"}}""",
            "timeSharing/subscribe" to "true",
        )
    ).use { server ->
        SocketClientProvider.client
        resetComposeMainDispatcher()
        val intent = Intent(RuntimeEnvironment.getApplication(), LendingDetailActivity::class.java)
            .putExtra("fundName", "DR001").putExtra("fundCode", "DR001").putExtra("fundType", "DR")
        val activity = Robolectric.buildActivity(LendingDetailActivity::class.java, intent).setup().get()
        // DR007 appears only as a related fund, so seeing its text shows that the fund list has
        // been composed.
        server.await { activity.relayout(); "DR007" in activity.composeTexts() }

        // The four texts from DR001 onwards are its name, the weighted 1.8523, the label 现价, and
        // the recentRate 1.86 shown to four places as 1.8600.
        val texts = activity.composeTexts()
        // The headline is the weighted average, beside it the latest rate; DR's column is 加权平均.
        assertTrue(texts.toString(), listOf("DR001", "1.8523", "现价", "1.8600") == texts.subList(texts.indexOf("DR001"), texts.indexOf("DR001") + 4))
        // DR007's bp of -1.5 is shown to two places with a bp suffix.
        assertTrue(texts.toString(), listOf("加权平均", "涨跌", "DR007", "1.9012", "-1.50bp").all { it in texts })

        // The row opens this same activity again, now for DR007, carrying its code and type.
        activity.tapText("DR007")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(LendingDetailActivity::class.java.name, started.component!!.className)
        assertEquals("DR007", started.getStringExtra("fundCode"))
        assertEquals("DR", started.getStringExtra("fundType"))
    }

    @Test
    fun theShiborTargetTakesYesterdaysRateAndTheRangeInPercent() = HomeServer(emptyMap()).use {
        val model = LendingDetailViewModel(SavedStateHandle(mapOf("fundType" to "SHIBOR", "fundCode" to "3M")))
        // today is one day of seconds, 86,400, after yesterday, and the history dates are these
        // numbers written as strings.
        val yesterday = 1_000_000L
        val today = yesterday + 86_400L
        // Against that window, yesterday - 100 falls before it, yesterday + 3,600 falls inside,
        // today sits on the excluded end, and "x" is the undated entry.
        val target = model.computeShiborTarget(
            listOf(
                LendingShiborHistoryModel(rate = "0.0170", date = (yesterday - 100).toString()),
                LendingShiborHistoryModel(rate = "0.0185", date = (yesterday + 3_600).toString()),
                LendingShiborHistoryModel(rate = "0.0190", date = today.toString()),
                LendingShiborHistoryModel(rate = "0.5", date = "x"),
            ),
            today, yesterday
        )
        // Entries without a date are left out; the window is [yesterday, today).
        assertEquals(1.90, target.highest, 1e-9)
        // 1.70 comes from 0.0170, dated before the window, and 1.90 from today's 0.0190. So the
        // range spans every dated entry and is multiplied by 100, and the undated 0.5 would have
        // given 50.
        assertEquals(1.70, target.lowest, 1e-9)
        // lastDay is the only rate inside [yesterday, today), 0.0185, given in percent.
        assertEquals(1.85, target.lastDay, 1e-9)
    }
}
