/*
 * Serializable request body holding one numeric group id and a nullable list of security codes.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class ReplaceAllStockReq(
    val groupId: Int,
    val secCodeList: List<String>?
)
