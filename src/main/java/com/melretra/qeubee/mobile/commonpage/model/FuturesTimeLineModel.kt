/*
 * Wraps a list of time-line points, which is empty when the input omits it.
 */
package com.melretra.qeubee.mobile.commonpage.model

@kotlinx.serialization.Serializable
data class FuturesTimeLineModel(
    val lineDataTime: List<FuturesTimeLineDataTime> = emptyList()
)
