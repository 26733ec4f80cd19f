/*
 * Lays out a RecyclerView with CashFlowAdapter in a Robolectric activity and reads each row's four
 * column texts. It checks date formatting, four-place amounts, a total of coupon plus redemption,
 * and a dimmed color for payments dated before today.
 */
package com.melretra.qeubee.mobile.calculator

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.offshore.BondCashFlow
import app.ui.adapter.CashFlowAdapter
import com.melretra.qeubee.mobile.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CashFlowTest {

    @Test
    fun cashFlowRowsShowDateCouponRedemptionAndTotal() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // RecyclerView creates no rows without a layout manager.
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        activity.setContentView(list)
        val adapter = CashFlowAdapter()
        list.adapter = adapter
        // A past date in compact form with no redemption, and a far-future date with dashes and a
        // redemption of 100. This covers both date forms and both colors.
        adapter.setData(listOf(BondCashFlow("20200115", "1.625", null), BondCashFlow("2099-01-15", "1.625", "100")))
        // Measuring and laying out by hand creates the rows at once, without waiting for a frame.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        // Columns are read in the order date, coupon, redemption, total. The date sits in
        // second_column and the coupon in first_column.
        fun row(i: Int) = listOf(R.id.second_column, R.id.first_column, R.id.third_column, R.id.fourth_column)
            .map { list.getChildAt(i).findViewById<TextView>(it) }
        // A missing redemption shows as "0". In the second row, 1.625 + 100 gives the total
        // 101.6250.
        assertEquals(listOf("2020/01/15", "1.6250", "0", "1.6250"), row(0).map { it.text.toString() })
        assertEquals(listOf("2099/01/15", "1.6250", "100.0000", "101.6250"), row(1).map { it.text.toString() })
        // a past payment is dimmed, a coming one is not
        assertEquals(ContextCompat.getColor(activity, R.color.expiredText), row(0)[1].currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.amountText), row(1)[1].currentTextColor)
    }
}
