package com.melretra.qeubee.mobile.option.data.api.req

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Multi-item form of FavoriteItemBelongReq; items has no default, so it is always encoded.
 */
@Serializable
data class FavoriteItemMultiBelongReq(
    // Left out of the payload while null
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    val caller: String? = null,
    val items: List<String>
)
