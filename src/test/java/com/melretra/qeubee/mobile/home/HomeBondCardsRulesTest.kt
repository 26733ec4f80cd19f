/*
 * Binds TodayIssuanceAdapter's row directly and calls FuturesItemAdapter.formatChange, checking
 * the sums and change text the bond tab's cards derive from their data.
 */
package com.melretra.qeubee.mobile.home

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.home.adapter.FuturesItemAdapter
import app.home.adapter.TodayIssuanceAdapter
import com.melretra.qeubee.mobile.databinding.AdapterHomeTodayIssuanceBinding
import com.melretra.qeubee.mobile.home.bean.HomeTodayIssuanceItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What the bond-market tab's cards compute from their data. */
@RunWith(RobolectricTestRunner::class)
class HomeBondCardsRulesTest {

    @Test
    fun todaysIssuanceRowsSumTheirGroupAndAnEmptyGroupShowsZero() {
        val context = RuntimeEnvironment.getApplication()
        val binding = AdapterHomeTodayIssuanceBinding.inflate(LayoutInflater.from(context), FrameLayout(context), false)
        // The two 国债/政金债 items add up to 3 + 5 = 8 bonds and 1.2 + 0.8 = 2.00亿. 地方债 stands alone
        // with 2只 and 10.50亿.
        TodayIssuanceAdapter().bindBinding(
            binding,
            listOf(
                HomeTodayIssuanceItem("国债/政金债", 1.2, 3),
                HomeTodayIssuanceItem("国债/政金债", 0.8, 5),
                HomeTodayIssuanceItem("地方债", 10.5, 2),
                HomeTodayIssuanceItem("其他", 9.0, 9),
            ),
            0
        )
        assertEquals("8只", binding.issuanceSubItemFirst.firstText.text.toString())
        assertEquals("2.00亿", binding.issuanceSubItemFirst.secondText.text.toString())
        assertEquals("2只", binding.issuanceSubItemSecond.firstText.text.toString())
        assertEquals("10.50亿", binding.issuanceSubItemSecond.secondText.text.toString())
        // No item is named 信用债, so its block shows 0只 and 0.00亿. The 其他 item fills none of the
        // checked fields.
        assertEquals("信用债", binding.issuanceItemSecond.thirdText.text.toString())
        assertEquals("0只", binding.issuanceItemSecond.firstText.text.toString())
        assertEquals("0.00亿", binding.issuanceItemSecond.secondText.text.toString())
    }

    @Test
    fun aFuturesChangeIsSignedAndKeepsItsPercentAndZeroOrNoNumberShowsADash() {
        val adapter = FuturesItemAdapter()
        // A positive number gains a plus sign. A negative percent keeps its sign and percent and
        // is padded to three decimals.
        assertEquals("+0.125", adapter.formatChange("0.125"))
        assertEquals("-0.500%", adapter.formatChange("-0.5%"))
        // A zero, even with a percent, and non-numeric text both show --.
        assertEquals("--", adapter.formatChange("0.000%"))
        assertEquals("--", adapter.formatChange("--"))
    }
}
