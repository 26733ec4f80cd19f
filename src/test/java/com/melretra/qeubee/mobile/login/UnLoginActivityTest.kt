package com.melretra.qeubee.mobile.login

import android.os.Looper
import com.melretra.qeubee.mobile.login.page.UnLoginActivity
import com.melretra.qeubee.mobile.login.viewmodel.UnLoginHomeViewModel
import com.melretra.qeubee.mobile.market.composeTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class UnLoginActivityTest {

    @Test
    fun visitorLandingShowsItsTabsAndTheHomeCards() {
        val controller = Robolectric.buildActivity(UnLoginActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = controller.get().composeTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("首页", "资讯", "登录", "市场概览", "成交", "今日发行", "24国开10(增发11)")))
        // The landing's visitor flag (GlobalFlag) is process-wide and cleared when it closes: later tests' web pages
        // would otherwise open as a visitor's. The Compose work its destroy hands on runs now, as in MainActivityTest.
        controller.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The home's index lines keep their points in the market's hours on a phone set to another zone. */
    @Test
    fun targetLinesKeepTheirPointsOnAPhoneInAnotherZone() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val model = UnLoginHomeViewModel()
            model.requestTargetData()
            assertEquals(mapOf("gz" to 90, "zq" to 108, "qh" to 69, "sz" to 99), model.targetUIState.value.associate { it.model.type to it.lineData.size })
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
