/*
 * Decodes a JSON object keyed "1" through "5" into five named integer fields; every key is
 * required, since none has a default.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CNEXDivergenceDataBean(
    @SerialName("1")
    val bank: Int,
    @SerialName("2")
    val fund: Int,
    @SerialName("3")
    val securities: Int,
    @SerialName("4")
    val insurance: Int,
    @SerialName("5")
    val others: Int,
)
