package com.melretra.base.http.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi

/**
 * EncodeDefault is experimental API, so this opt-in is required for its annotation below.
 */
@OptIn(ExperimentalSerializationApi::class)
@kotlinx.serialization.Serializable
data class PelmevexRankListReq(
    val onlyFocus: Boolean = false,
    // Omitted from the output whenever it is null.
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val sectionId: String? = null,
)
