/*
 * Serializable pair of optional texts, a title and its yield change.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class ChildData(
    val yieldChange: String? = null,
    val title: String? = null,
)
