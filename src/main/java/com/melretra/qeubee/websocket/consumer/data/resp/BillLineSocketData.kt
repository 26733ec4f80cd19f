/*
 * Push payload that can carry both a list of bill lines and a single line; entries in the list may
 * themselves be null.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class BillLineSocketData(
    val lines: List<BillLineSocketLineBean?>? = null,
    val line: BillLineSocketLineBean? = null
)
