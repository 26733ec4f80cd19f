/*
 * Holds a serializable name and key pair; each decodes as an empty string when absent.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class CreditMatrixSettingOption(
    val name: String? = "",
    val key: String? = "",
)
