/*
 * Returns the Monday-to-Sunday dates of the week holding the given date; a Monday input becomes
 * the first entry.
 */
package app.calendar

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

internal object WeekDateUtils {

    fun getWeekDays(selectedDate: LocalDate): List<LocalDate> {
        val monday = selectedDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        return List(7) { monday.plusDays(it.toLong()) }
    }
}
