/*
 * One serializable filter option whose two strings both default to null.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class IssuanceGovFilterType(
    val lable: String? = null,
    val value: String? = null
)
