package com.melretra.qeubee.mobile.tool

/** The largest bitmap a canvas can draw, as ShareImageRenderer probes it. */
internal data class MaxBitmapSize(val maxWidth: Int, val maxHeight: Int)
