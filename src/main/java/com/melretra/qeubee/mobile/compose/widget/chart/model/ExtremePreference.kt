/*
 * Offers two choices, FIRST or LAST, with no behavior of its own.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

enum class ExtremePreference {
    FIRST,
    LAST
}
