/*
 * Holds nullable price, volume and ytm strings plus mutable number and count volumes, with no
 * defaults or serialization.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

data class ExchangeBboBean(// 深市沪市bbo
    val price: String?,
    val volume: String?,
    val ytm: String?,
    var number: String?,
    var ofrCountVol: Double,
    var bidCountVol: Double
)
