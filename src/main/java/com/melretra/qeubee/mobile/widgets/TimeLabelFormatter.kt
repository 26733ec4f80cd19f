/*
 * Turns an x value, truncated to whole minutes, into a clock label at 0, 120, 240, 361 or 481,
 * allowing one minute either side, and leaves every other value blank.
 */
package com.melretra.qeubee.mobile.widgets

import com.github.mikephil.charting.formatter.ValueFormatter

class TimeLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val minute = value.toInt()

        return when (minute) {
            0 -> "09:00"
            in 120 - 1..120 + 1 -> "11:00"
            in 240 - 1..240 + 1 -> "14:00"
            in 361 - 1..361 + 1 -> "16:00"
            in 481 - 1..481 + 1 -> "18:00"
            else -> ""
        }
    }
}
