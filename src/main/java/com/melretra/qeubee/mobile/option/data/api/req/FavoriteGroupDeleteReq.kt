/*
 * Serializable request body carrying only a list of group id strings.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class FavoriteGroupDeleteReq(
    val groupIds: List<String>
)
