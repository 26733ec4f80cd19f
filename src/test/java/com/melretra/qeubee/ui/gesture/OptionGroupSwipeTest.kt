/*
 * Sends synthetic swipes to an OptionGroupSwipeLayout attached to a two-page ViewPager2. Sideways
 * swipes should turn to the next or previous page while one exists. Mostly vertical swipes should
 * leave the page as it is.
 */
package com.melretra.qeubee.ui.gesture

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OptionGroupSwipeTest {

    /**
     * Dispatches a down at (300, 300), one move to the full offset and an up there, all with event
     * time 0.
     */
    private fun swipe(layout: View, dx: Float, dy: Float) {
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 1f, MotionEvent.ACTION_UP to 1f).forEach { (action, f) ->
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 300f + dx * f, 300f + dy * f, 0))
        }
    }

    @Test
    fun aSidewaysSwipeTurnsToTheNextOrPreviousGroupWhileThereIsOne() {
        val context = RuntimeEnvironment.getApplication()
        // Two empty full-size pages, since only the page count matters here.
        val pager = ViewPager2(context).apply {
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 2
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                    FrameLayout(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
            }
        }
        val layout = OptionGroupSwipeLayout(context, null)
        layout.attachViewPager(pager)

        // 200 left against 10 down is mainly horizontal, so the pager moves to page 1.
        swipe(layout, -200f, 10f)
        assertEquals(1, pager.currentItem)
        swipe(layout, -200f, 10f) // past the last group: left to the parent
        assertEquals(1, pager.currentItem)
        swipe(layout, 30f, 200f) // mostly vertical: the page keeps it
        assertEquals(1, pager.currentItem)
        // A swipe to the right returns to page 0.
        swipe(layout, 200f, 0f)
        assertEquals(0, pager.currentItem)
    }
}
