/*
 * Serializable entry whose six fields are all nullable strings defaulting to null, so
 * kotlinx.serialization can decode payloads that omit any key.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class AskBidItem(
    val acpBankSubType: String? = null,
    val marketDataTime: String? = null,
    val price: String? = null,
    val securityTerm: String? = null,
    val acpBankType: String? = null,
    val orientation: String? = null
)
