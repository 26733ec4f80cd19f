/*
 * Builds BillCardView and NoInterceptNestedScrollView in a bare Activity. One test feeds the card
 * a day of quotes for one term, then reads the left and right time labels and the chart's first
 * data set. The other stacks the card between spacers in the scroll view and asks the scroll view
 * directly whether it would intercept a drag at a given height.
 */
package com.melretra.qeubee.mobile.market

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.resources.ResourceIds2
import com.github.mikephil.charting.charts.LineChart
import com.melretra.base.http.resp.BillTPSHBean
import com.melretra.base.http.resp.DetailBean
import com.melretra.base.http.resp.SequenceBean
import com.melretra.base.http.resp.StateBean
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.market.ui.capital.billcard.BillCardView
import com.melretra.qeubee.mobile.market.ui.capital.billcard.NoInterceptNestedScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillCardViewTest {
    /**
     * Searches depth-first and answers the first LineChart in the tree, or null if there is none.
     */
    private fun View.findChart(): LineChart? = this as? LineChart
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findChart() } }

    @Test
    fun theTpshCardHoldsEachQuoteFlatThroughTheHoursUntilTheNext() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = BillCardView(activity)
        // Every point shares the date, the term and the bothStateOwned kind, and differs only in
        // time and rate.
        fun point(time: String, rate: Double) = StateBean("2026-12-16 $time", "3M", "3M", "bothStateOwned", rate)
        card.setData(
            BillTPSHBean(
                details = listOf(DetailBean("2026-12-16 17:30:00", "3M", "3M", "bothStateOwned", 1.7)),
                sequenceMap = mapOf("3M" to SequenceBean(bothStateOwned = listOf(
                    point("10:20:00", 1.5), point("12:05:00", 1.6), point("17:30:00", 1.7)
                )))
            )
        )

        assertEquals("10:20:00", card.findViewById<TextView>(ResourceIds2.tv_left_time).text.toString())
        assertEquals("17:30:00", card.findViewById<TextView>(ResourceIds2.tv_right_time).text.toString())
        // 10:20, 11:00 and 12:00 at 1.5, 12:05, 13:00 to 17:00 at 1.6, 17:30: a quote past 17:00 adds no more slots.
        val values = card.findChart()!!.data.getDataSetByIndex(0).let { set -> (0 until set.entryCount).map { set.getEntryForIndex(it).y } }
        assertEquals(listOf(1.5f, 1.5f, 1.5f, 1.6f, 1.6f, 1.6f, 1.6f, 1.6f, 1.6f, 1.7f), values)
    }

    /** In the bill page's scroll view a drag on the card stays the card's, and a drag above it scrolls the page. */
    @Test
    fun theScrollViewLeavesOnlyTouchesOnTheCardToIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val scroll = NoInterceptNestedScrollView(activity)
        scroll.addView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // This spacer puts the card's top edge at y 200; the tall spacer after the card gives
            // the scroll view room to scroll.
            addView(View(activity), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200))
            addView(BillCardView(activity))
            addView(View(activity), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 3000))
        })
        activity.setContentView(scroll)
        activity.relayout()
        // Feeds a down event and then a move 50 px lower, both at x 100, and answers whether the
        // move was intercepted.
        fun dragIntercepted(y: Float) = listOf(MotionEvent.ACTION_DOWN to y, MotionEvent.ACTION_MOVE to y + 50)
            .map { (action, at) -> scroll.onInterceptTouchEvent(MotionEvent.obtain(0, 0, action, 100f, at, 0)) }.last()
        // y 100 lies on the spacer above the card, so the page takes the drag; y 300 lies inside
        // the card, which keeps it.
        assertTrue(dragIntercepted(100f))
        assertFalse(dragIntercepted(300f))
    }
}
