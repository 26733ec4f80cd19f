/*
 * Builds the month grid for a date picker and tracks the picked day, with every day held as
 * local-midnight millis so days compare by equality. The start day comes from the "selected_date"
 * argument, or today if that is absent; the grid runs from January of the earlier of that day's
 * year and today's year up to the current month. Each loadPreYear call moves firstYear back one
 * and puts that whole year in front.
 */
package com.melretra.qeubee.mobile.info.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.melretra.qeubee.mobile.info.model.CalendarDayModel
import com.melretra.qeubee.mobile.info.model.CalendarMonthModel
import com.melretra.qeubee.mobile.info.model.CalendarYearModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The calendar picker's months, oldest first: from January of the selected day's year up to this
 * month; a pull adds the year before. Days after today can't be picked.
 */
class InfoCalendarViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    private val today = startOfDay(System.currentTimeMillis())

    /**
     * A blank, missing or unparsable argument falls back to today.
     */
    private val selected = MutableStateFlow(parseDay(savedStateHandle.get<String>("selected_date")) ?: today)
    val selectedDateTimestamp: StateFlow<Long> = selected.asStateFlow()

    /**
     * If the selected day lies in a later year than today, the grid still starts at today's year.
     */
    private var firstYear = minOf(yearOf(selected.value), yearOf(today))
    private val months = MutableStateFlow(buildMonths(firstYear))
    val data: StateFlow<List<CalendarYearModel>> = months.asStateFlow()

    private val refreshing = MutableStateFlow(false)
    fun isRefreshing(): StateFlow<Boolean> = refreshing

    fun selectDate(timestamp: Long) {
        selected.value = timestamp
    }

    fun loadPreYear() {
        refreshing.value = true
        firstYear -= 1
        // A past year never reaches the stop at today, so this always adds 12 months ahead of the
        // existing ones.
        months.value = buildMonths(firstYear, firstYear) + months.value
        refreshing.value = false
    }

    private fun buildMonths(fromYear: Int, toYear: Int = yearOf(today)): List<CalendarYearModel> {
        val result = mutableListOf<CalendarYearModel>()
        val cal = Calendar.getInstance()
        for (year in fromYear..toYear) {
            for (month in 1..12) {
                // Zeroing first clears the millisecond field, which set() leaves alone, so each
                // 1st lands exactly on local midnight and can equal today.
                cal.timeInMillis = 0
                cal.set(year, month - 1, 1, 0, 0, 0)
                // Stops at the first month that begins after today; e.g. with today in March of
                // year Y and firstYear Y-1, the list holds January Y-1 through March Y, 15 months.
                if (cal.timeInMillis > today) return result
                result.add(CalendarYearModel(year, CalendarMonthModel(String.format(Locale.ROOT, "%02d", month), month), daysOf(cal)))
            }
        }
        return result
    }

    /** The month of [first] (its 1st day), led by blank cells up to the 1st's weekday (Sunday first). */
    private fun daysOf(first: Calendar): List<CalendarDayModel> {
        // DAY_OF_WEEK counts from SUNDAY = 1, so a month whose 1st is a Wednesday (4) gets 3 blank
        // cells.
        val days = MutableList(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) { CalendarDayModel("", null, isEnabled = false) }
        val cal = first.clone() as Calendar
        val month = cal.get(Calendar.MONTH)
        while (cal.get(Calendar.MONTH) == month) {
            val time = cal.timeInMillis
            // Days up to and including today are enabled, and only the exact match with today is
            // flagged.
            days.add(CalendarDayModel(cal.get(Calendar.DAY_OF_MONTH).toString(), cal.time, time <= today, time == today))
            cal.add(Calendar.DAY_OF_MONTH, 1)
        }
        return days
    }

    private fun yearOf(time: Long): Int = Calendar.getInstance().apply { timeInMillis = time }.get(Calendar.YEAR)

    private fun startOfDay(time: Long): Long = Calendar.getInstance().apply {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun parseDay(value: String?): Long? = value?.takeIf { it.isNotBlank() }?.let {
        // Slashes become dashes, so yyyy/MM/dd is accepted as well, and any parse failure gives
        // null.
        runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(it.replace('/', '-'))?.time }.getOrNull()
    }?.let { startOfDay(it) }
}
