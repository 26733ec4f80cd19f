/*
 * Serializable ranking group with optional title, subtitle strings and child entries; absent
 * fields decode to null, and individual children may also be null.
 */
package com.melretra.qeubee.mobile.market.ui.bond.creditcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class CreditGroupRankBean(
    val groupTitle: String? = null,
    val subTitle: List<String>? = null,
    val children: List<GRChildBean?>? = null,
)
