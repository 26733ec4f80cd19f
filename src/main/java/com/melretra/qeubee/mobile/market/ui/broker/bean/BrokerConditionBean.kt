/*
 * Serializable holder of four optional filter lists. Lists and their elements may be null, and
 * absent lists default to null.
 */
package com.melretra.qeubee.mobile.market.ui.broker.bean

import kotlinx.serialization.Serializable

@Serializable
data class BrokerConditionBean(
    val rateFilters: List<BrokerFilterBean?>? = null,
    val creditFilters: List<BrokerFilterBean?>? = null,
    val institutionDebtFilters: List<BrokerFilterBean?>? = null,
    val ncdFilters: List<BrokerFilterBean?>? = null,
)
