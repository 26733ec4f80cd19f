/*
 * Serializable holder for an optional auth flag; an absent field decodes to null.
 */
package com.melretra.qeubee.mobile.market.ui.capital.bean

import kotlinx.serialization.Serializable

@Serializable
data class BillAuthBean(
    val hasAuth: Boolean? = null
)
