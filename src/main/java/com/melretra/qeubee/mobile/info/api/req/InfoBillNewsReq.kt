/*
 * Serializable request body pairing a condition object with paging arguments.
 */
package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.Serializable

@Serializable
data class InfoBillNewsReq(
    val condition: InfoBillNewsCondition,
    val pagingArgs: InfoBillNewsPagingArgs
)
