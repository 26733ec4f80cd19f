/*
 * Serializable per-category integer counts (bank, fund, securities, insurance, others) read from
 * JSON keys "1" through "5".
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class HomeCNEXDivergenceItemDetail(
    @SerialName("1")
    val bank: Int,
    @SerialName("2")
    val fund: Int,
    @SerialName("3")
    val securities: Int,
    @SerialName("4")
    val insurance: Int,
    @SerialName("5")
    val others: Int
)
