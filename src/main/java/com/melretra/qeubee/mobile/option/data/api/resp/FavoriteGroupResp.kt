/*
 * Decodes a group from JSON with kotlinx.serialization; keys match the property names, and any
 * absent key leaves its field null.
 */
package com.melretra.qeubee.mobile.option.data.api.resp

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteGroupResp(
    val groupId: String? = null,
    val groupName: String? = null,
    val order: Int? = null,
    val itemCount: Int? = null,
    val groupEnum: String? = null,
    val intId: Long? = null,
)
