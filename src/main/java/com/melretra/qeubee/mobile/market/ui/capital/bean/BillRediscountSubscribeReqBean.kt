/*
 * Subscription request payload; subscribeType defaults to "SUB" when callers omit it.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

data class BillRediscountSubscribeReqBean (
    val userId: String,
    val gatewayToken: String,
    val filter: String,
    val subscribeType: String = "SUB"
)
