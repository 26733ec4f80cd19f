/*
 * Decoded with kotlinx.serialization; keys missing from the payload fall back to empty lists and
 * to a leastSelected of 0.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class CreditMatrixSettingConfig (
    val options: List<CreditMatrixSettingOption>? = emptyList(),
    val selected: List<String>? = emptyList(),
    val defaultSelected: List<String>? = emptyList(),
    val leastSelected: Int? = 0,
)
