/*
 * Carries the outcome of the poster memory budget check; the renderer reads only isOversized, and
 * the other optional figures default to zero or null.
 */
package com.melretra.qeubee.mobile.tool

internal data class ShareImageSizeAssessment(
    val isOversized: Boolean,
    val estimatedPeakBytes: Long,
    val allowedPeakBytes: Long,
    val availableHeapBytes: Long = 0L,
    val reason: ShareImageReason? = null,
    val sourceBitmapBytes: Long = 0L,
    val finalPosterBytes: Long = 0L,
    val templateBytes: Long = 0L,
    val watermarkBytes: Long = 0L,
    val posterWidth: Int = 0,
    val posterHeight: Int = 0,
)
