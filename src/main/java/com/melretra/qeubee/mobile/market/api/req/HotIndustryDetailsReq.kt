/*
 * Serializable request with position, typeId, count and an optional descPrcPctChg flag.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The OptIn is required because EncodeDefault is an experimental serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class HotIndustryDetailsReq(
    val position: Int,
    val typeId: String,
    // Only written when set
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val descPrcPctChg: Boolean? = null,
    val count: Int,
)
