/*
 * One bill line with id, term, price and a dateTime held as a Long; any field absent from the
 * message decodes to null.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class BillLineSocketLineBean(
    val id: Long? = null,
    val term: String? = null,
    val price: Double? = null,
    val dateTime: Long? = null
)
