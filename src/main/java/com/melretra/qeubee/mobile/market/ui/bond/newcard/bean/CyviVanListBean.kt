/*
 * Holds a nullable records list, left null when the input omits it.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class CyviVanListBean(
        val records: List<CyviVanRecord>? = null,
)
