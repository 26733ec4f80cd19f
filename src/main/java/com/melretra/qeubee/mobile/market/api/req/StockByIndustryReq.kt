/*
 * Serializable request for stocks in an industry subtype, with position, count and order always
 * sent.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Opt-in is needed for EncodeDefault; with Mode.NEVER, typeId and sort are dropped from output
 * while null.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class StockByIndustryReq(
    val subtypeId: String,
    val position: Int,
    val count: Int,
    val order: String,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val typeId: String? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val sort: String? = null,
)
