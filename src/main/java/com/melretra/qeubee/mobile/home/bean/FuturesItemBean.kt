/*
 * Serializable futures quote row; every field is nullable and defaults to null, so keys absent
 * from the payload decode as null.
 */
package com.melretra.qeubee.mobile.home.bean

import kotlinx.serialization.Serializable

@Serializable
data class FuturesItemBean(
    val ctd: String? = null,
    val futuresCode: String? = null,
    val futuresKey: String? = null,
    val history: List<History>? = null,
    val isMain: String? = null,
    val realTimePrice: String? = null,
    val today: List<Today>? = null,
    val udValue: String? = null,
    val udbp: String? = null

)
