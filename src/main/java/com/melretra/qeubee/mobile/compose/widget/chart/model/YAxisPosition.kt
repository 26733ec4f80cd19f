/*
 * Names the two sides a y-axis can take: left or right.
 */
package com.melretra.qeubee.mobile.compose.widget.chart.model

enum class YAxisPosition {
  LEFT,
  RIGHT
}
