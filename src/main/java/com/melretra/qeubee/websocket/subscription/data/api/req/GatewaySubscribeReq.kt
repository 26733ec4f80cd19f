/*
 * Serializable gateway subscription request; filter and subscribe type are required strings, live
 * ID and first filter keys optional.
 */
package com.melretra.qeubee.websocket.subscription.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Opt-in is required because EncodeDefault is an experimental kotlinx.serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class GatewaySubscribeReq(
    /** 用户 ID */
    val userId: String,
    /** 网关令牌 */
    val gatewayToken: String,
    val filter: String,
    val subscribeType: String,
    /** 仅在非空时写出 */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val liveId: String? = null,
    /** 仅在非空时写出 */
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val firstFilterKeys: List<String>? = null,
)
