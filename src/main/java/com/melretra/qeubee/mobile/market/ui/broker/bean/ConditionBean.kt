/*
 * Serializable condition with key and title; check is a var, so its selection can change in place.
 */
package com.melretra.qeubee.mobile.market.ui.broker.bean

import kotlinx.serialization.Serializable

@Serializable
data class  ConditionBean(
    val key: String? = null,
    val title: String? = null,
    var check: Boolean? = null,
)
