package com.melretra.qeubee.mobile.tool

/** The largest bitmap a canvas can draw, as ShareImageRenderer probes it. */
internal data class OptionPagerAdapter(val maxWidth: Int, val maxHeight: Int)
