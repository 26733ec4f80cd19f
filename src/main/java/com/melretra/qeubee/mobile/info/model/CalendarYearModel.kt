/*
 * Groups a year and one month with that month's list of day cells.
 */
package com.melretra.qeubee.mobile.info.model

data class CalendarYearModel(val year: Int,
                        val month: CalendarMonthModel,
                        val days: List<CalendarDayModel>)
