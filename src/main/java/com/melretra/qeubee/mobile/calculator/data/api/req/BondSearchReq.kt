/*
 * Request body that pairs an optional bond search condition with optional paging arguments.
 */
package com.melretra.qeubee.mobile.calculator.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * A field left at its null default is omitted from the encoded output rather than written as null.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class BondSearchReq(
    //债券搜索条件
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var condition: BondSearchConditionParamsReq? = null,
    //分页信息
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var pagingArgs: BondSearchPagingParamsReq? = null,
)
