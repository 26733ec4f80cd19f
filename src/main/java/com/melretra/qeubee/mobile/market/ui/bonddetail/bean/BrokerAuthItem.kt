/*
 * Serializable broker entry whose mutable auth flag defaults to false when the field is absent.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

@Serializable
data class BrokerAuthItem(
    val brokerCode: String? = null,
    val brokerName: String? = null,
    var auth: Boolean = false,
)
