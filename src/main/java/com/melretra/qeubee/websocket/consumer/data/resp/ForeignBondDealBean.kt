/*
 * Carries one foreign bond deal record, which kotlinx.serialization can encode and decode.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Only country and term must be present; any other field left out of the input decodes as null.
 */
@Serializable
data class ForeignBondDealBean(
    val country: String,
    val term: String,
    val secCode: String? = null,
    val dealPrice: Double? = null,
    val changeBp: String? = null,
    val dateTime: String? = null,
    val localDateTime: String? = null,
)
