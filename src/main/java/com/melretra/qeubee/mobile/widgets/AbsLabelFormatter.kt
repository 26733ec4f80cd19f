/*
 * Shows axis labels as the magnitude of the value truncated to an integer, so -1500.7 reads 1500
 * and 0.4 reads 0.
 */
package com.melretra.qeubee.mobile.widgets

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs

class AbsLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val absValue = abs(value).toInt()
        return when (absValue) {
            0 -> "0"
            else -> absValue.toString()
        }
    }
}
