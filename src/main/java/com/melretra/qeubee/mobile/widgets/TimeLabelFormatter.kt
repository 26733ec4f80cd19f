package com.melretra.qeubee.mobile.widgets

import t8.e_2

class TimeLabelFormatter : e_2() {
    /**
     * Truncates toward zero, so 119.7 -> 119 -> "11:00". Only exact 0 gets "09:00", and any minute
     * outside the ±1 windows gets an empty label.
     */
    override fun d(f: Float): String {
        val minute = f.toInt()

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
