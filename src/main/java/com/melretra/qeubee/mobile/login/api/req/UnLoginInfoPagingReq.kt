/*
 * Serializable paging parameters with no defaults, so callers must supply both page size and
 * number.
 */
package com.melretra.qeubee.mobile.login.api.req

import kotlinx.serialization.Serializable

@Serializable
data class UnLoginInfoPagingReq(
    val pageSize: Int,
    val pageNum: Int
)
