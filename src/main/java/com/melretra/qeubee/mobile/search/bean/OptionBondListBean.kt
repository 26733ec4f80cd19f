/*
 * Serializable bond entry; its nullable fields have no defaults, so decoding fails unless every
 * key is present, though each value may be null.
 */
package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

@Serializable
data class OptionBondListBean(
    val bondKey: String?,
    val bondCode: String?,
    val bondName: String?,
    val listedMarket: String?,
    val groupKey: String?,
    val remaintTime: String?,
    val lastDeal: String?,
    val brokerQuoteCount: Int?
)
