package com.melretra.qeubee.mobile.market

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appcontext.AppContext
import app.market.adapter.TextListAdapter
import com.melretra.qeubee.mobile.R
import com.melretra.qeubee.mobile.home.findText
import com.melretra.qeubee.mobile.home.relayout
import com.melretra.qeubee.mobile.home.tap
import com.melretra.qeubee.mobile.market.helper.MarketHelper
import login.MemoryPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LabelManageActivityTest {

    /** The editor lists the market tabs; a dragged order is saved on confirm and the Market tab reads it back. */
    @Test
    fun reordersTheMarketLabels() {
        MemoryPrefs.install()
        AppContext.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(LabelManageActivity::class.java).setup().get()
        val root = activity.window.decorView
        activity.relayout()
        listOf("债券", "资金", "期货", "A股").forEach { assertNotNull(it, root.findText(it)) }

        val list = activity.findViewById<RecyclerView>(R.id.label_recycler_view)!!
        // What the touch helper's drag does when the first row is dropped on the third.
        (list.adapter as TextListAdapter).moveItem(0, 2)
        root.findText(activity.getString(R.string.edit_mode_on_text))!!.tap()

        assertTrue(activity.isFinishing)
        assertEquals(listOf("期货", "资金", "债券", "A股"), MarketHelper.loadTabLabels())
    }

    /** A row dropped two rows down trades places with that row alone: the row between keeps its label. */
    @Test
    fun aDragOverTwoRowsShowsEachLabelOnce() {
        MemoryPrefs.install()
        AppContext.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(LabelManageActivity::class.java).setup().get()
        activity.relayout()
        val list = activity.findViewById<RecyclerView>(R.id.label_recycler_view)!!
        (list.adapter as TextListAdapter).moveItem(0, 2)
        activity.relayout()

        val rows = (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
        assertEquals(listOf("期货", "资金", "债券", "A股"), rows.take(4).map { it.findViewById<TextView>(R.id.tv_text).text.toString() })
    }
}
