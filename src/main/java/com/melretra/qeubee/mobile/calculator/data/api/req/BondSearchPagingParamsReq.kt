/*
 * Serializable paging and sorting parameters, by default page 0, size 100, descending order.
 */
package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BondSearchPagingParamsReq(
    var pageSize: Int? = 100,
    var pageNum: Int? = 0,
    var sort: String? = "",
    var order: String? = "desc",
)
