/*
 * Holds one decoded quote payload, keeping prices and yields as text and change, spread and net
 * change as doubles.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * The null defaults let a payload that omits any key still decode, so callers must check each
 * field for null.
 */
@Serializable
data class TorteMexMarkitQuoteSocketBean(
    val isinCode: String? = null,
    val bidAndOfrYield: String? = null,
    val bidAndOfrPrice: String? = null,
    val time: String? = null,
    val marketDateTime: String? = null,
    val midPrc: String? = null,
    val changeBp: Double? = null,
    val spread: Double? = null,
    val tradePrcNetChg: Double? = null,
    val contributorId: String? = null
)
