/*
 * Serializable record carrying one nullable auth flag, null whenever the field is absent.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.Serializable

@Serializable
data class CFETSAuthBean(
    val auth: Boolean? = null
)
