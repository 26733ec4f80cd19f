/*
 * Holds one calendar cell: a label, an optional date, and enabled and today flags.
 */
package com.melretra.qeubee.mobile.info.model

import java.util.Date

data class CalendarDayModel(val label: String, val date: Date?, val isEnabled: Boolean = true, val isToday:Boolean = false)
