/*
 * Serializable request body holding a single group name string.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteGroupCreateReq(
    val groupName: String
)
