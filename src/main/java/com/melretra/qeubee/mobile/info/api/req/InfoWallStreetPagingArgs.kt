package com.melretra.qeubee.mobile.info.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable

/**
 * Opt-in covers the experimental EncodeDefault annotation used on lastNewsId below.
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
data class InfoWallStreetPagingArgs(
    val pageSize: Int,
    val startNum: Int,
    // Left out of the encoded form while it is null
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val lastNewsId: String? = null
)
