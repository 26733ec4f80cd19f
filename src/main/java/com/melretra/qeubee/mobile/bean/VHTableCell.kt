/*
 * Holds one table cell's text, optional colours and gravity.
 */
package com.melretra.qeubee.mobile.bean

import android.view.Gravity

/**
 * The default gravity centres content vertically and aligns it to the end edge.
 */
data class VHTableCell(
    val text: String,
    val color: Int? = null,
    val cellBackground: Int? = null,
    val gravity: Int = Gravity.CENTER_VERTICAL or Gravity.END,
)
