/*
 * Bundles tender info with its price and uploader lists.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import kotlinx.serialization.Serializable

/**
 * Absent keys decode as null, and list elements may be null too.
 */
@Serializable
data class TenderDetailBean(
    val tender: TenderInfoBean? = null,
    val details: List<TenderPriceBean?>? = null,
    val uploaders: List<TenderUploaderBean?>? = null
)
