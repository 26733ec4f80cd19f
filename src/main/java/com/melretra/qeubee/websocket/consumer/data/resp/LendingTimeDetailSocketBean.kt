/*
 * Carries seven text fields through kotlinx.serialization; each defaults to empty, so absent keys
 * decode as blanks.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class LendingTimeDetailSocketBean(
    val fundCode: String = "",
    val keys: String = "",
    val listedmarket: String = "",
    val rate: String = "",
    val sourceIds: String = "",
    val ts: String = "",
    val vol: String = ""
) {
}
