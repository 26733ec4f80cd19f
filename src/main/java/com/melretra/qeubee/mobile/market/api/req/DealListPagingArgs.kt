package com.melretra.qeubee.mobile.market.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

// Null paging values are never written to the output
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class DealListPagingArgs(
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val pageNum :Int? = null,
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val pageSize : Int? = null,
    val order: List<String> =emptyList(),
    val sort: List<String> =emptyList(),

    )
