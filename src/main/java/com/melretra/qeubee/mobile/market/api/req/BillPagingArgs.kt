/*
 * Serializable paging arguments: with nothing passed, they ask for page 0 with a page size of 20,
 * and order and sort stay null.
 */
package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.Serializable

@Serializable
data class BillPagingArgs(
    /** 页码，从0开始  */
    val pageNum: Int = 0,

    /** 页面大小  */
    val pageSize: Int = 20,

    /** 排序顺序  */
    val order: List<String>? = null,

    /** 具体的排序字段  */
    val sort: List<String>? = null,
)
