/*
 * Pairs an ask quote with a bid quote; either side stays null until set.
 */
package com.melretra.qeubee.mobile.market.bean

import com.melretra.qeubee.websocket.consumer.data.resp.AskBidItem
import kotlinx.serialization.Serializable

@Serializable
data class AskBid(
    var ask: AskBidItem? = null,
    var bid: AskBidItem? = null,
)
