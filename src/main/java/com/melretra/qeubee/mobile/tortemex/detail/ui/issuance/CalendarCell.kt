/*
 * Describes one calendar entry: a label resource, a date text and whether that date has been
 * reached.
 */
package com.melretra.qeubee.mobile.tortemex.detail.ui.issuance

data class CalendarCell(
    val labelRes: Int,
    val date: String,
    val isReached: Boolean,
)
