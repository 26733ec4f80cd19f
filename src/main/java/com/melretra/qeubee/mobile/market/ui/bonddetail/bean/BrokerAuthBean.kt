/*
 * Serializable holder of broker entries; the list and each entry may be null.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

@Serializable
data class BrokerAuthBean(
    val authList: List<BrokerAuthItem?>? = null
)
