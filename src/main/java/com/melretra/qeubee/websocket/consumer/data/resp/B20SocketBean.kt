/*
 * Defines kotlinx.serialization data classes for a decoded message: an outer record with summary
 * values and a nested list of trade records.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a JSON object lacking any of these keys
 * still decodes, and the missing fields read as null.
 */
@Serializable
data class B20SocketBean(
    val median: Double? = null,
    val cnt: Int? = null,
    val start: String? = null,
    val trades: List<Trade>? = null,
    val time: String? = null,
    val type: String? = null
){
    /**
     * Trade follows the same null-default rule, so each entry in trades decodes even when it
     * carries only some of these keys.
     */
    @Serializable
    data class Trade(
        val messageSeq: String? = null,
        val change: Double? = null,
        val abBondResidualMaturity: String? = null,
        val residualMaturityDays: Int? = null,
        val abBondTradeYieldS: String? = null,
        val marketDataTime: String? = null,
        val bondName: String? = null,
        val bondCode: String? = null,
        val listedMarket: String? = null,
        val repaymentOfPrincipal: Boolean? = null,
        val spread: Double? = null,
        val bondKey: String? = null,
        val abBondTradeFlag: String? = null,
        val cdcBondValuation: Double? = null,
        val abBondResidualMaturityY: Double? = null,
        val abBondTradeYield: Double? = null,
        val abBondCharacter: String? = null,
        val dealStatus: Int? = null,
        val abBondResidualMaturityT: String? = null,
        val tradeId: String? = null
    )
}
