/*
 * Carries the bond id for a tender; a missing key decodes as null.
 */
package com.melretra.qeubee.mobile.market.ui.bond.newpredictcard.bean

import kotlinx.serialization.Serializable

@Serializable
data class TenderInfoBean(
    val bondId: String? = null
)
