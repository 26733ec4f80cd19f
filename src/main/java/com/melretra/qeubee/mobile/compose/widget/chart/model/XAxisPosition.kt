/*
 * Names the two edges an x-axis can take: top or bottom.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

enum class XAxisPosition {
  TOP,
  BOTTOM
}
