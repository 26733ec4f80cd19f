/*
 * One labelled integer value with its key and color string.
 */
package com.melretra.qeubee.mobile.home.bean

data class HomeCNEXDivergenceKV(
    val key:String,
    val name:String,
    val value:Int,
    val color:String
)
