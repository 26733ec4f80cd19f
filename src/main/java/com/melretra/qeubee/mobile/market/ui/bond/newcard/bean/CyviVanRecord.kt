/*
 * Nullable text fields with defaults let a record decode even when any of its keys is missing.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newcard.bean

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CyviVanRecord(
        val shortName: String? = null,
        val content: String? = null,
        val dateTime: String? = null,
        // UI fold state, not serialized; starts folded
        @Transient var isFold: Boolean = true
) {
}
