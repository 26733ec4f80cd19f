/*
 * Drives the calendar page two ways. First through InfoCalendarActivity, started with a
 * selected_date extra and confirmed with a tap; its result intent must carry the same date under
 * result_date. Then through InfoCalendarViewModel, built on a SavedStateHandle holding the same
 * key; its month list, day cells and year-back loading are checked directly.
 */
package com.melretra.qeubee.mobile.info

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.melretra.qeubee.mobile.info.view.InfoCalendarActivity
import com.melretra.qeubee.mobile.info.viewmodel.InfoCalendarViewModel
import com.melretra.qeubee.mobile.market.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The date picker the 7x24 and bill flash pages open: it starts on the date handed in and hands back the one confirmed. */
@RunWith(RobolectricTestRunner::class)
class InfoCalendarTest {

    @Test
    fun confirmHandsBackTheSelectedDate() {
        val intent = Intent(RuntimeEnvironment.getApplication(), InfoCalendarActivity::class.java).putExtra("selected_date", "2025-03-05")
        val activity = Robolectric.buildActivity(InfoCalendarActivity::class.java, intent).setup().get()
        // Idles the main looper so that work posted during setup has run before the confirm button
        // is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        activity.tapText("确定")
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("2025-03-05", shadowOf(activity).resultIntent.getStringExtra("result_date"))
    }

    @Test
    fun monthsRunFromTheSelectedYearToThisMonthAndAPullAddsTheYearBefore() {
        val model = InfoCalendarViewModel(SavedStateHandle(mapOf("selected_date" to "2025-03-05")))
        val now = Calendar.getInstance()
        val months = model.data.value
        // Months run from January of the selected year to this month, and Calendar.MONTH is
        // zero-based, so in February 2026 this is 12 + 1 + 1 = 14.
        assertEquals((now.get(Calendar.YEAR) - 2025) * 12 + now.get(Calendar.MONTH) + 1, months.size)
        // March 2025 begins on a Saturday: six blank cells lead its first week.
        val march = months[2]
        assertEquals("03", march.month.label)
        assertEquals(List(6) { "" } + "1", march.days.take(7).map { it.label })
        assertEquals(31, march.days.count { it.date != null })
        // Days after today can't be picked; today is marked.
        val thisMonth = months.last().days.filter { it.date != null }
        // Dropping day-of-month cells leaves only the days after today; on the 10th, for example,
        // cells 11 onward remain.
        assertTrue(thisMonth.drop(now.get(Calendar.DAY_OF_MONTH)).none { it.isEnabled })
        assertTrue(thisMonth[now.get(Calendar.DAY_OF_MONTH) - 1].isToday)

        model.loadPreYear()
        // A pull prepends the twelve months of 2024 ahead of the months already loaded.
        assertEquals(months.size + 12, model.data.value.size)
        assertEquals(2024, model.data.value.first().year)
    }
}
