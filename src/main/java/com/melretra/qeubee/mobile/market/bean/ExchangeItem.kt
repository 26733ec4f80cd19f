/*
 * Describes one bond entry nested in ExchangeBean, and each string field falls back to null when
 * its key is absent.
 */
package com.melretra.qeubee.mobile.market.bean

import kotlinx.serialization.Serializable

@Serializable
data class ExchangeItem(
    val bondKey: String? = null,
    val bondCode: String? = null,
    val bondName: String? = null,
    val listedMarket: String? = null,
    val title: String? = null
)
