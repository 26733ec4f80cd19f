/*
 * Wraps an optional credit configuration, which decodes to null when the field is missing.
 */
package com.melretra.base.http.resp

import kotlinx.serialization.Serializable

@Serializable
data class CreditMatrixSettingResp(
    val credit: CreditMatrixSettingConfig? = null,
)
