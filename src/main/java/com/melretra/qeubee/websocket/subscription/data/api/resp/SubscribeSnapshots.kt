package com.melretra.qeubee.websocket.subscription.data.api.resp

import com.melretra.qeubee.websocket.consumer.data.resp.CFETSBboBean
import com.melretra.qeubee.websocket.consumer.data.resp.ExchangeTradeDealBean

/** The CFETS quotes a CFETS BBO subscription answers with: the same quotes the socket then pushes. */
typealias CFETSBboByBean = CFETSBboBean

/** The exchange deals an exchange-trade subscription answers with: the same deals the socket then pushes. */
typealias ExchangeTradeBean = ExchangeTradeDealBean
