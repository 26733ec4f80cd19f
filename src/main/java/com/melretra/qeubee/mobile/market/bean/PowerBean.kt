/*
 * Plain holder of five nullable Ints, with no serializer or defaults.
 */
package com.melretra.qeubee.mobile.market.bean

data class PowerBean(
    val tkn: Int?,
    val trd: Int?,
    val gvn: Int?,
    val down: Int?,
    val up: Int?
)
