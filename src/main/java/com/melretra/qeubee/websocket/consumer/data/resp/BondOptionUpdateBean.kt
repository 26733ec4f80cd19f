/*
 * Carries one bond option update for kotlinx.serialization; every field is nullable with a
 * default, so a payload may omit any key or send null.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class BondOptionUpdateBean(
    val bidException: Boolean? = false,
    val keys: String? = "",
    val ofrException: Boolean? = false,
    val time: String? = "",
    val type: String? = "",
    val bidPrice: String? = "",
    val bp: String? = "",
    val sourceIds: String? = "",
    val empty: Boolean? = false,
) {
}
