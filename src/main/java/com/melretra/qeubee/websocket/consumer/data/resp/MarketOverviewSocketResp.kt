/*
 * Market overview message with indexIc and realtime quotations; defaults permit omitted fields
 * when decoding.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

@Serializable
data class MarketOverviewSocketResp(
    val indexIc: String = "",
    val realtimeQuotation: List<RealtimeQuotation> = emptyList(),
)
