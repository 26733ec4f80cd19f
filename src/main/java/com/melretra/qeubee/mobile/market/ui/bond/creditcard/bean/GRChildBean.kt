/*
 * Serializable holder for a nullable list of nullable ChildData entries, null when absent.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class GRChildBean(
    val `data`: List<ChildData?>? = null
)
