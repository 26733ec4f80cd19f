/*
 * Shows values truncated toward zero, so 2.9 reads 2 and -2.9 reads -2.
 */
package com.melretra.qeubee.mobile.widgets

import com.github.mikephil.charting.formatter.ValueFormatter

class IntegerLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return value.toInt().toString()
    }
}
