/*
 * Serializable body of two Long ids, where itemId is encoded under the JSON key "id".
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteGroupItemOrderReq(
    @SerialName("id")
    val itemId: Long,
    val afterItemId: Long
)
