package com.melretra.qeubee.websocket.subscription.data.api.resp

import kotlinx.serialization.Serializable

/** The NCD quote subscription's payload; result is "success" when it took. */
@Serializable
data class NcdQuoteSubscribeResp(val result: String? = null)
