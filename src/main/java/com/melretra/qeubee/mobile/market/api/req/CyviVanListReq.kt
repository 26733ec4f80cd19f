package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/** Optional fields are left out of the encoded request whenever they are null. */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class CyviVanListReq(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val bondKey: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val pageNo: Int? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val pageSize: Int? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val secCodePar: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val module: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val onlyResult: Boolean? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val subscribed: Boolean? = null,
    val userId: String,
)
