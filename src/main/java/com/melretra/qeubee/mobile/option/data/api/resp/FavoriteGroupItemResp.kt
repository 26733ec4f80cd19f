/*
 * Decodes one item from JSON with kotlinx.serialization; the key "id" fills itemId, and any absent
 * key leaves its field null.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteGroupItemResp(
    @SerialName("id") val itemId: Long? = null,
    val item: String? = null,
    val itemName: String? = null,
    val category: String? = null,
    val order: Long? = null,
)
