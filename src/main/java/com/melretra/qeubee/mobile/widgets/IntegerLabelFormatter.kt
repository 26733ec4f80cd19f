package com.melretra.qeubee.mobile.widgets

import com.github.mikephil.charting.formatter.ValueFormatter

class IntegerLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(f: Float): String {
        // Truncates toward zero: 2.9 -> "2", -2.9 -> "-2".
        return f.toInt().toString()
    }
}
