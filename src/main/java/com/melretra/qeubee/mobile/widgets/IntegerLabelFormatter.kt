package com.melretra.qeubee.mobile.widgets

import t8.e_2

class IntegerLabelFormatter : e_2() {
    override fun d(f: Float): String {
        // Truncates toward zero: 2.9 -> "2", -2.9 -> "-2".
        return f.toInt().toString()
    }
}
