/*
 * Serializable filter group: a key and title over a nullable list of conditions, all defaulting to
 * null.
 */
package com.melretra.qeubee.mobile.market.ui.broker.bean

import kotlinx.serialization.Serializable

@Serializable
data class BrokerFilterBean(
    val key: String? = null,
    val title: String? = null,
    val conditionList: List<ConditionBean?>? = null,

    )
