package com.melretra.qeubee.mobile.search.bean

import kotlinx.serialization.Serializable

/**
 * Category result; serialized through [Search2CategoryDataSerializer].
 */
@Serializable(with = Search2CategoryDataSerializer::class)
data class Search2CategoryData(
    val categoryCode: String? = null,
    val data: Search2CategoryPayload? = null,
    val showNum: Int? = 0,
)
