/*
 * Checks OptionPickerDialog, used as the bill sort picker, inside a bare Robolectric activity.
 * selectAndShow opens the dialog on a preselected index, a row click moves the choice, and
 * tv_confirm closes the dialog. The chosen list records every index the listener receives. Across
 * the steps, that history shows that confirming an index already reported adds nothing, while a
 * different index is appended.
 */
package com.melretra.qeubee.mobile.market

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.OptionPickerDialog
import app.util.ThrottleGate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BillSortPickerTest {
    /**
     * Runs the queued main-looper tasks, so the dialog's RecyclerView has laid out its rows before
     * they are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theBillSortPickerListsTheSortOptionsAndReportsOnlyAChangedChoice() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chosen = mutableListOf<Int>()
        val picker = OptionPickerDialog(activity)
        picker.setListener(object : OptionPickerDialog.OnOptionSelectedListener {
            override fun onOptionSelected(index: Int) {
                chosen += index
            }
        })
        picker.selectAndShow(0)
        idle()
        val list = picker.findViewById<RecyclerView>(R.id.rv_options)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals("最新发布", rows[0].findViewById<TextView>(R.id.tv_title).text.toString())
        // childCount counts only attached rows, so this also shows that all five options are laid
        // out at once.
        assertEquals(5, rows.size)

        // Resets the static timestamp kept by ThrottleGate, so the row click below does not depend
        // on when any earlier call in this process happened.
        ThrottleGate.lastCallTimeMs = 0L
        rows[3].findViewById<android.view.View>(R.id.rl_container).performClick()
        picker.findViewById<TextView>(R.id.tv_confirm).performClick()
        idle()
        assertEquals(listOf(3), chosen)
        // Exactly one index, 3, was reported, and confirming also dismissed the dialog.
        assertFalse(picker.isShowing)

        // Confirming the choice already reported sends nothing; going back to the first does.
        picker.selectAndShow(3)
        // No idle is needed here: the assertion right after these clicks shows the listener is
        // called during the click. Confirming 3 leaves chosen at [3], and confirming 0 makes it
        // [3, 0].
        picker.findViewById<TextView>(R.id.tv_confirm).performClick()
        picker.selectAndShow(0)
        picker.findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals(listOf(3, 0), chosen)

        // A picker first opened on the page's stored sort shows that sort chosen.
        val restored = OptionPickerDialog(activity)
        restored.selectAndShow(2)
        idle()
        val shown = restored.findViewById<RecyclerView>(R.id.rv_options)
        // isShown also needs every ancestor visible, so the filter keeps only row 2, the row
        // preselected on a fresh dialog that has reported nothing.
        assertEquals(listOf(2), (0 until shown.childCount).filter { shown.getChildAt(it).findViewById<android.view.View>(R.id.iv_indicator).isShown })
    }
}
