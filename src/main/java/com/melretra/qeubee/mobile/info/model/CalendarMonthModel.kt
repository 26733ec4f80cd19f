/*
 * Pairs a month's display label with its integer value.
 */
package com.melretra.qeubee.mobile.info.model

data class CalendarMonthModel(val label: String, val value: Int)
