/*
 * Serializable request body holding nullable lists of group ids and security codes.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class SaveMultipleStockReq(
    val groupIdList: List<Int>?,
    val secCodeList: List<String>?
)
