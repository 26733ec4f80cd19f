/*
 * Holds the measured title layout, time text and pixel positions used to draw share image content.
 */
package com.melretra.qeubee.mobile.tool

import android.text.StaticLayout
import android.text.TextPaint

data class ShareImageContentLayout(
    val titleLayout: StaticLayout,
    val timePaint: TextPaint,
    val time: String,
    val hasTitle: Boolean,
    val timeX: Int,
    val timeY: Int,
    val titleY: Int,
    val sourceTop: Int,
    val extraHeight: Int,
)
