/*
 * Pairs a share image status with its bitmap, null by default.
 */
package com.melretra.qeubee.mobile.tool

import android.graphics.Bitmap

data class ShareImageCreateResult(
    val status: ShareImageStatus,
    val bitmap: Bitmap? = null,
)
