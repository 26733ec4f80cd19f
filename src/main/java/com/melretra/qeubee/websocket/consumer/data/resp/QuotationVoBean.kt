/*
 * Holds one quotation record decoded with kotlinx.serialization; every property is nullable and
 * defaults to null, so input missing any key still decodes.
 */
package com.melretra.qeubee.websocket.consumer.data.resp

import kotlinx.serialization.Serializable

/**
 * Only collection is declared var, so it alone can be changed in place after decoding; the other
 * properties change only through copy().
 */
@Serializable
data class QuotationVoBean(
    val orientation: String? = null,
    val contributorName: String? = null,
    val text3: String? = null,
    val text1: String? = null,
    val text4: String? = null,
    val quoteId: String? = null,
    val securityTerm: String? = null,
    val acpBankType: String? = null,
    val discountBankType: String? = null,
    val volume: String? = null,
    val price: String? = null,
    val mdValidUntilTime: String? = null,
    val quoteStatus: String? = null,
    val source: Long? = null,
    val isExists: Long? = null,
    var collection: Boolean? = null,
    val firstFilterKey: String? = null
)
