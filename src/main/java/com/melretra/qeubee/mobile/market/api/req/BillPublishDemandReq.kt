/*
 * Carries a bill demand to publish as one flat kotlinx.serialization object, in which price,
 * security term and volume interval travel as strings rather than numbers.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * The opt-in is needed because EncodeDefault is an experimental serialization API.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BillPublishDemandReq(
    val action: Int,
    val orientation: String,
    val securityTerm: String,
    val acpBankType: String,
    val discountBankType: String,
    val message: String,
    val price: String,
    val remark: String,
    val isTel: Int,
    // A null quoteId is left out of the encoded output.
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val quoteId: String? = null,
    val volumeInterval: String,
)
