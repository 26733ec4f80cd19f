/*
 * Decodes one JSON record: the numeric fields stay null when their keys are absent, and newVal
 * reads the key "val".
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RealtimeQuotation(
    val chg: Double? = null,
    val dt: String = "",
    val pchg: Double? = null,
    @SerialName("val") val newVal: Double? = null,
    val pval: Double? = null,
    val cancel: Boolean = false
)
