/*
 * Groups key-value details under one timestamp, time string and index.
 */
package com.melretra.qeubee.mobile.home.bean

data class HomeCNEXDivergencePoint(
    val details:List<HomeCNEXDivergenceKV>,
    val timeStamp:Long,
    val timeStr:String,
    val timeIndex:Long
)
