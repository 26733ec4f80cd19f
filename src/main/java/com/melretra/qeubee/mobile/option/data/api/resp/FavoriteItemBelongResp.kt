/*
 * Serializable group and item identifiers; each defaults to null when absent from the decoded
 * data.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteItemBelongResp(
   val groupId: String? = null, val intId: Long? = null, val itemId: Int? = null
)
