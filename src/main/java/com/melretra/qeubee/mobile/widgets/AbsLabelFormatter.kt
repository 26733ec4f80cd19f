package com.melretra.qeubee.mobile.widgets

import t8.e_2
import kotlin.math.abs

class AbsLabelFormatter : e_2() {
    override fun d(f: Float): String {
        // Drops the sign so ticks below zero read as magnitudes: -1500.7 -> "1500".
        val absValue = abs(f).toInt()
        return when (absValue) {
            0 -> "0"
            else -> absValue.toString()
        }
    }
}
