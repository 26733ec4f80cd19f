/*
 * Holds one bond row's figures as text; any field missing from the serialized input becomes "--",
 * while an explicit null stays null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class MessageCenterBondItemBean(
    val fullMultiple:String? = "--",
    val marginalMultiple:String? = "--",
    val shortName:String? = "--",
    val weightedAverageIR:String? = "--",

)
