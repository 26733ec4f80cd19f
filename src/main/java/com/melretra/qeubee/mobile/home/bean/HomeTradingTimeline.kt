/*
 * Contract giving total trading seconds and seconds elapsed for a time string.
 */
package com.melretra.qeubee.mobile.home.bean

interface HomeTradingTimeline {
    val totalTradingSeconds: Long
    fun getElapsedSeconds(time: String): Long
}
