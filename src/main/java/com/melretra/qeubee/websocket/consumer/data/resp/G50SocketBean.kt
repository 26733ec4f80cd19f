/*
 * Holds one decoded socket message: summary figures plus a list of individual trades, both read
 * through kotlinx.serialization.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a message that leaves out any key still decodes.
 */
@Serializable
data class G50SocketBean(
    val median: Double? = null,
    val cnt:Int?=null,
    val start:String?=null,
    val trades: List<Trade>? = null,
    val time:String?=null,
    val type:String?=null
){
    /**
     * Each entry of trades is one of these, with all fields optional in the same way.
     */
    @Serializable
    data class Trade(
        val change: Double? = null,
        val abBondResidualMaturity: String? = null,
        val bondName: String? = null,
        val listedMarket:String?=null,
        val bondKey: String? = null,
        val abBondTradeFlag: String? = null,
        val abBondTradeYield: Double? = null,
        val bondCode: String? = null
    )
}
