/*
 * Pairs a rate with its ts, and both default to null when absent.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class LendLineData(
    val rate : String? = null,
    val ts : String? = null
)
