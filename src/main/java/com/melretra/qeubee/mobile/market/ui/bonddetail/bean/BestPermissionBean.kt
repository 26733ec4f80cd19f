/*
 * Decodes the dotted JSON key into a nullable string property, left null when the key is absent.
 */
package com.melretra.qeubee.mobile.market.ui.bonddetail.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BestPermissionBean(
    @SerialName("qeubee.brokerbq") val qeubeebrokerbq: String? = null
)
