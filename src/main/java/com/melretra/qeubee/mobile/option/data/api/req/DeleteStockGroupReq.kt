/*
 * Serializable request payload carrying only a list of integer group IDs.
 */
package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class DeleteStockGroupReq(
    val groupIdList: List<Int>
)
